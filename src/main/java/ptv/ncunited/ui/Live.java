/*
 * Runs a live match screen that switches between five views inside one activity: latest scores,
 * live audio, text commentary, match stats and line-ups. A button scroller picks the view, and
 * currentViewType records which one is showing. Scores come from one feed. The three match views
 * share a chain that fetches commentary, then stats, then line-ups, where each completion message
 * on mHandler starts the next step and the last one merges the results into mResultDetails.
 * controlTimers keeps at most one polling timer family running, and onPause and onResume stop and
 * restart it. Timer threads and network callbacks reach the UI only through runOnUiThread or
 * mHandler.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.video.AudioStreamingService;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import ptv.fc.model.CountDown;
import ptv.fc.model.GoalItem;
import ptv.fc.model.MatchStatsDetails;
import ptv.fc.model.PTVConstants;
import ptv.fc.model.ResultDetails;
import ptv.fc.model.ScoresRoundUpMatchItem;
import ptv.fc.model.TeamLineUpsDetails;
import ptv.fc.model.TextCommentaryDetails;
import ptv.fc.parsers.CountDownParser;
import ptv.fc.parsers.MatchStatsParser;
import ptv.fc.parsers.ScoresRoundUpParser;
import ptv.fc.parsers.TeamLineUpsParser;
import ptv.fc.parsers.TextCommentaryParser;
import ptv.lib.data.DataManager;
import ptv.lib.interfaces.IBaseParser;
import ptv.lib.network.NetworkConstants;
import ptv.lib.network.NetworkStateListener;
import ptv.lib.network.NetworkStateReceiver;
import ptv.lib.network.Response;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.lib.utils.AsyncHandler;
import ptv.lib.utils.PlatformUtils;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.config.LiveConfig;
import ptv.ncunited.subscription.SubscriptionMain;
import ptv.ncunited.ui.adapters.LiveScoresAdappter;
import ptv.ncunited.ui.adapters.MatchStatsAdapter;
import ptv.ncunited.ui.adapters.TeamLineupAdapter;
import ptv.ncunited.ui.adapters.TextCommentaryAdapter;
import ptv.ncunited.ui.customcontrols.ButtonScroller;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.ui.customcontrols.MatchSnapshot;
import ptv.ncunited.ui.customcontrols.SubMenuButtonsClickListener;
import ptv.ncunited.utils.AdManager;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class Live extends Activity implements NetworkStateListener, DialogInterface.OnCancelListener {
	/**
	 * Message codes for the download chain on mHandler. Each handler posts its code once its
	 * response is handled, and mHandler reacts by starting the next download (commentary, then
	 * stats, then line-ups) or by rendering.
	 */
	private static final int DOWNLOAD_COMMENTARY_COMPLETED = 501;

	private static final int DOWNLOAD_STATS_COMPLETED = 502;

	private static final int DOWNLOAD_LINEUPS_COMPLETED = 503;

	/**
	 * Created lazily on the first showLatestScores call and reused, with only its data source
	 * swapped on later refreshes.
	 */
	private LiveScoresAdappter liveScoresAdapter;

	private ListView mLiveStatstList;

	private ListView mLiveLineupsList;

	private ListView mLiveTextList;

	private View mGoalSummaryLayout;

	private ListView mGoalListHome;

	private ListView mGoalListAway;

	/**
	 * competitionId, mSeasonCode and matchId come from the selected club match and are formatted
	 * into the feed urls. A header refresh reuses whatever values were stored last.
	 */
	private String competitionId;

	private String mSeasonCode;

	private String matchId;

	private TextCommentaryParser mTextCommentaryParser;

	/**
	 * Parsed results are assigned only when a feed is parsable, so a failed or empty download
	 * keeps the previous details in place.
	 */
	private TextCommentaryDetails mCommentaryDetails;

	private TextCommentaryAdapter mLiveTextAdapter;

	private MatchStatsParser mMatchStatsParser;

	private MatchStatsDetails mMatchStatsDetails;

	private MatchStatsAdapter mMatchStatsAdapter;

	private TeamLineUpsParser mTeamLineUpsParser;

	private TeamLineUpsDetails mLineupsDetails;

	/**
	 * Built from the three detail objects in DOWNLOAD_LINEUPS_COMPLETED, and only when at least
	 * one of them is valid. Every match view and showErrorMessages read it, and a non-null value
	 * lets checkClubSpecificMatch show cached data without downloading.
	 */
	private ResultDetails mResultDetails;

	private Timer mDownloadTimer;

	private TimerTask mDownloadTimerTask;

	/**
	 * Replaced only by a non-empty parse result, so it stays null until the first successful
	 * scores download and then keeps the last good list.
	 */
	private ArrayList<ScoresRoundUpMatchItem> mScoresRoundUpList;

	private ListView mLiveScoresList;

	/**
	 * Set by the scores timer task before a download and cleared when the scores response arrives,
	 * so fixed-rate ticks skip while a request is still outstanding.
	 */
	private boolean isDownloadInProgress = false;

	/**
	 * Set by the commentary, stats and line-ups timer task and cleared only when
	 * DOWNLOAD_LINEUPS_COMPLETED is handled, so a new chain starts only after the previous one
	 * reaches its end.
	 */
	private boolean isComStatsLineupsInProgress = false;

	private View mLatestScoresLayout;

	private View mLiveAudioLayout;

	private View mLiveStatsLayout;

	private View mLiveLineupsLayout;

	private View mLiveTextLayout;

	private CommonHeader mHeader;

	private ButtonScroller mBtnScroller;

	/**
	 * Holds a LiveConfig view type. It decides which layout is shown, which timer runs and whether
	 * late responses are still rendered.
	 */
	private int currentViewType = LiveConfig.VIEW_TYPE_LIVE_SCORES;

	private Context mContext;

	private Timer mComStatsLineupsTimer;

	private TimerTask mComStatsLineupsTimerTask;

	private LinearLayout mListenNowLayout;

	private TextView mListenNowBtn;

	/**
	 * True means the next enabled click starts streaming; false means the next click stops the
	 * service.
	 */
	private boolean mShowListenNow = true;

	private View mAdContainer;

	/**
	 * Shared android.R.id.empty text view that showErrorMessages fills and unsetEmptyView clears.
	 */
	private TextView mEmpty;

	private MatchSnapshot matchSnapshot;

	private View mRefereeVenueLayout;

	private TextView mReferee;

	private TextView mVenue;

	/**
	 * Set when the user cancels the loading dialog. Response handlers check it and stop rendering
	 * and chaining; a button click or a header refresh clears it.
	 */
	private boolean isLoadingDismissed = false;

	private AdManager mAdManager;

	private RelativeLayout mAdLayout;

	/**
	 * Mirrors page loading in the header: any progress below 100 shows the header spinner, and
	 * exactly 100 hides it.
	 */
	final WebChromeClient webChromeClient = new WebChromeClient() {
		public void onProgressChanged(WebView view, int progress) {
			if (progress < 100 && mHeader != null) {
				mHeader.showProgressBar();
			}
			if (progress == 100 && mHeader != null) {
				mHeader.hideProgressBar();
			}
		}
	};

	/**
	 * Sends every link to an external app through a VIEW intent instead of loading it in the web
	 * view.
	 */
	final WebViewClient webViewClient = new WebViewClient() {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String finalUrl;
			// For a url without a web scheme, the first 8 characters are dropped and the rest is
			// appended to the site base. For example, "abcdefgh/news" becomes the base followed by
			// "/news".
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				// Links without a web scheme are resolved against the club site
				finalUrl = "http://www.club.example" + url.substring(8, url.length());
			} else {
				finalUrl = url;
			}
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.BROWSABLE");
			intent.setData(Uri.parse(finalUrl));
			startActivity(intent);
			// Returning true tells the WebView the load was handled, so it does not navigate
			// itself.
			return true;
		}
	};

	/**
	 * Views must be looked up in getUiControls before initAd and downloadScoresRoundUp run,
	 * because both use mAdLayout, mHeader and the list views.
	 */
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live);
		Utils.registerNavigationContext(this);
		mContext = this;
		getUiControls();
		initAd();
		// The first scores load uses the modal cancellable dialog rather than the header spinner.
		downloadScoresRoundUp(false);
		UiUtils.startFlurry("LiveScreen Entered",this);
	}

	/**
	 * Re-registers as the network listener and restarts the timer that onPause cancelled, chosen
	 * by the view that was showing.
	 */
	protected void onResume() {
		Log.v("Live", "onResume{} called....");
		super.onResume();
		registerNetworkBroadcast();
		switch (currentViewType) {
		case LiveConfig.VIEW_TYPE_LIVE_SCORES:
			controlTimers(LiveConfig.VIEW_TYPE_LIVE_SCORES);
			break;
		// showLiveAudio restarts audio polling only when the streaming service is not already
		// running.
		case LiveConfig.VIEW_TYPE_LIVE_AUDIO:
			showLiveAudio();
			break;
		case LiveConfig.VIEW_TYPE_LIVE_TEXT:
		case LiveConfig.VIEW_TYPE_LIVE_MATCH_STATS:
		case LiveConfig.VIEW_TYPE_LIVE_LINE_UPS:
			// All three match views share the commentary, stats and line-ups timer, so any of them
			// restarts it.
			controlTimers(LiveConfig.VIEW_TYPE_LIVE_TEXT);
			break;
		}
	}

	/**
	 * Stops every polling timer while the screen is not visible.
	 */
	protected void onPause() {
		super.onPause();
		cancelScoresTimer();
		cancelComStatsLineupsTimer();
		cancelLiveAudioTimer();
	}

	/**
	 * The same intent is used to start and stop the service, so stopService targets the service
	 * that was started.
	 */
	private Intent mMediaPlayerIntent;

	/**
	 * The listen button starts disabled and is enabled only by an availability message from the
	 * audio check or by a running service.
	 */
	private void initLiveAudioControls() {
		mMediaPlayerIntent = new Intent(Live.this, AudioStreamingService.class);
		mHeader = (CommonHeader) findViewById(R.id.header_layout);
		mListenNowLayout = (LinearLayout) findViewById(R.id.listen_now_btn);
		mListenNowBtn = (TextView) findViewById(R.id.listen_now);
		disableListenNowLayout();
		mListenNowLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mShowListenNow) {
					// Streaming starts only when the subscription flag equals 0 and a non-blank
					// audio url is set in the startup details; any other flag value opens the
					// subscription screen.
					if (SubscriptionGlobal.isHavingSubscription == 0) {
						if (PTVConstants.STARTUP_DETAILS.getmLiveAudioUrl() != null
								&& PTVConstants.STARTUP_DETAILS.getmLiveAudioUrl()
										.trim().length() > 0) {
							mMediaPlayerIntent.putExtra("AUDIO_URL",
									PTVConstants.STARTUP_DETAILS
											.getmLiveAudioUrl());
							startService(mMediaPlayerIntent);
							// The button stays disabled and shows loading until the AUDIO_STARTED
							// broadcast reaches Receiver.
							mListenNowBtn.setText(getString(R.string.loading));
							disableListenNowLayout();
							IntentFilter intentFilter = new IntentFilter(
									"AUDIO_STARTED");
							// A new Receiver is registered for each start. It unregisters itself
							// on the first broadcast it receives.
							registerReceiver(new Receiver(), intentFilter);

						} else {
							Toast
									.makeText(
											mContext,
											getString(R.string.live_audio_not_available),
											Toast.LENGTH_SHORT).show();
							disableListenNowLayout();
						}
					} else {
						Intent intentSubMenu = new Intent(
								Live.this,
								SubscriptionMain.class);
						intentSubMenu
								.putExtra("show_account_details", false);
						Live.this.startActivity(intentSubMenu);
					}

				} else {
					// Stop branch: this runs only when mShowListenNow is false and the layout is
					// enabled.
					mListenNowBtn.setText(getString(R.string.listen_now));
					stopService(mMediaPlayerIntent);
					mShowListenNow = true;
				}
			}
		});

	}

	/**
	 * Looks up every view and wires the listeners. It must run before anything that touches these
	 * fields.
	 */
	private void getUiControls() {
		initLiveAudioControls();
		mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		mAdContainer = findViewById(R.id.ad_container);
		mLiveScoresList = (ListView) findViewById(R.id.live_scores_list);
		// Header rows and items with a status matching match_status_f (compared ignoring case) do
		// nothing when tapped.
		mLiveScoresList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (mScoresRoundUpList != null) {
					ScoresRoundUpMatchItem scoreRoundMatchItem = mScoresRoundUpList
							.get(position);
					if (scoreRoundMatchItem != null && !scoreRoundMatchItem.isHeader()) {
						String homeTeamId = scoreRoundMatchItem.getHomeTeamId();
						String awayTeamId = scoreRoundMatchItem.getAwayTeamId();

						// A match counts as the club's when either team id equals the club id from
						// the startup details. Unlike checkClubSpecificMatch, the ids are not
						// trimmed here.
						if ((homeTeamId != null && homeTeamId
								.equals(PTVConstants.STARTUP_DETAILS
										.getmClubOrgnId()))
								|| (awayTeamId != null && awayTeamId
										.equals(PTVConstants.STARTUP_DETAILS
												.getmClubOrgnId()))) {
							// Club specific match selected
							if (scoreRoundMatchItem.getStatus() == null
									|| !scoreRoundMatchItem.getStatus()
											.equalsIgnoreCase(
													mContext
															.getString(R.string.match_status_f))) {
								matchId = scoreRoundMatchItem.getId();
								// An id of "0" means no commentary can be fetched, so only a toast
								// is shown.
								if (matchId.equals("0")) {
									Toast
											.makeText(
													mContext,
													mContext
															.getString(R.string.text_commentary_unavilable),
													1000).show();
								} else {
									competitionId = scoreRoundMatchItem
											.getCompetitionId();
									mSeasonCode = scoreRoundMatchItem
											.getSeason();
									// The club match opens in this screen's commentary view. The
									// button scroller is highlighted only when the line-ups step
									// finishes.
									currentViewType = LiveConfig.VIEW_TYPE_LIVE_TEXT;
									downloadAll(true, true);
								}
							}
						} else {// Non Club specific match selected
							if (scoreRoundMatchItem.getStatus() == null
									|| !scoreRoundMatchItem.getStatus()
											.equalsIgnoreCase(
													mContext
															.getString(R.string.match_status_f))) {
								matchId = scoreRoundMatchItem.getId();
								if (matchId.equals("0")) {
									Toast
											.makeText(
													mContext,
													mContext
															.getString(R.string.text_commentary_unavilable),
													1000).show();
								} else {
									// Matches of other teams open in MatchCommentaryScreen with
									// the match id, competition id and a live flag passed as
									// extras.
									Intent intOne = new Intent(mContext,
											MatchCommentaryScreen.class);
									Bundle scrBundle = new Bundle();
									scrBundle.putString("match_id", matchId);
									scrBundle.putString("competation_id",
											scoreRoundMatchItem
													.getCompetitionId());
									scrBundle.putString("isLive", "true");
									intOne.putExtras(scrBundle);
									startActivity(intOne);
								}
							}
						}
					}
				}
			}
		});
		mLiveStatstList = (ListView) findViewById(R.id.match_stats_list);
		mLiveLineupsList = (ListView) findViewById(R.id.teamlineup_list);
		mLiveTextList = (ListView) findViewById(R.id.commentary_list);
		mLatestScoresLayout = findViewById(R.id.latest_scores_layout);
		mLiveAudioLayout = findViewById(R.id.live_audio_layout);
		mLiveStatsLayout = findViewById(R.id.match_stats_layout);
		mLiveLineupsLayout = findViewById(R.id.match_lineup_layout);
		mLiveTextLayout = findViewById(R.id.match_commentarty_layout);
		matchSnapshot = (MatchSnapshot) findViewById(R.id.match_snapshot);
		mRefereeVenueLayout = findViewById(R.id.ref_venue_layout);
		mReferee = (TextView) findViewById(R.id.referee);
		mVenue = (TextView) findViewById(R.id.venue);
		// Inflated without a parent, so showLiveMatchStats can attach it as a list header.
		mGoalSummaryLayout = LayoutInflater.from(mContext).inflate(
				R.layout.goal_layout, null);
		mGoalListHome = (ListView) mGoalSummaryLayout
				.findViewById(R.id.goal_list_home);
		mGoalListAway = (ListView) mGoalSummaryLayout
				.findViewById(R.id.goal_list_away);
		mEmpty = (TextView) findViewById(android.R.id.empty);

		mHeader = (CommonHeader) findViewById(R.id.header_layout);
		mHeader.setHeaderClickListener(new HeaderListener() {

			public void onHomeClick(View v) {
			}

			// Clears the old message, shows the header spinner and re-downloads the data of the
			// current view.
			public void onHeaderRefreshClick(View v) {
				refreshAd();
				unsetEmptyView();
				mHeader.showProgressBar();
				isLoadingDismissed = false;
				switch (currentViewType) {
				case LiveConfig.VIEW_TYPE_LIVE_SCORES:
					downloadScoresRoundUp(true);
					break;
				case LiveConfig.VIEW_TYPE_LIVE_AUDIO:
					// While the service is playing there is nothing to check, so only the spinner
					// is hidden.
					if (!Utils.isServiceRunning(Live.this, AudioStreamingService.class)) {
						controlTimers(LiveConfig.VIEW_TYPE_LIVE_AUDIO);
					}else {
						mHeader.hideProgressBar();
					}
					break;
				case LiveConfig.VIEW_TYPE_LIVE_TEXT:
				case LiveConfig.VIEW_TYPE_LIVE_MATCH_STATS:
				case LiveConfig.VIEW_TYPE_LIVE_LINE_UPS:
					// The refresh flag makes checkClubSpecificMatch download again even when
					// cached results exist.
					checkClubSpecificMatch(currentViewType,true);
					break;
				}
			}
		});

		mBtnScroller = (ButtonScroller) findViewById(R.id.btn_scroller);
		mBtnScroller.setBtnsClickListener(new SubMenuButtonsClickListener() {

			public void onBtnClick(View v) {
				isLoadingDismissed = false;
				// Saved before the switch so onCancel can return to this view if the user cancels
				// the loading dialog.
				previousViewType = currentViewType;
				switch ((Integer) v.getTag()) {
				case LiveConfig.VIEW_TYPE_LIVE_SCORES:
					unsetEmptyView();
					currentViewType = LiveConfig.VIEW_TYPE_LIVE_SCORES;
					// The scores view always downloads through the modal dialog and then restarts
					// its own timer.
					downloadScoresRoundUp(false);
					controlTimers(LiveConfig.VIEW_TYPE_LIVE_SCORES);
					break;
				case LiveConfig.VIEW_TYPE_LIVE_AUDIO:
					currentViewType = LiveConfig.VIEW_TYPE_LIVE_AUDIO;
					// Every other view goes through checkForLatestScores, which depends on the
					// scores list already loaded.
					checkForLatestScores();
					break;
				case LiveConfig.VIEW_TYPE_LIVE_MATCH_STATS:
					currentViewType = LiveConfig.VIEW_TYPE_LIVE_MATCH_STATS;
					checkForLatestScores();
					break;
				case LiveConfig.VIEW_TYPE_LIVE_LINE_UPS:
					currentViewType = LiveConfig.VIEW_TYPE_LIVE_LINE_UPS;
					checkForLatestScores();
					break;
				case LiveConfig.VIEW_TYPE_LIVE_TEXT:
					currentViewType = LiveConfig.VIEW_TYPE_LIVE_TEXT;
					checkForLatestScores();
					break;
				}
			}
		});
	}

	/**
	 * Audio view: stops the scores and match timers and shows the audio controls. Match views:
	 * resolved through the club-match lookup.
	 */
	private void checkForLatestScores() {
		unsetEmptyView();
		if (currentViewType == LiveConfig.VIEW_TYPE_LIVE_AUDIO) {
			cancelScoresTimer();
			cancelComStatsLineupsTimer();
			showLiveAudio();
		} else {
			checkClubSpecificMatch(currentViewType, false);
		}
	}

	/**
	 * Cancels all timers and the header's own timer, so no task fires into a destroyed activity.
	 */
	protected void onDestroy() {
		super.onDestroy();
		cancelScoresTimer();
		cancelComStatsLineupsTimer();
		cancelLiveAudioTimer();
		UiUtils.startFlurry("LiveScreen Exited", this);
		UiUtils.stopFlurry(this);
		mHeader.cancelTimer();
	}

	/**
	 * The timer is cancelled and nulled so startLiveAudioTimer can create a fresh one. A cancelled
	 * Timer cannot be scheduled again.
	 */
	private void cancelLiveAudioTimer() {
		if (mLiveAudioTimer != null) {
			mLiveAudioTimer.cancel();
			mLiveAudioTimer = null;
		}

		if (mLiveAudioTimerTask != null) {
			mLiveAudioTimerTask.cancel();
		}
	}

	/**
	 * Finds the first club match in the scores list and either shows cached match data or starts
	 * the download chain. The parameter shadows the currentViewType field.
	 */
	protected void checkClubSpecificMatch(int currentViewType,
			boolean isHeaderRefresh) {
		boolean isClubMatchAvailable = false;
		cancelLiveAudioTimer();
		cancelScoresTimer();
		int len;
		ScoresRoundUpMatchItem item;
		// With no scores list there is no match to look up, so the message depends only on whether
		// the network is available.
		if (mScoresRoundUpList == null || mScoresRoundUpList.size() == 0) {
			hideAllLayouts();
			if (!NetworkStateReceiver.getInstance(this).isNetworkAvailable()) {
				showErrorMessages(mContext.getString(R.string.no_network));
			} else {
				showErrorMessages(mContext.getString(R.string.no) + " "
						+ "Riverside" + " "
						+ mContext.getString(R.string.matches_today));
			}
		} else if (mScoresRoundUpList != null) {
			len = mScoresRoundUpList.size();
			// Header rows and null items are skipped. The loop stops at the first club match,
			// because every path inside that branch ends in break.
			for (int index = 0; index < len; index++) {
				item = mScoresRoundUpList.get(index);
				if (item != null && !item.isHeader()) {
					String homeTeamId = item.getHomeTeamId();
					String awayTeamId = item.getAwayTeamId();
					// Team ids are trimmed before they are compared with the club id.
					if ((homeTeamId != null && homeTeamId.trim().equals(
							PTVConstants.STARTUP_DETAILS.getmClubOrgnId()))
							|| (awayTeamId != null && awayTeamId.trim().equals(
									PTVConstants.STARTUP_DETAILS
											.getmClubOrgnId()))) {
						isClubMatchAvailable = true;
						// On a refresh the chain re-runs with the match ids already stored, and
						// the ids of this item are not copied.
						if (isHeaderRefresh) {
							downloadAll(false, true);
							break;
						} else {
							// Cached results are rendered directly and the view's refresh timer is
							// started, with no new download.
							if (mResultDetails != null) {
								switch (currentViewType) {
								case LiveConfig.VIEW_TYPE_LIVE_TEXT:
									showLiveText();
									break;
								case LiveConfig.VIEW_TYPE_LIVE_MATCH_STATS:
									showLiveMatchStats();
									break;
								case LiveConfig.VIEW_TYPE_LIVE_LINE_UPS:
									showLiveLineups();
									break;
								}
								controlTimers(currentViewType);
								break;
							}
						}
						// First load for this view: the item's ids are stored, and the modal
						// dialog is shown while the chain runs.
						matchId = item.getId();
						competitionId = item.getCompetitionId();
						mSeasonCode = item.getSeason();
						if (isHeaderRefresh) {
							downloadAll(false, true);
						} else {
							downloadAll(true, true);
						}
						break;
					}
				}
			}

			// The list had entries, but none involved the club.
			if (isClubMatchAvailable == false) {
				showErrorMessages(mContext.getString(R.string.no) + " "
						+ "Riverside" + " "
						+ mContext.getString(R.string.matches_today));
			}
		}
	}

	/**
	 * Hides the five content layouts but leaves the match snapshot as it is.
	 */
	private void hideAllLayouts() {
		mLatestScoresLayout.setVisibility(View.GONE);
		mLiveAudioLayout.setVisibility(View.GONE);
		mLiveStatsLayout.setVisibility(View.GONE);
		mLiveLineupsLayout.setVisibility(View.GONE);
		mLiveTextLayout.setVisibility(View.GONE);
	}

	/**
	 * Binds the current scores list, then dismisses both the modal dialog and the header spinner.
	 */
	protected void showLatestScores() {
		hideLayouts(LiveConfig.VIEW_TYPE_LIVE_SCORES);
		if (liveScoresAdapter == null) {
			liveScoresAdapter = new LiveScoresAdappter(mContext);
		}
		liveScoresAdapter.setDataSource(mScoresRoundUpList);
		mLiveScoresList.setAdapter(liveScoresAdapter);
		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();
	}

	/**
	 * If the service is already streaming, the button is set to stop playback. Otherwise polling
	 * decides whether listening is offered.
	 */
	private void showLiveAudio() {
		hideLayouts(LiveConfig.VIEW_TYPE_LIVE_AUDIO);
		unsetEmptyView();
		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();
		if (Utils.isServiceRunning(Live.this, AudioStreamingService.class)) {
			mListenNowBtn.setText(getString(R.string.stopplayback));
			mShowListenNow = false;
			enableListenNowLayout();
		} else {
			controlTimers(LiveConfig.VIEW_TYPE_LIVE_AUDIO);
		}
	}

	/**
	 * Shows commentary from mResultDetails. Without valid commentary, the adapter is given null
	 * and the error path runs.
	 */
	private void showLiveText() {
		hideLayouts(LiveConfig.VIEW_TYPE_LIVE_TEXT);
		setMatchSnapshotDetails();
		setRefVenueDetails();
		if (mLiveTextAdapter == null) {
			mLiveTextAdapter = new TextCommentaryAdapter(this);
		}

		LinkedHashMap<String, String> txtCommentary = null;
		if (mResultDetails != null && mResultDetails.isValidCommentary()) {
			txtCommentary = mResultDetails.getCommentaryData();
		} else {
			showErrorMessages(getString(R.string.data_unavailable));
		}
		mLiveTextAdapter.notifyDataSetChanged();
		mLiveTextAdapter.setDataSource(txtCommentary);
		mLiveTextList.setAdapter(mLiveTextAdapter);
		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();
	}

	private void showLiveMatchStats() {
		hideLayouts(LiveConfig.VIEW_TYPE_LIVE_MATCH_STATS);
		// The goal header is removed and the adapter cleared first, so repeated refreshes never
		// add the same header twice and the header is attached before setAdapter.
		mLiveStatstList.removeHeaderView(mGoalSummaryLayout);
		mLiveStatstList.setAdapter(null);
		if (mResultDetails != null && mResultDetails.isValidStats()) {
			matchSnapshot.setVisibility(View.VISIBLE);
			matchSnapshot.setMatchSnapshotData(mResultDetails
					.getMatchSnapshotData());
			if (mMatchStatsAdapter == null) {
				mMatchStatsAdapter = new MatchStatsAdapter(mContext);
			}
			mMatchStatsAdapter.setDataSource(mResultDetails.getMatchStatsData());
			mMatchStatsAdapter.notifyDataSetChanged();
			// The header must be in place before setAdapter below.
			mLiveStatstList.addHeaderView(mGoalSummaryLayout);
			setGoalSummary(mResultDetails.getGoalDetails());
			mLiveStatstList.setAdapter(mMatchStatsAdapter);
			mLiveStatstList.setSelector(R.drawable.transparent_background);
			mLiveStatstList.setHeaderDividersEnabled(true);
		} else {
			matchSnapshot.setVisibility(View.GONE);
			mGoalSummaryLayout.setVisibility(View.VISIBLE);
			mRefereeVenueLayout.setVisibility(View.GONE);
			showErrorMessages(getString(R.string.data_unavailable));
		}
		// The referee and venue row is shown when stats exist and at least one of the two values
		// is non-null. For example, a referee with a null venue shows the row with only the
		// referee text set.
		if (mMatchStatsDetails != null
				&& !(mMatchStatsDetails != null
						&& mMatchStatsDetails.getReferee() == null && mMatchStatsDetails
						.getVenue() == null)) {
			mRefereeVenueLayout.setVisibility(View.VISIBLE);
			if (mMatchStatsDetails.getReferee() != null
					&& mMatchStatsDetails.getReferee().length() > 0) {
				mReferee.setText(mContext.getString(R.string.ref) + " "
						+ mMatchStatsDetails.getReferee());
			}
			if (mMatchStatsDetails.getVenue() != null
					&& mMatchStatsDetails.getVenue().length() > 0) {
				mVenue.setText(mContext.getString(R.string.at) + " "
						+ mMatchStatsDetails.getVenue());
			}
		} else {
			mRefereeVenueLayout.setVisibility(View.GONE);
		}
		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();
	}

	/**
	 * A new adapter is built on every call from the merged player details.
	 */
	private void showLiveLineups() {
		hideLayouts(LiveConfig.VIEW_TYPE_LIVE_LINE_UPS);
		setMatchSnapshotDetails();
		setRefVenueDetails();
		if (mResultDetails != null && mResultDetails.isValidLineups()) {
			TeamLineupAdapter teamlineup_adapter = new TeamLineupAdapter(this,
					mResultDetails.getPlayerDetails());

			mLiveLineupsList.setAdapter(teamlineup_adapter);
		} else {
			showErrorMessages(getString(R.string.data_unavailable));
		}
		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();
	}

	/**
	 * Without merged results, both the snapshot and the referee and venue row are hidden.
	 */
	private void setMatchSnapshotDetails() {
		if (mResultDetails != null) {
			matchSnapshot.setVisibility(View.VISIBLE);
			matchSnapshot.setMatchSnapshotData(mResultDetails
					.getMatchSnapshotData());
		} else {
			matchSnapshot.setVisibility(View.GONE);
			mRefereeVenueLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the same visibility rule as the referee and venue block in showLiveMatchStats.
	 */
	private void setRefVenueDetails() {
		if (mMatchStatsDetails != null
				&& !(mMatchStatsDetails != null
						&& mMatchStatsDetails.getReferee() == null && mMatchStatsDetails
						.getVenue() == null)) {
			mRefereeVenueLayout.setVisibility(View.VISIBLE);
			if (mMatchStatsDetails.getReferee() != null
					&& mMatchStatsDetails.getReferee().length() > 0) {
				mReferee.setText(mContext.getString(R.string.ref) + " "
						+ mMatchStatsDetails.getReferee());
			}
			if (mMatchStatsDetails.getVenue() != null
					&& mMatchStatsDetails.getVenue().length() > 0) {
				mVenue.setText(mContext.getString(R.string.at) + " "
						+ mMatchStatsDetails.getVenue());
			}
		} else {
			mRefereeVenueLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the home and away goal lists inside the stats header from the "HOME" and "AWAY"
	 * entries of the table.
	 */
	private void setGoalSummary(Hashtable<String, ArrayList<GoalItem>> goalDetails) {
		if (goalDetails == null) {
			mGoalSummaryLayout.setVisibility(View.GONE);
		} else {
			ArrayList<GoalItem> homeGoalItem = goalDetails.get("HOME");
			ArrayList<GoalItem> awayGoalItem = goalDetails.get("AWAY");
			// Shown only when the home list is non-null and the two lists are not both empty. Home
			// size 0 with away size 2 shows the summary; a null home list hides it whatever the
			// away list holds.
			if (homeGoalItem != null
					&& !(homeGoalItem != null && homeGoalItem.size() == 0 && (awayGoalItem == null || awayGoalItem
							.size() == 0))) {
				mGoalSummaryLayout.setSelected(true);
				mGoalSummaryLayout.setVisibility(View.VISIBLE);
				int index = 0;
				GoalItem goalItem = null;
				ArrayList<String> teamAGoalsList = null;
				ArrayList<String> teamBGoalsList = null;

				if (homeGoalItem != null && homeGoalItem.size() > 0) {
					teamAGoalsList = new ArrayList<String>();
					for (index = 0; index < homeGoalItem.size(); index++) {
						goalItem = homeGoalItem.get(index);
						teamAGoalsList.add(goalItem
								.getDisplayContent(PTVConstants.DisplayNameFormat.FirstLast,
										false));
					}
				}
				if (awayGoalItem != null && awayGoalItem.size() > 0) {
					teamBGoalsList = new ArrayList<String>();
					for (index = 0; index < awayGoalItem.size(); index++) {
						goalItem = awayGoalItem.get(index);
						// The away entries pass true as the second argument of getDisplayContent,
						// and the home entries pass false.
						teamBGoalsList.add(goalItem
								.getDisplayContent(PTVConstants.DisplayNameFormat.FirstLast,
										true));
					}
				}
				if (teamAGoalsList != null && teamAGoalsList.size() > 0) {
					String[] aTmp = new String[teamAGoalsList.size()];
					teamAGoalsList.toArray(aTmp);
					@SuppressWarnings("unchecked")
					ArrayAdapter goalListAAdapetr = new ArrayAdapter(mContext,
							R.layout.goal_teama_text_layout, aTmp);
					if (mGoalListHome != null) {
						mGoalListHome.setAdapter(goalListAAdapetr);
						// The height helper runs after setAdapter, so the adapter's rows exist
						// when it works on the list.
						Utils.setListViewHeightBasedOnChildren(mGoalListHome);
						mGoalListHome
								.setSelector(R.drawable.transparent_background);
					}
				}
				if (teamBGoalsList != null && teamBGoalsList.size() > 0) {
					String[] bTmp = new String[teamBGoalsList.size()];
					teamBGoalsList.toArray(bTmp);
					@SuppressWarnings("unchecked")
					ArrayAdapter goalListBAdapetr = new ArrayAdapter(mContext,
							R.layout.goal_teamb_text_layout, bTmp);
					if (mGoalListAway != null) {
						mGoalListAway.setAdapter(goalListBAdapetr);
						Utils.setListViewHeightBasedOnChildren(mGoalListAway);
						mGoalListAway
								.setSelector(R.drawable.transparent_background);
					}
				}
			} else {
				mGoalSummaryLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fetches the scores round-up. isHeaderRefresh picks the header spinner, which is posted to
	 * the UI thread because timer tasks call this, instead of the modal dialog.
	 */
	private void downloadScoresRoundUp(boolean isHeaderRefresh) {
		if (isHeaderRefresh) {
			runOnUiThread(new Runnable() {
				public void run() {
					mHeader.showProgressBar();
				}
			});
		} else {
			UiUtils.showProgressBar(mContext, getString(R.string.loading_please_wait),this);
		}

		DataManager dmInstance = Utils.getDataManager(this);
		String url = String.format(PlatformUtils
				.getDecryptedURL(""), competitionId,
				competitionId);

		if (dmInstance != null) {
			AsyncHandler handler = new AsyncHandler(this) {
				public void handleMessage(int reqId, Response response) {
					String mStrFeedData = null;
					// The guard is cleared first, so the next timer tick can download even when
					// this response is then ignored.
					isDownloadInProgress = false;
					// Responses are dropped when the user has left the scores view or cancelled
					// loading.
					if (currentViewType == LiveConfig.VIEW_TYPE_LIVE_SCORES
							&& !isLoadingDismissed) {
						// The no-network message appears only when no list has ever loaded. With
						// an earlier list, the else branch runs and an empty parse keeps the old
						// list.
						if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE
								&& mScoresRoundUpList == null) {

							showErrorMessages(getString(R.string.no_network));
						} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
							showErrorMessages(getString(R.string.data_unavailable));
						} else {
							if (response.getData() != null) {
								mStrFeedData = new String((byte[]) response
										.getData());
							}
							IBaseParser ib = new ScoresRoundUpParser(
									mStrFeedData);
							ArrayList<ScoresRoundUpMatchItem> tmpScoreRoundList = null;
							// The parser is initialised and run only when it reports the feed as
							// parsable. Otherwise the temporary list stays null.
							if (ib.isFeedParsable()) {
								ib.init();
								tmpScoreRoundList = (ArrayList<ScoresRoundUpMatchItem>) ib
										.parse();
							}
							// An empty or null result shows the data-unavailable message only when
							// no earlier list exists to keep showing.
							if (tmpScoreRoundList == null
									|| (tmpScoreRoundList != null && tmpScoreRoundList
											.size() == 0)) {
								if (mScoresRoundUpList == null
										|| (mScoresRoundUpList != null && mScoresRoundUpList
												.size() == 0)) {
									showErrorMessages(getString(R.string.data_unavailable));
								}
							} else {
								mScoresRoundUpList = tmpScoreRoundList;
							}
							// Posted even when parsing failed, so the current list is re-bound and
							// the scores button highlighted on the UI thread.
							mHandler.sendEmptyMessage(LiveConfig.SCORES_ROUND_UP_DOWNLOAD_COMPLETE);
						}
					}
				}
			};
			// Responses may be served from cache for up to thirty seconds.
			dmInstance.get(handler,
					105,
					url, Utils.getParams(AppConfig.CACHE_TIME_THIRTY_SECONDS,
							"text/xml"), AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * Starts the commentary, stats and line-ups chain, then starts the refresh timer for the
	 * current view. isSync picks the modal dialog; otherwise the header spinner is posted to the
	 * UI thread, because the timer task calls this.
	 */
	private void downloadAll(boolean isSync, boolean isPostDelay) {
		if (isSync) {
			UiUtils.showProgressBar(mContext,getString(R.string.loading_please_wait),this);
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					mHeader.showProgressBar();
				}
			});
		}
		// Only the first step is started here. Each later step is triggered from mHandler when the
		// one before it completes.
		downloadCommentary();
		controlTimers(currentViewType);
	}

	/**
	 * Second step of the chain. On completion it posts DOWNLOAD_STATS_COMPLETED, which starts the
	 * line-ups download.
	 */
	private void downloadMatchStats() {
		DataManager dmInstance = Utils.getDataManager(this);
		String url = String.format(PlatformUtils
				.getDecryptedURL(""),
				competitionId, mSeasonCode, matchId);

		if (dmInstance != null) {
			AsyncHandler handler = new AsyncHandler(this) {
				public void handleMessage(int reqId, Response response) {
					String mStrFeedData = null;
					if (!isLoadingDismissed) {
						// The no-network message appears only when no stats were ever parsed. A
						// data-not-available status leaves the earlier stats untouched.
						if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE
								&& mMatchStatsDetails == null) {

							showErrorMessages(getString(R.string.no_network));
						} else if (response.getStatusCode() != NetworkConstants.DATA_NOT_AVAILABLE) {
							if (response.getData() != null) {
								mStrFeedData = new String((byte[]) response
										.getData());
							}
							mMatchStatsParser = new MatchStatsParser(
									mStrFeedData);
							if (mMatchStatsParser.isFeedParsable()) {
								mMatchStatsParser.init();
								mMatchStatsDetails = (MatchStatsDetails) mMatchStatsParser
										.parse();
							}
						}
						// Posted on every status while loading is not dismissed, so the chain
						// continues even after an error.
						mHandler.sendEmptyMessage(DOWNLOAD_STATS_COMPLETED);
					}
				}
			};
			dmInstance.get(handler,
					106,
					url, Utils.getParams(AppConfig.CACHE_TIME_THIRTY_SECONDS,
							"text/xml"), AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * Last step of the chain. Its completion message builds mResultDetails and renders the current
	 * view.
	 */
	private void downloadTeamLineUps() {
		DataManager dmInstance = Utils.getDataManager(this);
		String url = String.format(PlatformUtils
				.getDecryptedURL(""), competitionId,
				mSeasonCode, matchId);

		if (dmInstance != null) {
			AsyncHandler handler = new AsyncHandler(this) {
				public void handleMessage(int reqId, Response response) {
					String mStrFeedData = null;
					if (!isLoadingDismissed) {
						if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE
								&& mLineupsDetails == null) {
							showErrorMessages(getString(R.string.no_network));
						} else if (response.getStatusCode() != NetworkConstants.DATA_NOT_AVAILABLE) {
							if (response.getData() != null) {
								mStrFeedData = new String((byte[]) response
										.getData());
							}
							mTeamLineUpsParser = new TeamLineUpsParser(
									mStrFeedData);
							if (mTeamLineUpsParser.isFeedParsable()) {
								mTeamLineUpsParser.init();
								mLineupsDetails = (TeamLineUpsDetails) mTeamLineUpsParser
										.parse();
							}
						}
						// When loading was dismissed this is not posted, so
						// isComStatsLineupsInProgress is not cleared by this chain.
						mHandler.sendEmptyMessage(DOWNLOAD_LINEUPS_COMPLETED);
					}
				}
			};
			dmInstance.get(handler,
					106,
					url, Utils.getParams(AppConfig.CACHE_TIME_THIRTY_SECONDS,
							"text/xml"), AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * First step of the chain. The season comes from the startup details rather than from
	 * mSeasonCode of the selected match.
	 */
	private void downloadCommentary() {
		DataManager dmInstance = Utils.getDataManager(this);
		String url = String.format(PlatformUtils
				.getDecryptedURL(""),
				competitionId, PTVConstants.STARTUP_DETAILS.getmSeasonCode(),
				matchId);

		if (dmInstance != null) {
			AsyncHandler handler = new AsyncHandler(this) {
				public void handleMessage(int reqId, Response response) {
					String mStrFeedData = null;
					if (!isLoadingDismissed) {
						// Unlike the stats and line-ups steps, a missing network shows the message
						// even when earlier commentary exists.
						if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
							showErrorMessages(getString(R.string.no_network));
						} else if (response.getStatusCode() != NetworkConstants.DATA_NOT_AVAILABLE) {
							if (response.getData() != null) {
								mStrFeedData = new String((byte[]) response
										.getData());
							}
							mTextCommentaryParser = new TextCommentaryParser(
									mStrFeedData);
							if (mTextCommentaryParser.isFeedParsable()) {
								mTextCommentaryParser.init();
								mCommentaryDetails = (TextCommentaryDetails) mTextCommentaryParser
										.parse();
							}
						}

						// Posted on every status while loading is not dismissed, so stats are
						// fetched even when commentary failed.
						mHandler.sendEmptyMessage(DOWNLOAD_COMMENTARY_COMPLETED);

					}
				}
			};
			dmInstance.get(handler,
					107,
					url, Utils.getParams(AppConfig.CACHE_TIME_THIRTY_SECONDS,
							"text/xml"), AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * A detail object is valid when it exists and has a non-blank id. The three checks together
	 * decide whether mResultDetails is rebuilt.
	 */
	protected boolean isValidCommentary() {
		return (mCommentaryDetails != null && mCommentaryDetails.getId() != null && mCommentaryDetails
				.getId().trim().length() > 0);
	}

	protected boolean isValidStats() {
		return (mMatchStatsDetails != null && mMatchStatsDetails.getId() != null && mMatchStatsDetails
				.getId().trim().length() > 0);
	}

	protected boolean isValidLineups() {
		return (mLineupsDetails != null && mLineupsDetails.getId() != null && mLineupsDetails
				.getId().trim().length() > 0);
	}

	/**
	 * Created on the main thread with the activity, so all rendering triggered by download and
	 * timer threads runs here on the UI thread.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LiveConfig.VIEW_TYPE_LIVE_SCORES:
				showLatestScores();
				break;
			
			case LiveConfig.VIEW_TYPE_LIVE_LINE_UPS:
				showLiveLineups();
				break;
			case LiveConfig.VIEW_TYPE_LIVE_MATCH_STATS:
				showLiveMatchStats();
				break;
			case LiveConfig.VIEW_TYPE_LIVE_TEXT:
				showLiveText();
				break;
			// Commentary is done, so the stats download starts.
			case DOWNLOAD_COMMENTARY_COMPLETED:
				downloadMatchStats();
				break;
			case LiveConfig.SCORES_ROUND_UP_DOWNLOAD_COMPLETE:
				// Latest scores downloaded
				showLatestScores();
				mBtnScroller.highlightButton(LiveConfig.VIEW_TYPE_LIVE_SCORES);
				isDownloadInProgress = false;
				break;
			// End of the chain. If any part is valid, the merged results are rebuilt and the
			// selected view drawn. If none is valid, older results stay on screen, and only a
			// first load with nothing shows the message.
			case DOWNLOAD_LINEUPS_COMPLETED:
				if (!isLoadingDismissed) {
					if (isValidCommentary() || isValidStats()
							|| isValidLineups()) {
						mResultDetails = new ResultDetails(mContext,
								mCommentaryDetails, mMatchStatsDetails,
								mLineupsDetails);
						switch (currentViewType) {
						case LiveConfig.VIEW_TYPE_LIVE_TEXT:
							showLiveText();
							mBtnScroller.highlightButton(LiveConfig.VIEW_TYPE_LIVE_TEXT);
							break;
						case LiveConfig.VIEW_TYPE_LIVE_MATCH_STATS:
							showLiveMatchStats();
							break;
						case LiveConfig.VIEW_TYPE_LIVE_LINE_UPS:
							showLiveLineups();
							break;
						}
					} else {
						if(mResultDetails == null){
							showErrorMessages(getString(R.string.data_unavailable));	
						}else {
							dismissProgressBars();
						}
					}
				}
				// Cleared on every completion that arrives, valid or not, so the next timer tick
				// can start a new chain.
				isComStatsLineupsInProgress = false;
				break;
			// Stats are done, so the line-ups download starts.
			case DOWNLOAD_STATS_COMPLETED:
				downloadTeamLineUps();
				break;
			// The audio timer keeps polling, and a later available message can still enable the
			// button.
			case LiveConfig.LIVE_AUDIO_URL_NOT_AVAILABLE:
				// Live audio not available
				mShowListenNow = false;
				mListenNowBtn.setText(getString(R.string.live_audio_na));
				disableListenNowLayout();
				mHeader.hideProgressBar();
				break;
			case LiveConfig.LIVE_AUDIO_URL_AVAILABLE:
				// Live audio available
				mShowListenNow = true;
				mListenNowBtn.setText(getString(R.string.listen_now));
				enableListenNowLayout();
				mHeader.hideProgressBar();
				// Once audio is available, polling stops. The user then starts or stops playback
				// through the button.
				cancelLiveAudioTimer();
				break;
			}
		}
	};

	/**
	 * Purges and cancels the timer and nulls it, so startScoresTimer creates a new one. Also drops
	 * any queued scores-complete message so an old result is not redrawn after leaving the view.
	 */
	private void cancelScoresTimer() {
		if (mDownloadTimer != null) {
			mDownloadTimer.purge();
			mDownloadTimer.cancel();
			mDownloadTimer = null;
			mHandler
					.removeMessages(LiveConfig.SCORES_ROUND_UP_DOWNLOAD_COMPLETE);
		}
	}

	/**
	 * Starts the scores timer only if none is running. The delays come from AppConfig.
	 */
	private void startScoresTimer() {
		if (mDownloadTimer == null) {
			mDownloadTimer = new Timer();
			mDownloadTimerTask = new TimerTask() {
				public void run() {
					// Fixed-rate ticks can bunch up after a delay, so a tick is skipped while a
					// download is still outstanding.
					if (!isDownloadInProgress) {
						Log.v("FCT", "Downloading Latest Scores.....");
						refreshAd();
						isDownloadInProgress = true;
						downloadScoresRoundUp(true);
					}
				}
			};
			mDownloadTimer.scheduleAtFixedRate(mDownloadTimerTask,
					AppConfig.SCORES_REFRESH_INITIAL_DELAY,
					AppConfig.SCORES_REFRESH_INTERVAL);
		}
	}

	private Timer mLiveAudioTimer;

	private TimerTask mLiveAudioTimerTask;

	/**
	 * Starts audio polling for the first club match in the scores list. For example, a list of a
	 * header, another team's match and a club match posts one not-available message and then
	 * starts the timer.
	 */
	private void startLiveAudioTimer() {
		if (mScoresRoundUpList != null && mScoresRoundUpList.size() > 0) {
			for (int i = 0; i < mScoresRoundUpList.size(); i++) {
				ScoresRoundUpMatchItem item = mScoresRoundUpList.get(i);
				if(item != null && !item.isHeader()){
					// Ids are compared ignoring case here, unlike in the other club-match checks.
					if ((item != null && item.getAwayTeamId() != null && item.getAwayTeamId().equalsIgnoreCase(
							PTVConstants.STARTUP_DETAILS.getmClubOrgnId()))
							|| (item != null && item.getHomeTeamId() != null && item.getHomeTeamId()
									.equalsIgnoreCase(
											PTVConstants.STARTUP_DETAILS
													.getmClubOrgnId()))) {
						// An existing timer is left running, so repeated calls never schedule a
						// second one.
						if (mLiveAudioTimer == null) {
							mLiveAudioTimer = new Timer();
							mLiveAudioTimerTask = new TimerTask() {
								public void run() {
									refreshAd();
										Log.v("FCT", "Checking for LiveAudio");
										checkIfLiveAudioAvailable();
								}
							};
							mLiveAudioTimer.scheduleAtFixedRate(
									mLiveAudioTimerTask, AppConfig.LIVE_AUDIO_INITIAL_DELAY,
									AppConfig.LIVE_AUDIO_REFRESH_INTERVAL);
						}
						return;
					} else {
						// Posted once for each non-club match met before a club match is found.
						mHandler
								.sendEmptyMessage(LiveConfig.LIVE_AUDIO_URL_NOT_AVAILABLE);
					}
				}
				
			}
		} else {
			// With no scores list, listening stays disabled.
			mHandler.sendEmptyMessage(LiveConfig.LIVE_AUDIO_URL_NOT_AVAILABLE);
		}
	}

	/**
	 * Purges, cancels and nulls the match timer, and drops a queued line-ups message so a late
	 * chain result is not rendered after switching views.
	 */
	private void cancelComStatsLineupsTimer() {
		if (mComStatsLineupsTimer != null) {
			mComStatsLineupsTimer.purge();
			mComStatsLineupsTimer.cancel();
			mComStatsLineupsTimer = null;
			mHandler
					.removeMessages(DOWNLOAD_LINEUPS_COMPLETED);
		}
	}

	/**
	 * Starts the match refresh timer, which first fires 30 s after starting and then every 30 s
	 * after that, unless a chain is still in progress.
	 */
	private void startComStatsLineupsTimer() {
		if (mComStatsLineupsTimer == null) {
			mComStatsLineupsTimer = new Timer();
			mComStatsLineupsTimerTask = new TimerTask() {
				public void run() {
					if (!isComStatsLineupsInProgress) {
						refreshAd();
						Log.v("FCT",
								"Downloading Commentary Stats and Lineup Details.....");
						isComStatsLineupsInProgress = true;
							downloadAll(false, true);
					}

				}
			};
			mComStatsLineupsTimer.scheduleAtFixedRate(
					mComStatsLineupsTimerTask,
					30000L,
					30000L);
		}
	}

	/**
	 * Asks the countdown feed whether live audio is on and posts the answer to mHandler. Caching
	 * is disabled so each poll sees the current state.
	 */
	private void checkIfLiveAudioAvailable() {
		// Posted to the UI thread because the audio timer task calls this method.
		runOnUiThread(new Runnable() {
			public void run() {
				mHeader.showProgressBar();
			}
		});
		DataManager dmInstance = Utils.getDataManager(this);
		String url = PlatformUtils
				.getDecryptedURL("");
		if (dmInstance != null) {
			AsyncHandler handler = new AsyncHandler(this) {
				public void handleMessage(int reqId, Response response) {
					String strFeedData = null;
					if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
						mHandler.sendEmptyMessage(LiveConfig.LIVE_AUDIO_URL_NOT_AVAILABLE);
					} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
						// Just dismiss progress bar and wait for retry timer
						// to
						// kick in.
						mHandler.sendEmptyMessage(LiveConfig.LIVE_AUDIO_URL_NOT_AVAILABLE);
					} else {
						if (response.getData() != null) {
							strFeedData = new String((byte[]) response.getData());
						}
						CountDownParser hsParser = new CountDownParser(
								strFeedData);
						hsParser.init();
						CountDown tempLiveCountDown = (CountDown) hsParser
								.parse();
						// Audio counts as available only when the parsed value is non-empty and
						// does not contain "off". A missing result or an empty value counts as not
						// available.
						if (tempLiveCountDown != null) {
							if (tempLiveCountDown.getmLiveAudio() != null
									&& tempLiveCountDown.getmLiveAudio()
											.length() > 0) {
								if (tempLiveCountDown.getmLiveAudio().contains(
										"off")) {
									mHandler
											.sendEmptyMessage(LiveConfig.LIVE_AUDIO_URL_NOT_AVAILABLE);
								} else {
									mHandler
									.sendEmptyMessage(LiveConfig.LIVE_AUDIO_URL_AVAILABLE);
								}
							} else {
								mHandler.sendEmptyMessage(LiveConfig.LIVE_AUDIO_URL_NOT_AVAILABLE);
							}
						} else {
							mHandler
							.sendEmptyMessage(LiveConfig.LIVE_AUDIO_URL_NOT_AVAILABLE);
						}
					}
				}
			};
			dmInstance.get(handler, 106, url, Utils
					.getParams(AppConfig.CACHE_TIME_NO_CACHE, "text/xml"), AppConfig.PRIORITY_NONE);
		}

	}

	/**
	 * Safe to call from any thread, since all its work is posted to the UI thread. It always hides
	 * both spinners.
	 */
	private void showErrorMessages(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mEmpty != null) {
					mEmpty.setVisibility(View.VISIBLE);
					// If the current view already has valid data, that view is redrawn instead of
					// the message; only views without data are hidden and replaced by the text.
					switch (currentViewType) {
					case LiveConfig.VIEW_TYPE_LIVE_SCORES:
						// On the scores view the message replaces the layouts only before any list
						// has loaded.
						if (mScoresRoundUpList == null) {
							if (mEmpty != null) {
								hideAllLayouts();
								mEmpty.setText(msg);
							}
						}
						break;
					case LiveConfig.VIEW_TYPE_LIVE_TEXT:
						if (mResultDetails == null
								|| !mResultDetails.isValidCommentary()) {
							hideAllLayouts();
							mEmpty.setText(msg);
						} else {
							showLiveText();
						}
						break;
					case LiveConfig.VIEW_TYPE_LIVE_MATCH_STATS:
						if (mResultDetails == null
								|| !mResultDetails.isValidStats()) {
							hideAllLayouts();
							mEmpty.setText(msg);
						} else {
							showLiveMatchStats();
						}
						break;
					case LiveConfig.VIEW_TYPE_LIVE_LINE_UPS:
						if (mResultDetails == null
								|| !mResultDetails.isValidLineups()) {
							hideAllLayouts();
							mEmpty.setText(msg);
						} else {
							showLiveLineups();
						}
						break;
					}
				}
				UiUtils.dismissProgressBar();
				mHeader.hideProgressBar();
			}
		});
	}

	/**
	 * Clears the text but leaves the view's visibility unchanged.
	 */
	private void unsetEmptyView() {
		if (this.mEmpty != null) {
			this.mEmpty.setText("");
		}
	}

	/**
	 * Hides every content layout and the snapshot, then shows only the one for the given type. The
	 * three match views also show the snapshot.
	 */
	private void hideLayouts(int currentViewType) {
		mLatestScoresLayout.setVisibility(View.GONE);
		mLiveAudioLayout.setVisibility(View.GONE);
		mLiveTextLayout.setVisibility(View.GONE);
		mLiveStatsLayout.setVisibility(View.GONE);
		mLiveLineupsLayout.setVisibility(View.GONE);
		matchSnapshot.setVisibility(View.GONE);
		switch (currentViewType) {
		case LiveConfig.VIEW_TYPE_LIVE_SCORES:
			mLatestScoresLayout.setVisibility(View.VISIBLE);
			break;
		case LiveConfig.VIEW_TYPE_LIVE_AUDIO:
			mLiveAudioLayout.setVisibility(View.VISIBLE);
			break;
		case LiveConfig.VIEW_TYPE_LIVE_TEXT:
			mLiveTextLayout.setVisibility(View.VISIBLE);
			matchSnapshot.setVisibility(View.VISIBLE);
			break;
		case LiveConfig.VIEW_TYPE_LIVE_MATCH_STATS:
			mLiveStatsLayout.setVisibility(View.VISIBLE);
			matchSnapshot.setVisibility(View.VISIBLE);
			break;
		case LiveConfig.VIEW_TYPE_LIVE_LINE_UPS:
			mLiveLineupsLayout.setVisibility(View.VISIBLE);
			matchSnapshot.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Starts the timer for the given view and cancels the other two, so at most one polling timer
	 * family runs at a time.
	 */
	private void controlTimers(int currentViewType) {
		switch (currentViewType) {
		case LiveConfig.VIEW_TYPE_LIVE_SCORES:
			startScoresTimer();
			cancelComStatsLineupsTimer();
			cancelLiveAudioTimer();
			break;
		case LiveConfig.VIEW_TYPE_LIVE_AUDIO:
			startLiveAudioTimer();
			cancelComStatsLineupsTimer();
			cancelScoresTimer();
			break;
		case LiveConfig.VIEW_TYPE_LIVE_TEXT:
		case LiveConfig.VIEW_TYPE_LIVE_MATCH_STATS:
		case LiveConfig.VIEW_TYPE_LIVE_LINE_UPS:
			startComStatsLineupsTimer();
			cancelScoresTimer();
			cancelLiveAudioTimer();
			break;
		}
	}

	/**
	 * Handles the AUDIO_STARTED broadcast: enables the button as a stop control and unregisters
	 * itself, so each registration handles one start.
	 */
	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent i) {

			enableListenNowLayout();

			mListenNowBtn.setText(getString(R.string.stopplayback));
			mShowListenNow = false;
			unregisterReceiver(this);

		}
	}

	/**
	 * Enabled state pairs with black text and disabled with gray text; a disabled layout does not
	 * deliver clicks.
	 */
	private void enableListenNowLayout() {
		mListenNowLayout.setEnabled(true);
		mListenNowBtn.setTextColor(Color.BLACK);
	}

	private void disableListenNowLayout() {
		mListenNowLayout.setEnabled(false);
		mListenNowBtn.setTextColor(Color.GRAY);
	}
	/**
	 * Declared after currentViewType, and field initialisers run in textual order, so this starts
	 * as the scores view.
	 */
	private int previousViewType = currentViewType;

	/**
	 * Only acts when ads are enabled. Reconnecting re-registers the ad container; disconnecting
	 * hides the ad views only when the ad layout is not already visible.
	 */
	public void updateNetworkState(boolean isConnected) {
		if (Utils.isFourthScreenAdEnabled()) {
			if (isConnected) {
				initAd();
			} else {
				if (mAdLayout.getVisibility() != View.VISIBLE) {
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

	/**
	 * Registers the ad layout and container with the shared AdManager. It must run after
	 * getUiControls has looked both up.
	 */
	private void initAd() {
		if (Utils.isFourthScreenAdEnabled()) {
			mAdManager = AdManager.getInstance();
			mAdManager.registerAdContainer(this, mAdLayout, mAdContainer,
					"YOUR_AD_PUBLISHER_ID");
		}
	}

	/**
	 * Each resume sets this activity as the listener of the shared receiver instance.
	 */
	private void registerNetworkBroadcast() {
		NetworkStateReceiver receiverInstance = NetworkStateReceiver
				.getInstance(this);
		receiverInstance.setNetworkListener(this);
	}

	/**
	 * Called when the loading dialog is cancelled. It blocks further rendering from pending
	 * responses, returns to the view shown before the last button click and shows the cancelled
	 * message.
	 */
	public void onCancel(DialogInterface dialog) {
		isLoadingDismissed = true;
		mBtnScroller.highlightButton(previousViewType);
		currentViewType = previousViewType;
		showErrorMessages(getString(R.string.data_loading_cancelled));
	}

	/**
	 * Used when the chain found nothing new but older results are on screen: only the spinners are
	 * removed.
	 */
	private void dismissProgressBars() {
		runOnUiThread(new Runnable() {

			public void run() {
				UiUtils.dismissProgressBar();
				mHeader.hideProgressBar();
			}
		});
	}

	/**
	 * Does nothing until initAd has created the manager. The refresh is posted to the UI thread
	 * because timer tasks call it.
	 */
	private void refreshAd() {
		if (Utils.isFourthScreenAdEnabled()) {
			if (mAdManager != null) {
				runOnUiThread(new Runnable() {
					public void run() {
						mAdManager.refreshAd();
					}
				});
			}
		}
	}

}
