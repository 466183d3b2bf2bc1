/*
 * Shows a subscription landing screen with three buttons, each of which starts another activity:
 * account creation, FAQs or the login screen. It reads the show_account_details flag from its own
 * intent and forwards it unchanged to SubscriptionLogin, so whoever opens this screen also decides
 * the flag the login screen gets. Home and refresh taps in the header are ignored.
 */
package ptv.ncunited.subscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import ptv.ncunited.R;
import ptv.ncunited.ui.FAQ;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.utils.AppConstants;
import ptv.ncunited.utils.Utils;

public class SubscriptionMain extends Activity implements View.OnClickListener{
    // Data fields.
    private CommonHeader mHeader;
    private Button mBtnSignUp, mBtnLogin, mSubscriptionFAQs;
    /**
     * True unless the launching intent sets show_account_details to false.
     */
    private boolean mShowAccDetailsActivity = true;
    
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*Removing title bar for activity */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subscription_main);
		Utils.registerNavigationContext(this);

		// Get account details activity show parameter.
		Intent intent = getIntent();
		if(intent != null)
		{
			mShowAccDetailsActivity = intent.getBooleanExtra("show_account_details", true);
		}
		// Initialising controls.
    	initUIControls();
    	
	}

	/**
     * Initialising UI controls.
     */
    private void initUIControls()
    {
    	mBtnSignUp = (Button)findViewById(R.id.subsSignUpButton);
    	mBtnLogin = (Button)findViewById(R.id.subscriptionLogin);
    	mSubscriptionFAQs = (Button)findViewById(R.id.subsFAQButton);
    	
    	// The activity itself listens to all three buttons, and onClick tells them apart by view
    	// id.
    	mBtnSignUp.setOnClickListener(this);
    	mBtnLogin.setOnClickListener(this);
    	mSubscriptionFAQs.setOnClickListener(this);
    	
    	// Header customization.
		mHeader = (CommonHeader) findViewById(R.id.header_layout);
		mHeader.hideRefreshButton();
		// Both callbacks are empty, so home and refresh taps in the header do nothing here.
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
	public void onClick(View view) {
		// Ids other than the three buttons fall to default and do nothing. Sign up starts its
		// activity with no extras, and only the login intent carries the show_account_details
		// flag.
		switch (view.getId()) {
		case R.id.subsSignUpButton:
			// Sign up button click listener
			Intent intentSignUp = new Intent(getApplicationContext(), YourAccountCreation.class);
			startActivity(intentSignUp);
			break;
		case R.id.subsFAQButton:{
				Intent intentFAQs = new Intent(getApplicationContext(), FAQ.class);
				// Tells the FAQ screen which screen opened it, using
				// AppConstants.ACTIVITY_SUBMAIN.
				intentFAQs.putExtra("ACTIVITY_ID", AppConstants.ACTIVITY_SUBMAIN);
				startActivity(intentFAQs);
			break;
		}
		case R.id.subscriptionLogin:
			// Go to Subscription login page
			Intent intentLogin = new Intent(getApplicationContext(), SubscriptionLogin.class);
			// Send an bool attribute "show_account_details" to notify last activity.
			intentLogin.putExtra("show_account_details",mShowAccDetailsActivity );
			startActivity(intentLogin);
			break;
		default:
			break;
		}
	}

  }
