/*
 * Parses a feed of facebookItem elements into a list of CommonDataItem objects, one for each item
 * whose children were read without error. parse walks the document and hands each item element to
 * getFbNewsItem, which reads that element's direct children; the item's id attribute is applied
 * afterwards. The list is a field that is never cleared, so each call to parse appends to the same
 * list it returns.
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

public class FacebookParser implements IBaseParser {

	private final ArrayList<CommonDataItem> mFBDataList = new ArrayList<CommonDataItem>();

	private final String TAG_PUB_DATE = "pubDate";
	private final String TAG_DESC = "description";
	private final String TAG_TITLE = "title";
	private final String TAG_LINK = "urlLink";
	private final String TAG_THUMB = "image";
	private final String TAG_ITEM = "facebookItem";

	private final String ATTR_ID = "id";
	
	private String mDataToParse;

	public FacebookParser(String xmlToParse) {
		mDataToParse = xmlToParse;
	}

	@Override
	public Object parse() {
		int eventType;
		XmlPullParserFactory factory;
		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			eventType = xpp.getEventType();
			xpp.setInput(new StringReader(mDataToParse));

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = xpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tagName.equals(TAG_ITEM)) {
						// The id is read before getFbNewsItem moves the parser past this start
						// tag, because attributes are only available while the parser is
						// positioned on it.
						String idVal = xpp.getAttributeValue(null, ATTR_ID);
						if(idVal!=null && idVal.length()>0)idVal= idVal.trim();
						CommonDataItem fbNewsItem = getFbNewsItem(xpp);
						if (fbNewsItem != null) {
							fbNewsItem.setId(idVal);
							mFBDataList.add(fbNewsItem);
						}
					}

					
					break;
				default:
					break;
				}
				

				eventType = xpp.next();
			}

		} catch (XmlPullParserException ex) {
			// After an error the loop stops, and the items gathered so far are still returned.
			Log.i("FCT", "Exception in FacebookParser::parse()  : " + ex.getMessage());

		} catch (IOException io) {
			Log.i("FCT", "Exception in FacebookParser::parse()  : " + io.getMessage());
		}

		return mFBDataList;
	}

	private CommonDataItem getFbNewsItem(XmlPullParser xpp) {

		CommonDataItem tempItem = new CommonDataItem(false, null);

		try {
			// nextTag skips whitespace and ends the loop on reaching the item's own end tag. Each
			// child is read with nextText, which leaves the parser on that child's end tag, so
			// getName still gives the child's name. Unrecognised child names are read and ignored.
			while ((xpp.nextTag()) == XmlPullParser.START_TAG) {
				String val = xpp.nextText();
				if(val!=null && val.length()>0)val= val.trim();
				
				if (xpp.getName().equals(TAG_PUB_DATE)) 
					tempItem.setPubDate(val);
				else if (xpp.getName().equals(TAG_DESC)) {
					tempItem.setDesc(val);
					tempItem.setContentEncoded("");
				}
				else if (xpp.getName().equals(TAG_TITLE))
					tempItem.setTitle(val);
				else if (xpp.getName().equals(TAG_LINK)){
					tempItem.setLink(val);
				}		
				else if (xpp.getName().equals(TAG_THUMB)){
					tempItem.setThumb(val);
				}
			}
		} catch (XmlPullParserException e) {
			Log.i("FCT", "Exception in FacebookParser::getFbNewsItem() " + e.getMessage());
			// Any error inside an item, such as a child holding nested elements, returns null, so
			// parse skips that item.
			tempItem = null;
		} catch (IOException e) {
			Log.i("FCT", "Exception in FacebookParser::getFbNewsItem() " + e.getMessage());
			tempItem = null;
		}

		return tempItem;
	}

	@Override
	public void init() {
	}

	@Override
	public void init(Object obj) {
	}

	@Override
	public boolean isFeedParsable() {
		boolean retVal = false;
		if ((mDataToParse != null) && mDataToParse.length() > 0 ) {
			retVal = true;
		}
		
		return retVal;
	}
}
