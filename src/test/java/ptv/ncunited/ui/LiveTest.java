/*
 * Drives the Live screen under Robolectric with the Feeds shadow, which answers numbered requests
 * with XML or an error code and records each request number in REQUESTS. Each test resets shared
 * static state through MatchTest's startup and builds the screen with start. It queues answers
 * before the action that downloads, then drains the main looper with idle before asserting. SCORES
 * gives one competition whose match m1 has home team 8, the club id that startup sets. Timers are
 * fired by reading their private TimerTask fields and running them directly, and leave tears the
 * screen down so no timer outlives its test.
 */
package ptv.ncunited.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ptv.ncunited.ui.Feeds.field;
import static ptv.ncunited.ui.Feeds.idle;
import static ptv.ncunited.ui.Feeds.tap;
import static ptv.ncunited.ui.Feeds.text;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.video.AudioStreamingService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ptv.fc.model.PTVConstants;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.ncunited.R;
import ptv.ncunited.subscription.SubscriptionMain;

/**
 * Issue 7: the Live screen, fed by feeds the test makes through its own download handlers,
 * parsers and adapters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Feeds.class, instrumentedPackages = "ptv.lib.data")
public class LiveTest {

    /**
     * Millisecond time for m3. The expected kickoff is formatted from the same value with
     * SimpleDateFormat in the default zone, so the check holds in any time zone.
     */
    private static final long KO = 1300000000000L;

    /** The club (8) plays m1; m2 is under way, m3 not started, and "0" has no match centre. */
    static final String SCORES = "<scores><competition id=\"c1\" name=\"League\" season=\"2012\">"
            + "<match id=\"m2\" homeTeamId=\"4\" awayTeamId=\"5\" homeTeamName=\"Town\" awayTeamName=\"City\""
            + " homeTeamScore=\"0\" awayTeamScore=\"0\" status=\"KO\"/>"
            + "<match id=\"m3\" homeTeamId=\"6\" awayTeamId=\"7\" homeTeamName=\"Vale\" awayTeamName=\"Park\""
            + " status=\"F\" matchTimeMs=\"" + KO + "\"/>"
            + "<match id=\"0\" homeTeamId=\"2\" awayTeamId=\"9\" homeTeamName=\"Dale\" awayTeamName=\"Wick\""
            + " homeTeamScore=\"2\" awayTeamScore=\"2\" status=\"rslt\"/>"
            + "<match id=\"m1\" homeTeamId=\"8\" awayTeamId=\"3\" homeTeamName=\"NC United\" awayTeamName=\"Rovers\""
            + " homeTeamScore=\"1\" awayTeamScore=\"0\" status=\"SHS\"/></competition></scores>";

    /**
     * Kept in a field because leave must pause, stop and destroy the same activity; every test
     * calls start, so it is set by then.
     */
    private ActivityController<Live> mController;
    private Live mLive;

    @Before
    public void startup() {
        // Reuses MatchTest's setup: resets Feeds, stops countdown timers and sets club id "8",
        // which makes m1 the club's match.
        new MatchTest().startup();
        // At 1, Listen now sends the user to SubscriptionMain; the audio test sets 0 to reach the
        // stream.
        SubscriptionGlobal.isHavingSubscription = 1;
    }

    /** Pausing stops the screen's timers, so none fires in a later test. */
    @After
    public void leave() {
        mController.pause().stop().destroy();
        // The flag is static and the audio test leaves it at 0, so it is put back for later tests
        // in any class.
        SubscriptionGlobal.isHavingSubscription = 1;
    }

    private void start() {
        // No intent extras are needed; MatchTest.start runs setup and then idles, so the first
        // download's result is bound.
        mController = MatchTest.start(Live.class, null);
        mLive = mController.get();
    }

    private String empty() {
        // The screen's message for a failed download is read from android.R.id.empty anywhere in
        // the window.
        return text(mLive.getWindow().getDecorView(), android.R.id.empty);
    }

    private ListView list(int id) {
        return (ListView) mLive.findViewById(id);
    }

    private static View row(ListView list, int position) {
        // Passing null as the convert view builds a fresh row on each call, so a row reflects only
        // its position; recycling is checked by passing an old row instead.
        return list.getAdapter().getView(position, null, list);
    }

    /** Job 1: the round-up fails, then shows on refresh; taps open the club's text or a match. */
    @Test
    public void scoresShowTheRoundUpAndTapsOpenMatches() {
        start();
        // No answer is queued before start, so the first request 105 fails and shows
        // data_unavailable.
        assertEquals(mLive.getString(R.string.data_unavailable), empty());
        Feeds.answer(105, SCORES);
        mLive.findViewById(R.id.refresh).performClick();
        idle();
        ListView scores = list(R.id.live_scores_list);
        // Five rows: the competition header, then the club's m1 first although it is last in the
        // feed, then m2, m3 and match "0" in feed order.
        assertEquals(5, scores.getAdapter().getCount());
        assertEquals("League", text(row(scores, 0), R.id.scores_header_layout));
        View club = row(scores, 1);
        assertEquals("NC United", text(club, R.id.team_a));
        assertEquals("1", text(club, R.id.team_a_score));
        assertEquals("Rovers", text(club, R.id.team_b));
        // Status SHS shows as "2H"; on the next row, m2's status KO shows as "1H".
        assertEquals("2H", text(club, R.id.kickoff));
        assertEquals("1H", text(row(scores, 2), R.id.kickoff));
        View later = row(scores, 3);
        // m3 has status F and only a kickoff time, so it shows that time plus " KO", a "- : -"
        // placeholder and hidden scores.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(KO)) + " KO", text(later, R.id.kickoff));
        assertEquals("- : -", text(later, R.id.hyphen));
        assertFalse(later.findViewById(R.id.team_a_score).isShown());
        assertEquals(mLive.getString(R.string.result), text(row(scores, 4), R.id.kickoff));

        // performItemClick takes the row view, its position and an id; the same number is used for
        // both.
        scores.performItemClick(row(scores, 2), 2, 2);
        Intent centre = shadowOf(mLive).getNextStartedActivity();
        assertEquals(MatchCommentaryScreen.class.getName(), centre.getComponent().getClassName());
        assertEquals("m2", centre.getStringExtra("match_id"));
        assertEquals("c1", centre.getStringExtra("competation_id"));
        // The extra keys and the string "true" must match what the match centre reads.
        assertEquals("true", centre.getStringExtra("isLive"));
        scores.performItemClick(row(scores, 3), 3, 3);
        scores.performItemClick(row(scores, 4), 4, 4);
        // m3, not started, and match "0" start no activity. Only the latest toast is checked, so
        // this pins the message of the row 4 tap.
        assertNull(shadowOf(mLive).getNextStartedActivity());
        assertEquals(mLive.getString(R.string.text_commentary_unavilable), ShadowToast.getTextOfLatestToast());

        Feeds.answer(107, MatchTest.COMMENTARY);
        // The club's row opens no new screen; it downloads request 107 and shows the commentary
        // inside Live, where row 1 is the 10' entry.
        scores.performItemClick(row(scores, 1), 1, 1);
        idle();
        assertTrue(mLive.findViewById(R.id.match_commentarty_layout).isShown());
        assertEquals("Goal", text(row(list(R.id.commentary_list), 1), R.id.txtCommentary));
    }

    /** Job 1: a recycled row for a match without scores shows none of the last match's. */
    @Test
    public void aRecycledRowShowsNoScoresForAMatchWithout() {
        // Changing m3's status to KO makes it a match under way with no score attributes. The
        // answer is queued before start, so the first download fills the list.
        Feeds.answer(105, SCORES.replace("status=\"F\"", "status=\"KO\""));
        start();
        ListView scores = list(R.id.live_scores_list);
        // Row 1, the club's row showing a score of 1, is handed back as the convert view for m3;
        // both score fields must be cleared rather than keep 1 and 0.
        View row = scores.getAdapter().getView(3, row(scores, 1), scores);
        assertEquals("", text(row, R.id.team_a_score));
        assertEquals("", text(row, R.id.team_b_score));
    }

    /** Job 1: each timer tick downloads the round-up again, also after a failure; pause stops it. */
    @Test
    public void scoresRefreshOnEachTickWhileTheirTabShows() throws Exception {
        start();
        // Running the task by hand replaces waiting for the timer's period.
        TimerTask tick = (TimerTask) field(mLive, "mDownloadTimerTask");
        tick.run();
        idle();
        Feeds.answer(105, SCORES);
        tick.run();
        idle();
        // Three requests: the failed one at start, a first tick that also fails, and the tick
        // after the answer is queued, so a failure does not stop the refresh.
        assertEquals("[105, 105, 105]", Feeds.REQUESTS.toString());
        assertEquals(5, list(R.id.live_scores_list).getAdapter().getCount());
        tap(mLive, "Match Stats");
        // Leaving the Scores tab cancels the timer and sets the field to null; returning creates a
        // new one, and pausing clears it again.
        assertNull(field(mLive, "mDownloadTimer"));
        tap(mLive, "Scores");
        assertNotNull(field(mLive, "mDownloadTimer"));
        mController.pause();
        assertNull(field(mLive, "mDownloadTimer"));
    }

    /** Job 2: the countdown is polled until it says live audio is on; Listen now is gated. */
    @Test
    public void liveAudioPollsTheCountdownAndListenNowIsGated() throws Exception {
        Feeds.answer(105, SCORES);
        start();
        // Request 106 answers with a match lacking liveAudio, so the countdown reports audio not
        // available.
        Feeds.answer(106, "<feed><match id=\"9\"/></feed>");
        tap(mLive, "Live Audio");
        TextView listen = (TextView) mLive.findViewById(R.id.listen_now);
        String na = mLive.getString(R.string.live_audio_na);
        // The poll's result comes from another thread through the main looper. The loop sleeps and
        // drains it until the label changes, giving up after about five seconds.
        for (int i = 0; i < 500 && !listen.getText().toString().equals(na); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(na, listen.getText().toString());
        assertFalse(mLive.findViewById(R.id.progressbar).isShown());

        Feeds.answer(106, "<feed><match id=\"9\" liveAudio=\"on\"/></feed>");
        ((TimerTask) field(mLive, "mLiveAudioTimerTask")).run();
        idle();
        assertEquals(mLive.getString(R.string.listen_now), listen.getText().toString());
        assertEquals(Color.BLACK, listen.getCurrentTextColor());
        assertNull(field(mLive, "mLiveAudioTimer"));

        View button = mLive.findViewById(R.id.listen_now_btn);
        button.performClick();
        Intent gate = shadowOf(mLive).getNextStartedActivity();
        assertEquals(SubscriptionMain.class.getName(), gate.getComponent().getClassName());
        // The default true makes the check fail if the extra is missing.
        assertFalse(gate.getBooleanExtra("show_account_details", true));

        // With the flag at 0 the button tries to stream. The startup details from setup have no
        // audio address set, so it only toasts and starts no service.
        SubscriptionGlobal.isHavingSubscription = 0;
        button.performClick();
        assertEquals(mLive.getString(R.string.live_audio_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mLive).getNextStartedService());
        PTVConstants.STARTUP_DETAILS.setmLiveAudioUrl("http://audio.example/live");
        button.performClick();
        // Once an address is set, the button starts the streaming service with it in AUDIO_URL and
        // shows the loading text.
        Intent stream = shadowOf(mLive).getNextStartedService();
        assertEquals(AudioStreamingService.class.getName(), stream.getComponent().getClassName());
        assertEquals("http://audio.example/live", stream.getStringExtra("AUDIO_URL"));
        assertEquals(mLive.getString(R.string.loading), listen.getText().toString());
        // The AUDIO_STARTED broadcast switches the label to stop playback; the next click stops
        // the service and restores Listen now.
        mLive.sendBroadcast(new Intent("AUDIO_STARTED"));
        idle();
        assertEquals(mLive.getString(R.string.stopplayback), listen.getText().toString());
        button.performClick();
        assertEquals(AudioStreamingService.class.getName(),
                shadowOf(mLive).getNextStoppedService().getComponent().getClassName());
        assertEquals(mLive.getString(R.string.listen_now), listen.getText().toString());
    }

    /** Job 3: text, stats and line-ups of the club's match of today, or the code's message. */
    @Test
    public void clubMatchOfTodayShowsTextStatsAndLineups() {
        start();
        tap(mLive, "Line-ups");
        // With no scores downloaded there is no club match of today, so Line-ups shows this
        // message and sends no request.
        assertEquals("No Riverside matches today", empty());

        // The two answers for 106 are used in order, stats first and line-ups second.
        Feeds.answer(105, SCORES);
        Feeds.answer(107, MatchTest.COMMENTARY);
        Feeds.answer(106, MatchTest.STATS);
        Feeds.answer(106, MatchTest.LINEUPS);
        // Scores downloads again and finds m1 as the club's match; Commentary then requests 107.
        tap(mLive, "Scores");
        tap(mLive, "Commentary");
        View root = mLive.getWindow().getDecorView();
        assertTrue(mLive.findViewById(R.id.match_snapshot).isShown());
        assertEquals("Rovers", text(root, R.id.team_icon_away_label));
        // The venue comes from the stats feed's venue attribute, after the at string.
        assertEquals(mLive.getString(R.string.at) + " Park", text(root, R.id.venue));
        assertEquals("10'", text(row(list(R.id.commentary_list), 1), R.id.txtDate));

        tap(mLive, "Match Stats");
        ListView stats = list(R.id.match_stats_list);
        assertEquals(10, stats.getAdapter().getCount());
        assertEquals(mLive.getString(R.string.Saves), text(row(stats, 9), R.id.title));
        // The away goal at 1800 seconds puts the minute first, (30'), before the name, while the
        // match centre writes home goals name first.
        assertEquals("(30') Ed Fu", ((ListView) root.findViewById(R.id.goal_list_away)).getAdapter().getItem(0));

        tap(mLive, "Line-ups");
        ListView lineups = list(R.id.teamlineup_list);
        assertEquals(3, lineups.getAdapter().getCount());
        // Row 1 pairs the second starters; the away one, Jo Ka, shows as an initial and last name.
        assertEquals("J. Ka", text(row(lineups, 1), R.id.player2_name));
        // Each feed is requested once: the failed start, Scores again, then 107 and the two 106
        // requests; going back to Line-ups downloads nothing more.
        assertEquals("[105, 105, 107, 106, 106]", Feeds.REQUESTS.toString());
    }
}
