/*
 * Runs the launch sequence: it shows the version text, then works through a chain of downloads one
 * step at a time before opening the home screen with the data it collected. Each step is a handler
 * message whose method starts an asynchronous fetch through DataManager, and that fetch's callback
 * posts the next message. So startup details, external links, news, videos and highlights are
 * fetched strictly in that order. Startup details and external links are saved to LocalStore on
 * success and read back from it on failure, filling the shared globals in PTVConstants and
 * AppConfig, while the three home sections build up one list that is passed on to HomeScreen.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

import ptv.fc.model.CommonDataItem;
import ptv.fc.model.ExternalFeedDetails;
import ptv.fc.model.PTVConstants;
import ptv.fc.model.SerializableHomeDataItem;
import ptv.fc.model.StartupDetails;
import ptv.fc.parsers.ExternalFeedParser;
import ptv.fc.parsers.HomeHighlightsParser;
import ptv.fc.parsers.HomeNewsParser;
import ptv.fc.parsers.HomeVideosParser;
import ptv.fc.parsers.StartupFeedParser;
import ptv.lib.data.DataManager;
import ptv.lib.network.NetworkConstants;
import ptv.lib.network.NetworkStateListener;
import ptv.lib.network.NetworkStateReceiver;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;
import ptv.lib.utils.CommonUtils;
import ptv.lib.utils.LocalStore;
import ptv.lib.utils.PlatformUtils;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

/**
 * The splash screen shown at the time of launching the application
 */

public class Splash extends Activity implements NetworkStateListener{
    
    private TextView versionNo;

    // data for home screen
    private SerializableHomeDataItem mHomeDataItem = new SerializableHomeDataItem();
    /**
     * Gains the sections in fetch order: news, then videos, then highlights. Each section is a
     * header item followed by its entries. It is shared with mHomeDataItem only once the
     * highlights callback assigns it.
     */
    private ArrayList<CommonDataItem> mHomeDataSource = new ArrayList<CommonDataItem>();

    /**
     * Milliseconds the splash waits before posting the first step of the chain.
     */
    private final int SPLASH_INITIAL_DELAY = 1000;
    /**
     * Values of msg.what for the handler below. Each value must stay distinct, because the switch
     * picks the step by this number alone.
     */
    private final int READ_STARTUP_VALUES = 1;
    private final int SPLASH_COMPLETED_START_UP_TASKS = 2;
    private final int SPLASH_COMPLETED_HOMESCREEN_DOWNLOAD = 3;
    private final int SPLASH_COMPLETED_TEST_FEED = 4;


    /**
     * External links are fetched after startup details and before the news section.
     */
    private final int DOWNLOAD_EXTERNAL_URLS = 6;
    private final int DOWNLOAD_COUNT_DOWN_DATA = 7;

    /**
     * The three home-section steps run in numeric order, 101 to 103, and each one is posted from
     * the previous step's callback.
     */
    private final int DOWNLOAD_HOMESCREEN_NEWS = 101;
    private final int DOWNLOAD_HOMESCREEN_VIDEOS = 102;
    private final int DOWNLOAD_HOMESCREEN_HIGHLIGHTS = 103;
    /**
     * Being protected static, this value can be posted from outside this class. The countdown step
     * hands mHandler to Utils for that reason, and this message is what leads to loadHomeScreen.
     */
    protected static final int DOWNLOAD_HOMESCREEN_COMPLETE = 104;

    // Handler Object
    public final Handler mHandler = new Handler() {
        // Dispatches each chain step on the main thread, so callbacks that touch mHomeDataSource
        // never run at the same time.
        @Override
        public void handleMessage(Message msg) {
            // Once the splash is closed (back), the answers still on their way end the chain here
            if (isFinishing()) {
                // Dropping the message here is what stops the chain, because every step posts its
                // successor only from its own callback.
                return;
            }
            switch (msg.what) {
                // The globals are set before the first request is issued, in the same message.
                case READ_STARTUP_VALUES:
                    setGlobals();
                    readStartUpValues();
                    break;

                case DOWNLOAD_HOMESCREEN_NEWS: {
                    downloadHomeScreenNews();
                }
                break;

                case DOWNLOAD_HOMESCREEN_VIDEOS: {
                    downloadHomeScreenVideos();
                }
                break;

                case DOWNLOAD_HOMESCREEN_HIGHLIGHTS: {
                    downloadHomeScreenHighlights();
                }
                break;

                case DOWNLOAD_HOMESCREEN_COMPLETE: {
                    loadHomeScreen();
                }
                break;

                case DOWNLOAD_EXTERNAL_URLS: {
                    downloadExternalURLs();
                }
                break;

                // After starting the countdown fetch, control falls into the empty default case,
                // which does nothing further.
                case DOWNLOAD_COUNT_DOWN_DATA: {                	
                    downloadCountDownData();
                }
                default:
                    break;

            }
        }
    };


