package ptv.ncunited.config;

/**
 * The Class VideosConfig.
 * 
 */
public class VideosConfig {

	/** Videos: Free Videos Feed. */
	public static final String FEED_FREE_VIDEOS = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS92aWRlb3MueG1sL2NoYW5uZWwvZnJlZXZpZXcvcGxhdGZvcm0vYW5kcm9pZA==";

	/** Videos: Interview Videos Feed. */
	public static final String FEED_INTERVIEW_VIDEOS = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS92aWRlb3MueG1sL2NoYW5uZWwvaW50ZXJ2aWV3cy9wbGF0Zm9ybS9hbmRyb2lk";

	/** Videos: Match Highlights Feed. */
	public static final String FEED_MATCH_HIGHLIGHTS_VIDEOS = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS92aWRlb3MueG1sL2NoYW5uZWwvaGlnaGxpZ2h0cy9wbGF0Zm9ybS9hbmRyb2lk";

	/** Videos Types. */
	public static final int VIEW_TYPE_VIDEOS_FREE = 0;
	/**
	 * Tab indices 0..2; SELECTED_VIDEO_TYPE holds one of them and starts at 0, the free videos
	 * tab.
	 */
	public static final int VIEW_TYPE_VIDEOS_INTERVIEWS = 1;
	/**
	 * Highest index so far; a further tab would take 3.
	 */
	public static final int VIEW_TYPE_VIDEOS_HIGHLIGHTS = 2;

	/** Selected videos tab. **/
	public static int SELECTED_VIDEO_TYPE = 0;
}
