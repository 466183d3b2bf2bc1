/*
 * Shows the subscription packages that can be bought and starts an in-app purchase for the one the
 * user taps. onCreate builds the views, shows a loading dialog and asks SubscriptionManager for
 * the product list. The AsyncHandler callback stores the list in mProductList and posts
 * DOWNLOAD_FINISHED to mHandler, which fills the ListView. A tap goes ahead only when the terms
 * checkbox is ticked: it stores the package id and posts message 10, which sets up the billing
 * service and requests the purchase. Failures end in an empty-list message, an error dialog, a
 * toast or finish(), and dismissProgressBars hides both progress indicators.
 */
package ptv.ncunited.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import ptv.billing.BillingService;
import ptv.billing.ResponseHandler;
import ptv.lib.network.Response;
import ptv.lib.subscription.AppProductDetails;
import ptv.lib.subscription.SubscriptionConstants;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.lib.subscription.SubscriptionManager;
import ptv.lib.subscription.SubscriptionUtils;
import ptv.lib.utils.AsyncHandler;
import ptv.lib.utils.StringUtil;
import ptv.ncunited.R;
import ptv.ncunited.ui.TermsAndConditions;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class ChoosePackage extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Posted by updateProductListUI one second after drawing, so the loading indicators stay up
     * briefly after the outcome is shown.
     */
    private static final int DISMISS_PROGRESS_BAR = 1501;

    /**
     * Plain Handler passed to the purchase observer, created again on every purchase attempt in
     * initBillingService.
     */
    private Handler mBillingHandler;

    private BillingService mBillingService;

    private BillingPurchaseObserver mBillingPurchaseObserver;

    private static final int DOWNLOAD_FINISHED = 1111;

    private static final int SHOW_ERROR_DIALOG = 1113;

    /**
     * Static view references are reassigned in initUIControls, so they point at the views of
     * whichever instance of this activity ran it last.
     */
    private static ListView productList = null;

    private static CheckBox mCheckBox = null;

    private List<AppProductDetails> mProductList = null;

    private static String whiteSpace = " ";

    /**
     * Bundle id of the tapped package, set in onItemClick and lowercased before the purchase
     * request; being static, it keeps its value across instances of this activity.
     */
    private static String mSelectedProductId = "";

    /**
     * Read by the SHOW_ERROR_DIALOG branch of mHandler, where "-99" chooses a dialog and any other
     * value a toast with the mapped message.
     */
    private static String errorCode = "";

    private Context mContext;

    private CommonHeader mHeader;

    private TextView mEmpty;

    /**
     * Set once a non-empty list has been drawn; after that the header refresh button does nothing.
     */
    private boolean isSuccessfullyLoaded = false;

    private TextView mTvTermsAndCondtions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // before setting content view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.subscription_choose_package);
        Utils.registerNavigationContext(this);
        // Kept so the anonymous handlers and runnables below can reach the activity as a Context.
        mContext = this;
        initUIControls();

        // Display the progressBar
        showProgressBar(false);
        // Display Product List
        getAppProductList();

    }

    private void initUIControls() {
        mHeader = (CommonHeader) findViewById(R.id.header_layout);
        mHeader.setHeaderClickListener(new HeaderListener() {
            @Override
            public void onHomeClick(View view) {

            }

            @Override
            public void onHeaderRefreshClick(View view) {
                // Reloads only while no list has been drawn, and uses the header spinner rather
                // than the full-screen dialog that onCreate shows.
                if (!isSuccessfullyLoaded) {
                    showProgressBar(true);
                    getAppProductList();
                }
            }
        });

        mEmpty = (TextView) findViewById(android.R.id.empty);
        productList = (ListView) findViewById(R.id.listview_choosePackage);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox_choosePackage);
        mTvTermsAndCondtions = (TextView) findViewById(R.id.termsAndconditionLink);
        mTvTermsAndCondtions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoosePackage.this.getApplicationContext(), TermsAndConditions.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts through runOnUiThread so callers on any thread can use it; true shows the header's
     * spinner, false the modal dialog from UiUtils with the loading text.
     */
    private void showProgressBar(final boolean isHeaderRefesh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isHeaderRefesh) {
                    if (mHeader != null) {
                        mHeader.showProgressBar();
                    }
                } else {
                    UiUtils.showProgressBar(mContext, mContext.getString(R.string.loading_please_wait));
                }
            }
        });
    }

    /**
     * Runs for each purchase attempt, so every attempt builds a new BillingService and registers a
     * new observer with ResponseHandler; setContext runs here, before mHandler calls
     * requestPurchase on the new service.
     */
    private void initBillingService() {
        mBillingHandler = new Handler();
        mBillingService = new BillingService();
        mBillingPurchaseObserver = new BillingPurchaseObserver(this, mBillingHandler);
        mBillingService.setContext(this);
        ResponseHandler.register(mBillingPurchaseObserver);
    }

    private void updateProductListUI() {

        // A non-empty list shows the terms link and checkbox and binds one row per product; a null
        // or empty list, with the ListView present, shows the unavailable message instead.
        if (mProductList != null && mProductList.size() > 0) {
            unsetEmptyView();
            mTvTermsAndCondtions.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.VISIBLE);
            productList.setAdapter(new ArrayAdapter<String>(mContext, R.layout.subscription_product_item,
                    R.id.txtView_List, getProductListString()));
            Log.v("Choose Package", " Sunscriptio package list drawn already");
            productList.setOnItemClickListener(this);
            isSuccessfullyLoaded = true;
        } else if (productList != null) {
            showErrorMessage();
        }
        // Runs on both paths, so the progress indicators are dismissed a second after either
        // outcome.
        mHandler.sendEmptyMessageDelayed(DISMISS_PROGRESS_BAR, 1000);
    }

    private void unsetEmptyView() {
        if (mEmpty != null) {
            mEmpty.setText("");
        }
    }

    private void showErrorMessage() {
        if (mEmpty != null) {
            // Goes through errorMessageHandler, so the text and visibility changes run on that
            // Handler's thread, the main thread, whichever thread calls this.
            errorMessageHandler.sendMessage(Message.obtain());

        }
    }

    private void dismissProgressBars() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.dismissProgressBar();
                if (mHeader != null) {
                    mHeader.hideProgressBar();
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's Looper and every branch runs on the UI thread.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DOWNLOAD_FINISHED) {

                updateProductListUI();

            } else if (msg.what == 10) {

                // A product was chosen: start the purchase
                if (!StringUtil.isEmpty(mSelectedProductId)) {

                    initBillingService();

                    // Lowercasing with a fixed locale gives the same id on every device, even
                    // where the default locale has special case rules, such as the Turkish dotted
                    // and dotless i.
                    mSelectedProductId = mSelectedProductId.toLowerCase(Locale.UK);

                    // A false return ends the screen: the indicators are hidden, the
                    // billing-not-supported dialog is shown on this activity, then finish() is
                    // called.
                    if (!mBillingService.requestPurchase(mSelectedProductId, null)) {

                        dismissProgressBars();
                        SubscriptionHelper.showErrorDialog(getString(R.string.billing_not_supported_title),
                                getString(R.string.billing_not_supported_message), ChoosePackage.this);
                        finish();
                    }

                }

            } else if (msg.what == SHOW_ERROR_DIALOG) {

                // "-99" keeps the screen open behind a generic failure dialog; any other code
                // shows the message Utils maps it to as a toast and closes the screen.
                if (errorCode.equalsIgnoreCase("-99")) {
                    SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),
                            getString(R.string.subscription_defult_error), ChoosePackage.this);
                } else {
                    Toast.makeText(mContext, Utils.getErrorMessage(mContext, errorCode), Toast.LENGTH_SHORT).show();
                    finish();
                }

            } else if (msg.what == DISMISS_PROGRESS_BAR) {
                dismissProgressBars();
            }
        }
    };

    /**
     * Acts the same for every posted message, whatever its what value: it replaces the list area
     * with the unavailable text and hides the checkbox and terms link, so nothing can be selected.
     */
    private Handler errorMessageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            mEmpty.setText(mContext.getString(R.string.productlist_not_available));
            mCheckBox.setVisibility(View.GONE);
            mTvTermsAndCondtions.setVisibility(View.GONE);
            dismissProgressBars();
        }
    };

    /**
     * Builds one "name currency price" string per product, e.g. "Gold GBP 4.99", reusing one
     * buffer that is cleared after each row; it returns null for a null or empty list, which
     * updateProductListUI avoids by checking first.
     */
    private String[] getProductListString() {

        StringBuffer buffer = new StringBuffer();
        String[] listOfProduct = null;

        if (mProductList != null && mProductList.size() > 0) {
            AppProductDetails mProduct;
            int len = mProductList.size();
            listOfProduct = new String[len];
            for (int i = 0; i < len; i++) {
                mProduct = mProductList.get(i);
                buffer.append(mProduct.getProductName());
                buffer.append(whiteSpace);
                buffer.append(mProduct.getAppCurrencyCode());
                buffer.append(whiteSpace);
                buffer.append(mProduct.getAppPrice());
                listOfProduct[i] = buffer.toString();
                buffer.setLength(0);
            }
            return listOfProduct;
        } else {
            return listOfProduct;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter_view, View view, int position, long id) {
        // The terms must be accepted on each tap: the box is cleared after a selection, so another
        // purchase needs it ticked again. position indexes mProductList directly because the
        // adapter holds one string per product in the same order.
        if (mCheckBox.isChecked()) {
            mSelectedProductId = mProductList.get(position).getSiteBundleUUID();
            mCheckBox.setChecked(false);
            mHandler.sendEmptyMessage(10);
        } else
            Toast.makeText(getApplicationContext(), getString(R.string.accept_t_n_a), Toast.LENGTH_SHORT).show();

    }

    private void getAppProductList() {
        AsyncHandler asyncHandlerObj = new AsyncHandler(this) {

            @Override
            public void handleMessage(int identifier, Response response) {
                // Statuses 1001, -99 and 1002 are handled alike: a list that is already loaded is
                // redrawn, otherwise the empty message and a generic failure dialog appear.
                if (response.getStatusCode() == 1001 || response.getStatusCode() == -99) {
                    if (mProductList != null && mProductList.size() > 0) {
                        updateProductListUI();
                    } else {
                        showErrorMessage();
                        SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),
                                getString(R.string.subscription_defult_error), ChoosePackage.this);
                    }
                    dismissProgressBars();
                } else if (response.getStatusCode() == 1002) {
                    if (mProductList != null && mProductList.size() > 0) {
                        updateProductListUI();
                    } else {
                        showErrorMessage();
                        SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),
                                getString(R.string.subscription_defult_error), ChoosePackage.this);
                    }
                    dismissProgressBars();
                } else if (SubscriptionUtils.isSuccessResponse(response)) {
                    List<AppProductDetails> tempResult = (List<AppProductDetails>) response.getData();
                    mProductList = tempResult;
                    if (mProductList != null && mProductList.size() > 0) {
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISHED);
                    }
                } else {

                    // Other failures report the message mapped from the status code, but only
                    // while nothing has been loaded, so a failed reload leaves a drawn list as it
                    // is.
                    if (mProductList == null || mProductList.size() <= 0) {
                        String errorCode = String.valueOf(response.getStatusCode());
                        SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),
                                Utils.getErrorMessage(mContext, errorCode), ChoosePackage.this);
                        dismissProgressBars();
                    }
                }
            }

        };

        String appVersion = Utils.getAppVersion(getApplicationContext());

        // The request carries the fixed app id string, the installed app version, the device id
        // from SubscriptionGlobal and the device type; the reply arrives in asyncHandlerObj above.
        SubscriptionManager tempSub = new SubscriptionManager(this, asyncHandlerObj,
                "com.example.sportsapp", appVersion, SubscriptionGlobal.subscriptionDevicID,
                SubscriptionConstants.DEVICE_TYPE);

        tempSub.getAppProductList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
