package ptv.ncunited.config;

/**
 * Configurations for Live screen.
 * 
 */
public class LiveConfig {

	/** Live: Team Line Ups. */
	public static final String FEED_TEAM_LINE_UPS = "aHR0cDovL3d3dy5mb290YmFsbGFwcGZlZWRzLnBlcmZvcm1ncm91cC5jb20vYXBpL21hdGNobGl2ZS9zdGF0cy54bWwvdHlwZS9saW5ldXBzL2NvbXBldGl0aW9uLyVzL3NlYXNvbi8lcy9tYXRjaC8lcw==";

	/** Live: Scores Round Up. */
	public static final String FEED_SCORES_ROUNDUP = "aHR0cDovL3d3dy5mb290YmFsbGFwcGZlZWRzLnBlcmZvcm1ncm91cC5jb20vYXBpL21hdGNobGl2ZS9zY29yZXNyb3VuZHVwLnhtbA==";

	/** Live: MatchStats. */
	public static final String FEED_MATCH_STATS = "aHR0cDovL3d3dy5mb290YmFsbGFwcGZlZWRzLnBlcmZvcm1ncm91cC5jb20vYXBpL21hdGNobGl2ZS9zdGF0cy54bWwvdHlwZS9zdGF0cy9jb21wZXRpdGlvbi8lcy9zZWFzb24vJXMvbWF0Y2gvJXM=";

	/** Live: MatchCommentary. */
	public static final String FEED_TEXT_COMMENTARY = "aHR0cDovL3d3dy5mb290YmFsbGFwcGZlZWRzLnBlcmZvcm1ncm91cC5jb20vYXBpL21hdGNobGl2ZS9zdGF0cy54bWwvdHlwZS90ZXh0L2NvbXBldGl0aW9uLyVzL3NlYXNvbi8lcy9tYXRjaC8lcw==";

	/** Live match's View Types. */
	public static final int VIEW_TYPE_LIVE_AUDIO = 1;

	/** View Type: Live Scores. */
	public static final int VIEW_TYPE_LIVE_SCORES = 0;

	/** View Type: Live Match Stats. */
	public static final int VIEW_TYPE_LIVE_MATCH_STATS = 3;

	/** View Type: Live Text Commentary screen. */
	public static final int VIEW_TYPE_LIVE_TEXT = 2;

	/** View Type: Live Line Ups screen. */
	public static final int VIEW_TYPE_LIVE_LINE_UPS = 4;

	/** Live score round up refresh message. **/
	public static final int SCORES_ROUND_UP_DOWNLOAD_COMPLETE = 105;
	
	/**
	 * Live audio URL availability messages.
	 */
	public static final int LIVE_AUDIO_URL_AVAILABLE = 1111;
	/**
	 * Pairs with 1111 above; both codes must stay distinct from each other and from other message
	 * codes on the same handler.
	 */
	public static final int LIVE_AUDIO_URL_NOT_AVAILABLE = 1110;
	/**
	 * Compile-time constant; code guarded by it is resolved at build time, so changing it needs a
	 * rebuild.
	 */
	public static final boolean isStaging = false;
	
	/**
	 * Four %s placeholders, filled in order by String.format; passing fewer arguments throws
	 * MissingFormatArgumentException.
	 */
	public static final String STAGING_FEED_TEAM_LINE_UPS = "http://203.0.113.10/MatchliveTester-0.1/dynamicxml/matchlive/%s/%s/%s/TeamLineUps_%s.xml";
	/**
	 * Only two %s placeholders, unlike the other staging templates.
	 */
	public static final String STAGING_FEED_SCORES_ROUNDUP = "http://203.0.113.10/MatchliveTester-0.1/dynamicxml/matchlive/%s/ScoresRoundUp_%s.xml";
	/**
	 * Same four-argument layout as the line-ups template; only the file name prefix differs.
	 */
	public static final String STAGING_FEED_MATCH_STATS = "http://203.0.113.10/MatchliveTester-0.1/dynamicxml/matchlive/%s/%s/%s/MatchStats_%s.xml";
	public static final String STAGING_FEED_TEXT_COMMENTARY = "http://203.0.113.10/MatchliveTester-0.1/dynamicxml/matchlive/%s/%s/%s/TextCommentary_%s.xml";
}
