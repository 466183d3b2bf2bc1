package ptv.ncunited.config;

import java.util.ArrayList;
import java.util.TimeZone;

import ptv.fc.model.CountDown;
import ptv.fc.model.ExternalFeedDetails;
import ptv.fc.model.FixtureDataItem;
import ptv.ncunited.R;
import ptv.ncunited.utils.UiUtils;

/**
 * Configurations for the application.
 *
 */
public class AppConfig {

	/** Application name. */
	public static final String APP_NAME = "ExampleClub";

	/** Application market name. */
	public static final String MARKET_NAME = "AndroidAppMarket";

	/**
	 * Application identifier; differs from the ptv.ncunited package used in
	 * COMMON_HEADER_ATTRIBUTE_SCHEMA and MoreConfig.FEED_SHARE_APP.
	 */
	public static final String VAL_APPLICATION_ID = "com.example.android.club";

	/** Feedback email id. */
	public static final String FEEDBACK_EMAIL = "customerservices@publisher.example";

	/** Header for the app name, version and market name in HTTP call. */
	public static final String USER_AGENT = "App Name : %s App Version Code : %s App Version Name : %s";

	/** Base URL of the application. */
	public static final String BASE_URL = "http://www.club.example";

	/**
	 * Screen width steps in pixels, in ascending order. WXGA_WIDTH and WXGA_HD_WIDTH are both 800,
	 * so a width check against either gives the same result.
	 */
	public static final int HVGA_WIDTH = 320;
	public static final int WVGA_WIDTH = 480;
	public static final int WSVGA_WIDTH = 600;
	public static final int WXGA_WIDTH = 800;
	public static final int WXGA_HD_WIDTH = 800;

	/** UTF-8 type. */
	public static final String UTF_8 = "UTF-8";

	/** Shared Preferences: Audio URL Tag. */
	public static final String SP_AUDIO_URL = "audioUrl";

	/** Shared Preferences: App Store Tag. */
	public static final String SP_APP_STORE = "appStore";

	/** Shared Preferences: Club ID. */
	public static final String SP_CLUB_ORGN_ID = "clubOrgnId";

	/** Shared Preferences: Club Name. */
	public static final String SP_CLUB_NAME = "clubName";

	/** Shared Preferences: Club Short Name tag. */
	public static final String SP_CLUB_SHORT_NAME = "clubShortName";

	/** Shared Preferences: Competition ID Tag. */
	public static final String SP_COMPETITION_ID = "competitionId";

	/** Shared Preferences: Competition Name Tag. */
	public static final String SP_COMPETITION_NAME = "competitionName";

	/** Shared Preferences: Competition Short Name tag. */
	public static final String SP_COMPETITION_SHORT_NAME = "competitionShortName";

	/** Shared Preferences: Competition Description tag. */
	public static final String SP_COMPETITION_DESC = "competitionDesc";

	/** Shared Preferences: Season Code tag. */
	public static final String SP_SEASON_CODE = "seasonCode";

	/** Shared Preferences: external feed. */
	public static final String SP_EXTERNAL_FEED = "externalFeed";

	/** Shared Preferences: team id. */
	public static final String SP_TEAM_ID = "teamId";

	/** Shared Preferences: kick off time. */
	public static final String SP_KICK_OFF_TIME = "kickofftime";

	/** Shared Preferences: milliseconds to kick off. */
	public static final String SP_MS_TO_KICKOFF = "mstokickoff";

	/** Shared Preferences: is for free month subscription. */
	public static final String SP_IS_FREE_MONTH_SUB = "isFreeMonthSub";

	/** Shared Preferences: is fourth screen ad enabled. */
	public static final String SP_IS_FOURTH_SCREEN_AD_ENABLED = "isFourthScreenAdEnabled";

	/** Constant :PVT directory path. */
	public static String PVT_DIR_PATH = null;

	/**
	 * Not final, unlike the neighbouring keys, so any code may reassign it and every reader then
	 * sees the new name.
	 */
	public static String CN_SERVER_TIME = "serverTime";

