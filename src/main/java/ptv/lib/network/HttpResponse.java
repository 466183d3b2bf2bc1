/*
 * Wraps a finished HTTP exchange from an IHttpConnection: the constructor reads the status code
 * and opens the response stream right away, and the body can later be drained into a cached UTF-8
 * string. Header lookups go back to the connection itself, so the connection has to stay usable
 * while the response is in use.
 */
package ptv.lib.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import ptv.lib.interfaces.IHttpConnection;

/**
 * This class stores the http response details
 */
public final class HttpResponse {

    private final IHttpConnection conn;
    private final int code;
    private final InputStream stream;
    private String body;

    HttpResponse(IHttpConnection conn) throws IOException {
        this.conn = conn;
        this.code = conn.getResponseCode();
        this.stream = conn.openInputStream();
    }

    /**
     * Counts 2xx and 3xx codes as success: 200 and 302 pass, but 199 and 404 do not.
     */
    public boolean wasSuccessful() {
        return this.code >= 200 && this.code < 400;
    }

    /**
     * Return the content of the body as a string
     * <pre>
     * Encoding is UTF-8
     * </pre>
     * @return the body content, read once and cached
     */
    public String getBodyContent() throws IOException {
        String s;
        // The first call consumes the stream and later calls reuse the cached string, so after
        // that getStream returns a stream that has already been read.
        if (this.body == null) {
            s = this.parseBody(this.stream);
            this.body = s;
        } else {
            s = this.body;
        }
        return s;
    }

    public InputStream getStream() {
        return this.stream;
    }

    public int getCode() {
        return this.code;
    }

    public String getResponseField(String key) throws IOException {
        return this.conn.getHeaderField(key);
    }

    private String parseBody(InputStream iStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        while (true) {
            int n = iStream.read(buffer);
            if (n <= 0) {
                break;
            }
            out.write(buffer, 0, n);
        }
        try {
            return new String(out.toByteArray(), NetworkConstants.ENCODING_UTF_8);
        } catch (UnsupportedEncodingException e) {
            throw new IOException(e.getMessage());
        }
    }
}
