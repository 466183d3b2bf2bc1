/*
 * Stand-in for the store's in-app billing response dispatcher (ptv.billing.ResponseHandler); the
 * store's billing service can't be had. It hands the store's answers to the registered observer.
 * A purchase is reported PURCHASED only through reportPurchased, which a test calls itself.
 */
package ptv.billing;

import ptv.billing.BillingConstants.PurchaseState;
import ptv.billing.BillingConstants.ResponseCode;

public class ResponseHandler {

    /** The observer that gets the answers; the last one registered. */
    private static PurchaseObserver sObserver;

    public static synchronized void register(PurchaseObserver observer) {
        sObserver = observer;
    }

    /** Hands the answer to a purchase request to the observer. */
    static synchronized void requestPurchaseResponse(final BillingService.RequestPurchase request,
            final ResponseCode responseCode) {
        final PurchaseObserver observer = sObserver;
        if (observer != null) {
            observer.post(new Runnable() {
                @Override
                public void run() {
                    observer.onRequestPurchaseResponse(request, responseCode);
                }
            });
        }
    }

    /**
     * For tests only, the one way a purchase completes here: reports itemId PURCHASED to the
     * registered observer, on its handler's thread.
     *
     * @return false when no observer is registered
     */
    public static synchronized boolean reportPurchased(final String itemId, final String signedData,
            final String signature) {
        final PurchaseObserver observer = sObserver;
        if (observer == null) {
            return false;
        }
        observer.post(new Runnable() {
            @Override
            public void run() {
                observer.onPurchaseStateChange(PurchaseState.PURCHASED, itemId, signedData,
                        signature);
            }
        });
        return true;
    }
}
