/*
 * Lets a logged-in user change the account email address or password. Each button's click listener
 * reads its two text fields and checks them in a fixed order. Only when every check passes does it
 * call updateEmail or updatePassword. Those methods show a progress bar, build a
 * SubscriptionManager with an AsyncHandler callback and start the request. The callback either
 * shows an error dialog or, on success, writes the new value into SubscriptionGlobal and opens the
 * subscription expire page, and it dismisses the progress bar in every branch.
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

public class UpdateAccount extends Activity {
	
	private CommonHeader mHeader;
	private EditText mEtEmailAddress, mEtPwd, mEtConfirmPwd, mEtConfirmEmail;
	/**
	 * Static, so these values are shared by every instance of this activity and outlive it; the
	 * response callbacks read mUserName and mPassWord from here after the request returns.
	 */
	private static String mUserName = "",  mPassWord = "" , mConfirmPassWord = "", mConfirmEmail  = "";
	private Context mContext;
	Button mBtnUpdateEmail, mBtnUpdatePassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subscription_update_account);
		Utils.registerNavigationContext(this);
		mContext = this;
		initUIControls();
	}

	// initialize UI components
	private void initUIControls() {
		mEtEmailAddress = (EditText) findViewById(R.id.email);
		mEtPwd = (EditText) findViewById(R.id.update_enter_pass);
		mEtConfirmPwd = (EditText)findViewById(R.id.confirm_pass);
		mEtConfirmEmail =(EditText) findViewById(R.id.confirmEmail);
		mBtnUpdateEmail = (Button)findViewById(R.id.update_emailButton);
		mBtnUpdatePassword = (Button)findViewById(R.id.update_passwordButton);
		
		// click event to update email button
		mBtnUpdateEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: both fields non-empty, a valid email format, then an exact
				// case-sensitive match, and only the first failing check is reported; for example,
				// an empty confirm field shows emptyFields before the format is ever checked.
				mUserName = mEtEmailAddress.getText().toString();
				mConfirmEmail = mEtConfirmEmail.getText().toString();
				if (mUserName.length() > 0 && mConfirmEmail.length() > 0) {
					if(Utils.isValidEmail(mUserName)){
						if(mUserName.equals(mConfirmEmail)){
							updateEmail();
						}else{
							SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.emailNotMatch), UpdateAccount.this);
						}
					}else{
						SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.validEmail), UpdateAccount.this);
					}
				} else {
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.emptyFields), UpdateAccount.this);
				}
			}
		});

		mBtnUpdatePassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The passwords are compared before their content is validated, so a mismatch
				// reports passwordNotMatch even when both values would also fail isValidString.
				mPassWord = mEtPwd.getText().toString();
				mConfirmPassWord = mEtConfirmPwd.getText().toString();
				if(mPassWord.length() > 0 && mConfirmPassWord.length() > 0) {
					if (mPassWord.equals(mConfirmPassWord)) {
						if(Utils.isValidString(mPassWord) && Utils.isValidString(mConfirmPassWord)){
							updatePassword();
						}else{
							SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.validPassword), UpdateAccount.this);
						}
					} else {
						SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.passwordNotMatch), UpdateAccount.this);
					}
				}
				else{
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.emptyFields), UpdateAccount.this);
				}
			}
		});
		// The refresh button is hidden and both header callbacks below are empty, so taps on the
		// header's home or refresh controls do nothing on this screen.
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

	// call api for update password
	private void updatePassword(){

		AsyncHandler asyncHandlerObj = new AsyncHandler(this) {

			@Override
			public void handleMessage(int identifier, Response response) {
				// Status codes 1001 and 1002 both show the default error and are tested before the
				// success check; any other non-success code is turned into a message by
				// Utils.getErrorMessage.
				if(response.getStatusCode() == 1001){
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.subscription_defult_error), UpdateAccount.this);

				}else if(response.getStatusCode() == 1002){
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.subscription_defult_error), UpdateAccount.this);
				}
				else if(SubscriptionUtils.isSuccessResponse(response)){
					// The global password is replaced only on success, because changePassword
					// below reads the old password from SubscriptionGlobal.passWord when the
					// request is built.
					SubscriptionGlobal.passWord = mPassWord;
					SubscriptionHelper.goToSubscriptionExpirePage(UpdateAccount.this, true);
				}
				else {
					String errorCode = String.valueOf(response.getStatusCode());
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed), Utils.getErrorMessage(UpdateAccount.this, errorCode), UpdateAccount.this);
				}
				// Reached after every branch, so the progress bar opened before the request is
				// dismissed once a response is handled.
				UiUtils.dismissProgressBar();
			}
		};
		UiUtils.showProgressBar(mContext, getString(R.string.loading_please_wait));
		String appVersion = Utils.getAppVersion(getApplicationContext());

		SubscriptionManager tempSub = new SubscriptionManager(this, asyncHandlerObj,"com.example.android.team", appVersion,SubscriptionGlobal.subscriptionDevicID,SubscriptionConstants.DEVICE_TYPE);
		// The current user name and the stored old password go first, followed by the new password
		// and its confirmation.
		tempSub.changePassword(SubscriptionGlobal.userName,SubscriptionGlobal.passWord, mPassWord,mConfirmPassWord);
	}

	// call api for update email address
	private void updateEmail(){

		AsyncHandler asyncHandlerObj = new AsyncHandler(this) {

			@Override
			public void handleMessage(int identifier, Response response) {

				// Unlike updatePassword, only 1001 gets the default error here; a 1002 status goes
				// on to the success check and otherwise to the mapped error message.
				if(response.getStatusCode() == 1001){
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed),getString(R.string.subscription_defult_error), UpdateAccount.this);

				}
				else if(SubscriptionUtils.isSuccessResponse(response)){
					// On success the new address becomes the current user name and is also written
					// to LocalStore under the "userName" key, while the stored password is left as
					// it was.
					SubscriptionGlobal.userName =mUserName;
					SubscriptionGlobal.isUserHasLogged = true;
					LocalStore store = new LocalStore(getApplicationContext());
					store.putString("userName", SubscriptionGlobal.userName);
					SubscriptionHelper.goToSubscriptionExpirePage(UpdateAccount.this, true);
				}
				else {
					String errorCode = String.valueOf(response.getStatusCode());
					SubscriptionHelper.showErrorDialog(getString(R.string.responseFailed), Utils.getErrorMessage(UpdateAccount.this, errorCode), UpdateAccount.this);
				}
				UiUtils.dismissProgressBar();
			}
		};
		UiUtils.showProgressBar(mContext, getString(R.string.loading_please_wait));
		String appVersion = Utils.getAppVersion(getApplicationContext());
		SubscriptionManager tempSub = new SubscriptionManager(this, asyncHandlerObj,"com.example.android.team", appVersion,SubscriptionGlobal.subscriptionDevicID,SubscriptionConstants.DEVICE_TYPE);
		// The old address from SubscriptionGlobal goes first, then the new address, its
		// confirmation and the stored password.
		tempSub.changeEmailAddress(SubscriptionGlobal.userName, mUserName, mConfirmEmail, SubscriptionGlobal.passWord);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
