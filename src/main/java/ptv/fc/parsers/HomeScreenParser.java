/*
 * Turns a home-screen XML feed into a SerializableHomeDataItem holding a live flag, a next-match
 * string and one flat list of sectioned items. parse() walks the document with a pull parser. At
 * each news, video or highlight element it hands the cursor to a helper, which reads that
 * element's children and returns one item, or null on a parse error. After the walk, each category
 * that produced items gets its header item, built by init(), at its front, and the categories are
 * appended in the order news, videos, highlights. init() therefore has to run before parse().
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
import ptv.fc.model.SerializableHomeDataItem;
import ptv.lib.interfaces.IBaseParser;

public class HomeScreenParser implements IBaseParser {

	/**
	 * Raw XML text given to the constructor, checked by isFeedParsable() and read once per parse()
	 * call.
	 */
	private String mDataToParse;
	/**
	 * Per-category buckets filled during the walk; parse() inserts the header at index 0 only
	 * after the walk ends, so the header always comes before that category's items.
	 */
	private ArrayList<CommonDataItem> mNewsList = new ArrayList<CommonDataItem>();
	private ArrayList<CommonDataItem> mVideosList = new ArrayList<CommonDataItem>();
	private ArrayList<CommonDataItem> mHighlightsList = new ArrayList<CommonDataItem>();
	private final String TAG_ID = "id";
	private final String TAG_TITLE = "title";
	private final String TAG_LINK = "link";
	private final String TAG_PUB_DATE = "pubDate";
	private final String TAG_DESC = "description";
	private final String TAG_CONTENT_ENCODED = "contentencoded";
	private final String TAG_THUMBNAIL = "thumbnail";
	private final String TAG_THUMB = "thumb";
	private final String TAG_TYPE_ID = "type_id";
	private final String TAG_AUTHOR = "author";
	private final String TAG_LAST_UPDATE = "lastUpdate";
	private final String TAG_LENGTH = "length";
	private final String CATEGORY_NEWS = "news";
	private final String CATEGORY_VIDEOS = "video";
	private final String CATEGORY_HIGHLIGHTS = "highlight";
	private final String CATEGORY_IS_LIVE = "is_live";
	private final String CATEGORY_NEXT_MATCH = "next_match";
	/**
	 * Exact text of is_live that counts as live; any other text, including surrounding whitespace,
	 * gives false.
	 */
	private final String IS_LIVE = "1";
	/**
	 * Header rows created by init(); until init() runs they are null.
	 */
	private CommonDataItem defaultNewsItem;
	private CommonDataItem defaultVideoItem;
	private CommonDataItem defaultHighlightsItem;

	/**
	 * Keeps the feed text; parse() reads it.
	 */
	public HomeScreenParser(String xmlToParse) {
		mDataToParse = xmlToParse;
	}

	/**
	 * True only for a non-null, non-empty string; this does not check that the text is well-formed
	 * XML.
	 */
	@Override
	public boolean isFeedParsable() {
		boolean retVal = false;
		if (null != mDataToParse && mDataToParse.length() > 0) {
			retVal = true;
		}
		return retVal;
	}

	@Override
	public void init() {
		// The true flag marks these as section headers, where parsed content items use false, and
		// each header's title is its section type constant.
		defaultNewsItem = new CommonDataItem(true,CommonDataItem.SECTION_TYPE_NEWS);
		defaultNewsItem.setTitle(CommonDataItem.SECTION_TYPE_NEWS);
		
		defaultVideoItem = new CommonDataItem(true,CommonDataItem.SECTION_TYPE_VIDEOS);
		defaultVideoItem.setTitle(CommonDataItem.SECTION_TYPE_VIDEOS);
		
		defaultHighlightsItem = new CommonDataItem(true,CommonDataItem.SECTION_TYPE_HIGHLIGHTS);
		defaultHighlightsItem.setTitle(CommonDataItem.SECTION_TYPE_HIGHLIGHTS);
		
	}

	@Override
	public void init(Object serializableObject) {

	}

	@Override
	public Object parse() {

		// Flattened result: a header followed by its items for each non-empty category.
		ArrayList<CommonDataItem> finalVector = new ArrayList<CommonDataItem>();
		// Carries the scalar fields (isLive, mNextMatch) plus the final list; isLive and
		// mNextMatch are only written if their tags appear.
		SerializableHomeDataItem homeItem = new SerializableHomeDataItem();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			int eventType = xpp.getEventType();

			xpp.setInput(new StringReader(mDataToParse));

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				// Only start tags drive the dispatch; the helpers advance the cursor through their
				// element's children, so the outer loop resumes after them.
				case XmlPullParser.START_TAG:

					String tagName = xpp.getName();

					if (tagName.equals(CATEGORY_NEWS)) {
						CommonDataItem newsItem = getNews(xpp);
						if (null != newsItem) {
							mNewsList.add(newsItem);
						}

					} else if (tagName.equals(CATEGORY_VIDEOS)) {
						CommonDataItem videoItem = getVideos(xpp);
						if (null != videoItem) {
							mVideosList.add(videoItem);
						}
					} else if (tagName.equals(CATEGORY_HIGHLIGHTS)) {
						CommonDataItem highlightsItem = getHighlights(xpp);
						if (null != highlightsItem) {
							mHighlightsList.add(highlightsItem);
						}
					} else if (tagName.equals(CATEGORY_IS_LIVE)) {
						// nextText() reads the element's text and leaves the cursor on its end
						// tag, so the next xpp.next() moves past it.
						String isLive = xpp.nextText();
						if (isLive.equals(IS_LIVE)) {
							homeItem.isLive = true;
						} else {
							homeItem.isLive = false;
						}
						Log.i("FCT", "is_live : " + isLive);
					}else if(tagName.equals(CATEGORY_NEXT_MATCH)){
						// Stored as raw text with no trimming or parsing.
						String nextMatch = xpp.nextText();
						homeItem.mNextMatch = nextMatch;
						
					}
					break;

				case XmlPullParser.END_TAG:
					xpp.getName();
					break;
				}

				eventType = xpp.next();
			}

		} catch (XmlPullParserException e) {
			// The result is still assembled below, so items collected before the error are kept
			// and returned.
			Log.i("FCT", "Exception in HomeSceenParser::parse()  : " + e.getMessage());
		} catch (IOException e) {
			Log.i("FCT", "Exception in HomeSceenParser::parse()  : " + e.getMessage());
		}
		// For example, 2 news, 0 videos and 1 highlight give [newsHeader, n1, n2,
		// highlightsHeader, h1], 5 entries; a category with no items gets no header either.
		if (null != mNewsList && mNewsList.size() > 0) {
			
			mNewsList.add(0, defaultNewsItem);
			finalVector.addAll(mNewsList);
		}
		if (null != mVideosList && mVideosList.size() > 0) {
			mVideosList.add(0, defaultVideoItem);
			finalVector.addAll(mVideosList);
		}
		if (null != mHighlightsList && mHighlightsList.size() > 0) {
			mHighlightsList.add(0, defaultHighlightsItem);
			finalVector.addAll(mHighlightsList);
		}
		
		homeItem.mSectionedData = finalVector;
		return homeItem;
	}

	/**
	 * Parsing news item. Reads the child tags of a single news element.
	 * 
	 * @param xpp
	 *            : Reference for Xml Parser.
	 * @return : News item, or null on a parse error.
	 */
	private CommonDataItem getNews(XmlPullParser xpp) {

		String tagName;

		// The false flag marks this as a content row rather than a header.
		CommonDataItem tempItem = new CommonDataItem(false,CommonDataItem.SECTION_TYPE_NEWS);

		try {
			// nextTag() skips whitespace and stops at the next child start tag or at the news end
			// tag, which ends the loop. A recognised child's nextText() leaves the cursor on that
			// child's end tag. A child not listed here that holds text makes nextTag() throw, and
			// the item becomes null.
			while (xpp.nextTag() == XmlPullParser.START_TAG) {
				tagName = xpp.getName();

				if (tagName.equals(TAG_ID)) {
					String tmpId = xpp.nextText();
					tempItem.setId(tmpId);
				} else if (tagName.equals(TAG_TITLE)) {
					String tmpTitle = xpp.nextText();
					tempItem.setTitle(tmpTitle);
				} else if (tagName.equals(TAG_LINK)) {
					String tmpLink = xpp.nextText();
					tempItem.setLink(tmpLink);
				} else if (tagName.equals(TAG_PUB_DATE)) {
					String tmpDate = xpp.nextText();
					tempItem.setPubDate(tmpDate);
				} else if (tagName.equals(TAG_DESC)) {
					String tmpDescription = xpp.nextText();
					tempItem.setDesc(tmpDescription);
				} else if (tagName.equals(TAG_CONTENT_ENCODED)) {
					String tmpContentEncoded = xpp.nextText();
					tempItem.setContentEncoded(tmpContentEncoded);
				} else if (tagName.equals(TAG_THUMBNAIL)) {
					String tmpThumb = xpp.nextText();
					tempItem.setThumb(tmpThumb);
				}
			}

		} catch (XmlPullParserException e) {
			Log.i("FCT", "Exception in HomeScreenParser::getNews() " + e.getMessage());
			// Null tells parse() to drop this item rather than add a partly filled one.
			tempItem = null;
		} catch (IOException e) {
			Log.i("FCT", "Exception in HomeScreenParser::getNews() " + e.getMessage());
			tempItem = null;
		}
		return tempItem;
	}

	/**
	 * Parsing video item.
	 * 
	 * @param xpp
	 *            : Reference for Xml Parser.
	 * @return : Media item.
	 */
	private CommonDataItem getVideos(XmlPullParser xpp) {
		// Videos use the shared media reader, so they get the same fields as highlights but the
		// videos section type.
		return getMediaItem(xpp);
	}

	/**
	 * Parsing highlight item.
	 * 
	 * @param xpp
	 *            : Reference for Xml Parser.
	 * @return : Media item.
	 */
	private CommonDataItem getHighlights(XmlPullParser xpp) {
		return getHighlightItem(xpp);
	}

	/**
	 * Reads one media element's children with the same nextTag()/nextText() pattern as getNews(),
	 * but against the media tag set: "thumb" rather than "thumbnail", and extra fields for type,
	 * author, length and last update.
	 */
	private CommonDataItem getMediaItem(XmlPullParser xpp) {
		String tagName;
		CommonDataItem tempItem = new CommonDataItem(false,CommonDataItem.SECTION_TYPE_VIDEOS);

		try {
			while (xpp.nextTag() == XmlPullParser.START_TAG) {
				tagName = xpp.getName();

				if (tagName.equals(TAG_TYPE_ID)) {
					String value = xpp.nextText();
					tempItem.setTypeId(value);
				} else if (tagName.equals(TAG_AUTHOR)) {
					String tmpAuthor = xpp.nextText();
					tempItem.setAuthor(tmpAuthor);
				} else if (tagName.equals(TAG_LINK)) {
					String tmpLink = xpp.nextText();
					tempItem.setLink(tmpLink);
				} else if (tagName.equals(TAG_DESC)) {
					String tmpDescription = xpp.nextText();
					// In media feeds the description text becomes the item's title.
					tempItem.setTitle(tmpDescription);
				} else if (tagName.equals(TAG_LAST_UPDATE)) {
					String tmpDate = xpp.nextText();
					tempItem.setLastUpdate(tmpDate);
					// The same timestamp fills both last-update and publication date, so sorting
					// or display by pubDate works for media as for news.
					tempItem.setPubDate(tmpDate);
				} else if (tagName.equals(TAG_ID)) {
					String tmpId = xpp.nextText();
					tempItem.setId(tmpId);
				} else if (tagName.equals(TAG_LENGTH)) {
					String tmpLength = xpp.nextText();
					tempItem.setLength(tmpLength);
				} else if (tagName.equals(TAG_THUMB)) {
					String tmpThumb = xpp.nextText();
					tempItem.setThumb(tmpThumb);
				}
			}

		} catch (XmlPullParserException e) {
			Log.i("FCT", "Exception in HomeScreenParser::getMediaItem() " + e.getMessage());
			tempItem = null;
		} catch (IOException e) {
			Log.i("FCT", "Exception in HomeScreenParser::getMediaItem() " + e.getMessage());
			tempItem = null;
		}

		return tempItem;
	}

	private CommonDataItem getHighlightItem(XmlPullParser xpp) {
		String tagName;

		// Same tag handling as getMediaItem(), but the item is tagged with the highlights section
		// type so it lands under the highlights header.
		CommonDataItem tempItem = new CommonDataItem(false,CommonDataItem.SECTION_TYPE_HIGHLIGHTS);

		try {
			while (xpp.nextTag() == XmlPullParser.START_TAG) {
				tagName = xpp.getName();

				if (tagName.equals(TAG_TYPE_ID)) {
					String tmpTypeId = xpp.nextText();
					tempItem.setTypeId(tmpTypeId);
				} else if (tagName.equals(TAG_AUTHOR)) {
					String tmpAuthor = xpp.nextText();
					tempItem.setAuthor(tmpAuthor);
				} else if (tagName.equals(TAG_LINK)) {
					String tmpLink = xpp.nextText();
					tempItem.setLink(tmpLink);
				} else if (tagName.equals(TAG_DESC)) {
					String tmpDescription = xpp.nextText();
					tempItem.setTitle(tmpDescription);
				} else if (tagName.equals(TAG_LAST_UPDATE)) {
					String tmpDate = xpp.nextText();
					tempItem.setLastUpdate(tmpDate);
					tempItem.setPubDate(tmpDate);
				} else if (tagName.equals(TAG_ID)) {
					String tmpItemId = xpp.nextText();
					tempItem.setId(tmpItemId);
				} else if (tagName.equals(TAG_LENGTH)) {
					String tmpLength = xpp.nextText();
					tempItem.setLength(tmpLength);
				} else if (tagName.equals(TAG_THUMB)) {
					String tmpThumb = xpp.nextText();
					tempItem.setThumb(tmpThumb);
				}
			}

		} catch (XmlPullParserException e) {
			Log.i("FCT", "Exception in HomeScreenParser::getHighlightItem() : " + e.getMessage());
			tempItem = null;
		} catch (IOException e) {
			Log.i("FCT", "Exception in HomeScreenParser::getHighlightItem() : " + e.getMessage());
			tempItem = null;
		}
		return tempItem;
	}
}
