/*
 * Serializable bean for one feed entry or one section header row. The constructor fixes the header
 * flag and sets the section type. Every other value, including ids, sizes and times, is stored as
 * a raw String through plain setters and read back unchanged. Nothing is parsed or checked here.
 * The seven SECTION_TYPE_* fields are static and mutable, so they are shared by every instance.
 */
package ptv.fc.model;

import java.io.Serializable;

public class CommonDataItem implements Serializable{
	/**
	 * Kept at 1L so that instances serialized earlier still read back after fields are added;
	 * added fields come back as null or false.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Has no setter, so an item's header role is fixed when it is created.
	 */
	private boolean isHeader = false;
	/**
	 * These are declared without a value and are not final, so each one reads null until some code
	 * assigns it, and any assignment is seen by every item.
	 */
	public static String SECTION_TYPE_NEWS;
	public static String SECTION_TYPE_EVENTS;
	public static String SECTION_TYPE_HIGHLIGHTS;
	public static String SECTION_TYPE_VIDEOS;
	public static String SECTION_TYPE_COLUMNISTS;
	public static String SECTION_TYPE_BLOGS;
	public static String SECTION_TYPE_PLAYER_INTERVIEWS;

	/**
	 * Image and thumbnail widths and heights, times and millis are all plain Strings like the
	 * rest; a caller needing numbers must parse them and cope with null.
	 */
	private String mId;
	private String mTitle;
	private String mLink;
	private String mPubDate;
	private String mDesc;
	private String mContentEncoded;
	private String mThumb;
	private String mAuthor;
	private String mLastUpdate;
	private String mLength;
	private String mTypeId;
	private String mSectionType;
	private String mImageId;
	private String mImageWidth;
	private String mImageHeight;
	private String mThumbId;
	private String mThumbWidth;
	private String mThumbHeight;
	private String mFileId;
	private String mFileFormatId;
	private String mFileUploaded;
	private String mCreatedTime;
	private String mMillis;

	private String mArticleImage;

	/**
	 * Defaults to false; it is written by setIsFavorite and read by getmIsFavorite, whose names
	 * differ.
	 */
	private boolean mIsFav;

	/**
	 * This is the only constructor: every field other than the header flag and section type stays
	 * null until its setter runs, and only the section type can be replaced later.
	 */
	public CommonDataItem(boolean isHeader, String sectionType){
		this.isHeader = isHeader;
		this.mSectionType = sectionType;
	}

	public boolean isHeader() {
		return isHeader;
	}
	public void setId(String id) {
		this.mId = id;
	}
	public String getId() {
		return mId;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setLink(String link) {
		this.mLink = link;
	}
	public String getLink() {
		return mLink;
	}
	public void setPubDate(String pubDate) {
		this.mPubDate = pubDate;
	}
	public String getPubDate() {
		return mPubDate;
	}
	public void setDesc(String desc) {
		this.mDesc = desc;
	}
	public String getDesc() {
		return mDesc;
	}
	public void setContentEncoded(String contentEncoded) {
		this.mContentEncoded = contentEncoded;
	}
	public String getContentEncoded() {
		return mContentEncoded;
	}
	public void setThumb(String thumb) {
		this.mThumb = thumb;
	}
	public String getThumb() {
		return mThumb;
	}
	public void setAuthor(String author) {
		this.mAuthor = author;
	}
	public String getAuthor() {
		return mAuthor;
	}
	public void setLastUpdate(String lastUpdate) {
		this.mLastUpdate = lastUpdate;
	}
	public String getLastUpdate() {
		return mLastUpdate;
	}
	public void setLength(String length) {
		this.mLength = length;
	}
	public String getLength() {
		return mLength;
	}
	public void setTypeId(String typeId) {
		this.mTypeId = typeId;
	}
	public String getTypeId() {
		return mTypeId;
	}
	public String getSectionType() {
		return mSectionType;
	}
	public void setSectionType(String sectionType) {
		this.mSectionType = sectionType;
	}
	/**
	 * From here on, accessor names keep the field's m prefix (getmImageId, setmThumbWidth), so
	 * callers must use these exact spellings.
	 */
	public String getmImageId() {
		return mImageId;
	}

	public void setmImageId(String mImageId) {
		this.mImageId = mImageId;
	}

	public String getmImageWidth() {
		return mImageWidth;
	}

	public void setmImageWidth(String mImageWidth) {
		this.mImageWidth = mImageWidth;
	}

	public String getmImageHeight() {
		return mImageHeight;
	}

	public void setmImageHeight(String mImageHeight) {
		this.mImageHeight = mImageHeight;
	}

	public String getmThumbId() {
		return mThumbId;
	}

	public void setmThumbId(String mThumbId) {
		this.mThumbId = mThumbId;
	}

	public String getmThumbWidth() {
		return mThumbWidth;
	}

	public void setmThumbWidth(String mThumbWidth) {
		this.mThumbWidth = mThumbWidth;
	}

	public String getmThumbHeight() {
		return mThumbHeight;
	}

	public void setmThumbHeight(String mThumbHeight) {
		this.mThumbHeight = mThumbHeight;
	}

	public String getmFileId() {
		return mFileId;
	}

	public void setmFileId(String mFileId) {
		this.mFileId = mFileId;
	}

	public String getmFileFormatId() {
		return mFileFormatId;
	}

	public void setmFileFormatId(String mFileFormatId) {
		this.mFileFormatId = mFileFormatId;
	}

	public String getmFileUploaded() {
		return mFileUploaded;
	}

	public void setmFileUploaded(String mFileUploaded) {
		this.mFileUploaded = mFileUploaded;
	}

	public String getmCreatedTime() {
		return mCreatedTime;
	}

	public void setmCreatedTime(String mCreatedTime) {
		this.mCreatedTime = mCreatedTime;
	}

	public String getmMillis() {
		return mMillis;
	}

	public void setmMillis(String mMillis) {
		this.mMillis = mMillis;
	}

	public String getmArticleImage() {
		return mArticleImage;
	}

	public void setmArticleImage(String mArticleImage) {
		this.mArticleImage = mArticleImage;
	}

	
	public void setIsFavorite(boolean fav){
		this.mIsFav = fav;
	}
	
	public boolean getmIsFavorite(){
		return this.mIsFav;
	}
}
