/*
 * Shows a match screen with three tabs (fixtures, league table and player profiles) that share one
 * ListView and one adapter. Each tab downloads its feed through the DataManager and keeps the
 * parsed list in a field, so returning to that tab reuses the list without a new request. Every
 * download callback checks that its tab is still current and that the loading pop-up was not
 * cancelled. It then parses the bytes and posts the view type to mHandler, which checks the same
 * state again before calling the matching show method. Failures go through showErrorMessages, and
 * onCancel puts back the tab that was open before the last tap.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.app.ListActivity;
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

import ptv.fc.model.FixtureDataItem;
import ptv.fc.model.LeagueTableItem;
import ptv.fc.model.LeagueZones;
import ptv.fc.model.PTVConstants;
import ptv.fc.model.PlayerProfileItem;
import ptv.fc.model.WallpaperItem;
import ptv.fc.parsers.FixtureParser;
import ptv.fc.parsers.LeagueTableParser;
import ptv.fc.parsers.PlayerProfileParser;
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
import ptv.ncunited.ui.adapters.MatchFixturesAdapter;
import ptv.ncunited.ui.adapters.WallpapersListAdapter;
import ptv.ncunited.ui.customcontrols.ButtonScroller;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.ui.customcontrols.SubMenuButtonsClickListener;
import ptv.ncunited.utils.AdManager;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

/**
 * Serves as the cancel listener for the loading pop-up opened in showProgressBar, and as the
 * network listener set on the NetworkStateReceiver in onStart.
 */
