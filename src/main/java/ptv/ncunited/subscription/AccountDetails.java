/*
 * Shows the logged-in user's email and subscription status, both held in SubscriptionGlobal
 * statics, and offers renew, manage, purchased-items, FAQ and logout actions. On create and on
 * each UPDATE_EXPIRE_DETAILS broadcast, updateUI shows a spinner, fills the text fields from the
 * globals and calls checkSubscription. Its asynchronous result updates the globals and posts
 * UPDATE_STATUS to mHandler, which calls disableRenewButton. That method either hides renew for a
 * subscriber or asks for the purchased-product list, whose result posts PURCHASED_PRODUCT_LIST to
 * label renew, reveal logout and FAQ and hide the spinners. Logout clears the globals and
 * broadcasts SUBSCRIPTION_LOGOUT before opening SubscriptionMain.
 */
package ptv.ncunited.subscription;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import ptv.lib.network.Response;
import ptv.lib.subscription.PurchasedProductDetails;
import ptv.lib.subscription.SubscriptionConstants;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.lib.subscription.SubscriptionManager;
import ptv.lib.subscription.SubscriptionUtils;
import ptv.lib.utils.AsyncHandler;
import ptv.ncunited.R;
import ptv.ncunited.ui.FAQ;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.utils.AppConstants;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class AccountDetails extends Activity 
{

	/**
	 * mHandler message sent once the purchased-product lookup has finished.
	 */
	private int PURCHASED_PRODUCT_LIST = 2;
	private CommonHeader mHeader;
	private Context mContext;
	/**
	 * mHandler message sent once checkSubscription has stored its result in SubscriptionGlobal.
	 */
	private final int UPDATE_STATUS = 1;
	private Button mBtnRenew, mBtnLogOut, mBtnFAQs, mBtnManage,
			mBtnPurchasedInformation;
	private TextView mTxtEmail, mTxtStatus;
	private boolean mShowActivity = true;
	/**
	 * Set by checkSubscription, then overwritten by getPurchasedProductDetails when that runs:
	 * true when the purchased list is empty or missing, false when it has entries; it picks the
	 * renew button's label.
	 */
	private boolean isUserASubscriber = false;
	/**
	 * Failed purchased-product requests in a row; reset to 0 only when a PURCHASED_PRODUCT_LIST
	 * message is handled.
	 */
	private int fallbackCount = 0;

	private OnClickListener renewClicked = new OnClickListener() {
		@Override
		public void onClick(View v) 
		{

			Intent intentPackage = new Intent(getApplicationContext(),
					ChoosePackage.class);
			startActivity(intentPackage);
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subscription_expire);

		Intent intent = getIntent();

		if (intent != null) 
		{
			int activityID = intent.getIntExtra(
					"ACTIVITY_ID", -1);
			if (activityID == AppConstants.ACTIVITY_SUBLOGIN) 
			{
				// Clearing navigation stack
				Utils.clearNavigationContext(2);
			}
			mShowActivity = intent.getBooleanExtra("show_account_details", true);

		}
		Utils.registerNavigationContext(this);
		mContext = this;
		initUIControls();
		// Registered on every create and unregistered in onDestroy, so the two calls must stay
		// paired.
		registerReceiver(mUpdateReceiver, filter);
		updateUI();
	}

	private void initUIControls() 
	{
		mBtnRenew = (Button) findViewById(R.id.renew_button);
		mBtnLogOut = (Button) findViewById(R.id.logout_button);
		mBtnFAQs = (Button) findViewById(R.id.faq_button);
		mBtnManage = (Button) findViewById(R.id.manageAccount_Button);
		mBtnPurchasedInformation = (Button) findViewById(R.id.purchased_Button);

		mTxtStatus = (TextView) findViewById(R.id.exp_date_val);
		mTxtEmail = (TextView) findViewById(R.id.email_value);

		mBtnPurchasedInformation.setOnClickListener(purchasedProductsClicked);
		mBtnRenew.setOnClickListener(renewClicked);
		mBtnLogOut.setOnClickListener(logoutClicked);
		mBtnFAQs.setOnClickListener(faqsClicked);
		mBtnManage.setOnClickListener(manageAccountClicked);

		mHeader = (CommonHeader) findViewById(R.id.header_layout);
		mHeader.setHeaderClickListener(new HeaderListener() 
		{

			@Override
			public void onHomeClick(View view) 
			{

			}

			@Override
			public void onHeaderRefreshClick(View view) 
			{
				
				// Refresh re-runs only the server check; the header spinner is hidden by
				// hideProgressBar once a result is handled.
				mHeader.showProgressBar();
				AccountDetails.this.checkSubscription();
			}
		});
	}

	private OnClickListener logoutClicked = new OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			// resetGlobalValues clears the password, expiry text and login flag but keeps
			// userName.
			resetGlobalValues();
			Toast.makeText(getApplicationContext(),
					getString(R.string.successfully_loggedout),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setAction("SUBSCRIPTION_LOGOUT");
			sendBroadcast(intent);

			Intent newintent = new Intent(AccountDetails.this, SubscriptionMain.class);
			if (newintent != null) 
			{
				startActivity(newintent);
				finish();
			}
		}
	};

	private OnClickListener faqsClicked = new OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(), FAQ.class);
			intent.putExtra("ACTIVITY_ID", AppConstants.ACTIVITY_SUBEXPIRE);
			startActivity(intent);
		}
	};

	private OnClickListener manageAccountClicked = new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{

			Intent nextScreen = new Intent(getApplicationContext(),
					UpdateAccount.class);
			startActivity(nextScreen);
		}
	};

	private OnClickListener  purchasedProductsClicked = new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{

			Intent nextScreen = new Intent(getApplicationContext(),
					SubscriptionPurchasedDetails.class);
			startActivity(nextScreen);
			// Unlike the other buttons, this one also closes the account screen.
			AccountDetails.this.finish();
		}
	};
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(mUpdateReceiver);
		dismissProgressBar();
	}

	/**
	 * Same action that BillingPurchaseObserver broadcasts after a purchase is registered, so a new
	 * purchase refreshes this screen.
	 */
	final IntentFilter filter = new IntentFilter("android.intent.UPDATE_EXPIRE_DETAILS");
	private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			updateUI();
		}

	};

	private void updateUI() 
	{
		// The spinner stays up until a response path calls hideProgressBar or mHandler dismisses
		// it.
		UiUtils.showProgressBar(mContext, getString(R.string.loading_please_wait));
		checkSubscription();
		// The text fields show the globals as they stand before the asynchronous check returns;
		// the status text is replaced when UPDATE_STATUS is handled.
		if (SubscriptionGlobal.userName.length() > 0) 
		{			
			mTxtEmail.setText(SubscriptionGlobal.userName);
		} 
		else 
		{			
			mTxtEmail.setText(getString(R.string.subscription_expire_email_value));
		}
		if (SubscriptionGlobal.subscriptionExpDate.length() > 0) 
		{ 
			mTxtStatus.setText(SubscriptionGlobal.subscriptionExpDate);
		} 
		else 
		{
			
				mTxtStatus.setText(getString(R.string.subscription_expire_date_value));
		}
	}

	/**
	 * isHavingSubscription uses 0 for an active subscription and 1 for none, matching how the
	 * check's result handling sets it.
	 */
	private void resetGlobalValues() {

		SubscriptionGlobal.isUserHasLogged = false;
		SubscriptionGlobal.passWord = "";
		SubscriptionGlobal.subscriptionExpDate = "";
		SubscriptionGlobal.isHavingSubscription = 1;
	}

	/**
	 * Method to check subscription
	 */
	private void checkSubscription() {

		AsyncHandler asyncHandlerObj = new AsyncHandler(this) {
			@Override
			public void handleMessage(int identifier, Response response) {

				// Status codes 1001 and 1002 are handled the same way; mHandler isn't messaged, so
				// the renew, logout and FAQ buttons stay as they were.
				if (response.getStatusCode() == 1001) 
				{
					SubscriptionGlobal.subscriptionExpDate = getString(R.string.subscriptionNoUpdate);
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),
							getString(R.string.subscription_defult_error),
							AccountDetails.this);
					hideProgressBar();
					
				} 
				else if (response.getStatusCode() == 1002) 
				{
					SubscriptionGlobal.subscriptionExpDate = getString(R.string.subscriptionNoUpdate);
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),
							getString(R.string.subscription_defult_error),
							AccountDetails.this);
					hideProgressBar();

				} else {
					if (SubscriptionUtils.isSuccessResponse(response)) {
						// String.valueOf turns null data into "null", which falls to the last
						// else.
						String strData = String.valueOf(response.getData());

						/**
						 * Prepare subscription status based on response
						 */
						if (strData
								.equalsIgnoreCase("success")) 
						{
							SubscriptionGlobal.isHavingSubscription = 0;
							SubscriptionGlobal.subscriptionExpDate = getString(R.string.subscription_status_val);
							isUserASubscriber = true;
						} 
						else if (strData
								.equalsIgnoreCase("refused")) 
						{
							SubscriptionGlobal.isHavingSubscription = 1;
							SubscriptionGlobal.subscriptionExpDate = getString(R.string.subscription_expire_date_value);
							isUserASubscriber = false;
						}
						else if (strData
								.equalsIgnoreCase("geoblocked")) 
						{
							SubscriptionGlobal.isHavingSubscription = 1;
							// The raw response text itself becomes the status text.
							SubscriptionGlobal.subscriptionExpDate = strData;
							isUserASubscriber = false;
						}
						else {
							SubscriptionGlobal.subscriptionExpDate = getString(R.string.subscription_expire_date_value);
							isUserASubscriber = false;
						}
						// UI updates go through mHandler, which is created along with the activity
						// on the main thread.
						mHandler.sendEmptyMessage(UPDATE_STATUS);
					} else {
						String errorCode = String.valueOf(response
								.getStatusCode());
						SubscriptionHelper.showErrorDialog(
								getString(R.string.responseFailed),
								Utils.getErrorMessage(AccountDetails.this,
										errorCode), AccountDetails.this);
						hideProgressBar();
					}

				}
			}
		};

		/**
		 * Calling Subcription Manager
		 */
		String appVersion = Utils.getAppVersion(getApplicationContext());
		SubscriptionManager tempSub = new SubscriptionManager(this, asyncHandlerObj, "com.example.android.club", appVersion,SubscriptionGlobal.subscriptionDevicID,SubscriptionConstants.DEVICE_TYPE);
		tempSub.checkSubscription(SubscriptionGlobal.userName,
				SubscriptionGlobal.passWord);
	}

	private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == UPDATE_STATUS) 
			{
				if (SubscriptionGlobal.isHavingSubscription == 0) 
				{
					mTxtStatus.setText(SubscriptionGlobal.subscriptionExpDate);
					disableRenewButton();
				} else 
				{
					mTxtStatus.setText(SubscriptionGlobal.subscriptionExpDate);
					disableRenewButton();
				}
			}
			 else if(msg.what == PURCHASED_PRODUCT_LIST)
			{
				
				// Reached after getPurchasedProductDetails: true here means the purchased list was
				// empty or missing, so the button offers to subscribe; otherwise it offers
				// renewal.
				if(isUserASubscriber){
					mBtnRenew.setVisibility(View.VISIBLE);
					mBtnRenew.setText(R.string.subscribe_button);
				}
				else{
					mBtnRenew.setVisibility(View.VISIBLE);
					mBtnRenew.setText(R.string.subscription_expire_renew);
				}
				
				
				showLogoutAndFAQ();
				hideProgressBar();
				fallbackCount = 0;
			}
				
			else {
				if (mHeader != null) {
					mHeader.hideProgressBar();
				}
				UiUtils.dismissProgressBar();
			}
		};
	};

	/**
	 * Method to show Log Out and FAQ buttons
	 */
	protected void showLogoutAndFAQ() {
		mBtnFAQs.setVisibility(View.VISIBLE);
		mBtnLogOut.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the renew button for subscribers, otherwise loads the purchased products
	 */
	protected void disableRenewButton() 
	{
		// A subscriber ends here with renew hidden; otherwise the purchased-product lookup decides
		// how renew is shown via PURCHASED_PRODUCT_LIST.
		if (isUserASubscriber) 
		{
			mBtnRenew.setVisibility(View.GONE);
			mBtnRenew.setClickable(false);
			hideProgressBar();
			showLogoutAndFAQ();
		} 
		else
		{

			UiUtils.showProgressBar(this, getString(R.string.loading_please_wait));
			getPurchasedProductDetails();

		}


	}

	private void hideProgressBar() {
		UiUtils.dismissProgressBar();
		if (mHeader != null) {
			mHeader.hideProgressBar();
		}

	}
	
	/**
	 * Method to get registered product details
	 */
	private void getPurchasedProductDetails()
	{
		AsyncHandler asyncHandlerObj = new AsyncHandler(this) 
		{

			@Override
			public void handleMessage(int identifier, Response response) 
			{
				List<PurchasedProductDetails> tempProductList = null;
				// Codes 1001 and 1002 leave tempProductList null, so isUserASubscriber becomes
				// true below.
				if (response.getStatusCode() == 1001) 
				{
					
				} 
				else if (response.getStatusCode() == 1002) 
				{
					
				} 
				else 
				{
					if (SubscriptionUtils.isSuccessResponse(response)) {
						tempProductList = (List<PurchasedProductDetails>) response.getData();						
					} 
					else
					{
						// Up to three requests in all: starting from fallbackCount 0, the first
						// and second failures (counts 1 and 2) retry, and the third (count 3)
						// falls through with a null list.
						fallbackCount++;
						if(fallbackCount < 3)
						{
							getPurchasedProductDetails();
							return;
						}
						
					}
					
				}
				if(tempProductList != null &&  tempProductList.size() != 0)
				{
					
					isUserASubscriber = false;

					
				}
				else
				{
					isUserASubscriber = true;
				}
				mHandler.sendEmptyMessage(PURCHASED_PRODUCT_LIST);
			}
		};
		String appVersion = Utils.getAppVersion(getApplicationContext());
		SubscriptionManager tempSub = new SubscriptionManager(this, asyncHandlerObj, "com.example.android.club", appVersion,SubscriptionGlobal.subscriptionDevicID,SubscriptionConstants.DEVICE_TYPE);
		tempSub.getPurchasedProductList(SubscriptionGlobal.userName,SubscriptionGlobal.passWord);
	
	}
	
	/**
	 * Method to dismiss progress bars on the UI thread
	 */
	private void dismissProgressBar()
	{
		// Posted to the UI thread so the progress dialog and header spinner are touched there.
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				UiUtils.dismissProgressBar();
				if (mHeader != null) {
					mHeader.hideProgressBar();
				}
			}
		});
	}

	/**
	 * Method for dismiss progress bar
	 */
	private void dismissProgressBars()
	{
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				UiUtils.dismissProgressBar();
				if (mHeader != null) 
					mHeader.hideProgressBar();
			}
		});
	}
}
