/*
 * Reads an XML news feed into CommonDataItem objects, one for each "article" element. Each item is
 * filled from the article id and from child tags for title, description, published time, image,
 * link and text. The section type comes from the optional type given to the constructor, and
 * otherwise is the news type. Finished articles collect in a list kept in a field, and parse()
 * returns a copy of it, which is partial if reading failed.
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.CommonDataItem;
import ptv.lib.interfaces.IBaseParser;

public class HomeNewsParser implements IBaseParser {
	private final String LOG_TAG = "NewsParser";
	private final String TAG_ARTICLE = "article";
	private final String ATTR_ID = "id";
	private final String ATTR_MS = "ms";

	private final String TAG_TITLE = "title";
	private final String TAG_DESC = "description";
	private final String TAG_PUB_DATE = "publishedDate";
	private final String TAG_IMAGE = "image";
	private final String TAG_LINK = "feedLink";
	private final String TAG_ARTICLE_TEXT = "articleText";

	private ArrayList<CommonDataItem> mNewsVector=new ArrayList<CommonDataItem>();
	private String mDataToParse = null;
	/**
	 * Optional section type applied to every item; null or empty means the news type is used.
	 */
	private String mNewsType = null;

	public HomeNewsParser(String xmlToParse) {
		mDataToParse = xmlToParse;
	}

	public HomeNewsParser(String xmlToParse, String newsType) {
		mDataToParse = xmlToParse;
		mNewsType = newsType;
	}

	@Override
	public void init() {
	}

	@Override
	public Object parse() {
		CommonDataItem tempItem = null;
		ArrayList<CommonDataItem> finalList = new ArrayList<CommonDataItem>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			int eventType = xpp.getEventType();
			xpp.setInput(new StringReader(mDataToParse));
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = xpp.getName();
					// This check is not chained to the ones below. An article tag matches none of
					// them, so it only starts a new item.
					if (tagName.equals(TAG_ARTICLE)) {
						String val = xpp.getAttributeValue(null, ATTR_ID);
						// Only the id is trimmed; a null or empty id passes through unchanged.
						if(val != null && val.length() > 0)
							val = val.trim();
						
						tempItem = new CommonDataItem (false,null);
						if(mNewsType != null && mNewsType.length() > 0)
							tempItem.setSectionType(mNewsType);
						else
							tempItem.setSectionType(CommonDataItem.SECTION_TYPE_NEWS);
						tempItem.setId(val);
					}

					if (tagName.equals(TAG_TITLE)) {
						// Title, description, image, link and article text are stored as read,
						// without trimming.
						tempItem.setTitle(xpp.nextText());
					} else if (tagName.equals(TAG_DESC)) {
						tempItem.setDesc(xpp.nextText());
					} 
					else if (tagName.equals(TAG_PUB_DATE)) {
						// Only the ms attribute is read, not the element's text, so the parser
						// then passes over that text and end tag as ordinary events.
						String val = xpp.getAttributeValue(null, ATTR_MS);
						if(val != null && val.length() > 0)
							val = val.trim();
						tempItem.setmMillis(val);
					} 
					else if (tagName.equals(TAG_IMAGE)) {
						tempItem.setThumb(xpp.nextText());
					}  
					 else if (tagName.equals(TAG_LINK)) {
						 tempItem.setLink(xpp.nextText());
					 }  
					else if (tagName.equals(TAG_ARTICLE_TEXT)) {
						tempItem.setContentEncoded(xpp.nextText());
					}
					
					
					break;
				case XmlPullParser.END_TAG:
					if (xpp.getName().equals(TAG_ARTICLE)) {
						// The item is added on the article end tag, so it holds every child field
						// read since the start tag. The list is never cleared, so repeated parse()
						// calls on one instance accumulate items.
						mNewsVector.add(tempItem);
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are only logged, and the items gathered before the failure are still
			// returned.
			Log.i(LOG_TAG, "Exception in NewsParser::parse() " + e.getMessage());
		} catch (IOException e) {
			Log.i(LOG_TAG, "Exception in NewsParser::parse() " + e.getMessage());
		}
		
		if(mNewsVector != null && mNewsVector.size() > 0){
			finalList.addAll(mNewsVector);
		}
		
		return finalList;
	}

	@Override
	public boolean isFeedParsable() {
		boolean retVal = false;
		if (mDataToParse != null && mDataToParse.length() > 0) {
			retVal = true;
		}
		return retVal;
	}

	@Override
	public void init(Object obj) {
	}
}
