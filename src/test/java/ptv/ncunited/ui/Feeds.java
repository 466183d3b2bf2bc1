package ptv.ncunited.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ptv.lib.data.DataManager;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;

/**
 * For the screen tests: answers DataManager.get with the feeds a test queued for a request id, in
 * order (a request with none queued gets 1002, as a hidden address does), and keeps the ids
 * asked for. Use with @Config(shadows = Feeds.class, instrumentedPackages = "ptv.lib.data").
 * Also holds small helpers the screen tests share.
 */
@Implements(DataManager.class)
public class Feeds {

    private static final Map<Integer, Deque<Response>> sAnswers = new HashMap<Integer, Deque<Response>>();

    /** The request ids asked for, in order. */
    static final List<Integer> REQUESTS = Collections.synchronizedList(new ArrayList<Integer>());

    static synchronized void reset() {
        sAnswers.clear();
        REQUESTS.clear();
    }

    /** Queues a feed (answered with status 200) or a status (1001, 1002) for the id. */
    static synchronized void answer(int id, Object feedOrStatus) {
        if (!sAnswers.containsKey(id)) {
            sAnswers.put(id, new ArrayDeque<Response>());
        }
        sAnswers.get(id).add(feedOrStatus instanceof String
                ? new Response(200, ((String) feedOrStatus).getBytes())
                : new Response((Integer) feedOrStatus, null));
    }

    @Implementation
    public void get(AsyncHandler handler, int id, String url, Hashtable params, int priority) {
        Response response;
        synchronized (Feeds.class) {
            REQUESTS.add(id);
            Deque<Response> queued = sAnswers.get(id);
            response = queued == null || queued.isEmpty() ? new Response(1002, null) : queued.poll();
        }
        handler.sendMessage(id, response);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown view whose text is text (a ButtonScroller button) and idles. */
    static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        idle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the view with the id under root. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A private field of a screen (its timers and their tasks). */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
