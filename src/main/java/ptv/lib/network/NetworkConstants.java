/*
 * Collects the header names, content-type values, charset name, map keys, message strings and
 * integer codes shared by the network classes; it holds only constants and cannot be instantiated.
 */
package ptv.lib.network;

public final class NetworkConstants {

    public static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HTTP_HEADER_CONTENT_LENGTH = "Content-Length";
    public static final String HTTP_HEADER_ACCEPT = "Accept";
    public static final String HTTP_HEADER_CONTENT_TYPE_VALUE_JSON = "application/json";
    public static final String HTTP_HEADER_CONTENT_TYPE_DEFAULT_VALUE = "application/x-www-form-urlencoded";
    /**
     * Charset name passed to the String constructor in HttpResponse.parseBody, which is why an
     * unsupported-encoding error there is rethrown as an IOException.
     */
    public static final String ENCODING_UTF_8 = "UTF-8";
    /**
     * These two codes sit at 1001 and 1002, apart from the block of codes further down, which run
     * from 1 to 15.
     */
    public static final int ERROR_NETWORK_UNAVAILABLE = 1001;
    public static final int DATA_NOT_AVAILABLE = 1002;
    public static final String KEY_PARAMS = "params";
    public static final String KEY_HEADERS = "headers";
    public static final String JSON_START = "{";
    public static final String JSON_END = "}";
    public static final String STR_URL_MUST_NOT_NULL = "URL must not be null/empty.";
    public static final String STR_CLASS_NAME_MUST_NOT_NULL = "Class name must not be null/empty.";
    /**
     * The integer codes from here to the end take each value from 1 to 15 exactly once, so every
     * code in that block is distinct.
     */
    public final static int NO_ERROR_CODE = 14;
    public final static int MSG_NO_NETWORK_CODE = 15;
    public static final String STR_RETRY_AFTER = "Retry-After";
    public static final int STR_INVALID_QUERY_CODE = 3;
    public static final String STR_HTTP_ERROR_CODE = "HTTP ERROR CODE: ";
    public static final int MSG_APPLICATION_ERROR_CODE = 1;
    public static final int STR_RESPONSE_NOT_NULL_CODE = 2;
    public static final int STR_AUTHENTICATION_FAILED_CODE = 10;
    public static final int STR_RETRY_AFTER_CODE = 4;
    public static final int STR_RETRY_AFTER_2_CODE = 5;
    public static final int STR_SECS_CODE = 6;
    public static final int STR_ERROR_CODE = 7;
    public static final int STR_PLEASE_TRY_LATER_CODE = 8;
    public static final int STR_ERROR_DOWNLOADING_CODE = 9;
    public static final int STR_ERROR_OCCURRED_CODE = 11;
    public static final int STR_HTTP_ERROR_CODE_CODE = 12;
    public static final int STR_TRY_AGAIN_CODE = 13;

    private NetworkConstants() {
    }
}
