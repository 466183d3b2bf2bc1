/*
 * Exercises the subscription activities under Robolectric: it types into their forms, clicks their
 * buttons and reads the alert dialogs, toasts, notifications and next started activity that
 * result. State shared between tests lives in SubscriptionGlobal statics, which loggedOut resets
 * before each test, and in the account backend, which is never reset, so each test registers its
 * own e-mail addresses. submit types and clicks and then idles; next reads and consumes the next
 * started intent; loggedIn registers through SubscriptionManager and sets the login globals by
 * hand. Account calls only complete once the main looper is advanced, so idle runs after every
 * action that makes one.
 */
package ptv.ncunited.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import ptv.billing.ResponseHandler;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.lib.subscription.SubscriptionManager;
import ptv.lib.utils.AsyncHandler;
import ptv.ncunited.R;
import ptv.ncunited.ui.FAQ;

/**
 * The subscription screens as their callers start them, against the subscription and billing
 * stand-ins (accounts in memory: each test uses its own e-mail addresses).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Also called in the middle of tests to log out; the tests expect isHavingSubscription 1
     * without a subscription and 0 once one is bought.
     */
    @Before
    public void loggedOut() {
        SubscriptionGlobal.userName = "";
        SubscriptionGlobal.passWord = "";
        SubscriptionGlobal.isUserHasLogged = false;
        SubscriptionGlobal.isHavingSubscription = 1;
        SubscriptionGlobal.subscriptionExpDate = "";
    }

    private static void idle() {
        // Moves the looper clock two seconds, running posted and delayed work, including replies
        // to account calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String dialog() {
        // Reads the newest alert dialog, so each check sees the message from the latest submit
        // that showed one; with no dialog shown yet it throws.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the texts into the views (id, text, id, text...), then clicks button and idles. */
    private static void submit(Activity a, int button, Object... idsAndTexts) {
        // Pairs alternate an Integer id and a String text. Views keep what earlier calls typed, so
        // later calls retype only the fields that change.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        a.findViewById(button).performClick();
        idle();
    }

    private static String next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Consumes the intent, so repeated calls walk through the starts in order; null once none
        // are left.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Opens an account with the stand-in and logs it in, as a login would. */
    private static void loggedIn(String email, String password) {
        // The registration result isn't checked; an account that already exists still ends logged
        // in through the globals set below.
        new SubscriptionManager(null, new AsyncHandler(null), "", "", "", "")
                .registerUser(email, password, password);
        idle();
        SubscriptionGlobal.userName = email;
        SubscriptionGlobal.passWord = password;
        SubscriptionGlobal.isUserHasLogged = true;
    }

    private static AccountDetails accountDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountDetails.class);
        intent.putExtra("ACTIVITY_ID", 4015);
        // Started with ACTIVITY_ID 4015 and then idled, so its account check has finished before
        // the test reads the screen.
        AccountDetails details = Robolectric.buildActivity(AccountDetails.class, intent).setup().get();
        idle();
        return details;
    }

    @Test
    public void mainLeadsToSignUpLoginAndFaq() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionMain.class);
        intent.putExtra("show_account_details", false);
        SubscriptionMain main = Robolectric.buildActivity(SubscriptionMain.class, intent).setup().get();

        main.findViewById(R.id.subsSignUpButton).performClick();
        assertEquals(YourAccountCreation.class.getName(), next(main));
        main.findViewById(R.id.subscriptionLogin).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscriptionLogin.class.getName(), login.getComponent().getClassName());
        // Main must pass its show_account_details extra on to the login screen.
        assertFalse(login.getBooleanExtra("show_account_details", true));
        main.findViewById(R.id.subsFAQButton).performClick();
        Intent faq = shadowOf(main).getNextStartedActivity();
        assertEquals(FAQ.class.getName(), faq.getComponent().getClassName());
        assertEquals(4014, faq.getIntExtra("ACTIVITY_ID", -1));
    }

    @Test
    public void signUpChecksTheFormThenOpensTheAccount() {
        YourAccountCreation create = Robolectric.buildActivity(YourAccountCreation.class).setup().get();
        int email = R.id.enter_email, pw = R.id.enter_password, confirm = R.id.confirm_enter_password;

        // Confirm is still empty, so the form stops at emptyFields.
        submit(create, R.id.create_button, email, "new1@mail.example", pw, "secret1");
        assertEquals(str(R.string.emptyFields), dialog());
        submit(create, R.id.create_button, confirm, "secret2");
        assertEquals(str(R.string.passwordNotMatch), dialog());
        // Passwords match now, but an address without "@" gives validEmail.
        submit(create, R.id.create_button, email, "new1-mail.example", confirm, "secret1");
        assertEquals(str(R.string.validEmail), dialog());
        // Matching passwords of whitespace alone pass the empty check here and fail as
        // validPassword.
        submit(create, R.id.create_button, email, "new1@mail.example", pw, "  ", confirm, "  ");
        assertEquals(str(R.string.validPassword), dialog());
        // None of the rejected submits started an activity.
        assertNull(next(create));

        // A valid form opens AccountDetails, finishes sign-up and logs the new address in through
        // the globals.
        submit(create, R.id.create_button, pw, "secret1", confirm, "secret1");
        assertEquals(AccountDetails.class.getName(), next(create));
        assertTrue(create.isFinishing());
        assertEquals("new1@mail.example", SubscriptionGlobal.userName);
        assertTrue(SubscriptionGlobal.isUserHasLogged);

        // A fresh form with an address already registered gets subs_error_msg_15 and stays put.
        YourAccountCreation again = Robolectric.buildActivity(YourAccountCreation.class).setup().get();
        submit(again, R.id.create_button, email, "new1@mail.example", pw, "secret1", confirm, "secret1");
        assertEquals(str(R.string.subs_error_msg_15), dialog());
        assertNull(next(again));
    }

    @Test
    public void loginChecksMapsErrorsLogsInAndResetsPassword() {
        // Registering first and then logging out leaves the account in place with the globals
        // cleared.
        loggedIn("login1@mail.example", "secret1");
        loggedOut();
        SubscriptionLogin login = Robolectric.buildActivity(SubscriptionLogin.class).setup().get();
        int email = R.id.userName_email, pw = R.id.password, button = R.id.subsLoginButton;

        // On this screen a single-space password counts as empty.
        submit(login, button, email, "login1@mail.example", pw, " ");
        assertEquals(str(R.string.emptyFields), dialog());
        submit(login, button, email, "login1-mail.example", pw, "secret1");
        assertEquals(str(R.string.validEmail), dialog());
        // Only the address changes; the password is still secret1, and an unknown address maps to
        // subs_error_msg_13.
        submit(login, button, email, "nobody1@mail.example");
        assertEquals(str(R.string.subs_error_msg_13), dialog());
        // A known address with the wrong password maps to subs_error_msg_14.
        submit(login, button, email, "login1@mail.example", pw, "wrong");
        assertEquals(str(R.string.subs_error_msg_14), dialog());
        assertNull(next(login));

        submit(login, button, pw, "secret1");
        assertEquals(AccountDetails.class.getName(), next(login));
        assertEquals("secret1", SubscriptionGlobal.passWord);
        assertTrue(SubscriptionGlobal.isUserHasLogged);

        // The reset link checks the address format as well.
        submit(login, R.id.resetPasswordLink, email, "login1-mail.example");
        assertEquals(str(R.string.validEmail), dialog());
        submit(login, R.id.resetPasswordLink, email, "login1@mail.example");
        assertEquals(str(R.string.successResetPassword), dialog());
        // After a successful reset the global password is cleared and the old password no longer
        // logs in.
        assertEquals("", SubscriptionGlobal.passWord);
        submit(login, button, pw, "secret1");
        assertEquals(str(R.string.subs_error_msg_14), dialog());
    }

    @Test
    public void accountDetailsShowsTheCheckAndLeadsOn() {
        loggedIn("details1@mail.example", "secret1");
        AccountDetails details = accountDetails();

        assertEquals("details1@mail.example", text(details, R.id.email_value));
        // Without a subscription the expiry value shows subscription_expire_date_value and renew
        // reads as subscribe.
        assertEquals(str(R.string.subscription_expire_date_value), text(details, R.id.exp_date_val));
        assertEquals(str(R.string.subscribe_button), text(details, R.id.renew_button));
        assertEquals(View.VISIBLE, details.findViewById(R.id.logout_button).getVisibility());
        assertEquals(1, SubscriptionGlobal.isHavingSubscription);

        // Refresh checks again: the password changed elsewhere, so the check now fails.
        new SubscriptionManager(null, new AsyncHandler(null), "", "", "", "")
                .changePassword("details1@mail.example", "secret1", "secret2", "secret2");
        // Refresh checks again with the old password still held in the globals, so it fails with
        // subs_error_msg_14.
        details.findViewById(R.id.refresh).performClick();
        idle();
        assertEquals(str(R.string.subs_error_msg_14), dialog());

        // Each start is read right after its click, so every button's target is checked on its
        // own.
        details.findViewById(R.id.renew_button).performClick();
        assertEquals(ChoosePackage.class.getName(), next(details));
        details.findViewById(R.id.manageAccount_Button).performClick();
        assertEquals(UpdateAccount.class.getName(), next(details));
        details.findViewById(R.id.purchased_Button).performClick();
        assertEquals(SubscriptionPurchasedDetails.class.getName(), next(details));
        // By this point the screen is finishing.
        assertTrue(details.isFinishing());
        // Logout returns to SubscriptionMain, toasts and clears isUserHasLogged.
        details.findViewById(R.id.logout_button).performClick();
        assertEquals(SubscriptionMain.class.getName(), next(details));
        assertEquals(str(R.string.successfully_loggedout), ShadowToast.getTextOfLatestToast());
        assertFalse(SubscriptionGlobal.isUserHasLogged);
    }

    @Test
    public void updateAccountChecksThenChangesEmailAndPassword() {
        loggedIn("update1@mail.example", "secret1");
        UpdateAccount update = Robolectric.buildActivity(UpdateAccount.class).setup().get();
        int email = R.id.email, confirmEmail = R.id.confirmEmail, emailButton = R.id.update_emailButton;
        int pw = R.id.update_enter_pass, confirmPw = R.id.confirm_pass, pwButton = R.id.update_passwordButton;

        // Confirm e-mail is empty, so emptyFields comes first.
        submit(update, emailButton, email, "update2@mail.example");
        assertEquals(str(R.string.emptyFields), dialog());
        // Both fields agree but the format is bad, so validEmail wins over the match check.
        submit(update, emailButton, confirmEmail, "update2-mail.example", email, "update2-mail.example");
        assertEquals(str(R.string.validEmail), dialog());
        // Two valid addresses that differ give emailNotMatch.
        submit(update, emailButton, email, "update2@mail.example", confirmEmail, "update3@mail.example");
        assertEquals(str(R.string.emailNotMatch), dialog());
        // The password form repeats sign-up's checks: empty confirm, then a mismatch, then
        // whitespace only.
        submit(update, pwButton, pw, "secret2");
        assertEquals(str(R.string.emptyFields), dialog());
        submit(update, pwButton, confirmPw, "secret3");
        assertEquals(str(R.string.passwordNotMatch), dialog());
        submit(update, pwButton, pw, " ", confirmPw, " ");
        assertEquals(str(R.string.validPassword), dialog());
        assertNull(next(update));

        submit(update, emailButton, confirmEmail, "update2@mail.example");
        assertEquals(AccountDetails.class.getName(), next(update));
        submit(update, pwButton, pw, "secret2", confirmPw, "secret2");
        assertEquals(AccountDetails.class.getName(), next(update));

        // Logging in afresh with the new address and password shows both changes reached the
        // account.
        loggedOut();
        SubscriptionLogin login = Robolectric.buildActivity(SubscriptionLogin.class).setup().get();
        submit(login, R.id.subsLoginButton, R.id.userName_email, "update2@mail.example",
                R.id.password, "secret2");
        assertEquals(AccountDetails.class.getName(), next(login));
    }

    @Test
    public void purchasedDetailsListsThePurchasesOrSaysThereAreNone() {
        loggedIn("bought1@mail.example", "secret1");
        SubscriptionPurchasedDetails none = Robolectric.buildActivity(SubscriptionPurchasedDetails.class)
                .setup().get();
        idle();
        // With no purchases the empty-state view shows.
        assertEquals(View.VISIBLE, none.findViewById(R.id.noPurchase_available).getVisibility());

        // The test's own call: the stand-in registers a purchase, as after a paid store purchase.
        new SubscriptionManager(null, new AsyncHandler(null), "", "", "", "")
                .registerSubscription("sig&&data", "bought1@mail.example", "secret1", "season-pass", "");
        // Idled so the registration is stored before the screen is built again.
        idle();
        SubscriptionPurchasedDetails list = Robolectric.buildActivity(SubscriptionPurchasedDetails.class)
                .setup().get();
        idle();
        ListView rows = list.findViewById(R.id.listview_purchased);
        assertEquals(View.GONE, list.findViewById(R.id.noPurchase_available).getVisibility());
        // Exactly the one purchase is listed and the empty-state view is gone.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // The product "season-pass" shows as "Season pass" at GBP 39.99, with no cancel-date row.
        assertEquals("Season pass", ((TextView) row.findViewById(R.id.ProductNameVal)).getText());
        assertEquals("GBP 39.99", ((TextView) row.findViewById(R.id.mPriceVal)).getText());
        assertEquals(View.GONE, row.findViewById(R.id.cancelDateRow).getVisibility());

        // A wrong global password makes the fetch fail, and the empty-state view then shows
        // subscriptionNoUpdate.
        SubscriptionGlobal.passWord = "wrong";
        SubscriptionPurchasedDetails failed = Robolectric.buildActivity(SubscriptionPurchasedDetails.class)
                .setup().get();
        idle();
        assertEquals(str(R.string.subscriptionNoUpdate), text(failed, R.id.noPurchase_available));
    }

    @Test
    public void choosePackageBuysOnlyWithTermsAndOnlyAReportedPurchaseSubscribes() {
        loggedIn("buyer1@mail.example", "secret1");
        // AccountDetails is built first so it is still alive to refresh and to change once the
        // purchase is reported.
        AccountDetails details = accountDetails();
        ChoosePackage choose = Robolectric.buildActivity(ChoosePackage.class).setup().get();
        idle();
        ListView rows = choose.findViewById(R.id.listview_choosePackage);
        // Each row's item is the package name followed by its price.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Monthly pass GBP 4.99", rows.getAdapter().getItem(0));
        assertEquals("Season pass GBP 39.99", rows.getAdapter().getItem(1));

        // Without the terms box checked a tap only toasts accept_t_n_a.
        rows.performItemClick(null, 0, 0);
        assertEquals(str(R.string.accept_t_n_a), ShadowToast.getTextOfLatestToast());
        CheckBox terms = choose.findViewById(R.id.checkbox_choosePackage);
        terms.setChecked(true);
        // With the terms box checked the tap starts a purchase, and the box is cleared after it.
        rows.performItemClick(null, 0, 0);
        idle();
        // Unpaid: the screen stays, nothing is registered, the user is not subscribed.
        assertFalse(terms.isChecked());
        assertFalse(choose.isFinishing());
        details.findViewById(R.id.refresh).performClick();
        idle();
        assertEquals(str(R.string.subscription_expire_date_value), text(details, R.id.exp_date_val));
        assertEquals(1, SubscriptionGlobal.isHavingSubscription);

        // The test's own call: the store reports the purchase paid.
        assertTrue(ResponseHandler.reportPurchased("monthly-pass", "{\"orderId\":\"1\"}", "sig"));
        // Once the purchase is reported and the looper runs, details updates without a refresh
        // click: the status text shows, renew is hidden and isHavingSubscription turns 0.
        idle();
        assertEquals(str(R.string.subscription_status_val), text(details, R.id.exp_date_val));
        assertEquals(View.GONE, details.findViewById(R.id.renew_button).getVisibility());
        assertEquals(0, SubscriptionGlobal.isHavingSubscription);
    }

    @Test
    public void replyForTheAppIdPostsTheNotification() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Intent reply = new Intent(app, ServiceReplyReceiver.class).putExtra("Message", "done")
                .putExtra("AppId", "com.example.android.club").putExtra("RetryResult", true);

        // The first AppId posts nothing and the second one does, so the receiver acts only on some
        // AppId values.
        app.sendBroadcast(reply);
        idle();
        assertEquals(0, notifications.size());
        // putExtra replaces the value on the same intent, so only AppId changes between sends.
        app.sendBroadcast(reply.putExtra("AppId", "com.example.sportsapp"));
        idle();
        // The notification is found by the id the app posts it under, here the resource id of that
        // drawable.
        assertEquals(str(R.string.registration_successful), shadowOf(
                notifications.getNotification(R.drawable.newcastle_logo)).getContentText());
        // A failed result replaces the notification under the same id: the count stays 1 and the
        // text becomes registration_failed.
        app.sendBroadcast(reply.putExtra("RetryResult", false));
        idle();
        assertEquals(1, notifications.size());
        assertEquals(str(R.string.registration_failed), shadowOf(
                notifications.getNotification(R.drawable.newcastle_logo)).getContentText());
    }
}
