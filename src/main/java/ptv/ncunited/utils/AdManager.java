package ptv.ncunited.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ormma.view.OrmmaView;

import java.io.IOException;
import java.net.ProxySelector;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

/**
 * This class manages ad operations.
 */
public class AdManager {

    // OrmmaView object.
    private static OrmmaView ormmaView = null;

    // AdManager instance.
    private static AdManager _instance = null;

    /**
     * Constructor. This has been made private to restrict the accessability of
     * the constructor.
     */
    private AdManager() {

    }

    /**
     * Returns instance of {@link AdManager} class.
     * 
     * @return AdManager instance.
     */
    public static AdManager getInstance() {

        if (_instance == null) {
            _instance = new AdManager();
        }
        return _instance;
    }

    /**
     * Does nothing at present.
     */
    public void unregisterAdContainer() {

    }

    /**
     * Registers container for ad display.
     * 
     * @param mAdLayout
     *            Ad layout object.
     * @param adContainer
     *            Ad conatiner object.
     */
    public void registerAdContainer(final Context context, final View mAdLayout,
            final View adContainer, final String enlightId) {
        // The ad server is asked on a thread of its own: network access on the main thread
        // throws NetworkOnMainThreadException (targetSdk 11 and later). The views are set on the
        // main thread once it answers.
        new Thread() {
            @Override
            public void run() {
                final boolean adAvailable = isAdAvailable(context, enlightId);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showAdContainer(context, mAdLayout, adContainer, enlightId, adAvailable);
                    }
                });
            }
        }.start();
    }

    /**
     * Shows the ad views and loads the ad when the ad server answered, else hides them.
     */
    private void showAdContainer(Context context, View mAdLayout, View adContainer,
            String enlightId, boolean adAvailable) {

        if (mAdLayout != null) {
            if (adAvailable) {
                mAdLayout.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);

                ormmaView = new OrmmaView(context);
                ormmaView.notifyOrmmaViewVisible();
                ((ViewGroup) mAdLayout).addView(ormmaView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                Map<String, String> adRequestParams = new HashMap<String, String>();
                adRequestParams.put(AppConstants.KEYWORDS_KEY, AppConstants.MOBILE_ADVERTISING);
                StringBuffer buffer = new StringBuffer("http://www.mpression.net/ad_server/xhtml/");
                buffer.append(enlightId);
                ormmaView.loadCreativeFromAdServer(buffer.toString(), adRequestParams);
            } else {
                mAdLayout.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This method will check the status of url hosted for enligh id.
     * 
     * @return true if the ad server answers with HTTP 200.
     */
    private boolean isAdAvailable(Context context, String enlightId) {

        boolean adAvailable = false;
        HttpClient httpclient = new DefaultHttpClient();
        // Through the JVM's proxy settings (http.proxyHost, http.proxyPort), which
        // DefaultHttpClient on its own ignores.
        ((DefaultHttpClient) httpclient).setRoutePlanner(new ProxySelectorRoutePlanner(
                httpclient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        StringBuffer buffer = new StringBuffer("http://www.mpression.net/ad_server/js/");
        buffer.append(enlightId);
        HttpGet request = new HttpGet(buffer.toString());

        try {
            HttpResponse response = httpclient.execute(request);

            StatusLine statusline = response.getStatusLine();
            int status = statusline.getStatusCode();

            if (status == HttpStatus.SC_OK) {
                adAvailable = true;
            } else {
                adAvailable = false;
            }
        } catch (ClientProtocolException e) {
            adAvailable = false;
            Log.v("FCT", "Error in Admanager::isAvailable()" + e.getMessage());
        } catch (IOException e) {
            adAvailable = false;
            Log.v("FCT", "Error in Admanager::isAvailable()" + e.getMessage());
        }
        httpclient.getConnectionManager().shutdown();

        return adAvailable;
    }

    /**
     * This method will refresh ad from Ad server.
     */
    public void refreshAd() {

        if (ormmaView != null) {
            ormmaView.refreshAd();
        }
    }
}
