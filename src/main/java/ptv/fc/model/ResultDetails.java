/*
 * Combines a match's commentary, statistics and lineups into the shapes the screens read. The
 * constructor stores the three sources, any of which may be null, and calls init(), which copies
 * the card tables from the stats and the four player maps from the lineups into fields. The
 * getters then build results on demand: a snapshot item, a list of nine stat rows, home and away
 * goal lists, and the player groups. Before a group is returned, each player found in the yellow
 * or red card table gets that card set on the shared player object. The isValid methods let a
 * caller check each source before reading it.
 */
package ptv.fc.model;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import ptv.fc.R;

public class ResultDetails {

  /**
   * Used only by getMatchStatsData to resolve stat labels from string resources, so it must be
   * non-null whenever stats are present.
   */
  private Context mContext = null;

  private TeamLineUpsDetails mTeamLineUpsDetails = null;

  private TextCommentaryDetails mTextCommentaryDetails = null;

  private MatchStatsDetails mMatchStatsDetails = null;

  /**
   * Both card tables map a player id, matched after trimming, to the card value set on that
   * player.
   */
  private Hashtable<String, String> mYellowCards;

  private Hashtable<String, String> mRedCards;

  /**
   * These four fields are the same map objects TeamLineUpsDetails returns, not copies, so card
   * updates made here change the players it holds.
   */
  private LinkedHashMap<String, TeamLineUpsPlayerDetails> mHomePlayerDetails;

  private LinkedHashMap<String, TeamLineUpsPlayerDetails> mHomeSubstitutePlayerDetails;

  private LinkedHashMap<String, TeamLineUpsPlayerDetails> mAwayPlayerDetails;

  private LinkedHashMap<String, TeamLineUpsPlayerDetails> mAwaySubstitutePlayerDetails;

  /**
   * Constructor with Context, commentary, match stats and lineups details
   * 
   * @param ctxt
   * @param textCommentary
   * @param matchStats
   * @param teamLineups
   */

  public ResultDetails(Context ctxt, TextCommentaryDetails textCommentary, MatchStatsDetails matchStats,
      TeamLineUpsDetails teamLineups) {
    mContext = ctxt;
    mTextCommentaryDetails = textCommentary;
    mMatchStatsDetails = matchStats;
    mTeamLineUpsDetails = teamLineups;
    init();
  }

  /**
   * Initialize details
   */
  public void init() {
    if (mMatchStatsDetails != null) {
      mYellowCards = mMatchStatsDetails.getYellowCards();
      mRedCards = mMatchStatsDetails.getRedCards();
    }

    if (mTeamLineUpsDetails != null) {
      mHomePlayerDetails = mTeamLineUpsDetails.getHomePlayerList();
      mHomeSubstitutePlayerDetails = mTeamLineUpsDetails.getHomeSubstitutePlayerList();
      mAwayPlayerDetails = mTeamLineUpsDetails.getAwayPlayerList();
      mAwaySubstitutePlayerDetails = mTeamLineUpsDetails.getAwaySubstitutePlayerList();
    }
  }

  /**
   * Get match snapshot item
   * 
   * @return null or MatchSnapShotItem
   */
  public MatchSnapShotItem getMatchSnapshotData() {
    // The result is null, not an empty item, when no stats were given.
    MatchSnapShotItem snapShotData = new MatchSnapShotItem();

    if (mMatchStatsDetails == null) {
      snapShotData = null;
    } else {
      snapShotData.setAttendance(mMatchStatsDetails.getAttendance());
      snapShotData.setAwayTeam(mMatchStatsDetails.getAwayTeam());
      // The logo is set only when both the team URL and the logo path are non-null: the trimmed
      // path is appended to a fixed feed host, otherwise the item's logo stays unset.
      if (mMatchStatsDetails.getAwayTeamURL() != null && mMatchStatsDetails.getAwayTeamLogo() != null) {
        snapShotData.setAwayTeamLogo("http://www.feeds.example/" + mMatchStatsDetails.getAwayTeamLogo().trim());
      }
      snapShotData.setAwayTeamScore(mMatchStatsDetails.getAwayTeamScore());
      snapShotData.setCompetition(mMatchStatsDetails.getCompetition());
      snapShotData.setDate(mMatchStatsDetails.getDate());
      snapShotData.setDateMilis(mMatchStatsDetails.getDateMilis());
      snapShotData.setHomeTeam(mMatchStatsDetails.getHomeTeam());
      if (mMatchStatsDetails.getHomeTeamURL() != null && mMatchStatsDetails.getHomeTeamLogo() != null) {
        snapShotData.setHomeTeamLogo("http://www.feeds.example/" + mMatchStatsDetails.getHomeTeamLogo().trim());
      }
      snapShotData.setHomeTeamScore(mMatchStatsDetails.getHomeTeamScore());
      snapShotData.setKo(mMatchStatsDetails.getKo());
      snapShotData.setStatus(mMatchStatsDetails.getStatus());
    }
    return snapShotData;
  }

