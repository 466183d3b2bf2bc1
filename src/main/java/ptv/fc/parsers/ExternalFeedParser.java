/*
 * Turns an external-links XML document into one ExternalFeedDetails item. The ticket, shop and
 * hospitality elements fill their own fields, and each url element with an id attribute becomes an
 * entry in a map of other links keyed by that id. init() must run first to create the item that
 * parse fills. parse returns that item, or null if reading failed.
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.ExternalFeedDetails;
import ptv.lib.interfaces.IBaseParser;

public class ExternalFeedParser implements IBaseParser{

	private final String TAG_TICKET_URL = "ticketUrl";
	private final String TAG_SHOP_URL = "shopUrl";
	private final String TAG_HOSPITALITY_URL = "hospitalityUrl";
	private final String TAG_OTHER_URLS = "otherUrls";
	private final String TAG_INVESTEC_URLS = "Investec";
	private final String TAG_URL = "url";
	private final String ATTR_TAG_ID = "id";
	
	private ExternalFeedDetails mTempItem = null;
	private String mDataToParse;
	
	public ExternalFeedParser(String dataToParse) {
		mDataToParse = dataToParse;
	}
	
	@Override
	public void init() {
		mTempItem = new ExternalFeedDetails();
	}

	@Override
	public void init(Object obj) {
	}

	@Override
	public Object parse() {

		// Collected separately and attached only after the loop, so the item gets the map only
		// when parsing finished and found at least one link.
		Hashtable<String, String> otherUrls = new Hashtable<String, String>();
		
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
	                if (tagName.equals(TAG_TICKET_URL)) {
	                	// nextText returns the element's text and moves to its end tag. Non-empty
	                	// text is trimmed; empty text is stored as it is.
	                	String val = xpp.nextText();
	                	if (val != null && val.length() > 0) {
	                		val = val.trim();
	                	}
	                	mTempItem.setTicketUrl(val);
	                } else if (tagName.equals(TAG_SHOP_URL)) {
	                	String val = xpp.nextText();
	                	if (val != null && val.length() > 0) {
	                		val = val.trim();
	                	}
	                	mTempItem.setShopUrl(val);
	                } else if (tagName.equals(TAG_HOSPITALITY_URL)) {
	                	String val = xpp.nextText();
	                	if (val != null && val.length() > 0) {
	                		val = val.trim();
	                	}
	                	mTempItem.setHospitalityUrl(val);
	                } else if (tagName.equals(TAG_URL)) {
	                	// A url element is kept only when both its id and its text are non-empty,
	                	// which also keeps null out of the Hashtable, since Hashtable rejects null
	                	// keys and values. A repeated id replaces the earlier link, so the last
	                	// one wins.
	                	String attr = xpp.getAttributeValue(null, ATTR_TAG_ID);
	                	System.out.println("TAG_URL: " + attr);
	                	String val = xpp.nextText();
	                	if (val != null && val.length() > 0) {
	                		if (attr != null && attr.length() > 0) {
	                			val = val.trim();
	                			otherUrls.put(attr, val);
	                		}
	                	}
	                }
	                
	                break;
	            default:
	                break;        
	            }
	            
	            eventType = xpp.next();
	        }

		} catch (XmlPullParserException ex) {
			Log.i("FCT", "Exception in HomeSceenParser::parse()  : " + ex.getMessage());
			mTempItem = null;
			
		} catch (IOException io) {
			Log.i("FCT", "Exception in HomeSceenParser::parse()  : " + io.getMessage());
			mTempItem = null;
		}
		
		// mTempItem is null when parsing failed
		if (mTempItem != null && otherUrls != null && otherUrls.size() > 0) {
			mTempItem.setOtherUrls(otherUrls);
		}
		
		return mTempItem;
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
