/*
 * Runs Splash under Robolectric with its feeds unavailable, so what happens next depends only on
 * the startup ids in LocalStore. freshInstall nulls the static startup and external feed details
 * before each test, since they would otherwise keep values from earlier tests. With no stored ids,
 * Splash shows the invalid-startup dialog, and its OK closes the screen; with stored ids it starts
 * HomeScreen with a "home_data" extra and finishes. Pressing back during the download leaves
 * without starting anything or showing a dialog.
 */
package ptv.ncunited.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ptv.fc.model.PTVConstants;
import ptv.lib.utils.LocalStore;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;

/**
 * Splash down both paths: its feeds are hidden, so it goes on with what LocalStore holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void freshInstall() {
        PTVConstants.STARTUP_DETAILS = null;
        AppConfig.mExternalFeedDetails = null;
    }

    private static Splash startSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advancing the simulated clock by 2 seconds also runs tasks posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    @Test
    public void freshInstallShowsTheInvalidStartupDialogAndOkCloses() {
        Splash splash = startSplash();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(splash.getString(R.string.invalid_startup_details),
                shadowOf(dialog).getMessage().toString());
        // OK on the dialog should finish Splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    private static void storeStartupIds() {
        // These four keys are written to LocalStore on the application context, and their presence
        // is what sends Splash on to HomeScreen.
        LocalStore store = new LocalStore(RuntimeEnvironment.getApplication());
        store.putString("clubOrgnId", "8");
        store.putString("seasonCode", "2012");
        store.putString("competitionId", "1");
        store.putString("teamId", "8");
    }

    @Test
    public void storedStartupIdsGoOnToHomeScreen() {
        storeStartupIds();

        Splash splash = startSplash();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("home_data"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backWhileTheFeedsDownloadLeavesWithoutHomeScreen() {
        storeStartupIds();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // the startup feed is asked for; its answer waits on the main looper
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Back arrives after the startup request but before its answer is handled.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The remaining tasks, delayed ones included, still run afterwards, so the checks below
        // see where Splash ended up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Neither HomeScreen nor the invalid-startup dialog may appear after back.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
