/*
 * Shows a list of player profiles fetched as an XML feed and opens a player detail screen when a
 * row is tapped. downloadPlayerProfiles asks the DataManager for the feed. Its AsyncHandler
 * callback either reports an error through showErrorMessages, or parses the feed into mProfileList
 * and posts message 2 to mHandler, whose showPlayerProfiles binds the list and stops the spinners.
 * The isLoadingDismissed flag is set when loading is cancelled and cleared on a header refresh;
 * both the callback and mHandler check it and drop late results. Network state callbacks only
 * change the ad views.
 */
package ptv.ncunited.ui;

import android.app.ListActivity;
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

import ptv.fc.model.PlayerProfileItem;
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
import ptv.ncunited.ui.adapters.MatchFixturesAdapter;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.utils.AdManager;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

/**
 * The activity passes itself to UiUtils.showProgressBar, and its onCancel marks the current load
 * as dismissed; as a NetworkStateListener it reacts to connectivity changes for the ad area only.
 */
public class Squad extends ListActivity implements DialogInterface.OnCancelListener, NetworkStateListener {

    private Context mContext;
    private CommonHeader mHeader;
    private ListView mListView;
    private TextView mEmpty;
    private MatchFixturesAdapter mAdapter;
    private RelativeLayout mAdLayout;
    private View mAdContainer;
    private AdManager mAdManager;
    /**
     * Holds the last non-empty parsed list and stays null until the first good response. A failed
     * or empty refresh keeps it, so errors replace the screen only when nothing was loaded before.
     */
    private ArrayList<PlayerProfileItem> mProfileList;
    /**
     * True after the user cancels loading; responses that arrive while it is set are ignored until
     * a header refresh resets it.
     */
    private boolean isLoadingDismissed = false;

