/*
 * Plays audio in a background service, either a stream from a URL given in the AUDIO_URL extra or
 * an app asset named in AUDIO_ASSET_URL and driven by a State extra. onStartCommand only reads the
 * extras and posts a message code to mAudioHandler, which resets or creates the single static
 * MediaPlayer and loads the source. A stream is prepared asynchronously and started in onPrepared,
 * while an asset is prepared and started at once. Completion releases the player, errors and
 * ringing calls stop the service, and onDestroy releases the player and unregisters the call
 * receiver.
 */
package com.video;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class AudioStreamingService extends Service implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener {
	/**
	 * Static, so one player is shared by every instance in the process; null means no player, and
	 * each release path sets it back to null so the handler builds a fresh one.
	 */
	private static MediaPlayer mMediaPlayer = null;
	private String liveAudioPath = null;
	private String audiofilePath = null;

	private IntentFilter mIncomingCallFilter;

	/**
	 * Message codes for mAudioHandler; handleMessage picks its branch by comparing msg.what with
	 * these two values.
	 */
	private final int AUDIO_URL_PATH = 100;
	private final int AUDIO_FILE_DP = 101;

	@Override
	public IBinder onBind(Intent arg0) {
		// Only started through startService, so binding yields no interface.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restarted service can be handed a null intent, and then nothing is played.
		if (intent != null) {
			// for live streaming
			liveAudioPath = intent.getExtras().getString("AUDIO_URL");

			// for offline music
			audiofilePath = null;
			audiofilePath = intent.getExtras().getString("AUDIO_ASSET_URL");

			// If both extras are present, the URL branch wins, but audiofilePath stays set, so
			// onCompletion still sends the finished broadcast.
			if (liveAudioPath != null) {
				mAudioHandler.sendEmptyMessage(AUDIO_URL_PATH);
			} else if (audiofilePath != null) {
				String state = intent.getExtras().getString("State");
				// "Play" reuses the existing player through reset(), "Next" releases it first so a
				// new one is made, and any other value only releases it, leaving the service
				// running.
				if (state.equals("Play"))
					mAudioHandler.sendEmptyMessage(AUDIO_FILE_DP);
				else if (state.equals("Next")) {

					if (mMediaPlayer != null) {
						mMediaPlayer.stop();
						mMediaPlayer.release();
						mMediaPlayer = null;
					}
					mAudioHandler.sendEmptyMessage(AUDIO_FILE_DP);
				} else {
					if (mMediaPlayer != null) {
						mMediaPlayer.stop();
						mMediaPlayer.release();
						mMediaPlayer = null;
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Created on the thread that builds the service, so each message runs there and the
	 * synchronous prepare() below blocks it until the asset is ready.
	 */
	public final Handler mAudioHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.what == AUDIO_URL_PATH) {
					// Runs on every URL message; a non-null mIncomingCallFilter is what tells
					// onDestroy that the receiver was registered.
					mIncomingCallFilter = new IntentFilter(
							TelephonyManager.ACTION_PHONE_STATE_CHANGED);
					registerReceiver(mPhoneCallInterruptReceiver,
							mIncomingCallFilter);

					if (mMediaPlayer == null)
						mMediaPlayer = new MediaPlayer();

					// As on the asset path, reset() lets a player that is still streaming or
					// playing an asset take the new source.
					mMediaPlayer.reset();
					mMediaPlayer.setOnErrorListener(AudioStreamingService.this);
					mMediaPlayer.setDataSource(liveAudioPath);
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// Returns at once; sound starts only when onPrepared runs after preparation
					// finishes.
					mMediaPlayer.prepareAsync();
					mMediaPlayer.setOnCompletionListener(AudioStreamingService.this);
					mMediaPlayer.setOnPreparedListener(AudioStreamingService.this);
					// Sent as soon as preparation is requested, before any sound is heard.
					Intent audioIntent = new Intent(
							GUIGlobals.AUDIO_STARTED_BROADCAST);
					sendBroadcast(audioIntent);
				} else if (msg.what == AUDIO_FILE_DP) {
					if (mMediaPlayer == null)
						mMediaPlayer = new MediaPlayer();

					mMediaPlayer.reset();
					// The path is relative to the assets folder; openFd works only on assets
					// stored uncompressed in the package.
					AssetFileDescriptor afd = getAssets().openFd(audiofilePath);
					mMediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					// The player keeps its own reference to the data once setDataSource returns,
					// so the descriptor can be closed here.
					afd.close();
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mMediaPlayer.setOnCompletionListener(AudioStreamingService.this);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
				}
			} catch (Exception e) {
				// Any failure, such as a bad URL or a missing asset, ends here as a long toast
				// with the exception message; the service keeps running.
				Toast.makeText(getApplicationContext(),
						"Exception:" + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onCompletion(MediaPlayer mp) {

		// No stop(): after an error the player is in the Error state, where stop() throws;
		// release() is allowed in every state.
		mMediaPlayer.release();
		mMediaPlayer = null;

		// The finished broadcast is sent only when the last start carried an asset path.
		if (audiofilePath != null)
			sendBroadcast(new Intent("ptv.chelsea.CHANTS_FINISHED"));
	}

	public void onDestroy() {
		if (mIncomingCallFilter != null)
			unregisterReceiver(mPhoneCallInterruptReceiver);
		if (mMediaPlayer != null) {
			// No stop(): it throws while the stream is still preparing; release() also stops.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void stopAudio() {
		// stopSelf leads to onDestroy, which unregisters the call receiver and releases the
		// player.
		this.stopSelf();
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {

		showErrorDialog("Error code: " + what);
		// Returning false makes the player call onCompletion next, which releases it and sets it
		// to null.
		return false;
	}

	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	private void showErrorDialog(String msg) {
		// The passed text is not shown; the toast always carries this fixed message.
		Toast.makeText(this.getApplicationContext(),
				"Audio source not available", Toast.LENGTH_LONG).show();
		this.stopAudio();
	}

	private BroadcastReceiver mPhoneCallInterruptReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			// Only the ringing state stops playback; off-hook and idle changes are ignored.
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
				stopAudio();
			}
		}
	};

}
