/*
 * Opens More and Information under Robolectric without the Feeds shadow. Each More entry is
 * checked by clicking it, draining the main looper and reading the next started activity, or the
 * toast or dialog when none starts. The subscription entry depends on the static login and
 * subscription flags, and shop and tickets on AppConfig.mExternalFeedDetails; reset restores these
 * after each test.
 */
package ptv.ncunited.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ptv.fc.model.ExternalFeedDetails;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.subscription.AccountDetails;
import ptv.ncunited.subscription.SubscriptionMain;

/**
 * The More screen's entries, and the Information screen they lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @After
    public void reset() {
        // These statics outlive a test, so they are restored for later tests in any class.
        SubscriptionGlobal.isUserHasLogged = false;
        SubscriptionGlobal.isHavingSubscription = 1;
        AppConfig.mExternalFeedDetails = null;
    }

    /** Taps the entry and returns the Intent it started. */
    private static Intent tap(Activity more, int id) {
        more.findViewById(id).performClick();
        // Click handlers may post work, so the looper is drained before reading the started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started no activity, as with a toast or a dialog.
        return shadowOf(more).getNextStartedActivity();
    }

    private static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreensAndTheFeedbackMail() {
        More more = Robolectric.buildActivity(More.class).setup().get();

        assertEquals(Wallpapers.class.getName(), screenOf(tap(more, R.id.rlWallpapers)));
        assertEquals(FAQ.class.getName(), screenOf(tap(more, R.id.rlFAQ)));
        assertEquals(TermsAndConditions.class.getName(), screenOf(tap(more, R.id.rlTnC)));
        assertEquals(Information.class.getName(), screenOf(tap(more, R.id.rlInformation)));
        // The push-notifications entry opens Squad.
        assertEquals(Squad.class.getName(), screenOf(tap(more, R.id.rlPushNotifications)));

        // Feedback starts a chooser that wraps the mail intent, so the mail is read from
        // EXTRA_INTENT.
        Intent chooser = tap(more, R.id.rlFeedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"feedback@mail.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("NC United Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void subscriptionOpensSubscriptionMainOnlyWhenLoggedOutAndUnsubscribed() {
        More more = Robolectric.buildActivity(More.class).setup().get();
        // Logged out with the flag at 1 opens SubscriptionMain; being logged in, or having the
        // flag at 0, opens AccountDetails instead.
        assertEquals(SubscriptionMain.class.getName(), screenOf(tap(more, R.id.rlSubscription)));

        SubscriptionGlobal.isUserHasLogged = true;
        assertEquals(AccountDetails.class.getName(), screenOf(tap(more, R.id.rlSubscription)));

        SubscriptionGlobal.isUserHasLogged = false;
        SubscriptionGlobal.isHavingSubscription = 0;
        assertEquals(AccountDetails.class.getName(), screenOf(tap(more, R.id.rlSubscription)));
    }

    @Test
    public void shopAndTicketsAskThenOpenTheBrowserOrToastWithoutAnAddress() {
        More more = Robolectric.buildActivity(More.class).setup().get();
        AppConfig.mExternalFeedDetails = new ExternalFeedDetails();
        // Shop has an empty address and tickets none set, so both taps toast error_link and start
        // nothing.
        AppConfig.mExternalFeedDetails.setShopUrl("");

        assertNull(tap(more, R.id.rlShop));
        assertEquals(more.getString(R.string.error_link), ShadowToast.getTextOfLatestToast());
        // Clears the shop toast so the next check can only pass on a toast from the tickets tap.
        ShadowToast.reset();
        assertNull(tap(more, R.id.rlTickets));
        assertEquals(more.getString(R.string.error_link), ShadowToast.getTextOfLatestToast());

        AppConfig.mExternalFeedDetails.setShopUrl("http://shop.example/");
        AppConfig.mExternalFeedDetails.setTicketUrl("http://tickets.example/");
        // With addresses set, a tap only shows a dialog; its negative button closes it without
        // opening anything.
        assertNull(tap(more, R.id.rlTickets));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(more.getString(R.string.DIALOG_TICKETS_MSG), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(more).getNextStartedActivity());

        assertNull(tap(more, R.id.rlShop));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(more.getString(R.string.DIALOG_TITLE_SHOP), shadowOf(dialog).getTitle().toString());
        // The positive button opens the shop address with ACTION_VIEW.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://shop.example/", browser.getDataString());
    }

    @Test
    public void informationShowsVersionAndCopyrightOverTheSplashArt() {
        // Set before the screen is built so the version text reads it.
        AppConfig.APP_VERSION_NAME = "1.0";
        Information info = Robolectric.buildActivity(Information.class).setup().get();

        // The version name and the copy_right string are joined after "Version".
        assertEquals("Version 1.0 " + info.getString(R.string.copy_right),
                ((TextView) info.findViewById(R.id.tvVersion)).getText().toString());
        // The progress bar is hidden once the screen is set up.
        assertEquals(View.GONE, info.findViewById(R.id.progressBar).getVisibility());
    }
}
