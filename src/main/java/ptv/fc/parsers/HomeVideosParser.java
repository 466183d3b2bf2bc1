/*
 * Turns a video-list XML feed into an ArrayList of CommonDataItem, one per video element, with no
 * header rows. parse() makes a single flat pass. A video start tag creates a fresh item from its
 * attributes, later child tags fill that current item, and the matching video end tag appends it.
 * init() does nothing, so parse() needs only the constructor's text.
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

public class HomeVideosParser implements IBaseParser {

	private String mDataToParse;
	
	/**
	 * Completed videos in document order; copied into the returned list after the walk.
	 */
	private ArrayList<CommonDataItem> mVideosList = new ArrayList<CommonDataItem>();

	final private String TAG_VIDEO = "video";
	final private String ATTR_VIDEO_ID = "id";
	final private String ATTR_VIDEO_TYPE = "type";
	final private String TAG_DESCRIPTION = "description";
	final private String TAG_CREATED = "created";
	final private String TAG_DURATION = "duration";
	final private String ATTR_DURATION_TIME = "time";
	final private String TAG_IMAGE = "image";
	final private String ATTR_IMAGE_ID = "id";
	final private String ATTR_IMAGE_WIDTH = "width";
	final private String ATTR_IMAGE_HEIGHT = "height";
	final private String TAG_THUMBNAIL = "thumbnail";
	final private String ATTR_THUMBNAIL_ID = "id";
	final private String ATTR_THUMBNAIL_WIDTH = "width";
	final private String ATTR_THUMBNAIL_HEIGHT = "height";
	final private String TAG_FILE = "file";
	final private String ATTR_FILE_ID = "id";
	final private String ATTR_FILE_FORMATID = "formatId";
	final private String ATTR_FILE_UPLOADED = "uploaded";
	final private String ATTR_CREATED_MS = "ms";

	public HomeVideosParser(String xmlToParse) {
		mDataToParse = xmlToParse;
	}

	@Override
	public void init() {

	}

	@Override
	public void init(Object serializableObject) {

	}

	@Override
	public Object parse() {
		ArrayList<CommonDataItem> finalVector = new ArrayList<CommonDataItem>();
		// The current video being filled. Child tags are expected inside a video element, since
		// this is only assigned at a video start tag.
		CommonDataItem tempItem = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			int eventType = xpp.getEventType();

			xpp.setInput(new StringReader(mDataToParse));
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = xpp.getName();
					if (tagName.equals(TAG_VIDEO)) {
						// The id and type attributes are read while the cursor is still on the
						// start tag, before any child is visited.
						tempItem = new CommonDataItem(false,CommonDataItem.SECTION_TYPE_VIDEOS);
						tempItem.setSectionType(CommonDataItem.SECTION_TYPE_VIDEOS);

						// getAttributeValue returns null when the attribute is absent, so missing
						// attributes are stored as null.
						String id = xpp.getAttributeValue(null, ATTR_VIDEO_ID);
						tempItem.setId(id);

						String type = xpp.getAttributeValue(null, ATTR_VIDEO_TYPE);
						tempItem.setTypeId(type);
					} else if (tagName.equals(TAG_DESCRIPTION)) {
						// Whitespace is trimmed only from non-null, non-empty text; an empty
						// string is stored unchanged.
						String val = xpp.nextText();
						if (null != val && val.length() > 0) {
							val = val.trim();
						}
						tempItem.setTitle(val);
					} else if (tagName.equals(TAG_DURATION)) {
						String val = xpp.nextText();
						if (null != val && val.length() > 0) {
							val = val.trim();
						}
						tempItem.setLength(val);
					} else if (tagName.equals(TAG_THUMBNAIL)) {
						// The three attributes must be read before nextText(), which moves the
						// cursor off this start tag.
						String id = xpp.getAttributeValue(null, ATTR_THUMBNAIL_ID);
						tempItem.setmThumbId(id);

						String width = xpp.getAttributeValue(null, ATTR_THUMBNAIL_WIDTH);
						tempItem.setmThumbWidth(width);

						String height = xpp.getAttributeValue(null, ATTR_THUMBNAIL_HEIGHT);
						tempItem.setmThumbHeight(height);

						String val = xpp.nextText();
						if (null != val && val.length() > 0) {
							val = val.trim();
						}
						tempItem.setThumb(val);
					} else if (tagName.equals(TAG_FILE)) {
						String id = xpp.getAttributeValue(null, ATTR_FILE_ID);
						tempItem.setmFileId(id);

						String formatId = xpp.getAttributeValue(null, ATTR_FILE_FORMATID);
						tempItem.setmFileFormatId(formatId);

						String uploaded = xpp.getAttributeValue(null, ATTR_FILE_UPLOADED);
						tempItem.setmFileUploaded(uploaded);

						String val = xpp.nextText();
						if (null != val && val.length() > 0) {
							val = val.trim();
						}
						tempItem.setLink(val);

					} else if (tagName.equals(TAG_IMAGE)) {
						// Image text also goes to setThumb, so when a video has both image and
						// thumbnail, whichever appears later in the document is the thumb that is
						// kept.
						String id = xpp.getAttributeValue(null, ATTR_IMAGE_ID);
						tempItem.setmImageId(id);

						String width = xpp.getAttributeValue(null, ATTR_IMAGE_WIDTH);
						tempItem.setmImageWidth(width);

						String height = xpp.getAttributeValue(null, ATTR_IMAGE_HEIGHT);
						tempItem.setmImageHeight(height);

						String val = xpp.nextText();
						if (null != val && val.length() > 0) {
							val = val.trim();
						}
						tempItem.setThumb(val);

					} else if (tagName.equals(TAG_CREATED)) {
						// The ms attribute becomes the last-update value and the element text
						// becomes the created time, each trimmed the same way as other values.
						String ms = xpp.getAttributeValue(null, ATTR_CREATED_MS);
						if (null != ms && ms.length() > 0) {
							ms = ms.trim();
						}
						tempItem.setLastUpdate(ms);

						String sec = xpp.nextText();
						if (null != sec && sec.length() > 0) {
							sec = sec.trim();
						}
						tempItem.setmCreatedTime(sec);
					}
					break;
				case XmlPullParser.END_TAG:
					// The item is added only at its end tag, so a video cut off by a parse error
					// is not added.
					if (xpp.getName().equals(TAG_VIDEO)) {
						mVideosList.add(tempItem);
					}
					break;
				}

				eventType = xpp.next();
			}

		} catch (XmlPullParserException e) {
			// Videos completed before the error remain in mVideosList and are still returned.
			Log.i("FCT", "Exception in HomeSceenParser::parse()  : " + e.getMessage());
		} catch (IOException e) {
			Log.i("FCT", "Exception in HomeSceenParser::parse()  : " + e.getMessage());
		}
		if (null != mVideosList && mVideosList.size() > 0) {
			finalVector.addAll(mVideosList);
		}
		// Empty, not null, when the feed had no complete video elements.
		return finalVector;
	}

	@Override
	public boolean isFeedParsable() {
		boolean retVal = false;
		if (null != mDataToParse && mDataToParse.length() > 0) {
			retVal = true;
		}
		return retVal;
	}

}
