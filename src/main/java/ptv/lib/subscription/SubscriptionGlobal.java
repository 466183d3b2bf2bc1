package ptv.lib.subscription;

/**
 * The subscription session of this run of the app. Every launch starts logged out and not
 * subscribed.
 */
public final class SubscriptionGlobal {

    /** The e-mail address the user logged in or signed up with; "" before that. */
    public static String userName = "";

    /** The password of the session; "" when logged out. */
    public static String passWord = "";

    /** True once a login, sign-up or e-mail change has succeeded. */
    public static boolean isUserHasLogged = false;

    /** 0 when the last subscription check answered subscribed, 1 otherwise. */
    public static int isHavingSubscription = 1;

    /** The subscription status text shown on the account page; "" before the first check. */
    public static String subscriptionExpDate = "";

    /** The device id sent with subscription requests. */
    public static String subscriptionDevicID = "";

    /** The app version sent when a purchase is registered. */
    public static String appVer = "";

    /** The device type sent when a purchase is registered. */
    public static String subsDeviceType = SubscriptionConstants.DEVICE_TYPE;

    /**
     * Holds static fields only and is never instantiated.
     */
    private SubscriptionGlobal() {
    }
}
