package ptv.fc.model;

/**
 * Plain holder for a countdown to kick-off; it does no arithmetic, so days, hours and minutes are
 * not derived from the milliseconds value and stay consistent only if set together.
 */
public class CountDown {
	private String mMatchId;
	private String mServerTime;
	/**
	 * Starts as a 14-character all-zero string rather than null, so the getter returns a non-null
	 * value until a setter passes null.
	 */
	private String mKickOffTime = "00000000000000";

	private String mMsToKo;	//Time calculated in milliseconds
	private String mDays;
	private String mHrs;
	private String mMins;
	private String mliveAudio;


	/**
	 * @return the mMatchId
	 */
	public String getmMatchId() {
		return mMatchId;
	}
	/**
	 * @param mMatchId the mMatchId to set
	 */
	public void setmMatchId(String mMatchId) {
		this.mMatchId = mMatchId;
	}
	/**
	 * @return the mServerTime
	 */
	public String getmServerTime() {
		return mServerTime;
	}
	/**
	 * @param mServerTime the mServerTime to set
	 */
	public void setmServerTime(String mServerTime) {
		this.mServerTime = mServerTime;
	}
	/**
	 * @return the mKickOffTime
	 */
	public String getmKickOffTime() {
		return mKickOffTime;
	}
	/**
	 * @param mKickOffTime the mKickOffTime to set
	 */
	public void setmKickOffTime(String mKickOffTime) {
		this.mKickOffTime = mKickOffTime;
	}
	/**
	 * @return the mMsToKo
	 */
	public String getmMsToKo() {
		return mMsToKo;
	}
	/**
	 * @param mMsToKo the mMsToKo to set
	 */
	public void setmMsToKo(String mMsToKo) {
		this.mMsToKo = mMsToKo;
	}
	/**
	 * @return the mDays
	 */
	public String getmDays() {
		return mDays;
	}
	/**
	 * @param mDays the mDays to set
	 */
	public void setmDays(String mDays) {
		this.mDays = mDays;
	}
	/**
	 * @return the mHrs
	 */
	public String getmHrs() {
		return mHrs;
	}
	/**
	 * @param mHrs the mHrs to set
	 */
	public void setmHrs(String mHrs) {
		this.mHrs = mHrs;
	}
	/**
	 * @return the mMins
	 */
	public String getmMins() {
		return mMins;
	}
	/**
	 * @param mMins the mMins to set
	 */
	public void setmMins(String mMins) {
		this.mMins = mMins;
	}

	/**
	* @return the mLiveAudio
	*/
	public String getmLiveAudio() {
		return mliveAudio;
	}
	
	/**
	* @param mliveAudio the mLiveAudio to set
	*/
	public void setmLiveAudio(String mliveAudio) {
		this.mliveAudio = mliveAudio;
	}

}
