/*
 * Shared constant values: feed status codes and the status labels shown for them, tab and activity
 * numbers, string keys, ad request values and analytics event names. MatchSnapshot compares a feed
 * status against F, SL, KO, SHS, ets, etshs, rslt and mc and writes KO, 1H, 2H, ET1H, ET2H or the
 * result string into its status view, while AdManager sends KEYWORDS_KEY with MOBILE_ADVERTISING
 * on each ad request.
 */
package ptv.ncunited.utils;

/**
 * This class will maintain Application constants.
 * 
 */
public class AppConstants {

    /**
     * Identifiers for activities in App.
     * 
     */
    public static final String ACTIVITY_IDENTIFIER = "ACTIVITY_ID";

    /**
     * The key text is competation_id as written, and code storing and reading this value must use
     * the same text, so refer to the constant rather than a literal.
     */
    public static final String COMPETATION_ID_KEY = "competation_id";

    /**
     * Status codes F and SL both show as KO in MatchSnapshot; matching there uses
     * equalsIgnoreCase, so f or sl match too.
     */
    public static final String F = "F";

    /**
     * KO is both an input code and an output label: a feed status of KO shows 1H, while F or SL
     * show KO.
     */
    public static final String KO = "KO";

    public static final String SL = "SL";

    /**
     * A feed status of SHS shows as 2H.
     */
    public static final String SHS = "SHS";

    /**
     * These values are lowercase, but MatchSnapshot compares with equalsIgnoreCase, so ETS from
     * the feed also matches and shows ET1H, and etshs shows ET2H.
     */
    public static final String ETS = "ets";

    public static final String ETSHS = "etshs";

    /**
     * rslt and mc both show the result string resource rather than their own text; any status
     * matching none of these codes is shown exactly as received.
     */
    public static final String RSLT = "rslt";

    public static final String MC = "mc";

    public static final String HOMESCREEN_VIDEO_LINK_KEY = "homescreen_video_link";

    /**
     * Labels written into the match status view, not codes read from the feed.
     */
    public static final String ONE_H = "1H";

    public static final String TWO_H = "2H";

    public static final String ET1H = "ET1H";

    public static final String ET2H = "ET2H";

    public static final String PT = "PT";

    public static final String RESULT = "Result";

    public static final String POSTPONE = "P";

    public static final String IS_LIVE_KEY = "isLive";

    /**
     * Activity Identifiers.
     */
    public static final int ACTIVITY_SPLASH = 4000;

    /**
     * Tab numbers run from 1 to 5, a range apart from the activity identifiers, which start at
     * 4000 with ACTIVITY_SPLASH.
     */
    public static final int TAB_NEWS = 1;

    public static final int TAB_MATCH = 2;

    public static final int TAB_VIDEOS = 3;

    public static final int TAB_LIVE = 4;

    public static final int TAB_MORE = 5;

    /**
     * Each value from 4000 to 4017 is used once across the activity identifiers, so a new one
     * needs a value outside that range to stay distinct.
     */
    public static final int ACTIVITY_HOMESCREEN = 4001;

    public static final int ACTIVITY_NEWS = 4002;

    public static final int ACTIVITY_NEWSDETAIL = 4003;

    public static final int ACTIVITY_MATCH = 4004;

    public static final int ACTIVITY_PLAYERDETAIL = 4005;

    public static final int ACTIVITY_LIVE = 4006;

    public static final int ACTIVITY_MATCHCOMMENTARY = 4007;

    public static final int ACTIVITY_WALLPAPERS = 4008;

    public static final int ACTIVITY_WALLPAPERSFULLSCREEN = 4009;

    public static final int ACTIVITY_MORE = 4010;

    public static final int ACTIVITY_FAQ = 4011;

    public static final int ACTIVITY_TNC = 4012;

    public static final int ACTIVITY_INFORMATION = 4013;
    
    public static final int ACTIVITY_SUBMAIN = 4014;
    
    public static final int ACTIVITY_SUBLOGIN = 4015;
    
    public static final int ACTIVITY_SUBEXPIRE = 4016;

    public static final int ACTIVITY_VIDEOS = 4017;

    /**
     * Keys.
     */
    public static final String NEX_PLAYER_PATH_KEY = "path";

    /**
     * AdManager puts this key, mapped to MOBILE_ADVERTISING, into the request parameters of every
     * ad it loads.
     */
    public static final String KEYWORDS_KEY = "keywords";

    public static final String LINK_KEY = "link";

    public static final String MESSAGE_KEY = "message";

