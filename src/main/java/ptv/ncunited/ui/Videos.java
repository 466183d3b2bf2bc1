/*
 * Shows three lists of video items (free videos, interviews and highlights), switched by a button
 * scroller. Each list is downloaded once as XML through the shared DataManager, parsed with
 * VideoParser and kept in its own field, so switching back to a tab redraws it without a new
 * request. Each download callback drops its result unless its type is still the current one and
 * the loading dialog was not cancelled; a successful parse is stored and then drawn through
 * mHandler. Item clicks either open VideoPlayer directly or, depending on the subscription
 * globals, send the user to the account or subscription screens. Ad setup and network-state
 * callbacks run alongside the list logic and do not touch the lists.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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

import java.util.ArrayList;

import ptv.fc.model.VideoItem;
import ptv.fc.parsers.VideoParser;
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
import ptv.ncunited.config.VideosConfig;
import ptv.ncunited.subscription.AccountDetails;
import ptv.ncunited.subscription.SubscriptionMain;
import ptv.ncunited.ui.adapters.VideosListAdapter;
import ptv.ncunited.ui.customcontrols.ButtonScroller;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.ui.customcontrols.SubMenuButtonsClickListener;
import ptv.ncunited.utils.AdManager;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

/**
 * The activity is both the network listener given to NetworkStateReceiver and the cancel listener
 * of the loading dialog, which is how a cancelled load reaches onCancel.
 */