  /**
   * Get commentary details
   * 
   * @return null or LinkedHashMap<String, String>
   */
  public LinkedHashMap<String, String> getCommentaryData() {
    // Null when there is no commentary source; otherwise the source's own map, which may still be
    // null or empty (isValidCommentary checks both).
    return (mTextCommentaryDetails == null) ? null : mTextCommentaryDetails.getCommentaryDetails();

  }

  /**
   * Get teams and players data
   * 
   * @return LinkedHashMap<String, ArrayList<TeamLineUpsPlayerDetails>>
   */
  public LinkedHashMap<String, ArrayList<TeamLineUpsPlayerDetails>> getPlayerDetails() {

    // Keys go in the fixed order H, HS, A, AS, and a group that is null or empty is skipped, so
    // the result is never null but may be empty. Example: 11 home starters, 7 home substitutes and
    // an empty away lineup give only the keys H and HS.
    LinkedHashMap<String, ArrayList<TeamLineUpsPlayerDetails>> finalList = new LinkedHashMap<String, ArrayList<TeamLineUpsPlayerDetails>>();

    if (mHomePlayerDetails != null && mHomePlayerDetails.size() > 0) {
      finalList.put("H", updatePlayersWithRedNYellowCard(mHomePlayerDetails));
    }

    if (mHomeSubstitutePlayerDetails != null && mHomeSubstitutePlayerDetails.size() > 0) {
      finalList.put("HS", updatePlayersWithRedNYellowCard(mHomeSubstitutePlayerDetails));
    }

    if (mAwayPlayerDetails != null && mAwayPlayerDetails.size() > 0) {
      finalList.put("A", updatePlayersWithRedNYellowCard(mAwayPlayerDetails));
    }

    if (mAwaySubstitutePlayerDetails != null && mAwaySubstitutePlayerDetails.size() > 0) {
      finalList.put("AS", updatePlayersWithRedNYellowCard(mAwaySubstitutePlayerDetails));
    }

    return finalList;
  }

  /**
   * Get match stats
   * 
   * @return Array list of home and away stats data
   */
  public ArrayList<MatchStatsItem> getMatchStatsData() {
    // Null when there are no stats; otherwise always nine rows in this fixed order, each a
    // resource label with the home and away values passed through unchanged.
    ArrayList<MatchStatsItem> matchStatsList = new ArrayList<MatchStatsItem>();

    if (mMatchStatsDetails == null) {
      matchStatsList = null;
    } else {
      matchStatsList.add(new MatchStatsItem(mContext.getString(R.string.Possession), mMatchStatsDetails
          .getHomePossession(), mMatchStatsDetails.getAwayPossession()));

      matchStatsList.add(new MatchStatsItem(mContext.getString(R.string.ShotsOnTarget), mMatchStatsDetails
          .getHomeShotsOnTarget(), mMatchStatsDetails.getAwayShotsOnTarget()));

      matchStatsList.add(new MatchStatsItem(mContext.getString(R.string.ShotsOffTarget), mMatchStatsDetails
          .getHomeShotsOffTarget(), mMatchStatsDetails.getAwayShotsOffTarget()));

      matchStatsList.add(new MatchStatsItem(mContext.getString(R.string.Fouls), mMatchStatsDetails.getHomeFouls(),
          mMatchStatsDetails.getAwayFouls()));

      matchStatsList.add(new MatchStatsItem(mContext.getString(R.string.YellowCards), mMatchStatsDetails
          .getHomeYellowCards(), mMatchStatsDetails.getAwayYellowCards()));

      matchStatsList.add(new MatchStatsItem(mContext.getString(R.string.RedCards), mMatchStatsDetails.getHomeRedCards(),
          mMatchStatsDetails.getAwayRedCards()));

      matchStatsList.add(new MatchStatsItem(mContext.getString(R.string.OffSides),
          mMatchStatsDetails.getHomeOffsides(), mMatchStatsDetails.getAwayOffsides()));

      matchStatsList.add(new MatchStatsItem(mContext.getString(R.string.Corners),
          mMatchStatsDetails.getHomeCorners(), mMatchStatsDetails.getAwayCorners()));

      matchStatsList.add(new MatchStatsItem(mContext.getString(R.string.Saves),
          mMatchStatsDetails.getHomeSaves(), mMatchStatsDetails.getAwaySaves()));
    }
    return matchStatsList;
  }

