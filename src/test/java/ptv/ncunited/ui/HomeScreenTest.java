/*
 * Builds HomeScreen from parser output in the form it receives at start, where each section is a
 * header row followed by that section's parsed items. It then checks the rows drawn, the thumbnail
 * downloads, what each row tap starts, the refresh path when the feeds cannot be fetched, and
 * back. Thumbnails come from a loopback HttpServer whose /img context answers every request with
 * the same PNG from the app's drawables. The section type strings on CommonDataItem are static and
 * are set from the app's resources before each test. The subscription flags and the navigation
 * context are restored after each test.
 */
package ptv.ncunited.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.video.AudioStreamingService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ptv.fc.model.CommonDataItem;
import ptv.fc.model.SerializableHomeDataItem;
import ptv.fc.model.SerializableNewsDataItem;
import ptv.fc.parsers.HomeHighlightsParser;
import ptv.fc.parsers.HomeNewsParser;
import ptv.fc.parsers.HomeVideosParser;
import ptv.lib.interfaces.IBaseParser;
import ptv.lib.network.Response;
import ptv.lib.subscription.SubscriptionGlobal;
import ptv.lib.utils.AsyncHandler;
import ptv.ncunited.data.imagecache.ImageViewHelper;
import ptv.ncunited.R;
import ptv.ncunited.subscription.AccountDetails;
import ptv.ncunited.subscription.SubscriptionMain;
import ptv.ncunited.utils.Utils;

