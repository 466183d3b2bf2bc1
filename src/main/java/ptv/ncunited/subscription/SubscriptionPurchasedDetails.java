/*
 * Fetches the logged-in user's purchased products and shows them either in a list or as a
 * no-purchase message. onCreate posts message 5 to its Handler after 375 ms, which starts the
 * SubscriptionManager request with the credentials held in SubscriptionGlobal. The AsyncHandler
 * callback stores the result in a static list and posts message 6 after another 375 ms, which
 * redraws the views. Any result other than success leaves the list null, so the no-purchase
 * message shows.
 */
package ptv.ncunited.subscription;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import ptv.lib.subscription.PurchasedProductDetails;
import ptv.lib.subscription.SubscriptionConstants;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.lib.subscription.SubscriptionManager;
import ptv.lib.utils.AsyncHandler;
import ptv.ncunited.R;
import ptv.ncunited.utils.Utils;

public class SubscriptionPurchasedDetails extends Activity {

	// All views declared here.
	private static List<PurchasedProductDetails> mPurchasedProductList = null;
	private ListView mProduct_ListView = null;
	private TextView mNoSubs = null;
	LinearLayout purchasedLayout = null;

	/**
	 * Message 5 starts the fetch and message 6 refreshes the views, both run on the thread that
	 * owns this Handler.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 5) {

				getPurchasedProductDetails();

			} else if (msg.what == 6) {

				updatePurchasedProductListUI();

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription_purchased_details);
		Utils.registerNavigationContext(this);

		// initializing controls.
		purchasedLayout = (LinearLayout) findViewById(R.id.purchasedLayout);
		mProduct_ListView = (ListView) findViewById(R.id.listview_purchased);
		mNoSubs = (TextView) findViewById(R.id.noPurchase_available);
		purchasedLayout = (LinearLayout) findViewById(R.id.purchasedLayout);

		// The request starts 375 ms after the layout is set, not directly inside onCreate.
		mHandler.sendEmptyMessageDelayed(5, 375);

	}

	/**
	 * Updating purchased product on the UI.
	 */
	private void updatePurchasedProductListUI() {

		purchasedLayout.setVisibility(View.VISIBLE);
		// Null covers every non-success result, and an empty list from a successful call shows the
		// same message.
		if (mPurchasedProductList == null || mPurchasedProductList.isEmpty()) {
			mNoSubs.setVisibility(View.VISIBLE);
			mProduct_ListView.setVisibility(View.GONE);

		} else {
			mProduct_ListView.setVisibility(View.VISIBLE);
			mNoSubs.setVisibility(View.GONE);
			mProduct_ListView.setAdapter(new SubsPurchasedAdapter(this,
					mPurchasedProductList));

		}
	}

	/**
	 * getting purchased product details.
	 */
	private void getPurchasedProductDetails() {

		
		AsyncHandler asyncHandlerObj = new AsyncHandler(this) {
			@SuppressWarnings("unchecked")
			public void handleMessage(int identifier, Object data) {

				List<PurchasedProductDetails> tempProductList = null;
				// The data is read as a HashMap holding a Result string; on success the product
				// list sits under the key UserData.
				HashMap temp = (HashMap) data;
				String result = (String) temp.get("Result");
				// Result -99 shows the default error dialog and sets the no-update text, error
				// only sets that text, and any other non-success value changes nothing on screen
				// before the list is cleared.
				if (result
						.equalsIgnoreCase("-99")) {
					// display message to user
					SubscriptionHelper.showErrorDialog(
							getString(R.string.responseFailed),
							getString(R.string.subscription_defult_error),
							SubscriptionPurchasedDetails.this);
					mNoSubs.setText(getString(R.string.subscriptionNoUpdate));
				} else if (result
						.equalsIgnoreCase("success")) {

					tempProductList = (List<PurchasedProductDetails>) temp
							.get("UserData");

				} else if (result
						.equalsIgnoreCase("error")) {

					mNoSubs.setText(getString(R.string.subscriptionNoUpdate));

				}

				// Assigned on every path, so any result except success replaces an earlier list
				// with null.
				mPurchasedProductList = tempProductList;
				mHandler.sendEmptyMessageDelayed(6, 375);

			}
		};

		final String appVersion = Utils.getAppVersion(getApplicationContext());

		SubscriptionManager tempSub = new SubscriptionManager(
				SubscriptionPurchasedDetails.this, asyncHandlerObj,
				"com.example.android.app", appVersion,
				SubscriptionGlobal.subscriptionDevicID,
				SubscriptionConstants.DEVICE_TYPE);
		// Uses the user name and password held in SubscriptionGlobal, which SubscriptionLogin
		// fills after a successful login.
		tempSub.getPurchasedProductList(SubscriptionGlobal.userName,
				SubscriptionGlobal.passWord);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
