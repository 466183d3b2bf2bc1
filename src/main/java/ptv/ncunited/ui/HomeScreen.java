/*
 * Shows a home feed list with three sections, news, videos and highlights, each led by a header
 * row. The rows come either from the launching intent's home_data extra or from a chain of
 * downloads: the news response triggers the videos download through mHandler, the videos response
 * triggers highlights, and the highlights response merges the three per-section buffers into
 * mListDataSource and binds the adapter. Tapping a header opens that section's full screen.
 * Tapping an item opens news details, the video player or the subscription screens, depending on
 * SubscriptionGlobal state. The CommonDataItem section titles, filled in onStart, both label the
 * header rows and identify taps on them.
 */
package ptv.ncunited.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.AudioStreamingService;

import java.util.ArrayList;
import java.util.List;

import ptv.fc.model.CommonDataItem;
import ptv.fc.model.SerializableHomeDataItem;
import ptv.fc.model.SerializableNewsDataItem;
import ptv.fc.parsers.HomeHighlightsParser;
import ptv.fc.parsers.HomeNewsParser;
import ptv.fc.parsers.HomeScreenParser;
import ptv.fc.parsers.HomeVideosParser;
import ptv.lib.data.DataManager;
import ptv.lib.network.NetworkConstants;
import ptv.lib.network.NetworkStateListener;
import ptv.lib.network.NetworkStateReceiver;
import ptv.lib.network.Response;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.lib.utils.AsyncHandler;
import ptv.lib.utils.PlatformUtils;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.subscription.AccountDetails;
import ptv.ncunited.subscription.SubscriptionMain;
import ptv.ncunited.ui.adapters.HomeScreenListAdapter;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.utils.AdManager;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class HomeScreen extends ListActivity implements NetworkStateListener {
	private Context mContext;
	private transient ListView mListView;
	private List<CommonDataItem> mListDataSource;
	private transient HomeScreenListAdapter mListAdapter;
	private HomeScreenParser mHsParser;

	private View mAdLayout;
	private View mAdContainer;
	private AdManager mAdManager;
	/**
	 * These are the what codes for mHandler, one per step of the download chain, so they must stay
	 * distinct.
	 */
	protected static final int DOWNLOAD_HOMESCREEN_COMPLETE = 104;
	private final int DOWNLOAD_HOMESCREEN_VIDEOS = 102;
	private final int DOWNLOAD_HOMESCREEN_HIGHLIGHTS = 103;

	/**
	 * Per-section buffers that the response handlers refill; each holds its header row followed by
	 * its items, and they are only read when DOWNLOAD_HOMESCREEN_COMPLETE merges them.
	 */
	private List<CommonDataItem> mHomeNewsListSource;
	private List<CommonDataItem> mVideoListSource;
	private List<CommonDataItem> mHighListDataSource;
	private CommonHeader mHeader;
	/**
	 * The highlights handler is kept in a field so that onPause can unregister it.
	 */
	private AsyncHandler homescreenHighlightsHandler;
	private AsyncHandler homescreenVideosHandler;
	/**
	 * Set just before NewsDetail is launched; it carries every news item in the list plus the id
	 * of the one tapped.
	 */
	private SerializableNewsDataItem mSerHomeDataItem;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		mContext = this;
		// UiUtils gets the application context rather than the activity, so its static field does
		// not hold on to this screen.
		UiUtils.mContext = getApplicationContext();

		// Order matters: initAd needs the ad views found by getUIControls, and init can reach
		// unsetEmptyView, which uses mListView.
		getUIControls();
		initAd();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Downloads only when the list is still empty, so returning to a filled screen does not
		// fetch again.
		initOnResume();
		UiUtils.startFlurry("HomeScreen Entered", this);
	}

	private void getUIControls() {
		mListView = getListView();
		mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		mAdContainer = findViewById(R.id.ad_container);
		if (mListView != null) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The click position indexes mListDataSource directly, which assumes the
					// adapter shows exactly that list row for row.
					if (mListDataSource != null && !mListDataSource.isEmpty()) {
						CommonDataItem item = mListDataSource.get(position);
						// A header row is told apart from the others only by its title matching
						// one of the section title strings set in onStart.
						if (item.isHeader()
								&& item.getTitle().equals(
										CommonDataItem.SECTION_TYPE_NEWS)) {
							loadNewsActivity();
						} else if (item.isHeader()
								&& item.getTitle().equals(
										CommonDataItem.SECTION_TYPE_VIDEOS)) {
							loadVideosActivity();
						} else if (item.isHeader()
								&& item.getTitle().equals(
										CommonDataItem.SECTION_TYPE_HIGHLIGHTS)) {
							loadHighlightsActivity();
						}
						else if (!item.isHeader()) {
							fetchSectionData(item);
						}
					}
				}
			});
		}

	}

	/**
	 * Routes a tapped item row by its section type, and does nothing when the type is null. For
	 * news it collects every non-header news row in list order. For example, for [News header, n1,
	 * n2, Videos header, v1], tapping n2 gives [n1, n2] with n2's id selected. Video rows open the
	 * player directly. Highlight rows play only for subscribers; otherwise the user is sent to the
	 * account or subscription screens.
	 */
	protected void fetchSectionData(CommonDataItem dataItem) {
		if (dataItem.getSectionType() != null) {
			if (dataItem.getSectionType().equals(
					CommonDataItem.SECTION_TYPE_NEWS)) {
				if (mListDataSource != null) {
					ArrayList<CommonDataItem> results = new ArrayList<CommonDataItem>();
					int len = mListDataSource.size();
					CommonDataItem item = null;
					for (int i = 0; i < len; i++) {
						item = mListDataSource.get(i);
						if (item.getSectionType().equals(
								dataItem.getSectionType())
								&& !item.isHeader()) {
							results.add(item);
						}
					}
					if (results != null) {
						mSerHomeDataItem = new SerializableNewsDataItem();
						mSerHomeDataItem.mSectionedData = results;
						mSerHomeDataItem.mSelectedId = dataItem.getId();
						loadNewsDetailsScreen(mSerHomeDataItem);
					}
				}
			} else if (dataItem.getSectionType().equals(
					CommonDataItem.SECTION_TYPE_VIDEOS)) {
				requestVideo(dataItem.getLink());
			} else if (dataItem.getSectionType().equals(
					CommonDataItem.SECTION_TYPE_HIGHLIGHTS)) {
				// A value of 0 means the user has a subscription and the link plays at once. Any
				// other value, including the 1 set in onBackPressed, goes to AccountDetails when
				// logged in, or to SubscriptionMain when not.
				if (SubscriptionGlobal.isHavingSubscription == 0) {
					requestVideo(dataItem.getLink());
				} else {
					if (SubscriptionGlobal.isUserHasLogged) {
						Intent intent = new Intent(this, AccountDetails.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(this,
								SubscriptionMain.class);
						// SubscriptionMain gets the tapped link and show_account_details=false as
						// extras.
						intent.putExtra("homescreen_video_link",
								dataItem.getLink());
						intent.putExtra("show_account_details", false);
						startActivity(intent);
					}
				}
			}
		}
	}

	private void loadNewsDetailsScreen(
			SerializableNewsDataItem newsDataItem) {
		Intent intent = new Intent(this, NewsDetail.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("news_details", newsDataItem);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Sets up the header's refresh action and the adapter, then fills the list from the intent if
	 * it can.
	 */
	private void init() {
		mHeader = (CommonHeader) findViewById(R.id.header_layout);
		mListDataSource = new ArrayList<CommonDataItem>();
		mHeader.hideHomeButton();
		mHeader.setHeaderClickListener(new HeaderListener() {

			@Override
			public void onHomeClick(View v) {
			}

			@Override
			public void onHeaderRefreshClick(View v) {
				// A refresh reloads the ad, clears any error text, shows progress and restarts the
				// whole chain from the news download.
				refreshAd();
				unsetEmptyView();
				mHeader.showProgressBar();
				downloadHomeScreenNews();

			}
		});

		mListAdapter = new HomeScreenListAdapter(this);
		Bundle bundle = this.getIntent().getExtras();
		// A non-empty home_data list is shown at once with no download. An empty one starts the
		// download here. Without any extras nothing happens here, and onResume's initOnResume
		// starts the download instead.
		if (bundle != null) {
			SerializableHomeDataItem homeDataItem = (SerializableHomeDataItem) bundle
					.getSerializable("home_data");
			if (homeDataItem != null && homeDataItem.mSectionedData != null
					&& homeDataItem.mSectionedData.size() > 0) {
				mListDataSource = (ArrayList<CommonDataItem>) homeDataItem.mSectionedData;
				setUpList();
			} else {
				initOnResume();
			}
		}

	}

	private void initOnResume() {
		if (mListDataSource == null || mListDataSource.size() == 0) {
			mHeader.showProgressBar();
			unsetEmptyView();
			downloadHomeScreenNews();
		}

	}

	/**
	 * Hands the current list to the adapter and ends both progress indicators. It runs after the
	 * chain completes or with intent data.
	 */
	private void setUpList() {
		mListAdapter.setDataSource(mListDataSource);
		mListAdapter.notifyDataSetChanged();
		if (mListView != null) {
			View emptyView = mListView.getEmptyView();
			// The empty view is only visible when the list is empty. It says data is unavailable
			// when the network is up; every other case sets the no-network text.
			if (mListDataSource.isEmpty()
					&& emptyView != null
					&& emptyView instanceof TextView
					&& NetworkStateReceiver.getInstance(HomeScreen.this)
							.isNetworkAvailable()) {
				((TextView) emptyView).setText(getString(R.string.data_unavailable));
			} else {
				((TextView) emptyView).setText(getString(R.string.no_network));
			}
			mListView.setAdapter(mListAdapter);
			mHeader.hideProgressBar();
			UiUtils.dismissProgressBar();
		}
	}

	/**
	 * Resets the news buffer and asks DataManager for the feed with a fifteen-minute cache and an
	 * XML content type. The reply arrives in the handler built by createNewsHandler. If no
	 * DataManager is returned, no request is sent and the chain stops here.
	 */
	private void downloadHomeScreenNews() {
		String url = PlatformUtils.getDecryptedURL("");
		if (mHomeNewsListSource == null) {
			mHomeNewsListSource = new ArrayList<CommonDataItem>();
		} else {
			mHomeNewsListSource.clear();
		}
		DataManager dmInstance = Utils.getDataManager(HomeScreen.this);
		if (dmInstance != null) {
			dmInstance.get(createNewsHandler(), 113, url,
					Utils.getParams(AppConfig.CACHE_TIME_FIFTEEN_MINUTES, "text/xml"),
					AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * Second step of the chain, started by DOWNLOAD_HOMESCREEN_VIDEOS; the reply goes to
	 * createVideosHandler's handler.
	 */
	private void downloadHomeScreenVideos() {
		DataManager dmInstance = Utils.getDataManager(HomeScreen.this);
		String url = PlatformUtils.getDecryptedURL("");
		if (mVideoListSource == null) {
			mVideoListSource = new ArrayList<CommonDataItem>();
		} else {
			mVideoListSource.clear();
		}
		if (dmInstance != null) {
			dmInstance.get(createVideosHandler(), 113, url,
					Utils.getParams(AppConfig.CACHE_TIME_FIFTEEN_MINUTES, "text/xml"),
					AppConfig.PRIORITY_NONE);
		}

	}

	/**
	 * Last download of the chain; unlike the other two, it only resets its buffer when a
	 * DataManager exists.
	 */
	private void downloadHomeScreenHighlights() {
		DataManager dmInstance = Utils.getDataManager(HomeScreen.this);
		String url = PlatformUtils.getDecryptedURL("");
		if (dmInstance != null) {
			if (mHighListDataSource == null) {
				mHighListDataSource = new ArrayList<CommonDataItem>();
			} else {
				mHighListDataSource.clear();
			}
			dmInstance.get(createHighlightsHandler(), 113, url,
					Utils.getParams(AppConfig.CACHE_TIME_FIFTEEN_MINUTES, "text/xml"),
					AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * Posts to the UI thread because it is called from a response callback. The text is only set
	 * while the list is still empty, and the header's progress bar is always hidden.
	 */
	private void showErrorMessage(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View emptyView = mListView.getEmptyView();
				if (mListDataSource == null || mListDataSource.size() <= 0) {
					if (emptyView != null && emptyView instanceof TextView) {
						((TextView) emptyView).setText(msg);
					}
				}
				mHeader.hideProgressBar();

			}
		});

	}

	private void unsetEmptyView() {
		View emptyView = mListView.getEmptyView();
		if (emptyView != null && emptyView instanceof TextView) {
			((TextView) emptyView).setText("");
		}
	}

	private void loadNewsActivity() {
		Intent intent = new Intent(this, News.class);
		startActivity(intent);
	}

	/**
	 * Both section screens open Videos and differ only in the video_launch_mode extra.
	 */
	private void loadVideosActivity() {
		Intent intent = new Intent(this, Videos.class);
		Bundle bundle = new Bundle();
		bundle.putString("video_launch_mode", "free_vidoes");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void loadHighlightsActivity() {
		Intent intent = new Intent(this, Videos.class);
		Bundle bundle = new Bundle();
		bundle.putString("video_launch_mode", "highlights");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Stops the audio streaming service, cancels the header's timer and logs the exit event before
	 * analytics stops.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent(this, AudioStreamingService.class);
		stopService(intent);
		mHeader.cancelTimer();
		UiUtils.startFlurry("HomeScreen Exited", this);
		UiUtils.stopFlurry(this);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Clears the login and subscription globals. Setting isHavingSubscription to 1 makes later
		// highlight taps go to the subscription screens.
		SubscriptionGlobal.isUserHasLogged = false;
		SubscriptionGlobal.passWord = "";
		SubscriptionGlobal.subscriptionExpDate = "";
		SubscriptionGlobal.isHavingSubscription = 1;

		unregisterNetworkBrodcast();
		onDestroy();
	}

	private void requestVideo(String url) {
		Intent tostart = new Intent(this, VideoPlayer.class);
		tostart.putExtra("player_data", url);
		startActivity(tostart);
	}

	/**
	 * Chains the home screen downloads: news, then videos, then highlights,
	 * and finally builds the list.
	 */
	public final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_HOMESCREEN_VIDEOS:
				downloadHomeScreenVideos();
				break;
			case DOWNLOAD_HOMESCREEN_HIGHLIGHTS:
				downloadHomeScreenHighlights();
				break;

			// Runs on the main thread, since mHandler is built during activity construction. The
			// merge order fixes the screen order: news, then videos, then highlights. Each buffer
			// already starts with its header row, and an empty buffer adds neither a header nor
			// any rows.
			case DOWNLOAD_HOMESCREEN_COMPLETE:
				synchronized (msg) {
					mListDataSource.clear();
					mListDataSource.addAll(mHomeNewsListSource);
					mListDataSource.addAll(mVideoListSource);
					mListDataSource.addAll(mHighListDataSource);
				}
				setUpList();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only acts when the screen's ads are enabled. Regaining the network re-registers the ad
	 * container. Losing it hides both ad views, but only when the ad layout is not already
	 * visible.
	 */
	@Override
	public void updateNetworkState(boolean isNetworkAvailable) {
		if (Utils.isFourthScreenAdEnabled()) {
			if (isNetworkAvailable) {
				initAd();
			} else {
				if (mAdLayout.getVisibility() == View.VISIBLE) {
					// no need to reset the layout
				} else {
					if (mAdLayout != null) {
						mAdLayout.setVisibility(View.GONE);
					}
				    if (mAdContainer != null) {
					    mAdContainer.setVisibility(View.GONE);
				    }
				}
			}
		}
	}

	private void initAd() {
		if (Utils.isFourthScreenAdEnabled()) {
			mAdManager = AdManager.getInstance();
			mAdManager.registerAdContainer(this, mAdLayout, mAdContainer, "YOUR_AD_PARTNER_ID");
		}
	}

	private void registerNetworkBroadcast() {
		NetworkStateReceiver.getInstance(this).setNetworkListener(this);
	}

	private void unregisterNetworkBrodcast() {
		NetworkStateReceiver.getInstance(this).unregisterNetworkBrodcast();
	}

	/**
	 * Fills the static section titles from string resources when any of them is null. Every
	 * instance then shares those values until they are reset. The screen registers for network
	 * changes on each start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (CommonDataItem.SECTION_TYPE_NEWS == null
				|| CommonDataItem.SECTION_TYPE_HIGHLIGHTS == null
				|| CommonDataItem.SECTION_TYPE_VIDEOS == null) {
			CommonDataItem.SECTION_TYPE_NEWS = mContext.getString(R.string.homescreen_latest_news);
			CommonDataItem.SECTION_TYPE_HIGHLIGHTS = mContext.getString(R.string.homescreen_latest_highlights);
			CommonDataItem.SECTION_TYPE_VIDEOS = mContext.getString(R.string.homescreen_latest_videos);
		}
		registerNetworkBroadcast();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering stops the highlights callback from reaching this activity while it is
		// paused. The handler is rebuilt on the next highlights download.
		if (homescreenHighlightsHandler != null) {
			homescreenHighlightsHandler.unregisterHandler();
			homescreenHighlightsHandler = null;
		}
		
		dismissProgressBar();
		UiUtils.dismissProgressBar();
	}

	private void refreshAd() {
		if (Utils.isFourthScreenAdEnabled() && mAdManager != null) {
			mAdManager.refreshAd();
		}
	}

	private void dismissProgressBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mHeader != null) {
					mHeader.hideProgressBar();
				}
			}
		});
	}

	/**
	 * Builds the news callback. Network or data errors show a message in the empty view, and
	 * otherwise the feed is parsed. The chain goes on to videos whatever the outcome, so a failed
	 * news download still lets the other sections load.
	 */
	private AsyncHandler createNewsHandler() {

		AsyncHandler homescreenNewsHandler = new AsyncHandler(this) {
			@Override
			public void handleMessage(int identifier, Response response) {
				String strFeedData = null;
				if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
					showErrorMessage(getString(R.string.no_network));
				} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
					showErrorMessage(getString(R.string.data_unavailable));
				} else {
					if (response.getData() != null)
						strFeedData = new String((byte[]) response.getData());
					HomeNewsParser hsParser = new HomeNewsParser(strFeedData);
					if (hsParser.isFeedParsable()) {
						hsParser.init();
						ArrayList<CommonDataItem> tempNewsList = (ArrayList<CommonDataItem>) hsParser
								.parse();
						if (tempNewsList != null && tempNewsList.size() > 0) {
							CommonDataItem defaultNewsItem = new CommonDataItem(
									true, CommonDataItem.SECTION_TYPE_NEWS);
							defaultNewsItem
									.setTitle(CommonDataItem.SECTION_TYPE_NEWS);
							tempNewsList.add(0, defaultNewsItem);
							mHomeNewsListSource.clear();
							int len = tempNewsList.size();
							// Keeps indexes 0 to 2 only: the header plus the first two news items.
							// For example, five parsed items become six with the header, and the
							// buffer holds three.
							for(int i=0;i<3;i++) {
								if(i<len) {
								    CommonDataItem tempCDI = tempNewsList.get(i);
								    if(tempCDI != null){
								    mHomeNewsListSource
										.add(tempNewsList.get(i));
								    }
								}
							}
						}
					}
				}
				// download and populate videos for homescreen
				mHandler.sendEmptyMessage(DOWNLOAD_HOMESCREEN_VIDEOS);
			};

		};
		return homescreenNewsHandler;
	}

	/**
	 * Builds the highlights callback. Errors are ignored and leave the buffer as
	 * downloadHomeScreenHighlights reset it. A parsed feed is kept whole, with no cap, behind its
	 * header row. DOWNLOAD_HOMESCREEN_COMPLETE is always sent, so the list is built even when this
	 * step fails.
	 */
	private AsyncHandler createHighlightsHandler() {
		homescreenHighlightsHandler = new AsyncHandler(this) {
			@Override
			public void handleMessage(int identifier, Response response) {
				String strFeedData = null;
				if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
				} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {

				} else {
					if (response.getData() != null)
						strFeedData = new String((byte[]) response.getData());
					HomeHighlightsParser hsParser = new HomeHighlightsParser(
							strFeedData);
					if (hsParser.isFeedParsable()) {
						hsParser.init();
						ArrayList<CommonDataItem> tempHighlightsList = (ArrayList<CommonDataItem>) hsParser
								.parse();
						mHighListDataSource.clear();
						if (tempHighlightsList != null
								&& tempHighlightsList.size() > 0) {
							CommonDataItem defaultHighlightsItem = new CommonDataItem(
									true,
									CommonDataItem.SECTION_TYPE_HIGHLIGHTS);
							defaultHighlightsItem
									.setTitle(CommonDataItem.SECTION_TYPE_HIGHLIGHTS);
							tempHighlightsList.add(0, defaultHighlightsItem);
							mHighListDataSource.addAll(tempHighlightsList);
						}
					}
				}
				// build the list and stop the progress bar
				mHandler.sendEmptyMessage(DOWNLOAD_HOMESCREEN_COMPLETE);
			};

		};
		return homescreenHighlightsHandler;
	}

	/**
	 * Builds the videos callback. Like highlights, it ignores errors, keeps every parsed item
	 * behind a header row, and always moves the chain on to the highlights download.
	 */
	private AsyncHandler createVideosHandler() {
		homescreenVideosHandler = new AsyncHandler(this) {
			@Override
			public void handleMessage(int identifier, Response response) {
				String strFeedData = null;
				if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {

				} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {

				} else {
					if (response.getData() != null)
						strFeedData = new String((byte[]) response.getData());
					HomeVideosParser hsParser = new HomeVideosParser(strFeedData);
					if (hsParser.isFeedParsable()) {
						hsParser.init();
						ArrayList<CommonDataItem> tempVideoList = (ArrayList<CommonDataItem>) hsParser
								.parse();
						mVideoListSource.clear();
						if (tempVideoList != null && tempVideoList.size() > 0) {
							CommonDataItem defaultVideoItem = new CommonDataItem(
									true, CommonDataItem.SECTION_TYPE_VIDEOS);
							defaultVideoItem
									.setTitle(CommonDataItem.SECTION_TYPE_VIDEOS);
							tempVideoList.add(0, defaultVideoItem);
							mVideoListSource.addAll(tempVideoList);
						}
					}
				}
				// download and populate highlights for homescreen
				mHandler.sendEmptyMessage(DOWNLOAD_HOMESCREEN_HIGHLIGHTS);
			};

		};
		return homescreenVideosHandler;
	}
}