public class Videos extends Activity implements NetworkStateListener,
		DialogInterface.OnCancelListener {

	private RelativeLayout mAdLayout;
	private View mAdContainer;
	private AdManager mAdManager;

	/**
	 * Each cache stays null until its first parse returns at least one item, and a later empty or
	 * failed parse never replaces it, so a null field is what makes a tab click download instead
	 * of redraw.
	 */
	private ArrayList<VideoItem> mVideoFreeData;
	private ArrayList<VideoItem> mVideoInterviewsData;
	private ArrayList<VideoItem> mVideoHighlightData;
	/**
	 * Scratch result shared by all three download callbacks; it is reset to null before each parse
	 * so a failed parse cannot reuse an earlier list.
	 */
	private ArrayList<VideoItem> mTmpVideoData;
	private VideosListAdapter mAdapter;
	private ListView mVideoList;
	private CommonHeader mHeader;
	private ButtonScroller mBtnScroller;
	// 0 = free videos, 1 = interviews, 2 = highlights
	private int currentViewType;
	/**
	 * Holds the tab shown before the last tab click, so onCancel can go back to it when the user
	 * cancels the new tab's load.
	 */
	private int previousViewType;
	private Context mContext;
	private TextView mEmptyView;
	private VideoParser mVideoParser;
	/**
	 * Set only by onCancel and cleared before each new load; while true, every download callback
	 * and handler message is ignored.
	 */
	private boolean isLoadingDismissed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videos);
		Utils.registerNavigationContext(this);
		mContext = this;
		getUiControls();
		initAd();
		// An intent extra can force the first tab; "highlights" and the other accepted key each
		// select one type, and any other non-null key starts no download and leaves both view
		// types at their int default.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String key = bundle.getString("video_launch_mode");
			if (key != null) {
				if (key.equals("highlights")) {
					currentViewType = VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS;
					previousViewType = currentViewType;
					mBtnScroller.highlightButton(VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS);
					downloadHighlights(true);
				} else if (key.equals("free_vidoes")) {
					currentViewType = VideosConfig.VIEW_TYPE_VIDEOS_FREE;
					previousViewType = currentViewType;
					mBtnScroller.highlightButton(VideosConfig.VIEW_TYPE_VIDEOS_FREE);
					downloadFreeVideos(true);
				}
			} else {
				currentViewType = VideosConfig.VIEW_TYPE_VIDEOS_FREE;
				previousViewType = currentViewType;
				downloadFreeVideos(true);
			}

		} else {
			// With no extras, the tab is taken from the static SELECTED_VIDEO_TYPE that item
			// clicks set, so the screen reopens on the last type a video was played from.
			downloadListData();
		}

		UiUtils.startFlurry("VideosScreen Entered", this);
	}

	/**
	 * If SELECTED_VIDEO_TYPE matches none of the three types, no branch runs and nothing is
	 * downloaded.
	 */
	private void downloadListData() {

		if (VideosConfig.SELECTED_VIDEO_TYPE == VideosConfig.VIEW_TYPE_VIDEOS_FREE) {
			currentViewType = VideosConfig.VIEW_TYPE_VIDEOS_FREE;
			previousViewType = currentViewType;
			downloadFreeVideos(true);
		} else if (VideosConfig.SELECTED_VIDEO_TYPE == VideosConfig.VIEW_TYPE_VIDEOS_INTERVIEWS) {
			currentViewType = VideosConfig.VIEW_TYPE_VIDEOS_INTERVIEWS;
			previousViewType = currentViewType;
			mBtnScroller.highlightButton(VideosConfig.VIEW_TYPE_VIDEOS_INTERVIEWS);
			downloadInterviews(true);
		} else if (VideosConfig.SELECTED_VIDEO_TYPE == VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS) {
			currentViewType = VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS;
			previousViewType = currentViewType;
			mBtnScroller.highlightButton(VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS);
			downloadHighlights(true);
		}
	}

	private void getUiControls() {

		mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		mAdContainer = findViewById(R.id.ad_container);

		mVideoList = (ListView) findViewById(R.id.videos_list);
		// The clicked position indexes into the cached list of the current type, which is the same
		// list given to the adapter by the matching show method.
		mVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long id) {
				VideoItem vItem = null;

				switch (currentViewType) {
				// Free videos play right away, with no subscription check.
				case VideosConfig.VIEW_TYPE_VIDEOS_FREE:
					String link_freevideo = null;
					if (mVideoFreeData != null) {
						vItem = mVideoFreeData.get(position);
						if (vItem != null) {
							link_freevideo = vItem.getLink();
							VideosConfig.SELECTED_VIDEO_TYPE = VideosConfig.VIEW_TYPE_VIDEOS_FREE;
							playVideo(link_freevideo);
						}
					}
					break;
				case VideosConfig.VIEW_TYPE_VIDEOS_INTERVIEWS:
					String link = null;
					if (mVideoInterviewsData != null) {
						vItem = mVideoInterviewsData.get(position);
						// The selected type is recorded before the item null check, so it changes
						// even when no video is opened.
						VideosConfig.SELECTED_VIDEO_TYPE = VideosConfig.VIEW_TYPE_VIDEOS_INTERVIEWS;

						if (vItem != null) {
							link = vItem.getLink();
							// Only when isHavingSubscription is 0 is the link played here; any
							// other value routes to the account or subscription screens instead.
							if (SubscriptionGlobal.isHavingSubscription == 0) {
								playVideo(link);
							} else {
								if (SubscriptionGlobal.isUserHasLogged) {
									Intent intent = new Intent(Videos.this,
											AccountDetails.class);
									startActivity(intent);
								} else {
									// Not logged in: the link is passed on to SubscriptionMain,
									// and for interviews the extra show_account_details is also
									// set to false.
									Intent intent = new Intent(Videos.this,
											SubscriptionMain.class);
									intent.putExtra(
											"homescreen_video_link",
											link);
									intent.putExtra(
											"show_account_details",
											false);
									startActivity(intent);
								}
							}
						}
					}
					break;
				case VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS:
					String link_highlights = null;
					if (mVideoHighlightData != null) {
						vItem = mVideoHighlightData.get(position);
						VideosConfig.SELECTED_VIDEO_TYPE = VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS;
						if (vItem != null) {
							link_highlights = vItem.getLink();
							if (SubscriptionGlobal.isHavingSubscription == 0) {
								playVideo(link_highlights);
							} else {
								if (SubscriptionGlobal.isUserHasLogged) {
									Intent intent = new Intent(Videos.this,
											AccountDetails.class);
									startActivity(intent);
								} else {
									// Unlike the interviews branch, this intent carries only the
									// video link.
									Intent intent = new Intent(Videos.this,
											SubscriptionMain.class);
									intent.putExtra(
											"homescreen_video_link",
											link_highlights);
									startActivity(intent);
								}
							}
						}
					}
					break;
				}
			}
		});
		mEmptyView = (TextView) findViewById(android.R.id.empty);

		mHeader = (CommonHeader) findViewById(R.id.header_layout);
		mHeader.setHeaderClickListener(new HeaderListener() {
			@Override
			public void onHomeClick(View view) {
			}

			@Override
			public void onHeaderRefreshClick(View view) {
				refreshAd();
				unsetEmptyView();
				isLoadingDismissed = false;
				switch (currentViewType) {
				case VideosConfig.VIEW_TYPE_VIDEOS_FREE:
					downloadFreeVideos(false);
					break;
				case VideosConfig.VIEW_TYPE_VIDEOS_INTERVIEWS:
					downloadInterviews(false);
					break;
				case VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS:
					downloadHighlights(false);
					break;
				}
			}
		});

		mBtnScroller = (ButtonScroller) findViewById(R.id.btn_scroller);
		mBtnScroller.setBtnsClickListener(new SubMenuButtonsClickListener() {
			@Override
			public void onBtnClick(View view) {
				// previousViewType is saved before currentViewType changes, so a cancel during the
				// new tab's load returns to the tab shown before the click.
				unsetEmptyView();
				isLoadingDismissed = false;
				previousViewType = currentViewType;
				// Each scroller button's tag is assumed to be an Integer equal to one of the three
				// view types; the cast fails on any other tag.
				switch ((Integer) view.getTag()) {
				case VideosConfig.VIEW_TYPE_VIDEOS_FREE:
					currentViewType = VideosConfig.VIEW_TYPE_VIDEOS_FREE;
					if (mVideoFreeData != null) {
						showFreeVideos();
					} else {
						downloadFreeVideos(true);
					}
					break;
				case VideosConfig.VIEW_TYPE_VIDEOS_INTERVIEWS:
					currentViewType = VideosConfig.VIEW_TYPE_VIDEOS_INTERVIEWS;
					if (mVideoInterviewsData != null) {
						showInterviews();
					} else {
						downloadInterviews(true);
					}
					break;
				case VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS:
					currentViewType = VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS;
					if (mVideoHighlightData != null) {
						showHighlights();
					} else {
						downloadHighlights(true);
					}
					break;
				}
			}
		});
	}

	/**
	 * Message what codes 0, 1 and 2 match those sent by the free, interviews and highlights
	 * callbacks. The current type is checked again here because the user may change tabs between
	 * send and handling.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isLoadingDismissed) {
				switch (msg.what) {
				case 0:
					if (currentViewType == VideosConfig.VIEW_TYPE_VIDEOS_FREE) {
						showFreeVideos();
					}
					break;
				case 1:
					if (currentViewType == VideosConfig.VIEW_TYPE_VIDEOS_INTERVIEWS) {
						showInterviews();
					}
					break;
				case 2:
					if (currentViewType == VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS) {
						showHighlights();
					}
					break;
				}
			}
		}
	};

	/**
	 * Posted to the UI thread. If the current tab already has a non-empty cached list, that list
	 * is shown and msg is not displayed; otherwise the list is detached and hidden and msg goes
	 * into the empty view. Example: the free tab holds 5 items and the network drops, so the 5
	 * items stay visible.
	 */
	private void showErrorMessages(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mEmptyView != null) {
					switch (currentViewType) {
					case VideosConfig.VIEW_TYPE_VIDEOS_FREE:
						if (mVideoFreeData != null
								&& (mVideoFreeData == null || mVideoFreeData
										.size() != 0)) {
							showFreeVideos();
						} else {
							mVideoList.setAdapter(null);
							mVideoList.setVisibility(View.GONE);
							mEmptyView.setText(msg);
						}
						break;
					case VideosConfig.VIEW_TYPE_VIDEOS_INTERVIEWS:
						if (mVideoInterviewsData != null
								&& (mVideoInterviewsData == null || mVideoInterviewsData
										.size() != 0)) {
							showInterviews();
						} else {
							mVideoList.setAdapter(null);
							mVideoList.setVisibility(View.GONE);
							mEmptyView.setText(msg);
						}
						break;
					case VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS:
						if (mVideoHighlightData != null
								&& (mVideoHighlightData == null || mVideoHighlightData
										.size() != 0)) {
							showHighlights();
						} else {
							mVideoList.setAdapter(null);
							mVideoList.setVisibility(View.GONE);
							mEmptyView.setText(msg);
						}
						break;
					}
				}
				// Both progress indicators are dismissed on every path, whichever one the load had
				// started.
				UiUtils.dismissProgressBar();
				mHeader.hideProgressBar();
			}
		});

	}

	/**
	 * Clearing the text keeps an old error message from showing while a new load runs.
	 */
	private void unsetEmptyView() {
		if (mEmptyView != null) {
			mEmptyView.setText("");
		}
	}

	/**
	 * All three show methods share one adapter, swapping its data source and view type and setting
	 * it on the list again, then closing both progress indicators.
	 */
	private void showFreeVideos() {
		if (mAdapter == null) {
			mAdapter = new VideosListAdapter(mContext);
		}
		mVideoList.setVisibility(View.VISIBLE);
		mAdapter.setDataSource(mVideoFreeData, currentViewType);
		mAdapter.notifyDataSetChanged();
		mVideoList.setAdapter(mAdapter);
		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();
	}

	private void showInterviews() {
		if (mAdapter == null) {
			mAdapter = new VideosListAdapter(mContext);
		}
		mVideoList.setVisibility(View.VISIBLE);
		mAdapter.setDataSource(mVideoInterviewsData, currentViewType);
		mAdapter.notifyDataSetChanged();
		mVideoList.setAdapter(mAdapter);
		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();
	}

	private void showHighlights() {
		if (mAdapter == null) {
			mAdapter = new VideosListAdapter(mContext);
		}
		mVideoList.setVisibility(View.VISIBLE);
		mAdapter.setDataSource(mVideoHighlightData, currentViewType);
		mAdapter.notifyDataSetChanged();
		mVideoList.setAdapter(mAdapter);
		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();
	}

	/**
	 * btnRefresh true opens the modal progress dialog with this activity as its cancel listener;
	 * false shows only the header spinner. The request uses identifier 101 and a fifteen-minute
	 * cache setting for text/xml, and nothing is requested when getDataManager returns null.
	 */
	private void downloadFreeVideos(boolean btnRefresh) {

		if (btnRefresh) {
			UiUtils.showProgressBar(mContext,
					getString(R.string.loading_please_wait), this);
		} else {
			mHeader.showProgressBar();
		}

		DataManager dmInstance = Utils
				.getDataManager(Videos.this);
		String url = PlatformUtils.getDecryptedURL("");
		if (dmInstance != null) {
			dmInstance.get(new AsyncHandler(Videos.this) {

				@Override
				public void handleMessage(int identifier, Response response) {

					String mStrFeedData = null;

					// The response is ignored if the user has moved to another tab or cancelled
					// the dialog, so a late reply cannot overwrite the screen.
					if (currentViewType == VideosConfig.VIEW_TYPE_VIDEOS_FREE) {

						if (!isLoadingDismissed) {
							if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
								/**
								 * No network available. Show message and stop
								 * progress animations
								 */
								showErrorMessages(getString(R.string.no_network));
							} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
								showErrorMessages(getString(R.string.data_unavailable));
							} else {
								// A null payload leaves mStrFeedData null, and the parser is then
								// expected to report it as not parsable.
								if (response.getData() != null) {
									mStrFeedData = new String(
											(byte[]) response.getData());
								}
								/**
								 * Parse the xml data and show the
								 * appropriate UI view for data.
								 */

								mVideoParser = new VideoParser(mStrFeedData);
								mTmpVideoData = null;
								if (mVideoParser.isFeedParsable()) {
									mVideoParser.init();
									mTmpVideoData = (ArrayList<VideoItem>) mVideoParser
											.parse();

								}

								// A failed or empty parse shows an error only when this type has
								// no non-empty cache; otherwise the earlier list stays as it is.
								if (mTmpVideoData == null
										|| (mTmpVideoData != null && mTmpVideoData
												.size() == 0)) {
									// download failed

									if (mVideoFreeData == null
											|| (mVideoFreeData != null && mVideoFreeData
													.size() == 0)) {
										showErrorMessages(getString(R.string.data_unavailable));
									}
								} else {

									// Only a non-empty result replaces the cache, and drawing it
									// is left to mHandler, which checks the current tab and the
									// cancel flag again.
									mVideoFreeData = mTmpVideoData;

									mHandler.sendEmptyMessage(0);
								}
							}
						}
					}

				}
			}, 101, url,
					Utils.getParams(AppConfig.CACHE_TIME_FIFTEEN_MINUTES,
							"text/xml"), AppConfig.PRIORITY_NONE);

		}

	}

	/**
	 * Same flow as downloadFreeVideos, but with request identifier 102, the highlights cache and
	 * handler message 2.
	 */
	private void downloadHighlights(boolean btnRefresh) {

		if (btnRefresh) {
			UiUtils.showProgressBar(mContext,
					getString(R.string.loading_please_wait), this);
		} else {
			mHeader.showProgressBar();
		}
		DataManager dmInstance = Utils
				.getDataManager(Videos.this);
		String url = PlatformUtils.getDecryptedURL("");

		if (dmInstance != null) {
			dmInstance.get(new AsyncHandler(Videos.this) {
				@Override
				public void handleMessage(int identifier, Response response) {
					String mStrFeedData = null;

					if (currentViewType == VideosConfig.VIEW_TYPE_VIDEOS_HIGHLIGHTS) {

						if (!isLoadingDismissed) {
							if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
								/**
								 * No network available. Show message and stop
								 * progress animations
								 */
								showErrorMessages(getString(R.string.no_network));
							} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
								showErrorMessages(getString(R.string.data_unavailable));
							} else {
								if (response.getData() != null) {
									mStrFeedData = new String(
											(byte[]) response.getData());
								}

								/**
								 * Parse the xml data and show the
								 * appropriate UI view for data.
								 */

								mVideoParser = new VideoParser(mStrFeedData);
								mTmpVideoData = null;

								if (mVideoParser.isFeedParsable()) {
									mVideoParser.init();

									mTmpVideoData = (ArrayList<VideoItem>) mVideoParser
											.parse();

								}

								if (mTmpVideoData == null
										|| (mTmpVideoData != null && mTmpVideoData
												.size() == 0)) {
									// download failed
									if (mVideoHighlightData == null
											|| (mVideoHighlightData != null && mVideoHighlightData
													.size() == 0)) {
										showErrorMessages(getString(R.string.data_unavailable));
									}
								} else {

									mVideoHighlightData = mTmpVideoData;

									mHandler.sendEmptyMessage(2);
								}
							}
						}
					}
				}
			}, 102, url,
					Utils.getParams(AppConfig.CACHE_TIME_FIFTEEN_MINUTES,
							"text/xml"), AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * Same flow as downloadFreeVideos, but with request identifier 103, the interviews cache and
	 * handler message 1.
	 */
	private void downloadInterviews(boolean btnRefresh) {

		if (btnRefresh) {
			UiUtils.showProgressBar(mContext,
					getString(R.string.loading_please_wait), this);
		} else {
			mHeader.showProgressBar();
		}
		DataManager dmInstance = Utils
				.getDataManager(Videos.this);
		String url = PlatformUtils.getDecryptedURL("");

		if (dmInstance != null) {
			dmInstance.get(new AsyncHandler(Videos.this) {
				@Override
				public void handleMessage(int identifier, Response response) {

					String mStrFeedData = null;
					if (currentViewType == VideosConfig.VIEW_TYPE_VIDEOS_INTERVIEWS) {

						if (!isLoadingDismissed) {
							if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
								/**
								 * No network available. Show message and stop
								 * progress animations
								 */
								showErrorMessages(getString(R.string.no_network));
							} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
								showErrorMessages(getString(R.string.data_unavailable));
							} else {
								if (response.getData() != null) {
									mStrFeedData = new String(
											(byte[]) response.getData());
								}
								/**
								 * Parse the xml data and show the
								 * appropriate UI view for data.
								 */

								mVideoParser = new VideoParser(mStrFeedData);
								mTmpVideoData = null;
								if (mVideoParser.isFeedParsable()) {
									mVideoParser.init();

									mTmpVideoData = (ArrayList<VideoItem>) mVideoParser
											.parse();

								}

								if (mTmpVideoData == null
										|| (mTmpVideoData != null && mTmpVideoData
												.size() == 0)) {
									// download failed

									if (mVideoInterviewsData == null
											|| (mVideoInterviewsData != null && mVideoInterviewsData
													.size() == 0)) {
										showErrorMessages(getString(R.string.data_unavailable));
									}
								} else {

									mVideoInterviewsData = mTmpVideoData;

									mHandler.sendEmptyMessage(1);
								}
							}
						}
					}
				}
			}, 103, url,
					Utils.getParams(AppConfig.CACHE_TIME_FIFTEEN_MINUTES,
							"text/xml"), AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * The exit event is logged before the analytics session stops; the header timer is cancelled
	 * so it stops firing after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiUtils.startFlurry("VideosScreen Exited", this);
		/* Stop the session */
		UiUtils.stopFlurry(this);
		mHeader.cancelTimer();
	}

	/**
	 * The link is passed as the player_data extra of VideoPlayer.
	 */
	private void playVideo(String url) {

		Intent tostart = new Intent(Videos.this, VideoPlayer.class);

		tostart.putExtra("player_data", url);

		startActivity(tostart);

	}

	/**
	 * Acts only when the fourth-screen ad setting is on: a restored network registers the ad
	 * container again, and a lost network can hide the ad views.
	 */
	@Override
	public void updateNetworkState(boolean networkStatus) {
		if (Utils.isFourthScreenAdEnabled()) {
			if (networkStatus) {
				initAd();
			} else {
				if (mAdLayout.getVisibility() != View.VISIBLE) {

					if (mAdLayout != null)
						mAdLayout.setVisibility(View.GONE);
					if (mAdContainer != null)
						mAdContainer.setVisibility(View.GONE);

				}
			}
		}
	}

	/**
	 * The same two ad views found in getUiControls are handed to the shared AdManager, so
	 * getUiControls must run first.
	 */
	private void initAd() {
		if (Utils.isFourthScreenAdEnabled()) {
			mAdManager = AdManager.getInstance();
			mAdManager.registerAdContainer(this, mAdLayout, mAdContainer,
					"YOUR_AD_ZONE_ID");
		}
	}

	/**
	 * Runs on every onStart, setting this activity as the listener on the shared receiver each
	 * time the screen becomes visible.
	 */
	private void registerNetworkBroadcast() {

		NetworkStateReceiver.getInstance(this).setNetworkListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerNetworkBroadcast();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Marks the load as dismissed so its callback and handler message are dropped, then restores
	 * the previous tab. Example: on free, the user taps interviews with no cache and cancels, so
	 * free is highlighted again and its cached list, if non-empty, is shown in place of the cancel
	 * message.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

		isLoadingDismissed = true;
		mBtnScroller.highlightButton(previousViewType);
		currentViewType = previousViewType;
		showErrorMessages(getString(R.string.data_loading_cancelled));
	}

	/**
	 * mAdManager stays null when ads were never enabled, so nothing is refreshed then.
	 */
	private void refreshAd() {
		if (Utils.isFourthScreenAdEnabled() && mAdManager != null) {
			mAdManager.refreshAd();
		}
	}
}
