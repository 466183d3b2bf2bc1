/*
 * Holds one match's lineup data: header strings such as teams, scores, status, date and venue,
 * plus four insertion-ordered maps of players split by side and by starter or substitute.
 * updatePlayerDetails files each player into one of the maps under its id. The getters hand out
 * those same maps, which ResultDetails reads and whose players it marks with cards. All header
 * values are stored as given, with no parsing or checks.
 */
package ptv.fc.model;

import java.util.LinkedHashMap;

public class TeamLineUpsDetails {

  private String mIid;

  private String mHomeTeam;

  private String mAwayTeam;

  /**
   * Scores are strings kept exactly as set; nothing here parses or compares them.
   */
  private String mHomeTeamScore;

  private String mAwayTeamScore;

  private String mHomeTeamId;

  private String mAwayTeamId;

  private String mHomeTeamShortName;

  /**
   * Backs setAwayTeamShortName and getAwayTeamShortName.
   */
  private String mAawayTeamShortName;

  private String mStatus;

  private String mHomePossessionPercentage;

  private String mAwayPossessionPercentage;

  /**
   * The half-time, full-time and after-extra-time score strings are independent of the scores
   * above; no method derives one from another.
   */
  private String mHtScore;

  private String mFtScore;

  private String mAetScore;

  private String mDate;

  /**
   * Kept as a string beside mDate; the two are set separately and never checked against each
   * other.
   */
  private String mDateMilis;

  /**
   * Defaults to false and changes only through setFinished; it is not derived from mStatus.
   */
  private boolean isFinished;

  private String mKo;

  private String mVenue;

  private String mCompetition;

  private String mAttendance;

  private String mReferee;

  /**
   * Separate from mFtScore; each has its own setter and the two are never kept in step.
   */
  private String mFt;

  /**
   * mPaId, mPaHomeTeamId and mPaAwayTeamId are stored apart from mIid, mHomeTeamId and
   * mAwayTeamId, and each is set on its own.
   */
  private String mPaId;

  /**
   * Logo values are stored as given; nothing in this class turns them into a full address.
   */
  private String mHomeTeamLogo;

  private String mAwayTeamLogo;

  private String mPaHomeTeamId;

  private String mPaAwayTeamId;

  /**
   * Each map is keyed by player id and keeps the order in which players were first added. The maps
   * are created empty in the constructor and never reassigned, so the getters never return null.
   */
  private LinkedHashMap<String, TeamLineUpsPlayerDetails> mHomePlayerDetails;

  private LinkedHashMap<String, TeamLineUpsPlayerDetails> mHomeSubstitutePlayerDetails;

  private LinkedHashMap<String, TeamLineUpsPlayerDetails> mAwayPlayerDetails;

  private LinkedHashMap<String, TeamLineUpsPlayerDetails> mAwaySubstitutePlayerDetails;

  public TeamLineUpsDetails() {
    mHomePlayerDetails = new LinkedHashMap<String, TeamLineUpsPlayerDetails>();
    mHomeSubstitutePlayerDetails = new LinkedHashMap<String, TeamLineUpsPlayerDetails>();
    mAwayPlayerDetails = new LinkedHashMap<String, TeamLineUpsPlayerDetails>();
    mAwaySubstitutePlayerDetails = new LinkedHashMap<String, TeamLineUpsPlayerDetails>();
  }

  /**
   * The target map is picked by isHome and by the player's own isSubstitute() value.
   */
  public void updatePlayerDetails(TeamLineUpsPlayerDetails player, boolean isHome, boolean isSubstitutePlayer) {
    if (isHome) {
      if (player.isSubstitute()) {
        // A second player with the same id replaces the first but keeps the first one's place in
        // the order, since LinkedHashMap does not reorder on re-insert. ResultDetails trims only
        // the card keys, so a card matches only if the id stored here has no surrounding spaces.
        mHomeSubstitutePlayerDetails.put(player.getId(), player);
      } else {
        mHomePlayerDetails.put(player.getId(), player);
      }
    } else {
      if (player.isSubstitute()) {
        mAwaySubstitutePlayerDetails.put(player.getId(), player);
      } else {
        mAwayPlayerDetails.put(player.getId(), player);
      }
    }
  }

  /**
   * Each list getter returns the live map, not a copy, so changes made through it show up here.
   */
  public LinkedHashMap<String, TeamLineUpsPlayerDetails> getHomePlayerList() {
    return mHomePlayerDetails;
  }

  public LinkedHashMap<String, TeamLineUpsPlayerDetails> getHomeSubstitutePlayerList() {
    return mHomeSubstitutePlayerDetails;
  }

  public LinkedHashMap<String, TeamLineUpsPlayerDetails> getAwayPlayerList() {
    return mAwayPlayerDetails;
  }

  public LinkedHashMap<String, TeamLineUpsPlayerDetails> getAwaySubstitutePlayerList() {
    return mAwaySubstitutePlayerDetails;
  }

  public void setId(String id) {
    mIid = id;
  }

