/*
 * Wraps one HttpURLConnection per request. open must run first, because every other method except
 * close uses the connection it creates. Headers and the body are set before the response is read,
 * and close disconnects.
 */
package ptv.lib.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ptv.lib.interfaces.IHttpConnection;

/**
 * The connection used when NetworkManager is given no connection class: HttpURLConnection.
 */
public class DefaultHttpConnection implements IHttpConnection {

    /**
     * Applies to connecting and to reading alike, so a stalled server fails the request after 30
     * seconds in either step.
     */
    private static final int TIMEOUT_MS = 30000;

    private HttpURLConnection mConnection;

    @Override
    public void open(String url, String method) throws IOException {
        mConnection = (HttpURLConnection) new URL(url).openConnection();
        mConnection.setRequestMethod(method);
        mConnection.setConnectTimeout(TIMEOUT_MS);
        mConnection.setReadTimeout(TIMEOUT_MS);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        mConnection.setRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return mConnection.getRequestProperty(key);
    }

    @Override
    public void write(byte[] body) throws IOException {
        // Output must be turned on before getOutputStream; closing the stream ends the body before
        // the response is read.
        mConnection.setDoOutput(true);
        OutputStream out = mConnection.getOutputStream();
        out.write(body);
        out.close();
    }

    @Override
    public int getResponseCode() throws IOException {
        return mConnection.getResponseCode();
    }

    @Override
    public String getHeaderField(String key) {
        return mConnection.getHeaderField(key);
    }

    @Override
    public InputStream openInputStream() throws IOException {
        // An error status has its body on the error stream, which may be null.
        return mConnection.getResponseCode() >= 400 ? mConnection.getErrorStream()
                : mConnection.getInputStream();
    }

    @Override
    public void close() {
        // Skips disconnect when open never created a connection, e.g. when new URL threw.
        if (mConnection != null) {
            mConnection.disconnect();
        }
    }
}
