/*
 * Turns a line-ups XML string into one TeamLineUpsDetails. The match element's attributes fill the
 * match fields, and each player element becomes a TeamLineUpsPlayerDetails handed to that object
 * along with its team side and substitute flag. Callers check isFeedParsable, call init to create
 * the result object, and then call parse, which walks the document with a pull parser. The team
 * side lives in a field set by hometeam and awayteam start tags, so each player is assigned to the
 * last team tag opened before it. XML and IO errors are logged, and whatever was filled up to that
 * point is still returned.
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.TeamLineUpsDetails;
import ptv.fc.model.TeamLineUpsPlayerDetails;
import ptv.lib.interfaces.IBaseParser;

/**
 * Each instance is bound to the one input string given at construction and keeps its result object
 * and team-side flag between calls.
 */
public class TeamLineUpsParser implements IBaseParser {
    private String mDataToParse;
    /**
     * Created only by init(). Both parse and fillMatchDetails write into it without a null check,
     * so if init has not run, the first match or player tag throws a NullPointerException that the
     * catch blocks do not handle.
     */
    private TeamLineUpsDetails mTeamLineUpsDetails = null;

    // Nested tags
    private final String TAG_MATCH                          = "match";
    private final String TAG_HOME_TEAM                      = "hometeam";
    private final String TAG_AWAY_TEAM                      = "awayteam";
    private final String TAG_PLAYER                         = "player";

    //Attributes
    private final String ATTR_ID                            = "id";
    private final String ATTR_PA_ID                         = "paId";
    private final String ATTR_HOME_TEAM                     = "homeTeam";
    private final String ATTR_AWAY_TEAM                     = "awayTeam";
    private final String ATTR_HOME_TEAM_SCORE               = "homeTeamScore";
    private final String ATTR_AWAY_TEAM_SCORE               = "awayTeamScore";
    private final String ATTR_HOME_TEAM_LOGO                = "homeTeamLogo";
    private final String ATTR_AWAY_TEAM_LOGO                = "awayTeamLogo";
    private final String ATTR_HOME_TEAM_ID                  = "homeTeamId";
    private final String ATTR_AWAY_TEAM_ID                  = "awayTeamId";
    private final String ATTR_PA_HOME_TEAM_ID               = "paHomeTeamId";
    private final String ATTR_PA_AWAY_TEAM_ID               = "paAwayTeamId";
    private final String ATTR_HOME_TEAM_SHORT_NAME          = "homeTeamShortName";
    private final String ATTR_AWAY_TEAM_SHORT_NAME          = "awayTeamShortName";
    private final String ATTR_HOME_POSSESSION_PERCENTAGE    = "homePossessionPercentage";
    private final String ATTR_AWAY_POSSESSION_PERCENTAGE    = "awayPossessionPercentage";
    private final String ATTR_STATUS                        = "status";
    private final String ATTR_HT_SCORE                      = "htScore";
    private final String ATTR_FT_SCRORE                     = "ftScore";
    private final String ATTR_AET_SCORE                     = "aetScore";
    private final String ATTR_DATE_MILLIS                   = "dateMilis";
    private final String ATTR_IS_FINISHED                   = "isFinished";
    private final String ATTR_KO                            = "ko";
    private final String ATTR_VENUE                         = "venue";
    private final String ATTR_COMPETITION                   = "competition";
    private final String ATTR_ATTENDANCE                    = "attendance";
    private final String ATTR_REFEREE                       = "referee";
    private final String ATTR_FT                            = "ft";

    //Player attributes
    private final String ATTR_PA_PLAYER_ID                  = "paPlayerId";
    private final String ATTR_FIRST_NAME                    = "firstName";
    private final String ATTR_LAST_NAME                     = "lastName";
    private final String ATTR_START_POS                     = "startPos";
    private final String ATTR_SHIRT_NUM                     = "shirtNum";
    private final String ATTR_SUBSTITUTE                    = "substitute";
    private final String ATTR_OFF                           = "off";
    private final String ATTR_ON                            = "on";

    /**
     * Starts false, so player tags that come before any hometeam or awayteam tag count as away
     * players. It changes only at those start tags, is never reset at end tags, and keeps its
     * value across parse calls on the same instance.
     */
    private boolean isHomeTeamChild = false;