    /**
     * Prepares the window and view, sets the shared strings and registrations, and then schedules
     * the chain to begin after SPLASH_INITIAL_DELAY.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features have to be requested before setContentView, or Android throws when the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash);

        versionNo = (TextView) findViewById(R.id.tvVersion);

        // Get the App Version
        AppConfig.APP_VERSION_NAME = CommonUtils
                .getAppVersionName(Splash.this);

        // The context is assigned ahead of the UiUtils string lookups that follow.
        UiUtils.mContext = getApplicationContext();

        versionNo.setText(getString(R.string.version) + " "
                + AppConfig.APP_VERSION_NAME + " "
                + getString(R.string.copy_right));

        UiUtils.mContext = getApplicationContext();

        // The header titles are held in static fields that the section callbacks read later. They
        // are filled here, which is before the delayed chain can reach those callbacks.
        CommonDataItem.SECTION_TYPE_NEWS = UiUtils
                .getString(R.string.homescreen_latest_news);
        CommonDataItem.SECTION_TYPE_HIGHLIGHTS = UiUtils
                .getString(R.string.homescreen_latest_highlights);
        CommonDataItem.SECTION_TYPE_VIDEOS = UiUtils
                .getString(R.string.homescreen_latest_videos);
        
        
        // Registers for network broadcast
        NetworkStateReceiver.getInstance(
                getApplicationContext()).registerNetworkBroadcast(this);

        UiUtils.setScreenDimensions(this);

        // Enable Flurry Reporting
        UiUtils.startFlurry("SplashScreen Entered", this);

        // Handler call to start the process for staring up the app
        mHandler.sendEmptyMessageDelayed(READ_STARTUP_VALUES,
                SPLASH_INITIAL_DELAY);
    }

    /**
     * Load Home Screen
     */
    private void loadHomeScreen() {

        // Both the startup details and the external feed details must pass the validity checks.
        // Otherwise the home screen is not opened and a blocking error dialog is shown instead.
        if (Utils.isStartupDetailsValid() && Utils.isExteralFeedsValid()) {
            Intent mIntent = new Intent(Splash.this, HomeScreen.class);
            Utils.startTimer(getApplicationContext());
            final Bundle extras = new Bundle();
            // The whole collected set of sections travels to HomeScreen as the serializable
            // "home_data" extra.
            extras.putSerializable("home_data", mHomeDataItem);
            mIntent.putExtras(extras);
            startActivity(mIntent);
            // The splash is finished so that Back from the home screen does not return to it.
            finish();
        } else {
            // Alert Error Dialog
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    Splash.this);
            alertDialogBuilder.setTitle(getString(R.string.app_name));
            // The dialog cannot be cancelled, so OK, which finishes the activity, is the only way
            // to leave it.
            alertDialogBuilder
                    .setMessage(R.string.invalid_startup_details)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    Splash.this.finish();
                                }
                            });

            final AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();

        }

    }

    /**
     * Keyevent handler
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pending chain messages are removed before finishing. For example, a Back press within
        // the first 1000 ms cancels READ_STARTUP_VALUES, so no request is ever made.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mHandler.removeMessages(SPLASH_COMPLETED_START_UP_TASKS);
            mHandler.removeMessages(READ_STARTUP_VALUES);
            mHandler.removeMessages(SPLASH_COMPLETED_HOMESCREEN_DOWNLOAD);
            mHandler.removeMessages(SPLASH_COMPLETED_TEST_FEED);
            finish();
        }
        // The superclass still receives every key, including Back after finish has been requested.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The exit event is logged before reporting is stopped. In the opposite order, the event
        // would be sent after the session had ended.
        UiUtils.startFlurry("SplashScreen Exited", this);
        UiUtils.stopFlurry(this);
        finish();

    }

    /**
     * Empty: changes in network state have no effect on the splash flow, even though onCreate
     * registers this activity as a listener.
     */
    @Override
    public void updateNetworkState(boolean state) {

    }

    /**
     * Fetches the news feed and keeps its header plus at most the first two news entries. It then
     * always posts the videos step, whether or not the fetch succeeded, unless no DataManager is
     * available.
     */
    private void downloadHomeScreenNews() {

        DataManager dmInstance = Utils.getDataManager(this);
        final String url = PlatformUtils.getDecryptedURL("");
        if (dmInstance != null) {


            dmInstance.get(new AsyncHandler(this) {

                @Override
                public void handleMessage(int identifier, Response response) {

                    String strFeedData = null;

                    // When the network is unavailable or there is no data, the news section is
                    // simply left out. The chain still moves on.
                    if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE || response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {

                    } else {

                        if (response.getData() != null) {
                            strFeedData = new String((byte[]) response.getData());
                        }
                        // The parser is built even when the response carried no bytes, in which
                        // case it receives null. Its isFeedParsable check then decides whether
                        // anything is parsed.
                        final HomeNewsParser hsParser = new HomeNewsParser(strFeedData);
                        if (hsParser.isFeedParsable()) {
                            hsParser.init();
                            final ArrayList<CommonDataItem> tempNewsList = (ArrayList<CommonDataItem>) hsParser
                                    .parse();
                            if (tempNewsList != null && tempNewsList.size() > 0) {
                                // adding to main cdi list
                                final CommonDataItem defaultNewsItem = new CommonDataItem(true,
                                        CommonDataItem.SECTION_TYPE_NEWS);
                                defaultNewsItem
                                        .setTitle(CommonDataItem.SECTION_TYPE_NEWS);
                                // The header is inserted at index 0, so it counts toward the
                                // three-item limit below.
                                tempNewsList.add(0, defaultNewsItem);

                                final int len = tempNewsList.size();

                                // Only indexes 0 to 2 are taken, and null entries are skipped. For
                                // example, 5 parsed items plus the header make 6, so the header
                                // and the first two items are added; 1 parsed item makes 2, so
                                // both are added.
                                for (int i = 0; i < 3; i++) {
                                    if (i < len) {
                                        final CommonDataItem tempCDI = tempNewsList.get(i);
                                        if (tempCDI != null) {
                                            mHomeDataSource.add(tempNewsList.get(i));
                                        }

                                    }
                                }
                            }
                        }
                    }

                    // Posted outside the status branches, so a failed news fetch never stalls the
                    // chain.
                    mHandler.sendEmptyMessage(DOWNLOAD_HOMESCREEN_VIDEOS);
                }

            }, 113, url, Utils.getParams(
                    AppConfig.CACHE_TIME_FIFTEEN_MINUTES,
                    "text/xml"), AppConfig.PRIORITY_NONE);

        }
    }
    //Download countdown data
    protected void downloadCountDownData() {
    	// Passes mHandler on, so the countdown fetch can report back into this activity's message
    	// chain.
    	Utils.downloadCountDownData(getApplicationContext(),mHandler);
    }

    /**
     * Fetches the external link details. It saves them when they parse and restores the saved copy
     * when the network or the data is unavailable. In either case it then posts the news step.
     */
    protected void downloadExternalURLs() {


        final DataManager dmInstance = Utils.getDataManager(this);
        final String url = PlatformUtils.getDecryptedURL("");
        if (dmInstance != null) {

            dmInstance.get(new AsyncHandler(this) {

                @Override
                public void handleMessage(int identifier, Response response) {

                    String strFeedData = null;

                    // Both failure statuses fall back to the last values saved by
                    // storeExternalFeedDetails.
                    if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
                        // We have no option but to reuse the same data we have
                        // as we failed to get the latest data
                        updateExternalFeedDetails();

                    } else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
                        // We have no option but to reuse the same data we have
                        // as we failed to get the latest data
                        updateExternalFeedDetails();

                    } else {
                        if (response.getData() != null) {
                            strFeedData = new String((byte[]) response.getData());
                        }
                        // If the response is neither a failure status nor parsable,
                        // AppConfig.mExternalFeedDetails keeps whatever it held before, and
                        // nothing is read from or written to the store.
                        final ExternalFeedParser hsParser = new ExternalFeedParser(strFeedData);
                        if (hsParser.isFeedParsable()) {
                            hsParser.init();
                            final ExternalFeedDetails tempFeedDetail = (ExternalFeedDetails) hsParser
                                    .parse();
                            // A null parse result leaves both the global and the stored copy
                            // untouched.
                            if (tempFeedDetail != null) {
                                AppConfig.mExternalFeedDetails = tempFeedDetail;
                                storeExternalFeedDetails();
                            }
                        }
                    }

                    mHandler.sendEmptyMessage(DOWNLOAD_HOMESCREEN_NEWS);
                }

            }, 113, url, Utils.getParams(
                    AppConfig.CACHE_TIME_FIFTEEN_MINUTES,
                    "text/xml"), AppConfig.PRIORITY_NONE);

        }

    }

    /**
     * Fetches the videos feed and appends its header and every parsed entry after the news
     * section. It then posts the highlights step.
     */
    private void downloadHomeScreenVideos() {
        final DataManager dmInstance = Utils.getDataManager(this);
        if (dmInstance != null) {

            final String url = PlatformUtils.getDecryptedURL("");

            dmInstance.get(new AsyncHandler(this) {

                @Override
                public void handleMessage(int identifier, Response response) {

                    String strFeedData = null;

                    if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE || response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {

                    } else {
                        if (response.getData() != null) {
                            strFeedData = new String((byte[]) response.getData());
                        }
                        final HomeVideosParser hsParser = new HomeVideosParser(strFeedData);
                        if (hsParser.isFeedParsable()) {
                            hsParser.init();
                            final ArrayList<CommonDataItem> tempVideoList = (ArrayList<CommonDataItem>) hsParser
                                    .parse();
                            if (tempVideoList != null && tempVideoList.size() > 0) {
                                // adding to main cdi list
                                final CommonDataItem defaultVideoItem = new CommonDataItem(true,
                                        CommonDataItem.SECTION_TYPE_VIDEOS);
                                defaultVideoItem
                                        .setTitle(CommonDataItem.SECTION_TYPE_VIDEOS);
                                // Unlike news, every video entry is kept, and null entries are not
                                // filtered out.
                                tempVideoList.add(0, defaultVideoItem);
                                mHomeDataSource.addAll(tempVideoList);
                            }
                        }
                    }

                    // Reached on success and on failure alike, so the chain always moves on to
                    // highlights.
                    mHandler.sendEmptyMessage(DOWNLOAD_HOMESCREEN_HIGHLIGHTS);
                }

            }, 113, url, Utils.getParams(
                    AppConfig.CACHE_TIME_FIFTEEN_MINUTES,
                    "text/xml"), AppConfig.PRIORITY_NONE);

        }

    }

    /**
     * Fetches the highlights feed, appends its header and entries last, and then attaches the
     * finished list to mHomeDataItem before the countdown step.
     */
    private void downloadHomeScreenHighlights() {
        final DataManager dmInstance = Utils.getDataManager(this);
        if (dmInstance != null) {

            final String url = PlatformUtils.getDecryptedURL("");

            dmInstance.get(new AsyncHandler(this) {

                @Override
                public void handleMessage(int identifier, Response response) {

                    String strFeedData = null;

                    if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE || response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {

                    } else {

                        if (response.getData() != null) {
                            strFeedData = new String((byte[]) response.getData());
                        }
                        final HomeHighlightsParser hsParser = new HomeHighlightsParser(strFeedData);

                        if (hsParser.isFeedParsable()) {
                            hsParser.init();
                            final ArrayList<CommonDataItem> tempHighlightsList = (ArrayList<CommonDataItem>) hsParser
                                    .parse();
                            if (tempHighlightsList != null
                                    && tempHighlightsList.size() > 0) {
                                // adding to main cdi list
                                final CommonDataItem defaultHighlightsItem = new CommonDataItem(
                                        true, CommonDataItem.SECTION_TYPE_HIGHLIGHTS);
                                defaultHighlightsItem
                                        .setTitle(CommonDataItem.SECTION_TYPE_HIGHLIGHTS);
                                tempHighlightsList.add(0,
                                        defaultHighlightsItem);
                                mHomeDataSource.addAll(tempHighlightsList);
                            }
                        }
                    }

                    // This is the only place the list is attached. If any earlier step stalls,
                    // mHomeDataItem keeps its empty default.
                    mHomeDataItem.mSectionedData = mHomeDataSource;
                    mHandler.sendEmptyMessage(DOWNLOAD_COUNT_DOWN_DATA);
                }

            }, 113, url, Utils.getParams(
                    AppConfig.CACHE_TIME_FIFTEEN_MINUTES,
                    "text/xml"), AppConfig.PRIORITY_NONE);

        }

    }

    /**
     * Fetches startup details without caching (CACHE_TIME_NO_CACHE), while the other fetches use a
     * fifteen-minute cache. Good data is parsed into PTVConstants.STARTUP_DETAILS and saved;
     * otherwise the saved copy is restored. In every case the external links step is posted next.
     */
    private void readStartUpValues() {
        final DataManager dmInstance = Utils.getDataManager(this);
        final String url = PlatformUtils.getDecryptedURL("");

        if (dmInstance != null) {
            dmInstance.get(new AsyncHandler(this) {

                @Override
                public void handleMessage(int identifier, Response response) {

                    String mStrFeedData = null;

                    if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE
                            || response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
                        // We have no option but to reuse the same data we have
                        // as we
                        // failed to get the latest data
                        updateStartupData();
                    } else {

                        if (response.getData() != null) {
                            mStrFeedData = new String((byte[]) response.getData());
                        }

                        final StartupFeedParser startupFeedParser = new StartupFeedParser(
                                mStrFeedData);

                        if (startupFeedParser.isFeedParsable()) {
                            startupFeedParser.init();
                            // The parse result replaces the global directly, so a null result
                            // leaves STARTUP_DETAILS as null. storeStartupData then writes
                            // nothing.
                            PTVConstants.STARTUP_DETAILS = (StartupDetails) startupFeedParser
                                    .parse();
                            storeStartupData();
                        } else {
                            // Data that arrived but cannot be parsed is handled the same way as a
                            // network failure.
                            updateStartupData();
                        }
                    }
                    // Posted after either branch, so startup handling always leads on to the
                    // external links fetch.
                    mHandler.sendEmptyMessage(DOWNLOAD_EXTERNAL_URLS);
                }

            }, 112, url, Utils.getParams(AppConfig.CACHE_TIME_NO_CACHE,
                    "text/xml"), AppConfig.PRIORITY_NONE);
        }
    }

    /**
     * Restores startup details from LocalStore into the global object, creating it if needed. Keys
     * that were never saved come back as "" or false. Key names must match those written by
     * storeStartupData.
     */
    private void updateStartupData() {
        final LocalStore store = new LocalStore(getApplicationContext());

        if (store != null) {

            if (PTVConstants.STARTUP_DETAILS == null) {
                PTVConstants.STARTUP_DETAILS = new StartupDetails();
            }

            // Each setter overwrites the current field, including with "" when that key was never
            // saved.
            PTVConstants.STARTUP_DETAILS.setmClubOrgnId(store.getString(
                    "clubOrgnId", ""));
            PTVConstants.STARTUP_DETAILS
                    .setFreeMonthSub(store.getBoolean("isFreeMonthSub", false));
            PTVConstants.STARTUP_DETAILS.setFourthScreenAdEnabled(store
                    .getBoolean("isFourthScreenAdEnabled", false));
            PTVConstants.STARTUP_DETAILS.setmSeasonCode(store.getString(
                    "seasonCode", ""));
            PTVConstants.STARTUP_DETAILS.setmCompetitionId(store.getString(
                    "competitionId", ""));
            PTVConstants.STARTUP_DETAILS.setmTeamId(store.getString("teamId",
                    ""));
            PTVConstants.STARTUP_DETAILS.setmLiveAudioUrl(store.getString(
                    "audioUrl", ""));

        }
    }

    /**
     * Saves the current global startup details under the same keys that updateStartupData reads
     * back.
     */
    private void storeStartupData() {
        final LocalStore store = new LocalStore(getApplicationContext());

        if (store != null) {

            // String fields that are null are skipped, so their previously saved values survive.
            // The two booleans are written every time.
            if (PTVConstants.STARTUP_DETAILS != null) {
                if (PTVConstants.STARTUP_DETAILS.getmClubOrgnId() != null) {
                    store.putString("clubOrgnId",
                            PTVConstants.STARTUP_DETAILS.getmClubOrgnId());
                }

                store.putBoolean("isFreeMonthSub",
                        PTVConstants.STARTUP_DETAILS.isFreeMonthSub());

                store.putBoolean("isFourthScreenAdEnabled",
                        PTVConstants.STARTUP_DETAILS.isFourthScreenAdEnabled());

                if (PTVConstants.STARTUP_DETAILS.getmSeasonCode() != null) {
                    store.putString("seasonCode",
                            PTVConstants.STARTUP_DETAILS.getmSeasonCode());
                }

                if (PTVConstants.STARTUP_DETAILS.getmCompetitionId() != null) {
                    store.putString("competitionId",
                            PTVConstants.STARTUP_DETAILS.getmCompetitionId());
                }

                if (PTVConstants.STARTUP_DETAILS.getmTeamId() != null) {
                    store.putString("teamId",
                            PTVConstants.STARTUP_DETAILS.getmTeamId());
                }

                if (PTVConstants.STARTUP_DETAILS.getmLiveAudioUrl() != null) {
                    store.putString("audioUrl",
                            PTVConstants.STARTUP_DETAILS.getmLiveAudioUrl());
                }

            }
        }
    }

    /**
     * Restores the external link details from LocalStore. Only the "Games" entry is rebuilt in the
     * other-URLs table, and it replaces any table that was already there.
     */
    private void updateExternalFeedDetails() {
        final LocalStore store = new LocalStore(getApplicationContext());

        if (store != null) {

            if (AppConfig.mExternalFeedDetails == null) {
                AppConfig.mExternalFeedDetails = new ExternalFeedDetails();
            }

            AppConfig.mExternalFeedDetails.setHospitalityUrl(store.getString(
                    "hospitalURL", ""));
            AppConfig.mExternalFeedDetails.setShopUrl(store.getString(
                    "shopURL", ""));
            AppConfig.mExternalFeedDetails.setTicketUrl(store.getString(
                    "ticketURL", ""));
            // Even when nothing was saved, the table receives a "Games" entry holding "".
            final String gameURL = store.getString("Games", "");
            final Hashtable<String, String> otherURLs = new Hashtable<String, String>();
            otherURLs.put("Games", gameURL);
            AppConfig.mExternalFeedDetails.setOtherUrls(otherURLs);
        }
    }

    /**
     * Saves the external link details under the keys that updateExternalFeedDetails reads back.
     * Null URLs are skipped, so older saved values remain.
     */
    private void storeExternalFeedDetails() {
        final LocalStore store = new LocalStore(getApplicationContext());
        if (store != null && AppConfig.mExternalFeedDetails != null) {

            if (AppConfig.mExternalFeedDetails.getHospitalityUrl() != null) {
                store.putString("hospitalURL",
                        AppConfig.mExternalFeedDetails.getHospitalityUrl());
            }

            if (AppConfig.mExternalFeedDetails.getShopUrl() != null) {
                store.putString("shopURL",
                        AppConfig.mExternalFeedDetails.getShopUrl());
            }

            if (AppConfig.mExternalFeedDetails.getTicketUrl() != null) {
                store.putString("ticketURL",
                        AppConfig.mExternalFeedDetails.getTicketUrl());
            }

            // Only the "Games" entry of the other-URLs table is saved, because
            // updateExternalFeedDetails rebuilds only that entry.
            if (AppConfig.mExternalFeedDetails.getOtherUrls() != null) {
                store.putString("Games", AppConfig.mExternalFeedDetails
                        .getOtherUrls().get("Games"));
            }
        }
    }

    /**
     * Fills app-wide settings before the first request: the private directory path, the user-agent
     * text and the device time zone.
     */
    private void setGlobals() {

        // MODE_PRIVATE limits the directory, named after the app name, to this app.
        AppConfig.PVT_DIR_PATH = this.getDir(getString(R.string.app_name), MODE_PRIVATE)
                .getAbsolutePath();

        try {
            final PackageInfo pinfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);

            // Built from the app name and the package's versionCode and versionName. It is left
            // unchanged when the package lookup throws.
            AppConfig.USER_AGENT_TEXT = String.format(
                    "App Name : %s " + "App Version Code : %s "
                            + "App Version Name : %s", getString(R.string.app_name),
                    pinfo.versionCode, pinfo.versionName);

        } catch (final PackageManager.NameNotFoundException e) {
            // The failure is only logged, and setup continues with the time zone.
            Log.i("FCT", "Exception in Splash::setGlobals() : "
                    + e.getMessage());
        }

        // This runs even when the package lookup failed, since it sits outside the try block.
        AppConfig.DEVICE_TIME_ZONE = Utils.getCalTimeZone(this.getApplicationContext());
    }
}
