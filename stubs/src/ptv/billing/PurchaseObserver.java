/*
 * Stand-in for the store's in-app billing observer (ptv.billing.PurchaseObserver); the store's
 * billing service can't be had. The app's observer extends it; ResponseHandler calls it on the
 * handler's thread. Only the members the app uses.
 */
package ptv.billing;

import android.app.Activity;
import android.os.Handler;

import ptv.billing.BillingConstants.PurchaseState;
import ptv.billing.BillingConstants.ResponseCode;

public abstract class PurchaseObserver {

    private final Handler mHandler;

    /**
     * @param handler the handler whose thread gets the calls
     */
    public PurchaseObserver(Activity activity, Handler handler) {
        mHandler = handler;
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
            String signedData, String signature);

    public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            ResponseCode responseCode);

    public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            ResponseCode responseCode);

    /** Runs r on the handler's thread. */
    void post(Runnable r) {
        mHandler.post(r);
    }
}
