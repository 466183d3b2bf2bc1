/*
 * Tests the Videos screen's three sub-tabs, how its rows show a parsed feed, the subscription gate
 * on a tap, and VideoPlayer on Robolectric's VideoView shadow. notSubscribed resets the static
 * video type and subscription flags before each test, since they are static and carry over between
 * tests. The helpers build and idle the screen, read the sub-tab buttons in order, tell the
 * highlighted tab by its background resource, and read the empty view's message. One test swaps
 * feed downloads for the Feeds shadow with answers queued per key; the player test lists a running
 * audio service through the ActivityManager shadow.
 */
package ptv.ncunited.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.AudioStreamingService;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import ptv.fc.model.VideoItem;
import ptv.fc.parsers.VideoParser;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.ncunited.R;
import ptv.ncunited.config.VideosConfig;
import ptv.ncunited.subscription.AccountDetails;
import ptv.ncunited.subscription.SubscriptionMain;

/**
 * Videos (its feeds are hidden, so each sub-tab fails; a parsed sample feed stands for a finished
 * download), the subscription gate, and VideoPlayer on Robolectric's VideoView shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /**
     * The same link is the feed's file element and the value expected in the gate and player
     * intents.
     */
    private static final String LINK = "http://media.example/v1.mp4";
    /**
     * Duration 95 seconds is shown as "1:35"; the created time is in epoch milliseconds.
     */
    private static final String FEED = "<videos><video id=\"v1\"><description>Cup final goals</description>"
            + "<duration>95</duration><thumbnail>http://media.example/v1.jpg</thumbnail><file>" + LINK
            + "</file><created ms=\"1326220200000\"/></video></videos>";

    @Before
    public void notSubscribed() {
        VideosConfig.SELECTED_VIDEO_TYPE = 0;
        // With isHavingSubscription at 1 and no login, a tap on a gated tab goes to
        // SubscriptionMain.
        SubscriptionGlobal.isHavingSubscription = 1;
        SubscriptionGlobal.isUserHasLogged = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Videos start(Intent intent) {
        Videos videos = Robolectric.buildActivity(Videos.class, intent).setup().get();
        idle();
        return videos;
    }

    private static Button tab(Videos videos, int i) {
        // Assumes the children of btn_container are the sub-tab Buttons in tab order.
        return (Button) ((ViewGroup) videos.findViewById(R.id.btn_container)).getChildAt(i);
    }

    private static boolean on(Button tab) {
        // A tab counts as selected only if its background was built from submenu_btn_on.
        return shadowOf(tab.getBackground()).getCreatedFromResId() == R.drawable.submenu_btn_on;
    }

    private static String message(Videos videos) {
        return ((TextView) videos.findViewById(android.R.id.empty)).getText().toString();
    }

    @Test
    public void eachSubTabEndsInTheFailureMessageAndCancelGoesBack() {
        // A null intent opens on the first sub-tab.
        Videos videos = start(null);
        String unavailable = videos.getString(R.string.data_unavailable);
        assertEquals("Interviews", tab(videos, 1).getText().toString());
        assertEquals(unavailable, message(videos));
        assertTrue(on(tab(videos, 0)));
        tab(videos, 2).performClick();
        idle();
        assertEquals(unavailable, message(videos));
        // A failed tab hides the list entirely.
        assertEquals(View.GONE, videos.findViewById(R.id.videos_list).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the loading dialog is cancelled before the answer comes
        tab(videos, 1).performClick();
        // Running just the first queued task shows the loading dialog while the answer is still
        // queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // After cancelling, the cancellation message shows and the highlight stays on tab 2, the
        // tab shown before, not on tab 1.
        loading.cancel();
        idle();
        assertEquals(videos.getString(R.string.data_loading_cancelled), message(videos));
        assertTrue(on(tab(videos, 2)));
        assertFalse(on(tab(videos, 1)));

        // Home's highlights header opens the third sub-tab
        Videos highlights = start(new Intent(RuntimeEnvironment.getApplication(), Videos.class)
                .putExtra("video_launch_mode", "highlights"));
        assertTrue(on(tab(highlights, 2)));
        assertEquals(unavailable, message(highlights));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rowsShowTheFeedAndATapPlaysOrGoesToTheGate() {
        VideoParser parser = new VideoParser(FEED);
        // Whether the feed is parsable can be checked before init.
        assertTrue(parser.isFeedParsable());
        parser.init();
        ArrayList<VideoItem> items = (ArrayList<VideoItem>) parser.parse();
        Videos videos = start(null);
        // as the three finished downloads leave them
        for (String field : new String[] {"mVideoFreeData", "mVideoInterviewsData", "mVideoHighlightData"}) {
            // The same list goes into all three tab fields, so every tab shows the same single
            // row.
            ReflectionHelpers.setField(videos, field, items);
        }
        ListView list = videos.findViewById(R.id.videos_list);

        // Switching tabs redraws the list from the injected field without a download.
        tab(videos, 1).performClick();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cup final goals", ((TextView) row.findViewById(R.id.videos_title)).getText().toString());
        String date = ((TextView) row.findViewById(R.id.videos_date)).getText().toString();
        // The text is the date, " | ", then the duration as minutes:seconds (95 s gives 1:35); the
        // month is matched loosely because its name depends on the locale.
        assertTrue(date, date.matches("\\d\\d \\S+ 2012 \\d\\d:\\d\\d \\| 1:35"));
        // The thumbnail is not cached, so the placeholder shows.
        assertEquals(R.drawable.placeholder, shadowOf(row.findViewById(R.id.videos_thumbnail).getBackground())
                .getCreatedFromResId());
        // Not logged in, a tap on this tab goes to the subscription screen with the video link and
        // show_account_details false.
        list.performItemClick(row, 0, 0);
        Intent gate = shadowOf(videos).getNextStartedActivity();
        assertEquals(SubscriptionMain.class.getName(), gate.getComponent().getClassName());
        assertEquals(LINK, gate.getStringExtra("homescreen_video_link"));
        assertFalse(gate.getBooleanExtra("show_account_details", true));

        // Once logged in, a tap on a gated tab goes to AccountDetails, and the tapped tab's index
        // is stored in SELECTED_VIDEO_TYPE.
        SubscriptionGlobal.isUserHasLogged = true;
        tab(videos, 2).performClick();
        list.performItemClick(row, 0, 0);
        assertEquals(AccountDetails.class.getName(),
                shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, VideosConfig.SELECTED_VIDEO_TYPE);

        // A tap on the first tab skips the gate and starts VideoPlayer directly with the link.
        tab(videos, 0).performClick();
        list.performItemClick(row, 0, 0);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(LINK, play.getStringExtra("player_data"));
    }

    /** A feed with nothing to parse leaves its sub-tab's message, not the videos another feed gave. */
    @Test
    @Config(shadows = Feeds.class, instrumentedPackages = "ptv.lib.data")
    public void anEmptyFeedShowsNoVideosOfAnotherSubTab() {
        // Clears answers left from other tests; each answer call queues one body under its key,
        // and key 101 gets two empty bodies in turn.
        Feeds.reset();
        Feeds.answer(101, "");
        Feeds.answer(102, FEED);
        Feeds.answer(103, "");
        Feeds.answer(101, "");
        Videos videos = start(null);
        ListView list = videos.findViewById(R.id.videos_list);
        tab(videos, 2).performClick();
        idle();
        // The one tab with a real feed shows its single row.
        assertEquals(1, list.getAdapter().getCount());
        // Going back to tab 1 and then tab 0, each empty feed must hide the list and show the
        // failure text, not the row loaded before.
        for (int i = 1; i >= 0; i--) {
            tab(videos, i).performClick();
            idle();
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(videos.getString(R.string.data_unavailable), message(videos));
        }
    }

    @Test
    public void playerStopsLiveAudioPlaysAndClosesAtTheEndOrAfterAnError() {
        Application app = RuntimeEnvironment.getApplication();
        // A running-service entry for the audio streaming service, listed so the player has
        // something to stop.
        ActivityManager.RunningServiceInfo audio = new ActivityManager.RunningServiceInfo();
        audio.service = new ComponentName(app, AudioStreamingService.class);
        // what the device's ActivityManager lists once Live has started the service
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(audio));
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class,
                new Intent(app, VideoPlayer.class).putExtra("player_data", LINK)).setup().get();
        // Starting the player stops that listed service.
        assertEquals(audio.service, shadowOf(app).getNextStoppedService().getComponent());
        View spinner = player.findViewById(R.id.progressbar_layout);
        // The spinner shows until the video is prepared.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(LINK, video.getVideoURIString());

        MediaPlayer mp = new MediaPlayer();
        // Preparing hides the spinner and starts playback.
        video.getOnPreparedListener().onPrepared(mp);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Reaching the end of the video finishes the player.
        video.getOnCompletionListener().onCompletion(mp);
        assertTrue(player.isFinishing());

        VideoPlayer failing = Robolectric.buildActivity(VideoPlayer.class,
                new Intent(app, VideoPlayer.class).putExtra("player_data", LINK)).setup().get();
        video = shadowOf((VideoView) failing.findViewById(R.id.video_view));
        // The error listener returns false, shows the error toast and hides the spinner.
        assertFalse(video.getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals(failing.getString(R.string.error_playing_video), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, failing.findViewById(R.id.progressbar_layout).getVisibility());

        // no URL: closes at once; no live audio listed: nothing to stop
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.emptyList());
        // Removes the failing player's stop record so the final assertNull checks only the last
        // player.
        shadowOf(app).getNextStoppedService(); // the failing player's
        // Without a "player_data" extra, the player finishes at once.
        VideoPlayer empty = Robolectric.buildActivity(VideoPlayer.class).setup().get();
        assertTrue(empty.isFinishing());
        Robolectric.buildActivity(VideoPlayer.class,
                new Intent(app, VideoPlayer.class).putExtra("player_data", LINK)).setup();
        // With no audio service listed, starting a player stops nothing.
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