    /**
     * Created during instance setup on the activity's thread, so showPlayerProfiles always runs
     * there; message 2 means the profiles are ready to bind.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!isLoadingDismissed) {
                switch (msg.what) {
                case 2:
                    showPlayerProfiles();
                    break;
                default:
                    break;
                }
            }
        }
    };
    /**
     * Stops both the blocking dialog and the header spinner without touching the list; used when a
     * request fails but an older list is still on screen.
     */
    private Handler dismissProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            // dismiss the progress Dialog
            UiUtils.dismissProgressBar();
            if (mHeader != null) {
                mHeader.hideProgressBar();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.squad_list);
        Utils.registerNavigationContext(this);
        mContext = Squad.this;
        getUiControls();
        initAd();
        // Passing true shows the blocking dialog for the first load; header refreshes pass false
        // because they use the header's own spinner.
        downloadPlayerProfiles(true);
        UiUtils.startFlurry("MatchScreen Entered", this);
    }

    private void getUiControls() {

        mListView = getListView();
        mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        mAdContainer = findViewById(R.id.ad_container);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
                loadPlayerDetailsScreen(position);

            }
        });
        // The list's empty view doubles as the place where error text is shown.
        mEmpty = (TextView) mListView.getEmptyView();
        mHeader = (CommonHeader) findViewById(R.id.header_layout);
        mHeader.setHeaderClickListener(new HeaderListener() {

            @Override
            public void onHomeClick(View view) {
            }

            @Override
            public void onHeaderRefreshClick(View view) {
                refreshAd();
                mHeader.showProgressBar();
                isLoadingDismissed = false;
                // Clears any earlier error text so a stale message is not left showing while the
                // refresh runs.
                unsetEmptyView();
                downloadPlayerProfiles(false);
            }
        });
    }

    private void registerNetworkBroadcast() {
        NetworkStateReceiver networkState = NetworkStateReceiver.getInstance(this);
        networkState.setNetworkListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen starts, this activity becomes the network receiver's listener
        // again.
        registerNetworkBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UiUtils.startFlurry("MatchScreen Exited", this);
        UiUtils.stopFlurry(this);
        mHeader.cancelTimer();
    }

    /**
     * The position indexes mProfileList directly, which works because showPlayerProfiles binds the
     * adapter to that same list; the chosen profile's link goes to PlayerDetails as the
     * PLAYER_PROFILE_LINK extra.
     */
    protected void loadPlayerDetailsScreen(int position) {
        if (mProfileList != null) {
            PlayerProfileItem item = mProfileList.get(position);
            if (item != null) {
                Intent intent = new Intent(this, PlayerDetails.class);
                String profileLink = item.getProfileLink();
                intent.putExtra("PLAYER_PROFILE_LINK", profileLink);
                startActivity(intent);
            }
        }

    }

    private void refreshAd() {
        if (Utils.isFourthScreenAdEnabled() && mAdManager != null) {
            mAdManager.refreshAd();
        }
    }

    private void unsetEmptyView() {
        if (mEmpty != null) {
            mEmpty.setText("");
        }
    }

    private void downloadPlayerProfiles(final boolean headerBtnRefresh) {

        final DataManager dmInstance = Utils.getDataManager(this);
        showProgressBar(headerBtnRefresh);
        if (dmInstance != null) {

            // define url and request properties
            final String url = PlatformUtils.getDecryptedURL("");

            final AsyncHandler loadPlayers = new AsyncHandler(Squad.this) {

                @Override
                public void handleMessage(int identifier, Response response) {
                    String mStrFeedData = null;
                    // Cancelled loads end here, so neither the error text nor the list is changed
                    // by a response the user gave up on.
                    if (!isLoadingDismissed) {
                        // On a network error, text appears only when no list has ever loaded;
                        // otherwise the old list stays and only the spinners are stopped.
                        if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
                            // dismiss the progress Dialog
                            if (mProfileList == null) {
                                showErrorMessages(getString(R.string.no_network));
                            } else {
                                dismissProgressHandler.sendMessage(Message.obtain());
                            }
                        } else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
                            // dismiss the progress Dialog
                            if (mProfileList == null) {
                                showErrorMessages(getString(R.string.data_unavailable));
                            } else {
                                dismissProgressHandler.sendMessage(Message.obtain());
                            }
                        } else {
                            // The Raw DATA in form of bytes
                            if (response.getData() != null) {
                                // The raw bytes are turned into text with the platform default
                                // charset.
                                mStrFeedData = new String((byte[]) response.getData());
                            }

                            ArrayList<PlayerProfileItem> tmpProfileList = null;
                            PlayerProfileParser playerProfileParser = new PlayerProfileParser(mStrFeedData);
                            // to check XMl is parsable or not
                            if (playerProfileParser.isFeedParsable()) {
                                playerProfileParser.init();
                                tmpProfileList = (ArrayList<PlayerProfileItem>) playerProfileParser.parse();
                            }
                            // Example: a refresh returns zero profiles while 20 are shown, so the
                            // 20 are kept and no error is shown; if the first load returns zero,
                            // the data-unavailable text is shown instead.
                            if (tmpProfileList == null || (tmpProfileList != null && tmpProfileList.size() == 0)) {
                                if (mProfileList == null || (mProfileList != null && mProfileList.size() == 0)) {
                                    showErrorMessages(getString(R.string.data_unavailable));
                                }
                            } else {
                                mProfileList = tmpProfileList;
                            }
                            // Posted after both the empty and the non-empty case, so the list is
                            // rebound to whatever mProfileList holds at that point.
                            mHandler.sendEmptyMessage(2);
                        }
                    }

                }
            };

            // ask for player profile data from Data Manager
            dmInstance.get(loadPlayers, 110, url,
                    Utils.getParams(AppConfig.CACHE_TIME_THIRY_MINUTES, "text/xml"), AppConfig.PRIORITY_NONE);
        }
    }

    /**
     * Runs via mHandler and reuses one adapter across refreshes. It makes the list visible again
     * because showErrorMessages may have hidden it.
     */
    private void showPlayerProfiles() {
        if (mAdapter == null) {
            mAdapter = new MatchFixturesAdapter(mContext);
        }
        mListView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        mAdapter.setmDataSource(mProfileList, 2);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(mContext.getResources().getDrawable(R.drawable.content_bottom_border));
        // Dismiss Progress Bar
        UiUtils.dismissProgressBar();
        mHeader.hideProgressBar();
    }

    /**
     * Only the first load uses the blocking dialog.
     */
    private void showProgressBar(boolean btnTapRefresh) {
        if (btnTapRefresh) {
            UiUtils.showProgressBar(mContext, getString(R.string.loading_please_wait), this);
        }
    }

    /**
     * runOnUiThread lets callers on any thread use it. An empty or null message leaves the list
     * alone, but the spinners are still dismissed.
     */
    private void showErrorMessages(final String msg) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mEmpty != null && msg != null && !msg.equals("")) {
                    mListView.setAdapter(null);
                    mListView.setVisibility(View.GONE);
                    mEmpty.setText(msg);
                }
                dismissProgressHandler.sendMessage(Message.obtain());
            }
        });

    }

    @Override
    public void updateNetworkState(boolean isAvailable) {
        if (Utils.isFourthScreenAdEnabled()) {
            if (isAvailable) {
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
     * Fetches the AdManager instance and hands it the ad views; it runs at creation and again
     * whenever the network comes back.
     */
    private void initAd() {
        if (Utils.isFourthScreenAdEnabled()) {
            mAdManager = AdManager.getInstance();
            mAdManager.registerAdContainer(this, mAdLayout, mAdContainer,
                    "YOUR_AD_PARTNER_KEY");
        }
    }

    /**
     * The flag is set before the error text is shown, so a response that arrives afterwards cannot
     * overwrite the cancelled message.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        isLoadingDismissed = true;
        showErrorMessages(getString(R.string.data_loading_cancelled));

    }
}