/**
 * HomeScreen on the home_data it is handed (parser output, as Splash builds it), and on its own
 * downloads, whose feeds are hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * A fixed publishedDate in milliseconds. It is put into the feed and also used to build the
     * expected date text, so the check does not depend on the current time.
     */
    private static final long MS = 1326220200000L;

    private HttpServer mServer;
    private String mBase;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory, and every /img request gets these bytes
        // whatever file name it asks for.
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/tab_news.png"));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths under /img reach this handler; any other path, such as /gone.png, gets the
        // server's own 404.
        mServer.createContext("/img", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        mServer.start();
        // The feeds build their image addresses from this base, so thumbnails load from the
        // loopback server.
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        // These static types become the titles of the header rows built below, which is why the
        // headers read "Latest News" and so on.
        CommonDataItem.SECTION_TYPE_NEWS = RuntimeEnvironment.getApplication().getString(R.string.homescreen_latest_news);
        CommonDataItem.SECTION_TYPE_VIDEOS = RuntimeEnvironment.getApplication().getString(R.string.homescreen_latest_videos);
        CommonDataItem.SECTION_TYPE_HIGHLIGHTS = RuntimeEnvironment.getApplication().getString(R.string.homescreen_latest_highlights);
    }

    @After
    public void tearDown() {
        mServer.stop(0);
        // Restores the logged-out state and the value 1. The highlight test sets 0 to make a
        // highlight play, so 1 is the unsubscribed value here.
        SubscriptionGlobal.isUserHasLogged = false;
        SubscriptionGlobal.isHavingSubscription = 1;
        Utils.clearNavigationContext();
    }

    /**
     * Polls like the FaqAndTermsTest version, but fails the test if the condition still does not
     * hold after about five seconds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static List<CommonDataItem> section(IBaseParser parser, String type) {
        // Each parser is initialised and then parsed, and the list it returns is changed in place.
        parser.init();
        List<CommonDataItem> items = (List<CommonDataItem>) parser.parse();
        // A header row is made with the flag set to true and the section type as its title, then
        // put first so that each section reads header, then items.
        CommonDataItem header = new CommonDataItem(true, type);
        header.setTitle(type);
        items.add(0, header);
        return items;
    }

    /**
     * Builds a news XML feed of n articles numbered from 1. Article N has id aN, title "Story N",
     * description "About N", the fixed MS date and an image at base/img/aN.png. With an empty
     * base, the image addresses have no host.
     */
    private static String newsFeed(int articles, String base) {
        StringBuilder feed = new StringBuilder("<news>");
        for (int i = 1; i <= articles; i++) {
            feed.append("<article id=\"a" + i + "\"><title>Story " + i + "</title><description>About " + i
                    + "</description><publishedDate ms=\"" + MS + "\">d</publishedDate><image>" + base
                    + "/img/a" + i + ".png</image><feedLink>http://news.club.example/a" + i
                    + "</feedLink></article>");
        }
        return feed.append("</news>").toString();
    }

    /** home_data as Splash hands it: each section's header row, then its items. */
    private HomeScreen startWithHomeData() {
        // A single video. The highlights feed reuses it with v1 replaced by h1, so its id becomes
        // h1 and its file becomes h1.mp4.
        String videos = "<videos><video id=\"v1\"><description>Goal of the month</description>"
                + "<file>http://video.club.example/v1.mp4</file></video></videos>";
        SerializableHomeDataItem home = new SerializableHomeDataItem();
        home.mSectionedData = new ArrayList<CommonDataItem>();
        // The resulting rows are: 0 news header, 1–2 stories, 3 videos header, 4 video, 5
        // highlights header, 6 highlight, seven rows in all.
        home.mSectionedData.addAll(section(new HomeNewsParser(newsFeed(2, mBase)), CommonDataItem.SECTION_TYPE_NEWS));
        home.mSectionedData.addAll(section(new HomeVideosParser(videos), CommonDataItem.SECTION_TYPE_VIDEOS));
        home.mSectionedData.addAll(section(new HomeHighlightsParser(videos.replace("v1", "h1")),
                CommonDataItem.SECTION_TYPE_HIGHLIGHTS));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class);
        intent.putExtra("home_data", home);
        return Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHomeDataItIsHandedWithThumbnails() throws Exception {
        HomeScreen home = startWithHomeData();
        ListView list = home.getListView();
        assertEquals(7, list.getAdapter().getCount());

        // Each row is inflated fresh because getView is passed no view to recycle.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("Latest News", text(header, R.id.list_header_title));
        // Header rows hide the item part of the layout and item rows hide the header title, so one
        // layout serves both kinds of row.
        assertEquals(View.GONE, header.findViewById(R.id.non_header_layout).getVisibility());
        final View story = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, story.findViewById(R.id.list_header_title).getVisibility());
        assertEquals("Story 1", text(story, R.id.list_item_title));
        // Formatted in the default locale and time zone, the same ones the row's date text uses.
        assertEquals(new SimpleDateFormat("dd MMM yyyy HH:mm").format(new Date(MS)),
                text(story, R.id.list_item_datetime));
        assertEquals("About 1", text(story, R.id.list_item_description));
        assertEquals("Latest Videos", text(list.getAdapter().getView(3, null, list), R.id.list_header_title));
        assertEquals("Goal of the month", text(list.getAdapter().getView(4, null, list), R.id.list_item_title));
        assertEquals("Latest Highlights", text(list.getAdapter().getView(5, null, list), R.id.list_header_title));

        // the thumbnail comes from the item's plain address (32 px wide; the placeholder is 24)
        final View icon = story.findViewById(R.id.list_item_icon);
        // Polls until the background download has replaced the placeholder, and fails after about
        // five seconds.
        await(() -> ((BitmapDrawable) icon.getBackground()).getBitmap().getWidth() == 32);
        // recycled for a video without one, the row shows the placeholder instead
        list.getAdapter().getView(4, story, list);
        // Reusing the story's view for the video row, which has no image address, resets the
        // background to the placeholder resource.
        assertEquals(R.drawable.placeholder, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aThumbnailThatFailsLetsGoOfItsView() throws Exception {
        HomeScreen home = startWithHomeData();
        final ImageView icon = new ImageView(home);
        // mView2Url is a static map read by reflection, and it holds each view whose image request
        // is outstanding.
        Field bound = ImageViewHelper.class.getDeclaredField("mView2Url");
        bound.setAccessible(true);
        final Map<?, ?> views = (Map<?, ?>) bound.get(null);
        // /gone.png lies outside the /img context, so the server answers it with a 404.
        ImageViewHelper.setImage(mBase + "/gone.png", icon, home, -1, home);
        assertTrue(views.containsKey(icon));
        // The view is bound while its request is out and is dropped once that request fails.
        await(() -> !views.containsKey(icon));
    }

    /**
     * Clicks a freshly inflated row at the position, with the id equal to the position, and
     * returns what the click started. Each call takes that intent off the queue.
     */
    private static Intent tap(HomeScreen home, int row) {
        ListView list = home.getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void rowTapsOpenTheirScreensAndHighlightsPassTheSubscriptionGate() {
        HomeScreen home = startWithHomeData();

        // A header row opens its section's screen.
        assertEquals(News.class.getName(), tap(home, 0).getComponent().getClassName());
        Intent videos = tap(home, 3);
        assertEquals(Videos.class.getName(), videos.getComponent().getClassName());
        // The launch mode extra picks the list Videos shows: "free_vidoes" from the videos header
        // and "highlights" from the highlights header.
        assertEquals("free_vidoes", videos.getStringExtra("video_launch_mode"));
        assertEquals("highlights", tap(home, 5).getStringExtra("video_launch_mode"));

        // A story opens NewsDetail with the tapped id selected. It passes only the news section's
        // items, without the header row, so there are 2 of them.
        Intent detail = tap(home, 2);
        assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
        SerializableNewsDataItem news = (SerializableNewsDataItem) detail.getSerializableExtra("news_details");
        assertEquals("a2", news.mSelectedId);
        assertEquals(2, news.mSectionedData.size());
        assertEquals("Story 1", news.mSectionedData.get(0).getTitle());

        // A free video plays at once, and the player is given the file address.
        Intent play = tap(home, 4);
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("http://video.club.example/v1.mp4", play.getStringExtra("player_data"));

        // a highlight: logged out -> subscription sign-in; logged in -> account; subscribed -> plays
        Intent gate = tap(home, 6);
        assertEquals(SubscriptionMain.class.getName(), gate.getComponent().getClassName());
        // The sign-in screen is given the highlight's file address.
        assertEquals("http://video.club.example/h1.mp4", gate.getStringExtra("homescreen_video_link"));
        SubscriptionGlobal.isUserHasLogged = true;
        assertEquals(AccountDetails.class.getName(), tap(home, 6).getComponent().getClassName());
        // 0 marks a subscription, so the highlight goes straight to the player.
        SubscriptionGlobal.isHavingSubscription = 0;
        assertEquals(VideoPlayer.class.getName(), tap(home, 6).getComponent().getClassName());
    }

    @Test
    public void hiddenFeedsFailRefreshRetriesAndANewsFeedGivesItsFirstTwoStories() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class);
        intent.putExtra("home_data", new SerializableHomeDataItem());
        // An empty home_data gives no rows, and the screen then starts its own downloads, which
        // fail here.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView empty = (TextView) home.findViewById(android.R.id.empty);
        assertEquals(home.getString(R.string.data_unavailable), empty.getText().toString());

        home.findViewById(R.id.refresh).performClick();
        // The progress bar shows on the click and hides once the queued work has run on the idled
        // looper.
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressbar).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.progressbar).getVisibility());
        assertEquals(home.getString(R.string.data_unavailable), empty.getText().toString());

        // a news feed answer as DataManager gives it; the videos and highlights feeds then fail
        Method newsHandler = HomeScreen.class.getDeclaredMethod("createNewsHandler");
        // The private factory is reached by reflection, and its handler is fed a news response
        // directly with status 200.
        newsHandler.setAccessible(true);
        // Runs with 1 article and then 3. One article gives a single story row, while three are
        // cut to the first two; with the header row that makes 2 and then 3 rows.
        for (int articles = 1; articles <= 3; articles += 2) {
            ((AsyncHandler) newsHandler.invoke(home)).handleMessage(113,
                    new Response(200, newsFeed(articles, "").getBytes("UTF-8")));
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = home.getListView();
            assertEquals(Math.min(articles, 2) + 1, list.getAdapter().getCount());
            assertEquals("Story 1", text(list.getAdapter().getView(1, null, list), R.id.list_item_title));
        }
    }

    @Test
    public void backLogsOutStopsTheAudioAndLeaves() {
        HomeScreen home = startWithHomeData();
        SubscriptionGlobal.isUserHasLogged = true;
        SubscriptionGlobal.isHavingSubscription = 0;

        // Back on HomeScreen logs out, sets the subscription flag back to 1, stops the audio
        // streaming service and finishes.
        home.onBackPressed();

        assertTrue(home.isFinishing());
        assertFalse(SubscriptionGlobal.isUserHasLogged);
        assertEquals(1, SubscriptionGlobal.isHavingSubscription);
        // The stopped service is read from the application's shadow, where Robolectric records
        // stopService calls.
        assertEquals(AudioStreamingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService().getComponent().getClassName());
    }
}
