/*
 * Tracks whether the device has a usable network. It listens for Android connectivity-change
 * broadcasts and can also be polled; both paths query ConnectivityManager through the shared
 * static context, cache the answer and pass it to one listener. getInstance must have been called
 * with a non-null context before registering. Unregistering discards the singleton, so the next
 * getInstance builds a new receiver.
 */
package ptv.lib.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateReceiver extends BroadcastReceiver {

    private static NetworkStateReceiver _instance;
    private static Context mContext;
    /** The context the receiver was registered on, which unregistering must use. */
    private Context mRegisteredContext;
    private NetworkStateListener listener;
    /**
     * Starts as true and keeps its last value whenever no context is set.
     */
    private boolean isNetworkAvailable = true;

    private NetworkStateReceiver() {
    }

    /**
     * Lazy singleton without synchronization. Every call replaces the stored Context, even when
     * the instance already exists, so the last caller's context is used for all later lookups and
     * for registration; unregistering uses the context the receiver was registered on.
     */
    public static NetworkStateReceiver getInstance(Context _context) {

        if (_instance == null) {
            _instance = new NetworkStateReceiver();
        }
        mContext = _context;
        return _instance;
    }

    public void setNetworkListener(NetworkStateListener listener) {
        this.listener = listener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast's own context is ignored; the lookup uses the static context from the
        // latest getInstance call.
        if (mContext != null) {
            ConnectivityManager cm = (ConnectivityManager) mContext.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo =
                        cm.getActiveNetworkInfo();
                if (netInfo != null
                        && netInfo.isAvailable()) {
                    isNetworkAvailable = true;
                    if (listener != null) {
                        listener.updateNetworkState(true);
                    }
                } else {
                    isNetworkAvailable = false;
                    if (listener != null) {
                        listener.updateNetworkState(false);
                    }
                }
            } else {
                // Without a ConnectivityManager the state drops to false, but the listener is not
                // told.
                isNetworkAvailable = false;
            }
        }
    }

    public void registerNetworkBroadcast(NetworkStateListener listener) {
        try {

            IntentFilter filter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);

            // If this throws, for example because no context was set, the exception is swallowed
            // and neither the registered context nor the listener is stored.
            mContext.registerReceiver(this, filter);
            mRegisteredContext = mContext;
            this.listener = listener;

        } catch (Exception e) {
        }

    }

    public void unregisterNetworkBrodcast() {
        try {
            isNetworkAvailable = false;
            // If the receiver was not registered, this call throws; the exception is printed and
            // _instance is left set.
            mRegisteredContext.unregisterReceiver(this);
            _instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNetworkAvailable() {
        // Each poll also notifies the listener, even when the state has not changed since the last
        // call.
        if (mContext != null) {
            ConnectivityManager cm = (ConnectivityManager) mContext.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo =
                        cm.getActiveNetworkInfo();
                if (netInfo != null
                        && netInfo.isAvailable()) {
                    isNetworkAvailable = true;
                    if (listener != null) {
                        listener.updateNetworkState(true);
                    }
                } else {
                    isNetworkAvailable = false;
                    if (listener != null) {
                        listener.updateNetworkState(false);
                    }
                }
            } else {
                isNetworkAvailable = false;
            }
        }
        return isNetworkAvailable;
    }
}
