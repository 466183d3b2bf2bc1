package ptv.fc.model;

/**
 * One fixture or result row with every value kept as raw text; nothing is parsed, checked or
 * derived here, so the date, time and millisecond fields are independent and must be filled
 * consistently by the caller. Unlike CommonDataItem, this class is not Serializable.
 */
public class FixtureDataItem {

	private String mMatchId;
	private String mdDate;
	private String mMatchTime;
	private String mDateMilis;
	private String mVenue;

	private String mHomeTeamName;
	private String mHomeTeamId;

	private String mAwayTeamName;
	private String mAwayTeamId;

	/**
	 * Regular scores and penalty scores live in separate fields; setting one never changes the
	 * other.
	 */
	private String mHomeTeamScore;
	private String mAwayTeamScore;

	private String mHomeTeamPenaltyScore;
	private String mAwayTeamPenaltyScore;

	private String mMatchResult;

	private String mSeasonCode;

	/**
	 * Competition id, name and the plain competition value are three unrelated fields, each with
	 * its own accessor pair; filling one does not fill the others.
	 */
	private String mCompetitionId;
	private String mCompetitionName;
	private String mCompetition;
	
	private String mStage;
	private String mAttendance;
	private String mStatus;
	private String mLocation;
	/**
	 * mOrgFeedStatus is stored next to mStatus; neither is computed from the other.
	 */
	private String mOrgFeedStatus;

	/**
	 * Live stats and live path are distinct strings with no link between them in this class.
	 */
	private String mMatchLiveStats;
	private String mMatchLivePath;

	public void setMatchId(String matchId){
		this.mMatchId = matchId;
	}
	
	public String getMatchId(){
		return this.mMatchId;
	}

	public void setDate(String date){
		this.mdDate = date;
	}

	public String getDate(){
		return this.mdDate;
	}

	public void setMatchTime(String matchTime){
		this.mMatchTime = matchTime;
	}

	public String getMatchTime(){
		return this.mMatchTime;
	}

	public void setDateMilis(String dateMilis){
		this.mDateMilis = dateMilis;
	}

	public String getDateMilis(){
		return this.mDateMilis;
	}

	public void setVenue(String venue){
		this.mVenue = venue;
	}

	public String getVenue(){
		return this.mVenue;
	}

	/**
	 * The "Club" accessors read and write the mHomeTeam and mAwayTeam fields; there are no
	 * separate club fields.
	 */
	public void setHomeClubId(String homeClubId){
		this.mHomeTeamId = homeClubId;
	}

	public String getHomeClubId(){
		return this.mHomeTeamId;
	}

	public void setHomeClubName(String homeClubName){
		this.mHomeTeamName = homeClubName;
	}

	public String getHomeClubName(){
		return this.mHomeTeamName;
	}

	public void setAwayClubId(String awayClubId){
		this.mAwayTeamId = awayClubId;
	}

	public String getAwayClubId(){
		return this.mAwayTeamId;
	}

	public void setAwayClubName(String awayClubName){
		this.mAwayTeamName = awayClubName;
	}

	public String getAwayClubName(){
		return this.mAwayTeamName;
	}

	/**
	 * Scores stay strings, so "10" sorts before "9" when compared as text; parse them before
	 * comparing.
	 */
	public void setHomeTeamScore(String homeTeamScore){
		this.mHomeTeamScore = homeTeamScore;

	}

	public String getHomeTeamScore(){
		return this.mHomeTeamScore;
	}

	public void setAwayTeamScore(String awayTeamScore){
		this.mAwayTeamScore = awayTeamScore;
	}

	public String getAwayTeamScore(){
		return this.mAwayTeamScore;
	}

	/**
	 * @param seasonCode the mSeasonCode to set
	 */
	public void setSeasonCode(String seasonCode) {
		this.mSeasonCode = seasonCode;
	}

	public String getSeasonCode(){
		return this.mSeasonCode;
	}

	/**
	 * @param matchResult the mMatchResult to set
	 */
	public void setMatchResult(String matchResult) {
		this.mMatchResult = matchResult;
	}

	public String getMatchResult(){
		return this.mMatchResult;
	}

	/**
	 * @param competitionId the mCompetitionId to set
	 */
	public void setCompetitionId(String competitionId) {
		this.mCompetitionId = competitionId;
	}

	public String getCompetitionId(){
		return this.mCompetitionId;
	}

	/**
	 * @param competition the mCompetition to set
	 */
	public void setCompetition(String competition) {
		this.mCompetition = competition;
	}

	public String getCompetition(){
		return this.mCompetition;
	}

	/**
	 * @param stage the mStage to set
	 */
	public void setStage(String stage) {
		this.mStage = stage;
	}

	public String getStage(){
		return this.mStage;
	}

	/**
	 * @param mAttendance the mAttendance to set
	 */
	public void setAttendance(String mAttendance) {
		this.mAttendance = mAttendance;
	}

	public String getAttendance(){
		return this.mAttendance;
	}

	/**
	 * @param mStatus the mStatus to set
	 */
	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getStatus(){
		return this.mStatus;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return mLocation;
	}

	/**
	 * @param mLocation
	 *            the location to set
	 */
	public void setLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	/**
	 * @return the mOrgFeedStatus
	 */
	public String getOrgFeedStatus() {
		return mOrgFeedStatus;
	}

	/**
	 * @param mOrgFeedStatus
	 *            the mOrgFeedStatus to set
	 */
	public void setOrgFeedStatus(String mOrgFeedStatus) {
		this.mOrgFeedStatus = mOrgFeedStatus;
	}
	/**
	 * @return the mMatchLiveStats
	 */
	public String getMatchLiveStats() {
		return mMatchLiveStats;
	}

	/**
	 * @param mMatchLiveStats
	 *            the mMatchLiveStats to set
	 */
	public void setMatchLiveStats(String mMatchLiveStats) {
		this.mMatchLiveStats = mMatchLiveStats;
	}

	/**
	 * @return the mHomeTeamPenaltyScore
	 */
	public String getHomeTeamPenaltyScore() {
		return mHomeTeamPenaltyScore;
	}

	/**
	 * @param mHomeTeamPenaltyScore the mHomeTeamPenaltyScore to set
	 */
	public void setHomeTeamPenaltyScore(String mHomeTeamPenaltyScore) {
		this.mHomeTeamPenaltyScore = mHomeTeamPenaltyScore;
	}

	/**
	 * @return the mAwayTeamPenaltyScore
	 */
	public String getAwayTeamPenaltyScore() {
		return mAwayTeamPenaltyScore;
	}

	/**
	 * @param mAwayTeamPenaltyScore the mAwayTeamPenaltyScore to set
	 */
	public void setAwayTeamPenaltyScore(String mAwayTeamPenaltyScore) {
		this.mAwayTeamPenaltyScore = mAwayTeamPenaltyScore;
	}
	/**
	 * @return the mCompetitionName
	 */
	public String getmCompetitionName() {
		return mCompetitionName;
	}

	/**
	 * @param mCompetitionName the mCompetitionName to set
	 */
	public void setmCompetitionName(String mCompetitionName) {
		this.mCompetitionName = mCompetitionName;
	}
	/**
	 * @return the mMatchLivePath
	 */
	public String getmMatchLivePath() {
		return mMatchLivePath;
	}

	/**
	 * @param mMatchLivePath the mMatchLivePath to set
	 */
	public void setmMatchLivePath(String mMatchLivePath) {
		this.mMatchLivePath = mMatchLivePath;
	}
}
