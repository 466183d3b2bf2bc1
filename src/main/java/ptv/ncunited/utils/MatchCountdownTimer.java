/*
 * Keeps a per-second countdown to the next match and refreshes the match data behind it every 20
 * seconds, all in static state shared through AppConfig. startUpdateMatchTimer must run first: it
 * stores the context that downloadMatchInProgress uses and starts two Timers, one ticking the
 * countdown and one calling the download. A download that brings a new kick-off time sets
 * isNextMatchComplete, which makes the next tick reload timeLeftForNextMatch from the feed's
 * milliseconds value. stopUpdateMatchTimer cancels both and resets the shared values to their -1
 * sentinels, while stopTimers only cancels.
 */
package ptv.ncunited.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import ptv.fc.model.CountDown;
import ptv.fc.parsers.CountDownParser;
import ptv.lib.data.DataManager;
import ptv.lib.network.NetworkConstants;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;
import ptv.lib.utils.PlatformUtils;
import ptv.ncunited.config.AppConfig;

/**
 * Used for scheduling timers.
 * 
 */
public class MatchCountdownTimer {

    /**
     * Sent to the caller's handler after each download outcome: network unavailable, data not
     * available, or a response received whether or not it parsed.
     */
    public static final int DOWNLOAD_HOMESCREEN_COMPLETE = 104;

    /**
     * Set only by startUpdateMatchTimer; downloadMatchInProgress reads it, so calling that before
     * any start hands null to Utils.getDataManager.
     */
    private static Context mContext = null;

    protected static Handler headerHandler = null; 

    /**
     * Kept so that both stop methods can cancel them; a second start overwrites these fields,
     * leaving only the newest timers cancellable, so stop before starting again.
     */
    private static Timer timerForNextMatch = null;

    private static Timer downloadTimer = null;

    /**
     * True means the next tick loads timeLeftForNextMatch afresh from the feed; it starts true so
     * that the first tick with a match id loads the value.
     */
    private static boolean isNextMatchComplete = true;

    private static TimerTask cTimer;

    private static TimerTask dTimer;

    /**
     * Start or Acquire the Update NEXT Match timer.
     */
    public static void startUpdateMatchTimer(Context context) {
        mContext = context;

        cTimer = new TimerTask() {
            public void run() {

                // Ticks do nothing until a downloaded CountDown with a match id is in AppConfig.
                if ((AppConfig.mCountDown != null)
                        && (AppConfig.mCountDown.getmMatchId() != null)) {
                    if (isNextMatchComplete) {
                        if ((AppConfig.mCountDown != null)
                                && (AppConfig.mCountDown.getmMsToKo() != null)
                                && (AppConfig.mCountDown.getmMsToKo().trim().length() > 0)) {
                            // Example: a value of "90000" is loaded here, then the decrement below
                            // runs in the same tick, leaving 89000 after the first second and 0
                            // after the ninetieth. A non-numeric value throws here, which ends
                            // this Timer's thread and every later tick.
                            AppConfig.timeLeftForNextMatch = Long.parseLong(AppConfig.mCountDown
                                    .getmMsToKo());
                        }
                        // Cleared even when the feed value is missing or empty, so the previous
                        // countdown keeps running instead of being reloaded every second.
                        isNextMatchComplete = false;
                    }

                    // -1 is the no-countdown value set by stopUpdateMatchTimer; any other value,
                    // including one already below zero, keeps falling by 1000 each tick.
                    if (AppConfig.timeLeftForNextMatch != -1) {
                        AppConfig.timeLeftForNextMatch -= 1000;
                    }
                }
            }
        };

        // A new Timer is made on each start, since a cancelled Timer cannot take new tasks.
        timerForNextMatch = new Timer();
        // The first tick comes after one second, then one every second, run on the Timer's own
        // background thread rather than the main thread.
        timerForNextMatch.schedule(cTimer, 1000, 1000);

        dTimer = new TimerTask() {

            @Override
            public void run() {
                downloadMatchInProgress(null);
            }
        };
        downloadTimer = new Timer();
        // The first download comes after 20 seconds, then one every 20 seconds, with no handler,
        // so no one is notified.
        downloadTimer.schedule(dTimer, 20000, 20000);
    }

