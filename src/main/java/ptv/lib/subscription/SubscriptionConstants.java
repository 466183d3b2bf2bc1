package ptv.lib.subscription;

/**
 * Values shared by the subscription service's callers.
 */
public final class SubscriptionConstants {

    /** The device type sent with every subscription request. */
    public static final String DEVICE_TYPE = "Android";

    /** The status of a request the service carried out. */
    public static final int STATUS_SUCCESS = 200;

    /**
     * Holds constants only and is never instantiated.
     */
    private SubscriptionConstants() {
    }
}
