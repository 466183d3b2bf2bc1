/*
 * Runs one HTTP request through download and posts its Response to the handler, either on this
 * thread through run or from DownloadTask's pool. download builds the connection, sets the content
 * type and headers, writes a form-encoded body for POST, reads the body through HttpResponse and
 * closes the connection on every path. Any exception becomes ERROR_NETWORK_UNAVAILABLE with null
 * data.
 */
package ptv.lib.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import ptv.lib.interfaces.IHttpConnection;
import ptv.lib.utils.AsyncHandler;

/**
 * Makes one request on its own thread and hands the Response to the handler.
 */
class DownloadThread extends Thread {

    private final AsyncHandler mHandler;
    private final int mResId;
    private final String mUrl;
    private final String mMethod;
    private final Hashtable mHttpData;

    DownloadThread(AsyncHandler handler, int resId, String url, String method, Hashtable httpData) {
        mHandler = handler;
        mResId = resId;
        mUrl = url;
        mMethod = method;
        mHttpData = httpData;
    }

    @Override
    public void run() {
        mHandler.sendMessage(mResId, download(mUrl, mMethod, mHttpData));
    }

    /**
     * Makes the request through the connection class NetworkManager is given, or
     * DefaultHttpConnection. The headers come from httpData under KEY_HEADERS; a POST sends
     * KEY_PARAMS form-encoded.
     *
     * @return the status code with the body's bytes (null on an error status), or
     *         ERROR_NETWORK_UNAVAILABLE when the request could not be made
     */
    static Response download(String url, String method, Hashtable httpData) {
        IHttpConnection conn = null;
        try {
            // The class must implement IHttpConnection and have a public no-argument constructor;
            // otherwise newInstance or the cast throws and the request is answered as a failure.
            Class connectionClass = NetworkManager.getInstance().getConnectionClassPath();
            conn = connectionClass == null ? new DefaultHttpConnection()
                    : (IHttpConnection) connectionClass.newInstance();
            conn.open(url, method);
            // httpData holds the header and param maps under NetworkConstants keys; null httpData
            // or a missing key means none.
            Map headers = httpData == null ? null : (Map) httpData.get(NetworkConstants.KEY_HEADERS);
            Map params = httpData == null ? null : (Map) httpData.get(NetworkConstants.KEY_PARAMS);
            // Set before the caller's headers, so a Content-Type in headers replaces this default.
            if ("POST".equals(method)) {
                conn.setRequestProperty(NetworkConstants.HTTP_HEADER_CONTENT_TYPE,
                        NetworkConstants.HTTP_HEADER_CONTENT_TYPE_DEFAULT_VALUE);
            }
            if (headers != null) {
                for (Object key : headers.keySet()) {
                    conn.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
                }
            }
            // Only POST writes a body; with null params the body is empty.
            if ("POST".equals(method)) {
                conn.write(formEncode(params).getBytes(NetworkConstants.ENCODING_UTF_8));
            }
            HttpResponse response = new HttpResponse(conn);
            byte[] body = null;
            // The body is read only on success with a stream; otherwise the Response has the code
            // and null data.
            if (response.wasSuccessful() && response.getStream() != null) {
                body = readAll(response.getStream());
            }
            return new Response(response.getCode(), body);
        } catch (Exception e) {
            Log.i("FCT", "Download failed: " + url + " " + e);
            return new Response(NetworkConstants.ERROR_NETWORK_UNAVAILABLE, null);
        } finally {
            // Runs after the return value is built and after an exception alike, so no connection
            // stays open.
            if (conn != null) {
                conn.close();
            }
        }
    }

    private static String formEncode(Map params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            // Keys go out in the map's own order, e.g. {q=a b, n=2} becomes q=a+b&n=2, with & only
            // between pairs.
            for (Object key : params.keySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(String.valueOf(key), NetworkConstants.ENCODING_UTF_8))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)),
                                NetworkConstants.ENCODING_UTF_8));
            }
        }
        return body.toString();
    }

    /**
     * Reads 4096-byte chunks until the end of the stream, then closes it; a failed read throws
     * into download's catch.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
