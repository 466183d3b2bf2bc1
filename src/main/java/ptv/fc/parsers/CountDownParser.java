/*
 * Reads a countdown XML document into a single CountDown item by copying the attributes of each
 * match element. init() must run before parse(), because parse writes into the item that init
 * creates. isFeedParsable only reports whether there is non-empty text to read.
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.CountDown;
import ptv.lib.interfaces.IBaseParser;

public class CountDownParser implements IBaseParser{

	private final String TAG_MATCH = "match";
	
	private final String ATTR_ID = "id";
	private final String ATTR_SERVER_TIME = "serverTime";
	private final String ATTR_KICK_OFF_TIME = "kickOffTime";
	private final String ATTR_MS_TO_KO = "msToKo";
	private final String ATTR_DAYS = "d";
	private final String ATTR_HRS = "h";
	private final String ATTR_MINS = "m";
	private final String ATTR_LIVEAUDIO = "liveAudio";
		
	/**
	 * Created by init() and filled in place by parse(). It is the object parse returns, or null
	 * after a parse error.
	 */
	private CountDown mTempItem;
	private String mDataToParse;
	
	public CountDownParser(String dataToParse) {
		mDataToParse = dataToParse;
	}
	
	@Override
	public void init() {
		mTempItem = new CountDown();
	}

	@Override
	public void init(Object obj) {
	}

	@Override
	public Object parse() {
		 		  
	  try {
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        XmlPullParser xpp = factory.newPullParser();
	        int eventType = xpp.getEventType();
         
	        // The whole document comes from the string held since construction, so parse always
	        // reads the text passed to the constructor.
	        xpp.setInput(new StringReader(mDataToParse));
	
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
	            case XmlPullParser.START_TAG:
	                // Every attribute is read without a namespace. A missing attribute comes back
	                // null and is stored as null. If several match elements appear, each later one
	                // overwrites the values from the one before.
	                if (xpp.getName().equals(TAG_MATCH)) {
	                	mTempItem.setmMatchId(xpp.getAttributeValue(null, ATTR_ID));
	                	mTempItem.setmServerTime(xpp.getAttributeValue(null, ATTR_SERVER_TIME));
	                	mTempItem.setmKickOffTime(xpp.getAttributeValue(null, ATTR_KICK_OFF_TIME));
	                	mTempItem.setmMsToKo(xpp.getAttributeValue(null, ATTR_MS_TO_KO));
	                	mTempItem.setmDays(xpp.getAttributeValue(null, ATTR_DAYS));
	                	mTempItem.setmHrs(xpp.getAttributeValue(null, ATTR_HRS));
	                	mTempItem.setmMins(xpp.getAttributeValue(null, ATTR_MINS));
	                	mTempItem.setmLiveAudio(xpp.getAttributeValue(null, ATTR_LIVEAUDIO));
	                } 
	                break;
	            default:
	                break;        
	            }
	            
	            eventType = xpp.next();
	        }
        
		} catch (XmlPullParserException ex) {
			Log.i("FCT", "Exception in HomeSceenParser::parse()  : " + ex.getMessage());
			// A malformed document or read error discards the partly filled item, so callers get
			// null rather than a half-set countdown.
			mTempItem = null;
			
		} catch (IOException io) {
			Log.i("FCT", "Exception in HomeSceenParser::parse()  : " + io.getMessage());
			mTempItem = null;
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
