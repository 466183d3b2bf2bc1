/*
 * Shows one news article at a time from a list handed in through the "news_details" intent extra,
 * with previous and next buttons, a share button, a refresh header and an optional ad. onCreate
 * reads the extra, and init finds the selected item's position and calls loadArticle. loadArticle
 * builds the detail URL, and downloadNewsDetail requests it through the DataManager. The async
 * callback parses the reply with NewsParser, stores the first item in mNewsData and signals
 * mHandler, which calls displayArticle and hides the spinners. The isLoadingDismissed flag is
 * shared by these steps: cancelling the progress dialog sets it, so late replies are dropped, and
 * each new load clears it.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ptv.fc.model.CommonDataItem;
import ptv.fc.model.SerializableNewsDataItem;
import ptv.fc.parsers.NewsParser;
import ptv.lib.data.DataManager;
import ptv.lib.network.NetworkConstants;
import ptv.lib.network.NetworkStateListener;
import ptv.lib.network.NetworkStateReceiver;
import ptv.lib.network.Response;
import ptv.lib.socialnetworking.FacebookWrapper;
import ptv.lib.utils.AsyncHandler;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.utils.AdManager;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

/**
 * News Detail displays news details items.
 * 
 * 
 */
public class NewsDetail extends Activity implements DialogInterface.OnCancelListener,NetworkStateListener{

	/**
	 * Message code that the download callback sends to mHandler once mNewsData holds the parsed
	 * article.
	 */
	public static final int NEWS_IN_DETAIL = 1;
	/**
	 * Holds the article list and the selected id from the intent; when it is absent, init never
	 * runs, so the buttons get no listeners and nothing loads.
	 */
	private SerializableNewsDataItem mSerializedData;
	private NewsDetail mContext;
	private CommonDataItem mNewsData;
	private ImageView mIvPrev;
	private ImageView mIvNext;
	private ImageView mIvShare;
	private WebView mWvDetails;
	private TextView mTxtTitle;
	private ScrollView mScrollContainer;

	/**
	 * Position in mSerializedData.mSectionedData of the shown article; stays -1 if
	 * getCurrentArticleIndex finds no matching id.
	 */
	private int mCurArticleIndex = -1;
	private TextView mTxtDate;
	private SimpleDateFormat mDformat1 = new SimpleDateFormat("dd MMM yyyy HH:mm");
	/**
	 * Set by onCancel when the user cancels the progress dialog; while it is true, the download
	 * callback and mHandler skip their work, so a reply that arrives late cannot replace the
	 * cancellation message.
	 */
	private boolean isLoadingDismissed = false;
	private TextView mEmptyView;

