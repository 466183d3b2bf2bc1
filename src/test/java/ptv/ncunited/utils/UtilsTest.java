/*
 * Tests static helpers of Utils and UiUtils that screens use: date and time text in the configured
 * device zone, string and email checks, the startup id check, error code lookup, the stack of
 * registered screens, the shared progress dialog and the countdown download's message to its
 * caller. Several helpers read or keep static state, namely AppConfig.DEVICE_TIME_ZONE,
 * PTVConstants.STARTUP_DETAILS and the navigation stack, so reset clears all three after each
 * test.
 */
package ptv.ncunited.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ptv.fc.model.PTVConstants;
import ptv.fc.model.StartupDetails;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;

/**
 * The rules of Utils that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @After
    public void reset() {
        AppConfig.DEVICE_TIME_ZONE = null;
        PTVConstants.STARTUP_DETAILS = null;
        Utils.clearNavigationContext();
    }

    @Test
    public void datesAreConvertedToTheDeviceZone() {
        AppConfig.DEVICE_TIME_ZONE = TimeZone.getTimeZone("GMT+02:00");
        long ms = 1326220200000L; // 10 Jan 2012 18:30 UTC
        // toLocaleString renders the instant in the JVM's default zone; getConvertedDate must read
        // that back and rewrite it in GMT+02:00, so 18:30 UTC becomes 20:30.
        assertEquals("10/01/2012 20:30", Utils.getConvertedDate(new Date(ms).toLocaleString(),
                new SimpleDateFormat("dd/MM/yyyy HH:mm"), null));
        // getTime takes epoch millis as a string; the same instant gives 20:30 in the device zone.
        assertEquals("20:30", Utils.getTime(String.valueOf(ms)));
        // The expected text is built with the same pattern and zone instead of being written out,
        // so the month name follows whatever the default locale is.
        SimpleDateFormat expected = new SimpleDateFormat("dd MMM yyyy HH:mm");
        expected.setTimeZone(AppConfig.DEVICE_TIME_ZONE);
        assertEquals(expected.format(new Date(ms)),
                Utils.getTimeZoneConvertedDate("Tue, 10 Jan 2012 18:30:00 +0000", null));
        // unreadable input: shown as given, or null where the caller checks for it
        assertEquals("soon", Utils.getConvertedDate("soon", new SimpleDateFormat("HH:mm"), null));
        assertEquals("today", Utils.getTimeZoneConvertedDate("today", null));
        assertNull(Utils.getTime("n/a"));
        // 125 seconds is 2 minutes 5 seconds, shown as 2:05 with unpadded minutes; null shows the
        // --:-- placeholder.
        assertEquals("2:05", Utils.covertSecondsToMinutes("125"));
        assertEquals("--:--", Utils.covertSecondsToMinutes(null));
    }

    @Test
    public void emailsStringsAndStartupIdsAreChecked() {
        assertTrue(Utils.isValidEmail("fan@club.example"));
        assertFalse(Utils.isValidEmail("fan@"));
        assertFalse(Utils.isValidEmail(null));
        // A string is valid when it has non-blank content, so surrounding spaces are allowed but
        // spaces alone fail.
        assertTrue(Utils.isValidString(" a "));
        assertFalse(Utils.isValidString("  "));
        assertTrue(Utils.isEmptyOrInvalidString(null));
        assertTrue(Utils.isEmptyOrInvalidString(" "));
        assertFalse(Utils.isEmptyOrInvalidString("x"));

        // With STARTUP_DETAILS null the check fails, and it still fails with club, team and
        // competition ids until the season code is set as well.
        assertFalse(Utils.isStartupDetailsValid());
        StartupDetails details = new StartupDetails();
        details.setmClubOrgnId("1");
        details.setmTeamId("2");
        details.setmCompetitionId("3");
        PTVConstants.STARTUP_DETAILS = details;
        assertFalse(Utils.isStartupDetailsValid());
        details.setmSeasonCode("2012");
        assertTrue(Utils.isStartupDetailsValid());
    }

    @Test
    public void errorCodesMapToTheirMessagesOrTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // Code 13 has its own message string; an unknown code such as 99 falls back to the default
        // subscription error.
        assertEquals(context.getString(R.string.subs_error_msg_13),
                Utils.getErrorMessage(context, "13"));
        assertEquals(context.getString(R.string.subscription_defult_error),
                Utils.getErrorMessage(context, "99"));
    }

    @Test
    public void navigationContextFinishesTheLatestOrAllScreens() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        Activity third = Robolectric.buildActivity(Activity.class).create().get();
        Utils.registerNavigationContext(first);
        Utils.registerNavigationContext(second);
        Utils.registerNavigationContext(third);

        // Screens are kept in registration order: clearing with 1 finishes only the latest, third,
        // and leaves second running, while clearing with no count finishes the rest.
        Utils.clearNavigationContext(1);
        assertTrue(third.isFinishing());
        assertFalse(second.isFinishing());

        Utils.clearNavigationContext();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void aDismissedProgressDialogIsLetGo() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UiUtils.showProgressBar(screen, "Loading");
        shadowOf(Looper.getMainLooper()).idle();
        UiUtils.dismissProgressBar();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Reflection reads the static mPgDialog; after dismissal it must be null, so the field no
        // longer holds the dialog or, through it, the screen.
        Field dialog = UiUtils.class.getDeclaredField("mPgDialog");
        dialog.setAccessible(true);
        assertNull(dialog.get(null));
    }

    @Test
    public void countdownDownloadAlwaysLetsSplashGoOn() {
        final List<Integer> received = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        };
        // the feed's address is hidden, so the download fails
        Utils.downloadCountDownData(RuntimeEnvironment.getApplication(), handler);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one message arrives, DOWNLOAD_HOMESCREEN_COMPLETE, even though the download
        // failed, so a splash waiting on it goes on.
        assertEquals(1, received.size());
        assertEquals(MatchCountdownTimer.DOWNLOAD_HOMESCREEN_COMPLETE, (int) received.get(0));
    }
}
