/*
 * Checks the FAQ and TermsAndConditions screens against a loopback HttpServer that the
 * http.proxyHost and http.proxyPort properties put in front of every plain HTTP request. Because
 * of that, the handler sees absolute URIs with the real host. The handler records each URI and
 * answers in one of three ways: a page naming the host when mServePages is set, a 404 otherwise,
 * and for the ad host a hold on a latch until the test releases it. Holding the ad request lets
 * the screen be checked while that request is still pending. Background results are waited for by
 * sleeping and idling the main looper in turn.
 */
package ptv.ncunited.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ptv.fc.model.PTVConstants;
import ptv.lib.utils.LocalStore;
import ptv.ncunited.R;

/**
 * FAQ and Terms and conditions download the plain addresses the code gives; here a loopback
 * server, reached as the JVM's proxy, answers for those hosts and for the ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqAndTermsTest {

    private HttpServer mProxy;
    /**
     * Written from the server's executor threads and read on the test thread, hence a
     * copy-on-write list.
     */
    private final List<String> mAsked = new CopyOnWriteArrayList<String>();
    /**
     * Stays closed until a test or tearDown counts it down, and any ad request blocks in the
     * handler until then.
     */
    private final CountDownLatch mAdAnswer = new CountDownLatch(1);
    /**
     * Volatile because the handler reads it on a server thread.
     */
    private volatile boolean mServePages;

    @Before
    public void startProxy() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the proxy property; a
        // backlog of 0 takes the default.
        mProxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mProxy.createContext("/", exchange -> {
            // Through a proxy, the request line carries the absolute URI, so getHost gives the
            // site asked for rather than the loopback address.
            String asked = exchange.getRequestURI().toString();
            mAsked.add(asked);
            String host = exchange.getRequestURI().getHost();
            byte[] body = null;
            if (host.equals("www.mpression.net")) {
                try {
                    // Waits at most five seconds, then falls through with no body, so the ad
                    // request gets a 404 as if the ad host had failed.
                    mAdAnswer.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // On interrupt, nothing is sent.
                    return;
                }
            } else if (mServePages) {
                body = ("<html><body>" + host + " page</body></html>").getBytes("UTF-8");
            }
            // A length of -1 sends headers with no body, as the 404 needs, while the 200 carries
            // the exact byte count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
            exchange.close();
        });
        // A cached pool lets a page request be served while an ad request is still blocked on the
        // latch, whereas the default executor handles exchanges one at a time on the dispatcher
        // thread.
        mProxy.setExecutor(Executors.newCachedThreadPool());
        mProxy.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mProxy.getAddress().getPort()));
    }

    @After
    public void stopProxy() {
        // Releases any ad request still held before the server stops.
        mAdAnswer.countDown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        mProxy.stop(0);
        // The FAQ screen fills the startup details from the stored settings, so they are cleared
        // for the next test.
        PTVConstants.STARTUP_DETAILS = null;
    }

    /** Idles the main looper while a background request runs, until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of 10 ms, about five seconds in all. Unlike the HomeScreenTest
        // version it does not assert, so callers check the outcome themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Results are posted to the main looper, which does not run on its own here, so each
            // round idles it.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String shown(Activity screen) {
        WebView page = screen.findViewById(R.id.contenDisplay);
        // An empty string stands for nothing shown: either the page view is hidden or it was never
        // given data through loadData.
        return page.getVisibility() == View.VISIBLE && shadowOf(page).getLastLoadData() != null
                ? shadowOf(page).getLastLoadData().data : "";
    }

    private static String emptyText(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvEmpty)).getText().toString();
    }

    @Test
    public void faqOfflineShowsNoNetworkThenRefreshLoadsItsPageAndTermsLoadTheirs()
            throws Exception {
        // Pages are served in this test only; in the ad test every page request gets a 404.
        mServePages = true;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so that it can be restored after the offline start.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is what makes the screen see no connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        final FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(faq.getString(R.string.no_network), emptyText(faq));
        assertEquals("", shown(faq));
        // a second FAQ screen (from the subscription screens) over the first has its own page view
        FAQ other = Robolectric.buildActivity(FAQ.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(cm).setActiveNetworkInfo(online);
        // Refresh checks connectivity again, now online, and downloads the FAQ page in the
        // background.
        faq.findViewById(R.id.refresh).performClick();
        await(() -> !shown(faq).isEmpty());
        // The served page names its host, which shows the address that FAQ downloads.
        assertEquals("<html><body>www.mobilefeeds.example page</body></html>", shown(faq));
        assertEquals("", emptyText(faq));
        // Only the screen whose refresh was clicked loads, and the second FAQ screen keeps its
        // empty page view.
        assertEquals("", shown(other));
        assertTrue(mAsked.contains(
                "http://www.mobilefeeds.example/staticpages/faqs/footballtemplate-android.html"));

        final TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class)
                .setup().get();
        // Terms load as soon as the screen is set up, with no refresh, because the network was
        // restored above.
        await(() -> !shown(terms).isEmpty());
        assertEquals("<html><body>feeds.example page</body></html>", shown(terms));
    }

    @Test
    public void storedAdSettingAsksTheAdServerOffTheMainThreadAndHidesTheAdWhenItFails()
            throws Exception {
        new LocalStore(RuntimeEnvironment.getApplication()).putBoolean("isFourthScreenAdEnabled", true);
        // With no startup details loaded, the screen builds them from the stored setting written
        // just above.
        PTVConstants.STARTUP_DETAILS = null;
        FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
        final View adLayout = faq.findViewById(R.id.ad_layout);
        final View adContainer = faq.findViewById(R.id.ad_container);
        assertTrue(PTVConstants.STARTUP_DETAILS.isFourthScreenAdEnabled());
        // The ad server has not answered yet, and the screen is up: it was not waited for.
        assertEquals(View.VISIBLE, adContainer.getVisibility());

        // Releasing the latch lets the held ad request fall through to a 404.
        mAdAnswer.countDown();
        // The failed ad request hides both the ad container and its outer layout without closing
        // the screen.
        await(() -> adContainer.getVisibility() == View.GONE);
        assertEquals(View.GONE, adContainer.getVisibility());
        assertEquals(View.GONE, adLayout.getVisibility());
        assertTrue(mAsked.contains("http://www.mpression.net/ad_server/js/YOUR_AD_ZONE_ID"));
        assertFalse(faq.isFinishing());
    }
}