  /**
   * ResultDetails.isValidLineups treats the lineup as usable only when this is non-empty.
   */
  public String getId() {
    return mIid;
  }

  public void setHomeTeam(String homeTeam) {
    mHomeTeam = homeTeam;
  }

  public String getHomeTeam() {
    return mHomeTeam;
  }

  public void setAwayTeam(String awayTeam) {
    mAwayTeam = awayTeam;
  }

  public String getAwayTeam() {
    return mAwayTeam;
  }

  public void setHomeTeamScore(String homeTeamScore) {
    mHomeTeamScore = homeTeamScore;
  }

  public String getHomeTeamScore() {
    return mHomeTeamScore;
  }

  public void setAwayTeamScore(String awayTeamScore) {
    mAwayTeamScore = awayTeamScore;
  }

  public String getAwayTeamScore() {
    return mAwayTeamScore;
  }

  public void setHomeTeamId(String homeTeamId) {
    mHomeTeamId = homeTeamId;
  }

  public String getHomeTeamId() {
    return mHomeTeamId;
  }

  public void setAwayTeamId(String awayTeamId) {
    mAwayTeamId = awayTeamId;
  }

  public String getAwayTeamId() {
    return mAwayTeamId;
  }

  public void setHomeTeamShortName(String homeTeamShortName) {
    mHomeTeamShortName = homeTeamShortName;
  }

  public String getHomeTeamShortName() {
    return mHomeTeamShortName;
  }

  /**
   * Writes mAawayTeamShortName, the field that getAwayTeamShortName reads.
   */
  public void setAwayTeamShortName(String awayTeamShortName) {
    mAawayTeamShortName = awayTeamShortName;
  }

  public String getAwayTeamShortName() {
    return mAawayTeamShortName;
  }

  public void setStatus(String status) {
    mStatus = status;
  }

  public String getStatus() {
    return mStatus;
  }

  public void setHomePossessionPercentage(String homePossessionPercentage) {
    mHomePossessionPercentage = homePossessionPercentage;
  }

  public String getHomePossessionPercentage() {
    return mHomePossessionPercentage;
  }

  public void setAwayPossessionPercentage(String awayPossessionPercentage) {
    mAwayPossessionPercentage = awayPossessionPercentage;
  }

  public String getAwayPossessionPercentage() {
    return mAwayPossessionPercentage;
  }

  public void setHtScore(String htScore) {
    mHtScore = htScore;
  }

  public String getHtScore() {
    return mHtScore;
  }

  public void setFtScore(String ftScore) {
    mFtScore = ftScore;
  }

  public String getFtScore() {
    return mFtScore;
  }

  public void setAetScore(String aetScore) {
    mAetScore = aetScore;
  }

  public String getAetScore() {
    return mAetScore;
  }

  public void setDate(String date) {
    mDate = date;
  }

  public String getDate() {
    return mDate;
  }

  public void setDateMilis(String dateMilis) {
    mDateMilis = dateMilis;
  }

  public String getDateMilis() {
    return mDateMilis;
  }

  /**
   * A plain flag set by the caller; status, score and date fields are not updated with it.
   */
  public void setFinished(boolean isFinished) {
    this.isFinished = isFinished;
  }

  public boolean isFinished() {
    return isFinished;
  }

  public void setKo(String ko) {
    mKo = ko;
  }

  public String getKo() {
    return mKo;
  }

  public void setVenue(String venue) {
    mVenue = venue;
  }

  public String getVenue() {
    return mVenue;
  }

  public void setCompetition(String competition) {
    mCompetition = competition;
  }

  public String getCompetition() {
    return mCompetition;
  }

  public void setAttendance(String attendance) {
    mAttendance = attendance;
  }

  public String getAttendance() {
    return mAttendance;
  }

  public void setReferee(String referee) {
    mReferee = referee;
  }

  public String getReferee() {
    return mReferee;
  }

  public void setFt(String ft) {
    mFt = ft;
  }

  public String getFt() {
    return mFt;
  }

  public void setPaId(String paId) {
    mPaId = paId;
  }

  public String getPaId() {
    return mPaId;
  }

  public void setHomeTeamLogo(String homeTeamLogo) {
    mHomeTeamLogo = homeTeamLogo;
  }

  public String getHomeTeamLogo() {
    return mHomeTeamLogo;
  }

  public void setAwayTeamLogo(String awayTeamLogo) {
    mAwayTeamLogo = awayTeamLogo;
  }

  public String getAwayTeamLogo() {
    return mAwayTeamLogo;
  }

  public void setPaHomeTeamId(String paHomeTeamId) {
    mPaHomeTeamId = paHomeTeamId;
  }

  public String getPaHomeTeamId() {
    return mPaHomeTeamId;
  }

  /**
   * Like the other Pa values, stored as given and never compared with mAwayTeamId.
   */
  public void setPaAwayTeamId(String paAwayTeamId) {
    mPaAwayTeamId = paAwayTeamId;
  }

  public String getPaAwayTeamId() {
    return mPaAwayTeamId;
  }

}
