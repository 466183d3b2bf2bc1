/*
 * Builds a menu screen whose rows each open another screen, a share dialog, an email chooser or a
 * confirmation dialog that leads to a web page. onCreate inflates the layout, fills the row fields
 * in getUIControls and only then wires their click handlers, because the handlers are set on those
 * fields. The shop and ticket rows read their URLs from the shared AppConfig.mExternalFeedDetails,
 * and the subscription row picks its target from the static SubscriptionGlobal flags. Results that
 * come back with the one handled request code are passed to the FacebookWrapper singleton.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ptv.lib.socialnetworking.FacebookWrapper;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.lib.utils.PlatformUtils;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.subscription.AccountDetails;
import ptv.ncunited.subscription.SubscriptionMain;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class More extends Activity {

	/**
	 * Header control whose refresh button is hidden here; its timer is cancelled in onDestroy.
	 */
	private CommonHeader mHeader;
	
	private RelativeLayout mWallpaperLayout;
	private RelativeLayout mSubscriptionLayout;
	private RelativeLayout mFeedbackLayout;
	private RelativeLayout mInformationLayout;
	private RelativeLayout mShopLayout;
	private RelativeLayout mTicketsLayout;
	private RelativeLayout mPushNotificationsLayout;
	private RelativeLayout mTnCLayout;
	private RelativeLayout mFAQLayout;
	private RelativeLayout mShareAppLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		Utils.registerNavigationContext(this);
		// Must run before mHeader is used and before setUIClickListeners, since both dereference
		// the fields this fills.
		getUIControls();
		mHeader.hideRefreshButton();
		// Both header callbacks are left empty, so tapping home or refresh on this screen has no
		// effect.
		mHeader.setHeaderClickListener(new HeaderListener() {

			@Override
			public void onHomeClick(View v) {

			}

			@Override
			public void onHeaderRefreshClick(View v) {

			}
		});
		setUIClickListeners();
		UiUtils.startFlurry("MoreScreen Entered", this);
	
	}

	/**
	 * Each row's listener only forwards to a private handler, so changing what a row does means
	 * changing that handler.
	 */
	private void setUIClickListeners() {

		mWallpaperLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wallpapersClicked();

			}
		});

		mSubscriptionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				subscriptionClicked();

			}
		});

		mFeedbackLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				feedbackClicked();

			}
		});

		mInformationLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				informationClicked();
			}
		});

		mShopLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shopClicked();

			}
		});

		mTicketsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ticketsClicked();

			}
		});

		// The push notifications row opens the Squad screen through squadClicked.
		mPushNotificationsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				squadClicked();
			}
		});

		mTnCLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tncClicked();
			}
		});

		mFAQLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				faqClicked();
			}
		});

		mShareAppLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareAppClicked();

			}
		});
	}

	protected void squadClicked() {
		Intent intent = new Intent(this, Squad.class);
		startActivity(intent);
	}

	/**
	 * Each cast assumes the view with that id in R.layout.more is a RelativeLayout; another view
	 * type would throw ClassCastException, and an id missing from the layout leaves the field
	 * null.
	 */
	private void getUIControls() {
		mHeader = (CommonHeader) findViewById(R.id.header_layout);

		mWallpaperLayout = (RelativeLayout) findViewById(R.id.rlWallpapers);
		mSubscriptionLayout = (RelativeLayout) findViewById(R.id.rlSubscription);
		mFeedbackLayout = (RelativeLayout) findViewById(R.id.rlFeedback);
		mInformationLayout = (RelativeLayout) findViewById(R.id.rlInformation);
		mShopLayout = (RelativeLayout) findViewById(R.id.rlShop);
		mTicketsLayout = (RelativeLayout) findViewById(R.id.rlTickets);
		mPushNotificationsLayout = (RelativeLayout) findViewById(R.id.rlPushNotifications);
		mTnCLayout = (RelativeLayout) findViewById(R.id.rlTnC);
		mFAQLayout = (RelativeLayout) findViewById(R.id.rlFAQ);

		mShareAppLayout = (RelativeLayout) findViewById(R.id.shareapp);

	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiUtils.startFlurry("MoreScreen Entered", this);
		UiUtils.stopFlurry(this);
		mHeader.cancelTimer();
	}
	
	private void wallpapersClicked() {
		Intent intent = new Intent(this, Wallpapers.class);
		startActivity(intent);
	}

	/**
	 * Opens SubscriptionMain only when isHavingSubscription is nonzero and no user is logged in;
	 * for example, 1 with isUserHasLogged false goes to SubscriptionMain, while 0 goes to
	 * AccountDetails whether or not anyone is logged in.
	 */
	private void subscriptionClicked() {
		if (SubscriptionGlobal.isHavingSubscription != 0
				&& !SubscriptionGlobal.isUserHasLogged) {
			
			Intent intent = new Intent(this, SubscriptionMain.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, AccountDetails.class);
			startActivity(intent);
		}
	}
	private void shareAppClicked() {
		ShareDialog sDialog = new ShareDialog(this);
		String link = PlatformUtils
				.getDecryptedURL("https://play.google.com/store/apps/details?id=ptv.ncunited");
		if (link != null
				&& (link.startsWith("http://") || link.startsWith("https://"))) {
			sDialog.show(link, getString(R.string.app_name));
		} else {
			Toast.makeText(this, "Link cannot be shared!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void feedbackClicked() {
		String[] toList = new String[] { "feedback@mail.example" };
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, toList);
		intent.putExtra(android.content.Intent.EXTRA_TEXT,
				getText(R.string.version) + " "
						+ AppConfig.APP_VERSION_NAME + " "
						+ getText(R.string.copy_right) + " "
						+ getText(R.string.FEEDBACK_SENT_FROM_ANDROID_PHONE));
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getText(R.string.app_name) + " "
						+ getText(R.string.FEEDBACK_SUBJECT));
		// The message/rfc822 type limits the chooser to apps that handle email.
		intent.setType("message/rfc822");
		startActivity(Intent.createChooser(intent,
				getText(R.string.FEEDBACK_CHOOSE_EMAIL_CLIENT)));
	}

	private void informationClicked() {
		Intent intent = new Intent(this, Information.class);
		startActivity(intent);
	}

	/**
	 * The checks short-circuit in order, so getShopUrl is never called on a null feed; a null or
	 * empty URL gives the error toast instead of the dialog.
	 */
	private void shopClicked() {
		if (AppConfig.mExternalFeedDetails != null
				&& AppConfig.mExternalFeedDetails.getShopUrl() != null
				&& AppConfig.mExternalFeedDetails.getShopUrl().length() > 0) {
			showConfirmationDialog(getString(R.string.DIALOG_TITLE_SHOP),
					getString(R.string.DIALOG_SHOP_MSG),
					AppConfig.mExternalFeedDetails.getShopUrl());
		} else {
			showErrorMessage(getString(R.string.error_link));
		}
	}

	/**
	 * Same rule as shopClicked, applied to the ticket URL.
	 */
	private void ticketsClicked() {
		if (AppConfig.mExternalFeedDetails != null
				&& AppConfig.mExternalFeedDetails.getTicketUrl() != null
				&& AppConfig.mExternalFeedDetails.getTicketUrl().length() > 0) {
			showConfirmationDialog(getString(R.string.DIALOG_TITLE_TICKETS),
					getString(R.string.DIALOG_TICKETS_MSG),
					AppConfig.mExternalFeedDetails.getTicketUrl());
		} else {
			showErrorMessage(getString(R.string.error_link));
		}
	}

	private void showErrorMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private void pushNotificationClicked() {

	}

	private void tncClicked() {
		Intent intent = new Intent(this, TermsAndConditions.class);
		startActivity(intent);
	}

	private void faqClicked() {
		Intent intent = new Intent(this, FAQ.class);
		startActivity(intent);
	}
	
	/**
	 * url is final because the anonymous Continue listener captures it; Continue opens it with
	 * ACTION_VIEW, while Cancel or the back key just close the dialog.
	 */
	private void showConfirmationDialog(String title, String msgBody,
			final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msgBody)
				.setCancelable(true)
				.setPositiveButton(getString(R.string.DIALOG_CONTINUE),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(browserIntent);
							}

						})
				.setNegativeButton(getString(R.string.DIALOG_CANCEL),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Only request code 32665 is handled: it goes to FacebookWrapper.authorizeCallback, and any
	 * exception there is caught and logged at verbose level under the tag FCT, so the screen keeps
	 * running. Other request codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 32665:
			try {
				FacebookWrapper fbWrapper = FacebookWrapper.getInstance();
				fbWrapper.authorizeCallback(requestCode, resultCode, data);

			} catch (Exception e) {
				Log.v("FCT", "Exception in More::onActivityResult " + e);
			}
			break;
		}
	}
	

		
	
}
