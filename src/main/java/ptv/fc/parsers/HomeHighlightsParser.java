/*
 * Reads an XML highlights feed into CommonDataItem objects marked as highlights, one for each
 * "video" element. A video start tag creates the current item. The tags that follow (description,
 * duration, thumbnail, file, image, created) fill it from their attributes and text, and the video
 * end tag appends it to a list kept in a field. parse() returns a new list holding a copy of that
 * field's contents, including items collected before any read error.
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

public class HomeHighlightsParser implements IBaseParser {
	private final String TAG_VIDEO = "video";
	private final String ATTR_VIDEO_ID = "id";
	private final String ATTR_VIDEO_TYPE = "type";
	

	private final String TAG_DESCRIPTION = "description";
	private final String TAG_CREATED = "created";
	private final String TAG_DURATION = "duration";
	
	private final String ATTR_DURATION_TIME = "time";
	private final String TAG_IMAGE  = "image";
	private final String ATTR_IMAGE_ID = "id";
	
	private final String ATTR_IMAGE_WIDTH = "width";
	private final String ATTR_IMAGE_HEIGHT = "height";
	private final String TAG_THUMBNAIL = "thumbnail";
	private final String ATTR_THUMBNAIL_ID = "id";
	private final String ATTR_THUMBNAIL_WIDTH = "width";
	private final String ATTR_THUMBNAIL_HEIGHT = "height";
	private final String TAG_FILE = "file";
	private final String ATTR_FILE_ID = "id";
	
	private final String ATTR_FILE_FORMATID = "formatId";
	private final String ATTR_FILE_UPLOADED = "uploaded";
	private final String ATTR_CREATED_MS = "ms";

	/**
	 * Created once per instance and never cleared, so each parse() call on the same instance adds
	 * to the items from earlier calls.
	 */
	private ArrayList<CommonDataItem> mHighlightsList = new ArrayList<CommonDataItem>();
	private String mDataToParse = null;
	
	public HomeHighlightsParser(String xmlToParse) {
		mDataToParse = xmlToParse;
	}

	@Override
	public void init() {
	}

	@Override
	public Object parse() {
		// A fresh list is returned to the caller, so later changes to it do not touch
		// mHighlightsList.
		ArrayList<CommonDataItem> finalVector = new ArrayList<CommonDataItem>();
		CommonDataItem tempItem = null;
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
					if (tagName.equals(TAG_VIDEO)) {
						// The item is built with the videos section type and then switched to the
						// highlights section type, which is the one it keeps.
						tempItem = new CommonDataItem (false,CommonDataItem.SECTION_TYPE_VIDEOS);
						tempItem.setSectionType(CommonDataItem.SECTION_TYPE_HIGHLIGHTS);
						tempItem.setId(xpp.getAttributeValue(null, ATTR_VIDEO_ID));
						tempItem.setTypeId(xpp.getAttributeValue(null, ATTR_VIDEO_TYPE));
					} else if (tagName.equals(TAG_DESCRIPTION)) {
						// nextText() reads the element's text and leaves the parser on its end
						// tag. Trimming is skipped for null or empty text, which is stored as is.
						String val = xpp.nextText();
						if(val != null && val.length() > 0)
							val = val.trim();
						tempItem.setTitle(val);
					} 
					else if (tagName.equals(TAG_DURATION)) {
						String val = xpp.nextText();
						if(val != null && val.length() > 0)
							val = val.trim();
						tempItem.setLength(val);
					} 
					else if (tagName.equals(TAG_THUMBNAIL)) {
						tempItem.setmThumbId(xpp.getAttributeValue(null, ATTR_THUMBNAIL_ID));
						tempItem.setmThumbWidth(xpp.getAttributeValue(null, ATTR_THUMBNAIL_WIDTH));
						tempItem.setmThumbHeight(xpp.getAttributeValue(null, ATTR_THUMBNAIL_HEIGHT));
						// The attributes must be read before nextText(), since that call moves the
						// parser off the start tag.
						String val = xpp.nextText();
						if(val != null && val.length() > 0)
							val = val.trim();
						tempItem.setThumb(val);
					}
					else if (tagName.equals(TAG_FILE)) {
						tempItem.setmFileId(xpp.getAttributeValue(null, ATTR_FILE_ID));
						tempItem.setmFileFormatId(xpp.getAttributeValue(null, ATTR_FILE_FORMATID));
						tempItem.setmFileUploaded(xpp.getAttributeValue(null, ATTR_FILE_UPLOADED));
						String val = xpp.nextText();
						if(val != null && val.length() > 0)
							val = val.trim();
						tempItem.setLink(val);
					}
					else if (tagName.equals(TAG_IMAGE)) {
						tempItem.setmImageId(xpp.getAttributeValue(null, ATTR_IMAGE_ID));
						tempItem.setmImageWidth(xpp.getAttributeValue(null, ATTR_IMAGE_WIDTH));
						tempItem.setmImageHeight(xpp.getAttributeValue(null, ATTR_IMAGE_HEIGHT));
						String val = xpp.nextText();
						if(val != null && val.length() > 0)
							val = val.trim();
						// Image text goes into the same thumb field as thumbnail text, so
						// whichever of the two comes later inside a video wins.
						tempItem.setThumb(val);
					}
					else if (tagName.equals(TAG_CREATED)) {
						// The ms attribute of created goes to the last-update field, and its text
						// goes to the created-time field.
						String val = xpp.getAttributeValue(null, ATTR_CREATED_MS);
						if(val != null && val.length() > 0)
							val = val.trim();
						tempItem.setLastUpdate(val);
						val = xpp.nextText();
						if(val != null && val.length() > 0)
							val = val.trim();
						tempItem.setmCreatedTime(val);
					}
					break;
				case XmlPullParser.END_TAG:
					if (xpp.getName().equals(TAG_VIDEO)) {
						// Only a closed video element adds its item; an item whose end tag is
						// never reached is not added.
						mHighlightsList.add(tempItem);
					}
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are only logged, and the items added before the failure are still returned
			// below.
			Log.i("FCT", "Exception in HomeSceenParser::parse()  : "
					+ e.getMessage());
		} catch (IOException e) {
			Log.i("FCT", "Exception in HomeSceenParser::parse()  : "
					+ e.getMessage());
		}
		if (mHighlightsList != null && mHighlightsList.size() > 0) {
			finalVector.addAll(mHighlightsList);
		}
		return finalVector;
	}

	@Override
	public boolean isFeedParsable() {
		boolean retVal = false;
		// Null and empty input are rejected; anything else is accepted.
		if (mDataToParse != null && mDataToParse.length() > 0) {
			retVal = true;
		}
		return retVal;
	}

	@Override
	public void init(Object obj) {
	}
}
