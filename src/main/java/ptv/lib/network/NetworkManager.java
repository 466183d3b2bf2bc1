/*
 * Starts HTTP downloads for callers: get and post each launch a new DownloadThread, and asyncGet
 * runs a DownloadTask that also gets an Android Context. Results go to the given AsyncHandler
 * under the caller's resource ID. The single shared instance also holds a connection Class that
 * callers set and read back.
 */
package ptv.lib.network;

import android.content.Context;

import java.util.Hashtable;

import ptv.lib.utils.AsyncHandler;

public class NetworkManager {

    /**
     * Null until setConnectionClassPath is called; it is package-private, so classes in this
     * package can read it directly.
     */
    Class mConnectionClass = null;

    /**
     * Holder class: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization makes that happen once, even across threads.
     */
    private static class NetworkManagerHolder {

        public static final NetworkManager INSTANCE = new NetworkManager();
    }

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return NetworkManagerHolder.INSTANCE;
    }

    public void get(AsyncHandler readyNotifier, int resourceID, String url,
            Hashtable httpData, int networkPriority) {
        // Sets a JVM-wide system property that turns off HTTP keep-alive, so it affects every
        // later connection in the process, not just this request.
        System.setProperty("http.keepAlive", "false");
        AsyncHandler downloadHandler = readyNotifier;
        if (downloadHandler == null) {
            downloadHandler = new AsyncHandler(null) {
                @Override
                public void handleMessage(int resID, Object data) {
                    throw new UnsupportedOperationException("Not supported yet.");
                }

                @Override
                public void handleEmptyMessage(int resID) {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
        }
        new DownloadThread(downloadHandler, resourceID, url, "GET", httpData).start();
    }

    public void asyncGet(AsyncHandler readyNotifier, int resourceID, String url,
            Hashtable httpData, Context context, int networkPriority) {
        System.setProperty("http.keepAlive", "false");
        AsyncHandler downloadHandler = readyNotifier;
        if (downloadHandler == null) {
            downloadHandler = new AsyncHandler(null) {
                @Override
                public void handleMessage(int resID, Object data) {
                    throw new UnsupportedOperationException("Not supported yet.");
                }

                @Override
                public void handleEmptyMessage(int resID) {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
        }
        // Same request as get, but handed to a DownloadTask that also receives the Context, and
        // started with execute() rather than start().
        new DownloadTask(downloadHandler, resourceID, url, "GET", httpData, context).execute();
    }

    public void post(AsyncHandler readyNotifier, int resourceID, String url,
            Hashtable httpData, int networkPriority) {

        System.setProperty("http.keepAlive", "false");

        AsyncHandler downloadHandler = readyNotifier;

        if (downloadHandler == null) {
            downloadHandler = new AsyncHandler(null) {
                @Override
                public void handleMessage(int resID, Object data) {
                    throw new UnsupportedOperationException("Not supported yet.");
                }

                @Override
                public void handleEmptyMessage(int resID) {
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            };
        }
        new DownloadThread(downloadHandler, resourceID, url, "POST", httpData).start();
    }

    public void setConnectionClassPath(Class classPath) {
        mConnectionClass = classPath;
    }

    public Class getConnectionClassPath() {
        return mConnectionClass;
    }
}
