package ptv.lib.network;

/**
 * The answer to a request: a status code and its data (the body's bytes on success, null on
 * NetworkConstants.ERROR_NETWORK_UNAVAILABLE or DATA_NOT_AVAILABLE).
 */
public class Response {

    private final int mStatusCode;
    private final Object mData;

    public Response(int statusCode, Object data) {
        mStatusCode = statusCode;
        mData = data;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public Object getData() {
        return mData;
    }
}
