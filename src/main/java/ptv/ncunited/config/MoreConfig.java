package ptv.ncunited.config;

/**
 * Configurations for More screen.
 * 
 */
public class MoreConfig {

	/** More: Wallpapers Feed. */
	public static final String FEED_WALLAPAPERS = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS9lZGl0b3JpYWwvd2FsbHBhcGVycy54bWw=";

	/** More: FAQ Feed. */
	public static final String FEED_FAQ = "http://www.mobilefeeds.publisher.example/staticpages/faqs/footballtemplate-android.html";

	/** More: Terms & Conditions Feed. */
	public static final String FEED_TERMS_N_CONDITIONS = "http://www.mobilefeeds.publisher.example/termsandconditions";

	/** Feed: Share This Appplication. */
	public static final String FEED_SHARE_APP = "https://play.google.com/store/apps/details?id=ptv.ncunited";

	/** More's grid view ordering. */
	public static final int DISPLAY_WALLPAPERS = 1;
	/**
	 * Grid positions start at 1, not 0, and follow DISPLAY_WALLPAPERS.
	 */
	public static final int DISPLAY_FAQ = 2;
	public static final int DISPLAY_TNC = 3;
	/**
	 * Message type of a mail (RFC 822), used exactly as written; any change alters the type that
	 * receiving apps see.
	 */
	public static final String MSG_TYPE = "message/rfc822";

}
