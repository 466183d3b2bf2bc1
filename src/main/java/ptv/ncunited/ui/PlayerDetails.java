/*
 * Shows one player's profile, fetched from a link passed in the launching intent's extras.
 * onCreate looks up the views, shows a cancellable progress dialog and asks the DataManager for
 * the feed with a sixty-minute cache. The callback parses the XML into a PlayerProfileDetails and
 * posts PROFILE_DETAILS_DOWNLOADED to mHandler, which fills every field on the UI thread and
 * writes the unknown text for any blank one. Failures and cancellation go through
 * showErrorMessages into the empty view. The isLoadingDismissed flag is shared by the cancel
 * listener, the refresh button and the callback, and ads are registered and shown or hidden only
 * when the fourth-screen ad feature is enabled.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ptv.fc.model.PlayerProfileDetails;
import ptv.fc.parsers.PlayerProfileDetailsParser;
import ptv.lib.data.DataManager;
import ptv.lib.network.NetworkConstants;
import ptv.lib.network.NetworkStateListener;
import ptv.lib.network.NetworkStateReceiver;
import ptv.lib.network.Response;
import ptv.lib.utils.AsyncHandler;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.data.imagecache.ImageViewHelper;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.utils.AdManager;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class PlayerDetails extends Activity implements DialogInterface.OnCancelListener, NetworkStateListener {

	/**
	 * Replaced in onCreate by the PLAYER_PROFILE_LINK extra, which may be null; a null link means
	 * no download is started and only the pd_na text is shown.
	 */
	private String mProfileLink = "";
	private TextView mNumberView, mFullNameView, mPosView, mDobView,
			mDebutView, mBirthPlaceView, mNationalityView, mWeightView,
			mHeightView, mEmpty,mContentView;
	private ImageView mProfileImageView;
	private PlayerProfileDetailsParser mPlayerDetails;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Display format for the date of birth: a feed value of 05/03/1990 parsed by mDateFormat is
	 * shown as 05 Mar 1990, with the month name taken from the default locale.
	 */
	SimpleDateFormat mNewDateFormat = new SimpleDateFormat("dd MMM yyyy");
	private PlayerProfileDetails mPlayerProfileDetails;
	private Context mContext;
	private RelativeLayout mAdLayout;
	private View mAdContainer;
	private AdManager mAdManager;
	private CommonHeader mHeader;
	/**
	 * Set to true when the user cancels the progress dialog; while true, the download callback
	 * drops every response. A header refresh sets it back to false before downloading again.
	 */
	private boolean isLoadingDismissed = false;
	/**
	 * The only message code mHandler reacts to; any other what value is ignored.
	 */
	private final int PROFILE_DETAILS_DOWNLOADED = 4;
	private static final String HEIGHT_UNITS = " cms";
	private static final String WEIGHT_UNITS = " Kg";
	/**
	 * Read from the match_profile extra with false as the default; when true, the header
	 * highlights tab 2.
	 */
	private boolean isFromMatchProfile = false;

	/**
	 * Created on the main thread while the activity is built, so handleMessage runs on the UI
	 * thread and may touch views even though the download result arrives through a callback.
	 */
	public final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == PROFILE_DETAILS_DOWNLOADED) {
				UiUtils.dismissProgressBar();
				mHeader.hideProgressBar();

				// With no parsed details the spinners are still dismissed but the layout stays as
				// it was.
				if (mPlayerProfileDetails != null) {

					// Set the screen visibility
					LinearLayout layout = (LinearLayout) PlayerDetails.this
							.findViewById(R.id.player_details_layout);
					layout.setVisibility(View.VISIBLE);

					ScrollView scrollLayout = (ScrollView) PlayerDetails.this
							.findViewById(R.id.svPlayerDetails);
					scrollLayout.setVisibility(View.VISIBLE);

					String pos = mPlayerProfileDetails.getPosition();
					// A position that contains the profile_pos_unknown string anywhere in it is
					// treated as missing and shown as the generic unknown text.
					if (Utils.isValidString(pos)
							&& !pos
									.contains(mContext
											.getString(R.string.profile_pos_unknown))) {
						mPosView.setText(pos);
					} else {
						// Setting "Unknown" as text
						mPosView.setText(PlayerDetails.this
								.getString(R.string.STR_UNKNOWN));
					}

					String dob = mPlayerProfileDetails.getDob();
					if (Utils.isValidString(dob)) {

						Date date = null;
						try {
							// A value that does not match dd/MM/yyyy throws here, is logged, and
							// leaves date null, so the view falls back to the unknown text.
							date = mDateFormat.parse(dob);
						} catch (ParseException e) {
							Log.v("FCT",
									"Exception in PlayerDetails::Handler "
											+ e.getMessage());
						}

						if (date != null) {
							dob = mNewDateFormat.format(date);
						} else {
							dob = null;
						}
					} else
						dob = null;

					if (dob != null) {
						mDobView.setText(dob);
					} else {
						// Setting "Unknown" as text
						mDobView.setText(PlayerDetails.this
								.getString(R.string.STR_UNKNOWN));
					}

					String debut = mPlayerProfileDetails.getDebut();
					if (Utils.isValidString(debut)) {
						mDebutView.setText(debut);
					} else {
						// Setting "Unknown" as text
						mDebutView.setText(PlayerDetails.this
								.getString(R.string.STR_UNKNOWN));
					}

					String nationality = mPlayerProfileDetails.getNationality();
					if (Utils.isValidString(nationality)) {

						mNationalityView.setText(nationality);
					} else {
						// Setting "Unknown" as text
						mNationalityView.setText(PlayerDetails.this
								.getString(R.string.STR_UNKNOWN));
					}

					String birth_place = mPlayerProfileDetails.getBirthPlace();
					if (Utils.isValidString(birth_place)) {
						mBirthPlaceView.setText(birth_place);
					} else {
						// Setting "Unknown" as text
						mBirthPlaceView.setText(PlayerDetails.this
								.getString(R.string.STR_UNKNOWN));
					}

					String squad_no = mPlayerProfileDetails.getSquadNum();
					if (Utils.isValidString(squad_no)) {
						mNumberView.setText(squad_no);
					} else {
						// Setting "Unknown" as text
						mNumberView.setText(PlayerDetails.this
								.getString(R.string.STR_UNKNOWN));
					}

					String weight = mPlayerProfileDetails.getWeight();
					if (Utils.isValidString(weight)) {
						// The feed value is shown with a unit added, so 75 becomes 75 Kg.
						weight = weight + WEIGHT_UNITS;
						mWeightView.setText(weight);
					} else {
						// Setting "Unknown" as text
						mWeightView.setText(PlayerDetails.this
								.getString(R.string.STR_UNKNOWN));
					}

					String height = mPlayerProfileDetails.getHeight();
					if (Utils.isValidString(height)) {
						// Likewise 180 becomes 180 cms.
						height = height + HEIGHT_UNITS;
						mHeightView.setText(height);
					} else {
						// Setting "Unknown" as text
						mHeightView.setText(PlayerDetails.this
								.getString(R.string.STR_UNKNOWN));
					}

					String surname = mPlayerProfileDetails.getSurName();
					String firstname = mPlayerProfileDetails.getForeName();
					// When the forename is null the name view keeps whatever text the layout gave
					// it; otherwise it shows forename, a space, then surname.
					if (firstname != null) {
						mFullNameView.setText(mPlayerProfileDetails
								.getForeName()
								+ " "
								+ mPlayerProfileDetails.getSurName());
					}
					// The content is HTML and is rendered with Html.fromHtml; null or
					// whitespace-only content shows pd_na instead.
					if (mPlayerProfileDetails.getContentEncoded() != null
							&& mPlayerProfileDetails.getContentEncoded().trim()
									.length() > 0) {
						mContentView.setText(Html.fromHtml(mPlayerProfileDetails
								.getContentEncoded()));
					} else {
						mContentView.setText(getString(R.string.pd_na));
					}

					// Set up the Image by passing in URL and imageView
					ImageViewHelper.setImage(
							mPlayerProfileDetails.getImage(),
							mProfileImageView, PlayerDetails.this,
							-1,
							PlayerDetails.this);

				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player_profile_details);

		// registering the activity as navigation context
		Utils.registerNavigationContext(this);

		mContext = this;
		// The launching intent must carry extras; getString and getBoolean are called on this
		// bundle without a null check.
		Bundle extras = getIntent().getExtras();

		// The views are looked up first, so that with no link the pd_na text shows in mEmpty.
		mProfileLink = extras.getString("PLAYER_PROFILE_LINK");
		getUIControls();

		// The progress dialog is given this activity as its cancel listener, so dismissing it by
		// back press runs onCancel.
		if (mProfileLink != null) {
			UiUtils.showProgressBar(this, this.getString(R.string.loading_please_wait), this);
			downloadPlayerProfileDetails();
			initAd();
		} else
			showErrorMessages(mContext.getString(R.string.pd_na));

		UiUtils.startFlurry("PlayerDetailsScreen Entered", this);
	}

	/**
	 * Needs setContentView to have run, since it looks up every view used later; it also wires the
	 * header's refresh button.
	 */
	private void getUIControls() {
		mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
		mAdContainer = findViewById(R.id.ad_container);
		mPosView = (TextView) findViewById(R.id.position);
		mDobView = (TextView) findViewById(R.id.date_of_birth);
		mDebutView = (TextView) findViewById(R.id.debut);
		mNationalityView = (TextView) findViewById(R.id.nationality);
		mBirthPlaceView = (TextView) findViewById(R.id.birth_place);
		mNumberView = (TextView) findViewById(R.id.number);
		mWeightView = (TextView) findViewById(R.id.weight);
		mHeightView = (TextView) findViewById(R.id.height);
		mFullNameView = (TextView) findViewById(R.id.full_name);
		mContentView = (TextView) findViewById(R.id.content);
		mProfileImageView = (ImageView) findViewById(R.id.profile_image);
		mEmpty = (TextView) findViewById(android.R.id.empty);
		mHeader = (CommonHeader) findViewById(R.id.header_layout);

		Bundle extras = getIntent().getExtras();
		isFromMatchProfile = extras.getBoolean("match_profile",false);
        
		if(isFromMatchProfile){
			mHeader.highlightTab(2);
		}
		// Header components click listener
		mHeader.setHeaderClickListener(new HeaderListener() {
			@Override
			public void onHomeClick(View v) {
			}

			@Override
			public void onHeaderRefreshClick(View v) {
				refreshAd();
				mHeader.showProgressBar();
				isLoadingDismissed = false;
				unsetEmptyView();
				downloadPlayerProfileDetails();
			}
		});

	}

	/**
	 * Asks the DataManager for mProfileLink as text/xml with request id 109, a sixty-minute cache
	 * and no priority; when Utils returns no DataManager nothing is requested.
	 */
	private void downloadPlayerProfileDetails() {
		// Get Player profile details
		DataManager dmInstance = Utils.getDataManager(this);
		if (dmInstance != null) {
			dmInstance.get(new AsyncHandler(this) {
				@Override
				public void handleMessage(int identifier, Response response) {
					String mStrFeedData = null;
					if (!isLoadingDismissed) {
						if (response.getStatusCode() == NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
							showErrorMessages(mContext
									.getString(R.string.no_network));
						} else if (response.getStatusCode() == NetworkConstants.DATA_NOT_AVAILABLE) {
							showErrorMessages(mContext
									.getString(R.string.data_unavailable));
						} else {
							// With no response data the parser is built from a null string, and
							// isFeedParsable decides whether parsing happens at all.
							if (response.getData() != null) {
								mStrFeedData = new String(
										(byte[]) response.getData());
							}

							mPlayerDetails = new PlayerProfileDetailsParser(
									mStrFeedData);
							if (mPlayerDetails.isFeedParsable()) {
								// init is called before parse on each fresh parser.
								mPlayerDetails.init();
								mPlayerProfileDetails = (PlayerProfileDetails) mPlayerDetails
										.parse();
							}

						}

						// The check reads the field, so after an earlier success a failed refresh
						// re-renders the earlier details. The network-unavailable case is left out
						// of the second error because its own message was already shown above.
						if (mPlayerProfileDetails != null) {
							mHandler.sendEmptyMessage(PROFILE_DETAILS_DOWNLOADED);
						} else if (response.getStatusCode() != NetworkConstants.ERROR_NETWORK_UNAVAILABLE) {
							showErrorMessages(mContext
									.getString(R.string.data_unavailable));
						}
					}
				}

			}, 109, mProfileLink,
					Utils.getParams(AppConfig.CACHE_TIME_SIXTY_MINUTES,
							"text/xml"),
					AppConfig.PRIORITY_NONE);
		}
	}

	@Override
	public void updateNetworkState(boolean isAvailable) {
		if (Utils.isFourthScreenAdEnabled()) {
			if (isAvailable) {
				initAd();
			} else {
				if (mAdLayout != null && mAdLayout.getVisibility() != View.VISIBLE) {
					if (mAdLayout != null)
						mAdLayout.setVisibility(View.GONE);
					if (mAdContainer != null)
						mAdContainer.setVisibility(View.GONE);
				}
			}
		}

	}

	private void initAd() {
		if (Utils.isFourthScreenAdEnabled()) {

			mAdManager = AdManager.getInstance();
			mAdManager.registerAdContainer(this, mAdLayout, mAdContainer,
					"YOUR_AD_UNIT_ID");
		}
	}

	/**
	 * Runs from every onStart, setting this activity as the listener on the shared receiver so
	 * updateNetworkState is called on connectivity changes.
	 */
	private void registerNetworkBroadcast() {
		NetworkStateReceiver instance = NetworkStateReceiver.getInstance(this);

		instance.setNetworkListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerNetworkBroadcast();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Setting the flag first makes any response that arrives later get ignored, so it cannot
		// overwrite the cancellation message.
		isLoadingDismissed = true;
		showErrorMessages(getString(R.string.data_loading_cancelled));
	}

	/**
	 * Posts to the UI thread so it can be called from the download callback as well as from UI
	 * code; besides showing msg it dismisses both the progress dialog and the header spinner.
	 */
	private void showErrorMessages(final String msg) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (null != mEmpty)
					mEmpty.setText(msg);

				UiUtils.dismissProgressBar();
				mHeader.hideProgressBar();
			}
		});

	}

	/**
	 * Clears the error text before a refresh so an old message does not stay next to new data.
	 */
	private void unsetEmptyView() {
		if (mEmpty != null)
			mEmpty.setText("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiUtils.startFlurry("PlayerDetailsScreen Exited",
				this);
		UiUtils.stopFlurry(this);

	}

	/**
	 * Only has an effect after initAd has created mAdManager, which happens when a link was
	 * present and ads are enabled.
	 */
	private void refreshAd() {
		if (Utils.isFourthScreenAdEnabled()) {
			if (mAdManager != null)
				mAdManager.refreshAd();
		}

	}

}
