/*
 * Turns a broadcast reply about registration into a status bar notification. It acts only when the
 * intent has a Message extra and an AppId extra equal to the fixed app id string. The RetryResult
 * flag chooses between the success and failure text, and Type is only logged.
 */
package ptv.ncunited.subscription;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import ptv.ncunited.R;

public class ServiceReplyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String msg = intent.getStringExtra("Message");
        String appId = intent.getStringExtra("AppId");
        int type = intent.getIntExtra("Type", -1);
        boolean retryStatus = intent.getBooleanExtra("RetryResult", false);
        // The content of msg is never shown, only its presence is checked; a missing extra or
        // another app's id ends the method with nothing posted.
        if (msg != null && appId != null && appId.equals("com.example.sportsapp")) {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(ns);
            int icon = R.drawable.newcastle_logo;
            long when = System.currentTimeMillis();

            Resources res = context.getApplicationContext().getResources();
            String msgToDisplay = context.getString(R.string.registration_failed);
            if (retryStatus) {
                msgToDisplay = context.getString(R.string.registration_successful);
            }
            Context context1 = context.getApplicationContext();

            Intent notificationIntent = new Intent();

            PendingIntent myIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            Notification notification = new Notification.Builder(context1).setSmallIcon(icon)
                    .setTicker(msgToDisplay).setWhen(when).setContentTitle(res.getString(R.string.app_name))
                    .setContentText(msgToDisplay).setContentIntent(myIntent).build();

            // Auto-cancel removes the notification when the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // The icon resource id doubles as the notification id, so each new reply replaces the
            // previous notification rather than adding another.
            notificationManager.notify(icon, notification);
            Log.i("FCT", "SubscriptionConstants.SP_APPLICATION_ID: appId APPID :" + appId + " " + "TYPE: "
                    + type);
        }

    }

}
