/*
 * Holds one row of a scores round-up list. The constructor's flag marks the row as either a
 * header, whose text is headerName, or a match row with ids, team names, scores, status, date,
 * venue, season and competition. setHeader can change that flag later. All values are strings
 * stored as given, with no parsing.
 */
package ptv.fc.model;

public class ScoresRoundUpMatchItem {
  private String mId;

  private String mHomeTeamId;

  private String mHomeTeamName;

  private String mHomeTeamScore;

  private String mAwayTeamId;

  private String mAwayTeamName;

  private String mAwayTeamScore;

  private String mStatus;

  private String mDate;

  private String mDateMilis;

  private String mVenue;

  /**
   * Both headerName and the match fields can be set on any row; the class does not tie either one
   * to isHeader.
   */
  private String headerName;

  private boolean isHeader;

  private String season;

  private String competitionId;

  /**
   * There is no no-argument constructor, so every row must state its kind when created; all other
   * fields start null.
   */
  public ScoresRoundUpMatchItem(boolean isHeader) {
    this.isHeader = isHeader;
  }

  public void setId(String id) {
    mId = id;
  }

  public String getId() {
    return mId;
  }

  /**
   * Scores are strings, so a score that was never set stays null rather than zero.
   */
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

  public void setHomeTeamName(String homeTeamShortName) {
    mHomeTeamName = homeTeamShortName;
  }

  public String getHomeTeamName() {
    return mHomeTeamName;
  }

  public void setAwayTeamName(String awayTeamShortName) {
    mAwayTeamName = awayTeamShortName;
  }

  public String getAwayTeamName() {
    return mAwayTeamName;
  }

  public void setStatus(String status) {
    mStatus = status;
  }

  public String getStatus() {
    return mStatus;
  }

  public void setDate(String date) {
    mDate = date;
  }

  public String getDate() {
    return mDate;
  }

  /**
   * Kept as a string beside mDate; the two are set separately and never checked against each
   * other.
   */
  public void setDateMilis(String dateMilis) {
    mDateMilis = dateMilis;
  }

  public String getDateMilis() {
    return mDateMilis;
  }

  public void setVenue(String venue) {
    mVenue = venue;
  }

  public String getVenue() {
    return mVenue;
  }

  public void setHeaderName(String headerName) {
    this.headerName = headerName;
  }

  public String getHeaderName() {
    return headerName;
  }

  public void setHeader(boolean isHeader) {
    this.isHeader = isHeader;
  }

  public boolean isHeader() {
    return isHeader;
  }

  public void setSeason(String season) {
    this.season = season;
  }

  public String getSeason() {
    return season;
  }

  /**
   * Season and competition id are plain strings with no link to mId or the team ids.
   */
  public void setCompetitionId(String competitionId) {
    this.competitionId = competitionId;
  }

  public String getCompetitionId() {
    return competitionId;
  }

}
