/*
 * Carries one match's commentary header and an ordered map of commentary entries, all filled
 * through setters by code outside this class. Every value is kept as the string it was given,
 * including scores, percentages and the millisecond date, so no field is parsed or validated here.
 * Only isFinished is a boolean, and it is false until set.
 */
package ptv.fc.model;

import java.util.LinkedHashMap;

/**
 * Model class for text commentary details.
 *
 */
public class TextCommentaryDetails {

	private String mId;
	private String mHomeTeam;
	private String mAwayTeam;
	/**
	 * Scores are strings, so an absent score stays null rather than zero, and callers must convert
	 * them before doing arithmetic.
	 */
	private String mHomeTeamScore;
	private String mAwayTeamScore;
	private String mHomeTeamId;
	private String mAwayTeamId;
	private String mHomeTeamShortName;
	private String mAwayTeamShortName;
	private String mStatus;
	/**
	 * Possession percentages are stored as given; nothing here checks how the home and away values
	 * relate.
	 */
	private String mHomePossessionPercentage;
	private String mAwayPossessionPercentage;
	/**
	 * Half-time, full-time and after-extra-time scores are separate strings, and each stays null
	 * unless its own setter is called.
	 */
	private String mHtScore;
	private String mFtScore;
	private String mAetScore;
	private String mDate;
	/**
	 * Millisecond timestamp held as text next to the formatted date; the two are set independently
	 * and nothing keeps them in step.
	 */
	private String mDateMilis;
	private boolean isFinished;
	private String mKo;
	private String mVenue;
	private String mCompetition;
	private String mAttendance;
	private String mReferee;
	private String mFt;

	// This object will hold all the commentary details
	// LinkedHashMap maintains insertion order.
	private LinkedHashMap<String, String> commentaryDetails;

	public void setId(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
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

	public void setAwayTeamShortName(String awayTeamShortName) {
		mAwayTeamShortName = awayTeamShortName;
	}

	public String getAwayTeamShortName() {
		return mAwayTeamShortName;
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
	 * Setting the finished flag does not touch the status or score fields; keeping them consistent
	 * is up to the caller.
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

	/**
	 * Keeps the caller's map reference, so later changes the caller makes to that map show through
	 * getCommentaryDetails.
	 */
	public void setCommentaryDetails(LinkedHashMap<String, String> commentaryDetails) {
		this.commentaryDetails = commentaryDetails;
	}

	/**
	 * Returns the held map itself, or null if none was set, so edits through it change this
	 * object's commentary.
	 */
	public LinkedHashMap<String, String> getCommentaryDetails() {
		return commentaryDetails;
	}
}
