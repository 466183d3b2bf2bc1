/*
 * Holds one row of a league standings table as plain mutable state: a team's position, its
 * overall, home and away results and goals, points, three zone markers, several identifiers, a
 * name, a logo, a fixture list name and an official site value. Each value goes in through a
 * setter and comes back unchanged from its getter. Nothing is computed, validated or
 * cross-checked, and every field is null until its setter runs.
 */
package ptv.fc.model;

public class LeagueTableItem {
	
	/**
	 * Every statistic here is a String, counts and points included. Callers that sort rows or do
	 * arithmetic must parse them first, and a null or non-numeric value is stored as given.
	 */
	private String mPosition;
	/**
	 * Matches played is stored as given rather than derived from wins, draws and losses, so the
	 * three need not add up to it.
	 */
	private String mMatchesPlayed;
	private String mWins;
	private String mDraws;
	private String mLosses;
	private String mGoalsFor;
	private String mGoalsAgainst;
	/**
	 * The home and away splits are independent fields; nothing checks that home plus away equals
	 * the overall wins, draws, losses or goals above.
	 */
	private String mHomeWins;
	private String mHomeDraws;
	private String mHomeLosses;
	private String mHomeGoalsFor;
	private String mHomeGoalsAgainst;
	private String mAwayWins;
	private String mAwayDraws;
	private String mAwayLosses;
	private String mAwayGoalsFor;
	private String mAwayGoalsAgainst;
	/**
	 * Goal difference is stored, not computed from goals for minus goals against. A row with 10
	 * goals for and 4 against keeps whatever difference was set, which need not be 6.
	 */
	private String mGoalDifference;
	private String mPoints;
	
	/**
	 * These three zone markers are Strings, not booleans. This class gives no meaning to their
	 * values and does not stop more than one being set on the same row.
	 */
	private String mUpForPromotion;
	private String mUpForRelegation;
	private String mUpForPlayOff;	
	
	/**
	 * The three identifiers are kept side by side and set independently; nothing here ties one to
	 * another or to the team name below.
	 */
	private String mPaTeamId;
	private String mPtvTeamId;
	private String mPtvOrgnId;
	private String mTeamCommonName;	
	/**
	 * The logo, fixture list name and official site values are stored exactly as set; this class
	 * neither builds nor checks any address from them.
	 */
	private String mClubLogoImage;
	private String mTeamFixtureListName;

	private String mOfficialSite;
	
	
	
	public void setPosition(String position) {
	    mPosition = position;
	}
	
	public String getPosition() {
	    return mPosition;
	}
	
	public void setMatchesPlayed(String matchesPlayed) {
	    mMatchesPlayed = matchesPlayed;
	}
	
	public String getMatchesPlayed() {
	    return mMatchesPlayed;
	}
	
	public void setWins(String wins) {
	    mWins = wins;
	}
	
	public String getWins() {
	    return mWins;
	}
	
	public void setDraws(String draws) {
	    mDraws = draws;
	}
	
	public String getDraws() {
	    return mDraws;
	}
	
	public void setLosses(String losses) {
	    mLosses = losses;
	}
	
	public String getLosses() {
	    return mLosses;
	}
	
	public void setGoalsFor(String goalsFor) {
	    mGoalsFor = goalsFor;
	}
	
	public String getGoalsFor() {
	    return mGoalsFor;
	}
	
	public void setGoalsAgainst(String goalsAgainst) {
	    mGoalsAgainst = goalsAgainst;
	}
	
	public String getGoalsAgainst() {
	    return mGoalsAgainst;
	}
	
	public void setHomeWins(String homeWins) {
	    mHomeWins = homeWins;
	}
	
	public String getHomeWins() {
	    return mHomeWins;
	}
	
	public void setHomeDraws(String homeDraws) {
	    mHomeDraws = homeDraws;
	}
	
	public String getHomeDraws() {
	    return mHomeDraws;
	}
	
