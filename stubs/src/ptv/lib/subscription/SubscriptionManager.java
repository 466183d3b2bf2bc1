/*
 * Stand-in for the subscription service's client (ptv.lib.subscription.SubscriptionManager); the
 * service can't be had. Accounts are kept in memory for the run; the packages on offer are read
 * from stubs/packages.txt, relative to the working directory (the project's root). A subscription
 * check answers "refused" (not subscribed) unless registerSubscription recorded a purchase for the
 * account that has not expired yet, and the purchased list holds only those recorded purchases.
 * Every answer reaches the AsyncHandler on the main thread. Only the members the app calls.
 */
package ptv.lib.subscription;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import ptv.lib.network.NetworkConstants;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;

public class SubscriptionManager {

    /** The packages on offer, one a line: product id | name | currency | price | days. */
    private static final String PACKAGES_FILE = "stubs/packages.txt";

    private static final int SUCCESS = SubscriptionConstants.STATUS_SUCCESS;

    /*
     * Failure statuses. The app shows R.string.subs_error_msg_<status> for them, which must say:
     */
    /** No account has this e-mail address. */
    private static final int ERROR_UNKNOWN_EMAIL = 13;
    /** The password is wrong. */
    private static final int ERROR_WRONG_PASSWORD = 14;
    /** An account with this e-mail address exists already. */
    private static final int ERROR_EMAIL_REGISTERED = 15;
    /** The password and its confirmation differ. */
    private static final int ERROR_PASSWORDS_DIFFER = 16;
    /** The e-mail address and its confirmation differ. */
    private static final int ERROR_EMAILS_DIFFER = 17;
    /** No package on offer has this product id. */
    private static final int ERROR_UNKNOWN_PRODUCT = 18;

    /** The ids the answers are sent with, one a request. */
    private static final int ID_REGISTER = 1, ID_LOGIN = 2, ID_RESET = 3, ID_CHANGE_PASSWORD = 4,
            ID_CHANGE_EMAIL = 5, ID_CHECK = 6, ID_PURCHASED = 7, ID_PRODUCTS = 8,
            ID_REGISTER_SUBSCRIPTION = 9;

    /** The accounts, by e-mail address. Used on the main thread only, like the callers. */
    private static final Map<String, Account> ACCOUNTS = new HashMap<String, Account>();

    private final AsyncHandler mHandler;

    /**
     * The app id, version and device describe the caller to the service; the stand-in needs none
     * of them.
     */
    public SubscriptionManager(Activity activity, AsyncHandler handler, String appId,
            String appVersion, String deviceId, String deviceType) {
        mHandler = handler;
    }

    /** Opens an account, unless the e-mail address has one or the passwords differ. */
    public void registerUser(String email, String password, String confirmPassword) {
        int status;
        if (ACCOUNTS.containsKey(email)) {
            status = ERROR_EMAIL_REGISTERED;
        } else if (!password.equals(confirmPassword)) {
            status = ERROR_PASSWORDS_DIFFER;
        } else {
            ACCOUNTS.put(email, new Account(password));
            status = SUCCESS;
        }
        answer(ID_REGISTER, status, null);
    }

    public void loginUser(String email, String password) {
        answer(ID_LOGIN, check(email, password), null);
    }

    /**
     * Gives the account a new password. The service would mail it; here it goes to the log.
     */
    public void resetPassword(String email) {
        Account account = ACCOUNTS.get(email);
        if (account == null) {
            answer(ID_RESET, ERROR_UNKNOWN_EMAIL, null);
            return;
        }
        account.mPassword = UUID.randomUUID().toString().substring(0, 8);
        Log.i("FCT", "Subscription stand-in: new password for " + email + ": " + account.mPassword);
        answer(ID_RESET, SUCCESS, null);
    }

    public void changePassword(String email, String oldPassword, String newPassword,
            String confirmPassword) {
        int status = check(email, oldPassword);
        if (status == SUCCESS && !newPassword.equals(confirmPassword)) {
            status = ERROR_PASSWORDS_DIFFER;
        } else if (status == SUCCESS) {
            ACCOUNTS.get(email).mPassword = newPassword;
        }
        answer(ID_CHANGE_PASSWORD, status, null);
    }

    /** Moves the account to the new address, unless another account has it. */
    public void changeEmailAddress(String oldEmail, String newEmail, String confirmEmail,
            String password) {
        int status = check(oldEmail, password);
        if (status == SUCCESS && !newEmail.equals(confirmEmail)) {
            status = ERROR_EMAILS_DIFFER;
        } else if (status == SUCCESS && !newEmail.equals(oldEmail)
                && ACCOUNTS.containsKey(newEmail)) {
            status = ERROR_EMAIL_REGISTERED;
        } else if (status == SUCCESS) {
            ACCOUNTS.put(newEmail, ACCOUNTS.remove(oldEmail));
        }
        answer(ID_CHANGE_EMAIL, status, null);
    }

