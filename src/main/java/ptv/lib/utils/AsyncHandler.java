package ptv.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ptv.lib.network.Response;

/**
 * Receives the answers to requests. The send methods may be called from any thread; each answer is
 * handed to the matching handleMessage on the main thread, unless unregisterHandler was called
 * first. Subclasses override the form they need.
 */
public class AsyncHandler {

    private final Handler mMainThread = new Handler(Looper.getMainLooper());
    private volatile boolean mIsRegistered = true;

    /**
     * @param context the caller's context; may be null
     */
    public AsyncHandler(Context context) {
    }

    public void handleMessage(int id, Response response) {
    }

    /**
     * A Response goes on to handleMessage(int, Response).
     */
    public void handleMessage(int id, Object data) {
        if (data instanceof Response) {
            handleMessage(id, (Response) data);
        }
    }

    /**
     * The answer to a request for url; goes on to handleMessage(int, Response).
     */
    public void handleMessage(int id, String url, Response response) {
        handleMessage(id, response);
    }

    public void handleEmptyMessage(int id) {
    }

    /**
     * Answers that arrive after this call are dropped.
     */
    public void unregisterHandler() {
        mIsRegistered = false;
    }

    /**
     * Hands data to handleMessage(int, Object) on the main thread.
     */
    public void sendMessage(final int id, final Object data) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                if (mIsRegistered) {
                    handleMessage(id, data);
                }
            }
        });
    }

    /**
     * Hands the answer to a request for url to handleMessage(int, String, Response) on the main
     * thread.
     */
    public void sendMessage(final int id, final String url, final Response response) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                if (mIsRegistered) {
                    handleMessage(id, url, response);
                }
            }
        });
    }
}
