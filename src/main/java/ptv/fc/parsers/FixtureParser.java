/*
 * Turns an XML fixtures string into a list of FixtureDataItem objects, one for each "match"
 * element, with every field copied from that element's attributes. A caller builds it with the XML
 * and checks isFeedParsable(). It must then call init() before parse(), because init() creates the
 * list that parse() appends to. parse() walks the document with an XmlPullParser and hands each
 * match start tag to getMatchDetails(). It returns the shared list, or null if the XML could not
 * be read.
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.FixtureDataItem;
import ptv.lib.interfaces.IBaseParser;

public class FixtureParser implements IBaseParser {
	/**
	 * Created by init() and filled by parse(). It stays null until init() runs, and parse() sets
	 * it back to null on a read error.
	 */
	private ArrayList<FixtureDataItem> mMatchesList = null;

	/**
	 * Attribute names read from each match element. None is required: a missing attribute leaves
	 * null in that field.
	 */
	private final String ATTR_ID = "id";
	private final String ATTR_STATUS = "status";
	private final String ATTR_MATCH_TIME = "matchTime";
	private final String TAG_MATCH = "match";

	private final String ATTR_MATCHTIIME_MILLIS = "matchTimeMs";
	private final String ATTR_HOME_TEAM_ID = "homeTeamId";

	private final String ATTR_HOME_TEAM_NAME = "homeTeamName";
	private final String ATTR_VENUE = "venue";
	private final String ATTR_AWAY_TEAM_ID = "awayTeamId";

	private final String ATTR_AWAY_TEAM_NAME = "awayTeamName";
	private final String ATTR_HOME_TEAM_SCORE = "homeTeamScore";
	private final String ATTR_AWAY_TEAM_SCORE = "awayTeamScore";
	private final String ATTR_SEASON_CODE = "seasonCode";
	private final String ATTR_LOCATION = "location";
	private final String ATTR_ATTENDANCE = "attendance";
	private final String ATTR_COMPETITION = "competition";
	private final String ATTR_COMPETITION_ID = "competitionId";
	private final String ATTR_STAGE = "stage";
	private final String ATTR_ORG_FEED_STATUS = "origFeedStatus";
	private final String ATTR_MATCH_LIVE_STATS = "matchLiveStats";
	private final String ATTR_HOME_PENALTY_SCORE = "homeTeamPenaltyScore";
	private final String ATTR_AWAY_PENALTY_SCORE = "awayTeamPenaltyScore";
	private final String ATTR_COMPETITION_NAME = "competitionName";

	private final String ATTR_MATCH_LIVE_PATH = "matchLivePath";

	private String mDataToParse = null;

	public FixtureParser(String xmlToParse) {
		mDataToParse = xmlToParse;
	}

	@Override
	public boolean isFeedParsable() {
		boolean retVal = false;
		// Only null and the empty string are rejected, so a string of nothing but spaces is still
		// accepted here.
		if (mDataToParse != null && mDataToParse.length() > 0) {
			retVal = true;
		}
		return retVal;
	}

	@Override
	public void init() {
		// Each call replaces the list, so items from an earlier parse() are dropped only when
		// init() is called again.
		mMatchesList = new ArrayList<FixtureDataItem>();
	}

	@Override
	public Object parse() {
		try {
			FixtureDataItem fixtureItem;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespace processing on, getName() returns the local element name, so a
			// prefixed match tag still equals "match".
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			int eventType = xpp.getEventType();
			xpp.setInput(new StringReader(mDataToParse));

			// Only start tags named "match" are acted on. Other elements, text and end tags fall
			// to the default branch and are skipped.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (xpp.getName().equals(TAG_MATCH)) {
						fixtureItem = getMatchDetails(xpp);
						if (fixtureItem != null) {
							mMatchesList.add(fixtureItem);
						}
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			Log.i("FCT", "Exception in FixtureParser::parse() "
					+ e.getMessage());
			// Any items added before the failure are discarded, so the caller gets null rather
			// than a partial list.
			mMatchesList = null;
		} catch (IOException e) {
			Log.i("FCT", "Exception in FixtureParser::parse() "
					+ e.getMessage());
			mMatchesList = null;
		}
		return mMatchesList;
	}

	/**
	 * Builds one item from the attributes of the current start tag without moving the parser. Each
	 * value is passed on exactly as read, untrimmed, and is null where the attribute is absent.
	 * For example, <match id="7" homeTeamScore="2"/> yields match id "7", home score "2" and null
	 * in every other field.
	 */
	private FixtureDataItem getMatchDetails(XmlPullParser xpp) {
		FixtureDataItem tempItem = new FixtureDataItem();
		tempItem.setMatchId(xpp.getAttributeValue(null, ATTR_ID));
		tempItem.setMatchTime(xpp.getAttributeValue(null, ATTR_MATCH_TIME));
		tempItem.setDateMilis(xpp.getAttributeValue(null, ATTR_MATCHTIIME_MILLIS));
		tempItem.setVenue(xpp.getAttributeValue(null, ATTR_VENUE));

		tempItem.setHomeClubId(xpp.getAttributeValue(null, ATTR_HOME_TEAM_ID));
		tempItem.setHomeClubName(xpp.getAttributeValue(null, ATTR_HOME_TEAM_NAME));

		tempItem.setAwayClubId(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_ID));
		tempItem.setAwayClubName(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_NAME));

		tempItem.setHomeTeamScore(xpp.getAttributeValue(null, ATTR_HOME_TEAM_SCORE));
		tempItem.setAwayTeamScore(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_SCORE));

		tempItem.setSeasonCode(xpp.getAttributeValue(null, ATTR_SEASON_CODE));

		tempItem.setCompetitionId(xpp.getAttributeValue(null, ATTR_COMPETITION_ID));

		tempItem.setCompetition(xpp.getAttributeValue(null, ATTR_COMPETITION));

		tempItem.setStage(xpp.getAttributeValue(null, ATTR_STAGE));

		tempItem.setmCompetitionName(xpp.getAttributeValue(null, ATTR_COMPETITION_NAME));

		tempItem.setAttendance(xpp.getAttributeValue(null, ATTR_ATTENDANCE));

		tempItem.setStatus(xpp.getAttributeValue(null, ATTR_STATUS));

		tempItem.setLocation(xpp.getAttributeValue(null, ATTR_LOCATION));

		tempItem.setOrgFeedStatus(xpp.getAttributeValue(null, ATTR_ORG_FEED_STATUS));
		tempItem.setMatchLiveStats(xpp.getAttributeValue(null, ATTR_MATCH_LIVE_STATS));
		tempItem.setmMatchLivePath(xpp.getAttributeValue(null, ATTR_MATCH_LIVE_PATH));
		tempItem.setHomeTeamPenaltyScore(xpp.getAttributeValue(null, ATTR_HOME_PENALTY_SCORE));
		tempItem.setAwayTeamPenaltyScore(xpp.getAttributeValue(null, ATTR_AWAY_PENALTY_SCORE));

		return tempItem;
	}

	/**
	 * Does nothing; the list comes only from the no-argument init().
	 */
	@Override
	public void init(Object obj) {
	}
}