    public static final String PLAYER_PROFILE_LINK_KEY = "PLAYER_PROFILE_LINK";

    public static final String FILENAME_KEY = "FILENAME";

    public static final String IMAGE_URL_KEY = "IMAGE_URL";

    public static final String HOME_DATA_KEY = "home_data";

    public static final String PLAYER_DATA_KEY = "player_data";

    public static final String MATCH_ID_KEY = "match_id";

    /**
     * One comma-separated string, sent whole as the keywords parameter.
     */
    public final static String MOBILE_ADVERTISING = "mobile,advertising";

    public final static String SHOW_ACCOUNT_DETAILS = "show_account_details";

    public final static String AWAY_GOALS_KEY = "AWAY";

    public final static String HOME_GOALS_KEY = "HOME";

    public final static String VIDEO_LAUNCH_KEY = "video_launch_mode";

    public final static String VIDEO_LAUNCH_HIGHLIGHTS = "highlights";

    public final static String VIDEO_LAUNCH_FREE_VIDEOS = "free_vidoes";

    public final static String MATCH_PROFILE_KEY = "match_profile";

    /**
     * Flurry Constants for Screen Entry and Exit
     */
    public final static String FLURRY_SPLASH_SCREEN_ENTRY = "SplashScreen Entered";

    /**
     * The analytics names come in Entered and Exited pairs, one pair per screen;
     * UiUtils.startFlurry logs whatever name it is given, so rewording one of these starts a new
     * event name in the recorded data.
     */
    public final static String FLURRY_SPLASH_SCREEN_EXIT = "SplashScreen Exited";

    public final static String FLURRY_HOME_SCREEN_ENTRY = "HomeScreen Entered";

    public final static String FLURRY_HOME_SCREEN_EXIT = "HomeScreen Exited";

    public final static String FLURRY_NEWS_SCREEN_ENTRY = "NewsScreen Entered";

    public final static String FLURRY_NEWS_SCREEN_EXIT = "NewsScreen Exited";

    public final static String FLURRY_NEWS_DETAIL_SCREEN_ENTRY = "NewsDetailScreen Entered";

    public final static String FLURRY_NEWS_DETAIL_SCREEN_EXIT = "NewsDetailScreen Exited";

    public final static String FLURRY_MATCH_SCREEN_ENTRY = "MatchScreen Entered";

    public final static String FLURRY_MATCH_SCREEN_EXIT = "MatchScreen Exited";

    public final static String FLURRY_PLAYER_DETAILS_SCREEN_ENTRY = "PlayerDetailsScreen Entered";

    public final static String FLURRY_PLAYER_DETAILS_SCREEN_EXIT = "PlayerDetailsScreen Exited";

    public final static String FLURRY_LIVE_SCREEN_ENTRY = "LiveScreen Entered";

    public final static String FLURRY_LIVE_SCREEN_EXIT = "LiveScreen Exited";

    public final static String FLURRY_WALLPAPERS_SCREEN_ENTRY = "WallpaperScreen Entered";

    public final static String FLURRY_WALLPAPERS_SCREEN_EXIT = "WallpaperScreen Exited";

    public final static String FLURRY_MORE_SCREEN_ENTRY = "MoreScreen Entered";

    public final static String FLURRY_MORE_SCREEN_EXIT = "MoreScreen Exited";

    public final static String FLURRY_FAQ_SCREEN_ENTRY = "FAQScreen Entered";

    public final static String FLURRY_FAQ_SCREEN_EXIT = "FAQScreen Exited";

    public final static String FLURRY_TNC_SCREEN_ENTRY = "TermsnConditionsScreen Entered";

    public final static String FLURRY_TNC_SCREEN_EXIT = "TermsnConditionsScreen Exited";

    public final static String FLURRY_INFORMATION_SCREEN_ENTRY = "InformationScreen Entered";

    public final static String FLURRY_INFORMATION_SCREEN_EXIT = "InformationScreen Exited";

    public final static String FLURRY_VIDEOS_SCREEN_ENTRY = "VideosScreen Entered";

    public final static String FLURRY_VIDEOS_SCREEN_EXIT = "VideosScreen Exited";

    public final static String FLURRY_VIDEOPLAYER_SCREEN_ENTRY = "VideoPlayerScreen Entered";

    public final static String FLURRY_VIDEOPLAYER_SCREEN_EXIT = "VideoPlayerScreen Exited";

    /**
     * The standard MIME type for an RFC 822 mail message.
     */
    public final static String MESSAGE_RFC_822 = "message/rfc822";

}
