package ptv.fc.model;

import java.io.Serializable;

public class VideoItem implements Serializable{

	/**
	 * Declared here as a constant; no method in this class compares against it.
	 */
	public static final String VIDEO_TYPE_SUBSCRIBE = "subscription_video";
	
	/**
	 * Serialized forms are matched against this value. Changing it makes VideoItems serialized
	 * earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All values are stored as given, without conversion. mIsFav defaults to false.
	 */
	private String mId;	
	private String mAuthor;
	private String mLink;
	private String mDescription;
	private String mLength;
	private String mLastUpdate;
	private String mThumb;
	private String mTypeId;
	private String mVideoType;
	
	private boolean mIsFav;

	public void setType_id(String type_id){
		mTypeId=type_id;
	}
	
	public String getType_id(){
		return mTypeId;
	}

	public void setAuthor(String author){
		mAuthor=author;
	}

	/**
	 * @return the mAuthor
	 */
	public String getAuthor() {
		return mAuthor;
	}

	/**
	 * @param link the mLink to set
	 */
	public void setLink(String link) {
		this.mLink = link;
	}

	/**
	 * @return the Link
	 */
	public String getLink() {
		return mLink;
	}

	/**
	 * @param description the mDescription to set
	 */
	public void setDescription(String description) {
		this.mDescription = description;
	}

	/**
	 * @return the mDescription
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @param lastUpdate the mLastUpdate to set
	 */
	public void setLastUpdate(String lastUpdate) {
		this.mLastUpdate = lastUpdate;
	}
	
	/**
	 * @return the mLastUpdate
	 */
	public String getLastUpdate() {
		return mLastUpdate;
	}


	/**
	 * @param id the mId to set
	 */
	public void setId(String id) {
		this.mId = id;
	}

	/**
	 * @return the mId
	 */
	public String getId() {
		return mId;
	}

	/**
	 * @param length the mLength to set
	 */
	public void setLength(String length) {
		this.mLength = length;
	}

	/**
	 * @return the mLength
	 */
	public String getLength() {
		return mLength;
	}

	/**
	 * @param thumb the mThumb to set
	 */
	public void setThumb(String thumb) {
		this.mThumb = thumb;
	}

	/**
	 * @return the mThumb
	 */
	public String getThumb() {
		return mThumb;
	}
	
	/**
	 * The setter and getter names do not form a matching pair (setIsFavorite / getmIsFavorite), so
	 * callers must use both names exactly.
	 */
	public void setIsFavorite(boolean isFav) {
		this.mIsFav = isFav;
	}

	/**
	 * @return the mIsFav
	 */
	public boolean getmIsFavorite() {
		return mIsFav;
	}

	public String getmVideoType() {
		return mVideoType;
	}

	public void setmVideoType(String mVideoType) {
		this.mVideoType = mVideoType;
	}
	
	
}
