/*
 * Holds one player's profile as Strings: id, squad number, names, position, debut, birth data,
 * nationality, height, weight, a body of content and two image values. Each setter stores its
 * argument unchanged and each getter returns it. All fields are null until set, and nothing is
 * parsed or validated.
 */
package ptv.fc.model;

public class PlayerProfileDetails {

	private String mId;
	/**
	 * Squad number, debut, date of birth, height and weight are all text, so numeric ordering or
	 * date comparison needs parsing by the caller.
	 */
	private String mSquadNum;
	private String mForeName;
	private String mSurName;
	private String mPosition;
	private String mDebut;
	private String mDob;
	private String mNationality;
	private String mBirthPlace;
	private String mHeight;
	private String mWeight;
	
	private String mContentEncoded;
	
	/**
	 * mThumb and mImage are set independently and neither is derived from the other, so a profile
	 * can have one without the other.
	 */
	private String mThumb;
	private String mImage;
	
	public void setId(String id) {
		mId = id;
	}
	
	public String getId() {
		return mId;
	}

	public void setSquadNum(String num) {
		mSquadNum = num;
	}
	
	public String getSquadNum() {
		return mSquadNum;
	}
	
	public void setForeName(String foreName) {
		mForeName = foreName;
	}
	
	public String getForeName() {
		return mForeName;
	}
	
	public void setSurName(String surName) {
		mSurName = surName;
	}
	
	public String getSurName() {
		return mSurName;
	}
	
	public void setPosition(String position) {
		mPosition = position;
	}
	
	public String getPosition() {
		return mPosition;
	}

	public void setDebut(String debut) {
		mDebut = debut;
	}
	
	public String getDebut() {
		return mDebut;
	}
	
	public void setDob(String dob) {
		mDob = dob;
	}
	
	public String getDob() {
		return mDob;
	}
	
	public void setNationality(String nationality) {
		mNationality = nationality;
	}
	
	public String getNationality() {
		return mNationality;
	}
	
	public void setBirthPlace(String birthPlace) {
		mBirthPlace = birthPlace;
	}
	
	public String getBirthPlace() {
		return mBirthPlace;
	}
	
	public void setHeight(String height) {
		mHeight = height;
	}
	
	public String getHeight() {
		return mHeight;
	}
	
	public void setWeight(String weight) {
		mWeight = weight;
	}
	
	public String getWeight() {
		return mWeight;
	}

	public void setContentEncoded(String contentEncoded) {
		mContentEncoded = contentEncoded;
	}
	
	public String getContentEncoded() {
		return mContentEncoded;
	}
	
	public void setThumb(String thumb) {
		mThumb = thumb;
	}
	
	public String getThumb() {
		return mThumb;
	}
	
	public void setImage(String image) {
		mImage = image;
	}
	
	public String getImage() {
		return mImage;
	}
}
