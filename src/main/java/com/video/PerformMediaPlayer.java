/*
 * A compound LinearLayout that inflates a layout holding a VideoView, a WebView and an error text,
 * and plays a URL in one of them. The caller sets the URL and format code with setVideoPath, then
 * calls startVideo or startAudio. RTSP and HTTP video go through the VideoView, Flash goes through
 * the WebView, and audio of any format is handed to AudioStreamingService by intent. Events reach
 * the caller only as message codes sent to the Handler from registerHandler. The constructor
 * registers four receivers on the context, so closeVideoPlayer must be called once to unregister
 * them and stop the service. The static mSeekPosition and isPaused hold the resume state across
 * instances.
 */
package com.video;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.List;

import ptv.ncunited.R;

public class PerformMediaPlayer extends LinearLayout implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {
	private static final String KEY_UNLOCK_FILTER = "android.intent.action.USER_PRESENT";
	private static final String TAG = "VideoActivity";
	private Handler handler = new Handler();

	private Context mContext = null;

	private Activity mActivity = null;
	private Drawable bg = null;
	/** Final static values to use in code */

	// Error messages if any
	public final static int FLASH_NOT_AVAILABLE = 3000;
	/**
	 * Message codes sent to the handler given to registerHandler; the caller's handler must switch
	 * on these values.
	 */
	public final static int NETWORK_NOT_AVAILABLE = 2000;

	// Screen setting
	public final static int FULL_SCREEN = 1000;
	/**
	 * Sent when the web view is clicked, toggling between the two; the view does not resize
	 * itself.
	 */
	public final static int WRAP_CONTENT_SCREEN = 500;

	/** Actions to use by handler */
	public final static byte ON_VIDEO_COMPLETION = 6;
	/**
	 * viewType values for hideLayouts, kept apart from the format codes 0 to 2 so the switch can
	 * tell them apart.
	 */
	public final static byte ERROR_STATE = 5;
	public final static byte ERROR_ONLY_STATE = 6;

	/** Position to save value */
	public static int mSeekPosition = 0;

	/** Stop video state */
	private static boolean isPaused = false;

	/** Video path without changes */
	private String mCurrentVideoPath = "";

	/** Type of media */
	private byte mTypeOfMedia = -1;

	/** Default video player */
	private VideoView mVideoView = null;

	/** Flash player */
	private WebView mFlashWebView = null;

	/** Width and height of downloaded video */
	private int mVideoWidth;
	private int mVideoHeight;

	/** UI */
	private MediaController mMediaController;
	private ProgressBar mProgressBar;
	private TextView mErrorTextView;

	/** If size of video was known */
	private boolean mIsSizeOfVideoKnown = false;

	/** If any of audio or video was prepared */
	private boolean mIsMediaReadyToBePlayed = false;

	/** If video in fullscreen mode */
	private boolean isFullscreenVideo = false;

	/** If video is called */
	private boolean isVideoPlayCalled = false;

	private boolean isNeedToCloseActivity = false;

	private static boolean isNeedToShowMediaControl = false;

	/** Handler for recieve message from outside of parent class */
	private Handler mHandler = null;

	private AlertDialog mAlertDialog;

	/**
	 * Every send in this class checks mHandler for null, so before this call events are simply
	 * dropped.
	 */
	public void registerHandler(Handler handler) {
		this.mHandler = handler;
	}

	/**
	 * Pending messages are removed, but the handler stays registered, so later sends still reach
	 * it.
	 */
	public void unregisterHandler() {
		if (mHandler != null) {
			mHandler.removeMessages(NETWORK_NOT_AVAILABLE);
			mHandler.removeMessages(WRAP_CONTENT_SCREEN);
			mHandler.removeMessages(FULL_SCREEN);
			mHandler.removeMessages(NETWORK_NOT_AVAILABLE);
		}
	}

	private KeyguardManager mKeyguard;
	private Intent flashAudioIntent;
	private boolean isAudioOnly = false;
	private boolean isRunningAsService = false;

