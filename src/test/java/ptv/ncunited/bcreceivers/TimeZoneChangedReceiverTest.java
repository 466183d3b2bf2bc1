/*
 * Checks that an ACTION_TIMEZONE_CHANGED broadcast makes the app reset AppConfig.DEVICE_TIME_ZONE
 * to the JVM's current default zone. The test sets the field to UTC and the default to another
 * zone, sends the broadcast, and idles the main looper so the receiver runs before the field is
 * read.
 */
package ptv.ncunited.bcreceivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ptv.ncunited.config.AppConfig;

/**
 * The manifest's time-zone receiver keeps AppConfig.DEVICE_TIME_ZONE on the device's zone.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneChangedReceiverTest {

    /**
     * Captured when the test object is built, so reset can put the JVM default back and later
     * tests see the usual zone; the static field is cleared as well.
     */
    private final TimeZone mDefault = TimeZone.getDefault();

    @After
    public void reset() {
        TimeZone.setDefault(mDefault);
        AppConfig.DEVICE_TIME_ZONE = null;
    }

    @Test
    public void timeZoneChangedBroadcastUpdatesTheDeviceZone() {
        AppConfig.DEVICE_TIME_ZONE = TimeZone.getTimeZone("UTC");
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asia/Kolkata", AppConfig.DEVICE_TIME_ZONE.getID());
    }
}
