/*
 * Holds the Match screen's constants: feed address strings, tab index values and one mutable
 * static, the selected match type, that screens read and write directly with no synchronization.
 */
package ptv.ncunited.config;

/**
 * Configurations for Match screen.
 * 
 */
public class MatchConfig {

	/** Feed for matches/fixtures. **/
	public static final String FEED_MATCHES_FIXTURES = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS9maXh0dXJlcy9maXh0dXJlcy54bWwvdHlwZS9maXh0dXJlc2FuZHJlc3VsdHM=";

	/** Match: Player Profile details feed. */
	public static final String FEED_PLAYER_PROFILES = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS9lZGl0b3JpYWwvc3F1YWRsaXN0LnhtbA==";

	/** Feed for league table matches. **/
	public static final String FEED_LEAGUE_TABLE = "aHR0cDovL3d3dy5mb290YmFsbGFwcGZlZWRzLnBlcmZvcm1ncm91cC5jb20vYXBpL2xlYWd1ZXRhYmxlcy90YWJsZS54bWwvY29tcGV0aXRpb24vJXMvem9uZXMvdHJ1ZQ==";

	/** Match: Player profile details link. */
	public static final String FEED_PLAYER_DETAILS_LINK = "aHR0cDovL251ZmMuZm9vdGJhbGxhcHBmZWVkcy5wZXJmb3JtZ3JvdXAuY29tL2FwaS9lZGl0b3JpYWwvcGxheWVyLnhtbC9wbGF5ZXIvJXM=";
	
	/** Match's View Types. */
	public static final int VIEW_TYPE_FIXTURES = 0;
	/**
	 * Tab indices for the Match screen; this group holds 0 to 2 and shares its range with the
	 * detail group below.
	 */
	public static final int VIEW_TYPE_LEAGUE_TABLE = 1;
	public static final int VIEW_TYPE_PROFILES = 2;
	
	/**
	 * A second tab index group reusing 0 to 2, so a value is meaningful only alongside the group
	 * it came from.
	 */
	public static final int VIEW_TYPE_COMMENTARY = 0;
	public static final int VIEW_TYPE_MATCH_STATS = 1;
	public static final int VIEW_TYPE_TEAMLINEUPS = 2;
	
	/** The Constant SELECTED_MATCH_TYPE. Used to denote league matches, multiplayer etc. */
	public static int SELECTED_MATCH_TYPE = 0;

	/**
	 * Same string as LiveConfig.FEED_MATCH_STATS; the two are separate constants, so an edit to
	 * one does not reach the other.
	 */
	public static final String FEED_MATCH_STATS = "aHR0cDovL3d3dy5mb290YmFsbGFwcGZlZWRzLnBlcmZvcm1ncm91cC5jb20vYXBpL21hdGNobGl2ZS9zdGF0cy54bWwvdHlwZS9zdGF0cy9jb21wZXRpdGlvbi8lcy9zZWFzb24vJXMvbWF0Y2gvJXM=";

	/**
	 * Matches LiveConfig.FEED_TEXT_COMMENTARY character for character.
	 */
	public static final String FEED_TEXT_COMMENTARY = "aHR0cDovL3d3dy5mb290YmFsbGFwcGZlZWRzLnBlcmZvcm1ncm91cC5jb20vYXBpL21hdGNobGl2ZS9zdGF0cy54bWwvdHlwZS90ZXh0L2NvbXBldGl0aW9uLyVzL3NlYXNvbi8lcy9tYXRjaC8lcw==";
	
	/**
	 * Matches LiveConfig.FEED_TEAM_LINE_UPS character for character.
	 */
	public static final String FEED_TEAM_LINE_UPS = "aHR0cDovL3d3dy5mb290YmFsbGFwcGZlZWRzLnBlcmZvcm1ncm91cC5jb20vYXBpL21hdGNobGl2ZS9zdGF0cy54bWwvdHlwZS9saW5ldXBzL2NvbXBldGl0aW9uLyVzL3NlYXNvbi8lcy9tYXRjaC8lcw==";


}
