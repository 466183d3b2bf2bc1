/*
 * Turns a league-table XML feed into a LeagueZones object holding table rows and zone markers.
 * parse() walks the document once. Each tableEntry start tag becomes a LeagueTableItem built only
 * from its attributes, and each zone start tag adds its postn and postnType attributes to two
 * parallel lists. init() must run before parse(), because it creates the row list that parse()
 * adds to.
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.LeagueTableItem;
import ptv.fc.model.LeagueZones;
import ptv.lib.interfaces.IBaseParser;

public class LeagueTableParser implements IBaseParser{
	
	private String mDataToParse;
	
	/**
	 * Null until init(); parse() adds rows to it directly.
	 */
	private ArrayList<LeagueTableItem> mLeagueItemList = null;
	final private String TAG_LEAGUE_TABLE_ENTRY = "tableEntry";
	final private String ATTR_POSITION          = "postn";
	final private String ATTR_MATCHES_PLAYED    = "pld";
	final private String ATTR_WINS = "w";
	final private String ATTR_DRAWS             = "d";
	final private String ATTR_LOSSES            = "l";
	final private String ATTR_GOALS_DIFFERENCE  = "gd";
	final private String ATTR_POINTS            = "pts";
	final private String ATTR_TEAM_NAME         = "team";
	final private String ATTR_TEAM_ID           = "teamId";
	
	final private String TAG_ZONE               = "zone";
	final private String ATTR_POSTN             = "postn";
	final private String ATTR_POSTNTYPE         = "postnType";
	
	public LeagueTableParser(String strDataToParse){
		mDataToParse = strDataToParse;
	}

	@Override
	public boolean isFeedParsable() {
		boolean retVal = false;
		if(null != mDataToParse && mDataToParse.length() > 0){
			retVal = true;
		}
		return retVal;
	}

	@Override
	public void init() {
		// Each call starts a new empty row list, discarding rows from any earlier parse.
		mLeagueItemList = new ArrayList<LeagueTableItem>();
	}

	@Override
	public void init(Object serializableObject) {
		
	}

	@Override
	public Object parse() {
		
		// Parallel lists: index i of postn and of postnType come from the same zone element.
		// Absent attributes are added as null, so the two lists stay the same length.
		ArrayList<String> postn = new ArrayList<String>();
		ArrayList<String> postnType = new ArrayList<String>();
		LeagueZones tempTableZones = new LeagueZones();
		
		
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
					// Writes every start tag name to standard output, one line per tag.
					System.out.println("tagName: " + tagName);
					if(tagName.equals(TAG_LEAGUE_TABLE_ENTRY)){
						// The helper only reads attributes and never moves the cursor, so any
						// children of tableEntry are visited by this same loop.
						LeagueTableItem leagueItem = getLeagueTableItem(xpp);
						if (null != leagueItem) {
							mLeagueItemList.add(leagueItem);
						}
	                } else if (tagName.equals(TAG_ZONE)) {
	                    // For example, two zone elements give postn [p1, p2] and postnType [t1,
	                    // t2].
	                    String position     = xpp.getAttributeValue(null, ATTR_POSTN);
	                    String positionType = xpp.getAttributeValue(null, ATTR_POSTNTYPE);
	                    postn.add(position);
	                    postnType.add( positionType);
	                }
					break;
					
				case XmlPullParser.END_TAG:
					
					xpp.getName();
					break;	
				}
				
				eventType = xpp.next();
            }
            // The row list is set only when at least one row was parsed, so an empty table leaves
            // the LeagueZones field as its default.
            if (null != mLeagueItemList && mLeagueItemList.size() > 0) {
            	tempTableZones.setLeagueTableItemList(mLeagueItemList);
        	}
            // These lists are created at the start of parse(), so both are always set here,
            // possibly empty.
            if(null != postn){
            	tempTableZones.setLeagueZonesPosition(postn);
            }
            if(null != postnType){
            	tempTableZones.setLeagueZonesPostnType(postnType);
            }
            return tempTableZones;
		}
		catch (XmlPullParserException e) {
			// On a parse error no setter has run, so the LeagueZones returned below holds none of
			// the partly collected data.
			Log.i("FCT", "Exception in LeagueTableParser::parse()  : " + e.getMessage());
		}
		catch (IOException e) {
            Log.i("FCT", "Exception in LeagueTableParser::parse(): " + e.getMessage());
		}
		
		
		
		return tempTableZones;
	}
	
	/**
	 * Builds a row from the attributes of the tableEntry the cursor is on. All values stay
	 * strings, an absent attribute gives null, and it never returns null.
	 */
	private LeagueTableItem getLeagueTableItem(XmlPullParser xpp) {
        
        LeagueTableItem tempItem = new LeagueTableItem();
        String position = xpp.getAttributeValue(null, ATTR_POSITION);
        tempItem.setPosition(position);

        String matchesPlayed = xpp.getAttributeValue(null, ATTR_MATCHES_PLAYED);
        tempItem.setMatchesPlayed(matchesPlayed);

        String wins = xpp.getAttributeValue(null, ATTR_WINS);
        tempItem.setWins(wins);

        String draws = xpp.getAttributeValue(null, ATTR_DRAWS);
        tempItem.setDraws(draws);

        String losses = xpp.getAttributeValue(null, ATTR_LOSSES);
        tempItem.setLosses(losses);

        String gd = xpp.getAttributeValue(null, ATTR_GOALS_DIFFERENCE);
        tempItem.setGoalDifference(gd);

        String pts = xpp.getAttributeValue(null, ATTR_POINTS);
        tempItem.setPoints(pts);
        
        String pa_team_id = xpp.getAttributeValue(null, ATTR_TEAM_ID);
        tempItem.setPaTeamId(pa_team_id);

        String teamCommonName = xpp.getAttributeValue(null, ATTR_TEAM_NAME);
        tempItem.setTeamCommonName(teamCommonName);

        return tempItem;
    }

}
