/*
 * Drives the app from its Splash activity under Robolectric, replays a scripted list of user
 * actions and records every screen it reaches. start can seed the LocalStore from a properties
 * file, mounts external storage, then alternates act and settle. mScreens is a stack of activity
 * controllers with the front screen on top. settle advances the main looper, pops finished
 * screens, pushes activities the front screen started and then calls show, which prints visible
 * text, toasts and the showing dialog and writes PNGs through shot. show sets mShownDialog, which
 * act uses to aim at the dialog or the activity, so act depends on a settle having run before it.
 */
package ptv.ncunited;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import ptv.lib.utils.LocalStore;
import ptv.ncunited.ui.Splash;

/**
 * The app's start, with Robolectric as its host: launches Splash, lets the loopers run, follows
 * each activity the app starts, and for each screen prints its visible texts and dialogs and
 * writes a PNG of it to target/start. Options (-D on the mvn command line):
 * start.values, a properties file of values an earlier run left in the LocalStore (true and
 * false are stored as booleans); the storage card is mounted;
 * start.clicks, a comma-separated list of user actions: a view id name (click), text:T (click
 * the view showing T), name=text
 * (type text into that view), list:N (tap row N), dialog:ok / dialog:cancel (a dialog's buttons),
 * back, wait:S (let S seconds pass).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * settle only falls back to an earlier screen while more than one controller remains.
     */
    private final Deque<ActivityController<? extends Activity>> mScreens = new ArrayDeque<>();
    /**
     * Set by show to the dialog showing at that moment, or null; act sends text clicks, id clicks
     * and back to it when set, and "dialog:" actions cast it to AlertDialog.
     */
    private Dialog mShownDialog;
    /**
     * Running count that prefixes PNG names, so the files sort in the order they were taken.
     */
    private int mShots;

    @Test
    public void start() throws Exception {
        String values = System.getProperty("start.values", "");
        if (!values.isEmpty()) {
            Properties stored = new Properties();
            stored.load(new FileInputStream(values));
            LocalStore store = new LocalStore(RuntimeEnvironment.getApplication());
            for (String key : stored.stringPropertyNames()) {
                String value = stored.getProperty(key);
                // Only the exact strings "true" and "false" become booleans; "TRUE" or "1" are
                // stored as strings.
                if (value.equals("true") || value.equals("false")) {
                    store.putBoolean(key, Boolean.parseBoolean(value));
                } else {
                    store.putString(key, value);
                }
            }
        }
        // Mounted before Splash is built, so the app already sees storage at launch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mScreens.push(Robolectric.buildActivity(Splash.class).setup());
        // Two seconds of looper time lets Splash's posted and delayed work run before the first
        // action.
        settle(2);
        // An empty property splits into one empty string, and the blank check skips it, as it
        // skips blanks between commas.
        for (String action : System.getProperty("start.clicks", "").split(",")) {
            if (!action.trim().isEmpty()) {
                act(action.trim());
                settle(2);
            }
        }
    }

    /** Carries out one user action on the screen in front. */
    private void act(String action) {
        System.out.println("> " + action);
        Activity activity = mScreens.peek().get();
        if (action.startsWith("wait:")) {
            // The settle that start runs after every action adds two more seconds, e.g. wait:3
            // lets 5 seconds pass in all.
            settle(Integer.parseInt(action.substring(5)));
        } else if (action.equals("back")) {
            // With a dialog up, back goes to the dialog, so it closes instead of the activity.
            if (mShownDialog != null) {
                mShownDialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
        } else if (action.startsWith("dialog:")) {
            ((AlertDialog) mShownDialog).getButton(action.endsWith("ok")
                    ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        } else if (action.startsWith("text:")) {
            // Depth-first search for the first shown TextView whose whole text equals T, inside
            // the dialog if one shows; no match gives null, and the click then throws.
            withText(mShownDialog != null ? mShownDialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView(), action.substring(5)).performClick();
        } else if (action.startsWith("list:")) {
            // Takes the first shown AbsListView, even with a dialog up; row N's view is built
            // fresh from the adapter and clicked with N as both position and id.
            AbsListView list = find(activity.getWindow().getDecorView(), AbsListView.class);
            int row = Integer.parseInt(action.substring(5));
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        } else {
            View root = mShownDialog != null ? mShownDialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            // Limit 2 keeps later "=" signs in the text, e.g. note=a=b types "a=b" into the view
            // named note.
            String[] idAndText = action.split("=", 2);
            // The id name is looked up in the activity's resources even when the dialog is the
            // root searched.
            View view = root.findViewById(activity.getResources().getIdentifier(idAndText[0], "id",
                    activity.getPackageName()));
            // With a text part the view is cast to TextView and only typed into, never clicked.
            if (idAndText.length > 1) {
                ((TextView) view).setText(idAndText[1]);
            } else {
                view.performClick();
            }
        }
    }

    /** Lets the given seconds pass on the main looper, then follows what the app did. */
    private void settle(int seconds) {
        // Each step moves the looper clock 100 ms, ten steps a second, so settle(2) runs 20 steps;
        // the 20 ms real sleep gives background threads time to post results. An interrupt returns
        // at once and skips following and showing screens.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        Activity activity = mScreens.peek().get();
        // getNextStartedActivity consumes the intent, so each start is followed once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A front screen that finished without starting anything is torn down and the one below
        // restarted, as a back press would; this repeats while that one is finishing too.
        while (started == null && activity.isFinishing() && mScreens.size() > 1) {
            mScreens.pop().pause().stop().destroy();
            activity = mScreens.peek().get();
            mScreens.peek().restart();
            started = shadowOf(activity).getNextStartedActivity();
        }
        // An intent naming a component is an app activity to follow; one without a component is
        // only printed as leaving the app.
        if (started != null && started.getComponent() != null) {
            boolean finishing = activity.isFinishing();
            // A screen that finishes as it starts the next is shown before it is destroyed, so its
            // last state is still recorded.
            if (finishing) {
                show(activity);
            }
            // The old screen is paused and stopped as if sent to the background; only a finishing
            // one is popped and destroyed, others stay below for back.
            ActivityController<? extends Activity> previous = mScreens.peek().pause().stop();
            if (finishing) {
                mScreens.pop();
                previous.destroy();
            }
            // Built with the started intent, so the new activity gets its extras.
            mScreens.push(Robolectric.buildActivity(classOf(started), started).setup());
            // The recursive call settles the new screen for the same time, follows any chain of
            // further starts and shows the last screen, so this call returns without showing.
            settle(seconds);
            return;
        } else if (started != null) {
            System.out.println("== leaves the app: " + started + " " + started.getExtras());
        }
        show(mScreens.peek().get());
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the named class is no Activity; a class that
            // can't be found ends the run as IllegalStateException.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the screen's visible texts and its dialog, and writes a PNG of each. */
    private void show(Activity activity) {
        String name = activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : "");
        System.out.println("== " + name);
        printTexts(activity.getWindow().getDecorView());
        shot(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        // Reset after printing, so each toast is reported once.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it still shows; otherwise act goes back to
        // aiming at the activity.
        mShownDialog = dialog != null && dialog.isShowing() ? dialog : null;
        if (mShownDialog != null) {
            System.out.println("== dialog");
            printTexts(mShownDialog.getWindow().getDecorView());
            shot(activity.getClass().getSimpleName() + "-dialog", mShownDialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped with everything under it.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first in child order: the first shown match wins, and a hidden match is passed
        // over while its children are still searched.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void shot(String name, View view) {
        // A view that hasn't been laid out has no size and gives no bitmap, so nothing is written
        // and the count stays.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // e.g. the third picture, of Splash, goes to target/start/03-Splash.png below the working
        // directory.
        File file = new File("target/start", String.format("%02d-%s.png", ++mShots, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("  [" + file + "]");
        } catch (java.io.IOException e) {
            System.out.println("  (no PNG: " + e + ")");
        }
    }
}
