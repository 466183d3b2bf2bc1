/*
 * Shows a list of news items fetched through the shared DataManager, parsed by NewsParser and
 * opened in NewsDetail on tap. onCreate shows a progress dialog and starts the download; the
 * AsyncHandler callback parses the response into mNewsData and posts LATEST_NEWS to mHandler,
 * which fills the list on the UI thread. currentViewType, previousViewType and isLoadingDismissed
 * are shared by the download callback, mHandler, the cancel listener and the header refresh:
 * cancelling the dialog sets isLoadingDismissed so a late response is dropped, and a refresh
 * clears it before downloading again. Errors replace the list with a message only when no earlier
 * items are held.
 */
package ptv.ncunited.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ptv.fc.model.CommonDataItem;
import ptv.fc.model.SerializableNewsDataItem;
import ptv.fc.parsers.NewsParser;
import ptv.lib.data.DataManager;
import ptv.lib.network.NetworkConstants;
import ptv.lib.network.NetworkStateListener;
import ptv.lib.network.NetworkStateReceiver;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;
import ptv.lib.utils.PlatformUtils;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.ui.adapters.NewsScreenListAdapter;
import ptv.ncunited.ui.customcontrols.ButtonScroller;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.ui.customcontrols.SubMenuButtonsClickListener;
import ptv.ncunited.utils.AdManager;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class News extends ListActivity implements OnCancelListener, NetworkStateListener{

	
	/**
	 * The only view type; it is also the Message.what posted to mHandler and the case tested in
	 * the click, refresh and error switches.
	 */
	private final int LATEST_NEWS		= 0;
	
	private CommonHeader mHeader;
	private ButtonScroller mBtnScroller;
	private View mAdContainer;
	private RelativeLayout mAdLayout;
	
	private Context mContext;
	private ListView mListView; 
	private TextView mEmpty;
	
	private int currentViewType = LATEST_NEWS;
	/**
	 * Restored into currentViewType by onCancel, and set from it on each scroller button tap.
	 */
	private int previousViewType = currentViewType;
	
	private NewsParser mNewsParser;
	private SerializableNewsDataItem 	mSerHomeDataItem;
	private ArrayList<CommonDataItem> 	mTmpData;
	private ArrayList<CommonDataItem>	mNewsData;
	
	private NewsScreenListAdapter mNewsAdapter;
	
	/**
	 * Set by onCancel and checked by the download callback and mHandler so a response arriving
	 * after the user cancelled loading is ignored; refresh and scroller taps reset it to false.
	 */
	private boolean isLoadingDismissed 	= false;
	
	private AdManager		mAdManager;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news);
		// Stores the application context, not this activity, in the static UiUtils.mContext field.
		UiUtils.mContext=getApplicationContext();
		
		mContext = this;
		// Must run before initAd, which passes mAdLayout and mAdContainer that this fills.
		getUiControls();
		initAd();
		downloadNewsData(true);
		Utils.registerNavigationContext(this);
		UiUtils.startFlurry("NewsScreen Entered", this);
	}

	/**
	 * btnTapRefresh true shows the modal progress dialog whose cancel reaches onCancel; the header
	 * refresh passes false and relies on the header's own progress indicator.
	 */
	private void downloadNewsData(boolean btnTapRefresh) {
		
		DataManager dmInstance = Utils.getDataManager(this);
		
		showProgressBar(btnTapRefresh);
		
		String url = PlatformUtils.getDecryptedURL("");
		dmInstance.get(
						new AsyncHandler(this) {

							@Override
							public void handleMessage(final int identifier, final Response response) {
								
								String result = null;
								// Skips the whole response when loading was cancelled, so neither
								// data nor error messages replace the screen afterwards.
								if(currentViewType == LATEST_NEWS && !isLoadingDismissed){
									// 1001: no connection, 1002: timed out
									if(response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE){
										showErrorMessages(getString(R.string.no_network));
										
									}else if(response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE){
										showErrorMessages(getString(R.string.data_unavailable));
										
									}else{
										if(response.getData() != null){
											// Response bytes are decoded with the platform default
											// charset; null data leaves result null, which is
											// still handed to NewsParser.
											result = new String((byte[])response.getData());	
										}
										
										mNewsParser = new NewsParser(result);
										// When the feed is not parsable, mTmpData keeps whatever
										// the previous download stored.
										if(mNewsParser.isFeedParsable()) {
											
											mNewsParser.init();
											mTmpData = (ArrayList<CommonDataItem>)mNewsParser.parse();
										}
										
										// The condition holds exactly when mTmpData is non-null
										// and non-empty; only then are the items taken and the
										// list update posted to mHandler.
										if(mTmpData != null && (mTmpData == null || mTmpData.size() != 0)){
											mNewsData = mTmpData;
											mHandler.sendEmptyMessage(LATEST_NEWS);
										}else{
											// An error is shown only when nothing has been loaded
											// yet, so a failed refresh leaves an earlier list on
											// screen.
											if(mNewsData == null || (mNewsData != null && mNewsData.size() == 0)){
												showErrorMessages(getString(R.string.data_unavailable));
											}
										}		
									}
								}
								
							}
						},
						4, url, Utils.getParams(15*60*1000l, "text/xml"), AppConfig.PRIORITY_NONE);
	}

	private void showProgressBar(boolean btnTapRefresh) {
		if(btnTapRefresh){
			UiUtils.showProgressBar(mContext, getString(R.string.loading_please_wait), this);
		}
	}

	private void getUiControls() {
		mListView 		=  	getListView();
		mAdLayout 		= (RelativeLayout)findViewById(R.id.ad_layout);
		mAdContainer 	=  	findViewById(R.id.ad_container);
		// The empty view comes from the list's layout and may be null, which is why later uses
		// check it.
		mEmpty 			= (TextView)mListView.getEmptyView();
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				// position indexes mNewsData directly because that list is the adapter's data
				// source; the whole list and the tapped item's id are sent on to the detail
				// screen.
				switch (currentViewType) {
				case LATEST_NEWS:
					mSerHomeDataItem = new SerializableNewsDataItem();
					if(mNewsData != null){
						CommonDataItem item = mNewsData.get(position);
						if(item != null){
							mSerHomeDataItem.mSectionedData = mNewsData;
							mSerHomeDataItem.mSelectedId = item.getId();
							loadNewsDetailsScreen(mSerHomeDataItem);
						}
					}
					break;
					
				default:
					break;
				}
				
			}
		});
		mBtnScroller 	= (ButtonScroller)findViewById(R.id.btn_scroller);
		mBtnScroller.setBtnsClickListener(new SubMenuButtonsClickListener() {

			@Override
			public void onBtnClick(View view) {
				
				// Clears any error text and remembers the current type so a cancel during the next
				// load can restore it.
				unsetEmptyView();
				isLoadingDismissed = false;
				previousViewType = currentViewType;
			}
		});
		mHeader   		= (CommonHeader)findViewById(R.id.header_layout);
		mHeader.setHeaderClickListener(new HeaderListener() {

			@Override
			public void onHomeClick(View v) {
			}

			@Override
			public void onHeaderRefreshClick(View v) {
				refreshAd();
				mHeader.showProgressBar();
				isLoadingDismissed = false;
				unsetEmptyView();
				switch(currentViewType){

				case LATEST_NEWS:
					downloadNewsData(false);
					break;
				}
			
				
			}
		});
		
	}
	
	protected void loadNewsDetailsScreen(SerializableNewsDataItem dataItem) {
		
		Intent intent = new Intent(this, NewsDetail.class);
		Bundle bundle = new Bundle();
		// NewsDetail must read the item back under the key news_details.
		bundle.putSerializable("news_details", dataItem);
		intent.putExtras(bundle);
		startActivity(intent);
			
	}
	
	/**
	 * The adapter is created once and reused; each call gives it the current mNewsData, reattaches
	 * it and dismisses both progress indicators.
	 */
	private void showLatestNews(){
		if(mNewsAdapter == null){
			mNewsAdapter = new NewsScreenListAdapter(this);
	       }
		mListView.setVisibility(View.VISIBLE);
		mNewsAdapter.notifyDataSetChanged();
		mNewsAdapter.setDataSource(mNewsData);
		mListView.setAdapter(mNewsAdapter);
		dismissAllProgBars();
	}
	
	/**
	 * Created on the main thread at field initialisation, so handleMessage runs on the UI thread;
	 * isLoadingDismissed is checked again because a cancel can happen between posting and
	 * delivery.
	 */
	private final Handler mHandler = new Handler(){
		public void handleMessage(final Message msg){
				if(!isLoadingDismissed){
					switch(msg.what){
					case LATEST_NEWS:
						if(currentViewType == LATEST_NEWS)
							showLatestNews();	
						break;
					}
				}
		}
	};
	
	@Override
    protected void onDestroy (){
		// Calls the UiUtils analytics helpers and cancels the header's timer.
		super.onDestroy();
		UiUtils.startFlurry("NewsScreen Exited", this);
		UiUtils.stopFlurry(this);
		mHeader.cancelTimer();
    }
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		onDestroy();
	}
	
	@Override
	public void updateNetworkState(boolean isAvailable) {
		if(Utils.isFourthScreenAdEnabled()){
			if(isAvailable){
				initAd();
			}else if(mAdLayout.getVisibility() != View.VISIBLE){
				if(mAdLayout != null)
					mAdLayout.setVisibility(View.GONE);
				if(mAdContainer != null)
					mAdContainer.setVisibility(View.GONE);
			}
		}
		
	}
	
	
	/**
	 * Registers the ad views with the AdManager singleton only when fourth-screen ads are enabled;
	 * otherwise mAdManager stays null, which refreshAd checks.
	 */
	private void initAd() {
		if(Utils.isFourthScreenAdEnabled()){
			mAdManager = AdManager.getInstance();
			
			mAdManager.registerAdContainer(this, mAdLayout, mAdContainer, "YOUR_AD_UNIT_ID");
		}
	}
	
	private void registerNetworkBroadcast(){
		
		NetworkStateReceiver.getInstance(this).setNetworkListener(this);
	}
	
	@Override
    protected void onStart (){
		super.onStart();
			registerNetworkBroadcast();
    }
	
	@Override
    protected void onPause (){
		super.onPause();
    }
	
	@Override
	public void onCancel(DialogInterface dialog) {
		isLoadingDismissed = true;
		mBtnScroller.highlightButton(previousViewType);
		currentViewType = previousViewType;
		showErrorMessages(getString(R.string.data_loading_cancelled));
		
	}

	/**
	 * Runs on the UI thread since it is called from the download callback; the list is replaced by
	 * msg only when mNewsData is null or empty, and progress indicators are dismissed in every
	 * case.
	 */
	private void showErrorMessages(final String msg) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				if(mEmpty != null){
					switch(currentViewType){
					
					
						case LATEST_NEWS:
							// True exactly when mNewsData is non-null and non-empty, in which case
							// the existing list stays visible.
							if(mNewsData != null && (mNewsData == null || mNewsData.size() != 0)){

							}else{
								mListView.setAdapter(null);
								mListView.setVisibility(View.GONE);
								mEmpty.setText(msg);
							}
							break;
								
					}
				}
				
				dismissAllProgBars();

				
				
			}
		});
		
		
	}
	
	private void unsetEmptyView() {
		if(mEmpty != null){
			mEmpty.setText("");
		}
		
	}
	
	private void dismissAllProgBars(){
		UiUtils.dismissProgressBar();
		if(mHeader != null)
			mHeader.hideProgressBar();
	}
	
	private void refreshAd() {
		if(Utils.isFourthScreenAdEnabled() && mAdManager != null)
			mAdManager.refreshAd();
		
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case AppConfig.SCREEN_BACK_INTENT_CODE:
			if(resultCode != RESULT_OK)
				finish();
			break;
		}
	};
	
	
	/**
	 * Orders items newest first by parsing each pubDate with the pattern shown and comparing the
	 * second date to the first; for example, with itemOne on Tue and itemTwo on Mon,
	 * Mon.compareTo(Tue) is negative, so the Tue item sorts first.
	 */
	private final Comparator<CommonDataItem> SORT_ORDER_DESC = new Comparator<CommonDataItem>(){
		
		public int compare(CommonDataItem itemOne, CommonDataItem itemTwo) {

			// A new SimpleDateFormat is made per comparison because that class is not thread-safe.
			SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z");
			int dateCmp = -99;	
			try {
				Date startDate1 = formatter.parse(itemOne.getPubDate().trim());
				Date startDate2 = formatter.parse(itemTwo.getPubDate().trim());
				dateCmp = startDate2.compareTo(startDate1);
			} catch (ParseException e) {
				Log.i("ParseException", e.getMessage());
			} catch (java.text.ParseException e) {
				Log.i("ParseException", e.getMessage());
			}
			
			return dateCmp;
		}
		};
	
	/**
	 * Sorts the given list in place and returns the same list instance.
	 */
	public ArrayList<CommonDataItem> sortByDate(ArrayList<CommonDataItem> listToSort){
		Collections.sort(listToSort, SORT_ORDER_DESC);
		return listToSort;
	}
}
