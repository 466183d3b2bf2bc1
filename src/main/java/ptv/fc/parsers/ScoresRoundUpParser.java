/*
 * Parses a scores round-up XML string into one flat list of competition header items and match
 * items, then reorders that list so that competition groups holding the club's matches come first.
 * parse() pulls events one at a time. Each competition start tag adds a header item and stores its
 * season, name and id in fields, which every following match copies until the competition end tag
 * blanks them. getMatchDetails builds each match from the current start tag's attributes, and
 * sortMatches regroups the finished list before parse returns it.
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.PTVConstants;
import ptv.fc.model.ScoresRoundUpMatchItem;
import ptv.lib.interfaces.IBaseParser;

public class ScoresRoundUpParser implements IBaseParser {

	/**
	 * Raw XML from the constructor; isFeedParsable checks it and parse reads it.
	 */
	private String dataToParse;
	
	//Scores Round UP feed
	private final String ATTR_HOME_TEAM_SCORE 								= "homeTeamScore";
	private final String ATTR_AWAY_TEAM_SCORE 								= "awayTeamScore";
	private final String ATTR_ID 											= "id";
	private final String ATTR_STATUS 										= "status";
	private final String ATTR_HOME_TEAM_ID 									= "homeTeamId";
	private final String ATTR_AWAY_TEAM_ID 									= "awayTeamId";
	private final String ATTR_HOME_TEAM_NAME 								= "homeTeamName";
	private final String ATTR_AWAY_TEAM_NAME 								= "awayTeamName";
	private final String ATTR_VENUE 										= "venue";
	private final String ATTR_DATE_MILLIS 									= "matchTimeMs";
	private final String ATTR_DATE 											= "matchTime";
	private final String ATTR_ORG_FEED_STATUS								= "origFeedStatus";
	private final String ATTR_MATCH_LIVE_STATS 								= "matchLiveStats";
	
	private final String TAG_COMPETITION									= "competition";
	private final String ATTR_SEASON 										= "season";
	private final String ATTR_NAME 											= "name";
	
	private final String TAG_MATCH 											= "match";
	
	/**
	 * Season, name and id of the competition now open: null before the first competition tag, and
	 * empty strings after one closes.
	 */
	private String mSeason;
	private String mHeaderName;
	private String mId;
	
	
	/**
	 * Output list: parse appends to it, and sortMatches replaces it with a reordered copy.
	 */
	ArrayList<ScoresRoundUpMatchItem> mScoresRoundUpList = 				new ArrayList<ScoresRoundUpMatchItem>();
	
	public ScoresRoundUpParser(String xmlToParse) {
		dataToParse = xmlToParse;
	}
	
	@Override
	public Object parse() {
		
		try {
			
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);
			XmlPullParser xpp = pullParserFactory.newPullParser();
    		
			int eventType = xpp.getEventType();
    		xpp.setInput(new StringReader(dataToParse));

    		// Loop till the end is reached
			while (eventType != XmlPullParser.END_DOCUMENT){
				
				String tagName = xpp.getName();
				
				switch (eventType) {
				
					case XmlPullParser.END_TAG:
						// Clearing here gives matches outside any competition element empty
						// competition fields instead of the previous competition's values.
						if (tagName.equals(TAG_COMPETITION)) {
							mSeason = "";
							mHeaderName = "";
							mId = "";
						}
					break;
					case XmlPullParser.START_TAG:
						
						if (tagName.equals(TAG_MATCH)) {
							// The match is built first and then stamped with the stored
							// competition fields, so it takes the values of the nearest enclosing
							// competition.
							ScoresRoundUpMatchItem temp = getMatchDetails(xpp);
							temp.setCompetitionId(mId);
							temp.setHeaderName(mHeaderName);
							temp.setSeason(mSeason);
							
							mScoresRoundUpList.add(temp);
							
						} else if (tagName.equals(TAG_COMPETITION)) {
							
							// Header entries share the list with matches and mark where each
							// competition group starts for sortMatches.
							ScoresRoundUpMatchItem headerItem = new ScoresRoundUpMatchItem(true);
								
							mSeason = xpp.getAttributeValue(null, ATTR_SEASON);
							mHeaderName = xpp.getAttributeValue(null, ATTR_NAME);
							mId = xpp.getAttributeValue(null, ATTR_ID);
							
							headerItem.setHeaderName(mHeaderName);
							headerItem.setSeason(mSeason);
							headerItem.setCompetitionId(mId);
								
							mScoresRoundUpList.add(headerItem); //Competition header
						}
						break;
				}
				
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			// Parse errors are only logged, and any items gathered before the error are still
			// sorted and returned.
			Log.i("FCT", "Exception in ScoresRoundUpParser::parse() " + e.getMessage());
		} 
		catch (IOException e) {
			Log.i("FCT", "Exception in ScoresRoundUpParser::parse() " + e.getMessage());
		}

		if (mScoresRoundUpList != null && mScoresRoundUpList.size() > 0) {
			sortMatches();
		}
		
		return mScoresRoundUpList;
	}
	
	//Shift FC Team matches on the top.
	private void sortMatches() {
		ArrayList<ScoresRoundUpMatchItem> results 						= 	new ArrayList<ScoresRoundUpMatchItem>();
		// Matches before the first competition form a group of their own, without a header.
		ArrayList<ScoresRoundUpMatchItem> tmpRes						= 	new ArrayList<ScoresRoundUpMatchItem>();
		
		int len 														= 	mScoresRoundUpList.size();
		boolean flag													= 	false;
		boolean isClubMatch 											= 	false;
		
		// Example: with [H1, m1, H2, c2, m3], where c2 involves the club, H2 flushes [H1, m1] to
		// results, c2 sets flag, and the final flush puts [H2, c2, m3] in front, giving [H2, c2,
		// m3, H1, m1].
		for (int i = 0; i < len; i++) {
			
			ScoresRoundUpMatchItem item 								= 	mScoresRoundUpList.get(i);

			// A header closes the previous group. That group goes to the front of results if it
			// held a club match, or to the end if not. addAll copies the references, so clearing
			// tmpRes afterwards leaves results intact, and the header then falls through to become
			// the first entry of the new group.
			if (item != null && item.isHeader()) {
				if (tmpRes == null) {
					tmpRes 												= 	new ArrayList<ScoresRoundUpMatchItem>();
				} else {
					if (flag) {
						// Each flagged group is inserted at index 0, so when several groups hold
						// club matches the later group ends up ahead of the earlier one.
						results.addAll(0, tmpRes);
						flag 											= 	false;
					} else {
						results.addAll(tmpRes);
					}

					tmpRes.clear();
				}
			} else if (
						(item != null 
							&& item.getAwayTeamId().equalsIgnoreCase(PTVConstants.STARTUP_DETAILS.getmClubOrgnId())) ||
							(item != null && 
									item.getHomeTeamId().equalsIgnoreCase(PTVConstants.STARTUP_DETAILS.getmClubOrgnId()))
					) {
				// A match counts as the club's when either team id equals the organisation id in
				// PTVConstants.STARTUP_DETAILS, ignoring case.
				flag 													= 	true;
				isClubMatch 											= 	true;
			}

			if (isClubMatch) {
				// place club match right after the competition header, or first in a group
				// without one
				tmpRes.add(tmpRes.isEmpty() ? 0 : 1, item);
				// This is reset for each item so only that match is moved. Several club matches in
				// one group each go to index 1, which leaves them in the reverse of feed order.
				isClubMatch 											=	false;
			} else {
				tmpRes.add(item);
			}
		}

		// The last group has no following header to flush it, so it is flushed here by the same
		// front-or-back rule.
		if (flag) {
			results.addAll(0, tmpRes);
		} else {
			results.addAll(tmpRes);
		}

		mScoresRoundUpList 												= 	results;
	}

	private ScoresRoundUpMatchItem getMatchDetails(XmlPullParser xpp) {
		
		ScoresRoundUpMatchItem retVal = new ScoresRoundUpMatchItem(false);
		
		// Attributes are read with no namespace from the current start tag, and a missing
		// attribute leaves null in the item.
		retVal.setId(xpp.getAttributeValue(null, ATTR_ID));
		retVal.setHomeTeamScore(xpp.getAttributeValue(null, ATTR_HOME_TEAM_SCORE));
		retVal.setAwayTeamScore(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_SCORE));
		retVal.setHomeTeamId(xpp.getAttributeValue(null, ATTR_HOME_TEAM_ID));
		retVal.setAwayTeamId(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_ID));
		retVal.setHomeTeamName(xpp.getAttributeValue(null, ATTR_HOME_TEAM_NAME));
		retVal.setAwayTeamName(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_NAME));
		retVal.setStatus(xpp.getAttributeValue(null, ATTR_STATUS));
		retVal.setDateMilis(xpp.getAttributeValue(null, ATTR_DATE_MILLIS));
		retVal.setDate(xpp.getAttributeValue(null, ATTR_DATE));
		retVal.setVenue(xpp.getAttributeValue(null, ATTR_VENUE));
		
		return retVal;
	}
	
	@Override
	public void init() {
		
	}

	@Override
	public boolean isFeedParsable() {
		// True only for a non-null, non-empty string; whether the XML is well formed is not
		// checked.
		boolean retVal = false;
		
		if (dataToParse != null && dataToParse.length() > 0) {
			retVal = true;
		}
		
		return retVal;
	}

	@Override
	public void init(Object obj) {
		
	}
}
