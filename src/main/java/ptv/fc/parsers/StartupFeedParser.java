/*
 * Reads a startup XML string into one StartupDetails object holding club identifiers, three on/off
 * flags and a live audio URL. init() must run before parse(), because it creates the object that
 * parse fills and returns. parse() walks start tags and picks out values by element name. It hands
 * the liveAudioUrls element to readLiveAudioDetails, which consumes the children and leaves the
 * parser on that element's end tag so the main loop can carry on.
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.StartupDetails;
import ptv.lib.interfaces.IBaseParser;

public class StartupFeedParser implements IBaseParser{

	private String mDataToParse;
	/**
	 * Created by init() and filled by parse(); parse returns it even when only partly filled.
	 */
	private StartupDetails mStartupDeatilsObj;
	
	private final String TAG_CLUB_DETAILS 									= "clubDetails";
	private final String ATTR_ORGN_ID 										= "organisationId";
	private final String ATTR_TEAM_ID 										= "teamId";
	private final String ATTR_LEAGUE_COMPETITION_ID 						= "leagueCompetitionId";
	private final String ATTR_CURRENT_SEASON_CODE 							= "currentSeasonCode";
	
	private final String TAG_IADS 											= "iAds";
	/**
	 * Several names share the value "android", but each one is looked up only on its own element.
	 */
	private final String ATTR_IADS_ANDROID 									= "android";
	
	private final String TAG_FOURTH_SCREEN 									= "fourthScreen";
	private final String ATTR_FOURTH_SCREEN_ANDROID 						= "android";

	private final String TAG_SUBSCRIPTION_FREE_MONTH_SUB 					= "freeMonthSub";
	private final String ATTR_SUBSCRIPTION_ANDROID 							= "android";
	private final String TAG_LIVE_AUDIO_URLS								= "liveAudioUrls";
	private final String TAG_LIVE_AUDIO_ANDROID								= "android";
	
	
	private final String TAG_APP_STORE_URL_ANDROID_MARKET					= "androidMarket";
	
	public StartupFeedParser(String xmlToParse) {
		mDataToParse = xmlToParse;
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
	public void init() {
		// A fresh object on each call, so calling init again discards any values already parsed.
		mStartupDeatilsObj = new StartupDetails();
	}

	@Override
	public void init(Object obj) {
		
	}

	@Override
	public Object parse() {
		try {
			
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);
			XmlPullParser xpp = pullParserFactory.newPullParser();
    		
			int eventType = xpp.getEventType();
    		
			xpp.setInput(new StringReader(mDataToParse));

    		// Loop till the end is reached
			while (eventType != XmlPullParser.END_DOCUMENT){
				
				String tagName = null;
				switch (eventType) {
					
					case XmlPullParser.START_TAG:
						tagName 						= xpp.getName();
						
						if (tagName.equals(TAG_CLUB_DETAILS)) {
							// The clubDetails attributes are copied as given, and any missing one
							// is stored as null.
							mStartupDeatilsObj.setmClubOrgnId(xpp.getAttributeValue(null, ATTR_ORGN_ID));
							mStartupDeatilsObj.setmTeamId(xpp.getAttributeValue(null, ATTR_TEAM_ID));
							mStartupDeatilsObj.setmCompetitionId(xpp.getAttributeValue(null, ATTR_LEAGUE_COMPETITION_ID));
							mStartupDeatilsObj.setmSeasonCode(xpp.getAttributeValue(null, ATTR_CURRENT_SEASON_CODE));
						} else if (tagName.equals(TAG_FOURTH_SCREEN)) {
							String res 				= xpp.getAttributeValue(null, ATTR_FOURTH_SCREEN_ANDROID);
							// Only the exact lowercase "true" enables the flag. A missing
							// attribute, "TRUE" or any other text sets it false; the two checks
							// below follow the same rule.
							if (res != null && res.equals("true")) {
								mStartupDeatilsObj.setFourthScreenAdEnabled(true);
							} else {
								mStartupDeatilsObj.setFourthScreenAdEnabled(false);
							}
						} else if (tagName.equals(TAG_IADS)) {
							String res 				= xpp.getAttributeValue(null, ATTR_IADS_ANDROID);
							if (res != null && res.equals("true")) {
								mStartupDeatilsObj.setIAds(true);
							} else {
								mStartupDeatilsObj.setIAds(false);
							}
						} else if (tagName.equals(TAG_SUBSCRIPTION_FREE_MONTH_SUB)) {
							String res 				= xpp.getAttributeValue(null, ATTR_SUBSCRIPTION_ANDROID);
							if (res != null && res.equals("true")) {
								mStartupDeatilsObj.setFreeMonthSub(true);
							} else {
								mStartupDeatilsObj.setFreeMonthSub(false);
							}
						} else if(tagName.equals(TAG_LIVE_AUDIO_URLS)){
							readLiveAudioDetails(xpp);
						} else if (tagName.equals(TAG_APP_STORE_URL_ANDROID_MARKET)) {
							// nextText moves the parser to the end tag of androidMarket; the text
							// is only logged and not stored.
							Log.i("FCT","androidMarket  : " + xpp.nextText());
						}
						
						break;
					case XmlPullParser.END_TAG:
						tagName 						= xpp.getName();
						break;
				}
				
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are logged, and the object is returned with whatever was set before the
			// failure.
			Log.i("FCT", "Exception in StartupFeedParser::parse() " + e.getMessage());
		} 
		catch (IOException e) {
			Log.i("FCT", "Exception in StartupFeedParser::parse() " + e.getMessage());
		}
		
		return mStartupDeatilsObj;
	}	
	
	/**
	 * To read the Live Audio URL Details
	 * @param xpp
	 */
	private void readLiveAudioDetails(XmlPullParser xpp){	
		try {
			// nextTag skips whitespace and ends the loop when it reaches the closing liveAudioUrls
			// tag; any other text between children makes it throw.
			while (xpp.nextTag() == XmlPullParser.START_TAG) {
				if (xpp.getName().equals(TAG_LIVE_AUDIO_ANDROID)) {
					// nextText needs a text-only element. If several android children appear, the
					// last one's value is kept.
					String val 	= xpp.nextText();
					// Only non-empty values are trimmed; an empty string is stored as it is.
					if(val!=null && val.length() > 0){
						val = val.trim();
					}
					mStartupDeatilsObj.setmLiveAudioUrl(val);
				} else {
					//To dumy read
					xpp.nextText();
				}
			}
		} catch (XmlPullParserException e) {
			Log.i("FCT", "Exception in StartupFeedParser::readSeasonData() " + e.getMessage());
		} catch (IOException e) {
			Log.i("FCT", "Exception in StartupFeedParser::readSeasonData() " + e.getMessage());
		}
	}
}
