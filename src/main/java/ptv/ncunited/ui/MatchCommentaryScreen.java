/*
 * Shows one football match in three switchable views (text commentary, match statistics with a
 * goal summary and referee/venue line, and team lineups), built from three feeds fetched one after
 * another. Each download callback parses its feed into a details field and posts a message to
 * mHandler, which starts the next download. After the lineups step, the three details objects are
 * combined into mResultDetails and the view named by currentViewType is drawn. Button taps redraw
 * from mResultDetails when it exists and otherwise rerun the whole chain. For a live match, a
 * Timer reruns the chain every 30 seconds while the activity is resumed, and isLoadingDismissed
 * stops every callback once the user cancels the loading dialog.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import ptv.fc.model.GoalItem;
import ptv.fc.model.MatchStatsDetails;
import ptv.fc.model.PTVConstants;
import ptv.fc.model.ResultDetails;
import ptv.fc.model.TeamLineUpsDetails;
import ptv.fc.model.TextCommentaryDetails;
import ptv.fc.parsers.MatchStatsParser;
import ptv.fc.parsers.TeamLineUpsParser;
import ptv.fc.parsers.TextCommentaryParser;
import ptv.lib.data.DataManager;
import ptv.lib.network.NetworkConstants;
import ptv.lib.network.NetworkStateListener;
import ptv.lib.network.NetworkStateReceiver;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;
import ptv.lib.utils.PlatformUtils;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.config.MatchConfig;
import ptv.ncunited.ui.adapters.MatchStatsAdapter;
import ptv.ncunited.ui.adapters.TeamLineupAdapter;
import ptv.ncunited.ui.adapters.TextCommentaryAdapter;
import ptv.ncunited.ui.customcontrols.ButtonScroller;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.ui.customcontrols.MatchSnapshot;
import ptv.ncunited.ui.customcontrols.SubMenuButtonsClickListener;
import ptv.ncunited.utils.AdManager;
import ptv.ncunited.utils.AppConstants;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

/**
 * Implements OnCancelListener because the activity passes itself to UiUtils.showProgressBar, so
 * dismissing the loading dialog reaches onCancel; NetworkStateListener feeds updateNetworkState
 * once onResume registers it.
 */