  /**
   * Get goal scorers / missers details
   */
  public Hashtable<String, ArrayList<GoalItem>> getGoalDetails() {
    Hashtable<String, ArrayList<GoalItem>> goalDetails = new Hashtable<String, ArrayList<GoalItem>>();

    if (mMatchStatsDetails == null) {
      goalDetails = null;
    } else {
      // Hashtable rejects null values, so both goal lists must be non-null here; the fixed keys
      // are HOME and AWAY.
      goalDetails.put("HOME", mMatchStatsDetails.getHomeGoalList());
      goalDetails.put("AWAY", mMatchStatsDetails.getAwayGoalList());
    }
    return goalDetails;
  }

  /**
   * Update all players with red and yellow card(if given)
   * 
   * @param pDetails
   * @return ArrayList<TeamLineUpsPlayerDetails>
   */
  private ArrayList<TeamLineUpsPlayerDetails> updatePlayersWithRedNYellowCard(
      LinkedHashMap<String, TeamLineUpsPlayerDetails> pDetails) {

    if (pDetails != null || (mYellowCards != null && (mYellowCards == null || mYellowCards.keys() != null))) {
      // retVal is the caller's map itself, so setYellowCard and setRedCard change player objects
      // shared with the lineup source; calling getPlayerDetails again sets the same values again.
      LinkedHashMap<String, TeamLineUpsPlayerDetails> retVal = pDetails;

      if (mYellowCards != null) {
        Enumeration<String> enumYellow = mYellowCards.keys();
        while (enumYellow.hasMoreElements()) {
          // Keys are trimmed before they are matched against player ids; the card is read with
          // the key as the table holds it.
          String cardKey = enumYellow.nextElement().toString();
          String playerId = cardKey.trim();
          if (retVal.containsKey(playerId)) {
            retVal.get(playerId).setYellowCard(mYellowCards.get(cardKey));
          } else {
            // Every group is checked against the whole card table, so a card for an away player is
            // logged here as a miss while the home groups are processed; a miss is not an error.
            Log.v("FCT", "No yellow card zone : [" + playerId + "]  List size : " + retVal.size());
          }

        }
      }

      if (mRedCards != null) {
        Enumeration<String> enumRed = mRedCards.keys();
        while (enumRed.hasMoreElements()) {
          String cardKey = enumRed.nextElement().toString();
          String playerId = cardKey.trim();
          if (retVal.containsKey(playerId)) {
            retVal.get(playerId).setRedCard(mRedCards.get(cardKey));
          } else {
            Log.v("FCT", "No red card zone : [" + playerId + "] List size : " + retVal.size());
          }
        }
      }

      // Players come out in lineup insertion order, copied into a new list whose elements are the
      // updated player objects.
      return new ArrayList<TeamLineUpsPlayerDetails>(retVal.values());
    }
    return null;
  }

  /**
   * Validate the commentary data
   * 
   * @return boolean
   */
  public boolean isValidCommentary() {
    // True only when the commentary map exists and has at least one entry.
    return (mTextCommentaryDetails != null && mTextCommentaryDetails
        .getCommentaryDetails()
        != null && mTextCommentaryDetails.getCommentaryDetails().size() > 0);
  }

  /**
   * Validate the stats details
   * 
   * @return boolean
   */
  public boolean isValidStats() {
    // Validity rests only on a non-empty id; no other stat field is checked, and getMatchStatsData
    // does not call this.
    return (mMatchStatsDetails != null && mMatchStatsDetails.getId() != null && mMatchStatsDetails.getId().length() > 0);
  }

  /**
   * Validate the teams and players details
   * 
   * @return boolean
   */
  public boolean isValidLineups() {
    // As with stats, only a non-empty lineup id is required; the player maps may still be empty.
    return (mTeamLineUpsDetails != null && mTeamLineUpsDetails.getId() != null && mTeamLineUpsDetails.getId()
        .length() > 0);
  }
}
