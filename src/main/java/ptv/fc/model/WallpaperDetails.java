/*
 * Holder for a wallpaper's thumbnail address, full-image address and description, each set once in
 * the constructor; getImageUrl returns the value passed as srcUrl.
 */
package ptv.fc.model;

/**
 * Model class for wallpaper items.
 *
 */
public class WallpaperDetails {

	private final String mThumbUrl;
	private final String mSrcUrl;
	private final String mDescription;

	public WallpaperDetails(String thumbUrl, String srcUrl, String description) {
		mThumbUrl = thumbUrl;
		mSrcUrl = srcUrl;
		mDescription = description;
	}

	public String getThumbUrl() {
		return mThumbUrl;
	}

	public String getImageUrl() {
		return mSrcUrl;
	}

	public String getDescription() {
		return mDescription;
	}
}
