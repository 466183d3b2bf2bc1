/*
 * Starts a loopback HTTP server before each test and sends requests through DataManager and
 * NetworkManager, then checks status codes, bodies, request counts and caching against what the
 * server saw. The /feed handler counts hits in mHits and keeps the last request body in mLastBody.
 * It replies 200 with an element naming the request method, plus a Retry-After header. /broken
 * replies 500 with no body. Each request hands in an AsyncHandler that fills a one-slot array, and
 * await polls that slot while idling the main looper, so replies posted to the looper get
 * delivered.
 */
package ptv.lib.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ptv.lib.interfaces.IHttpConnection;
import ptv.lib.network.DefaultHttpConnection;
import ptv.lib.network.HttpResponse;
import ptv.lib.network.NetworkConstants;
import ptv.lib.network.NetworkManager;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;

/**
 * DataManager and NetworkManager against a loopback HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private HttpServer mServer;
    private String mBase;
    /**
     * Atomic because the server's handler thread writes it while the test thread reads it.
     */
    private final AtomicInteger mHits = new AtomicInteger();
    /**
     * Decoded as UTF-8; networkManagerGetsAndPostsThroughTheServer reads it to check how a POST
     * form was encoded.
     */
    private String mLastBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash on a fixed one; backlog 0
        // takes the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/feed", exchange -> {
            mHits.incrementAndGet();
            mLastBody = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // Echoing the method lets tests tell a GET from a POST, e.g. a POST gets <feed
            // method="POST"/>.
            byte[] body = ("<feed method=\"" + exchange.getRequestMethod() + "\"/>").getBytes("UTF-8");
            // responseFieldIsTheResponseHeader reads this value back through HttpResponse.
            exchange.getResponseHeaders().add("Retry-After", "120");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        mServer.createContext("/broken", exchange -> {
            // A length of -1 means no body follows the headers.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    /** Hands the params Utils.getParams builds: a cache time. */
    private static Hashtable params(long cacheMs) {
        // Raw Hashtable because DataManager.get takes one; the cache time goes in boxed as a Long
        // under KEY_CACHE_TIME.
        Hashtable params = new Hashtable();
        params.put(DataManager.KEY_CACHE_TIME, cacheMs);
        return params;
    }

    /** Idles the main looper until the answer has come. */
    private static Response await(Response[] answer) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds, each also running whatever waits on the main
        // looper; if no answer comes it returns null and the caller's assertion fails with a
        // NullPointerException.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    /**
     * GET through the DataManager singleton with the given cache time; 4 and -1 are passed through
     * as they stand, and the call blocks in await until the handler fills the slot.
     */
    private Response get(String url, long cacheMs) throws InterruptedException {
        final Response[] answer = new Response[1];
        DataManager.getInstance(RuntimeEnvironment.getApplication()).get(new AsyncHandler(null) {
            @Override
            public void handleMessage(int id, Response response) {
                answer[0] = response;
            }
        }, 4, url, params(cacheMs), -1);
        return await(answer);
    }

    @Test
    public void deliversTheBodyAndAnswersFromTheCacheInsideItsTime() throws Exception {
        // 900000 ms is a 15-minute cache time.
        Response first = get(mBase + "/feed?a", 900000L);
        assertEquals(200, first.getStatusCode());
        assertArrayEquals("<feed method=\"GET\"/>".getBytes("UTF-8"), (byte[]) first.getData());

        // Same URL inside that time: the hit count stays 1, so this answer came from the cache
        // with the same bytes.
        Response second = get(mBase + "/feed?a", 900000L);
        assertEquals(1, mHits.get());
        assertArrayEquals((byte[]) first.getData(), (byte[]) second.getData());

        get(mBase + "/feed?b", -1);
        get(mBase + "/feed?b", -1);
        // With cache time -1, both requests for /feed?b reach the server, taking hits from 1 to 3,
        // so a negative time is never answered from the cache.
        assertEquals(3, mHits.get());
    }

    @Test
    public void unusableAddressesAndErrorStatusAreDataNotAvailable() throws Exception {
        // An empty string, a string that is no URL, and a 500 reply must each end as
        // DATA_NOT_AVAILABLE with null data; the URL is the assertion message, so a failure names
        // its case.
        for (String url : new String[] {"", "aGlkZGVu", mBase + "/broken"}) {
            Response answer = get(url, 900000L);
            assertEquals(url, NetworkConstants.DATA_NOT_AVAILABLE, answer.getStatusCode());
            assertNull(answer.getData());
        }
    }

    @Test
    public void unreachableServerIsNetworkUnavailable() throws Exception {
        // Stopping the server first makes the connection get refused, and that must map to
        // ERROR_NETWORK_UNAVAILABLE rather than DATA_NOT_AVAILABLE.
        mServer.stop(0);
        assertEquals(NetworkConstants.ERROR_NETWORK_UNAVAILABLE, get(mBase + "/feed", -1).getStatusCode());
    }

    @Test
    public void networkManagerGetsAndPostsThroughTheServer() throws Exception {
        final Response[] got = new Response[1];
        NetworkManager.getInstance().get(new AsyncHandler(null) {
            @Override
            public void handleMessage(int id, Response response) {
                got[0] = response;
            }
        }, 1, mBase + "/feed", null, -1);
        assertEquals("<feed method=\"GET\"/>", new String((byte[]) await(got).getData(), "UTF-8"));

        final Response[] posted = new Response[1];
        Hashtable form = new Hashtable();
        // The space must be form-encoded as "+", which the mLastBody check at the end confirms.
        form.put("user", "a b");
        Hashtable httpData = new Hashtable();
        // Form fields travel in a table nested under KEY_PARAMS inside the request data.
        httpData.put(NetworkConstants.KEY_PARAMS, form);
        NetworkManager.getInstance().post(new AsyncHandler(null) {
            @Override
            public void handleMessage(int id, Response response) {
                posted[0] = response;
            }
        }, 2, mBase + "/feed", httpData, -1);
        assertEquals("<feed method=\"POST\"/>", new String((byte[]) await(posted).getData(), "UTF-8"));
        assertEquals("user=a+b", mLastBody);
    }

    /** A response field is the header the server answered with. */
    @Test
    public void responseFieldIsTheResponseHeader() throws Exception {
        DefaultHttpConnection conn = new DefaultHttpConnection();
        conn.open(mBase + "/feed", "GET");
        // The constructor taking an IHttpConnection is made accessible through reflection, so the
        // test builds the response straight from an open connection.
        Constructor<HttpResponse> response = HttpResponse.class.getDeclaredConstructor(IHttpConnection.class);
        response.setAccessible(true);
        assertEquals("120", response.newInstance(conn).getResponseField("Retry-After"));
        conn.close();
    }
}
