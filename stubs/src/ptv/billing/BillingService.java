/*
 * Stand-in for the store's in-app billing service (ptv.billing.BillingService); the store can't
 * be had. A purchase request is taken and answered unpaid (RESULT_USER_CANCELED); nothing here
 * ever reports a purchase. Only the members the app calls.
 */
package ptv.billing;

import android.content.Context;
import android.util.Log;

import ptv.billing.BillingConstants.ResponseCode;

public class BillingService {

    private Context mContext;

    /** A purchase request. */
    public class RequestPurchase {

        public final String mProductId;

        RequestPurchase(String productId) {
            mProductId = productId;
        }
    }

    /** A request to restore the user's purchases; the app never makes one. */
    public class RestoreTransactions {
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Takes the request and answers it unpaid through ResponseHandler.
     *
     * @return false when no context was set, so the store can't be reached
     */
    public boolean requestPurchase(String productId, String developerPayload) {
        if (mContext == null) {
            return false;
        }
        Log.i("FCT", "Billing stand-in: purchase of " + productId + " not paid");
        ResponseHandler.requestPurchaseResponse(new RequestPurchase(productId),
                ResponseCode.RESULT_USER_CANCELED);
        return true;
    }
}
