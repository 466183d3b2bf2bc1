/*
 * Gathers shared values: a replaceable static StartupDetails holder that is null until assigned,
 * an image base URL, a log tag, name display formats and three section titles.
 */
package ptv.fc.model;

public class PTVConstants {
	
	public static StartupDetails STARTUP_DETAILS;	
	
	// image specific
	public static final String IMG_BASE_URL = "http://img.sportdata.example/";
	
	public static final String LOG_TAG = "FCT";

	public enum DisplayNameFormat {
		
		First,
		Last,
		FirstLast,
		LastFirst,
		FLast,
		LFirst

	}
	
	public static final String SECTION_TYPE_NEWS = "Latest News";
	public static final String SECTION_TYPE_HIGHLIGHTS = "Latest Highlights";
	public static final String SECTION_TYPE_VIDEOS = "Latest Videos";

}
