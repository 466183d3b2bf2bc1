package ptv.ncunited.bcreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ptv.ncunited.config.AppConfig;
import ptv.ncunited.utils.Utils;

/**
 * Broadcast Receiver to listen to time zone changed broadcast from system. If
 * the time zone is changed the DEVICE_TIME_ZONE will be set accordingly.
 * 
 */
public class TimeZoneChangedReceiver extends BroadcastReceiver {

	/*
	 * (non-Javadoc)
	 * @see
	 * android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs on every time zone broadcast and replaces the shared static zone, so later readers
		// see the new zone.
		AppConfig.DEVICE_TIME_ZONE = Utils.getCalTimeZone(context.getApplicationContext());
	}
}
