/*
 * Shows a frequently-asked-questions HTML page. onCreate looks up the views, sets up the ad and
 * shows a blocking progress dialog, then requests the page through the DataManager. The
 * AsyncHandler callback either shows an error through showErrorMessages, or stores the bytes in
 * the static mStrFeedData and sends message 2 to mHandler, which loads the page into the WebView.
 * Cancelling the dialog sets isLoadingDismissed, so a result that arrives later is not rendered.
 * The header refresh button clears that flag and downloads again, and network changes reported by
 * NetworkStateReceiver set up or hide the ad area.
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
import android.widget.RelativeLayout;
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
import ptv.ncunited.utils.AdManager;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

/**
 * 
 * FAQ class that extends Activity class implements the Frequently Asked
 * Questions screen
 * 
 * 
 */

public class FAQ extends Activity implements NetworkStateListener,
		DialogInterface.OnCancelListener {

	private AdManager mAdManager;
	private View mAdContainer;
	private View mAdLayout;

	private Context mContext;
	/**
	 * Set in onCancel and cleared only by the header refresh; while true, mHandler skips rendering
	 * a downloaded page.
	 */
	private boolean isLoadingDismissed = false;

	private WebView mContentDisplay = null;
	/**
	 * Static, so the last downloaded feed outlives this activity instance and is shared by every
	 * FAQ screen in the process.
	 */
	private static String mStrFeedData = null;

	private TextView mEmpty;
	private CommonHeader mHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.faq);

		Utils.registerNavigationContext(this);

		mContext = this;

		// Must run before initAd and downloadFAQ, which both use the views looked up here.
		getUiControls();

		initAd(); // initiate the ad

		// Passing the activity as the cancel listener routes a dismissed dialog to onCancel.
		UiUtils.showProgressBar(mContext,
				getString(R.string.loading_please_wait), this);

		// flurry call for entering FAQ screen
		UiUtils.startFlurry("FAQScreen Entered", this);
		downloadFAQ();
	}

	/**
	 * Method for getting the controls
	 */

	private void getUiControls() {
		mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		mAdContainer = findViewById(R.id.ad_container);

		mContentDisplay = (WebView) findViewById(R.id.contenDisplay);
		mEmpty = (TextView) findViewById(R.id.tvEmpty);
		mHeader = (CommonHeader) findViewById(R.id.header_layout);
		mHeader.setHeaderClickListener(new HeaderListener() {

			@Override
			public void onHomeClick(View v) {
				// not required
			}

			@Override
			public void onHeaderRefreshClick(View v) {
				refreshAd();
				// Cleared so the result of this new request is shown even if an earlier load was
				// cancelled.
				isLoadingDismissed = false;
				mHeader.showProgressBar();
				downloadFAQ();
			}
		});
	}

	/**
	 * Method for downloading the frequently asked questions
	 */
	private void downloadFAQ() {
		DataManager dmInstance = Utils.getDataManager(this);
		// With no DataManager no request is made, and nothing here dismisses the dialog until the
		// user cancels it.
		if (dmInstance != null) {
			AsyncHandler handler = new AsyncHandler(this) {
				@Override
				public void handleMessage(int identifier, Response response) {
					// 1001: no network, 1002: data unavailable
					if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
						showErrorMessages(getString(R.string.no_network));
						mStrFeedData = "";
					} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
						showErrorMessages(getString(R.string.data_unavailable));
						mStrFeedData = "";
					} else {
						// A success without a body keeps the previous feed, so the last page is
						// shown again. The bytes are decoded with the platform default charset.
						if (response.getData() != null) {
							mStrFeedData = new String(
									(byte[]) response.getData());
						}
						// Rendering goes through mHandler, which is bound to the main thread's
						// looper because the activity creates it there.
						mHandler.sendEmptyMessage(2);
					}
				}
			};
			dmInstance.get(handler, 110,
					"http://www.mobilefeeds.example/staticpages/faqs/footballtemplate-android.html",
					Utils.getParams(AppConfig.CACHE_TIME_TWELVE_HOURS, "text/xml"), AppConfig.PRIORITY_NONE);
		}
	}

	/**
	 * Method for displaying error messages
	 * 
	 * @param msg
	 *            error message that is to be displayed
	 */

	private void showErrorMessages(final String msg) {
		// Posted to the UI thread because the download callback and onCancel both call this.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mEmpty != null) {
					// The message appears only when no feed is held. Otherwise the cached page is
					// rendered, so a failed refresh still shows the last content.
					if (Utils.isEmptyOrInvalidString(mStrFeedData)) {
						mEmpty.setText(msg);
						mContentDisplay.setVisibility(View.GONE);
					} else {
						displayFAQ();
					}
				}
				UiUtils.dismissProgressBar();
				mHeader.hideProgressBar();
			}
		});
	}

	/**
	 * handler of FAQ class
	 */

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (!isLoadingDismissed) {
					displayFAQ();
				}
			// Case 2 has no break and falls into default, so both progress indicators are hidden
			// whether or not the page was rendered.
			default:
				UiUtils.dismissProgressBar();
				mHeader.hideProgressBar();
			}
		}
	};

	/**
	 * Method for displaying the FAQ information in the Web View
	 */
	private void displayFAQ() {
		// An empty feed goes back to showErrorMessages. That does not loop, because
		// showErrorMessages calls displayFAQ only when the feed is non-empty.
		if (Utils.isEmptyOrInvalidString(mStrFeedData)) {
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
		UiUtils.startFlurry("FAQScreen Exited", this);
		UiUtils.stopFlurry(this);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-registered on each start, so network callbacks reach the current instance.
		registerNetworkBroadcast();
	}

	/**
	 * Method for registering the Network broadcast
	 */
	private void registerNetworkBroadcast() {
		NetworkStateReceiver receiver = NetworkStateReceiver.getInstance(this);
		receiver.setNetworkListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		// Set first so that a later successful response cannot replace the cancellation message.
		isLoadingDismissed = true;
		showErrorMessages(getString(R.string.data_loading_cancelled));
	}

	@Override
	public void updateNetworkState(boolean isAvailable) {
		if (Utils.isFourthScreenAdEnabled()) {
			if (isAvailable) {
				initAd();
			} else {
				// On network loss the ad views are hidden only when the ad layout is not currently
				// visible.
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
	 * Method for initializing Ad
	 */

	private void initAd() {
		if (Utils.isFourthScreenAdEnabled()) {
			mAdManager = AdManager.getInstance();
			mAdManager.registerAdContainer(this, mAdLayout, mAdContainer,
					"YOUR_AD_ZONE_ID");
		}
	}

	private void unsetEmptyView() {
		if (mEmpty != null) {
			mEmpty.setText("");
		}
	}

	/**
	 * Method for refreshing the ad
	 */
	private void refreshAd() {
		// mAdManager stays null if ads were disabled when initAd ran, and then a refresh does
		// nothing.
		if (Utils.isFourthScreenAdEnabled() && mAdManager != null) {
			mAdManager.refreshAd();
		}
	}

}
