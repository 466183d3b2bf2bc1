/*
 * Immutable description of one subscription package: its store product id, name, currency code and
 * price, all kept as the texts given and read through getters.
 */
package ptv.lib.subscription;

/**
 * A subscription package on offer.
 */
public class AppProductDetails {

    private final String mSiteBundleUUID;
    private final String mProductName;
    private final String mAppCurrencyCode;
    /**
     * The price is text, not a number, and goes with the currency code.
     */
    private final String mAppPrice;

    /**
     * @param siteBundleUUID the product id the store sells the package under
     */
    public AppProductDetails(String siteBundleUUID, String productName, String appCurrencyCode,
            String appPrice) {
        // No argument is checked; nulls are stored as given.
        mSiteBundleUUID = siteBundleUUID;
        mProductName = productName;
        mAppCurrencyCode = appCurrencyCode;
        mAppPrice = appPrice;
    }

    public String getSiteBundleUUID() {
        return mSiteBundleUUID;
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
}
