/*
 * Immutable record of one bought subscription: name, price with currency, the purchase, start,
 * expiry and cancel dates, and a status description. All are texts set once by the constructor and
 * read through getters.
 */
package ptv.lib.subscription;

/**
 * A subscription the user has bought. Dates are display texts; the cancel date is "" while the
 * subscription has not been cancelled.
 */
public class PurchasedProductDetails {

    private final String mProductName;
    private final String mAppCurrencyCode;
    private final String mAppPrice;
    /**
     * Dates are stored as the texts given, not parsed, so their format is whatever the caller
     * supplies.
     */
    private final String mPurchaseDate;
    private final String mStartDate;
    private final String mExpiryDate;
    private final String mCancelDate;
    private final String mStatusDescription;

    public PurchasedProductDetails(String productName, String appCurrencyCode, String appPrice,
            String purchaseDate, String startDate, String expiryDate, String cancelDate,
            String statusDescription) {
        // Nothing is checked or defaulted; all eight parameters are Strings, so arguments passed
        // in the wrong order still compile and land in the wrong fields.
        mProductName = productName;
        mAppCurrencyCode = appCurrencyCode;
        mAppPrice = appPrice;
        mPurchaseDate = purchaseDate;
        mStartDate = startDate;
        mExpiryDate = expiryDate;
        mCancelDate = cancelDate;
        mStatusDescription = statusDescription;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getAppCurrencyCode() {
        return mAppCurrencyCode;
    }

    public String getAppPrice() {
        return mAppPrice;
    }

    public String getPurchaseDate() {
        return mPurchaseDate;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getExpiryDate() {
        return mExpiryDate;
    }

    public String getCancelDate() {
        return mCancelDate;
    }

    public String getStatusDescription() {
        return mStatusDescription;
    }
}