public class MatchCommentaryScreen extends Activity implements
		OnCancelListener, NetworkStateListener {
	/**
	 * Message codes for the stages of the download chain. They share one switch in mHandler with
	 * the MatchConfig view-type constants, so Java requires their values to differ from those.
	 */
	private static final int DOWNLOAD_COMMENTARY_COMPLETED = 501;
	private static final int DOWNLOAD_STATS_COMPLETED = 502;
	private static final int DOWNLOAD_LINEUPS_COMPLETED = 503;

	private ButtonScroller mButtonScroller;
	private TextCommentaryAdapter mCommentaryAdapter;
	/**
	 * Parsed feed results. Each is replaced only when its feed parses, so a failed or empty reply
	 * keeps the previous value and a refresh can combine fresh and older data.
	 */
	protected TextCommentaryDetails mCommentaryDetails;
	private View mCommentaryLayout;
	private ListView mCommentrayList;
	private String mCompetationId;
	private Context mContext;
	private TextView mEmpty;
	private ListView mGoalListAway;
	private ListView mGoalListHome;
	private View mGoalSummaryLayout;
	private CommonHeader mHeader;
	private View mLineupLayout;
	protected TeamLineUpsDetails mLineupsDetails;
	private ListView mTeamLineupsList;
	private String mMatchId;
	private MatchStatsAdapter mMatchStatsAdapter;
	protected MatchStatsDetails mMatchStatsDetails;
	private ListView mMatchStatsList;
	private TextView mReferee;
	private View mRefereVenueLayout;
	private TextView mVenue;
	private MatchSnapshot matchSnapshot;
	private View mStatsLayout;
	private RelativeLayout mAdLayout;
	private View mAdContainer;
	private AdManager mAdManager;
	/**
	 * Set by onCancel for non-live matches. While it is true, every download callback and mHandler
	 * return at once, halting the chain. A header refresh or a button tap sets it back to false.
	 */
	private boolean isLoadingDismissed = false;
	/**
	 * Result of the last chain that ended with some team data; null until then. Button taps use
	 * null to choose between downloading and redrawing.
	 */
	private ResultDetails mResultDetails;

	private int currentViewType = MatchConfig.VIEW_TYPE_COMMENTARY;
	/**
	 * Saved before each button tap so onCancel can restore both the highlighted button and the
	 * view.
	 */
	private int previousViewType = currentViewType;

	/**
	 * Overwritten from the "isLive" extra whenever the intent has extras, so it can become null.
	 * Only the exact string "true" turns on live mode, which means a shorter cache time and
	 * polling.
	 */
	private String mLiveMatchInProgress = "false";
	private Timer mComStatsLineupsTimer;
	private TimerTask mComStatsLineupsTimerTask;
	/**
	 * True while a timer-started chain runs, so the timer skips ticks instead of starting
	 * overlapping chains. It is cleared when the lineups step draws a result, and by
	 * showErrorMessages and dismissProgressBars.
	 */
	private boolean isComStatsLineupsInProgress = false;
	/**
	 * Cache age passed through Utils.getParams with every feed request; lowered to 30 * 1000 in
	 * live mode.
	 */
	private long mCacheTime = AppConfig.CACHE_TIME_SIXTY_MINUTES;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.match_commentary_screen);
		Utils.registerNavigationContext(this);
		mContext = this;
		getUiControl();
		initAd();
		init();
		if (mLiveMatchInProgress != null && mLiveMatchInProgress.equals("true")) {
			mCacheTime = 30 * 1000;
			mHeader.highlightTab(AppConstants.TAB_LIVE);
			startComStatsLineupsTimer();
		}

		downloadAll(true, true);
		UiUtils.startFlurry("MatchScreen Entered", this);
	}

	/**
	 * A missing key leaves its field null, and String.format then writes the text null into every
	 * feed URL built from it.
	 */
	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mMatchId = bundle.getString("match_id");
			mCompetationId = bundle.getString("competation_id");
			mLiveMatchInProgress = bundle.getString("isLive");
		}
	}

	private void getUiControl() {
		getCommonUiControls();
		getStatsUiControls();
		getLineupUiControls();
		getCommentaryUiControls();
	}

	private void getCommonUiControls() {
		mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		mAdContainer = findViewById(R.id.ad_container);
		// Inflated detached rather than found in the activity layout. showMatchStats attaches it
		// as a list header only through setGoalSummary, after first removing it, so it is never
		// added twice.
		mGoalSummaryLayout = LayoutInflater.from(mContext).inflate(
				R.layout.goal_layout, null);
		mGoalListHome = (ListView) mGoalSummaryLayout
				.findViewById(R.id.goal_list_home);
		mGoalListAway = (ListView) mGoalSummaryLayout
				.findViewById(R.id.goal_list_away);

		mMatchStatsList = (ListView) findViewById(R.id.match_stats_list);
		matchSnapshot = (MatchSnapshot) findViewById(R.id.match_snapshot);
		mReferee = (TextView) findViewById(R.id.referee);
		mVenue = (TextView) findViewById(R.id.venue);
		mRefereVenueLayout = findViewById(R.id.ref_venue_layout);
		mEmpty = (TextView) findViewById(android.R.id.empty);

		mHeader = (CommonHeader) findViewById(R.id.header_layout);
		mHeader.setHeaderClickListener(new HeaderListener() {

			@Override
			public void onHomeClick(View view) {
			}

			// Refreshing from the header shows only the header spinner, not the cancellable
			// dialog. Resetting isLoadingDismissed lets callbacks run again after an earlier
			// cancel.
			@Override
			public void onHeaderRefreshClick(View view) {
				refreshAd();
				unsetEmptyView();
				isLoadingDismissed = false;
				downloadAll(false, true);
			}
		});

		mButtonScroller = (ButtonScroller) findViewById(R.id.btn_scroller);
		mButtonScroller.setBtnsClickListener(new SubMenuButtonsClickListener() {

			@Override
			public void onBtnClick(View view) {
				// With no result yet, a tap reruns the whole chain with the dialog, and the final
				// stage then draws whichever view currentViewType names by then.
				unsetEmptyView();
				isLoadingDismissed = false;
				previousViewType = currentViewType;
				// Expects each button's tag to be an Integer view type. A tag matching no case
				// changes only previousViewType.
				switch ((Integer) view.getTag()) {
				case MatchConfig.VIEW_TYPE_COMMENTARY:
					currentViewType = MatchConfig.VIEW_TYPE_COMMENTARY;
					if (mResultDetails == null) {
						downloadAll(true, true);
					} else {
						showCommentary();
					}
					break;
				case MatchConfig.VIEW_TYPE_MATCH_STATS:
					currentViewType = MatchConfig.VIEW_TYPE_MATCH_STATS;
					if (mResultDetails == null) {
						downloadAll(true, true);
					} else {
						showMatchStats();
					}
					break;
				case MatchConfig.VIEW_TYPE_TEAMLINEUPS:
					currentViewType = MatchConfig.VIEW_TYPE_TEAMLINEUPS;
					if (mResultDetails == null) {
						downloadAll(true, true);
					} else {
						showTeamLineUps();
					}
					break;
				}
			}
		});
	}

	private void getStatsUiControls() {
		mStatsLayout = findViewById(R.id.match_stats_layout);
	}

	private void getCommentaryUiControls() {
		mCommentrayList = (ListView) findViewById(R.id.commentary_list);
		mCommentaryLayout = findViewById(R.id.match_commentarty_layout);

	}

	private void getLineupUiControls() {
		mTeamLineupsList = (ListView) findViewById(R.id.teamlineup_list);
		mLineupLayout = findViewById(R.id.match_lineup_layout);

	}

	/**
	 * Hides the other two panels, refreshes the snapshot and referee line, then gives the adapter
	 * the commentary map, which is null when there is no result. The adapter is created once and
	 * reused on later redraws. Both the dialog and the header spinner are closed because either
	 * one may be showing.
	 */
	private void showCommentary() {
		unsetEmptyView();
		mStatsLayout.setVisibility(View.GONE);
		mLineupLayout.setVisibility(View.GONE);
		mCommentaryLayout.setVisibility(View.VISIBLE);

		setMatchSnapshotDetails();
		setRefVenueDetails();

		if (mCommentaryAdapter == null) {
			mCommentaryAdapter = new TextCommentaryAdapter(
					MatchCommentaryScreen.this);
		}

		LinkedHashMap<String, String> txtCommentary = null;
		if (mResultDetails != null) {
			txtCommentary = mResultDetails.getCommentaryData();
		}

		// The change notice comes before the new data. Calling setAdapter right after still makes
		// the list read the new source.
		mCommentaryAdapter.notifyDataSetChanged();
		mCommentaryAdapter.setDataSource(txtCommentary);
		mCommentrayList.setAdapter(mCommentaryAdapter);
		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();

	}

	/**
	 * The header is removed and the adapter cleared first, so that setGoalSummary can call
	 * addHeaderView before setAdapter, the order older ListView versions require.
	 */
	private void showMatchStats() {
		unsetEmptyView();
		mStatsLayout.setVisibility(View.VISIBLE);
		mLineupLayout.setVisibility(View.GONE);
		mCommentaryLayout.setVisibility(View.GONE);

		mMatchStatsList.removeHeaderView(mGoalSummaryLayout);
		mMatchStatsList.setAdapter(null);

		if (mResultDetails != null) {
			matchSnapshot.setVisibility(View.VISIBLE);
			matchSnapshot
					.setMatchSnapshotData(mResultDetails.getMatchSnapshotData());

			if (mMatchStatsAdapter == null) {
				mMatchStatsAdapter = new MatchStatsAdapter(MatchCommentaryScreen.this);
			}

			mMatchStatsAdapter.setDataSource(mResultDetails.getMatchStatsData());
			mMatchStatsAdapter.notifyDataSetChanged();

			setGoalSummary(mResultDetails.getGoalDetails());

			mMatchStatsList.setAdapter(mMatchStatsAdapter);
			mMatchStatsList.setSelector(R.drawable.transparent_background);
			mMatchStatsList.setHeaderDividersEnabled(true);
		} else {
			matchSnapshot.setVisibility(View.GONE);
			mGoalSummaryLayout.setVisibility(View.VISIBLE);
			mRefereVenueLayout.setVisibility(View.GONE);
		}

		// Same referee and venue logic as setRefVenueDetails.
		if (mMatchStatsDetails == null) {
			mRefereVenueLayout.setVisibility(View.GONE);
		} else {
			// The row is hidden only when both values are null. An empty string keeps the row
			// visible but skips setText, so that TextView keeps its earlier text.
			if (mMatchStatsDetails.getReferee() == null
					&& mMatchStatsDetails.getVenue() == null) {
				mRefereVenueLayout.setVisibility(View.GONE);
			} else {
				mRefereVenueLayout.setVisibility(View.VISIBLE);

				if ((mMatchStatsDetails.getReferee() != null)
						&& ((mMatchStatsDetails.getReferee().length() > 0))) {
					// The text is the localized R.string.ref prefix, a space, then the name,
					// giving "<ref> <name>".
					mReferee.setText(new StringBuilder(mContext
							.getString(R.string.ref)).append(" ")
							.append(mMatchStatsDetails.getReferee()).toString());
				}

				if ((mMatchStatsDetails.getVenue() != null)
						&& ((mMatchStatsDetails.getVenue().length() > 0))) {
					mVenue.setText(new StringBuilder(mContext
							.getString(R.string.at)).append(" ")
							.append(mMatchStatsDetails.getVenue()).toString());
				}
			}
		}
		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();

	}

	/**
	 * Unlike the other views, this builds a new adapter on each redraw. With no result, the list
	 * keeps whatever adapter it had before.
	 */
	private void showTeamLineUps() {
		unsetEmptyView();
		mStatsLayout.setVisibility(View.GONE);
		mCommentaryLayout.setVisibility(View.GONE);
		mLineupLayout.setVisibility(View.VISIBLE);

		setMatchSnapshotDetails();

		setRefVenueDetails();
		if (mResultDetails != null) {
			TeamLineupAdapter teamlineup_adapter = new TeamLineupAdapter(
					MatchCommentaryScreen.this,
					mResultDetails.getPlayerDetails());

			mTeamLineupsList.setAdapter(teamlineup_adapter);
			mTeamLineupsList.setClickable(false);
		}
		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();
	}

	/**
	 * With no result, the referee/venue row is hidden too. setRefVenueDetails, called next in both
	 * callers, may show it again if stats details exist from an earlier run.
	 */
	private void setMatchSnapshotDetails() {
		if (mResultDetails != null) {
			matchSnapshot.setVisibility(View.VISIBLE);
			matchSnapshot
					.setMatchSnapshotData(mResultDetails.getMatchSnapshotData());
		} else {
			matchSnapshot.setVisibility(View.GONE);
			mRefereVenueLayout.setVisibility(View.GONE);
		}
	}

	private void setRefVenueDetails() {
		if (mMatchStatsDetails == null) {
			mRefereVenueLayout.setVisibility(View.GONE);
		} else {
			if (mMatchStatsDetails.getReferee() == null
					&& mMatchStatsDetails.getVenue() == null) {
				mRefereVenueLayout.setVisibility(View.GONE);
			} else {
				mRefereVenueLayout.setVisibility(View.VISIBLE);

				if ((mMatchStatsDetails.getReferee() != null)
						&& ((mMatchStatsDetails.getReferee().length() > 0))) {
					mReferee.setText(new StringBuilder(mContext
							.getString(R.string.ref)).append(" ")
							.append(mMatchStatsDetails.getReferee()).toString());
				}

				if ((mMatchStatsDetails.getVenue() != null)
						&& ((mMatchStatsDetails.getVenue().length() > 0))) {
					mVenue.setText(new StringBuilder(mContext
							.getString(R.string.at)).append(" ")
							.append(mMatchStatsDetails.getVenue()).toString());
				}
			}
		}
	}

	/**
	 * When btnRefresh is true, a blocking dialog is shown with this activity as its cancel
	 * listener. Otherwise only the header spinner is shown, posted to the UI thread because the
	 * timer calls this method from its own thread. The chain always starts with commentary.
	 */
	private void downloadAll(boolean btnRefresh, boolean isSync) {
		if (btnRefresh) {
			UiUtils.showProgressBar(mContext,
					getString(R.string.loading_please_wait),
					MatchCommentaryScreen.this);
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mHeader.showProgressBar();
				}
			});
		}
		downloadCommentary(false, true);
	}

	// Downloads are chained: commentary, then stats, then lineups
	private Handler mHandler = new Handler() {
		// Runs on the thread that created the handler, which is the UI thread, since field
		// initializers run while the activity is constructed. Every message is ignored after a
		// cancel.
		public void handleMessage(Message msg) {
			if (isLoadingDismissed) {
				return;
			}
			switch (msg.what) {

			// A message whose code is a view type redraws that view directly without downloading
			// anything.
			case MatchConfig.VIEW_TYPE_MATCH_STATS:
				showMatchStats();
				break;
			case MatchConfig.VIEW_TYPE_TEAMLINEUPS:
				showTeamLineUps();
				break;

			case DOWNLOAD_COMMENTARY_COMPLETED:
				downloadMatchStats(false, true);
				break;

			case DOWNLOAD_STATS_COMPLETED:
				downloadTeamLineUps(false, true);
				break;

			case DOWNLOAD_LINEUPS_COMPLETED:
				// Each check is true when its feed gave no team data. When all three are,
				// no new result is built: with nothing shown yet an error appears, otherwise the
				// last result stays and only the spinners close.
				boolean isAllDetailsMissing = isCommentaryDetailsMissing()
						&& isStatsDetailsMissing()
						&& isLineupsDetailsMissing();

				if (isAllDetailsMissing) {
					if (mResultDetails == null) {
						showErrorMessages(getString(R.string.data_unavailable));
					} else {
						dismissProgressBars();
					}
					break;
				}

				// Built even when one or two of the details are null or left over from an earlier
				// run, as long as at least one has team data.
				mResultDetails = new ResultDetails(MatchCommentaryScreen.this,
						mCommentaryDetails, mMatchStatsDetails,
						mLineupsDetails);

				if (currentViewType == MatchConfig.VIEW_TYPE_COMMENTARY) {
					showCommentary();
				} else if (currentViewType == MatchConfig.VIEW_TYPE_MATCH_STATS) {
					showMatchStats();
				} else if (currentViewType == MatchConfig.VIEW_TYPE_TEAMLINEUPS) {
					showTeamLineUps();
				}

				// Clearing the flag lets the next timer tick start a new chain.
				isComStatsLineupsInProgress = false;
				break;

			}

		};
	};

	/**
	 * Needs a valid season code; otherwise the error ends the chain here and lineups are never
	 * fetched. The template is formatted with the competition id, season code and match id, in
	 * that order.
	 */
	private void downloadMatchStats(boolean btnTapRefresh, boolean isSync) {
		DataManager dmInstance = Utils.getDataManager(MatchCommentaryScreen.this);
		String url;
		if (PTVConstants.STARTUP_DETAILS.isValidSeasonCode()) {
			url = String
					.format(PlatformUtils
							.getDecryptedURL("aHR0cDovL3d3dy5mb290YmFsbGFwcGZlZWRzLnBlcmZvcm1ncm91cC5jb20vYXBpL21hdGNobGl2ZS9zdGF0cy54bWwvdHlwZS9zdGF0cy9jb21wZXRpdGlvbi8lcy9zZWFzb24vJXMvbWF0Y2gvJXM="),
							mCompetationId,
							PTVConstants.STARTUP_DETAILS.getmSeasonCode(),
							mMatchId);
			
		} else {
			showErrorMessages(getString(R.string.data_unavailable));
			return;
		}

		// With no DataManager, no request is made and no completion message follows, so the chain
		// stops here.
		if (dmInstance != null) {
			dmInstance.get(new AsyncHandler(MatchCommentaryScreen.this) {

				@Override
				public void handleMessage(int identifier, Response response) {
					if (isLoadingDismissed) {
						return;
					}
					// When the network is unavailable and nothing has been shown yet, the error
					// message ends the chain. With an older result, only the spinners close and
					// the chain also stops, so lineups are not refetched.
					if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
						if (mResultDetails == null) {
							showErrorMessages(getString(R.string.no_network));
							return;
						}
						dismissProgressBars();
					} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
						mHandler.sendEmptyMessage(DOWNLOAD_STATS_COMPLETED);
					} else {
						String mStrFeedData = null;
						// Null data reaches the parser as a null string. Only a parsable feed
						// replaces the details, and the chain continues either way.
						if (response.getData() != null) {
							mStrFeedData = new String(
									(byte[]) (response.getData()));
						}
						MatchStatsParser matchStatsParser = new MatchStatsParser(
								mStrFeedData);
						if (matchStatsParser.isFeedParsable()) {
							matchStatsParser.init();
							mMatchStatsDetails = (MatchStatsDetails) matchStatsParser
									.parse();
						}
						mHandler.sendEmptyMessage(DOWNLOAD_STATS_COMPLETED);
					}
				}
			}, 106, url, Utils.getParams(mCacheTime, "text/xml"),
					AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * Last stage of the chain. Every path except the network error and the missing season code
	 * ends by sending DOWNLOAD_LINEUPS_COMPLETED, which builds the result.
	 */
	private void downloadTeamLineUps(boolean btnTapRefresh, boolean isSync) {
		DataManager dmInstance = Utils.getDataManager(MatchCommentaryScreen.this);
		String url;
		if (PTVConstants.STARTUP_DETAILS.isValidSeasonCode()) {
			url = String
					.format(PlatformUtils
							.getDecryptedURL("aHR0cDovL3d3dy5mb290YmFsbGFwcGZlZWRzLnBlcmZvcm1ncm91cC5jb20vYXBpL21hdGNobGl2ZS9zdGF0cy54bWwvdHlwZS9saW5ldXBzL2NvbXBldGl0aW9uLyVzL3NlYXNvbi8lcy9tYXRjaC8lcw=="),
							mCompetationId,
							PTVConstants.STARTUP_DETAILS.getmSeasonCode(),
							mMatchId);
			
		} else {
			showErrorMessages(getString(R.string.data_unavailable));
			return;
		}

		if (dmInstance != null) {
			dmInstance.get(new AsyncHandler(MatchCommentaryScreen.this) {
				@Override
				public void handleMessage(int identifier, Response response) {
					if (isLoadingDismissed) {
						return;
					}
					if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
						if (mResultDetails == null) {
							showErrorMessages(getString(R.string.no_network));
							return;
						}
						dismissProgressBars();
					} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
						mHandler.sendEmptyMessage(DOWNLOAD_LINEUPS_COMPLETED);
					} else {
						String mStrFeedData = null;
						if (response.getData() != null) {
							mStrFeedData = new String(
									(byte[]) (response.getData()));
						}
						TeamLineUpsParser teamLineUpsParser = new TeamLineUpsParser(
								mStrFeedData);
						if (teamLineUpsParser.isFeedParsable()) {
							teamLineUpsParser.init();
							mLineupsDetails = (TeamLineUpsDetails) teamLineUpsParser
									.parse();

						}
						mHandler.sendEmptyMessage(DOWNLOAD_LINEUPS_COMPLETED);
					}
				}
			}, 106, url, Utils.getParams(mCacheTime, "text/xml"),
					AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * First stage of the chain. The network error, DATA_NOT_AVAILABLE and unparsable-feed paths
	 * behave as in the stats stage.
	 */
	private void downloadCommentary(boolean btnTapRefresh, boolean isSync) {
		DataManager dmInstance = Utils.getDataManager(MatchCommentaryScreen.this);
		String url;
		if (PTVConstants.STARTUP_DETAILS.isValidSeasonCode()) {
			url = String
					.format(PlatformUtils
							.getDecryptedURL("aHR0cDovL3d3dy5mb290YmFsbGFwcGZlZWRzLnBlcmZvcm1ncm91cC5jb20vYXBpL21hdGNobGl2ZS9zdGF0cy54bWwvdHlwZS90ZXh0L2NvbXBldGl0aW9uLyVzL3NlYXNvbi8lcy9tYXRjaC8lcw=="),
							mCompetationId,
							PTVConstants.STARTUP_DETAILS.getmSeasonCode(),
							mMatchId);
			
		} else {
			showErrorMessages(getString(R.string.data_unavailable));
			return;
		}

		if (dmInstance != null) {
			dmInstance.get(new AsyncHandler(MatchCommentaryScreen.this) {
				@Override
				public void handleMessage(int identifier, Response response) {
					if (isLoadingDismissed) {
						return;
					}
					if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
						if (mResultDetails == null) {
							showErrorMessages(getString(R.string.no_network));
							return;
						}
						dismissProgressBars();
					} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
						mHandler.sendEmptyMessage(DOWNLOAD_COMMENTARY_COMPLETED);
					} else {
						// Empty data shows the data_unavailable message but still sends the
						// completion message, so stats and lineups are still fetched.
						// showErrorMessages also clears isComStatsLineupsInProgress before the
						// chain ends.
						if (response.getData() == null) {
							showErrorMessages(getString(R.string.data_unavailable));
						} else {
							String mStrFeedData = new String(
									(byte[]) (response.getData()));
							TextCommentaryParser textCommentaryParser = new TextCommentaryParser(
									mStrFeedData);
							if (textCommentaryParser.isFeedParsable()) {
								textCommentaryParser.init();
								mCommentaryDetails = (TextCommentaryDetails) textCommentaryParser
										.parse();
							}
						}
						mHandler.sendEmptyMessage(DOWNLOAD_COMMENTARY_COMPLETED);
					}
				}
			}, 107, url, Utils.getParams(mCacheTime, "text/xml"),
					AppConfig.PRIORITY_NONE);

		}
	}

	// These checks are true when a feed gave no team data: not parsed, or parsed
	// without teams
	private boolean isLineupsDetailsMissing() {
		// && binds tighter than ||, so this reads null || (home null && away null). For example,
		// details with a home team and no away team give false, meaning not missing.
		return mLineupsDetails == null || mLineupsDetails.getHomeTeam() == null
				&& mLineupsDetails.getAwayTeam() == null;
	}

	private boolean isStatsDetailsMissing() {
		return mMatchStatsDetails == null
				|| mMatchStatsDetails.getHomeTeam() == null
				&& mMatchStatsDetails.getAwayTeam() == null;
	}

	private boolean isCommentaryDetailsMissing() {
		return mCommentaryDetails == null
				|| mCommentaryDetails.getHomeTeam() == null
				&& mCommentaryDetails.getAwayTeam() == null;
	}

	/**
	 * Posted to the UI thread because it is reached from download callbacks. An empty or null msg
	 * sets no text but still closes both spinners and clears the in-progress flag.
	 */
	private void showErrorMessages(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mEmpty != null && msg != null && msg.length() > 0) {
					mEmpty.setVisibility(View.VISIBLE);
					switch (currentViewType) {
					case MatchConfig.VIEW_TYPE_COMMENTARY:
						mEmpty.setText(msg);
						break;
					case MatchConfig.VIEW_TYPE_MATCH_STATS:
						mEmpty.setText(msg);
						break;
					case MatchConfig.VIEW_TYPE_TEAMLINEUPS:
						mEmpty.setText(msg);
						break;
					}
				}
				UiUtils.dismissProgressBar();
				mHeader.hideProgressBar();
				isComStatsLineupsInProgress = false;
			}
		});
	}

	/**
	 * Ends a chain without changing what is shown, for cases where an earlier result stays on
	 * screen.
	 */
	private void dismissProgressBars() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UiUtils.dismissProgressBar();
				mHeader.hideProgressBar();
				isComStatsLineupsInProgress = false;
			}
		});
	}

	/**
	 * Goals are looked up under the keys "HOME" and "AWAY". The header is added when at least one
	 * side has a non-empty list, since the inner null checks reduce to size != 0. For example,
	 * HOME with 2 items and an empty AWAY list attaches the header and fills the home list with 2
	 * rows, while the away list keeps its earlier adapter.
	 */
	private void setGoalSummary(Hashtable<String, ArrayList<GoalItem>> goals) {
		if (goals == null) {
			mGoalSummaryLayout.setVisibility(View.GONE);
		} else {
			ArrayList<GoalItem> homeGoalItem = goals.get("HOME");
			ArrayList<GoalItem> awayGoalItem = goals.get("AWAY");
			if ((homeGoalItem != null)
					&& ((homeGoalItem == null || homeGoalItem.size() != 0))
					|| (awayGoalItem != null)
					&& ((awayGoalItem == null || awayGoalItem.size() != 0))) {

				mMatchStatsList.addHeaderView(mGoalSummaryLayout);
				mGoalSummaryLayout.setSelected(true);
				mGoalSummaryLayout.setFocusable(false);
				mGoalSummaryLayout.setFocusableInTouchMode(false);
				mGoalSummaryLayout.setVisibility(View.VISIBLE);
			}
			ArrayList<String> homeGoalsList = null;
			ArrayList<String> awayGoalsList = null;

			if ((homeGoalItem != null) && homeGoalItem.size() > 0) {
				GoalItem item;
				homeGoalsList = new ArrayList<String>();
				for (int i = 0; i < homeGoalItem.size(); i++) {
					item = homeGoalItem.get(i);
					// Home entries pass false and away entries pass true as the second argument to
					// getDisplayContent.
					homeGoalsList.add(item.getDisplayContent(
							PTVConstants.DisplayNameFormat.FirstLast, false));
				}
			}
			if ((awayGoalItem != null) && awayGoalItem.size() > 0) {
				GoalItem item;
				awayGoalsList = new ArrayList<String>();
				for (int i = 0; i < awayGoalItem.size(); i++) {
					item = awayGoalItem.get(i);
					awayGoalsList.add(item.getDisplayContent(
							PTVConstants.DisplayNameFormat.FirstLast, true));
				}
			}

			if (homeGoalsList != null && homeGoalsList.size() > 0) {
				String[] aTmp = new String[homeGoalsList.size()];
				homeGoalsList.toArray(aTmp);
				ArrayAdapter<String> goalListAAdapetr = new ArrayAdapter<String>(
						mContext, R.layout.goal_teama_text_layout, aTmp);
				if (mGoalListHome != null) {
					mGoalListHome.setAdapter(goalListAAdapetr);
					Utils.setListViewHeightBasedOnChildren(mGoalListHome);
					mGoalListHome.setClickable(false);
					mGoalListHome
							.setSelector(R.drawable.transparent_background);
				}
			}
			if (awayGoalsList != null && awayGoalsList.size() > 0) {
				String[] bTmp = new String[awayGoalsList.size()];
				awayGoalsList.toArray(bTmp);
				ArrayAdapter<String> goalListBAdapetr = new ArrayAdapter<String>(
						mContext, R.layout.goal_teamb_text_layout, bTmp);

				if (mGoalListAway != null) {
					mGoalListAway.setAdapter(goalListBAdapetr);
					Utils.setListViewHeightBasedOnChildren(mGoalListAway);
					mGoalListAway.setClickable(false);
					mGoalListAway
							.setSelector(R.drawable.transparent_background);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelComStatsLineupsTimer();
		UiUtils.startFlurry("MatchScreen Exited", this);
		UiUtils.stopFlurry(this);
	}

	@Override
	public void updateNetworkState(boolean connection) {
		if (Utils.isFourthScreenAdEnabled()) {
			if (connection) {
				initAd();
			} else {
				// If network is lost, Hide the ad only if the ad is not loaded
				// from the previous occasion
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
	 * Runs after getUiControl so the ad views exist, and runs again on each reconnect.
	 */
	private void initAd() {
		if (Utils.isFourthScreenAdEnabled()) {
			mAdManager = AdManager.getInstance();
			mAdManager.registerAdContainer(this, mAdLayout, mAdContainer,
					"YOUR_AD_PLACEMENT_ID");
		}
	}

	private void registerNetworkBroadcast() {
		NetworkStateReceiver.getInstance(this).setNetworkListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerNetworkBroadcast();
		if (mLiveMatchInProgress != null && mLiveMatchInProgress.equals("true")) {
			mCacheTime = 30 * 1000;
			startComStatsLineupsTimer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mLiveMatchInProgress != null && mLiveMatchInProgress.equals("true")) {
			cancelComStatsLineupsTimer();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (mLiveMatchInProgress == null
				|| !mLiveMatchInProgress.equals("true")) {
			isLoadingDismissed = true;
		}
		mButtonScroller.highlightButton(previousViewType);
		currentViewType = previousViewType;
		showErrorMessages(getString(R.string.data_loading_cancelled));
	}

	/**
	 * Clears only the text; the empty view stays visible if it was shown.
	 */
	private void unsetEmptyView() {
		if (mEmpty != null) {
			mEmpty.setText("");
		}

	}

	/**
	 * The first tick comes after 30000 and later ones every 30000, at fixed rate, on the Timer's
	 * own thread. A tick that finds a chain in progress is skipped.
	 */
	private void startComStatsLineupsTimer() {
		if (mComStatsLineupsTimer == null) {
			mComStatsLineupsTimer = new Timer();
			mComStatsLineupsTimerTask = new TimerTask() {

				@Override
				public void run() {
					if (!isComStatsLineupsInProgress) {
						refreshAd();
						isComStatsLineupsInProgress = true;
						downloadAll(false, true);
					}
				}
			};
			mComStatsLineupsTimer.scheduleAtFixedRate(mComStatsLineupsTimerTask,
					30000, 30000);
		}

	}

	/**
	 * The field is nulled because a cancelled java.util.Timer cannot be scheduled again, so
	 * startComStatsLineupsTimer must build a new one. Removing pending DOWNLOAD_LINEUPS_COMPLETED
	 * messages stops a result from being drawn after the pause; messages from earlier stages are
	 * not removed.
	 */
	private void cancelComStatsLineupsTimer() {
		if (mComStatsLineupsTimer != null) {
			mComStatsLineupsTimer.purge();
			mComStatsLineupsTimer.cancel();
			mComStatsLineupsTimer = null;
			mHandler.removeMessages(DOWNLOAD_LINEUPS_COMPLETED);
		}
	}

	/**
	 * Posted to the UI thread because the timer task calls this from the Timer thread. Nothing
	 * happens until initAd has created mAdManager.
	 */
	private void refreshAd() {
		if (Utils.isFourthScreenAdEnabled() && mAdManager != null) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mAdManager.refreshAd();
				}
			});

		}
	}

}
