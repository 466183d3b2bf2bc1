/*
 * Stand-in for the store's in-app billing constants (ptv.billing.BillingConstants); the store's
 * billing service can't be had. Only the values the app and the stand-ins use.
 */
package ptv.billing;

public class BillingConstants {

    /** The store's answer to a request. */
    public enum ResponseCode {
        /** The store took the request. */
        RESULT_OK,
        /** The purchase was not paid. */
        RESULT_USER_CANCELED
    }

    /** The state of a purchase. */
    public enum PurchaseState {
        /** Paid for. */
        PURCHASED
    }
}
