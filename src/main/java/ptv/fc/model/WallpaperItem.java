/*
 * Holds the title, description, image and thumbnail texts of one gallery wallpaper, each set and
 * read through its own setter and getter with no checks.
 */
package ptv.fc.model;

/**
 * Model class for a wallpaper of the gallery feed.
 *
 */
public class WallpaperItem {

	/**
	 * Every field stays null until its setter runs.
	 */
	private String mTitle;
	private String mDescription;
	private String mImage;
	private String mThumb;

	public void setmTitle(String title) {
		mTitle = title;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setImage(String image) {
		mImage = image;
	}

	public String getImage() {
		return mImage;
	}

	public void setThumb(String thumb) {
		mThumb = thumb;
	}

	public String getThumb() {
		return mThumb;
	}
}
