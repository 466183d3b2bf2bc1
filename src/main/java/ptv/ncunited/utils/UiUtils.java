package ptv.ncunited.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.flurry.android.FlurryAgent;

import ptv.ncunited.config.AppConfig;

/**
 * This class will return resources required.
 * 
 */
public class UiUtils {

    // ProgressDialog object.
    private static ProgressDialog mPgDialog;

    // Reference of Context object.
    public static Context mContext;
    
    /**
     * Reference of mPgBarHandler
     */
    private static Handler mPgBarHandler = new Handler();
    
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    /**
     * Displays Progress bar.
     * 
     * @param context
     *            Context object.
     * @param message
     *            Message to be displayed.
     */
    public static void showProgressBar(final Context context, final String message,
            final DialogInterface.OnCancelListener onCancelListener) {
        	UiUtils.mPgBarHandler.post(new Runnable() {
                @Override
                public void run() {                   
                  // Inside the posted runnable, where a show for a finished activity throws.
                  try {
                	if (mPgDialog != null) {
                		mPgDialog.dismiss();
                    }              
                
                	mPgDialog = new ProgressDialog(context);
                    mPgDialog.setIndeterminate(true);
                    mPgDialog.setMessage(message);
                    mPgDialog.setCanceledOnTouchOutside(false);
                    mPgDialog.setCancelable(true);
                    if(onCancelListener != null) {
                        mPgDialog.setOnCancelListener(onCancelListener);
                    }
                    mPgDialog.show();                    
                  } catch (Exception e) {
                    Log.v("FCT", "Error showing progress bar " + e.getMessage());
                  }
                }
            });
    }

    /**
     * Displays Progress bar.
     * 
     * @param context
     *            Context object.
     * @param message
     *            Message to be displayed.
     */
    public static void showProgressBar(final Context context, final String message) {
        	UiUtils.mPgBarHandler.post(new Runnable() {
                @Override
                public void run() {         
                  try {
                	if (mPgDialog != null) {
                		mPgDialog.dismiss();
                    }                
                mPgDialog = new ProgressDialog(context);
                mPgDialog.setIndeterminate(true);
                mPgDialog.setMessage(message);
                mPgDialog.setCanceledOnTouchOutside(false);
                mPgDialog.setCancelable(false);
                mPgDialog.show();
                  } catch (Exception e) {
                    Log.v("FCT", "Error showing progress bar " + e.getMessage());
                  }
                }
            });
    }

    /**
     * Dismiss the Progress bar. The dialog is read and let go when the posted runnable runs, so a
     * show posted just before is dismissed too and no finished activity is kept.
     */
    public static void dismissProgressBar() {
        	UiUtils.mPgBarHandler.post(new Runnable() {
                @Override
                public void run() {            
        			if (mPgDialog != null) {
        				try {
        					mPgDialog.dismiss();
        				} catch (Exception e) {
        					Log.v("FCT", "Error dismissing progress bar " + e.getMessage());
        				}
        				mPgDialog = null;
        			}
        		}
            });
    }

    /**
     * Returns the string for a given resource identifier.
     * 
     * @param identifier
     *            A resource identifier.
     * @return String A value of resource.
     */
    public static String getString(final int identifier) {
        String resourceString = null;

        if (mContext != null && identifier != (-1)) {
            resourceString = mContext.getString(identifier);
        }

        return resourceString;
    }

    /**
     * Returns the width of the default display.
     * 
     * @return Display width in pixels.
     */
    public static int getDeviceWidth(Context ctxt) {
        return ((Activity) ctxt).getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Returns the height of the default display.
     * 
     * @return Display height in pixels.
     */
    public static int getDeviceHeight(Context ctxt) {
        return ((Activity) ctxt).getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * Returns the display density.
     * 
     * @return Density in dpi.
     */
    public static int getDisplayDensity(Context ctxt) {
        return ctxt.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Start flurry for current screen.
     */
    public synchronized static void startFlurry(String activity_name, Context context) {
        FlurryAgent.onPageView();
        FlurryAgent.logEvent(activity_name);
        FlurryAgent.setContinueSessionMillis(AppConfig.FLURRY_SESSION_TIMEOUT);    
        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
    }

    /**
     * Stop flurry on close of Screen.
     */
    public synchronized static void stopFlurry(Context context) {
        FlurryAgent.onEndSession(context);
    }
    
    
    public static void setScreenDimensions(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    public static int getPixels(Context context, int dp) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int)px;
    }
    
    public static int getScreenHeight() {
        return screenHeight;      
    }
    

    public static int getScreenWidth() {
        return screenWidth;
        
    }
}
