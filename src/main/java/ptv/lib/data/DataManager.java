/*
 * Answers each request for a network address once through the caller's handler. An unusable
 * address, a fresh cached body or an offline device is answered at once; otherwise the request
 * goes to NetworkManager, and a private receiver turns its Response into the answer. Bodies are
 * kept in a map keyed by the trimmed address when the params carry a positive cache time. get and
 * asyncGet differ only in which handler form gets the answer and which NetworkManager call is
 * made. The context comes from getInstance, and without one the network check is skipped.
 */
package ptv.lib.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ptv.lib.network.NetworkConstants;
import ptv.lib.network.NetworkManager;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;

/**
 * Fetches the feeds and images of the screens. Each request is answered once through its handler,
 * on the main thread: with the body's bytes, or with ERROR_NETWORK_UNAVAILABLE (1001: no network,
 * or the request failed) or DATA_NOT_AVAILABLE (1002: an unusable address, an error status or an
 * empty body). A body is kept for the cache time that the request's params ask for.
 */
public class DataManager {

    /**
     * Params key of the time in ms (a Long) that an answer is kept; -1 keeps none.
     */
    public static final String KEY_CACHE_TIME = "cacheTime";

    /**
     * Created lazily by getInstance, which is synchronized so that every caller gets the same
     * instance.
     */
    private static DataManager sInstance;

    private Context mContext;
    /**
     * A concurrent map, because requests may read it and the receiver may write it on different
     * threads; entries are never removed, only replaced by a newer body for the same address.
     */
    private final Map<String, CacheEntry> mCache = new ConcurrentHashMap<String, CacheEntry>();

    private DataManager() {
    }

    public static synchronized DataManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        // Each call with a context replaces the stored one with its application context, so the
        // latest caller's context is used; a null context keeps the earlier one.
        if (context != null) {
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    /**
     * Answered through handler.handleMessage(id, Response).
     */
    public void get(AsyncHandler handler, int id, String url, Hashtable params, int priority) {
        request(handler, id, url, params, priority, false);
    }

    /**
     * Answered through handler.handleMessage(id, url, Response).
     */
    public void asyncGet(AsyncHandler handler, int id, String url, Hashtable params, int priority) {
        request(handler, id, url, params, priority, true);
    }

    private void request(final AsyncHandler handler, final int id, final String url,
            Hashtable params, int priority, final boolean withUrl) {
        // The trimmed address is both the cache key and what is requested, while answers carry url
        // as given, so the handler sees its own string.
        final String address = url == null ? "" : url.trim();
        // Null params or a missing cacheTime gives -1, and any Number is accepted, e.g. an Integer
        // 60000 keeps a body for one minute; zero or less turns off both reading and writing the
        // cache.
        final long cacheTime = params != null && params.get(KEY_CACHE_TIME) != null
                ? ((Number) params.get(KEY_CACHE_TIME)).longValue() : -1;
        if (!URLUtil.isNetworkUrl(address)) {
            answer(handler, id, url, NetworkConstants.DATA_NOT_AVAILABLE, null, withUrl);
            return;
        }
        CacheEntry cached = mCache.get(address);
        // The entry's age is measured against this request's cache time: with 60000, a body stored
        // 45000 ms ago is answered from memory with HTTP_OK, and one stored 61000 ms ago is
        // fetched again.
        if (cacheTime > 0 && cached != null
                && System.currentTimeMillis() - cached.mTime < cacheTime) {
            answer(handler, id, url, HttpURLConnection.HTTP_OK, cached.mData, withUrl);
            return;
        }
        // Checked after the cache, so a fresh cached body is still answered while offline.
        if (!isNetworkAvailable()) {
            answer(handler, id, url, NetworkConstants.ERROR_NETWORK_UNAVAILABLE, null, withUrl);
            return;
        }
        AsyncHandler receiver = new AsyncHandler(mContext) {
            @Override
            public void handleMessage(int resId, Response response) {
                byte[] data = (byte[]) response.getData();
                // Download failures are tested first, so their null data isn't reported as an
                // empty body.
                if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
                    answer(handler, id, url, NetworkConstants.ERROR_NETWORK_UNAVAILABLE, null, withUrl);
                } else if (data == null || data.length == 0) {
                    answer(handler, id, url, NetworkConstants.DATA_NOT_AVAILABLE, null, withUrl);
                } else {
                    // Only non-empty bodies reach this point; the status code is not stored, so a
                    // later cache hit answers HTTP_OK.
                    if (cacheTime > 0) {
                        mCache.put(address, new CacheEntry(data));
                    }
                    answer(handler, id, url, response.getStatusCode(), data, withUrl);
                }
            }
        };
        // Both calls deliver to receiver; only asyncGet passes the context on.
        if (withUrl) {
            NetworkManager.getInstance().asyncGet(receiver, id, address, params, mContext, priority);
        } else {
            NetworkManager.getInstance().get(receiver, id, address, params, priority);
        }
    }

    /**
     * withUrl picks the handler overload, so a get caller must override handleMessage(int,
     * Response), while an asyncGet answer reaches that form too unless the url form is overridden.
     */
    private void answer(AsyncHandler handler, int id, String url, int status, byte[] data,
            boolean withUrl) {
        if (withUrl) {
            handler.sendMessage(id, url, new Response(status, data));
        } else {
            handler.sendMessage(id, new Response(status, data));
        }
    }

    private boolean isNetworkAvailable() {
        // Without a context the check can't be made, so the request is tried anyway.
        if (mContext == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A body and when it arrived.
     */
    private static final class CacheEntry {

        final byte[] mData;
        /**
         * Stamped when the entry is built, which is when the receiver got the body.
         */
        final long mTime = System.currentTimeMillis();

        CacheEntry(byte[] data) {
            mData = data;
        }
    }
}