	public void setHomeLosses(String homeLosses) {
	    mHomeLosses = homeLosses;
	}
	
	public String getHomeLosses() {
	    return mHomeLosses;
	}
	
	public void setHomeGoalsFor(String homeGoalsFor) {
	    mHomeGoalsFor = homeGoalsFor;
	}
	
	public String getHomeGoalsFor() {
	    return mHomeGoalsFor;
	}
	
	public void setHomeGoalsAgainst(String homeGoalsAgainst) {
	    mHomeGoalsAgainst = homeGoalsAgainst;
	}
	
	public String getHomeGoalsAgainst() {
	    return mHomeGoalsAgainst;
	}
	
	public void setAwayWins(String awayWins) {
	    mAwayWins = awayWins;
	}
	
	public String getAwayWins() {
	    return mAwayWins;
	}
	
	public void setAwayDraws(String awayDraws) {
	    mAwayDraws = awayDraws;
	}
	
	public String getAwayDraws() {
	    return mAwayDraws;
	}
	
	public void setAwayLosses(String awayLosses) {
	    mAwayLosses = awayLosses;
	}
	
	public String getAwayLosses() {
	    return mAwayLosses;
	}
	
	public void setAwayGoalsFor(String awayGoalsFor) {
	    mAwayGoalsFor = awayGoalsFor;
	}
	
	public String getAwayGoalsFor() {
	    return mAwayGoalsFor;
	}
	
	public void setAwayGoalsAgainst(String awayGoalsAgainst) {
	    mAwayGoalsAgainst = awayGoalsAgainst;
	}
	
	public String getAwayGoalsAgainst() {
	    return mAwayGoalsAgainst;
	}
	
	public void setGoalDifference(String goalDifference) {
	    mGoalDifference = goalDifference;
	}
	
	public String getGoalDifference() {
	    return mGoalDifference;
	}
	
	public void setPoints(String points) {
	    mPoints = points;
	}
	
	public String getPoints() {
	    return mPoints;
	}
	
	public void setUpForPromotion(String upForPromotion) {
	    mUpForPromotion = upForPromotion;
	}
	
	public String getUpForPromotion() {
	    return mUpForPromotion;
	}
	
	public void setUpForRelegation(String upForRelegation) {
	    mUpForRelegation = upForRelegation;
	}
	
	public String getUpForRelegation() {
	    return mUpForRelegation;
	}
	
	public void setUpForPlayOff(String upForPlayOff) {
	    mUpForPlayOff = upForPlayOff;
	}
	
	public String getUpForPlayOff() {
	    return mUpForPlayOff;
	}
	
	public void setPaTeamId(String paTeamId) {
	    mPaTeamId = paTeamId;
	}
	
	public String getPaTeamId() {
	    return mPaTeamId;
	}
	
	public void setPtvTeamId(String ptvTeamId) {
	    mPtvTeamId = ptvTeamId;
	}
	
	public String getPtvTeamId() {
	    return mPtvTeamId;
	}
	
	public void setPtvOrgnId(String ptvOrgnId) {
	    mPtvOrgnId = ptvOrgnId;
	}
	
	public String getPtvOrgnId() {
	    return mPtvOrgnId;
	}
	
	public void setTeamCommonName(String teamCommonName) {
	    mTeamCommonName = teamCommonName;
	}
	
	public String getTeamCommonName() {
	    return mTeamCommonName;
	}
	
	public void setClubLogoImage(String clubLogoImage) {
	    mClubLogoImage = clubLogoImage;
	}
	
	public String getClubLogoImage() {
	    return mClubLogoImage;
	}
	
	public void setTeamFixtureListName(String teamFixtureListName) {
	    mTeamFixtureListName = teamFixtureListName;
	}
	
	public String getTeamFixtureListName() {
	    return mTeamFixtureListName;
	}
	
	public void setOfficialSite(String officialSite) {
	    mOfficialSite = officialSite;
	}
	
	public String getOfficialSite() {
	    return mOfficialSite;
	}
	
	
}
