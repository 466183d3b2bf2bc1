package ptv.ncunited.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

/**
 * This activity displays the app version and copyright notice.
 */

public class Information extends Activity {

	private TextView versionNo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		versionNo = (TextView) findViewById(R.id.tvVersion);
		versionNo.setText(getString(R.string.version) + " "
				+ AppConfig.APP_VERSION_NAME + " "
				+ getString(R.string.copy_right));

		Utils.registerNavigationContext(this);
		
		/* Flurry analytics */
		UiUtils.startFlurry("InformationScreen Entered", this);
		
		// The splash layout comes with a progress bar, which is hidden so this screen shows only
		// the version text.
		ProgressBar pgBar = (ProgressBar)findViewById(R.id.progressBar);
		pgBar.setVisibility(View.GONE);
		
	}
	
	@Override
	protected void onDestroy () {
		super.onDestroy();
		/*Flurry Analytics*/
		UiUtils.startFlurry("InformationScreen Exited", this);
		UiUtils.stopFlurry(this);
	}

}
