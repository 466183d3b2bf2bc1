/*
 * Turns an RSS input stream into a list of CommonDataItem objects, one for each rss/channel/item
 * element, using Android SAX element listeners. The listeners write the title, link, description,
 * publish date and enclosure attributes into the shared mCommonDataItem. The item end listener
 * then adds that object to the list and replaces it with a fresh one. init() must run before
 * parse(), because init() creates the list that the listeners add to.
 */
package ptv.fc.parsers;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ptv.fc.model.CommonDataItem;
import ptv.lib.interfaces.IBaseParser;

/**
 * Parser that parses RSS feeds.
 * The input of this parser will be input stream.
 *
 */
public class RSSFeedParser implements IBaseParser
{
	private InputStream mXmlInputStream = null;
	private final String LOG_TAG = getClass().getSimpleName();

	private final String TAG_RSS = "rss";
	private final String TAG_CHANNEL = "channel";
	private final String TAG_ITEM = "item";
	private final String TAG_TITLE = "title";
	private final String TAG_DESCRIPTION = "description";
	private final String TAG_LINK = "link";
	private final String TAG_GUID = "guid";
	private final String TAG_PUB_DATE = "pubDate";
	private final String TAG_CATG = "category";
	private final String TAG_TYPE = "type";
	private final String TAG_THUMB = "url";
	private final String TAG_NEWS_LENGTH = "length";
	private final String TAG_ENCLOSURE = "enclosure";

	private ArrayList<CommonDataItem> commonDataItemList;
	/**
	 * Starts as an empty item, so the first item's child listeners have an object to write into.
	 */
	private CommonDataItem mCommonDataItem = new CommonDataItem(false, null);

	/**
	 * Parameterized Constructor
	 *
	 * @param xmlFeed
	 */
	public RSSFeedParser(InputStream xmlFeed)
	{
		this.mXmlInputStream = xmlFeed;
	}

	@Override
	public ArrayList<CommonDataItem> parse()
	{
		RootElement root = new RootElement(TAG_RSS);
		Element channel = root.getChild(TAG_CHANNEL);
		// Enclosure is used to get the thumb nail path for the item
		Element item = channel.getChild(TAG_ITEM);
		// Matches only enclosure elements found directly under rss/channel/item, not enclosures
		// anywhere else in the feed.
		final Element enclosure = item.getChild(TAG_ENCLOSURE);
		enclosure.setStartElementListener(new StartElementListener()
		{
			public void start(Attributes attributes)
			{
				if (attributes.getValue(TAG_THUMB) != null)
				{
				}

				// Stores the url attribute as the thumbnail, which is null when the attribute is
				// missing.
				mCommonDataItem.setThumb(attributes.getValue(TAG_THUMB));

				if (attributes.getValue(TAG_NEWS_LENGTH) != null)
				{
				}
				mCommonDataItem.setLength(attributes.getValue(TAG_NEWS_LENGTH));
			}
		});

		item.setEndElementListener(new EndElementListener()
		{
			public void end()
			{
				commonDataItemList.add(mCommonDataItem);
				// The finished object is replaced right after it is added, so the next item's
				// fields do not overwrite the stored one.
				mCommonDataItem = new CommonDataItem(false, null);
			}
		});
		item.getChild(TAG_TITLE).setEndTextElementListener(new EndTextElementListener()
		{
			public void end(String body)
			{

				mCommonDataItem.setTitle(body);
				Log.i(LOG_TAG, "setTitle "+body);
				// Logs how many items are already complete, which does not yet include the item
				// whose title was just read.
				Log.i(LOG_TAG, "commonDataItem LENGHT "+commonDataItemList.size());

			}
		});
		item.getChild(TAG_LINK).setEndTextElementListener(new EndTextElementListener()
		{
			public void end(String body)
			{

				mCommonDataItem.setLink(body);

			}
		});
		item.getChild(TAG_DESCRIPTION).setEndTextElementListener(new EndTextElementListener()
		{
			public void end(String body)
			{

				mCommonDataItem.setDesc(body);

			}
		});
		item.getChild(TAG_PUB_DATE).setEndTextElementListener(new EndTextElementListener()
		{
			public void end(String body)
			{

				mCommonDataItem.setPubDate(body);

			}
		});
		try
		{
			// Xml.parse calls the listeners one after another while it reads and returns at the
			// end of the document or on the first error.
			Xml.parse(mXmlInputStream, Xml.Encoding.UTF_8, root.getContentHandler());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}

		// Returns every item completed before the end of the stream or before an error, and
		// returns an empty list if there were none.
		return commonDataItemList;
	}

	@Override
	public void init()
	{
		commonDataItemList = new ArrayList<CommonDataItem>();
	}

	@Override
	public boolean isFeedParsable()
	{
		boolean retVal = false;
		// Only checks that a stream was supplied and does not look at its contents.
		if (mXmlInputStream != null)
		{
			retVal = true;
		}

		return retVal;
	}

	@Override
	public void init(Object obj) {
		
	}

}
