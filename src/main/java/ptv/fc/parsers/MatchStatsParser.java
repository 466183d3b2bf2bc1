/*
 * Turns an XML match feed into a MatchStatsDetails. The match element's attributes fill the
 * details directly, while each goal, shot, booking, foul, corner, offside, save or dismissal
 * element adds to a home or away counter chosen by its team attribute. init must be called before
 * parse, because init creates the details object and the two goal lists that parse fills. parse
 * walks the document once with a pull parser, then copies every counter, both card tables and both
 * goal lists into the details object and returns it.
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.GoalItem;
import ptv.fc.model.MatchStatsDetails;
import ptv.lib.interfaces.IBaseParser;
import ptv.lib.utils.InputValidator;

public class MatchStatsParser implements IBaseParser 
{
	/**
	 * Possession is not counted from events; fillMatchDetails sets these two from the match
	 * element's percentage attributes.
	 */
	private int mHomePossession = 0;
	private int mAwayPossession = 0;
	/**
	 * Per-team event counters, zero when the object is built and raised by one for each matching
	 * event element in parse.
	 */
	private int mHomeShotsOnTarget = 0;
	private int mAwayShotsOnTarget = 0;
	private int mHomeShotsOffTarget =0 ;
	private int mAwayShotsOffTarget = 0;
	private int mHomeFouls = 0;
	private int mAwayFouls = 0;
	private int mHomeYellowCards = 0;
	private int mAwayYellowCards = 0;
	private int mHomeRedCards = 0;
	private int mAwayRedCards = 0;
	private int mHomeOffSides = 0;
	private int mAwayOffSides = 0;
	private int mHomeCorners = 0;
	private int mAwayCorners = 0;
	private int mHomeSaves = 0;
	private int mAwaySaves = 0;
	
	private int mHomeGoals = 0;
	private int mAwayGoals = 0;
	
	/**
	 * Created by init and null until then; parse and fillMatchDetails both write into it.
	 */
	private MatchStatsDetails mMatchStatsDetails = null;
	private ArrayList<GoalItem> mHomeGoalList  = null;
	private ArrayList<GoalItem> mAwayGoalList = null;

	private final String TAG_MATCH = "match";
	
	private final String TAG_GOAL = "goal";
	private final String TAG_SHOT = "shot";
	private final String TAG_BOOKING = "booking";
	private final String TAG_FOUL = "foul";
	private final String TAG_CORNER = "corner";
	private final String TAG_OFFSIDE = "offside";
	private final String TAG_SAVE = "save";
	private final String TAG_DISMISSAL = "dismissal";
	
	private final String ATTR_ID = "id";
	private final String ATTR_PLAYER_ID = "playerId";
	private final String ATTR_SECONDS_INTO_MATCH = "secondsIntoMatch";
	private final String ATTR_PLAYER_FIRST_NAME = "firstName";
	private final String ATTR_PLAYER_LAST_NAME = "lastName";
	private final String ATTR_GOAL_TYPE = "goalType";
	
	private final String ATTR_HOME_TEAM = "homeTeam";
	private final String ATTR_AWAY_TEAM = "awayTeam";
	private final String ATTR_HOME_TEAM_LOGO = "homeTeamLogo";
	private final String ATTR_AWAY_TEAM_LOGO = "awayTeamLogo";
	private final String ATTR_HOME_TEAM_SCORE = "homeTeamScore";
	private final String ATTR_AWAY_TEAM_SCORE = "awayTeamScore";
	private final String ATTR_HOME_TEAM_ID = "homeTeamId";
	private final String ATTR_AWAY_TEAM_ID = "awayTeamId";
	private final String ATTR_HOME_TEAM_URL = "homeTeamUrl";
	private final String ATTR_AWAY_TEAM_URL = "awayTeamUrl";
	private final String ATTR_HOME_TEAM_RADIO = "homeTeamRadio";
	private final String ATTR_AWAY_TEAM_RADIO = "awayTeamRadio";
	private final String ATTR_HOME_TEAM_SHORT_NAME = "homeTeamShortName";
	private final String ATTR_AWAY_TEAM_SHORT_NAME = "awayTeamShortName";
	private final String ATTR_HOME_POSSESSION_PERCENTAGE = "homePossessionPercentage";
	private final String ATTR_AWAY_POSSESSION_PERCENTAGE = "awayPossessionPercentage";
	private final String ATTR_STATUS = "status";
	private final String ATTR_HT_SCORE = "htScore";
	private final String ATTR_FT_SCRORE = "ftScore";
	private final String ATTR_AET_SCORE = "aetScore";
	private final String ATTR_DATE = "date";
	private final String ATTR_DATE_MILLIS = "dateMilis";
	private final String ATTR_IS_FINISHED = "isFinished";
	private final String ATTR_KO = "ko";
	private final String ATTR_VENUE = "venue";
	private final String ATTR_COMPETITION = "competition";
	private final String ATTR_ATTENDANCE = "attendance";
	private final String ATTR_REFEREE = "referee";
	private final String ATTR_FT = "ft";
	private final String ATTR_TEAM = "team";
	private final String ATTR_SHOT_ON_TARGET = "shotOntarget";
	
	/**
	 * Compared with equalsIgnoreCase, so team="h" counts as home; a missing team or any other
	 * value leaves every counter for that event unchanged.
	 */
	private final String HOME_TEAM = "H";
	private final String AWAY_TEAM = "A";

	public MatchStatsParser (String xmlToParse)
	{
		mDataToParse = xmlToParse;
	}
	
	/**
	 * Map a player id to the secondsIntoMatch of their booking or dismissal. Since the key is the
	 * player id, a later entry for the same player replaces the earlier time while the team
	 * counter still rises: bookings for player 7 at 600 and 3000 give a yellow count of 2 but one
	 * map entry holding "3000".
	 */
	private Hashtable<String, String> mYellowCards = new Hashtable<String, String>();
	private Hashtable<String, String> mRedCards = new Hashtable<String, String>();

	/**
	 * True for any non-null string with at least one character, so input made only of spaces still
	 * counts as parsable.
	 */
	@Override
	public boolean isFeedParsable ()
	{
		boolean retVal = false;

		if (mDataToParse != null && mDataToParse.length() > 0)
		{
			retVal = true;
		}

		return retVal;
	}
	
	/**
	 * Replaces the details object and both goal lists; the counters and card tables are not
	 * touched here and keep whatever earlier parse calls added.
	 */
	@Override
	public void init()
	{
		mMatchStatsDetails = new MatchStatsDetails();
		mHomeGoalList  = new ArrayList<GoalItem>();
		mAwayGoalList = new ArrayList<GoalItem>();
	}

	@Override
	public Object parse ()
	{
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			
			XmlPullParser xpp = factory.newPullParser(); 

			int eventType = xpp.getEventType();  
			xpp.setInput(new StringReader (mDataToParse));
			
			// tagName keeps its last value across iterations, but only START_TAG events act on it.
			String tagName = "";
			String attrName = "";
			
			while(eventType != XmlPullParser.END_DOCUMENT) 
			{ 
				switch(eventType) 
				{ 
					case XmlPullParser.START_TAG:
						tagName = xpp.getName();
						// Each start tag takes at most one branch; elements with other names, and
						// all text content, are passed over.
						if (tagName.equals(TAG_MATCH))
						{
							fillMatchDetails (xpp);							
						}
						else if (tagName.equals(TAG_BOOKING))
						{
							attrName = xpp.getAttributeValue(null, ATTR_TEAM);
							String playerId = xpp.getAttributeValue(null, ATTR_PLAYER_ID);
							String secIntoMatch = xpp.getAttributeValue(null, ATTR_SECONDS_INTO_MATCH);
							
							if ( attrName != null && attrName.equalsIgnoreCase(HOME_TEAM) )
								mHomeYellowCards++;
							else if ( attrName != null && attrName.equalsIgnoreCase(AWAY_TEAM) )
								mAwayYellowCards++;
							
							// A booking is put in the table only when both player id and time are
							// present, while the count above rises either way.
							if (InputValidator.isValidString(playerId) && InputValidator.isValidString(secIntoMatch) )
							{
								mYellowCards.put(playerId, secIntoMatch);
							}
						}
						else if ( tagName.equals(TAG_CORNER))
						{
							attrName = xpp.getAttributeValue(null, ATTR_TEAM);
							
							if (attrName != null && attrName.equalsIgnoreCase(HOME_TEAM)) 							
								mHomeCorners++;
							else if (attrName != null && attrName.equalsIgnoreCase(AWAY_TEAM))
								mAwayCorners++;
						}
						else if ( tagName.equals(TAG_DISMISSAL))
						{
							attrName = xpp.getAttributeValue(null, ATTR_TEAM);
							String playerId = xpp.getAttributeValue(null, ATTR_PLAYER_ID);
							String secIntoMatch = xpp.getAttributeValue(null, ATTR_SECONDS_INTO_MATCH);
							if ( attrName != null && attrName.equalsIgnoreCase(HOME_TEAM) )
								mHomeRedCards++;
							else if ( attrName != null && attrName.equalsIgnoreCase(AWAY_TEAM) )
								mAwayRedCards++;
							
							// Same rule as bookings: the red-card count rises for H or A even when
							// player id or time is missing, but only complete entries reach the
							// table.
							if (InputValidator.isValidString(playerId) && InputValidator.isValidString(secIntoMatch) )
							{
								mRedCards.put(playerId, secIntoMatch);
							}
						}
						else if ( tagName.equals(TAG_FOUL) )
						{
							attrName = xpp.getAttributeValue(null, ATTR_TEAM);
							if ( attrName != null && attrName.equalsIgnoreCase(HOME_TEAM) )
								mHomeFouls++;
							else if ( attrName != null && attrName.equalsIgnoreCase(AWAY_TEAM) )
								mAwayFouls++;
						}
						else if ( tagName.equals(TAG_GOAL) )
						{
							attrName = xpp.getAttributeValue(null, ATTR_TEAM);
							
							// The goal is built before the team is checked; if team is neither H
							// nor A it is dropped and no goal is counted or listed.
							GoalItem tmpGoal = new GoalItem();
							
							tmpGoal.setFirstName(xpp.getAttributeValue(null, ATTR_PLAYER_FIRST_NAME));
							tmpGoal.setLastName(xpp.getAttributeValue(null, ATTR_PLAYER_LAST_NAME));
							// Stored as the raw secondsIntoMatch string, with no conversion to
							// minutes.
							tmpGoal.setGoalTime(xpp.getAttributeValue(null, ATTR_SECONDS_INTO_MATCH));
							tmpGoal.setGoalType(xpp.getAttributeValue(null, ATTR_GOAL_TYPE));
							tmpGoal.setPlayerId(xpp.getAttributeValue(null, ATTR_PLAYER_ID));
							
							if (attrName != null && attrName.equalsIgnoreCase(HOME_TEAM))
							{
								mHomeGoals++;								
								mHomeGoalList.add(tmpGoal);		
								
							}
							else if (attrName != null && attrName.equalsIgnoreCase(AWAY_TEAM))
							{
								 mAwayGoals++;
								 mAwayGoalList.add(tmpGoal);
							}
						}
						else if ( tagName != null && tagName.equals(TAG_OFFSIDE))
						{
							attrName = xpp.getAttributeValue(null, ATTR_TEAM);
							
							if (attrName != null && attrName.equalsIgnoreCase(HOME_TEAM))
								mHomeOffSides++;
							else if (attrName != null && attrName.equalsIgnoreCase(AWAY_TEAM))
								mAwayOffSides++;
						}
						else if ( tagName != null && tagName.equals(TAG_SAVE))
						{
							attrName = xpp.getAttributeValue(null, ATTR_TEAM);
							
							if (attrName != null && attrName.equalsIgnoreCase(HOME_TEAM))
								mHomeSaves++;
							else if (attrName != null && attrName.equalsIgnoreCase(AWAY_TEAM))
								mAwaySaves++;
						}
						else if ( tagName.equals(TAG_SHOT) )
						{							
							attrName = xpp.getAttributeValue(null, ATTR_TEAM);
							// Boolean.parseBoolean gives true only for "true" in any letter case,
							// so shotOntarget="TRUE" from team H raises mHomeShotsOnTarget, while
							// a missing value or "1" counts as off target.
							boolean isShotOnTarget = Boolean.parseBoolean(xpp.getAttributeValue(null, ATTR_SHOT_ON_TARGET));
							
							if (attrName != null && attrName.equalsIgnoreCase(HOME_TEAM))
							{
								if (isShotOnTarget)
									mHomeShotsOnTarget++;								
								else 
									mHomeShotsOffTarget++;								
							}
							else if (attrName != null && attrName.equalsIgnoreCase(AWAY_TEAM))
							{
								if (isShotOnTarget)
									mAwayShotsOnTarget++;								
								else 
									mAwayShotsOffTarget++;
							}
						}
						break;
						
					// Only records the closing name; nothing is counted or ended on a closing tag.
					case XmlPullParser.END_TAG: 
						tagName = xpp.getName();
						break;
					} 
				eventType = xpp.next(); 
			}
		}
		catch (XmlPullParserException exception)
		{
			// On a parse error the loop stops but execution falls through to the copying below, so
			// the result holds the counts gathered up to that point rather than null.
			Log.i("FCT" , "Exception in MatchStatsParser::parse()  : "+exception.getMessage());
		}
		catch (IOException exception)
		{
			Log.i("FCT" , "Exception in MatchStatsParser::parse() "+exception.getMessage());		
		}
		
		// Runs whether or not parsing finished, and needs init to have created mMatchStatsDetails.
		mMatchStatsDetails.setHomePossession(mHomePossession);
		mMatchStatsDetails.setAwayPossession(mAwayPossession);
		mMatchStatsDetails.setHomeShotsOnTarget(mHomeShotsOnTarget);  
		mMatchStatsDetails.setAwayShotsOnTarget(mAwayShotsOnTarget);
		mMatchStatsDetails.setHomeShotsOffTarget(mHomeShotsOffTarget);
		mMatchStatsDetails.setAwayShotsOffTarget(mAwayShotsOffTarget);
		mMatchStatsDetails.setHomeFouls(mHomeFouls);
		mMatchStatsDetails.setAwayFouls(mAwayFouls);
		mMatchStatsDetails.setHomeYellowCards(mHomeYellowCards);
		mMatchStatsDetails.setAwayYellowCards(mAwayYellowCards); 
		mMatchStatsDetails.setHomeRedCards(mHomeRedCards);
		mMatchStatsDetails.setAwayRedCards(mAwayRedCards);  
		mMatchStatsDetails.setHomeOffsides(mHomeOffSides);
		mMatchStatsDetails.setAwayOffsides(mAwayOffSides);	 
		mMatchStatsDetails.setHomeCorners(mHomeCorners);
		mMatchStatsDetails.setAwayCorners(mAwayCorners);		 
		
		mMatchStatsDetails.setHomeSaves(mHomeSaves);
		
		mMatchStatsDetails.setAwaySaves(mAwaySaves);
		
		
		// Both tables are handed over as they are, with entries for home and away players mixed in
		// one map each.
		mMatchStatsDetails.setYellowCards(mYellowCards);
		mMatchStatsDetails.setRedCards(mRedCards);
				
		mMatchStatsDetails.setHomeGoalList(mHomeGoalList);
		mMatchStatsDetails.setAwayGoalList(mAwayGoalList);
		
		return mMatchStatsDetails;
	}
	
	/**
	 * Set by the constructor; isFeedParsable checks it and parse reads it as the whole document.
	 */
	private String mDataToParse;
	
	/**
	 * Copies the match element's attributes into the details as strings; an absent attribute
	 * passes null to its setter, and isFinished becomes true only when it reads "true" in any
	 * case. The possession percentages are set twice: as raw strings through the percentage
	 * setters here, and as rounded whole numbers that parse later passes to setHomePossession and
	 * setAwayPossession.
	 */
	private void fillMatchDetails(XmlPullParser xpp)
	{
		mMatchStatsDetails.setId(xpp.getAttributeValue(null, ATTR_ID));
		mMatchStatsDetails.setHomeTeam(xpp.getAttributeValue(null, ATTR_HOME_TEAM));
		mMatchStatsDetails.setAwayTeam(xpp.getAttributeValue(null, ATTR_AWAY_TEAM));
		mMatchStatsDetails.setHomeTeamScore(xpp.getAttributeValue(null, ATTR_HOME_TEAM_SCORE));
		mMatchStatsDetails.setAwayTeamScore(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_SCORE));
		mMatchStatsDetails.setHomeTeamLogo(xpp.getAttributeValue(null, ATTR_HOME_TEAM_LOGO));
		mMatchStatsDetails.setAwayTeamLogo(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_LOGO));
		mMatchStatsDetails.setHomeTeamId(xpp.getAttributeValue(null, ATTR_HOME_TEAM_ID));
		mMatchStatsDetails.setAwayTeamId(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_ID));
		mMatchStatsDetails.setHomeTeamShortName(xpp.getAttributeValue(null, ATTR_HOME_TEAM_SHORT_NAME));
		mMatchStatsDetails.setAwayTeamShortName(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_SHORT_NAME));
		mMatchStatsDetails.setHomePossessionPercentage(xpp.getAttributeValue(null, ATTR_HOME_POSSESSION_PERCENTAGE));
		mMatchStatsDetails.setAwayPossessionPercentage(xpp.getAttributeValue(null, ATTR_AWAY_POSSESSION_PERCENTAGE));
		mMatchStatsDetails.setStatus(xpp.getAttributeValue(null, ATTR_STATUS));
		mMatchStatsDetails.setHtScore(xpp.getAttributeValue(null, ATTR_HT_SCORE));
		mMatchStatsDetails.setFtScore(xpp.getAttributeValue(null, ATTR_FT_SCRORE));
		mMatchStatsDetails.setAetScore(xpp.getAttributeValue(null, ATTR_AET_SCORE));
		mMatchStatsDetails.setDateMilis(xpp.getAttributeValue(null, ATTR_DATE_MILLIS));
		mMatchStatsDetails.setFinished(Boolean.parseBoolean(xpp.getAttributeValue(null, ATTR_IS_FINISHED)));
		mMatchStatsDetails.setKo(xpp.getAttributeValue(null, ATTR_KO));
		mMatchStatsDetails.setVenue(xpp.getAttributeValue(null, ATTR_VENUE));
		mMatchStatsDetails.setCompetition(xpp.getAttributeValue(null, ATTR_COMPETITION));
		mMatchStatsDetails.setAttendance(xpp.getAttributeValue(null, ATTR_ATTENDANCE));
		mMatchStatsDetails.setReferee(xpp.getAttributeValue(null, ATTR_REFEREE));
		mMatchStatsDetails.setFt(xpp.getAttributeValue(null, ATTR_FT));
		
		
		mMatchStatsDetails.setHomeTeamURL(xpp.getAttributeValue(null, ATTR_HOME_TEAM_URL));
		mMatchStatsDetails.setAwayTeamURL(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_URL));
		mMatchStatsDetails.setHomeTeamRadio(xpp.getAttributeValue(null, ATTR_HOME_TEAM_RADIO));
		mMatchStatsDetails.setAwayTeamRadio(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_RADIO));
		mMatchStatsDetails.setDate(xpp.getAttributeValue(null, ATTR_DATE));
		String home_poss_perc = xpp.getAttributeValue(null, ATTR_HOME_POSSESSION_PERCENTAGE);
		
		// A value such as "55", " 55" or "55.5" is read as a number, with surrounding spaces
		// ignored, and rounded to a whole percentage.
		if (home_poss_perc  != null  && home_poss_perc.trim().length() > 0)
			mHomePossession = (int) Math.round(Double.parseDouble(home_poss_perc));
		
		// A value that is not a number, such as "n/a", makes parseDouble throw
		// NumberFormatException, which is unchecked and not caught by either catch block in parse,
		// so it leaves parse.
		String away_poss_perc = xpp.getAttributeValue(null, ATTR_AWAY_POSSESSION_PERCENTAGE);
		
		if (away_poss_perc != null && away_poss_perc.trim().length() > 0)
			mAwayPossession = (int) Math.round(Double.parseDouble(away_poss_perc));
	}

	/**
	 * Does nothing with its argument; init() is the one that prepares the state parse needs.
	 */
	@Override
	public void init(Object obj) 
	{
		
	}
}
