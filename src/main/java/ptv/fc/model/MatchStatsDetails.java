/*
 * Collects the full detail of one match: identifiers, names, scores at several stages, status,
 * date and venue data, logos, URLs, radio values, paired home and away statistics, card tables and
 * goal lists. Every member is a plain setter or getter, so the class computes nothing and values
 * are read back exactly as set. Text values start null, numeric statistics 0 and the finished flag
 * false, while the card tables and goal lists start empty.
 */
package ptv.fc.model;

import java.util.ArrayList;
import java.util.Hashtable;

public class MatchStatsDetails {

	/**
	 * The id is stored as given; nothing here checks it or links it to the home and away team ids.
	 */
	private String mId;
	
	private String mHomeTeam;
	private String mAwayTeam;
	
	/**
	 * The running score is a String kept apart from the stage scores below, and nothing keeps it
	 * in step with the sizes of the goal lists.
	 */
	private String mHomeTeamScore;
	private String mAwayTeamScore;

	private String mHomeTeamId;
	private String mAwayTeamId;
	
	private String mHomeTeamShortName;
	private String mAwayTeamShortName;
	
	/**
	 * Status is free text and independent of the isFinished flag, so a caller must set both for
	 * them to agree.
	 */
	private String mStatus;
	
	/**
	 * Possession appears twice, as these percentage Strings and as the int fields further down.
	 * Setting one pair never updates the other, and neither pair is checked to add up to 100.
	 */
	private String mHomePossessionPercentage;
	private String mAwayPossessionPercentage;
	
	/**
	 * mHtScore, mFtScore and mAetScore are each a single String rather than separate home and away
	 * parts, stored exactly as set with no parsing.
	 */
	private String mHtScore;
	private String mFtScore;
	private String mAetScore;

	private String mDate;
	/**
	 * mDateMilis is text held alongside mDate; the class does no conversion between them, so any
	 * numeric use needs parsing by the caller.
	 */
	private String mDateMilis;
	
	/**
	 * The flag defaults to false, so a match whose details never set it reads as not finished.
	 */
	private boolean isFinished;

	/**
	 * mKo, mVenue, mCompetition, mAttendance, mReferee and mFt are independent Strings, each null
	 * until its setter runs; attendance is text, not a count.
	 */
	private String mKo;
	private String mVenue;
	private String mCompetition;
	private String mAttendance;
	private String mReferee;
	private String mFt;
	
	/**
	 * Logo, URL and radio values come in home and away pairs and are stored verbatim; nothing here
	 * builds or checks them.
	 */
	private String mHomeTeamLogo;
	private String mAwayTeamLogo;
	
	private String mHomeTeamURL;
	private String mAwayTeamURL;
	
	private String mHomeTeamRadio;
	private String mAwayTeamRadio;
	
	/**
	 * The int statistics default to 0, so a statistic that was never set looks the same as a real
	 * zero. No value is range-checked, so negative counts are kept as given.
	 */
	private int mHomePossession;
	private int mAwayPossession;
	
	private int mHomeShotsOnTarget;
	private int mAwayShotsOnTarget;
	
	private int mHomeShotsOffTarget;
	private int mAwayShotsOffTarget;
	
	private int mHomeFouls;
	private int mAwayFouls;
	
	/**
	 * The yellow and red card counts are separate from the mYellowCards and mRedCards tables
	 * below; nothing keeps a count equal to its table's size.
	 */
	private int mHomeYellowCards;
	private int mAwayYellowCards;
	
	private int mHomeRedCards;
	private int mAwayRedCards;
	
	private int mHomeOffsides;
	private int mAwayOffsides;
	
	private int mHomeCorners;
	private int mAwayCorners;
	
	private int mHomeSaves;
	private int mAwaySaves;
	
	/**
	 * Both tables start empty, so their getters return a usable table until a setter replaces it.
	 * A Hashtable throws NullPointerException when put is given a null key or value.
	 */
	private Hashtable<String, String> mYellowCards = new Hashtable<String, String>();
	private Hashtable<String, String> mRedCards = new Hashtable<String, String>();

	/**
	 * The goal lists also start empty. Adding two home goals and one away goal here would not
	 * change the String scores, which must be set separately.
	 */
	private ArrayList<GoalItem> mHomeGoalList = new ArrayList<GoalItem>();
	private ArrayList<GoalItem> mAwayGoalList = new ArrayList<GoalItem>();
	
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
	 * The setter's parameter shares the field name, so it assigns through this. The getter uses
	 * the is-prefix form for booleans instead of a get method.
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
	
	public void setHomeTeamURL(String homeTeamURL) {
	    mHomeTeamURL = homeTeamURL;
	}

	public String getHomeTeamURL() {
	    return mHomeTeamURL;
	}
	
	public void setAwayTeamURL(String awayTeamURL) {
	    mAwayTeamURL = awayTeamURL;
	}

	public String getAwayTeamURL() {
	    return mAwayTeamURL;
	}
	
	public void setHomeTeamRadio(String homeTeamRadio) {
	    mHomeTeamRadio = homeTeamRadio;
	}

	public String getHomeTeamRadio() {
	    return mHomeTeamRadio;
	}
	