    public TeamLineUpsParser(String xmlToParse) {
        mDataToParse = xmlToParse;
    }

    /**
     * Interface's method inherited
     */
    @Override
    public boolean isFeedParsable() {
        // Only a null or zero-length string is rejected; whitespace-only or malformed XML still
        // returns true and fails later inside parse.
        boolean retVal = false;

        if (mDataToParse != null && mDataToParse.length() > 0) {
            retVal = true;
        }

        return retVal;
    }

    @Override
    public void init() {
        // Each call replaces the result object, so running init between parse calls starts clean;
        // without it, a second parse writes into the same object as the first.
        mTeamLineUpsDetails = new TeamLineUpsDetails();
    }

    @Override
    public Object parse() {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            int eventType = xpp.getEventType();

            // The reader is built from the whole stored string on every parse call, so parsing
            // always starts from the document's beginning.
            xpp.setInput(new StringReader(mDataToParse));
            TeamLineUpsPlayerDetails tempPlayerDetails = null;

            // Events are pulled one at a time; only START_TAG events carry data here, and text,
            // end tags and other events are simply stepped over.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        if (tagName.equals(TAG_MATCH)) {
                            fillMatchDetails(xpp);
                        } else if(tagName.equals(TAG_HOME_TEAM)) {
                            // The team tags themselves carry no data; they only switch the side
                            // used for the players that follow.
                            isHomeTeamChild = true;
                        } else if(tagName.equals(TAG_AWAY_TEAM)) {
                            isHomeTeamChild = false;
                        } else if(tagName.equals(TAG_PLAYER)) {
                            tempPlayerDetails = getPlayerDetails(xpp);
                            if(tempPlayerDetails != null) {
                                // Side and bench status are passed separately, and the bench
                                // status is read from the player's own substitute attribute.
                                mTeamLineUpsDetails.updatePlayerDetails(tempPlayerDetails,
                                        isHomeTeamChild, tempPlayerDetails.isSubstitute());
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tagName = xpp.getName();
                        break;
                }

                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            Log.i("FCT", "Exception in TeamLineUpsParser::parse() " + e.getMessage());
        } catch (IOException e) {
            Log.i("FCT", "Exception in TeamLineUpsParser::parse() " + e.getMessage());
        }

