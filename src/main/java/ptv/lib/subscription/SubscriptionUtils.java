package ptv.lib.subscription;

import ptv.lib.network.Response;

/**
 * Helpers for reading the subscription service's answers.
 */
public final class SubscriptionUtils {

    /**
     * @return true when the service carried out the request; its data is then what the request
     *         asked for
     */
    public static boolean isSuccessResponse(Response response) {
        return response != null && response.getStatusCode() == SubscriptionConstants.STATUS_SUCCESS;
    }

    /**
     * Holds static helpers only and is never instantiated.
     */
    private SubscriptionUtils() {
    }
}