	/** Shared Preferences: Ticket url. */
	public static final String SP_TICKET_URL = "ticketURL";

	/** Shared Preferences: Shop url. */
	public static final String SP_SHOP_URL = "shopURL";

	/** Shared Preferences: Hospitality url. */
	public static final String SP_HOSPITALITY_URL = "hospitalURL";

	/** Shared Preferences: Other URLs: Games. */
	public static final String SP_OTHER_URLS_GAMES = "Games";

	/** User Agent. */
	public static String USER_AGENT_TEXT = null;

	/** Time Format for date conversions. */
	public static final String TIME_YYYY_MM_DD_HH_MM_SS = "yyyyMMddHHmmss";

	/** Variables : Device Time Zone. */
	public static TimeZone DEVICE_TIME_ZONE = null;

	/** Constant variable indicating no priority. */
	public static final int PRIORITY_NONE = -1;

	/**
	 * Request code 2001; keep it distinct from other request codes handled by the same activity so
	 * results are not confused.
	 */
	public static final int SCREEN_BACK_INTENT_CODE = 2001;
	/** Serialized Object Key Tag for adding News Article object to the intent. */
	public static final String SERIALIZED_NEWS_DETAIL = "news_details";

	/** The Constant SHARE_HOMEDATA_KEY. */
	public static final String SHARE_HOMEDATA_KEY = "home_data";

	/** The Constant FEED_COUNT_DOWN. */
	public static final String FEED_COUNT_DOWN = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS9maXh0dXJlcy9jb3VudGRvd24ueG1s";

	/** Feed Start Up. */
	public static final String FEED_START_UP = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS9zdGFydHVwL3N0YXJ0dXAueG1sL3BsYXRmb3JtL2FuZHJvaWQ=";

	/**
	 * Process-wide mutable state that starts as null; readers must handle null until something
	 * assigns it.
	 */
	public static CountDown mCountDown = null;

	/** The Constant DisplayNameFormat. */
	public enum DisplayNameFormat {
		/** First. */
		First,
		/** Last. */
		Last,
		/** First Last. */
		FirstLast,
		/** Last First. */
		LastFirst,
		/** F Last. */
		FLast,
		/** L First. */
		LFirst
	}

	/** Application version name. */
	public static String APP_VERSION_NAME;

	/** This is used if no match is available. */
	public static String NEXT_MATCH = "00000000000000";

	/** Feed External Urls. */
	public static final String FEED_EXTERNAL_URLS = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS9zdGFydHVwL2V4dGVybmFsdXJscy54bWw=";

	/** External Feed Object. */
	public static ExternalFeedDetails mExternalFeedDetails = null;

	/** The Constant CACHE_TIME_NO_CACHE, indicates no caching. */
	public static final long CACHE_TIME_NO_CACHE = -1;

	/** The Constant CACHE_TIME_THIRTY_SECONDS. */
	public static final long CACHE_TIME_THIRTY_SECONDS = 30000;

	/** The Constant CACHE_TIME_ONE_MINUTE. */
	public static final long CACHE_TIME_ONE_MINUTE = 60000;

	/** The Constant CACHE_TIME_FIVE_MINUTES. */
	public static final long CACHE_TIME_FIVE_MINUTES = 300000;

	/** The Constant CACHE_TIME_TEN_MINUTES. */
	public static final long CACHE_TIME_TEN_MINUTES = 600000;

	/** The Constant CACHE_TIME_FIFTEEN_MINUTES. */
	public static final long CACHE_TIME_FIFTEEN_MINUTES = 900000;

	/** The Constant CACHE_TIME_THIRTY_MINUTES. */
	public static final long CACHE_TIME_THIRY_MINUTES = 1800000;

	/** The Constant CACHE_TIME_SIXTY_MINUTES. */
	public static final long CACHE_TIME_SIXTY_MINUTES = 3600000;

	/** The Constant CACHE_TIME_SIX_HOURS. */
	public static final long CACHE_TIME_SIX_HOURS = 21600000;

