/*
 * Collects an email and password, checks them locally, and then asks SubscriptionManager either to
 * log in or to send a password reset, showing a progress bar until the AsyncHandler callback
 * answers. A successful login copies the typed credentials into SubscriptionGlobal and marks the
 * user as logged in. It also stores the user name in LocalStore and moves on to the subscription
 * status page, passing along the show_account_details flag read from the launching intent. The
 * email field is pre-filled from SubscriptionGlobal.userName in onCreate and again in
 * onAttachedToWindow. Every local or remote failure is shown through
 * SubscriptionHelper.showErrorDialog.
 */
package ptv.ncunited.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ptv.lib.network.Response;
import ptv.lib.subscription.SubscriptionConstants;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.lib.subscription.SubscriptionManager;
import ptv.lib.subscription.SubscriptionUtils;
import ptv.lib.utils.AsyncHandler;
import ptv.lib.utils.LocalStore;
import ptv.ncunited.R;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class SubscriptionLogin extends Activity {

 // Data fields.
 private static final String HEADER_TAB_ID = "TABID";
	private String mCallingActivityName;
	/**
	 * This instance's own fields, so a click reads what was typed on this screen.
	 */
	private EditText mEmailAddress = null, mPassword = null;
	private Button mLoginButton;
	private TextView mResetPassword;
	/**
	 * Static, so these hold the input of the most recent button click for the whole process;
	 * loginUser and resetPassword read these fields rather than the text fields, and the login
	 * callback copies them into SubscriptionGlobal on success.
	 */
	private static String mUserName = "", mPassWord = "";
	private CommonHeader mHeader;
	/**
	 * Stays true when the launching intent has no show_account_details extra; it is handed to
	 * goToSubscriptionExpirePage after a successful login.
	 */
	private boolean mShowAccDetailsActivity =true;

	private Context mContext;

	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message code 1001 gets the default error dialog; the progress bar is dismissed for
			// any message code.
			if (msg.what == 1001) {
				SubscriptionHelper.showErrorDialog(
						getString(R.string.responseFailed),
						getString(R.string.subscription_defult_error),
						SubscriptionLogin.this);
			}
			UiUtils.dismissProgressBar();

		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*Removing title bar for activity */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subscription_login);
		Utils.registerNavigationContext(this);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			final int tabId = extras.getInt(HEADER_TAB_ID);
			// getInt returns 0 when the TABID extra is absent, so in that case no header tab is
			// highlighted.
			if (tabId != 0) {
				final CommonHeader commHeader = (CommonHeader) findViewById(R.id.header_layout);
				commHeader.highlightTab(tabId);
			}
		}

		// Get account details activity show parameter.
		Intent intent = getIntent();
		if(intent != null)
		{
			// The default of true applies when the caller does not send the flag.
			mShowAccDetailsActivity = intent.getBooleanExtra("show_account_details", true);
		}
		
		mContext = this;

		// Importing which activity is calling.
		mCallingActivityName = getIntent().getStringExtra("activity_name");

		// initialise all the UI controls.
		initUIControls();
		// Pre-fills the email from the last successful login held in memory; onAttachedToWindow
		// repeats this only when a password is also held.
		if (SubscriptionGlobal.userName.length() > 0) {
			mEmailAddress.setText(SubscriptionGlobal.userName);

		}
	}

	/**
	 * Initialize all the UI controls.
	 */
	private void initUIControls() {
		mLoginButton = (Button) findViewById(R.id.subsLoginButton);
		mEmailAddress = (EditText) findViewById(R.id.userName_email);
		mPassword = (EditText) findViewById(R.id.password);
		mResetPassword = (TextView) findViewById(R.id.resetPasswordLink);

		mLoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// importing user inputs.
				mUserName = mEmailAddress.getText().toString();
				mPassWord = mPassword.getText().toString();
				if (mUserName.trim().length() > 0) {

					if (mPassWord.trim().length() > 0) {
						// checking email pattern.
						if (Utils.isValidEmail(mUserName)) {
							if (Utils.isValidString(mPassWord)) {
								loginUser();
							} else {
								SubscriptionHelper.showErrorDialog(
										getString(R.string.responseFailed),
										getString(R.string.validPassword),
										SubscriptionLogin.this);
							}
						} else {
							SubscriptionHelper.showErrorDialog(
									getString(R.string.responseFailed),
									getString(R.string.validEmail),
									SubscriptionLogin.this);
						}
					} else {

						SubscriptionHelper.showErrorDialog(
								getString(R.string.responseFailed),
								getString(R.string.emptyFields),
								SubscriptionLogin.this);
					}

				} else {
					SubscriptionHelper.showErrorDialog(
							getString(R.string.responseFailed),
							getString(R.string.emptyFields),
							SubscriptionLogin.this);

				}

			}
		});

		mResetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Overwrites the shared mUserName, which resetPassword then sends.
				mUserName = mEmailAddress.getText().toString();
				// This name is not trimmed, so a name made only of spaces passes this length test
				// and is judged by isValidEmail instead.
				if (mUserName.length() > 0) {
					if (Utils.isValidEmail(mUserName)) {
						// Reset password.
						resetPassword();
					} else {
						// If the email is not valid then display error message.
						SubscriptionHelper.showErrorDialog(
								getString(R.string.responseFailed),
								getString(R.string.validEmail),
								SubscriptionLogin.this);
					}
				} else {
					SubscriptionHelper.showErrorDialog(
							getString(R.string.responseFailed),
							getString(R.string.emptyFields),
							SubscriptionLogin.this);
				}
			}
		});

		// Header customization.
		mHeader = (CommonHeader) findViewById(R.id.header_layout);
		mHeader.hideRefreshButton();
		// Both callbacks are empty, so home and refresh taps in the header do nothing on this
		// screen.
		mHeader.setHeaderClickListener(new HeaderListener() {

			@Override
			public void onHomeClick(View v) {

			}

			@Override
			public void onHeaderRefreshClick(View v) {

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onAttachedToWindow() {
		// Pre populating the user name.
		super.onAttachedToWindow();
		// Runs after onCreate and can set the email field again, but only when a login has
		// succeeded and both stored credentials are non-empty; a successful reset clears the
		// stored password, which stops this pre-fill until the next login.
		if ((SubscriptionGlobal.isUserHasLogged)
				&& (SubscriptionGlobal.userName.length() > 0)
				&& (SubscriptionGlobal.passWord.length() > 0)) {
			mEmailAddress.setText(SubscriptionGlobal.userName);
		}
	}

	/**
	 * Calling login User method for Subscription Manager.
	 */
	private void loginUser() {

	
		// The callback first screens two fixed status codes, 1001 and 1002, which both get the
		// default error dialog. Any other code is judged by SubscriptionUtils.isSuccessResponse,
		// and on failure the code, turned into a string, is mapped to text by
		// Utils.getErrorMessage.
		AsyncHandler asyncHandlerObj = new AsyncHandler(this) {
			public void handleMessage(int identifier, Response response) {

				if (response.getStatusCode() == 1001) {

					SubscriptionHelper.showErrorDialog(
							getString(R.string.responseFailed),
							getString(R.string.subscription_defult_error),
							SubscriptionLogin.this);

				} else if (response.getStatusCode() == 1002) {

					SubscriptionHelper.showErrorDialog(
							getString(R.string.responseFailed),
							getString(R.string.subscription_defult_error),
							SubscriptionLogin.this);

				} else {

					if (SubscriptionUtils.isSuccessResponse(response)) {
						// Credentials are published only after success, taken from the static
						// fields as they were when the button was clicked.
						SubscriptionGlobal.userName = mUserName;
						SubscriptionGlobal.passWord = mPassWord;

						SubscriptionGlobal.isUserHasLogged = true;
						LocalStore store = new LocalStore(
								getApplicationContext());
						
						// Only the user name is written to LocalStore, under the key userName; the
						// password stays in memory in SubscriptionGlobal.
						store.putString("userName", SubscriptionGlobal.userName);
						// Go to subscription status page
						SubscriptionHelper.goToSubscriptionExpirePage(
								SubscriptionLogin.this,mShowAccDetailsActivity);

					} else {
						String errorCode = String.valueOf(response
								.getStatusCode());
						SubscriptionHelper.showErrorDialog(
								getString(R.string.responseFailed),
								Utils.getErrorMessage(SubscriptionLogin.this,
										errorCode), SubscriptionLogin.this);
					}
				}

				// Reached on every branch, after whichever dialog or navigation ran.
				UiUtils.dismissProgressBar();
			}
		};

		// Shown before the request starts; the callback or onDestroy removes it.
		UiUtils.showProgressBar(mContext, getString(R.string.loading_please_wait));

		// Calling Subscription Manager for login User.
		final String appVersion = Utils.getAppVersion(getApplicationContext());

		// A new SubscriptionManager is built for each request, with the app version, the device id
		// from SubscriptionGlobal and the device type constant.
		SubscriptionManager tempSub = new SubscriptionManager(SubscriptionLogin.this,
				asyncHandlerObj, "com.example.android.app",
				appVersion, SubscriptionGlobal.subscriptionDevicID,
				SubscriptionConstants.DEVICE_TYPE);
		tempSub.loginUser(mUserName, mPassWord);
		
	}

	/**
	 * Reset Password.
	 */
	private void resetPassword() {
		AsyncHandler asyncHandlerObj = new AsyncHandler(this) {
			public void handleMessage(int identifier, Response response) {
				// The progress bar is dismissed before branching here, while loginUser dismisses
				// it after.
				UiUtils.dismissProgressBar();

				if (response.getStatusCode() == 1001) {

					SubscriptionHelper.showErrorDialog(
							getString(R.string.responseFailed),
							getString(R.string.subscription_defult_error),
							SubscriptionLogin.this);

				} else if (response.getStatusCode() == 1002) {

					SubscriptionHelper.showErrorDialog(
							getString(R.string.responseFailed),
							getString(R.string.subscription_defult_error),
							SubscriptionLogin.this);

				} else {
					// On success the held password is cleared, so onAttachedToWindow stops
					// pre-filling the email until the next login.
					if (SubscriptionUtils.isSuccessResponse(response)) {
						// Reuses the error dialog helper with the success title and message.
						SubscriptionHelper.showErrorDialog(
								getString(R.string.responseSuccess),
								getString(R.string.successResetPassword),
								SubscriptionLogin.this);
						// If new password reset is success then reset the
						// password in app
						SubscriptionGlobal.passWord = "";

					} else {
						String errorCode = String.valueOf(response
								.getStatusCode());
						SubscriptionHelper.showErrorDialog(
								getString(R.string.responseFailed),
								Utils.getErrorMessage(SubscriptionLogin.this,
										errorCode), SubscriptionLogin.this);
					}
				}
			}
		};

		UiUtils.showProgressBar(mContext, getString(R.string.loading_please_wait));
		// Calling Subscription Manager for reset Password.

		final String appVersion = Utils.getAppVersion(getApplicationContext());

		SubscriptionManager tempSub = new SubscriptionManager(SubscriptionLogin.this,
				asyncHandlerObj, "com.example.android.app",
				appVersion, SubscriptionGlobal.subscriptionDevicID,
				SubscriptionConstants.DEVICE_TYPE);

		// Only the user name is sent; a reset takes no password.
		tempSub.resetPassword(mUserName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a progress bar that is still showing if the activity closes before a callback
		// arrives.
		UiUtils.dismissProgressBar();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Runs after the default back handling; onCreate registered this activity with
		// Utils.registerNavigationContext.
		Utils.clearNavigationContext(1);
	}

}
