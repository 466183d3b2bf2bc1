/*
 * Holds one player's lineup entry as plain strings plus a substitute flag, and builds a display
 * name from whichever name parts are set. Setters and getters store and return values unchanged;
 * only getDisplayName derives anything.
 */
package ptv.fc.model;

/**
 * Model class for team lineups player details.
 *
 */
public class TeamLineUpsPlayerDetails {

	private String mId;
	private String mPaPlayerId;
	private String mFirstName;
	private String mLastName;
	private String mStartPos;
	private String mShirtNum;
	/**
	 * Primitive flag, so it reads false until setSubstitute is called.
	 */
	private boolean isSubstitute;
	
	private String mOnOff;
	private String mRedCard;
	private String mYellowCard;
	
	/**
	 * Consolidate first name and last name.
	 * @return if first name is null last name will be returned for firstname+lastname .
	 */
	public String getDisplayName(boolean isFirstNameAbbreviated) {
		// Stays empty when both names are null, so callers get "" rather than null.
		String retVal = "";
		if(mFirstName == null && mLastName != null) 
			retVal = mLastName;
		else if(mLastName == null && mFirstName != null) 
			retVal = mFirstName;
		else if (mFirstName != null && mLastName != null) {
			// With both names present, true abbreviates the first name: first "Alex" and last
			// "Reed" give "A. Reed". False abbreviates the last name instead and gives "R. Alex".
			if (isFirstNameAbbreviated) {
				// A blank or whitespace-only first name has no initial to take, so the last name
				// is returned alone.
				if (mFirstName.trim().length() > 0)
					retVal = mFirstName.charAt(0) + ". " + mLastName;
				else
					retVal = mLastName; 
			} else {
				// The same guard for a blank last name falls back to the first name alone.
				if (mLastName.trim().length() > 0)
					retVal = mLastName.charAt(0) + ". " + mFirstName;
				else
					retVal = mFirstName;
			}
		}
		
		return retVal;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

	public void setPaPlayerId(String paPlayerId) {
		mPaPlayerId = paPlayerId;
	}

	public String getPaPlayerId() {
		return mPaPlayerId;
	}

	public void setFirstName(String firstName) {
		mFirstName = firstName;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setLastName(String lastName) {
		mLastName = lastName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setStartPos(String startPos) {
		mStartPos = startPos;
	}

	public String getStartPos() {
		return mStartPos;
	}

	public void setShirtNum(String shirtNum) {
		mShirtNum = shirtNum;
	}

	public String getShirtNum() {
		return mShirtNum;
	}

	public void setSubstitute(boolean isSubstitute) {
		this.isSubstitute = isSubstitute;
	}

	public boolean isSubstitute() {
		return isSubstitute;
	}

	public void setOnOff(String onOff) {
		mOnOff = onOff;
	}

	public String getOnOff() {
		return mOnOff;
	}

	public void setRedCard(String redCard) {
		mRedCard = redCard;
	}

	public String getRedCard() {
		return mRedCard;
	}

	public void setYellowCard(String yellowCard) {
		mYellowCard = yellowCard;
	}

	public String getYellowCard() {
		return mYellowCard;
	}
}
