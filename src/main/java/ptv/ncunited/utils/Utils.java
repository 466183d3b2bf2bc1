package ptv.ncunited.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import ptv.fc.model.PTVConstants;
import ptv.fc.model.StartupDetails;
import ptv.lib.data.DataManager;
import ptv.lib.network.NetworkConstants;
import ptv.lib.utils.CommonUtils;
import ptv.lib.utils.InputValidator;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;

/**
 * Helpers shared by the screens: data access, checks, date texts and the stack of open screens.
 */
public class Utils {

    /** Pattern of a feed's publication date (RSS). */
    private static final String PUB_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss Z";

    /** Output pattern used when none is given. */
    private static final String DEFAULT_DATE_FORMAT = "dd MMM yyyy HH:mm";

    /** Screens registered on top of HomeScreen, the most recent last. */
    private static final ArrayList<Activity> mNavigationContext = new ArrayList<Activity>();

    /**
     * Adds a screen to the navigation context.
     */
    public static void registerNavigationContext(Activity activity) {
        mNavigationContext.add(activity);
    }

    /**
     * Finishes and removes every registered screen.
     */
    public static void clearNavigationContext() {
        clearNavigationContext(mNavigationContext.size());
    }

    /**
     * Finishes and removes the count most recently registered screens.
     */
    public static void clearNavigationContext(int count) {
        for (int i = 0; i < count && !mNavigationContext.isEmpty(); i++) {
            mNavigationContext.remove(mNavigationContext.size() - 1).finish();
        }
    }

    /**
     * @return the shared DataManager, never null
     */
    public static DataManager getDataManager(Context context) {
        return DataManager.getInstance(context);
    }

    /**
     * Request options: the cache time in ms (-1 for none) and the headers (Accept, User-Agent).
     */
    public static Hashtable getParams(long cacheTime, String contentType) {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put(NetworkConstants.HTTP_HEADER_ACCEPT, contentType);
        if (AppConfig.USER_AGENT_TEXT != null) {
            headers.put("User-Agent", AppConfig.USER_AGENT_TEXT);
        }
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put(DataManager.KEY_CACHE_TIME, Long.valueOf(cacheTime));
        params.put(NetworkConstants.KEY_HEADERS, headers);
        return params;
    }

    /**
     * @return true when the startup feed turned on the fourth-screen ads
     */
    public static boolean isFourthScreenAdEnabled() {
        return PTVConstants.STARTUP_DETAILS != null
                && PTVConstants.STARTUP_DETAILS.isFourthScreenAdEnabled();
    }

    /**
     * @return true when value is neither null nor blank
     */
    public static boolean isValidString(String value) {
        return InputValidator.isValidString(value);
    }

    /**
     * @return true when value is null or blank
     */
    public static boolean isEmptyOrInvalidString(String value) {
        return !InputValidator.isValidString(value);
    }

    /**
     * @return true when email is an e-mail address
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Formats a date given as Date.toLocaleString() text with format, in the device time zone.
     * 
     * @return the formatted date, or the text as given when it can't be read
     */
    public static String getConvertedDate(String localeDate, SimpleDateFormat format,
            Context context) {
        try {
            return formatInDeviceZone(DateFormat.getDateTimeInstance().parse(localeDate), format);
        } catch (ParseException e) {
            Log.i("FCT", "Utils::getConvertedDate() can't read " + localeDate);
            return localeDate;
        }
    }

    /**
     * Formats a feed's publication date with format (null: "dd MMM yyyy HH:mm"), in the device
     * time zone.
     * 
     * @return the formatted date, or pubDate as given when it can't be read
     */
    public static String getTimeZoneConvertedDate(String pubDate, SimpleDateFormat format) {
        try {
            Date date = new SimpleDateFormat(PUB_DATE_FORMAT, Locale.US).parse(pubDate);
            return formatInDeviceZone(date, format != null ? format
                    : new SimpleDateFormat(DEFAULT_DATE_FORMAT));
        } catch (ParseException e) {
            Log.i("FCT", "Utils::getTimeZoneConvertedDate() can't read " + pubDate);
            return pubDate;
        }
    }

    /**
     * @return the date and time of a tweet's publication date, in the device time zone
     */
    public static String getTwitterTime(String pubDate) {
        return getTimeZoneConvertedDate(pubDate, null);
    }

    /**
     * @return the time ("HH:mm") of the epoch milliseconds given as text, or null when they
     *         aren't a number
     */
    public static String getTime(String millis) {
        try {
            return formatInDeviceZone(new Date(Long.parseLong(millis.trim())),
                    new SimpleDateFormat("HH:mm"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * @return a length in seconds as "m:ss", or "--:--" when it isn't a number
     */
    public static String covertSecondsToMinutes(String seconds) {
        try {
            int secs = Integer.parseInt(seconds.trim());
            return String.format(Locale.US, "%d:%02d", secs / 60, secs % 60);
        } catch (RuntimeException e) {
            return "--:--";
        }
    }

    /**
     * @return the text of R.string.subs_error_msg_ followed by code, or subscription_defult_error when there
     *         is none for code
     */
    public static String getErrorMessage(Context context, String code) {
        int resId = R.string.subscription_defult_error;
        try {
            resId = R.string.class.getField("subs_error_msg_" + code).getInt(null);
        } catch (Exception e) {
            Log.i("FCT", "Utils::getErrorMessage() no message for " + code);
        }
        return context.getString(resId);
    }

    /**
     * @return the app's version name
     */
    public static String getAppVersion(Context context) {
        return CommonUtils.getAppVersionName(context);
    }

    /**
     * @return true when a service of the class is running
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the list's height to that of all its rows, so that it shows them all inside a
     * ScrollView.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(0, 0);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * @return the device's time zone
     */
    public static TimeZone getCalTimeZone(Context context) {
        return Calendar.getInstance().getTimeZone();
    }

    /**
     * @return true when the startup details hold the club, team, competition and season ids
     */
    public static boolean isStartupDetailsValid() {
        StartupDetails details = PTVConstants.STARTUP_DETAILS;
        return details != null && isValidString(details.getmClubOrgnId())
                && isValidString(details.getmTeamId())
                && isValidString(details.getmCompetitionId()) && details.isValidSeasonCode();
    }

    /**
     * @return true when the external feed details are loaded
     */
    public static boolean isExteralFeedsValid() {
        return AppConfig.mExternalFeedDetails != null;
    }

    /**
     * Starts the next-match timers.
     */
    public static void startTimer(Context context) {
        MatchCountdownTimer.startUpdateMatchTimer(context);
    }

    /**
     * Downloads the countdown feed into AppConfig; handler then always gets
     * MatchCountdownTimer.DOWNLOAD_HOMESCREEN_COMPLETE, also when the download fails.
     */
    public static void downloadCountDownData(Context context, Handler handler) {
        MatchCountdownTimer.downloadMatchInProgress(handler);
    }

    /**
     * Formats date with a copy of format set to the device time zone, when that is known.
     */
    private static String formatInDeviceZone(Date date, SimpleDateFormat format) {
        SimpleDateFormat out = (SimpleDateFormat) format.clone();
        if (AppConfig.DEVICE_TIME_ZONE != null) {
            out.setTimeZone(AppConfig.DEVICE_TIME_ZONE);
        }
        return out.format(date);
    }
}
