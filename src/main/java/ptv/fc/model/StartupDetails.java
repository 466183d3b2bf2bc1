/*
 * Holds start-up settings: club, team, competition and season ids, three feature flags and a live
 * audio address, all set through setters. isValidSeasonCode reports whether the season code is
 * usable.
 */
package ptv.fc.model;

public class StartupDetails {

  /**
   * String fields start as empty strings, not null, so a read before any setter gives an empty
   * value; the setters still accept null.
   */
  private String mClubOrgnId = "";

  private String mTeamId = "";

  private String mCompetitionId = "";

  private String mSeasonCode = "";

  /**
   * All three flags start false and change only through their setters.
   */
  private boolean isIAds = false;

  private boolean isFourthScreenAdEnabled = false;

  private boolean isFreeMonthSub = false;

  private String mLiveAudioUrl = "";

  public String getmClubOrgnId() {
    return mClubOrgnId;
  }

  public void setmClubOrgnId(String mClubOrgnId) {
    this.mClubOrgnId = mClubOrgnId;
  }

  public String getmTeamId() {
    return mTeamId;
  }

  public void setmTeamId(String mTeamId) {
    this.mTeamId = mTeamId;
  }

  public String getmCompetitionId() {
    return mCompetitionId;
  }

  public void setmCompetitionId(String mCompetitionId) {
    this.mCompetitionId = mCompetitionId;
  }

  public String getmSeasonCode() {
    return mSeasonCode;
  }

  public void setmSeasonCode(String mSeasonCode) {
    this.mSeasonCode = mSeasonCode;
  }

  public boolean isIAds() {
    return isIAds;
  }

  public void setIAds(boolean isIAds) {
    this.isIAds = isIAds;
  }

  public boolean isFourthScreenAdEnabled() {
    return isFourthScreenAdEnabled;
  }

  public void setFourthScreenAdEnabled(boolean isFourthScreenAdEnabled) {
    this.isFourthScreenAdEnabled = isFourthScreenAdEnabled;
  }

  public boolean isFreeMonthSub() {
    return isFreeMonthSub;
  }

  public void setFreeMonthSub(boolean isFreeMonthSub) {
    this.isFreeMonthSub = isFreeMonthSub;
  }

  public String getmLiveAudioUrl() {
    return mLiveAudioUrl;
  }

  public void setmLiveAudioUrl(String mLiveAudioUrl) {
    this.mLiveAudioUrl = mLiveAudioUrl;
  }

  /**
   * Null, empty and blank codes are invalid. Example: "  " trims to length 0 and gives false,
   * while "2324" gives true.
   */
  public boolean isValidSeasonCode() {
    boolean retVal = false;

    if (mSeasonCode != null && mSeasonCode.trim().length() > 0) {
      retVal = true;
    }

    return retVal;
  }

}