	private AdManager mAdManager;
	private RelativeLayout mAdLayout;
	private View mAdContainer;
	/*******************************************************************************************
	 * Handlers call in newsDetails.
	 ******************************************************************************************/
	// Handles messages posted when the article data is ready
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			// A cancelled load is ignored here, but the spinners below are still hidden.
			if(isLoadingDismissed == false)
			{
			switch (msg.what)
			{
				case NEWS_IN_DETAIL:
				{
					// mNewsData can be cleared by showErrorMessages between sending and handling
					// the message.
					if(mNewsData != null)
					{
						// display the article
						displayArticle();
					}
				    break;
				}
				default:
				{
				}
			}
			}
			// Both kinds of spinner are hidden, whichever one downloadNewsDetail showed.
			mHeader.hideProgressBar();
			UiUtils.dismissProgressBar();
		}
	};

	/*******************************************************************************************
	 * Overridden methods.
	 ******************************************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or the platform throws.
		super.onCreate(savedInstanceState);
        /* Hide the title bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_detail);
		mContext = this;
		
		// get UI controls.
		getUIControls();

		//Initilize the ad
		initAd();
		// Register for menu item clicks.
		Utils.registerNavigationContext(this);
		// Set appropriate web view zooms.
		WebSettings webSettings = mWvDetails.getSettings();
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setDefaultFontSize(11);
		webSettings.setBuiltInZoomControls(true);
		// Links tapped inside the article go through webViewClient, which hands them to an
		// external browser.
		mWvDetails.setWebViewClient(webViewClient);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mSerializedData = (SerializableNewsDataItem)getIntent().getSerializableExtra("news_details");
		}
		// Without serialized data, no article is loaded and the navigation and share buttons stay
		// inactive.
		if (mSerializedData != null) {
			// Initialise operations
			init();
		}
		
		//Flurry
		UiUtils.startFlurry("NewsDetailScreen Entered", this);
	}

	
	/**
	 * Initializes all UI components used in this activity from associated layout XML file.
	 */
	private void getUIControls(){
		// Must run before initAd, the WebView setup and init, because they all use the views found
		// here; mHeader is also assigned here even though it is declared near the end of the
		// class.
		mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		mAdContainer = findViewById(R.id.ad_container);
		mIvPrev = (ImageView) findViewById(R.id.ivPrevious);
		mIvNext = (ImageView) findViewById(R.id.ivNext);
		mIvShare = (ImageView) findViewById(R.id.ivShare);
		mWvDetails = (WebView) findViewById(R.id.wvDetails);
		mTxtTitle = (TextView)findViewById(R.id.txtTitle);
		mTxtDate = (TextView)findViewById(R.id.txtDate);
		mHeader = (CommonHeader) findViewById(R.id.header_layout);
		mEmptyView = (TextView)findViewById(android.R.id.empty);
		mScrollContainer = (ScrollView)findViewById(R.id.svDetails);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Logs an exit event before the analytics session is stopped.
		UiUtils.startFlurry("NewsDetailScreen Exited", this);
		UiUtils.stopFlurry(this);
	}

	/*******************************************************************************************
	 * helper methods.
	 ******************************************************************************************/

	/**
	 * Sets up the button listeners and loads the selected article.
	 */
	private void init() {

		// header listener
		mHeader.setHeaderClickListener(new HeaderListener() {

			@Override
			public void onHeaderRefreshClick(View v) {
				// Reloads the current index with state false, so only the header spinner shows;
				// the flag is cleared so that a reply after an earlier cancel is processed.
				isLoadingDismissed = false;
				loadArticle(mCurArticleIndex,false);
			}
			
			@Override
			public void onHomeClick(View v) {	
			}
		});

		// previous button listener
		mIvPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index changes before loadArticle runs; loadArticle ignores values outside
				// the list, and adjustNavButtonStates disables this button at index 0.
				mCurArticleIndex--;
				loadArticle(mCurArticleIndex,true);
			}
		});

		// Forward button listener
		mIvNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				mCurArticleIndex++;
				loadArticle(mCurArticleIndex,true);
			}
		});


		// share button listener
		mIvShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareDialog sDialog = new ShareDialog(NewsDetail.this);
				// When the link is null or empty, nothing happens, not even the toast.
				if (mNewsData != null && mNewsData.getLink() != null && mNewsData.getLink().length() > 0)
				{
					String link = mNewsData.getLink().trim();
					// Only absolute http or https links are shared directly; anything else falls
					// back to the title.
					if(link != null && (link.startsWith("http://")||link.startsWith("https://"))){
						sDialog.show(link,getString(R.string.share_subject));
					}
					else if (mNewsData.getTitle() != null && mNewsData.getTitle().length() > 0){
						String title = mNewsData.getTitle().trim();
						// For example, a relative link "/news/12" with title "Win" shares the
						// store page with the text "Win, \n\n " followed by the fallback message.
						sDialog.show("https://play.google.com/store/apps/details?id=ptv.ncunited" ,title + ", \n\n " + getString(R.string.share_app_if_no_link)+" \n\n ",getString(R.string.share_subject));
					}
					
					else {
						Toast.makeText(NewsDetail.this, "Link cannot be shared!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		// Get the index of which the detailed article need to be fetched
		mCurArticleIndex = getCurrentArticleIndex();
		// The first load uses state true, so a cancellable progress dialog blocks the screen.
		loadArticle(mCurArticleIndex,true);
	}

	/**
	 * Gets the current article index.
	 * 
	 * @return the current article index
	 */
	private int getCurrentArticleIndex(){
		// The first item whose id equals mSelectedId wins; with no match, -1 is returned and
		// loadArticle loads nothing.
		int retVal = -1;
		List<CommonDataItem> sectionedData = mSerializedData.mSectionedData; 
		int len = sectionedData.size();
		String selectedId = mSerializedData.mSelectedId; 
		for (int i = 0 ; i < len; i++){
			CommonDataItem item = sectionedData.get(i);
			if (item.getId().equals(selectedId)){
				// Current target index found
				retVal = i;
				break;
			}
		}
		return retVal;
	}


	/**
	 * Loads the detail view of the news.
	 */
	private void loadArticle(int index, boolean state){
		// An index out of range only refreshes the button states.
		if (index > -1 && index < mSerializedData.mSectionedData.size()){
			CommonDataItem item = mSerializedData.mSectionedData.get(index);
			isLoadingDismissed = false;
			// An item with an empty link still becomes current, but no download starts, so the
			// previous article stays on screen.
			if ( item.getLink() != null && item.getLink().length() > 0){
				downloadNewsDetail(item.getLink() + "/imageBody/True/imageSize/200,300", state);
			}
			
			mCurArticleIndex = index;
			((ScrollView) findViewById(R.id.svDetails)).scrollTo(0, 0);
		}
		adjustNavButtonStates();
	}


	/**
	 * Downloads news detail string.
	 * 
	 * @param feedlink the link for downloading the detail
	 */
	private void downloadNewsDetail(String feedlink, boolean state) {
		// Hides any earlier error text; the scroll container stays hidden until displayArticle
		// shows it again.
		mEmptyView.setVisibility(View.GONE);
		DataManager dmInstance = Utils.getDataManager(this);
		// With state true, a modal dialog is shown whose cancel reaches onCancel through this
		// activity; otherwise only the header spinner appears.
		if (state)
			UiUtils.showProgressBar(mContext,getString(R.string.loading_please_wait),this);
		else 
			mHeader.showProgressBar();
		dmInstance.get(new AsyncHandler(this) {
			private NewsParser newsDetailParser;
			@Override
			public void handleMessage(int identifier, Response response) {
				String result = null;
				ArrayList<CommonDataItem> mTmpData = null;
				// Replies to a load the user cancelled are dropped; showErrorMessages has already
				// dismissed the spinners.
				if(isLoadingDismissed == false)
					{
					if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
						showErrorMessages(getString(R.string.no_network));
					} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
						showErrorMessages(getString(R.string.data_unavailable));
					} else {
						if(response.getData() !=null){
							// The bytes are decoded with the platform default charset.
							result = new String((byte[])response.getData());
						}
						newsDetailParser = new NewsParser(result);
						if (newsDetailParser.isFeedParsable()) {
							newsDetailParser.init();
							mTmpData = (ArrayList<CommonDataItem>) newsDetailParser.parse();
						}
						// A feed that cannot be parsed, or that parses to no items, is reported as
						// unavailable.
						if (mTmpData == null || mTmpData.size() == 0)
							showErrorMessages(getString(R.string.data_unavailable));
						else {
							// Only the first parsed item is used; it is shown by posting to
							// mHandler, which is bound to the activity's thread, so displayArticle
							// runs there.
							mNewsData = mTmpData.get(0);
							mHandler.sendEmptyMessage(NEWS_IN_DETAIL);
						}
					}
				}
			}
		}
		/*
		 * Time to live for 15 minutes i.e 15*60*1000.
		 */
				, 4, 
				feedlink, 
				Utils.getParams(AppConfig.CACHE_TIME_FIFTEEN_MINUTES, "text/xml"), AppConfig.PRIORITY_NONE);
	}
	
	/**
	 * Shows the error message on UI with the help of mEmptyView text field.
	 * @param msg the text that represents error message
	 */
	private void showErrorMessages(final String msg) {
		// View changes are posted to the UI thread whichever thread calls this.
		runOnUiThread(new Runnable() {
			public void run() {
				if (mEmptyView != null){
					mScrollContainer.setVisibility(View.GONE);
					mEmptyView.setVisibility(View.VISIBLE);
					mEmptyView.setText(msg);
				}
				dismissAllProgBars();
				// Clearing the article makes a queued NEWS_IN_DETAIL show nothing and makes the
				// share button do nothing.
				mNewsData = null;
			}
		});
	}

	/**
	 * Dismisses all the progress bars used in this activity.
	 */
	protected void dismissAllProgBars() {
		UiUtils.dismissProgressBar();
		if (mHeader != null){
			mHeader.hideProgressBar();
		}
	}

	/**
	 * Adjusts the state of the navigation buttons.
	 */
	private void adjustNavButtonStates() {
		// Both buttons are first reset to enabled, then disabled as needed below.
		mIvPrev.setEnabled(true);
		mIvNext.setEnabled(true);
		mIvPrev.setImageResource(R.drawable.submenu_back_on);
		mIvNext.setImageResource(R.drawable.submenu_forward_on);
		if(mSerializedData!= null && mSerializedData.mSectionedData != null
				&& mSerializedData.mSectionedData.size() - 1 == 0){
			mIvPrev.setEnabled(false);
			mIvNext.setEnabled(false);
			mIvPrev.setImageResource(R.drawable.submenu_back_off);
			mIvNext.setImageResource(R.drawable.submenu_forward_off);
		}
		else{
			// For example, with 5 items, index 0 disables Previous and index 4 disables Next.
			if(mCurArticleIndex == 0 ){
				mIvPrev.setEnabled(false);
				mIvPrev.setImageResource(R.drawable.submenu_back_off);
			}
			// The >= test also disables Next for any index past the end.
			if(mSerializedData!= null && mSerializedData.mSectionedData != null &&  mCurArticleIndex >= (mSerializedData.mSectionedData.size() - 1)){
				mIvNext.setEnabled(false);
				mIvNext.setImageResource(R.drawable.submenu_forward_off);
			}
		}
	}

	@Override
	public void updateNetworkState(boolean isAvailable) {
		if (Utils.isFourthScreenAdEnabled())
		{
			if (isAvailable){
				initAd();
			} else {
				// When the network drops, the ad views are hidden only if the ad layout is not
				// already visible, so an ad already on screen stays.
				if (mAdLayout.getVisibility() != View.VISIBLE)
				{
					if(mAdLayout!=null)
						mAdLayout.setVisibility(View.GONE);
					if(mAdContainer!=null)
						mAdContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	private void initAd() {
		if (Utils.isFourthScreenAdEnabled())
		{
			// Registers the ad views with the shared AdManager each time the network returns.
			mAdManager = AdManager.getInstance();
			mAdManager.registerAdContainer(this, mAdLayout, mAdContainer, "YOUR_AD_UNIT_ID");
		}
	}
	
	private void registerNetworkBroadcast()
	{
		// Called on every onStart; the receiver is a shared instance, and this activity becomes
		// its listener.
		NetworkStateReceiver receiver = NetworkStateReceiver.getInstance(this);
		receiver.setNetworkListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerNetworkBroadcast();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	       // Forwards results to FacebookWrapper so that a login started from the share dialog can
	       // finish; any failure is only logged.
	       super.onActivityResult(requestCode, resultCode, data);
	       Log.v("SAT", "On activity result ***");
	       try
	       {
	    	   FacebookWrapper fbWrapper = FacebookWrapper.getInstance();
	    	// for similat activities results such dialogs, trigger the result as top level activity to onActivityPesult does not fire such results from share dialog 
	    	   fbWrapper.authorizeCallback(requestCode, resultCode, data);
	       }
	       catch(Exception e)
	       {
	    	   Log.v("FCT","Exception in NewsDetail::onActivityResult " + e);
	       }
	}
	
	/**
	 * Refresh the current ad
	 */
	private void refreshAd() {
		if (Utils.isFourthScreenAdEnabled())
		{
			// Does nothing when initAd has not created mAdManager.
			if (mAdManager != null){
				mAdManager.refreshAd();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// The flag is set before the error is shown, so a reply still in flight is ignored.
		isLoadingDismissed = true;
	    showErrorMessages(getString(R.string.data_loading_cancelled));
	}
	
	private void displayArticle(){
		mScrollContainer.setVisibility(View.VISIBLE);
		mTxtTitle.setVisibility(View.VISIBLE);
		mTxtDate.setVisibility(View.VISIBLE);
		String title = mNewsData.getTitle();
		if(title != null && title.length() > 0)
		{
			mTxtTitle.setText(title.trim());
		}
		else
		{
			mTxtTitle.setText(getBaseContext().getText(R.string.FB_DEFAULT_TITLE));
		}
		String formated_date = "";
		// Format the pub date from milli seconds.
		if(mNewsData.getmMillis() != null && mNewsData.getmMillis().length() > 0){
			// getmMillis must hold a decimal number of milliseconds, or parseLong throws.
			long dateMillis = Long.parseLong(mNewsData.getmMillis());
			Date date = new Date(dateMillis);
			formated_date =  Utils.getConvertedDate(date.toLocaleString(), mDformat1,getBaseContext());
		}
		mTxtDate.setText(formated_date);
		String content = mNewsData.getContentEncoded();
		// HTML content is shown inline; otherwise the article's link is loaded in the WebView and
		// the title and date are hidden.
		if(content != null && (content != null && content.trim().length() != 0))
			mWvDetails.loadData(content, "text/html", "UTF-8");
		else
		{
			mWvDetails.loadUrl(mNewsData.getLink());
			mTxtTitle.setVisibility(View.GONE);
			mTxtDate.setVisibility(View.GONE);
		}
	}
	/**
	 * Assigned in getUIControls.
	 */
	private CommonHeader mHeader;
	/**
	 * Check the link is well formated
	 */
	private String checkURLFormat(String url){
		String finalUrl;
		// Links other than relative ones (web, mail, phone) are returned unchanged.
		if(!url.startsWith("file:///"))
		{
			finalUrl = url;
		}
		else
		{	// relative link: drop the 8-character file:/// prefix and prepend the site host
			url = url.substring(8,url.length());
			finalUrl = "http://www.club.example/" + url;
		}
		return finalUrl;
	}

	/**
	 * Returning true keeps the WebView from loading tapped links itself and sends each one to an
	 * ACTION_VIEW intent instead; the loadUrl call in displayArticle does not go through this
	 * override.
	 */
	final WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// open links in an external browser
			String finalUrl = checkURLFormat(url);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri.parse(finalUrl));
			startActivity(intent);
			return true;
		}
	};
}
