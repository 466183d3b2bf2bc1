/*
 * Turns an XML string into a list of VideoItem objects with a pull parser, making one item per
 * video element. A constructor stores the text and an optional video type, and init() creates the
 * result list. parse() then walks the parser events, fills the current item from its child
 * elements and adds that item when its video element closes. Items gather in mVideosList and are
 * copied into the list from init() at the end, so init() must run before parse().
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.VideoItem;
import ptv.lib.interfaces.IBaseParser;

public class VideoParser implements IBaseParser {

	/**
	 * Result list returned by parse(); it is created only by init().
	 */
	private ArrayList<VideoItem> finalVector;
	private String mDataToParse;

	/**
	 * Items collected while parsing, before they are copied into finalVector.
	 */
	private ArrayList<VideoItem> mVideosList;
	/**
	 * Only the value "subscription_video" is passed on to items; any other value, including the
	 * empty default, gives items an empty type.
	 */
	private String mVideoType;

	private final String TAG_TYPE_ID = "type_id";

	private final String TAG_AUTHOR = "author";
	private final String TAG_LINK = "link";
	private final String TAG_DESC = "description";
	private final String TAG_LAST_UPDATE = "lastUpdate";
	private final String TAG_ID = "id";
	private final String TAG_LENGTH = "length";
	private final String TAG_THUMB = "thumb";

	private final String TAG_VIDEO = "video";
	private final String ATTR_VIDEO_ID = "id";
	private final String ATTR_VIDEO_TYPE = "type";

	private final String TAG_DESCRIPTION = "description";

	private final String TAG_CREATED = "created";
	private final String TAG_DURATION = "duration";
	private final String ATTR_DURATION_TIME = "time";

	private final String TAG_IMAGE = "image";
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

	public VideoParser(String xmlToParse) {
		mVideosList = new ArrayList<VideoItem>();
		mVideoType = "";
		mDataToParse = xmlToParse;
	}

	public VideoParser(String xmlToParse, String videoType) {
		mVideosList = new ArrayList<VideoItem>();
		mDataToParse = xmlToParse;
		mVideoType = videoType;
	}

	@Override
	public boolean isFeedParsable() {
		boolean retVal = false;
		if (mDataToParse != null && mDataToParse.length() > 0)
			retVal = true;
		return retVal;
	}

	@Override
	public void init() {
		finalVector = new ArrayList<VideoItem>();
	}

	@Override
	public void init(Object obj) {

	}

	@Override
	public Object parse() {
		VideoItem tempItem = null;
		int eventType;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespace awareness on, getName() returns local names, so prefixed elements
			// still match the tag constants.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			eventType = xpp.getEventType();

			String tagName = "";
			xpp.setInput(new StringReader(mDataToParse));

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_TAG:
					// A video is added only when its closing tag is reached, so the item being
					// filled is held in tempItem across events until then.
					if (xpp.getName().equals(TAG_VIDEO)) {
						mVideosList.add(tempItem);
					}
					break;
				case XmlPullParser.START_TAG:
					tagName = xpp.getName();
					if (tagName.equals(TAG_VIDEO)) {
						tempItem = new VideoItem();
						if (mVideoType.equals("subscription_video")) {
							tempItem.setmVideoType(mVideoType);
						} else {
							tempItem.setmVideoType("");
						}
						String id = xpp.getAttributeValue(null, ATTR_VIDEO_ID);
						tempItem.setId(id);
					} else if (tagName.equals(TAG_DESCRIPTION)) {
						// nextText() consumes the element's text and its end tag, so the following
						// next() moves past the description element.
						String val = xpp.nextText();
						if (val != null && val.length() > 0)
							val = val.trim();
						tempItem.setDescription(val);
					} else if (tagName.equals(TAG_DURATION)) {
						// Duration text is stored as the item's length, changed only by trimming.
						String val = xpp.nextText();
						if (val != null && val.length() > 0)
							val = val.trim();
						tempItem.setLength(val);
					} else if (tagName.equals(TAG_THUMBNAIL)) {
						String val = xpp.nextText();
						if (val != null && val.length() > 0)
							val = val.trim();
						tempItem.setThumb(val);
					} else if (tagName.equals(TAG_FILE)) {
						String val = xpp.nextText();
						if (val != null && val.length() > 0)
							val = val.trim();
						tempItem.setLink(val);
					} else if (tagName.equals(TAG_CREATED)) {
						// The timestamp comes from the ms attribute, not from the element's text,
						// and is stored as the last update.
						String val = xpp.getAttributeValue(null, ATTR_CREATED_MS);
						if (val != null && val.length() > 0)
							val = val.trim();
						tempItem.setLastUpdate(val);
					} else if (tagName.equals(TAG_IMAGE)) {
						// Both thumbnail and image write the thumb, so the later one in a video
						// wins: a thumbnail followed by an image leaves the image text.
						String val = xpp.nextText();
						if (val != null && val.length() > 0)
							val = val.trim();
						tempItem.setThumb(val);
					}
					break;
				}
				eventType = xpp.next();

			}
		}

		catch (XmlPullParserException e) {
			Log.i("FCT", "Exception in HomeSceenParser::parse()  : " + e.getMessage());
		} catch (IOException e) {
			Log.i("FCT", "Exception in HomeSceenParser::parse()  : " + e.getMessage());
		}

		// Copies the collected videos into the result; with no videos, the result stays the empty
		// list made by init().
		if (mVideosList != null && mVideosList.size() > 0)
			finalVector.addAll(mVideosList);
		return finalVector;
	}
}
