package ptv.lib.interfaces;

import java.io.IOException;
import java.io.InputStream;

/**
 * One HTTP request and its response. The class behind it is created by the download with its
 * public no-argument constructor.
 */
public interface IHttpConnection {

    /**
     * Prepares a request to the url with the method ("GET" or "POST").
     */
    void open(String url, String method) throws IOException;

    void setRequestProperty(String key, String value) throws IOException;

    String getRequestProperty(String key) throws IOException;

    /**
     * Sends the body of the request.
     */
    void write(byte[] body) throws IOException;

    int getResponseCode() throws IOException;

    /**
     * The value of the response header named key, or null when the response has none.
     */
    String getHeaderField(String key) throws IOException;

    InputStream openInputStream() throws IOException;

    void close();
}
