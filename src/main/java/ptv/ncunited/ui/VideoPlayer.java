/*
 * Plays a video full screen in landscape from the URI in the player_data intent extra, and
 * finishes when there is no URI or when playback completes. Starting is gated by readyToPlay,
 * which only onPrepared sets. playMedia is therefore called from several places but starts
 * playback only after preparation. onPause saves the position and stops playback. videoPlayResume
 * is called from onResume and from the screen-unlock broadcast, and seeks back to that position
 * once the screen is unlocked and the app is in the foreground.
 */
package ptv.ncunited.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.video.AudioStreamingService;

import java.util.List;

import ptv.ncunited.R;
import ptv.ncunited.utils.UiUtils;
import ptv.ncunited.utils.Utils;

public class VideoPlayer extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    private VideoView mVideoView = null;
    private Uri mUri = null;
    /**
     * False until onPrepared runs; it is reset before every new start so that playMedia cannot
     * start an unprepared video.
     */
    private boolean readyToPlay;
    /**
     * Playback position in milliseconds saved in onPause; 0 means start from the beginning.
     */
    private int seekPos = 0;

    private RelativeLayout mProgressBarLayout;
    private IntentFilter mUnlockFilter;
    private KeyguardManager mKeyguard;
    /**
     * Receives ACTION_USER_PRESENT, so playback can resume after the user unlocks the screen.
     */
    private BroadcastReceiver unlockBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            videoPlayResume();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.video_player_layout);
        mProgressBarLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);
        mProgressBarLayout.setVisibility(View.VISIBLE);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setKeepScreenOn(true);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);

        Intent recvdIntnt = getIntent();
        // Without the extra, mUri stays null and playVideo finishes the activity at once.
        if (recvdIntnt.getStringExtra("player_data") != null) {
            mUri = Uri.parse(recvdIntnt.getStringExtra("player_data"));
        }
        readyToPlay = false;
        UiUtils.startFlurry("VideoPlayerScreen Entered", this);
        playVideo();
        // lock screen receiver
        mUnlockFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        mKeyguard = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        mKeyguard.inKeyguardRestrictedInputMode();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(unlockBroadcast, mUnlockFilter);
    }

    private void playVideo() {
        if (mUri == null) {
            finish();
        } else {
            // Any running AudioStreamingService is stopped before the video URI is set.
            stopLiveAudioPlayBack();
            readyToPlay = false;
            mVideoView.setVideoURI(mUri);
            mVideoView.requestFocus();
            // readyToPlay is false at this point, so this call does nothing; playback actually
            // begins from onPrepared.
            playMedia();
        }
    }
    private void stopLiveAudioPlayBack() {
        Intent intent = new Intent(this, AudioStreamingService.class);
        if (Utils.isServiceRunning(this, AudioStreamingService.class)) {
            stopService(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // The position is read before stopPlayback, while the player still holds it.
            seekPos = mVideoView.getCurrentPosition();
            mVideoView.pause();
            mVideoView.stopPlayback();

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        videoPlayResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unlockBroadcast != null) {
            unregisterReceiver(unlockBroadcast);
        }
        UiUtils.startFlurry("VideoPlayerScreen Exited", this);
        UiUtils.stopFlurry(this);
    }

    @Override
    public void onCompletion(MediaPlayer mPlayer) {
        finish();
    }
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        mProgressBarLayout.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), getString(R.string.error_playing_video), Toast.LENGTH_LONG).show();
        // Returning false marks the error as unhandled, so VideoView's default error handling
        // still runs after the toast.
        return false;
    }
    @Override
    public void onPrepared(MediaPlayer mPlayer) {
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mPlr, int percent) {
                // Buffering progress is only logged.
                Log.d(getClass().getName(), "percent: " + percent);
            }
        });

        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mediaPlr) {
                // Restarts playback after a seek if it is not already playing; playMedia still
                // requires readyToPlay.
                if (!mediaPlr.isPlaying()) {
                    playMedia();
                }
            }
        });
        // Set before playMedia so that this call really starts the video.
        readyToPlay = true;
        playMedia();

    }

    public void playMedia() {
        if (readyToPlay) {
            mProgressBarLayout.setVisibility(View.GONE);
            mVideoView.start();
        }
    }

    private void videoPlayResume() {
        // The app counts as foreground only if a running process has the package name and
        // IMPORTANCE_FOREGROUND; a null process list leaves it false.
        boolean isForground = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            isForground = false;
        }
        final String packageName = getPackageName();
        if (appProcesses != null) {
            for (RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    isForground = true;
                }
            }
        }
        // Both onResume and the unlock broadcast can get here. Playback resumes only when the
        // keyguard is off and the app is in front. For example, a pause at 42000 ms seeks back to
        // 42000, and the video starts again once onPrepared sets readyToPlay.
        if (!mKeyguard.inKeyguardRestrictedInputMode() && isForground) {
            if (mVideoView != null) {
                if (seekPos > 0) {
                    mVideoView.seekTo(seekPos);
                }
                mVideoView.requestFocus();
                readyToPlay = false;
                playMedia();
            }
        }
    }

}