	public void setAwayTeamRadio(String awayTeamRadio) {
	    mAwayTeamRadio = awayTeamRadio;
	}

	public String getAwayTeamRadio() {
	    return mAwayTeamRadio;
	}

	/**
	 * Setting home possession to 60 leaves getHomePossessionPercentage unchanged and leaves
	 * getAwayPossession at whatever it held, which is 0 if it was never set.
	 */
	public void setHomePossession(int homePossession) {
	    mHomePossession = homePossession;
	}

	public int getHomePossession() {
	    return mHomePossession;
	}

	public void setAwayPossession(int awayPossession) {
	    mAwayPossession = awayPossession;
	}

	public int getAwayPossession() {
	    return mAwayPossession;
	}

	public void setHomeShotsOnTarget(int homeShotsOnTarget) {
	    mHomeShotsOnTarget = homeShotsOnTarget;
	}

	public int getHomeShotsOnTarget() {
	    return mHomeShotsOnTarget;
	}

	public void setAwayShotsOnTarget(int awayShotsOnTarget) {
	    mAwayShotsOnTarget = awayShotsOnTarget;
	}

	public int getAwayShotsOnTarget() {
	    return mAwayShotsOnTarget;
	}
	
	public void setHomeShotsOffTarget(int homeShotsOffTarget) {
	    mHomeShotsOffTarget = homeShotsOffTarget;
	}

	public int getHomeShotsOffTarget() {
	    return mHomeShotsOffTarget;
	}
	
	public void setAwayShotsOffTarget(int awayShotsOffTarget) {
	    mAwayShotsOffTarget = awayShotsOffTarget;
	}

	public int getAwayShotsOffTarget() {
	    return mAwayShotsOffTarget;
	}

	public void setHomeFouls(int homeFouls) {
	    mHomeFouls = homeFouls;
	}

	public int getHomeFouls() {
	    return mHomeFouls;
	}

	public void setAwayFouls(int awayFouls) {
	    mAwayFouls = awayFouls;
	}

	public int getAwayFouls() {
	    return mAwayFouls;
	}
	
	public void setHomeYellowCards(int homeYellowCards) {
	    mHomeYellowCards = homeYellowCards;
	}

	public int getHomeYellowCards() {
	    return mHomeYellowCards;
	}
	
	public void setAwayYellowCards(int awayYellowCards) {
	    mAwayYellowCards = awayYellowCards;
	}

	public int getAwayYellowCards() {
	    return mAwayYellowCards;
	}
	
	public void setHomeRedCards(int homeRedCards) {
	    mHomeRedCards = homeRedCards;
	}

	public int getHomeRedCards() {
	    return mHomeRedCards;
	}
	
	public void setAwayRedCards(int awayRedCards) {
	    mAwayRedCards = awayRedCards;
	}

	public int getAwayRedCards() {
	    return mAwayRedCards;
	}
	
	public void setHomeOffsides(int homeOffsides) {
	    mHomeOffsides = homeOffsides;
	}

	public int getHomeOffsides() {
	    return mHomeOffsides;
	}
	
	public void setAwayOffsides(int awayOffsides) {
	    mAwayOffsides = awayOffsides;
	}

	public int getAwayOffsides() {
	    return mAwayOffsides;
	}
	
	public void setHomeCorners(int homeCorners) {
	    mHomeCorners = homeCorners;
	}

	public int getHomeCorners() {
	    return mHomeCorners;
	}
	
	public void setAwayCorners(int awayCorners) {
	    mAwayCorners = awayCorners;
	}

	public int getAwayCorners() {
	    return mAwayCorners;
	}

	public void setHomeSaves(int homeSaves) {
	    mHomeSaves = homeSaves;
	}

	public int getHomeSaves() {
	    return mHomeSaves;
	}
	
	public void setAwaySaves(int awaySaves) {
	    mAwaySaves = awaySaves;
	}

	public int getAwaySaves() {
	    return mAwaySaves;
	}

	/**
	 * The setter keeps the caller's table itself, not a copy, and the getter hands out that same
	 * object. Edits made on either side change this match's data, and passing null makes later
	 * getters return null.
	 */
	public void setYellowCards(Hashtable<String, String> yellowCards) {
	    mYellowCards = yellowCards;
	}

	public Hashtable<String, String> getYellowCards() {
	    return mYellowCards;
	}
	
	public void setRedCards(Hashtable<String, String> redCards) {
	    mRedCards = redCards;
	}

	public Hashtable<String, String> getRedCards() {
	    return mRedCards;
	}

	/**
	 * As with the card tables, each goal list is shared by reference with the caller and can be
	 * replaced by null.
	 */
	public void setHomeGoalList(ArrayList<GoalItem> homeGoalList) {
	    mHomeGoalList = homeGoalList;
	}

	public ArrayList<GoalItem> getHomeGoalList() {
	    return mHomeGoalList;
	}

	public void setAwayGoalList(ArrayList<GoalItem> awayGoalList) {
	    mAwayGoalList = awayGoalList;
	}

	public ArrayList<GoalItem> getAwayGoalList() {
	    return mAwayGoalList;
	}
}
