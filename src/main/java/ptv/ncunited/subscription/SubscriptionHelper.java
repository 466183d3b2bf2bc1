/*
 * Static helpers for subscription screens, each posting its UI work through the given activity's
 * runOnUiThread so it can be called from any thread. One opens the account details screen and
 * broadcasts an expiry-details update; the other shows a titled alert with an OK button.
 */
package ptv.ncunited.subscription;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import ptv.ncunited.R;
import ptv.ncunited.utils.AppConstants;

public final class SubscriptionHelper {

	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private SubscriptionHelper(){};
	
	public static void goToSubscriptionExpirePage(final Activity activity, final boolean showAccountDetails) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity.getApplicationContext(), AccountDetails.class);
				// If AccountDetails is already in the task, CLEAR_TOP closes the activities above
				// it instead of stacking another copy on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("show_account_details", showAccountDetails);
				intent.putExtra("ACTIVITY_ID", AppConstants.ACTIVITY_SUBLOGIN);
				activity.startActivity(intent);
				// Sent after the activity is started, with no extras attached.
				Intent intentUpdate = new Intent("android.intent.UPDATE_EXPIRE_DETAILS");
				activity.sendBroadcast(intentUpdate);
			}
		});

	}

	public static void showErrorDialog(final CharSequence title, final CharSequence msg, final Activity mActivity) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
				dialogBuilder.setTitle(title);
				dialogBuilder.setMessage(msg);
				dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog closes itself when the positive button is pressed, so the
						// listener has nothing more to do.
						return;
					}
				});
				dialogBuilder.create().show();
			}
		});
	}
}
