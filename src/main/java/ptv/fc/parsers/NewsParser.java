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

/**
 * This class parses the News and Blogs feed
 * 
 *
 */
public class NewsParser implements IBaseParser 
{
	/**
	 * Input XML; isFeedParsable() reports false when this is null or empty.
	 */
	private String mDataToParse = "";
	private final String LOG_TAG = "NewsParser";
	private ArrayList<CommonDataItem> mNewsVector = new ArrayList<CommonDataItem>();
	
	private final String TAG_ARTICLE = "article";
	private final String ATTR_ID = "id";
	private final String ATTR_MS = "ms";
	private final String TAG_TITLE = "title";
	private final String TAG_DESC = "description";
	private final String TAG_PUB_DATE = "publishedDate";
	private final String TAG_IMAGE = "image";
	private final String TAG_LINK = "feedLink";
	private final String TAG_ARTICLE_TEXT = "articleText";
	private final String TAG_ARTICLE_LINK = "articleLink";
	private final String TAG_THUMBNAIL = "thumbnail";
	
	/**
	 * Only CommonDataItem.SECTION_TYPE_BLOGS marks items as blogs; any other value, including the
	 * default "", gives news items.
	 */
	private String mNewsType = "";

	/**
	 * Default Constructor
	 * 
	 * @param xmlToParse
	 */
	public NewsParser (String xmlToParse)
	{
		this.mDataToParse = xmlToParse;
	}
	
	/**
	 * Parameterized Constructor
	 * 
	 * @param xmlToParse
	 * @param newsType
	 */
	public NewsParser (String xmlToParse, String newsType)
	{
		this.mDataToParse = xmlToParse;
		this.mNewsType = newsType;
	}
	
	@Override
	public void init() 
	{

	}

	/**
	 * Returns a new list holding copies of the references in mNewsVector. Articles closed before a
	 * parse error are still returned.
	 */
	@Override
	public Object parse() 
	{
		CommonDataItem tempItem = null;
		ArrayList<CommonDataItem> finalList = new ArrayList<CommonDataItem>();
		
		try 
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			// Obtain the type of event that was encountered.  At the beginning
			// event should be START_DOCUMENT.
			int eventType = xpp.getEventType();
			xpp.setInput(new StringReader(mDataToParse));

			// Continue until the end of the document is reached
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
					// At the beginning of the document, START_DOCUMENT is the
					// current even type.
					case XmlPullParser.START_DOCUMENT:
					{
						break;
					}
					case XmlPullParser.START_TAG:
					{
						String tagName = xpp.getName();
						// A missing attribute stays null; trimming only applies to non-empty
						// values.
						String val = null;

						if(tagName.equals(TAG_ARTICLE))
						{
							// if the attribute value exists,
							// trim the spaces around the string, if any
							val = xpp.getAttributeValue(null, ATTR_ID);
							if(val!=null && val.length()>0)
							{
								val = val.trim();
							}

							// create the data item
							tempItem = new CommonDataItem(false, null);
							// set the values
							if (mNewsType.equals(CommonDataItem.SECTION_TYPE_BLOGS))
							{
								tempItem.setSectionType(CommonDataItem.SECTION_TYPE_BLOGS);
							}
							else
							{
								tempItem.setSectionType(CommonDataItem.SECTION_TYPE_NEWS);
							}
							tempItem.setId(val);
						}

						if (tagName.equals(TAG_TITLE))
						{
							// nextText() leaves the parser on this element's end tag, so the
							// next() at the bottom of the loop moves past it.
							tempItem.setTitle(xpp.nextText());
						}
						else if (tagName.equals(TAG_DESC))
						{
							tempItem.setDesc(xpp.nextText());
						}
						else if (tagName.equals(TAG_PUB_DATE))
						{
							// if the attribute value exists,
							// trim the spaces around the string, if any
							val = xpp.getAttributeValue(null, ATTR_MS);
							if(val!=null && val.length()>0)
							{
								val = val.trim();
							}
							tempItem.setmMillis(val);
						}
						else if (tagName.equals(TAG_IMAGE))
						{
							// The image tag fills the thumb, while thumbnail fills the article
							// image.
							tempItem.setThumb(xpp.nextText());
						}
						else if (tagName.equals(TAG_THUMBNAIL))
						{
							// set the image for article section
							tempItem.setmArticleImage(xpp.nextText());
						}
						else if (tagName.equals(TAG_LINK))
						{
							// feedLink and articleLink both set the link, so whichever comes later
							// in the article wins.
							tempItem.setLink(xpp.nextText());
						}
						else if (tagName.equals(TAG_ARTICLE_TEXT))
						{
							tempItem.setContentEncoded(xpp.nextText());
						}
						// this tag is similar to the FeedLink Tag above
						else if (tagName.equals(TAG_ARTICLE_LINK))
						{
							val = xpp.nextText();
							// if the text value exists,
							// trim the spaces around the string, if any
							if(val!=null && val.length()>0)
							{
								val = val.trim();
							}
							tempItem.setLink(val);
						}

						break;
					}
					case XmlPullParser.END_TAG:
					{
						String tagName = xpp.getName();

						// if tagname equals 'article', it's end of an object
						if(tagName.equals(TAG_ARTICLE))
						{
							// add the object into the arraylist
							mNewsVector.add(tempItem);
						}

						break;
					}
				}// End switch statement

				// Move to the next event. This is required. if not done properly,
				// it results in an infinite loop
				eventType = xpp.next();

			}// End while statement
		}
		catch (XmlPullParserException e) 
		{
			Log.i(LOG_TAG, "Exception in " + LOG_TAG + "::parse() " + e.getMessage());
		}
		catch (IOException e) 
		{
			Log.i(LOG_TAG, "Exception in " + LOG_TAG + "::parse() " + e.getMessage());
		}

		if(mNewsVector!=null && mNewsVector.size()>0)
		{
			finalList.addAll(mNewsVector);
		}
		
		return finalList;
	}

	@Override
	public boolean isFeedParsable() 
	{
		boolean retVal = false;
		if(mDataToParse!=null && mDataToParse.length()>0)
		{
			retVal = true;
		}
		
		return retVal;
	}

	@Override
	public void init(Object obj) 
	{
		
	}

}