    /**
     * Answers "success" (subscribed) for a known account with a registered purchase that has not
     * expired, "refused" (not subscribed) for any other known account.
     */
    public void checkSubscription(String email, String password) {
        int status = check(email, password);
        String result = null;
        if (status == SUCCESS) {
            result = System.currentTimeMillis() < ACCOUNTS.get(email).mPaidUntil ? "success"
                    : "refused";
        }
        answer(ID_CHECK, status, result);
    }

    /**
     * Answers with the account's registered purchases, in both forms its readers take: a Response
     * (status, ArrayList of PurchasedProductDetails) to handleMessage(int, Response), and a
     * HashMap ("Result": "success" or "error", "UserData": the list) to handleMessage(int, Object).
     */
    public void getPurchasedProductList(String email, String password) {
        int status = check(email, password);
        ArrayList<PurchasedProductDetails> purchases = null;
        HashMap<String, Object> result = new HashMap<String, Object>();
        if (status == SUCCESS) {
            purchases = new ArrayList<PurchasedProductDetails>(ACCOUNTS.get(email).mPurchases);
            result.put("Result", "success");
            result.put("UserData", purchases);
        } else {
            result.put("Result", "error");
        }
        mHandler.sendMessage(ID_PURCHASED, result);
        // The url form goes on to handleMessage(int, Response) alone; there is no url here.
        mHandler.sendMessage(ID_PURCHASED, null, new Response(status, purchases));
    }

    /** Answers with the packages in stubs/packages.txt, or 1002 when it can't be read. */
    public void getAppProductList() {
        List<String[]> packages = readPackages();
        if (packages == null) {
            answer(ID_PRODUCTS, NetworkConstants.DATA_NOT_AVAILABLE, null);
            return;
        }
        List<AppProductDetails> products = new ArrayList<AppProductDetails>();
        for (String[] p : packages) {
            products.add(new AppProductDetails(p[0], p[1], p[2], p[3]));
        }
        answer(ID_PRODUCTS, SUCCESS, products);
    }

    /**
     * Records a purchase of productId for the account, from today for the package's length; the
     * subscription check then answers "success" until it expires. The receipt is not verified
     * with the store here: only BillingPurchaseObserver calls this, when the billing stand-in
     * reports a purchase, which only a test's own call makes it do.
     */
    public void registerSubscription(String receipt, String email, String password,
            String productId, String storeName) {
        int status = check(email, password);
        if (status == SUCCESS) {
            status = ERROR_UNKNOWN_PRODUCT;
            List<String[]> packages = readPackages();
            for (int i = 0; packages != null && i < packages.size(); i++) {
                String[] p = packages.get(i);
                if (p[0].equalsIgnoreCase(productId)) {
                    SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.UK);
                    Calendar cal = Calendar.getInstance();
                    String today = format.format(cal.getTime());
                    cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(p[4]));
                    Account account = ACCOUNTS.get(email);
                    account.mPurchases.add(new PurchasedProductDetails(p[1], p[2], p[3],
                            today, today, format.format(cal.getTime()), "", "Registered"));
                    account.mPaidUntil = Math.max(account.mPaidUntil, cal.getTimeInMillis());
                    status = SUCCESS;
                    break;
                }
            }
        }
        answer(ID_REGISTER_SUBSCRIPTION, status, null);
    }

    /**
     * @return success when the account exists and the password is its own, else the failure
     */
    private static int check(String email, String password) {
        Account account = ACCOUNTS.get(email);
        if (account == null) {
            return ERROR_UNKNOWN_EMAIL;
        }
        return account.mPassword.equals(password) ? SUCCESS
                : ERROR_WRONG_PASSWORD;
    }

    /**
     * @return the packages file's lines split into their fields, or null when it can't be read
     */
    private static List<String[]> readPackages() {
        try {
            List<String[]> packages = new ArrayList<String[]>();
            for (String line : Files.readAllLines(Paths.get(PACKAGES_FILE),
                    StandardCharsets.UTF_8)) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    packages.add(line.trim().split("\\s*\\|\\s*"));
                }
            }
            return packages;
        } catch (IOException e) {
            Log.i("FCT", "Subscription stand-in: no packages: " + e);
            return null;
        }
    }

    private void answer(int id, int status, Object data) {
        mHandler.sendMessage(id, new Response(status, data));
    }

    /** An account: its password, the purchases registered for it and when the last one ends. */
    private static class Account {
        private String mPassword;
        /** The end of the account's registered purchases, in ms; 0 while it has none. */
        private long mPaidUntil;
        private final List<PurchasedProductDetails> mPurchases =
                new ArrayList<PurchasedProductDetails>();

        Account(String password) {
            mPassword = password;
        }
    }
}
