/*
 * Drives the live-audio service and the video control under Robolectric's media shadows, and
 * checks what they do through player states, broadcasts, toasts, dialogs, started services and
 * handler messages. The @Before hook registers two playable sources and a create listener that
 * records each MediaPlayer the shadows build, so tests reach their players through mPlayers in
 * creation order. startStream builds and starts the service, drains the main looper so queued
 * player callbacks run, then makes the newest player strict about calls in the wrong state. phone
 * delivers a call-state broadcast the same way, and each test ends by destroying what it started.
 */
package com.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import ptv.ncunited.R;

/**
 * Live audio (AudioStreamingService) and the PerformMediaPlayer control, on Robolectric's media
 * shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Registered below with no preparation delay, so a single idle() is enough for its player to
     * reach STARTED.
     */
    private static final String STREAM = "http://audio.example/live.mp3";
    /**
     * Registered with a 5000 ms preparation delay; idle() runs only tasks already due, so this
     * player is still preparing when the test destroys its service.
     */
    private static final String SLOW = "http://audio.example/slow.mp3";
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener; a new test instance starts empty, so index 0 is the first
     * player that test's service built and index 1 the second.
     */
    private final List<MediaPlayer> mPlayers = new ArrayList<MediaPlayer>();

    @Before
    public void streamIsThere() {
        // MediaInfo takes the duration (600000 ms) and the preparation delay (0 ms); without a
        // registered info the shadow cannot play the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SLOW), new ShadowMediaPlayer.MediaInfo(600000, 5000));
        // Runs for each MediaPlayer the shadows create, including those made inside the service,
        // which the test could not reach otherwise.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(player));
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as player callbacks and broadcasts sent
        // by the service.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses flags 0 and start id 1; the controller is returned so a test can send more commands or
     * destroy the service.
     */
    private ServiceController<AudioStreamingService> startStream(String url) {
        ServiceController<AudioStreamingService> service = Robolectric.buildService(AudioStreamingService.class,
                new Intent(mApp, AudioStreamingService.class).putExtra(GUIGlobals.AUDIO_URL, url))
                .create().startCommand(0, 1);
        // Draining first lets preparation and start finish under the default behavior; only later
        // calls meet the strict setting.
        idle();
        // from here on, as on a device, a call that the player's state does not allow is a fault
        shadowOf(mPlayers.get(mPlayers.size() - 1)).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
        return service;
    }

    private void phone(String state) {
        // EXTRA_STATE carries the call state the service reacts to; idle() then lets the receiver
        // run before the caller asserts.
        mApp.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        idle();
    }

    @Test
    public void theStreamPlaysIsReportedAndStopsOnACallOrStop() {
        ServiceController<AudioStreamingService> service = startStream(STREAM);
        ShadowMediaPlayer player = shadowOf(mPlayers.get(0));
        assertEquals(DataSource.toDataSource(STREAM), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        // get(0) is the first broadcast the app recorded, so the start notice must come before any
        // other broadcast.
        assertEquals(GUIGlobals.AUDIO_STARTED_BROADCAST, shadowOf(mApp).getBroadcastIntents().get(0).getAction());

        // An idle call must leave the service running, while a ringing call must make it stop
        // itself.
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // isStoppedBySelf records only the stopSelf call; destroy runs onDestroy, which must
        // release the player to END.
        service.destroy();
        assertEquals(State.END, player.getState());

        // stopped while the stream still buffers
        startStream(SLOW).destroy();
        // The SLOW stream's player is the second one created in this test, hence index 1.
        assertEquals(State.END, shadowOf(mPlayers.get(1)).getState());
    }

    @Test
    public void aNewStreamTakesOverThePlayerOfTheOneThatPlays() {
        String other = "http://audio.example/other.mp3";
        // Without this info the shadow could not play the second URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(other), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ServiceController<AudioStreamingService> service = startStream(STREAM);
        // withIntent swaps in the new URL; start id 2 marks a second command to the same running
        // service.
        service.withIntent(new Intent(mApp, AudioStreamingService.class).putExtra(GUIGlobals.AUDIO_URL, other))
                .startCommand(0, 2);
        idle();
        // Still index 0: the service must reuse its first player, now set to the new source and
        // started, instead of building another.
        ShadowMediaPlayer player = shadowOf(mPlayers.get(0));
        assertEquals(DataSource.toDataSource(other), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        service.destroy();
    }

    @Test
    public void aStreamErrorIsToastedAndStopsTheService() {
        ServiceController<AudioStreamingService> service = startStream(STREAM);
        MediaPlayer mp = mPlayers.get(0);
        // a device keeps the player in the Error state while it calls onCompletion after onError
        // returned false (the shadow's invokeErrorListener marks it completed first)
        shadowOf(mp).setState(State.ERROR);
        // onCompletion follows only when onError returns false, as on a device.
        if (!service.get().onError(mp, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0)) {
            service.get().onCompletion(mp);
        }
        // The service must toast this text and then stop itself, leaving its player released in
        // END.
        assertEquals("Audio source not available", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(State.END, shadowOf(mp).getState());
        service.destroy();
    }

    @Test
    public void performMediaPlayerInflatesItsLayoutAndPlaysAUrlInEachFormat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built straight from an empty attribute set, so any child view looked up below comes from
        // the control's own layout.
        PerformMediaPlayer control = new PerformMediaPlayer(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(control);
        Handler handler = new Handler(Looper.getMainLooper());
        // ON_VIDEO_COMPLETION and FLASH_NOT_AVAILABLE are posted to this handler, so hasMessages
        // on it shows whether the control sent them.
        control.registerHandler(handler);
        View loading = control.findViewById(R.id.loadingbar);
        ShadowVideoView video = shadowOf((VideoView) control.findViewById(R.id.videoView));

        // RTSP plays in the VideoView: the path is set, playback starts, the loading bar shows and
        // the web view stays hidden.
        control.setVideoPath("http://media.example/v1.mp4", PerformMediaPlayer.FORMAT_RTSP);
        control.startVideo();
        assertEquals("http://media.example/v1.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, control.findViewById(R.id.webview).getVisibility());
        MediaPlayer mp = new MediaPlayer();
        // The shadow VideoView never prepares by itself, so the test calls the prepared listener;
        // the loading bar must then hide.
        video.getOnPreparedListener().onPrepared(mp);
        assertEquals(View.GONE, loading.getVisibility());
        video.getOnCompletionListener().onCompletion(mp);
        // The main looper is not idled, so the posted completion message is still queued and
        // hasMessages finds it.
        assertTrue(handler.hasMessages(PerformMediaPlayer.ON_VIDEO_COMPLETION));

        // Returning true marks the error handled; the alert message is the name of the error
        // constant.
        assertTrue(video.getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0));
        assertEquals("MEDIA_ERROR_SERVER_DIED", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A blank path of one space is rejected at start with an alert instead of being passed to
        // the VideoView.
        control.setVideoPath(" ", PerformMediaPlayer.FORMAT_RTSP);
        control.startVideo();
        assertEquals("URL is invalid", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // HTTP plays in the VideoView with its controller; Flash needs a player that this host lacks
        control.setVideoPath("http://media.example/v2.mp4", PerformMediaPlayer.FORMAT_HTTP);
        control.startVideo();
        assertEquals("http://media.example/v2.mp4", video.getVideoPath());
        // Reads VideoView's private mMediaController by reflection; a non-null value means HTTP
        // playback attached a controller.
        assertNotNull(ReflectionHelpers.getField(control.findViewById(R.id.videoView), "mMediaController"));
        control.setVideoPath("http://media.example/v3.swf", PerformMediaPlayer.FORMAT_FLASH);
        control.startVideo();
        assertEquals(View.VISIBLE, control.findViewById(R.id.webview).getVisibility());
        // For Flash the control shows the web view and tells the handler that no Flash player is
        // available.
        assertTrue(handler.hasMessages(PerformMediaPlayer.FLASH_NOT_AVAILABLE));

        // audio goes to the streaming service, which closing the control stops
        control.setVideoPath(STREAM, PerformMediaPlayer.FORMAT_RTSP);
        control.startAudio();
        // getNextStartedService returns the intent of the started service, which carries the
        // stream URL under AUDIO_URL.
        assertEquals(STREAM, shadowOf(activity).getNextStartedService().getStringExtra(GUIGlobals.AUDIO_URL));
        control.closeVideoPlayer();
        // closeVideoPlayer must stop the audio service that startAudio started.
        assertEquals(AudioStreamingService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aPausedVideoGoesOnFromWhereItWasPaused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PerformMediaPlayer control = new PerformMediaPlayer(activity, Robolectric.buildAttributeSet().build());
        VideoView view = (VideoView) control.findViewById(R.id.videoView);
        control.setVideoPath("http://media.example/v1.mp4", PerformMediaPlayer.FORMAT_HTTP);
        control.startVideo();
        // 30000 ms into the video when stopVideoPlayer runs, so the control must save this
        // position.
        view.seekTo(30000);
        control.stopVideoPlayer();
        view.seekTo(0); // the position a player rebuilt after its surface went away starts from
        // Although named for audio, this call must resume the stopped HTTP video at the saved
        // 30000 ms, not at 0.
        control.startAudio();
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertEquals(30000, view.getCurrentPosition());
        control.closeVideoPlayer();
    }
}
