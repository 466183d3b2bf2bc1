package ptv.ncunited.config;

/**
 * Configurations for Home screen.
 * 
 */
public class HomeConfig {

	/** Home Screen News Feed: R.string.homescreen_latest_news. */
	public static final String FEED_HOMESCREEN_NEWS = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS9lZGl0b3JpYWwvbGF0ZXN0bmV3cy54bWw=";

	/** Home Screen Videos Feed: R.string.homescreen_latest_videos. */
	public static final String FEED_HOMESCREEN_VIDEOS = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS92aWRlb3MueG1sL2NoYW5uZWwvZnJlZXZpZXcvcGxhdGZvcm0vYW5kcm9pZC9yZXN1bHRzLzE=";

	/** Home Screen Highlights Feed: R.string.homescreen_latest_highlights. */
	public static final String FEED_HOMESCREEN_HIGHLIGHTS = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS92aWRlb3MueG1sL2NoYW5uZWwvaGlnaGxpZ2h0cy9wbGF0Zm9ybS9hbmRyb2lkL3Jlc3VsdHMvMQ==";

	/** Feed ID for the Home Screen. **/
	public static final int FEED_HOMESCREEN_ID = 1;

}
