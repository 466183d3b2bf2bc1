/*
 * Registers a new subscription account from an email address, a password and its confirmation. The
 * activity is its own click listener for the create button. onClick validates the three fields and
 * calls registerNewUser, which shows a progress bar and sends the request through a
 * SubscriptionManager whose AsyncHandler callback handles the reply. On success the credentials go
 * into SubscriptionGlobal, the user name is saved to LocalStore, the subscription expire page
 * opens and this activity finishes; otherwise an error dialog is shown.
 */
package ptv.ncunited.subscription;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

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

public class YourAccountCreation extends Activity implements OnClickListener {
	private Context mContext;
	private Button mBtnCreate;
	private EditText mEtEmailAdd = null;
	private EditText mEtPassword = null;
	private EditText mEtConfirmPassword = null;
	private CommonHeader mHeader;
	/**
	 * Filled in onClick and read later by the response callback, so they hold the values from the
	 * most recent click.
	 */
	String mUserName;	
	String mPassword;
	String mConfirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subscription_create_account);
		mContext = this;
		Utils.registerNavigationContext(this);
		initUIControls();

	}

	// initialize UI components
	private void initUIControls(){
		mBtnCreate = (Button)findViewById(R.id.create_button);
		mEtEmailAdd = (EditText)findViewById(R.id.enter_email);
		mEtPassword = (EditText)findViewById(R.id.enter_password);
		mEtConfirmPassword = (EditText)findViewById(R.id.confirm_enter_password);
		mBtnCreate.setOnClickListener(this);
		mHeader = (CommonHeader) findViewById(R.id.header_layout);
		mHeader.hideRefreshButton();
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
		super.onAttachedToWindow();
	}


	@Override
	public void onClick(View view) {

		// Validation order: all three fields non-empty, passwords equal, email format, then
		// password content, with only the first failure reported; for example, a mismatched
		// confirmation shows passwordNotMatch even if the email is also malformed.
		mUserName = mEtEmailAdd.getText().toString();
		mPassword = mEtPassword.getText().toString();
		mConfirmPassword = mEtConfirmPassword.getText().toString();

		if (mUserName.length() > 0 && mPassword.length() > 0 && mConfirmPassword.length() > 0) {
			if(mPassword.equals(mConfirmPassword) ){
				if(Utils.isValidEmail(mUserName)){
					if(Utils.isValidString(mPassword)){
						registerNewUser();
					}else{
						SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.validPassword), this);
					}
				}
				else {
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.validEmail), this);
				}
			}
			else{
				SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.passwordNotMatch), this);
			}
		}
		else{
			SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.emptyFields), this);
		}
	}


	//Call api registerUser
	private void registerNewUser(){

		AsyncHandler asyncHandlerObj = new AsyncHandler(this) {

			@Override
			public void handleMessage(int identifier, Response response) {

				// Status codes 1001 and 1002 both show the default error before the success check;
				// other failure codes are mapped to a message through Utils.getErrorMessage.
				if(response.getStatusCode() == 1001){
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.subscription_defult_error), YourAccountCreation.this);

				}else if(response.getStatusCode() == 1002){
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.subscription_defult_error), YourAccountCreation.this);
				}
				else if(SubscriptionUtils.isSuccessResponse(response)){
					// set local values
					SubscriptionGlobal.userName = mUserName;
					SubscriptionGlobal.passWord = mPassword;
					SubscriptionGlobal.isUserHasLogged = true;
					// The password is kept only in SubscriptionGlobal, while the user name alone
					// is written to LocalStore under the "userName" key.
					LocalStore store = new LocalStore(getApplicationContext());
					store.putString("userName", SubscriptionGlobal.userName);
					SubscriptionHelper.goToSubscriptionExpirePage(YourAccountCreation.this, true);
                    // Finishing after starting the next page removes the registration form from
                    // the back stack, so going back from the expire page does not return here.
                    YourAccountCreation.this.finish();
				}
				else {
					String errorCode = String.valueOf(response.getStatusCode());
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed), Utils.getErrorMessage(YourAccountCreation.this, errorCode), YourAccountCreation.this);
				}
				// Runs in every branch, closing the progress bar opened before the request.
				UiUtils.dismissProgressBar();
			}
		};
		UiUtils.showProgressBar(mContext,getString(R.string.loading_please_wait) );
		String appVersion = Utils.getAppVersion(getApplicationContext());
		SubscriptionManager tempSub = new SubscriptionManager(this, asyncHandlerObj,"com.example.android.team", appVersion,SubscriptionGlobal.subscriptionDevicID,SubscriptionConstants.DEVICE_TYPE);
		// Both the password and its confirmation are sent, and onClick has already ensured they
		// are equal.
		tempSub.registerUser(mUserName, mPassword, mConfirmPassword);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after the default back handling has finished this activity.
		Utils.clearNavigationContext(1);
	}

}
