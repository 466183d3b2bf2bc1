/*
 * Builds the app's shared top bar: a home button, a refresh button with a progress spinner, five
 * navigation tabs and a next-match countdown line. On construction it inflates the header layout,
 * rebuilds any static app state it finds null (startup details, external feed links, global paths
 * and section titles) from LocalStore and resources, and restarts the shared match timer. When
 * startup details exist, the tabs are wired to open their screens, the tab passed in as a layout
 * attribute is highlighted, and a looping one-second CountDownTimer copies the shared
 * time-to-kickoff into the ticker. Hosts register a HeaderListener for home and refresh clicks,
 * and the ticker keeps running until cancelTimer is called.
 */
package ptv.ncunited.ui.customcontrols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import ptv.fc.model.CommonDataItem;
import ptv.fc.model.ExternalFeedDetails;
import ptv.fc.model.PTVConstants;
import ptv.fc.model.StartupDetails;
import ptv.lib.utils.LocalStore;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.config.MatchConfig;
import ptv.ncunited.config.VideosConfig;
import ptv.ncunited.ui.HomeScreen;
import ptv.ncunited.ui.Live;
import ptv.ncunited.ui.Match;
import ptv.ncunited.ui.More;
import ptv.ncunited.ui.News;
import ptv.ncunited.ui.Videos;
import ptv.ncunited.utils.AppConstants;
import ptv.ncunited.utils.MatchCountdownTimer;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class CommonHeader extends LinearLayout {

	private TextView mHomeView, mRefreshView;
	private ImageView mTab1, mTab2, mTab3, mTab4, mTab5;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private LinearLayout mNextMatchLayout;
	private TextView mMatchDayTicker,nextMatchName;
	private ProgressBar mProgressBar;
	/**
	 * Holds the id of the selected tab's container view, not an AppConstants tab value: the
	 * constructor stores the raw attribute, and highlightTab overwrites it with the mapped
	 * container id.
	 */
	private int mSelectedTabId = 0;
	/**
	 * Ticker timer; its onFinish restarts it, so it runs until cancelTimer cancels it.
	 */
	private CountDownTimer cTimer = null;
	private HeaderListener header_click_handler;
	private final String TAB_ID = "tabId";
	private String serverTime;
	/**
	 * Bounds of a window 15000 ms either side of the stored server time, compared against by
	 * isCountdownUpdated.
	 */
	private long serverTime_plus;
	private long serverTime_minus;
    /*
     * возвращает предыдущее время с сервера
     */
    
	private String getPreviousServerTime(){
		
		String serverTime = "";
		
		LocalStore store = new LocalStore(getContext());
		
		if(store != null){
			// Passes "0" as the default, a value the Long.parseLong calls in init can parse.
			serverTime = store.getString(AppConfig.CN_SERVER_TIME,"0");
		}
		
		return serverTime;
		
	}
	
	
	
	/**
	 * Headers created in code have no tabId attribute, so mSelectedTabId stays 0 when init passes
	 * it to highlightTab.
	 */
	public CommonHeader(Context context) {
		super(context);

		mContext = context;
		
	
		init();
	}

	public CommonHeader(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		// Reads tabId from the app's own attribute namespace, giving -1 when the attribute is
		// absent; attrs must not be null here.
		mSelectedTabId = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/ptv.ncunited", TAB_ID, -1);
		
		init();
	}

	private final void init() {
		
		
		

		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this view itself, so the findViewById calls below search the header's own
		// children.
		mLayoutInflater.inflate(R.layout.header, this);

		mHomeView = (TextView) findViewById(R.id.home);
		mRefreshView = (TextView) findViewById(R.id.refresh);
		nextMatchName =(TextView) findViewById(R.id.nextmatchname);
		mNextMatchLayout = (LinearLayout) findViewById(R.id.nextmatchlayout);
		mTab1 = (ImageView) findViewById(R.id.tab1);
		mTab2 = (ImageView) findViewById(R.id.tab2);
		mTab3 = (ImageView) findViewById(R.id.tab3);
		mTab4 = (ImageView) findViewById(R.id.tab4);
		mTab5 = (ImageView) findViewById(R.id.tab5);
		mMatchDayTicker = (TextView) findViewById(R.id.matchdate);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		/*
		 * Убеждаемся, что STARTUP_DETAILS и Match Timer Data заполнены. Если нет
		 * - заполняем их.
		 */
		if (PTVConstants.STARTUP_DETAILS == null){
			// updateStartupData recreates STARTUP_DETAILS from LocalStore, so the tab wiring below
			// can run; backupData then restarts the shared match timer and writes to
			// mMatchDayTicker, which is why it must follow the view lookups above.
			updateStartupData();
			backupData();
		}
		
		else {
			
			// Startup data survived but the countdown did not, so only the timer is restarted.
			if (AppConfig.mCountDown == null) {
				backupData();
			}			
		}
		
		
		/*
		 * Убеждаемся, что mExternalFeedDetails заполнены. Если нет -
		 * заполняем их.
		 */
		if (AppConfig.mExternalFeedDetails == null)
			updateExternalFeedDetails();
		
		/*
		 * Убеждаемся, что AppConfig.DEVICE_TIME_ZONE, AppConfig.PVT_DIR_PATH,
		 * AppConfig.USER_AGENT_TEXT установлены. Если нет - устанавливаем.
		 */
		if (AppConfig.DEVICE_TIME_ZONE == null || AppConfig.PVT_DIR_PATH == null || AppConfig.USER_AGENT_TEXT == null) 
			setGlobals();
		
		/*
		 * Убеждаемся, что CommonDataItem.SECTION_TYPE_NEWS etc. заполнены.
		 * Если нет - заново заполняем их.
		 */
		if (CommonDataItem.SECTION_TYPE_NEWS == null || CommonDataItem.SECTION_TYPE_HIGHLIGHTS == null || CommonDataItem.SECTION_TYPE_VIDEOS == null) {
			CommonDataItem.SECTION_TYPE_NEWS = mContext.getString(R.string.homescreen_latest_news);
			CommonDataItem.SECTION_TYPE_HIGHLIGHTS = mContext.getString(R.string.homescreen_latest_highlights);
			CommonDataItem.SECTION_TYPE_VIDEOS = mContext.getString(R.string.homescreen_latest_videos);
		}		

		if (PTVConstants.STARTUP_DETAILS != null) {
			mTab1.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
                     // Compares the tapped image's parent container id with the selected container
                     // id, so tapping the current tab does nothing; this relies on each tab image
                     // sitting directly inside its tabN_container.
                     if (mSelectedTabId != (((View) v.getParent()).getId())) {
                                // click only when it is not current tab
                        	
                        Intent intent = new Intent(mContext,News.class);
                        // Resets the Match and Videos sub-tab indexes to 0 before the new screen
                        // starts.
                        clearSubTabHighlights();
						mContext.startActivity(intent);
						// The cast requires the header to be hosted by an Activity. Away from
						// HomeScreen the navigation context is cleared and the transition
						// animation is suppressed with (0, 0); from HomeScreen the default
						// animation plays.
						if (!((Activity) mContext instanceof HomeScreen)) {
							Utils.clearNavigationContext();
							((Activity) mContext).overridePendingTransition(0, 0);
						}
				}}
			});
	
			// Tabs 2 to 5 repeat the tab 1 guard and steps, opening Match, Videos, Live and More.
			mTab2.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {

					if (mSelectedTabId != (((View) v.getParent()).getId())) {
						
						// click only when it is not current tab
						Intent intent = new Intent(mContext,Match.class);
						clearSubTabHighlights();
						mContext.startActivity(intent);
						
						if (!((Activity) mContext instanceof HomeScreen)) {
							Utils.clearNavigationContext();
							((Activity) mContext).overridePendingTransition(0, 0);
						}						
					}
	
				}
			});
	
			mTab3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelectedTabId != (((View) v.getParent()).getId())) {
						// click only when it is not current tab
						Intent intent = new Intent(mContext,Videos.class);
						clearSubTabHighlights();
						mContext.startActivity(intent);
						if (!((Activity) mContext instanceof HomeScreen)) {
							Utils.clearNavigationContext();
							((Activity) mContext).overridePendingTransition(0, 0);
						}
			
					}
				}
			});
	
		
			mTab4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelectedTabId != (((View) v.getParent()).getId())) {
						// click only when it is not current tab
						Intent intent = new Intent(mContext,Live.class);
						clearSubTabHighlights();
						mContext.startActivity(intent);
						if (!((Activity) mContext instanceof HomeScreen)) {
							Utils.clearNavigationContext();
							((Activity) mContext).overridePendingTransition(0, 0);
						}
					}
				}
			});
	
			mTab5.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					if (mSelectedTabId != (((View) v.getParent()).getId())) {
	
						// click only when it is not current tab
						Intent intent = new Intent(mContext,More.class);
						clearSubTabHighlights();
						mContext.startActivity(intent);
						if (!((Activity) mContext instanceof HomeScreen)) {
							Utils.clearNavigationContext();
							((Activity) mContext).overridePendingTransition(0, 0);
						}
					}
				}
			});
		
		
			// Maps the attribute value to a container id and paints the tab backgrounds before the
			// ticker starts.
			highlightTab(mSelectedTabId);
			serverTime = getPreviousServerTime();
			// Example: a stored time of "60000" gives a window from 45000 to 75000.
			serverTime_plus = Long.parseLong(serverTime)+15000;
			serverTime_minus = Long.parseLong(serverTime)- 15000;
			refreshMatchTicker();
		}
		else {
			// Убираем отображение layout'a nextmatchlayout (из /res/layout/header.xml), если STARTUP_DETAILS не заполнен
			mNextMatchLayout.setVisibility(View.GONE);
		}
	}
    
	    //запускает countDownTimer
		private void refreshMatchTicker(){
			
			 // Runs 100 minutes at one tick per second; each tick redraws the ticker from shared
			 // AppConfig values rather than from millisUntilFinished.
			 cTimer = new CountDownTimer(100 * 60000, 1000) {

				 
		      @Override
		      public void onTick(long millisUntilFinished) {
		    	 
		    	  updateMatchTimer();
		    	 
			      }

		      @Override
		      public void onFinish() {
		          
		    	  // Restarting the same timer in onFinish makes it loop every 100 minutes with no
		    	  // gap, until cancelTimer.
		    	  cTimer.start();
		    	  
		      }
		   }.start();
			
		}
		
		//устанавливает значение секундомера
		private void updateMatchTimer(){
		
						
			// All three of mCountDown, its match id and its ms-to-kickoff must be present, or the
			// whole next-match row is hidden on this tick. The value displayed comes from
			// AppConfig.timeLeftForNextMatch, not from mCountDown.
			if (AppConfig.mCountDown != null && AppConfig.mCountDown.getmMatchId() != null && AppConfig.mCountDown.getmMsToKo() != null) {
				// Если есть информация о следующем матче - устанавливаем таймер
				mNextMatchLayout.setVisibility(View.VISIBLE);
				
				// Если время, оставшееся до начала матча <= 0
				// показываем "Match in Progress"
				if (AppConfig.timeLeftForNextMatch <= 0) {
					nextMatchName.setVisibility(View.GONE);
					mMatchDayTicker.setText(mContext.getText(R.string.match_in_progress));
				}
					
				else {
					nextMatchName.setVisibility(View.VISIBLE);
					// Converts the milliseconds left to whole seconds, dropping the remainder,
					// before formatting.
					mMatchDayTicker.setText(getDateFromSeconds(TimeUnit.MILLISECONDS.toSeconds(AppConfig.timeLeftForNextMatch)));
				}
				
								
			} else
				// Если информации о следующем матче нет - убираем отображение mNextMatchLayout
				mNextMatchLayout.setVisibility(View.GONE);
			
			
		}
		
		//проверка актуального значения countdown
		private boolean isCountdownUpdated(){
			
            boolean isUpdated = false;
			// Both bounds are exclusive: a value exactly 15000 ms from the stored time returns
			// false.
			if( AppConfig.timeLeftForNextMatch > serverTime_minus && AppConfig.timeLeftForNextMatch < serverTime_plus ){
				
				isUpdated = true;
				
			}
		
			return isUpdated;
			
		}
	
		/*
		 * Сбрасываем индексы выбранных подтабов в Match и Videos.
		 */
		private void clearSubTabHighlights() {
			MatchConfig.SELECTED_MATCH_TYPE = 0;
			VideosConfig.SELECTED_VIDEO_TYPE = 0;
		}
	
		/*
		 * Вспомогательный метод, который преобразует время, переданное в
		 * секундах, во время в понятном формате.
		 */
		private String getDateFromSeconds(long totalSecs) {
			String timeStr = " ";
			// Worked example: 90061 s gives days 1, hours 25 - 24 = 1, minutes (90061 % 3600) / 60
			// = 1 and seconds 1, so the result is " 01d 01h 01m 01s", with a leading space.
			long days = totalSecs / 86400;
			// Subtracting the whole days keeps hours within 0 to 23; minutes and seconds use
			// modulo for the same reason.
			long hours = (totalSecs / 3600) - (days * 24);
			long minutes = (totalSecs % 3600) / 60;
			long seconds = totalSecs % 60;
	
			// %02d pads to two digits but does not cap, so 120 days prints as 120d.
			timeStr = timeStr + String.format("%02d", days) + "d ";
	
			timeStr = timeStr + String.format("%02d", hours) + "h ";
	
			timeStr = timeStr + String.format("%02d", minutes) + "m ";
	
			timeStr = timeStr + String.format("%02d", seconds) + "s";
	
			return timeStr;
		}
	
	

	public void highlightTab(int tabId) {

		// Get Tab value passed from Parent container to set the selected Tabs
		// Id
		switch (tabId) {

		case AppConstants.TAB_NEWS: {
			mSelectedTabId = R.id.tab1_container;
		}
			break;

		case AppConstants.TAB_MATCH: {
			mSelectedTabId = R.id.tab2_container;
		}
			break;

		case AppConstants.TAB_VIDEOS: {
			mSelectedTabId = R.id.tab3_container;
		}
			break;

		case AppConstants.TAB_LIVE: {
			mSelectedTabId = R.id.tab4_container;
		}
			break;

		case AppConstants.TAB_MORE: {
			mSelectedTabId = R.id.tab5_container;
		}
			break;
		default: {
			mSelectedTabId = 0;
		}
			break;

		}

		// Every child of tabs_container must be a LinearLayout or the cast throws; null children
		// are skipped.
		LinearLayout tabs_container = (LinearLayout) findViewById(R.id.tabs_container);
		int no_of_child = tabs_container.getChildCount();

		for (int i = 0; i < no_of_child; i++) {
			
			LinearLayout tab = (LinearLayout) tabs_container.getChildAt(i);
			if (tab != null) {
				if (tab.getId() == mSelectedTabId) {
					// Only the container whose id matches gets the dark background and every other
					// one is reset to transparent, so calling this again moves the highlight.
					tab.setBackgroundColor(Color.parseColor("#242424"));// can add alpha value to the color code
				} else {
					tab.setBackgroundResource(android.R.color.transparent);
				}
			}
		}
	}

	/**
	 * Both click handlers act only once a listener is set. Home clears the navigation context when
	 * the host isn't HomeScreen, then forwards to onHomeClick; refresh forwards to
	 * onHeaderRefreshClick.
	 */
	public void setHeaderClickListener(HeaderListener listener) {

		// Kept in a field and read at click time, so a later call with null silences both buttons.
		header_click_handler = listener;

		mHomeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (header_click_handler != null) {
					/*
					 * Если мы - не на главном экране и кликаем на Home -
					 * стираем Navigation Context.
					 */
					if (!(mContext instanceof HomeScreen)) {
						Utils.clearNavigationContext();
					}
					header_click_handler.onHomeClick(v);
				}
			}
		});

		mRefreshView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (header_click_handler != null)
					header_click_handler.onHeaderRefreshClick(v);
			}
		});
	}

	public void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
		// Restores the refresh button that showProgressBar hid.
		mRefreshView.setVisibility(View.VISIBLE);
	}

	public void showProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the refresh button's space, so the header does not
		// shift while loading.
		mRefreshView.setVisibility(View.INVISIBLE);
	}
	
	public void cancelTimer(){
		
		// Does nothing when the ticker was never started, which happens when init found no startup
		// details.
		if(cTimer != null)
		cTimer.cancel();
		
	}

	public void hideRefreshButton() {
		FrameLayout refresh_container = (FrameLayout) findViewById(R.id.refresh_container);
		refresh_container.setVisibility(View.GONE);
		// A zero width with a weight lets the home view size by weight: 0.5 with refresh hidden,
		// 0.2 once showRefreshButton runs.
		mHomeView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f));
	}

	public void showRefreshButton() {
		FrameLayout refresh_container = (FrameLayout) findViewById(R.id.refresh_container);
		refresh_container.setVisibility(View.VISIBLE);
		mHomeView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f));
		mRefreshView.setVisibility(View.VISIBLE);
	}

	public void hideHomeButton() {
		mHomeView.setVisibility(View.INVISIBLE);
	}

	public void showHomeButton() {
		mHomeView.setVisibility(View.VISIBLE);
	}

	/*
	 * Методы для обеспечения заполнения из сторов STARTUP_DETAILS,
	 * mExternalFeedDetails, некоторых глобальных переменных и Match Timer'a
	 */
	private void updateStartupData() {

		LocalStore store = new LocalStore(mContext.getApplicationContext());

		if (store != null) {

			// Creates an empty StartupDetails when none exists, then fills seven fields from
			// LocalStore with "" or false as defaults.
			if (PTVConstants.STARTUP_DETAILS == null)
				PTVConstants.STARTUP_DETAILS = new StartupDetails();
			
			PTVConstants.STARTUP_DETAILS.setmClubOrgnId(store.getString("clubOrgnId", ""));

			PTVConstants.STARTUP_DETAILS.setFreeMonthSub(store.getBoolean("isFreeMonthSub", false));

			PTVConstants.STARTUP_DETAILS.setFourthScreenAdEnabled(store.getBoolean("isFourthScreenAdEnabled", false));

			PTVConstants.STARTUP_DETAILS.setmSeasonCode(store.getString("seasonCode", ""));

			PTVConstants.STARTUP_DETAILS.setmCompetitionId(store.getString("competitionId", ""));

			PTVConstants.STARTUP_DETAILS.setmTeamId(store.getString("teamId", ""));

			PTVConstants.STARTUP_DETAILS.setmLiveAudioUrl(store.getString("audioUrl", ""));

		}

	}

	private void setGlobals() {

		// getDir creates the private directory, named after app_name, if it does not exist.
		AppConfig.PVT_DIR_PATH = mContext.getDir(mContext.getString(R.string.app_name), Context.MODE_PRIVATE).getAbsolutePath();

		try {
			PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			// versionCode is an int formatted with %s, which prints its decimal value.
			AppConfig.USER_AGENT_TEXT = String.format("App Name : %s App Version Code : %s App Version Name : %s", mContext.getString(R.string.app_name), pinfo.versionCode, pinfo.versionName);

		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure only USER_AGENT_TEXT keeps its previous value; PVT_DIR_PATH is
			// already set and the time zone is still set below.
			Log.i("FCT", "Exception in Splash::setGlobals() : " + e.getMessage());
		}
		
		AppConfig.DEVICE_TIME_ZONE = Utils.getCalTimeZone(mContext.getApplicationContext());
	}

	private void updateExternalFeedDetails() {

		LocalStore store = new LocalStore(mContext.getApplicationContext());

		if (store != null) {
			
			if(AppConfig.mExternalFeedDetails == null)
			AppConfig.mExternalFeedDetails = new ExternalFeedDetails();

			AppConfig.mExternalFeedDetails.setHospitalityUrl(store.getString("hospitalURL", ""));
			AppConfig.mExternalFeedDetails.setShopUrl(store.getString("shopURL", ""));
			AppConfig.mExternalFeedDetails.setTicketUrl(store.getString("ticketURL", ""));			

			// The Games URL becomes the only entry of a new Hashtable, replacing any earlier map
			// of other URLs.
			String gameURL = store.getString("Games", "");
			Hashtable<String, String> otherURLs = new Hashtable<String, String>();
			otherURLs.put("Games", gameURL);

			AppConfig.mExternalFeedDetails.setOtherUrls(otherURLs);
		}
	}

	private void backupData() {
		
		/*
		 * Останавливаем Match Timer
		 */
		MatchCountdownTimer.stopTimers();
		
		/*
		 * Перезапускаем Match Timer
		 */
		MatchCountdownTimer.startUpdateMatchTimer(mContext);

		MatchCountdownTimer.downloadMatchInProgress(null);
		
		// Reads the same three strings that init reads through mContext, here through UiUtils.
		CommonDataItem.SECTION_TYPE_NEWS = UiUtils.getString(R.string.homescreen_latest_news);
		CommonDataItem.SECTION_TYPE_HIGHLIGHTS = UiUtils.getString(R.string.homescreen_latest_highlights);
		CommonDataItem.SECTION_TYPE_VIDEOS = UiUtils.getString(R.string.homescreen_latest_videos);

		// Placeholder text shown until updateMatchTimer replaces it or hides the row.
		mMatchDayTicker.setText("Loading .. ");
		
		
		
	}

}
