/*
 * Parses a gallery XML string into WallpaperItem objects with a pull parser. Each galleryItem
 * start tag creates a fresh item in wallpaperItem, its description, image, thumbnail and title
 * children fill that item, and its end tag adds it to the list. init() creates the list and must
 * be called before parse(). readWallpaperItem reads one item's children by stepping with
 * nextTag().
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.WallpaperItem;
import ptv.lib.interfaces.IBaseParser;

public class WallpaperParser implements IBaseParser {

	private ArrayList<WallpaperItem> mWallpaperList;

	private String mDataToParse;

	/**
	 * Item being filled, shared across parser events from a galleryItem's start tag to its end
	 * tag.
	 */
	WallpaperItem wallpaperItem;

	private final String TAG_DESC = "description";
	private final String TAG_IMAGE = "image";
	private final String TAG_THUMB = "thumbnail";
	private final String TAG_ITEM = "galleryItem";
	private final String TAG_TITLE = "title";

	public WallpaperParser(String xmlToParse) {
		mDataToParse = xmlToParse;
	}

	@Override
	public boolean isFeedParsable() {
		boolean retVal = false;
		// True for any non-null, non-empty text, whatever its content.
		if (mDataToParse != null && mDataToParse.length() > 0)
			retVal = true;
		return retVal;
	}

	@Override
	public void init() {
		mWallpaperList = new ArrayList<WallpaperItem>();
	}

	@Override
	public void init(Object obj) {

	}

	@Override
	public Object parse() {
		int eventType;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			eventType = xpp.getEventType();

			xpp.setInput(new StringReader(mDataToParse));

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_TAG:
					if (xpp.getName().equals(TAG_ITEM)) {
						// The item joins the list only when its galleryItem closes.
						mWallpaperList.add(wallpaperItem);
					}
					break;
				case XmlPullParser.START_TAG:
					if (xpp.getName().equals(TAG_ITEM)) {
						wallpaperItem = new WallpaperItem();
					} else if (xpp.getName().equals(TAG_DESC)) {
						// Text is stored as read, without the trimming VideoParser applies.
						wallpaperItem.setDescription(xpp.nextText());
					} else if (xpp.getName().equals(TAG_IMAGE)) {
						wallpaperItem.setImage(xpp.nextText());
					} else if (xpp.getName().equals(TAG_THUMB)) {
						wallpaperItem.setThumb(xpp.nextText());
					} else if (xpp.getName().equals(TAG_TITLE)) {
						wallpaperItem.setmTitle(xpp.nextText());
					}

					break;

				}
				eventType = xpp.next();

			}
		}

		catch (XmlPullParserException e) {
			// On malformed input or a read error, the exception is logged; items completed before
			// it stay in the returned list.
			Log.i("FCT", "Exception in WallpaperParser::parse() " + e.getMessage());
		} catch (IOException e) {
			Log.i("FCT", "Exception in WallpaperParser::parse() " + e.getMessage());
		}
		return mWallpaperList;
	}

	/**
	 * Reads child elements until nextTag() reaches a tag that is not a start tag, which is the
	 * enclosing end tag, and sets description, image and thumb; title is not read here. If parsing
	 * fails, including when nextTag() meets non-whitespace text, the exception is logged and null
	 * is returned.
	 */
	private WallpaperItem readWallpaperItem(XmlPullParser xpp) {
		WallpaperItem tempItem = new WallpaperItem();
		try {
			// Each nextText() leaves the parser on the child's end tag, so the next nextTag()
			// lands on the following child or on the closing tag.
			while (xpp.nextTag() == XmlPullParser.START_TAG) {

				String name = xpp.getName();
				if (name.equals(TAG_DESC)) {
					tempItem.setDescription(xpp.nextText());
				} else if (name.equals(TAG_IMAGE)) {
					tempItem.setImage(xpp.nextText());
				} else if (name.equals(TAG_THUMB)) {
					tempItem.setThumb(xpp.nextText());
				}
			}
		} catch (XmlPullParserException e) {
			Log.i("FCT", "Exception in WallpaperParser::readWallpaperItem() " + e.getMessage());
			tempItem = null;
		} catch (IOException e) {
			Log.i("FCT", "Exception in WallpaperParser::readWallpaperItem() " + e.getMessage());
			tempItem = null;
		}

		return tempItem;

	}

}