	/** The Constant CACHE_TIME_TWELVE_HOURS. */
	public static final long CACHE_TIME_TWELVE_HOURS = 43200000;

	/** Constant for common HTTP header. */
	public static final String HTTP_HEADER_TEXT_XML = "text/xml";

	/** Constant for common HTTP header. */
	public static final String HTTP_HEADER_TEXT_HTML = "text/html";

	/** Constant for common HTTP header. */
	public static final String HTTP_HEADER_APP_JSON = "application/json";

	/** The next match data object holds next match related info. */
	public static ArrayList<FixtureDataItem> nextMatchesList = null;

	/** Constant for Flurry api key. */
	public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";

	/** Constant for Flurry Session Timeout. */
	public static final long FLURRY_SESSION_TIMEOUT = 2000;

	/** The Constant for latest gallery key. */
	public static final String AS_LATEST_GALLERY = "Latest Gallery";

	/**
	 * Namespace URI built from the ptv.ncunited package name; renaming the package means changing
	 * this string too.
	 */
	public static final String COMMON_HEADER_ATTRIBUTE_SCHEMA = "http://schemas.android.com/apk/res/ptv.ncunited";

	/** Time left for next match. */
	public static long timeLeftForNextMatch = -1;

	/** The Constant SECTION_TYPE_NEWS. */
	public static final String SECTION_TYPE_NEWS = UiUtils.getString(R.string.homescreen_latest_news);

	/** The Constant SECTION_TYPE_VIDEOS. */
	public static final String SECTION_TYPE_VIDEOS = UiUtils.getString(R.string.homescreen_latest_videos);

	/**
	 * These three section names are read through UiUtils once, when AppConfig is first loaded, and
	 * stay fixed afterwards. If UiUtils.getString throws there, every later use of AppConfig fails
	 * with NoClassDefFoundError.
	 */
	public static final String SECTION_TYPE_HIGHLIGHTS = UiUtils.getString(R.string.homescreen_latest_highlights);

	/** Scores refresh interval. */
	public static final long SCORES_REFRESH_INTERVAL = 30000;

	/**
	 * Scores wait one full interval (30000 ms = 30 s) before the first refresh, while live audio
	 * starts with no delay.
	 */
	public static final long SCORES_REFRESH_INITIAL_DELAY = 30000;

	/** Live audio refresh interval. */
	public static final long LIVE_AUDIO_REFRESH_INTERVAL = 30000;
	/**
	 * Zero delay: live audio is checked at once, then every 30000 ms.
	 */
	public static final long LIVE_AUDIO_INITIAL_DELAY = 0;

	/** Message to show a delayed error dialog. **/
	public static final int SHOW_DELAYED_ERROR_DIALOG = 115;

	/**
	 * ************* Ad Section ****************************
	 */

	/** Mpression Constant ads for home teams */
	public static final String MPRESSION_COMMON_AD_KEY = "YOUR_MPRESSION_AD_KEY";

	/** Mpression Constant. */
	public static final String MPRESSION_AD_LINK = "http://www.mpression.net/ad_server/xhtml/";

	/** Mpression link to check if ad is available. */
	public static final String MPRESSION_AD_AVAILABLE_LINK = "http://www.mpression.net/ad_server/js/";

	/** The Constant for no of news articles. */
	public static final int NO_OF_NEWS_ARTICLES = 15;

	/** Fallback call count. */
	public static final int FALLBACK_CALL_COUNT = 3;

	/** Download finished message. */
	public static final int DOWNLOAD_FINISHED = 6;

	/** Loading dialog id. */
	public static final int LOADING_DIALOG = 5;

	/** Enumeration to identify the merchant through which the billing happens. Either
	 * Google Android or Samsung
	 */
	public enum BILLING_MERCHANT {

		ANDROID, SAMSUNG

	};

	/** Returns the billing merchant. */
	public static BILLING_MERCHANT getBillingMerchant() {
		// Fixed value: every caller gets SAMSUNG, so ANDROID is never returned from here.
		return BILLING_MERCHANT.SAMSUNG;
	}

}
