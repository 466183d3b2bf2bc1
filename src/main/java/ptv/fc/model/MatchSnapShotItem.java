/*
 * Holds a compact summary of one match as Strings: the two team names and logos, the score,
 * status, competition, attendance and three date or time values. Values go in through setters and
 * come back unchanged. Only the two scores have defaults; every other field stays null until set.
 */
package ptv.fc.model;

/**
 * Use this class to store match snapshot details for a given game
 *
 */
public class MatchSnapShotItem {
    
    private String mHomeTeam;
    private String mAwayTeam;
    private String mHomeTeamLogo;
    private String mAwayTeamLogo;
    /**
     * Both scores start as "0", so a snapshot read before any score is set shows 0-0 rather than
     * null; a setter can still put null back.
     */
    private String mHomeTeamScore = "0";
    private String mAwayTeamScore = "0";
    private String mStatus;
    private String mCompetition;
    private String mAttendance;
    /**
     * The date, mKo and mDateMilis values are kept as separate Strings; none is parsed or derived
     * from another, so they can disagree.
     */
    private String mDate;
    private String mKo;
    private String mDateMilis;

    
    public String getHomeTeam() {
        return mHomeTeam;
    }

    /**
     * The setter parameters here share the field names, which is why these assignments go through
     * this.
     */
    public void setHomeTeam(String mHomeTeam) {
        this.mHomeTeam = mHomeTeam;
    }

    public String getAwayTeam() {
        return mAwayTeam;
    }

    public void setAwayTeam(String mAwayTeam) {
        this.mAwayTeam = mAwayTeam;
    }

    public String getHomeTeamLogo() {
        return mHomeTeamLogo;
    }

    public void setHomeTeamLogo(String mHomeTeamLogo) {
        this.mHomeTeamLogo = mHomeTeamLogo;
    }

    public String getAwayTeamLogo() {
        return mAwayTeamLogo;
    }

    public void setAwayTeamLogo(String mAwayTeamLogo) {
        this.mAwayTeamLogo = mAwayTeamLogo;
    }
    
    public String getHomeTeamScore() {
        return mHomeTeamScore;
    }

    public void setHomeTeamScore(String homeTeamScore) {
        mHomeTeamScore = homeTeamScore;
    }

    public String getAwayTeamScore() {
        return mAwayTeamScore;
    }

    public void setAwayTeamScore(String awayTeamScore) {
        mAwayTeamScore = awayTeamScore;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getCompetition() {
        return mCompetition;
    }

    public void setCompetition(String competition) {
        mCompetition = competition;
    }

    public String getAttendance() {
        return mAttendance;
    }

    public void setAttendance(String attendance) {
        mAttendance = attendance;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }
    
    public String getKo() {
        return mKo;
    }

    public void setKo(String ko) {
        mKo = ko;
    }
    
    public String getDateMilis() {
        return mDateMilis;
    }

    public void setDateMilis(String dateMilis) {
        mDateMilis = dateMilis;
    }
}