    /**
     * Downloads the countdown feed for the next match and stores it in AppConfig.
     * 
     * @param handler
     *            Handler object.
     */
    public static void downloadMatchInProgress(final Handler handler) {
        DataManager dmInstance = Utils.getDataManager(mContext);

        String url = PlatformUtils.getDecryptedURL("");
        // When no data manager is returned, nothing is requested and the given handler is never
        // notified.
        if (dmInstance != null) {
            dmInstance.get(new AsyncHandler(mContext) {
                public void handleMessage(int identifier, Response response) {
                    if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
                        if (handler != null)
                            handler.sendEmptyMessage(DOWNLOAD_HOMESCREEN_COMPLETE);
                    } else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
                        if (handler != null)
                            handler.sendEmptyMessage(DOWNLOAD_HOMESCREEN_COMPLETE);
                    } else {
                        String strFeedData = null;
                        if (response.getData() != null) {
                            // Decoded with the platform's default charset.
                            strFeedData = new String(((byte[]) response.getData()));
                        }

                        CountDownParser hsParser = new CountDownParser(strFeedData);

                        // A feed that cannot be parsed, or that parses to null, leaves the
                        // previous AppConfig.mCountDown in place.
                        if (hsParser.isFeedParsable()) {
                            hsParser.init();
                            CountDown tempLiveCountDown = (CountDown) hsParser.parse();
                            if (tempLiveCountDown != null) {
                                // This is replaced on every successful parse, but the ticking
                                // countdown only re-reads its milliseconds value when
                                // isNextMatchComplete is set below.
                                AppConfig.mCountDown = tempLiveCountDown;
                                
                                String newNextMatch = AppConfig.mCountDown.getmKickOffTime();
                                
                                //isNextMatchComplete will initiate reset of timeLeftForNextMatch
                                if(newNextMatch != null && AppConfig.NEXT_MATCH != null) {
                                	// Example: after stopUpdateMatchTimer sets NEXT_MATCH to "-1",
                                	// the first successful download stores its kick-off time and
                                	// triggers a reload, and a later download with the same time
                                	// does not. When either value is null, nothing is reset.
                                	if(!newNextMatch.equals(AppConfig.NEXT_MATCH) || AppConfig.NEXT_MATCH.equals("-1")) {
                                		AppConfig.NEXT_MATCH = newNextMatch;
                                		isNextMatchComplete = true;
                                	}
                                } 
                            } else {
                                Log.i("LOGGER", "UTILS downloadMatchInProgress FAILS " + strFeedData);
                            }
                        } else {
                            Log.i("LOGGER", "UTILS downloadMatchInProgress FAILS ");
                        }

                        if (handler != null)
                            handler.sendEmptyMessage(DOWNLOAD_HOMESCREEN_COMPLETE);
                    }

                }
            }, 106, url, Utils.getParams(AppConfig.CACHE_TIME_NO_CACHE, "text/xml"), AppConfig.PRIORITY_NONE);

        }
    }

    /**
     * Stops the Update NEXT Match timer.
     */
    public static void stopUpdateMatchTimer() {
        if (cTimer != null) {
            cTimer.cancel();
        }

        if (timerForNextMatch != null) {
            timerForNextMatch.cancel();
        }

        if (dTimer != null) {
            dTimer.cancel();
        }

        if (downloadTimer != null) {
            downloadTimer.cancel();
        }

        // Unlike stopTimers, this also clears the shared state; isNextMatchComplete is left as it
        // was, but NEXT_MATCH "-1" makes the first download after a restart set it again.
        AppConfig.mCountDown = null;
        AppConfig.NEXT_MATCH = "-1";
        AppConfig.timeLeftForNextMatch = -1;
    }

    /**
     * Stops the Update NEXT Match timer.
     */
    public static void stopTimers() {
        // Cancels only: the AppConfig countdown values stay where they stopped, so they still hold
        // the old match after a later start.
        if (cTimer != null) {
            cTimer.cancel();
        }

        if (timerForNextMatch != null) {
            timerForNextMatch.cancel();
        }

        if (dTimer != null) {
            dTimer.cancel();
        }

        if (downloadTimer != null) {
            downloadTimer.cancel();
        }
    }
}
