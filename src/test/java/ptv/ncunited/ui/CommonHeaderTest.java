/*
 * Drives the shared header on real screens under Robolectric. Tab clicks are read back as the next
 * activity the screen started. The Home button is checked both for telling a HeaderListener and
 * for finishing the screens stacked above HomeScreen. The sub-tab scroller, the stat bar colour
 * and the next-match ticker are checked on inflated layouts. Static state that outlives a screen
 * is reset after each test so that one test's timers and screens do not reach the next: the
 * countdown timers, AppConfig's countdown fields and the navigation context kept by Utils.
 */
package ptv.ncunited.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ptv.fc.model.CommonDataItem;
import ptv.fc.model.CountDown;
import ptv.fc.model.SerializableHomeDataItem;
import ptv.fc.model.SerializableNewsDataItem;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;
import ptv.ncunited.ui.customcontrols.ButtonScroller;
import ptv.ncunited.ui.customcontrols.CommonHeader;
import ptv.ncunited.ui.customcontrols.CustomNonInteractiveProgressBar;
import ptv.ncunited.ui.customcontrols.HeaderListener;
import ptv.ncunited.utils.MatchCountdownTimer;
import ptv.ncunited.utils.Utils;

/**
 * The header as the screens carry it: tabs, Home, and the next-match ticker; the sub-tab buttons
 * and the stat bars.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonHeaderTest {

    @After
    public void tearDown() {
        // Stops any running countdown timers before the values they read are cleared, so a later
        // test starts with no ticker running.
        MatchCountdownTimer.stopTimers();
        AppConfig.mCountDown = null;
        // Restores -1 rather than 0, since the ticker test shows that 0 means a match in progress.
        AppConfig.timeLeftForNextMatch = -1;
        // Clears the shared record of open screens that the Home button acts on, so screens built
        // in one test are not seen by the next.
        Utils.clearNavigationContext();
    }

    /**
     * HomeScreen reads a SerializableHomeDataItem from the home_data extra, and an empty one is
     * enough for the header and the ticker.
     */
    private static HomeScreen startHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class);
        intent.putExtra("home_data", new SerializableHomeDataItem());
        return Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
    }

    /**
     * Returns the class name of the activity the click started, or null when it started nothing.
     * getNextStartedActivity also takes the intent off the queue, so each call sees only its own
     * click.
     */
    private static String clickTab(Activity screen, int tabId) {
        screen.findViewById(tabId).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void tabsOpenTheirScreensAndLeavingAStackedScreenClosesIt() {
        HomeScreen home = startHome();
        assertEquals(News.class.getName(), clickTab(home, R.id.tab1));
        assertEquals(Match.class.getName(), clickTab(home, R.id.tab2));
        assertEquals(Videos.class.getName(), clickTab(home, R.id.tab3));
        assertEquals(Live.class.getName(), clickTab(home, R.id.tab4));
        assertEquals(More.class.getName(), clickTab(home, R.id.tab5));
        // Tabs on HomeScreen start the other screens without finishing HomeScreen itself.
        assertFalse(home.isFinishing());

        News news = Robolectric.buildActivity(News.class).setup().get();
        // The tab for the screen already shown starts nothing, so null comes back.
        assertNull(clickTab(news, R.id.tab1));
        assertEquals(More.class.getName(), clickTab(news, R.id.tab5));
        // Leaving a screen other than HomeScreen through a tab finishes it, so such screens do not
        // pile up.
        assertTrue(news.isFinishing());
    }

    @Test
    public void homeClosesTheScreensStackedOnHomeScreen() {
        HomeScreen home = startHome();
        News news = Robolectric.buildActivity(News.class).setup().get();
        SerializableNewsDataItem item = new SerializableNewsDataItem();
        item.mSectionedData = new ArrayList<CommonDataItem>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetail.class);
        intent.putExtra("news_details", item);
        NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, intent).setup().get();
        // A one-slot array lets the anonymous listener record the view it was handed, since a
        // captured local must be effectively final.
        final View[] told = new View[1];
        ((CommonHeader) detail.findViewById(R.id.header_layout)).setHeaderClickListener(new HeaderListener() {
            public void onHeaderRefreshClick(View v) {
            }

            public void onHomeClick(View v) {
                told[0] = v;
            }
        });

        // Home is clicked on the topmost of three screens, which were built in this order:
        // HomeScreen, News, NewsDetail.
        detail.findViewById(R.id.home).performClick();

        assertEquals(detail.findViewById(R.id.home), told[0]);
        // Besides telling the listener, Home finishes every screen above HomeScreen, including
        // News, which was not the one clicked.
        assertTrue(detail.isFinishing());
        assertTrue(news.isFinishing());
        assertFalse(home.isFinishing());
    }

    /** At twice the baseline density a button is 240 px wide, and highlighting one scrolls to it. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void aHighlightedSubTabIsScrolledToInPixels() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(R.layout.live);
        // Idling lets the layout pass run, so the buttons have widths and the scroll view can
        // scroll.
        shadowOf(Looper.getMainLooper()).idle();
        ButtonScroller scroller = (ButtonScroller) screen.findViewById(R.id.btn_scroller);
        // Index 2 is the third button, so the two buttons before it give a scroll of 2 × 240 = 480
        // px.
        scroller.highlightButton(2);
        assertEquals(240, ((ViewGroup) screen.findViewById(R.id.btn_container)).getChildAt(0).getWidth());
        assertEquals(480, screen.findViewById(R.id.scrollview).getScrollX());
    }

    @Test
    public void aStatBarTakesANewColour() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflating with no parent is enough, since only the row's drawable is read.
        View row = screen.getLayoutInflater().inflate(R.layout.match_stats_list_item, null);
        ((CustomNonInteractiveProgressBar) row.findViewById(R.id.custom_pg_bar)).setProgressColor(Color.RED);
        // The colour set on the custom wrapper is read back from its inner ProgressBar. That bar's
        // progress drawable is a ClipDrawable around a ShapeDrawable, and the colour sits on the
        // ShapeDrawable's paint.
        ClipDrawable bar = (ClipDrawable) ((ProgressBar) row.findViewById(R.id.pg_bar)).getProgressDrawable();
        assertEquals(Color.RED, ((ShapeDrawable) bar.getDrawable()).getPaint().getColor());
    }

    @Test
    public void tickerCountsDownToMatchInProgress() {
        HomeScreen home = startHome();
        MatchCountdownTimer.stopTimers();
        // Clears any countdown set while HomeScreen started, so the first second of idling shows
        // the no-match state.
        AppConfig.mCountDown = null;
        TextView ticker = (TextView) home.findViewById(R.id.matchdate);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no countdown, the whole next-match block is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.nextmatchlayout).getVisibility());

        AppConfig.mCountDown = new CountDown();
        AppConfig.mCountDown.setmMatchId("9");
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, which is one day, one hour, one minute
        // and one second, shown as " 01d 01h 01m 01s".
        AppConfig.mCountDown.setmMsToKo("90061000");
        AppConfig.timeLeftForNextMatch = 90061000L;
        // One second of looper time lets a tick redraw the block.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.nextmatchlayout).getVisibility());
        assertEquals(" 01d 01h 01m 01s", ticker.getText().toString());

        // Setting only the remaining time to zero, with the countdown object still set, switches
        // the ticker to the in-progress text and hides the match name. This shows that the ticker
        // reads timeLeftForNextMatch.
        AppConfig.timeLeftForNextMatch = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(home.getString(R.string.match_in_progress), ticker.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.nextmatchname).getVisibility());
    }
}