public class Match extends ListActivity implements DialogInterface.OnCancelListener,
		NetworkStateListener {

	private ListView mListView;
	private TextView mEmpty;
	private View mFixtureHeader;
	private View mLeagueHeader;
	private CommonHeader mHeader;
	private ButtonScroller mBtnScroller;

	private ArrayList<FixtureDataItem> mFixtureList;
	private ArrayList<LeagueTableItem> mLeagueList;
	/**
	 * Public and static, so it keeps the last parsed league zones beyond this instance. It is
	 * replaced on every league response whose feed is parsable.
	 */
	public static LeagueZones mTable_Zones;
	private ArrayList<PlayerProfileItem> mProfileList;

	protected LeagueTableParser mLeagueParser;

	/**
	 * One adapter serves all three tabs; each show method swaps its data source along with the
	 * view type.
	 */
	private MatchFixturesAdapter mAdapter;
	private WallpapersListAdapter mWallpaperAdapter;

	private Activity mContext;

	/**
	 * Download callbacks and mHandler only show results for this tab. previousViewType is saved on
	 * each tab tap and restored by onCancel.
	 */
	private int currentViewType = MatchConfig.VIEW_TYPE_FIXTURES;
	private int previousViewType = currentViewType;
	/**
	 * Set by onCancel and cleared on every tab tap or header refresh. While it is true, download
	 * callbacks and mHandler discard results.
	 */
	private boolean isLoadingDismissed = false;
	private int mWidth;
	private int mHeight;
	private int mScaledWidth;
	private int mScaledHeight;

	private AdManager mAdManager;
	private RelativeLayout mAdLayout;
	private View mAdContainer;

	ArrayList<WallpaperItem> mWallpaperList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, otherwise Android throws when the title feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.match_fixtures_screen);

		Utils.registerNavigationContext(this);
		UiUtils.mContext = getApplicationContext();
		mContext = this;

		// Order matters: initAd and downloadListData use the views and button scroller looked up
		// here.
		getUiControls();
		initAd();
		downloadListData();
		UiUtils.startFlurry("MatchScreen Entered", this);
	}

	/**
	 * Function to download data initially
	 */
	private void downloadListData() {
		// The starting tab comes from the static MatchConfig.SELECTED_MATCH_TYPE; any other value
		// starts no download. Passing true opens the modal loading pop-up.
		if (MatchConfig.SELECTED_MATCH_TYPE == MatchConfig.VIEW_TYPE_PROFILES) {
			currentViewType = MatchConfig.VIEW_TYPE_PROFILES;
			mBtnScroller.highlightButton(MatchConfig.VIEW_TYPE_PROFILES);
			downloadPlayerProfiles(true);
		} else if (MatchConfig.SELECTED_MATCH_TYPE == MatchConfig.VIEW_TYPE_FIXTURES) {
			currentViewType = MatchConfig.VIEW_TYPE_FIXTURES;
			downloadFixtures(true);
		}
	}

	private void getUiControls() {

		mListView = this.getListView();
		mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		mAdContainer =findViewById(R.id.ad_container);

		// Row taps are routed by the current tab; league table rows have no action.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				switch (currentViewType) {
				case MatchConfig.VIEW_TYPE_FIXTURES:
					loadMatchCommentaryScreen(position);
					break;
				case MatchConfig.VIEW_TYPE_PROFILES:
					loadPlayerDetailsScreen(position);
					break;
				default:
					break;
				}

			}
		});

		// This empty view holds the error and cancel messages; unsetEmptyView clears it before
		// each new load.
		mEmpty = (TextView) mListView.getEmptyView();
		mFixtureHeader = findViewById(R.id.fixtures_header_layout);
		mLeagueHeader = findViewById(R.id.league_header_layout);
		mHeader = (CommonHeader) findViewById(R.id.header_layout);

		mHeader.setHeaderClickListener(new HeaderListener() {

			@Override
			public void onHomeClick(View view) {

			}

			// A refresh passes false, so only the header spinner shows and the list stays visible.
			// Resetting isLoadingDismissed lets the new result through even after an earlier
			// cancel.
			@Override
			public void onHeaderRefreshClick(View view) {
				refreshAd();
				mHeader.showProgressBar();
				isLoadingDismissed = false;
				unsetEmptyView();
				switch (currentViewType) {
				case MatchConfig.VIEW_TYPE_FIXTURES:
					downloadFixtures(false);
					break;
				case MatchConfig.VIEW_TYPE_LEAGUE_TABLE:
					downloadLeagueTable(false);
					break;
				case MatchConfig.VIEW_TYPE_PROFILES:
					downloadPlayerProfiles(false);
					break;

				default:
					break;
				}

			}
		});

		mBtnScroller = (ButtonScroller) findViewById(R.id.btn_scroller);
		mBtnScroller.setBtnsClickListener(new SubMenuButtonsClickListener() {

			@Override
			public void onBtnClick(View view) {
				// previousViewType is saved before the switch so a cancelled load can go back. A
				// tab whose cached list is non-empty is shown at once without a request.
				unsetEmptyView();
				isLoadingDismissed = false;
				previousViewType = currentViewType;
				// Each button's tag must be an Integer view-type constant; a missing tag fails
				// when it is unboxed.
				switch ((Integer) (view.getTag())) {
				case MatchConfig.VIEW_TYPE_FIXTURES:
					currentViewType = MatchConfig.VIEW_TYPE_FIXTURES;
					if (mFixtureList == null
							|| (mFixtureList != null && mFixtureList.size() == 0)) {
						downloadFixtures(true);
					} else {
						showFixtures();
					}

					break;
				case MatchConfig.VIEW_TYPE_LEAGUE_TABLE:
					currentViewType = MatchConfig.VIEW_TYPE_LEAGUE_TABLE;
					if (mLeagueList == null
							|| (mLeagueList != null && mLeagueList.size() == 0)) {
						downloadLeagueTable(true);
					} else {
						showLeagueTable();
					}

					break;
				case MatchConfig.VIEW_TYPE_PROFILES:
					currentViewType = MatchConfig.VIEW_TYPE_PROFILES;
					if (mProfileList == null
							|| (mProfileList != null && mProfileList.size() == 0)) {
						downloadPlayerProfiles(true);
					} else {
						showProfiles();
					}

					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Function to load match commentary screen
	 */

	protected void loadMatchCommentaryScreen(int position) {

		// position indexes mFixtureList directly, so it must match the order the adapter was
		// given.
		if (mFixtureList == null)
			return;
		FixtureDataItem item = mFixtureList.get(position);
		if (item == null)
			return;

		final String matchId = item.getMatchId();

		if (matchId != null && matchId.length() > 0) {
			// Only fixtures with a non-empty match id and a status of "Result" or "PT"
			// (case-insensitive) open commentary; taps on other rows do nothing.
			if (item.getStatus() != null
					&& (item.getStatus().equalsIgnoreCase("Result") || item
							.getStatus().equalsIgnoreCase("PT"))) {
				Intent intent = new Intent(mContext,
						MatchCommentaryScreen.class);
				Bundle bundle = new Bundle();
				// These extra keys must match the ones the receiving screen reads.
				bundle.putString("match_id", matchId);
				bundle.putString("competation_id", item.getCompetitionId());
				intent.putExtras(bundle);
				startActivityForResult(intent, AppConfig.SCREEN_BACK_INTENT_CODE);
			}
		}
	}

	/**
	 * Function to load player details screen in on click of player details
	 * profile
	 */

	protected void loadPlayerDetailsScreen(int position) {

		if (mProfileList == null)
			return;
		PlayerProfileItem item = mProfileList.get(position);
		if (item == null)
			return;
		// Writing the static value makes any Match screen created later start on the profiles tab
		// through downloadListData.
		MatchConfig.SELECTED_MATCH_TYPE = MatchConfig.VIEW_TYPE_PROFILES;
		Intent player = new Intent(this, PlayerDetails.class);
		String profileLink = item.getProfileLink();
		player.putExtra("PLAYER_PROFILE_LINK", profileLink);
		player.putExtra("match_profile", true);
		startActivity(player);
	}

	/**
	 * Function to show fixture data in ui
	 */
	private void showFixtures() {

		// The adapter is created lazily on first show and reused by the other tabs.
		if (mAdapter == null)
			mAdapter = new MatchFixturesAdapter(mContext);

		mFixtureHeader.setVisibility(View.GONE);
		mLeagueHeader.setVisibility(View.GONE);

		// Becomes true whenever the list is non-null, so the header also shows for an empty list.
		if (mFixtureList != null
				|| (mFixtureList != null && mFixtureList.size() > 0)) {
			mFixtureHeader.setVisibility(View.VISIBLE);
		}

		mListView.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
		mAdapter.setmDataSource(mFixtureList, MatchConfig.VIEW_TYPE_FIXTURES);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(mContext.getResources().getDrawable(
				R.drawable.content_bottom_border));

		// Scroll to the first fixture that has not been played yet
		if (mFixtureList != null) {
			// Picks the first fixture that is not finished. Statuses "Result", "P" and "PT" are
			// skipped, while a null status counts as not finished. Example: statuses Result, PT,
			// 0, 0 select index 2. If every row is finished, the selection is left unchanged.
			int len = mFixtureList.size();
			for (int i = 0; i < len; i++) {
				FixtureDataItem item = mFixtureList.get(i);
				if (item.getStatus() != null
						&& (item.getStatus().equalsIgnoreCase("Result") || item
								.getStatus().equalsIgnoreCase("P") || item
								.getStatus().equalsIgnoreCase("PT"))) {
					continue;
				}

				mListView.setSelectionAfterHeaderView();
				mListView.setSelection(i);

				break;
			}

		}

		// Hides both the modal pop-up and the header spinner, because either one may have been
		// shown.
		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();

	}

	/**
	 * Function to downlaod feed data
	 */
	private void downloadFixtures(final boolean headerBtnRefresh) {
		// Without PTVConstants.STARTUP_DETAILS no request is made and the data-unavailable message
		// is shown.
		final DataManager dmInstance = Utils.getDataManager(this);
		if (PTVConstants.STARTUP_DETAILS != null) {
			String fixturesUrl = "";
			fixturesUrl = PlatformUtils.getDecryptedURL(fixturesUrl);

			// Only initial loads and tab taps pass true; header refresh relies on its own spinner.
			showProgressBar(headerBtnRefresh);

			if (dmInstance != null) {
				dmInstance.get(new AsyncHandler(mContext) {

					@Override
					public void handleMessage(int identifier, Response response) {
						// The fields are read when the response arrives, so a result is dropped if
						// the user has changed tab or cancelled the pop-up in the meantime.
						if (currentViewType == MatchConfig.VIEW_TYPE_FIXTURES && !isLoadingDismissed) {
							String mStrFeedData = null;
							ArrayList<FixtureDataItem> temp = null;

							// When the network is down, the error text replaces the list only if
							// no list was ever loaded; an existing list stays and only the
							// progress indicators close.
							if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
								if (mFixtureList == null)
									showErrorMessages(getString(R.string.no_network));
								else
									dismissProgressHandler
											.sendMessage(Message.obtain());
							} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
								if (mFixtureList == null)
									showErrorMessages(getString(R.string.data_unavailable));
								else
									dismissProgressHandler
											.sendMessage(Message.obtain());
							} else {

								// The bytes are decoded with the platform default charset.
								if (response.getData() != null)
									mStrFeedData = new String(
											(byte[]) response.getData());

								FixtureParser fixtureParser = new FixtureParser(
										mStrFeedData);
								// An unparsable feed leaves temp null, which is handled the same
								// as an empty result.
								if (fixtureParser.isFeedParsable()) {
									fixtureParser.init();
									temp = (ArrayList<FixtureDataItem>) fixtureParser
											.parse();
								}
								// An empty or failed parse keeps the previous mFixtureList; the
								// error shows only when nothing is cached. The message below is
								// still posted, so the old list is shown again.
								if (temp == null
										|| (temp != null && temp.size() == 0)) {
									if (mFixtureList == null
											|| (mFixtureList != null && mFixtureList
													.size() == 0))
										showErrorMessages(getString(R.string.data_unavailable));
								} else {
									// AppConfig.nextMatchesList is cleared in place rather than
									// replaced, so any holder of that reference sees the new
									// contents. Only items whose status is exactly "0" are added.
									// Example: statuses Result, 0, 0 add two items.
									mFixtureList = temp;
									// Clear and set the next
									// matches list here
									int len = temp.size();
									if (AppConfig.nextMatchesList != null) {
										AppConfig.nextMatchesList.clear();
									} else {
										AppConfig.nextMatchesList = new ArrayList<FixtureDataItem>();
									}
									for (int i = 0; i < len; i++) {
										FixtureDataItem item = temp.get(i);
										if (item != null
												&& "0".equals(item.getStatus())) {
											AppConfig.nextMatchesList.add(item);
										}
									}
								}

								// mHandler was created on the main thread at construction, so
								// showing runs on the UI looper and checks tab and cancel state
								// again.
								mHandler.sendEmptyMessage(MatchConfig.VIEW_TYPE_FIXTURES);
							}
						}
					}

				}, 111, fixturesUrl,
						Utils.getParams(AppConfig.CACHE_TIME_FIVE_MINUTES, "text/xml"),
						AppConfig.PRIORITY_NONE);
			}
		} else {
			showErrorMessages(getString(R.string.data_unavailable));
		}
	}

	/**
	 * Function to show league table
	 */

	private void showLeagueTable() {
		if (mAdapter == null)
			mAdapter = new MatchFixturesAdapter(mContext);

		mFixtureHeader.setVisibility(View.GONE);
		mLeagueHeader.setVisibility(View.GONE);

		if (mLeagueList != null
				|| (mLeagueList != null && mLeagueList.size() > 0)) {
			mLeagueHeader.setVisibility(View.VISIBLE);
		}
		mListView.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
		mAdapter.setmDataSource(mLeagueList, MatchConfig.VIEW_TYPE_LEAGUE_TABLE);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);

		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();
	}

	/**
	 * Function to download league feed
	 */

	private void downloadLeagueTable(final boolean headerBtnRefresh) {
		final DataManager dmInstance = Utils.getDataManager(this);
		// The league URL needs the competition id from the startup details, so the method stops
		// early when they are missing.
		if (PTVConstants.STARTUP_DETAILS == null) {
			showErrorMessages(getString(R.string.data_unavailable));
			return;
		}
		String leagueUrl = "";
		// The decrypted URL is used as a format string, with the competition id as its only
		// argument.
		leagueUrl = String.format(PlatformUtils.getDecryptedURL(leagueUrl),
				PTVConstants.STARTUP_DETAILS.getmCompetitionId());

		showProgressBar(headerBtnRefresh);

		if (dmInstance != null) {
			// Requested with the thirty-minute cache constant, while fixtures use five minutes.
			dmInstance.get(new AsyncHandler(mContext) {

				@Override
				public void handleMessage(int identifier, Response response) {
					if (currentViewType == MatchConfig.VIEW_TYPE_LEAGUE_TABLE && !isLoadingDismissed) {
						String mStrFeedData = null;

						if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
							if (mLeagueList == null)
								showErrorMessages(getString(R.string.no_network));
							else
								dismissProgressHandler.sendMessage(Message
										.obtain());
						} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
							if (mLeagueList == null)
								showErrorMessages(getString(R.string.data_unavailable));
							else
								dismissProgressHandler.sendMessage(Message
										.obtain());
						} else {

							if (response.getData() != null)
								mStrFeedData = new String(
										(byte[]) response.getData());

							ArrayList<LeagueTableItem> temp = null;
							mLeagueParser = new LeagueTableParser(mStrFeedData);
							if (mLeagueParser.isFeedParsable()) {
								mLeagueParser.init();
								// mTable_Zones is replaced before the item list is checked, so an
								// empty table still overwrites the static zones.
								mTable_Zones = (LeagueZones) mLeagueParser
										.parse();
								temp = mTable_Zones.getLeagueTableItemList();
							}
							// Same keep-old-data rule as fixtures: an empty parse does not clear
							// mLeagueList.
							if (temp == null
									|| (temp != null && temp.size() == 0)) {
								if (mLeagueList == null
										|| (mLeagueList != null && mLeagueList
												.size() == 0))
									showErrorMessages(getString(R.string.data_unavailable));
							} else {
								mLeagueList = temp;
							}
							mHandler.sendEmptyMessage(MatchConfig.VIEW_TYPE_LEAGUE_TABLE);
						}
					}
				}

			}, 108, leagueUrl,
					Utils.getParams(AppConfig.CACHE_TIME_THIRY_MINUTES, "text/xml"),
					AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * Function meant to show the player details in the screen
	 */
	private void showProfiles() {

		// Profiles show no section header; both headers are hidden.
		if (mAdapter == null)
			mAdapter = new MatchFixturesAdapter(mContext);
		mListView.setVisibility(View.VISIBLE);

		mFixtureHeader.setVisibility(View.GONE);
		mLeagueHeader.setVisibility(View.GONE);

		mAdapter.notifyDataSetChanged();
		mAdapter.setmDataSource(mProfileList, MatchConfig.VIEW_TYPE_PROFILES);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(mContext.getResources().getDrawable(
				R.drawable.content_bottom_border));

		UiUtils.dismissProgressBar();
		mHeader.hideProgressBar();

	}

	/**
	 * Function Which is used for Downloading the player details
	 */

	private void downloadPlayerProfiles(boolean headerBtnRefresh) {

		// Unlike fixtures and league, this download does not check PTVConstants.STARTUP_DETAILS.
		// The pop-up opens before the DataManager is checked.
		final DataManager dmInstance = Utils.getDataManager(this);
		showProgressBar(headerBtnRefresh);

		if (dmInstance != null) {
			String profilesUrl = "";
			profilesUrl = PlatformUtils.getDecryptedURL(profilesUrl);
			dmInstance.get(new AsyncHandler(mContext) {

				@Override
				public void handleMessage(int identifier, Response response) {
					// Same cancel and tab checks as the other downloads; a successful parse
					// replaces mProfileList, and an empty one keeps it.
					if (currentViewType == MatchConfig.VIEW_TYPE_PROFILES && !isLoadingDismissed) {
						String mStrFeedData = null;
						ArrayList<PlayerProfileItem> tmp = null;

						if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
							if (mProfileList == null)
								showErrorMessages(getString(R.string.no_network));
							else
								dismissProgressHandler.sendMessage(Message
										.obtain());
						} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
							if (mProfileList == null)
								showErrorMessages(getString(R.string.data_unavailable));
							else
								dismissProgressHandler.sendMessage(Message
										.obtain());
						} else {

							if (response.getData() != null)
								mStrFeedData = new String(
										(byte[]) response.getData());

							PlayerProfileParser playerProfileParser = new PlayerProfileParser(
									mStrFeedData);
							if (playerProfileParser.isFeedParsable()) {
								playerProfileParser.init();
								tmp = (ArrayList<PlayerProfileItem>) playerProfileParser
										.parse();
							}
							if (tmp == null
									|| (tmp != null && tmp.size() == 0)) {
								if (mProfileList == null
										|| (mProfileList != null && mProfileList
												.size() == 0))
									showErrorMessages(getString(R.string.data_unavailable));
							} else {
								mProfileList = tmp;
							}
							mHandler.sendEmptyMessage(MatchConfig.VIEW_TYPE_PROFILES);
						}
					}
				}

			}, 110, profilesUrl,
					Utils.getParams(AppConfig.CACHE_TIME_THIRY_MINUTES, "text/xml"),
					AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * Shows the loading pop-up if [Btn Refresh] is clicked.
	 * 
	 * @param btnTapRefresh
	 *            -> Whether [Btn Refresh] is clicked or not.
	 */
	private void showProgressBar(boolean btnTapRefresh) {

		// The activity is passed as the cancel listener, so dismissing the pop-up calls onCancel.
		if (btnTapRefresh) {
			UiUtils.showProgressBar(mContext,
					getString(R.string.loading_please_wait), this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The exit event is logged before the session stops; cancelling the header timer stops its
		// scheduled work once the screen is gone.
		UiUtils.startFlurry("MatchScreen Exited", this);
		UiUtils.stopFlurry(this);
		mHeader.cancelTimer();
	}

	@Override
	public void updateNetworkState(boolean isAvailable) {
		// Does nothing unless the ad flag is on. When connectivity returns the container is
		// registered again. When it is lost, an ad layout that is already visible is left alone;
		// otherwise both ad views are set to GONE.
		if (Utils.isFourthScreenAdEnabled()) {
			if (isAvailable) {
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
	 * Registers this activity's ad layout and container with the AdManager singleton, only when
	 * the ad flag is on.
	 */
	private void initAd() {
		if (Utils.isFourthScreenAdEnabled()) {
			mAdManager = AdManager.getInstance();
			mAdManager.registerAdContainer(Match.this, mAdLayout, mAdContainer,
					"YOUR_AD_UNIT_ID");
		}

	}

	/**
	 * Called from onStart, so each return to the foreground sets this activity as the receiver's
	 * listener again.
	 */
	private void registerNetworkBroadcast() {
		NetworkStateReceiver.getInstance(Match.this).setNetworkListener(
				Match.this);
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

	@Override
	public void onCancel(DialogInterface dialog) {
		// The flag makes the pending callback drop its result. It stays set until the next tab tap
		// or refresh, so results for the restored tab are dropped too.
		isLoadingDismissed = true;
		mBtnScroller.highlightButton(previousViewType);
		currentViewType = previousViewType;
		// The cancel message replaces the list only if the restored tab has no data. Example: with
		// fixtures loaded, tap league and then cancel; fixtures are restored and the list stays.
		showErrorMessages(getString(R.string.data_loading_cancelled));
	}

	private void unsetEmptyView() {
		// Clears any earlier error text so it does not show under a new load.
		if (mEmpty != null)
			mEmpty.setText("");
	}

	private void showErrorMessages(final String msg) {
		// Posted to the UI thread because download callbacks call this method too.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A null or empty message skips the view changes but still closes the progress
				// indicators below.
				if (mEmpty != null && msg != null && !msg.equals("")) {
					switch (currentViewType) {
					case MatchConfig.VIEW_TYPE_FIXTURES:
						// The list is hidden only when the current tab has no data, so cached rows
						// are never replaced by an error.
						if (mFixtureList == null
								|| (mFixtureList != null && mFixtureList
										.size() == 0)) {
							mFixtureHeader.setVisibility(View.GONE);
							mLeagueHeader.setVisibility(View.GONE);
							mListView.setAdapter(null);
							mListView.setVisibility(View.GONE);
							mEmpty.setText(msg);
						}
						break;
					case MatchConfig.VIEW_TYPE_LEAGUE_TABLE:
						if (mLeagueList == null
								|| (mLeagueList != null && mLeagueList.size() == 0)) {
							mFixtureHeader.setVisibility(View.GONE);
							mLeagueHeader.setVisibility(View.GONE);
							mListView.setAdapter(null);
							mListView.setVisibility(View.GONE);
							mEmpty.setText(msg);
						}
						break;
					case MatchConfig.VIEW_TYPE_PROFILES:
						if (mProfileList == null
								|| (mProfileList != null && mProfileList
										.size() == 0)) {
							mFixtureHeader.setVisibility(View.GONE);
							mLeagueHeader.setVisibility(View.GONE);
							mListView.setAdapter(null);
							mListView.setVisibility(View.GONE);
							mEmpty.setText(msg);
						}
						break;
					default:
						break;
					}
				}
				dismissProgressHandler.sendMessage(Message.obtain());
			}
		});
	}

	private void refreshAd() {
		if (Utils.isFourthScreenAdEnabled() && mAdManager != null) {
			mAdManager.refreshAd();
		}
	}

	/**
	 * msg.what carries the view type. A message is ignored if loading was cancelled or the user
	 * has moved to another tab.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!isLoadingDismissed) {
				switch (msg.what) {
				case MatchConfig.VIEW_TYPE_FIXTURES:
					if (currentViewType == MatchConfig.VIEW_TYPE_FIXTURES)
						showFixtures();
					break;
				case MatchConfig.VIEW_TYPE_LEAGUE_TABLE:
					if (currentViewType == MatchConfig.VIEW_TYPE_LEAGUE_TABLE)
						showLeagueTable();
					break;
				case MatchConfig.VIEW_TYPE_PROFILES:
					if (currentViewType == MatchConfig.VIEW_TYPE_PROFILES)
						showProfiles();
					break;

				default:
					break;
				}
			}
		}

	};
	/**
	 * Closes the modal pop-up and the header spinner for cases where no list is shown; mHeader is
	 * checked in case a message arrives before it is set.
	 */
	private Handler dismissProgressHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			UiUtils.dismissProgressBar();
			if (mHeader != null)
				mHeader.hideProgressBar();
		}

	};

}
