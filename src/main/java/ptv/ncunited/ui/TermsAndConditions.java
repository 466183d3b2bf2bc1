/*
 * Downloads terms and conditions markup and shows it in a WebView, with a text view for error
 * messages. downloadTNC requests the feed. On success the callback stores the body in mStrFeedData
 * and posts message 3 to mHandler, which calls displayTNC; on failure it calls showErrorMessages.
 * displayTNC and showErrorMessages fall back to each other: error text appears only when no usable
 * content is held, and blank content turns into the data-unavailable error. mStrFeedData and
 * mContentDisplay are static, so they are shared by every instance and kept after the activity
 * ends.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import ptv.lib.data.DataManager;
import ptv.lib.network.NetworkConstants;
import ptv.lib.network.NetworkStateListener;
import ptv.lib.network.NetworkStateReceiver;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class TermsAndConditions extends Activity implements NetworkStateListener, DialogInterface.OnCancelListener {

    /**
     * Static, but reassigned to the current layout's WebView in every onCreate.
     */
    private static WebView mContentDisplay = null;
    /**
     * Static copy of the last response body: null before any load and set to an empty string after
     * a network or data error.
     */
    private static String mStrFeedData = null;
    private Context mContext;
    private TextView mEmpty;
    private CommonHeader mHeader;
    private boolean isLoadingDismissed = false;

    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 3 shows content, and only if loading was not cancelled; the spinners
            // are dismissed for any message.
            if (msg.what == 3) {
                if (!isLoadingDismissed) {
                    displayTNC();
                }
            }
            UiUtils.dismissProgressBar();
            mHeader.hideProgressBar();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.terms_n_conditions);

        Utils.registerNavigationContext(this);
        mContentDisplay = (WebView) findViewById(R.id.contenDisplay);
        mContext = TermsAndConditions.this;
        mEmpty = (TextView) findViewById(R.id.tvEmpty);

        mHeader = (CommonHeader) findViewById(R.id.header_layout);
        mHeader.setHeaderClickListener(new HeaderListener() {

            @Override
            public void onHomeClick(View v) {

            }

            @Override
            public void onHeaderRefreshClick(View v) {
                isLoadingDismissed = false;
                mHeader.showProgressBar();
                downloadTNC();
            }
        });

        UiUtils.startFlurry("TermsnConditionsScreen Entered", this);
        // The first load uses the blocking dialog, and this activity is passed along with it;
        // refreshes from the header use the header spinner instead.
        UiUtils.showProgressBar(mContext, getString(R.string.loading_please_wait), this);
        downloadTNC();
    }

    private void downloadTNC() {
        final DataManager dmInstance = Utils.getDataManager(this);
        if (dmInstance != null) {
            // create handler for async data request
            final AsyncHandler tnc = new AsyncHandler(this) {

                @Override
                public void handleMessage(int identifier, Response response) {
                    // Two different status codes are both treated as having no network.
                    if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE || response.getStatusCode() == NetworkConstants.MSG_NO_NETWORK_CODE) {
                        showErrorMessages(getString(R.string.no_network));
                        mStrFeedData = "";
                    } else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
                        showErrorMessages(getString(R.string.data_unavailable));
                        mStrFeedData = "";
                    } else {
                        if (response.getData() != null) {
                            mStrFeedData = new String((byte[]) response.getData());
                        }
                        mHandler.sendEmptyMessage(3);
                    }
                }
            };

            // ask for TNC from Data Manager
            dmInstance.get(tnc, 110, "http://feeds.example/termsandconditions",
                    Utils.getParams(AppConfig.CACHE_TIME_TWELVE_HOURS, "text/xml"), AppConfig.PRIORITY_NONE);
        }

    }

    private void showErrorMessages(final String msg) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mEmpty != null) {
                    // Example: markup from an earlier load is held and a refresh is cancelled, so
                    // the held markup is displayed again instead of the cancel message.
                    if (mStrFeedData == null || (mStrFeedData != null && mStrFeedData.trim().length() == 0)) {
                        mEmpty.setText(msg);
                        mContentDisplay.setVisibility(View.GONE);
                    } else {
                        displayTNC();
                    }
                }
                UiUtils.dismissProgressBar();
                mHeader.hideProgressBar();
            }
        });

    }

    /**
     * Blank or whitespace-only content is routed to the error path. Otherwise the empty view is
     * cleared and the body is loaded as UTF-8 HTML.
     */
    private void displayTNC() {
        if (mStrFeedData == null || (mStrFeedData != null && mStrFeedData.trim().length() == 0)) {
            showErrorMessages(getString(R.string.data_unavailable));
        } else {
            unsetEmptyView();
            mContentDisplay.setVisibility(View.VISIBLE);
            mContentDisplay.loadData(mStrFeedData, "text/html", "UTF-8");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UiUtils.startFlurry("TermsnConditionsScreen Exited", this);
        UiUtils.stopFlurry(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerNetworkBroadcast();
    }

    private void registerNetworkBroadcast() {
        NetworkStateReceiver networkState = NetworkStateReceiver.getInstance(this);
        networkState.setNetworkListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With the flag set, mHandler no longer calls displayTNC for a response that arrives
        // later.
        isLoadingDismissed = true;
        showErrorMessages(getString(R.string.data_loading_cancelled));

    }

    @Override
    public void updateNetworkState(boolean isAvailable) {

    }

    private void unsetEmptyView() {
        if (mEmpty != null) {
            mEmpty.setText("");
        }
    }
}