        return mTeamLineUpsDetails;
    }

    /**
     * Does nothing; input arrives only through the constructor.
     */
    @Override
    public void init(Object obj) {

    }

    /**
     * Copies the match tag's attributes one to one, and each absent attribute passes null to its
     * setter. isFinished is the exception: Boolean.parseBoolean turns null or any text other than
     * "true" (in any case) into false. A second match tag would overwrite these values.
     */
    private void fillMatchDetails(XmlPullParser xpp) {
        mTeamLineUpsDetails.setId(xpp.getAttributeValue(null, ATTR_ID));
        mTeamLineUpsDetails.setPaId(xpp.getAttributeValue(null, ATTR_PA_ID));
        mTeamLineUpsDetails.setHomeTeam(xpp.getAttributeValue(null, ATTR_HOME_TEAM));
        mTeamLineUpsDetails.setAwayTeam(xpp.getAttributeValue(null, ATTR_AWAY_TEAM));
        mTeamLineUpsDetails.setHomeTeamScore(xpp.getAttributeValue(null, ATTR_HOME_TEAM_SCORE));
        mTeamLineUpsDetails.setAwayTeamScore(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_SCORE));
        mTeamLineUpsDetails.setHomeTeamLogo(xpp.getAttributeValue(null, ATTR_HOME_TEAM_LOGO));
        mTeamLineUpsDetails.setAwayTeamLogo(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_LOGO));
        mTeamLineUpsDetails.setHomeTeamId(xpp.getAttributeValue(null, ATTR_HOME_TEAM_ID));
        mTeamLineUpsDetails.setAwayTeamId(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_ID));
        mTeamLineUpsDetails.setPaHomeTeamId(xpp.getAttributeValue(null, ATTR_PA_HOME_TEAM_ID));
        mTeamLineUpsDetails.setPaAwayTeamId(xpp.getAttributeValue(null, ATTR_PA_AWAY_TEAM_ID));
        mTeamLineUpsDetails.setHomeTeamShortName(xpp.getAttributeValue(null,
                ATTR_HOME_TEAM_SHORT_NAME));
        mTeamLineUpsDetails.setAwayTeamShortName(xpp.getAttributeValue(null,
                ATTR_AWAY_TEAM_SHORT_NAME));
        mTeamLineUpsDetails.setHomePossessionPercentage(xpp.getAttributeValue(null,
                ATTR_HOME_POSSESSION_PERCENTAGE));
        mTeamLineUpsDetails.setAwayPossessionPercentage(xpp.getAttributeValue(null,
                ATTR_AWAY_POSSESSION_PERCENTAGE));
        mTeamLineUpsDetails.setStatus(xpp.getAttributeValue(null, ATTR_STATUS));
        mTeamLineUpsDetails.setHtScore(xpp.getAttributeValue(null, ATTR_HT_SCORE));
        mTeamLineUpsDetails.setFtScore(xpp.getAttributeValue(null, ATTR_FT_SCRORE));
        mTeamLineUpsDetails.setAetScore(xpp.getAttributeValue(null, ATTR_AET_SCORE));
        mTeamLineUpsDetails.setDateMilis(xpp.getAttributeValue(null, ATTR_DATE_MILLIS));
        mTeamLineUpsDetails.setFinished(Boolean.parseBoolean(xpp.getAttributeValue(null,
                ATTR_IS_FINISHED)));
        mTeamLineUpsDetails.setKo(xpp.getAttributeValue(null, ATTR_KO));
        mTeamLineUpsDetails.setVenue(xpp.getAttributeValue(null, ATTR_VENUE));
        mTeamLineUpsDetails.setCompetition(xpp.getAttributeValue(null, ATTR_COMPETITION));
        mTeamLineUpsDetails.setAttendance(xpp.getAttributeValue(null, ATTR_ATTENDANCE));
        mTeamLineUpsDetails.setReferee(xpp.getAttributeValue(null, ATTR_REFEREE));
        mTeamLineUpsDetails.setFt(xpp.getAttributeValue(null, ATTR_FT));
    }

    /**
     * Builds a fresh player object from the current player start tag. It must be called while the
     * parser is still on that tag, because attribute lookups only apply to the current start tag.
     */
    private TeamLineUpsPlayerDetails getPlayerDetails(XmlPullParser xpp) {

        TeamLineUpsPlayerDetails tempPlayerDetails = new TeamLineUpsPlayerDetails();

        // Both values are read first so the fallback below can choose between them. For example,
        // on="60" off="75" stores "60", a tag with only off="75" stores "75", and a tag with
        // neither stores "".
        String onAttrValue = xpp.getAttributeValue(null, ATTR_ON);
        String offAttrValue = xpp.getAttributeValue(null, ATTR_OFF);

        // Set common player details
        tempPlayerDetails.setId(xpp.getAttributeValue(null, ATTR_ID));
        tempPlayerDetails.setFirstName(xpp.getAttributeValue(null, ATTR_FIRST_NAME));
        tempPlayerDetails.setLastName(xpp.getAttributeValue(null, ATTR_LAST_NAME));

        // "on" wins over "off"; neither present gives an empty value
        if (onAttrValue == null) {
            if (offAttrValue == null) {
                onAttrValue = "";
            } else {
                onAttrValue = offAttrValue;
            }
        }

        tempPlayerDetails.setOnOff(onAttrValue);
        tempPlayerDetails.setPaPlayerId(xpp.getAttributeValue(null, ATTR_PA_PLAYER_ID));
        tempPlayerDetails.setShirtNum(xpp.getAttributeValue(null, ATTR_SHIRT_NUM));
        tempPlayerDetails.setStartPos(xpp.getAttributeValue(null, ATTR_START_POS));
        // A missing substitute attribute, or any value other than "true", gives false.
        tempPlayerDetails.setSubstitute(Boolean.parseBoolean(xpp.getAttributeValue(null,
                ATTR_SUBSTITUTE)));

        return tempPlayerDetails;
    }

}
