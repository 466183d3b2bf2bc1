/*
 * Turns a text-commentary XML string into one TextCommentaryDetails. The match element fills the
 * match fields, and each textFeed element adds its text to an insertion-ordered map keyed by its
 * formattedTime attribute. Callers check isFeedParsable, call init to create the result and the
 * map, and then call parse. That call walks the document with a pull parser and attaches the map
 * to the result at the end. XML and IO errors are logged, and the entries gathered before the
 * error are still attached and returned.
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.TextCommentaryDetails;
import ptv.lib.interfaces.IBaseParser;

public class TextCommentaryParser implements IBaseParser {
    private String mDataToParse;
    /**
     * Created by init() together with the map; parse uses both without guards, so init has to run
     * before parse.
     */
    private TextCommentaryDetails mTextCommentaryDetails = null;
    /**
     * Insertion order follows document order. A repeated time gets trailing spaces to keep its
     * key apart (shown trimmed), so "45'" A then "45'" B gives "45'" = A and "45' " = B.
     */
    private LinkedHashMap<String, String> mCommentaryDetails = null;

    // Tags
    private final String TAG_TEXT_FEED                      = "textFeed";
    private final String TAG_MATCH                          = "match";

    //Attributes
    private final String ATTR_ID                            = "id";
    private final String ATTR_HOME_TEAM                     = "homeTeam";
    private final String ATTR_AWAY_TEAM                     = "awayTeam";
    private final String ATTR_HOME_TEAM_SCORE               = "homeTeamScore";
    private final String ATTR_AWAY_TEAM_SCORE               = "awayTeamScore";
    private final String ATTR_HOME_TEAM_ID                  = "homeTeamId";
    private final String ATTR_AWAY_TEAM_ID                  = "awayTeamId";
    private final String ATTR_HOME_TEAM_SHORT_NAME          = "homeTeamShortName";
    private final String ATTR_AWAY_TEAM_SHORT_NAME          = "awayTeamShortName";
    private final String ATTR_HOME_POSSESSION_PERCENTAGE    = "homePossessionPercentage";
    private final String ATTR_AWAY_POSSESSION_PERCENTAGE    = "awayPossessionPercentage";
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
    private final String ATTR_FORMATTED_TIME                = "formattedTime";

    public TextCommentaryParser(String xmlToParse) {
        mDataToParse = xmlToParse;
    }

    /**
     * Interface's method inherited
     */
    @Override
    public boolean isFeedParsable() {
        // Only a null or zero-length string is rejected; the XML itself is checked only when parse
        // runs.
        boolean retVal = false;

        if (mDataToParse != null && mDataToParse.length() > 0) {
            retVal = true;
        }

        return retVal;
    }

    @Override
    public void init() {
        mTextCommentaryDetails = new TextCommentaryDetails();
        // A new map on each init call; a parse without a fresh init adds to the old map, and the
        // space padding then keeps old and new entries with the same time apart.
        mCommentaryDetails = new LinkedHashMap<String, String>();
    }

    @Override
    public Object parse() {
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
                        if (tagName.equals(TAG_MATCH)) {
                            fillMatchDetails(xpp);
                        } else if(tagName.equals(TAG_TEXT_FEED)) {
                            String formattedTime = null;
                            String commentText = null;
                            // The attribute must be read before nextText, because nextText moves
                            // the parser off the start tag and attributes are only available on a
                            // start tag.
                            formattedTime = xpp.getAttributeValue(null, ATTR_FORMATTED_TIME);
                            // nextText returns the element's text and leaves the parser on its
                            // END_TAG, so the next() call at the bottom of the loop steps past the
                            // whole textFeed element. A textFeed that contains a child element
                            // makes nextText throw XmlPullParserException, which ends the walk.
                            commentText = xpp.nextText();

                            // A textFeed with a missing or empty formattedTime is dropped along
                            // with its text.
                            if(formattedTime != null && formattedTime.length() > 0) {
                                // Each repeat of a time tests one more trailing space, so a third
                                // "45'" is stored as "45'" followed by two spaces.
                                while (mCommentaryDetails.containsKey(formattedTime)) {
                                    formattedTime = formattedTime + " ";
                                }
                                mCommentaryDetails.put(formattedTime, commentText);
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
            // An error ends the walk, but the code below still attaches the entries gathered so
            // far.
            Log.i("FCT", "Exception in TextCommentaryParser::parse() " + e.getMessage());
        } catch (IOException e) {
            Log.i("FCT", "Exception in TextCommentaryParser::parse() " + e.getMessage());
        }

        // With init done, the map is attached even when it is empty or partial. Without init, the
        // result is null, and a document with no match or textFeed tag returns it unchanged.
        if(mCommentaryDetails != null) {
            mTextCommentaryDetails.setCommentaryDetails(mCommentaryDetails);
        }

        return mTextCommentaryDetails;
    }

    /**
     * Does nothing; input arrives only through the constructor.
     */
    @Override
    public void init(Object obj) {

    }

    /**
     * Copies the match tag's attributes one to one, and each absent attribute passes null to its
     * setter. isFinished is false unless its value is "true" in any case. A later match tag
     * overwrites these values.
     */
    private void fillMatchDetails(XmlPullParser xpp) {
        mTextCommentaryDetails.setId(xpp.getAttributeValue(null, ATTR_ID));
        mTextCommentaryDetails.setHomeTeam(xpp.getAttributeValue(null, ATTR_HOME_TEAM));
        mTextCommentaryDetails.setAwayTeam(xpp.getAttributeValue(null, ATTR_AWAY_TEAM));
        mTextCommentaryDetails.setHomeTeamScore(xpp.getAttributeValue(null, ATTR_HOME_TEAM_SCORE));
        mTextCommentaryDetails.setAwayTeamScore(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_SCORE));
        mTextCommentaryDetails.setHomeTeamId(xpp.getAttributeValue(null, ATTR_HOME_TEAM_ID));
        mTextCommentaryDetails.setAwayTeamId(xpp.getAttributeValue(null, ATTR_AWAY_TEAM_ID));
        mTextCommentaryDetails.setHomeTeamShortName(xpp.getAttributeValue(null,
                ATTR_HOME_TEAM_SHORT_NAME));
        mTextCommentaryDetails.setAwayTeamShortName(xpp.getAttributeValue(null,
                ATTR_AWAY_TEAM_SHORT_NAME));
        mTextCommentaryDetails.setHomePossessionPercentage(xpp.getAttributeValue(null,
                ATTR_HOME_POSSESSION_PERCENTAGE));
        mTextCommentaryDetails.setAwayPossessionPercentage(xpp.getAttributeValue(null,
                ATTR_AWAY_POSSESSION_PERCENTAGE));
        mTextCommentaryDetails.setHtScore(xpp.getAttributeValue(null, ATTR_HT_SCORE));
        mTextCommentaryDetails.setFtScore(xpp.getAttributeValue(null, ATTR_FT_SCRORE));
        mTextCommentaryDetails.setAetScore(xpp.getAttributeValue(null, ATTR_AET_SCORE));
        mTextCommentaryDetails.setDateMilis(xpp.getAttributeValue(null, ATTR_DATE_MILLIS));
        mTextCommentaryDetails.setFinished(Boolean.parseBoolean(xpp.getAttributeValue(null,
                ATTR_IS_FINISHED)));
        mTextCommentaryDetails.setKo(xpp.getAttributeValue(null, ATTR_KO));
        mTextCommentaryDetails.setVenue(xpp.getAttributeValue(null, ATTR_VENUE));
        mTextCommentaryDetails.setCompetition(xpp.getAttributeValue(null, ATTR_COMPETITION));
        mTextCommentaryDetails.setAttendance(xpp.getAttributeValue(null, ATTR_ATTENDANCE));
        mTextCommentaryDetails.setReferee(xpp.getAttributeValue(null, ATTR_REFEREE));
        mTextCommentaryDetails.setFt(xpp.getAttributeValue(null, ATTR_FT));
    }
}