	/**
	 * No active network, or one that reports itself unavailable, counts as offline; if the
	 * connectivity service is missing, nothing is reported.
	 */
	private BroadcastReceiver mNetworkBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isAvailable()) {
					updateNetworkState(true);
				} else
					updateNetworkState(false);
			}
		}
	};

	private final BroadcastReceiver mUnlockBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		}
	};

	private final BroadcastReceiver mScreenOffBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		}
	};

	private final BroadcastReceiver mScreenOnBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * The constructor used when the view is inflated from XML; everything is set up, and receivers
	 * registered, here.
	 */
	public PerformMediaPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initPlayers();
	}

	/**
	 * Inflation must come first, since the init methods look up its child views;
	 * initCommonUIControls must run before initFlashPlayer, which uses mProgressBar.
	 */
	private void initPlayers() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.videoplayer, this);
		initCommonUIControls();
		initDefaultVideoPlayer();
		initFlashPlayer();
		mKeyguard = (KeyguardManager) mContext
				.getSystemService(Context.KEYGUARD_SERVICE);
		mKeyguard.inKeyguardRestrictedInputMode();
		registerReceivers();
	}

	
	/**
	 * Each receiver registered here must be unregistered exactly once through unregisterReceivers;
	 * unregistering one that is not registered throws IllegalArgumentException.
	 */
	private void registerReceivers() {
		IntentFilter unlockFilter = new IntentFilter(KEY_UNLOCK_FILTER);
		mContext.registerReceiver(mUnlockBroadcastReceiver, unlockFilter);

		IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(mScreenOffBroadcastReceiver, screenOnFilter);

		IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		mContext.registerReceiver(mScreenOnBroadcastReceiver, screenOffFilter);

		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mNetworkBroadcastReceiver, filter);

	}

	private void initCommonUIControls() {
		mProgressBar = (ProgressBar) findViewById(R.id.loadingbar);
		mErrorTextView = (TextView) findViewById(R.id.error_msg);
	}

	/**
	 * The VideoView's player reports to onPrepared, onError and onCompletion of this class; the
	 * MediaController is attached only in playVOD.
	 */
	private void initDefaultVideoPlayer() {
		mVideoView = (VideoView) findViewById(R.id.videoView);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(PerformMediaPlayer.this);
		mMediaController = new MediaController(mContext, true);
		mMediaController.setClickable(true);
	}

	/**
	 * The progress bar is visible from construction until onPrepared, an error, or a stop hides
	 * it. JavaScript is enabled so that player pages loaded into the WebView can run.
	 */
	private void initFlashPlayer() {
		mProgressBar.setVisibility(View.VISIBLE);
		mFlashWebView = (WebView) findViewById(R.id.webview);
		mFlashWebView.getSettings().setJavaScriptEnabled(true);
		mFlashWebView.setWebViewClient(mWebViewClient);
		mFlashWebView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFullscreenVideo) {
					isFullscreenVideo = false;
					if (mHandler != null) {
						mHandler.sendEmptyMessage(WRAP_CONTENT_SCREEN);
					}
				} else {
					isFullscreenVideo = true;
					if (mHandler != null) {
						mHandler.sendEmptyMessage(FULL_SCREEN);
					}
				}
			}
		});
	}

	/**
	 * RTSP and HTTP share the VideoView; ERROR_ONLY_STATE hides just the error text, and any other
	 * value changes nothing.
	 */
	public void hideLayouts(int viewType) {
		switch (viewType) {
		case FORMAT_RTSP:
		case FORMAT_HTTP:
			mErrorTextView.setVisibility(View.GONE);
			mVideoView.setVisibility(View.VISIBLE);
			mFlashWebView.setVisibility(View.GONE);
			break;
		case FORMAT_FLASH:
			mErrorTextView.setVisibility(View.GONE);
			mVideoView.setVisibility(View.GONE);
			mFlashWebView.setVisibility(View.VISIBLE);
			break;
		case ERROR_STATE:
			mErrorTextView.setVisibility(View.VISIBLE);
			mVideoView.setVisibility(View.GONE);
			mFlashWebView.setVisibility(View.GONE);
			break;
		case ERROR_ONLY_STATE:
			mErrorTextView.setVisibility(View.GONE);
			break;
		}
	}

	public void showProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Only a failed host lookup is treated as lost network: playback is stopped and
	 * NETWORK_NOT_AVAILABLE is sent. Other errors only blank the view.
	 */
	WebViewClient mWebViewClient = new WebViewClient() {

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			mFlashWebView.clearView();
			if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
				stopVideoPlayer();
				if (mHandler != null) {
					mHandler.sendEmptyMessage(NETWORK_NOT_AVAILABLE);
				}
			}
		}
	};

	/**
	 * Also stored as mTypeOfMedia; its initial -1 matches none of these, so startVideo rejects a
	 * type that was never set.
	 */
	public static final byte FORMAT_RTSP = 0;
	public static final byte FORMAT_FLASH = 1;
	public static final byte FORMAT_HTTP = 2;

	/**
	 * Set path for buffering
	 * 
	 * @param url
	 *            show path of audio or video
	 * @param typeOfMedia
	 *            RTSP - 0, Flash - 1, HTTP - 2
	 * */
	public void setVideoPath(String url, byte typeOfMedia) {
		// This form leaves isAudioOnly and isRunningAsService as they were.
		this.mCurrentVideoPath = url;
		this.mTypeOfMedia = typeOfMedia;
	}

	/**
	 * Set path for buffering
	 * 
	 * @param url
	 *            show path of audio or video
	 * @param typeOfMedia
	 *            RTSP - 0, Flash - 1, HTTP - 2
	 * @param isAudioOnly
	 *            check is audio or video
	 * */
	public void setVideoPath(String url, byte typeOfMedia, boolean isAudioOnly,
			boolean isRunningAsService) {
		this.mCurrentVideoPath = url;
		this.mTypeOfMedia = typeOfMedia;
		this.isAudioOnly = isAudioOnly;
		this.isRunningAsService = isRunningAsService;
	}

	/**
	 * getApplicationInfo throws NameNotFoundException for a missing package, so the second package
	 * name is tried only when the first is absent; the result is false if neither is installed.
	 */
	public boolean isFlashAvailable() {
		boolean flashInstalled = false;

		PackageManager pm = mContext.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(GUIGlobals.ADOBE_FLASH_PKG, 0);
			if (ai != null)
				flashInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			try {
				ApplicationInfo ai = pm.getApplicationInfo(GUIGlobals.HTC_FLASH_PKG, 0);
				if (ai != null)
					flashInstalled = true;
			} catch (PackageManager.NameNotFoundException e1) {
			}
		}
		return flashInstalled;
	}

	/**
	 * Flash player
	 * */
	void playFlashVideo() {
		// Without a plugin, the page is not loaded and FLASH_NOT_AVAILABLE goes to the handler
		// instead.
		if (isFlashAvailable())
			mFlashWebView.loadUrl(mCurrentVideoPath);
		else if (mHandler != null) {
			mHandler.sendEmptyMessage(FLASH_NOT_AVAILABLE);
		}
	}

	/**
	 * STOP
	 * */
	public void stop() {
		// Flash player
		if (mTypeOfMedia == FORMAT_FLASH) {
			// Flash is stopped by blanking the web view and showing the saved background id, set
			// through setBackgroundResource, on the video view.
			mFlashWebView.clearView();
			mFlashWebView.loadUrl("");
			mFlashWebView.setVisibility(View.INVISIBLE);
			mVideoView.setBackgroundResource(this.mBgId);
		} else {
			// Default player
			if (mVideoView != null) {
				if (mVideoView.isPlaying()) {
					mVideoView.stopPlayback();
				}
			}
			// Unlike stopVideoPlayer, this discards the saved position, so the next startAudio
			// plays from the start.
			mSeekPosition = 0;
			isPaused = false;
		}
	}

	/**
	 * Pauses rather than stops: the position is saved only while playing, but isPaused is set
	 * anyway. For example, playing at 42000 ms gives mSeekPosition 42000, and startAudio later
	 * seeks there.
	 */
	public void stopVideoPlayer() {
		hideProgressBar();
		// Flash player
		if (mTypeOfMedia == FORMAT_FLASH) {
			mFlashWebView.clearView();
			mFlashWebView.loadUrl("");
			mFlashWebView.setVisibility(View.INVISIBLE);
			mVideoView.setBackgroundResource(this.mBgId);
		} else {
			// Default player
			if (mVideoView != null) {
				if (mVideoView.isPlaying()) {
					mSeekPosition = mVideoView.getCurrentPosition();
					mVideoView.pause();
				}
			}
			isPaused = true;
		}
	}

	/**
	 * Called once at the end of the view's life: it undoes the constructor's registrations, drops
	 * the position just saved, and stops the service if an audio path ever started one.
	 */
	public void closeVideoPlayer() {
		stopVideoPlayer();
		this.mSeekPosition = 0;
		isPaused = false;
		unregisterReceivers();
		if (flashAudioIntent != null)
			mContext.stopService(flashAudioIntent);
	}

	public void unregisterReceivers() {

		mContext.unregisterReceiver(mUnlockBroadcastReceiver);

		mContext.unregisterReceiver(mNetworkBroadcastReceiver);

		mContext.unregisterReceiver(mScreenOffBroadcastReceiver);

		mContext.unregisterReceiver(mScreenOnBroadcastReceiver);
	}

	/**
	 * Clear display and write any information
	 * */
	public void displayErrorText(String error) {
		// Playback is stopped before the error text replaces the player views.
		hideProgressBar();
		this.stop();
		hideLayouts(ERROR_STATE);
		mErrorTextView.setText(error);
	}

	/**
	 * Callers check the format beforehand; any other value would leave the views unchanged.
	 */
	private void playVideo(int whatTypeOfMedia) {
		Toast.makeText(this.mContext, "playVideo ", Toast.LENGTH_SHORT).show();
		switch (whatTypeOfMedia) {
		case FORMAT_RTSP:
			showProgressBar();
			hideLayouts(FORMAT_RTSP);
			playRTSP();
			break;
		case FORMAT_HTTP:
			showProgressBar();
			hideLayouts(FORMAT_HTTP);
			playVOD();
			break;
		case FORMAT_FLASH:
			showProgressBar();
			hideLayouts(FORMAT_FLASH);
			playFlashVideo();
			break;
		}
	}

	/**
	 * Every format ends in the same service intent carrying the URL; the view itself only hides
	 * its children.
	 */
	private void playAudio(int whatTypeOfMedia) {
		hideAllLayouts();
		switch (whatTypeOfMedia) {
		case FORMAT_RTSP:
			playRTSPAudio();
			break;
		case FORMAT_HTTP:
			playHTTPAudio();
			break;
		case FORMAT_FLASH:
			playFlashAudio();
			break;
		}
	}

	private void hideAllLayouts() {
		// INVISIBLE keeps the views' layout space, unlike GONE.
		mErrorTextView.setVisibility(View.INVISIBLE);
		mVideoView.setVisibility(View.INVISIBLE);
		mFlashWebView.setVisibility(View.INVISIBLE);
		mErrorTextView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Whatever message it receives, it hides the progress bar and shows the web view.
	 */
	private Handler mVideoHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressBar();
			hideLayouts(FORMAT_FLASH);
		}
	};

	/**
	 * The intent is kept so closeVideoPlayer can stop the service; the AUDIO_URL key makes the
	 * service treat the path as a live stream.
	 */
	private void playFlashAudio() {
		flashAudioIntent = new Intent(this.mContext,
				AudioStreamingService.class);
		flashAudioIntent.putExtra(GUIGlobals.AUDIO_URL, mCurrentVideoPath);
		mContext.startService(flashAudioIntent);
	}

	private void playHTTPAudio() {
		flashAudioIntent = new Intent(this.mContext,
				AudioStreamingService.class);
		flashAudioIntent.putExtra(GUIGlobals.AUDIO_URL, mCurrentVideoPath);
		mContext.startService(flashAudioIntent);
	}

	private void playRTSPAudio() {
		flashAudioIntent = new Intent(this.mContext,
				AudioStreamingService.class);
		flashAudioIntent.putExtra(GUIGlobals.AUDIO_URL, mCurrentVideoPath);
		mContext.startService(flashAudioIntent);
	}

	/**
	 * VideoView.start before preparation is remembered, and playback begins once the player is
	 * prepared.
	 */
	private void playRTSP() {
		mVideoView.setVideoPath(mCurrentVideoPath);
		Toast.makeText(this.mContext, "playRTSP", Toast.LENGTH_SHORT).show();
		mVideoView.start();
	}

	/**
	 * The background is cleared so video frames are not covered, and the controller gives the
	 * viewer seek and pause controls.
	 */
	private void playVOD() {
		playRTSP();
		mVideoView.setBackgroundDrawable(null);
		mVideoView.setMediaController(mMediaController);
		mMediaController.show();
	}

	/**
	 * True only when this app's process is in the foreground and the keyguard is not restricting
	 * input. The break keeps a later non-matching process from resetting the result to false; for
	 * example, a foreground match with the screen locked leaves it false.
	 */
	private boolean canVideoResume() {
		boolean isVideoNeedToResume = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		final String packageName = mContext.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {
				if (!mKeyguard.inKeyguardRestrictedInputMode()) {
					isVideoNeedToResume = true;
					break;
				}
			} else
				isVideoNeedToResume = false;
		}
		return isVideoNeedToResume;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Returning true marks the error as handled, so onCompletion is not called afterwards. An
		// unknown error hides the views and plays the URL as audio through playAudio.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			playAudio(mTypeOfMedia);
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			showErrorDialog("MEDIA_ERROR_SERVER_DIED");
			break;
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			showErrorDialog("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
			break;
		// Any what value not listed falls through with no action and is still marked handled.
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			showErrorDialog("MEDIA_INFO_VIDEO_TRACK_LAGGING");
			break;
		}
		return true;
	}

	/**
	 * Error dialog with descriptive information
	 * */
	private void showErrorDialog(String descriptrion) {
		// A null description gives a dialog with just the title; the dialog needs mContext to be
		// an Activity context to be shown.
		hideProgressBar();
		AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
		builder.setTitle("Error on video playing");
		if (descriptrion != null)
			builder.setMessage(descriptrion);
		builder.setCancelable(true).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Once the player is prepared, the progress bar is hidden; buffering percentages are only
	 * logged, and a finished seek hides the bar again.
	 */
	public void onPrepared(MediaPlayer player) {
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
				Log.d(getClass().getName(), "percent: " + percent);
			}
		});
		player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer mediaPlayer) {

				hideProgressBar();
			}
		});
		hideProgressBar();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Clearing the resume state makes the next startAudio start a fresh playAudio instead of
		// seeking.
		this.mSeekPosition = 0;
		isPaused = false;
		if (mHandler != null) {
			mHandler.sendEmptyMessage(ON_VIDEO_COMPLETION);
		}
	}

	/**
	 * Default start method
	 * */

	public void startVideo() {
		// A path of only spaces trims to length 0 and gets "URL is invalid", as null does.
		if (mCurrentVideoPath != null && mCurrentVideoPath.trim().length() > 0) {
			if (mTypeOfMedia == FORMAT_RTSP
					|| mTypeOfMedia == FORMAT_FLASH
					|| mTypeOfMedia == FORMAT_HTTP)
				playVideo(mTypeOfMedia);
			else
				showErrorDialog("Type of media is invalid");
		} else {
			showErrorDialog("URL is invalid");
		}
	}

	/**
	 * Default start method
	 * */

	public void startAudio() {
		// A resume goes back to the VideoView at the saved position, while a fresh start hands the
		// URL to the service through playAudio.
		if (mCurrentVideoPath != null && mCurrentVideoPath.trim().length() > 0) {
			if (mTypeOfMedia == FORMAT_RTSP
					|| mTypeOfMedia == FORMAT_FLASH
					|| mTypeOfMedia == FORMAT_HTTP) {
				// Resuming after a pause goes on from the saved position, shows the controller and
				// clears isPaused.
				if (isPaused && mSeekPosition > 0 && mVideoView != null) {
					mVideoView.seekTo(mSeekPosition);
					mVideoView.start();
					if (!mMediaController.isShowing()) {
						mMediaController.show();
					}
					isPaused = false;
				} else {
					playAudio(mTypeOfMedia);
				}
			} else
				showErrorDialog("Type of media is invalid");
		} else {
			showErrorDialog("URL is invalid");
		}
	}

	public void updateNetworkState(boolean isNetworkAvailable) {
	}
	
	/**
	 * The id is stored only when the VideoView exists, which is so after the constructor; stop and
	 * stopVideoPlayer reapply it for Flash.
	 */
	public void setBackgroundResource(int id){
		if(mVideoView != null){
			this.mFlashWebView.setBackgroundResource(id);
			this.mVideoView.setBackgroundResource(id);
			this.mBgId = id;
		}
	}
	private int mBgId;
}
