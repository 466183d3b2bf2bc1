package ptv.lib.network;

import android.content.Context;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ptv.lib.utils.AsyncHandler;

/**
 * Makes one request on a shared pool of threads and hands the Response, with the url it was made
 * for, to the handler.
 */
class DownloadTask {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

    private final AsyncHandler mHandler;
    private final int mResId;
    private final String mUrl;
    private final String mMethod;
    private final Hashtable mHttpData;

    DownloadTask(AsyncHandler handler, int resId, String url, String method, Hashtable httpData,
            Context context) {
        mHandler = handler;
        mResId = resId;
        mUrl = url;
        mMethod = method;
        mHttpData = httpData;
    }

    void execute() {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                mHandler.sendMessage(mResId, mUrl, DownloadThread.download(mUrl, mMethod, mHttpData));
            }
        });
    }
}
