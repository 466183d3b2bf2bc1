/*
 * Checks PlayerDetails downloading a player profile from the link in its intent, against a
 * loopback server with one XML profile path and one path that answers 500. startServer resets
 * static startup details and the countdown before each test, so no earlier test's values leak in.
 * open builds the screen with the same extras Squad or Match use, then awaitAnswer idles the main
 * looper until the spinner is off and either the profile or a message shows. The tests cover a
 * full profile and the distinct messages for no link, an error status and an unreachable server.
 */
package ptv.ncunited.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ptv.ncunited.ui.Feeds.idle;
import static ptv.ncunited.ui.Feeds.text;

import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ptv.fc.model.CountDown;
import ptv.fc.model.PTVConstants;
import ptv.fc.model.StartupDetails;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;

/**
 * Issue 6, job 4: PlayerDetails downloads the profile link Squad and Match hand it (a plain
 * address, here a loopback server's).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerDetailsTest {

    private HttpServer mServer;
    private String mBase;

    @Before
    public void startServer() throws Exception {
        // Fresh static config objects, so the screen reads default values rather than another
        // test's.
        PTVConstants.STARTUP_DETAILS = new StartupDetails();
        AppConfig.mCountDown = new CountDown();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context path is exact, so only "/p/9.xml" gets this profile.
        mServer.createContext("/p/9.xml", exchange -> {
            // The debut date and height are absent so the screen must show its unknown text for
            // them, and the biography is padded and HTML-escaped to check trimming and markup
            // rendering.
            byte[] body = ("<players><player id=\"9\" number=\"9\" firstName=\"Al\" lastName=\"Bo\""
                    + " position=\"Forward\"><profile dob=\"05/03/1990\" nationality=\"N\" birthplace=\"B\""
                    + " weight=\"80\"> &lt;b&gt;Bio&lt;/b&gt; </profile></player></players>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        mServer.createContext("/p/broken", exchange -> {
            // A 500 status with length -1 sends no body.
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

    /** Opens the screen as Squad or Match does and idles until its download has answered. */
    private static PlayerDetails open(String link, boolean fromMatch) throws InterruptedException {
        Intent intent = new Intent().putExtra("PLAYER_PROFILE_LINK", link);
        if (fromMatch) {
            // The "match_profile" flag is set only when opened from Match.
            intent.putExtra("match_profile", true);
        }
        PlayerDetails screen = Robolectric.buildActivity(PlayerDetails.class, intent).setup().get();
        awaitAnswer(screen);
        return screen;
    }

    private static void awaitAnswer(PlayerDetails screen) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart (about 5 seconds), then returns anyway and leaves
        // the caller's assertions to fail.
        for (int i = 0; i < 500 && !answered(screen); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The header spinner is off and either the profile or a message shows. */
    private static boolean answered(PlayerDetails screen) {
        // isShown is true only if the view and all its ancestors are visible, so a hidden parent
        // also counts as hidden.
        return !screen.findViewById(R.id.progressbar).isShown()
                && (screen.findViewById(R.id.svPlayerDetails).isShown()
                || !text(screen.getWindow().getDecorView(), android.R.id.empty).isEmpty());
    }

    @Test
    public void showsTheProfileFromItsLink() throws Exception {
        PlayerDetails screen = open(mBase + "/p/9.xml", true);
        View root = screen.getWindow().getDecorView();
        assertTrue(screen.findViewById(R.id.player_details_layout).isShown());
        String unknown = screen.getString(R.string.STR_UNKNOWN);
        // Expected values traced from the XML: first and last names are joined as "Al Bo", dob
        // "05/03/1990" reads day first and becomes "05 Mar 1990", weight "80" gains " Kg", debut
        // and height fall back to the unknown text, and the biography is trimmed to "Bio".
        String[] shown = {"Al Bo", "9", "Forward", "05 Mar 1990", unknown, "N", "B", unknown, "80 Kg", "Bio"};
        int[] ids = {R.id.full_name, R.id.number, R.id.position, R.id.date_of_birth, R.id.debut,
                R.id.nationality, R.id.birth_place, R.id.height, R.id.weight, R.id.content};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(root, ids[i]));
        }
        // The match-opened screen gives the tab container a background.
        assertNotNull(screen.findViewById(R.id.tab2_container).getBackground());
    }

    /** No link, an error status and no network each keep their own message. */
    @Test
    public void failuresShowTheirOwnMessages() throws Exception {
        // A null link is answered with the "not available" message, with nothing asked of the
        // server.
        PlayerDetails noLink = open(null, false);
        assertEquals(noLink.getString(R.string.pd_na), text(noLink.getWindow().getDecorView(), android.R.id.empty));

        PlayerDetails broken = open(mBase + "/p/broken", false);
        View root = broken.getWindow().getDecorView();
        assertEquals(broken.getString(R.string.data_unavailable), text(root, android.R.id.empty));
        // Stopping the server makes the refresh's request fail to connect, which must give the
        // no-network message rather than the error-status one.
        mServer.stop(0);
        broken.findViewById(R.id.refresh).performClick();
        // The spinner shows as soon as refresh is tapped, before any answer.
        assertTrue(broken.findViewById(R.id.progressbar).isShown());
        awaitAnswer(broken);
        assertEquals(broken.getString(R.string.no_network), text(root, android.R.id.empty));
        assertFalse(broken.findViewById(R.id.progressbar).isShown());
        assertFalse(broken.findViewById(R.id.svPlayerDetails).isShown());
    }
}
