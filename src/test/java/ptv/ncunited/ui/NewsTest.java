/*
 * Drives the news list, the article detail screen and its share dialog under Robolectric, with a
 * loopback HTTP server answering every article link. setUp starts the server on a free port and
 * keeps its base URL in mBase, so links built from it reach the server; tearDown stops it and
 * resets the navigation context. The list test writes parsed items into the screen's private
 * fields by reflection, then sends its handler a message to draw them, as a finished download
 * would. The detail tests build a SerializableNewsDataItem and poll with HomeScreenTest.await
 * until the background loads have reached the views.
 */
package ptv.ncunited.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ptv.ncunited.ui.HomeScreenTest.await;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ptv.fc.model.CommonDataItem;
import ptv.fc.model.SerializableNewsDataItem;
import ptv.fc.parsers.NewsParser;
import ptv.lib.socialnetworking.FacebookWrapper;
import ptv.ncunited.R;
import ptv.ncunited.data.imagecache.ImageCache;
import ptv.ncunited.utils.Utils;

/**
 * News, NewsDetail and sharing. The News list feed is hidden; the articles' own links are plain
 * and are served by a loopback server in NewsParser's format.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Epoch milliseconds written into each article's publishedDate; expected dates are formatted
     * from the same value with the same pattern and default time zone, so they match on any
     * machine.
     */
    private static final long MS = 1326220200000L;

    private HttpServer mServer;
    private String mBase;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" catches every path, so any article id under mBase is answered here.
        mServer.createContext("/", exchange -> {
            // /<id>/imageBody/True/imageSize/200,300; a3 is an article without a body
            String id = exchange.getRequestURI().getPath().split("/")[1];
            // The body text is HTML-escaped inside the XML, so the parsed article text becomes
            // "<p>Body a2</p>", which the detail test expects verbatim.
            byte[] body = ("<news><article id=\"" + id + "\"><title>Title " + id + "</title><publishedDate ms=\""
                    + MS + "\">d</publishedDate><articleLink>http://news.club.example/" + id + "</articleLink>"
                    + (id.equals("a3") ? "" : "<articleText>&lt;p&gt;Body " + id + "&lt;/p&gt;</articleText>")
                    + "</article></news>").getBytes("UTF-8");
            // Ids not starting with "a" (such as "x4") get a 404, and length -1 tells the server
            // no body follows.
            exchange.sendResponseHeaders(id.startsWith("a") ? 200 : 404, id.startsWith("a") ? body.length : -1);
            exchange.getResponseBody().write(id.startsWith("a") ? body : new byte[0]);
            // Closing the exchange ends the response; without it the client would wait for more
            // bytes.
            exchange.close();
        });
        mServer.start();
        // The real port is only known after binding, so it is read back from the server's address.
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        // A static label that startDetail hands to each CommonDataItem it builds, so it must be
        // set before any test builds items.
        CommonDataItem.SECTION_TYPE_NEWS = "Latest News";
    }

    @After
    public void tearDown() {
        mServer.stop(0);
        // Resets Utils' navigation context so the next test does not start from what this one
        // left.
        Utils.clearNavigationContext();
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses; setAccessible
     * opens private fields for get and set.
     */
    private static Field field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<CommonDataItem> parse(String feed) {
        // init must run before parse; the cast below assumes parse yields a list of
        // CommonDataItem.
        NewsParser parser = new NewsParser(feed);
        parser.init();
        return (ArrayList<CommonDataItem>) parser.parse();
    }

    @Test
    public void newsFailsOnItsHiddenFeedAndShowsParsedItemsThatOpenNewsDetail() throws Exception {
        News news = Robolectric.buildActivity(News.class).setup().get();
        // Running the queued main-looper tasks lets the failed hidden feed reach the screen before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        TextView empty = (TextView) news.findViewById(android.R.id.empty);
        assertEquals(news.getString(R.string.data_unavailable), empty.getText().toString());
        // A failed load leaves the loading dialog closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling swaps the failure text for the cancellation text in the same empty view.
        news.onCancel(null);
        assertEquals(news.getString(R.string.data_loading_cancelled), empty.getText().toString());

        // what the download handler does with a feed: keep the parsed items and show them
        field(news, "isLoadingDismissed").setBoolean(news, false);
        // The thumbnail is cached under exactly the URL in the first article's image element, so
        // its row can find it without a download.
        ImageCache.getInstance().put(mBase + "/n1.png", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        // The first article has a padded title (" Cup win ") plus a date, description, image and
        // feed link; the second has only a title, so one list covers both a full row and a bare
        // one.
        field(news, "mNewsData").set(news, parse("<news><article id=\"n1\"><title> Cup win </title>"
                + "<description>Two late goals</description><publishedDate ms=\"" + MS + "\">d</publishedDate>"
                + "<image>" + mBase + "/n1.png</image>"
                + "<feedLink>" + mBase + "/a1</feedLink></article><article id=\"n2\"><title>Signing</title>"
                + "</article></news>"));
        ((Handler) field(news, "mHandler").get(news)).sendEmptyMessage(0);
        // The handler message is only handled once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = news.getListView();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The padded title is shown trimmed.
        assertEquals("Cup win", ((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
        assertEquals(new SimpleDateFormat("dd MMM yyyy HH:mm").format(new Date(MS)),
                ((TextView) row.findViewById(R.id.list_item_datetime)).getText().toString());
        assertEquals("Two late goals", ((TextView) row.findViewById(R.id.list_item_description)).getText().toString());
        // recycled for an item without a date or thumbnail, the row shows none of the first's
        list.getAdapter().getView(1, row, list);
        // Recycling the first row for the bare item must clear the date rather than keep the first
        // item's.
        assertEquals("", ((TextView) row.findViewById(R.id.list_item_datetime)).getText().toString());
        // With no thumbnail, the recycled row falls back to the placeholder drawable.
        assertEquals(R.drawable.placeholder,
                shadowOf(row.findViewById(R.id.list_item_icon).getBackground()).getCreatedFromResId());

        // Clicking position 1 should open the detail screen on the second item, "n2".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
        // The "news_details" extra carries the whole list along with the selected id, so the
        // detail screen can step through it.
        SerializableNewsDataItem handed = (SerializableNewsDataItem) detail.getSerializableExtra("news_details");
        assertEquals("n2", handed.mSelectedId);
        assertEquals(2, handed.mSectionedData.size());
    }

    /** NewsDetail on items whose links are on the server ("x...": missing there), opened on one. */
    private NewsDetail startDetail(String selected, String... ids) {
        // Each id becomes an item linked to the loopback server: ids starting with "a" load, and
        // others get a 404.
        SerializableNewsDataItem data = new SerializableNewsDataItem();
        data.mSectionedData = new ArrayList<CommonDataItem>();
        for (String id : ids) {
            CommonDataItem item = new CommonDataItem(false, CommonDataItem.SECTION_TYPE_NEWS);
            item.setId(id);
            item.setLink(mBase + "/" + id);
            data.mSectionedData.add(item);
        }
        data.mSelectedId = selected;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetail.class);
        intent.putExtra("news_details", data);
        // setup runs the activity through create, start and resume, which starts loading the
        // selected item.
        return Robolectric.buildActivity(NewsDetail.class, intent).setup().get();
    }

    @Test
    public void newsDetailShowsTheArticleStepsThroughTheListAndOpensBodyLinksInTheBrowser() throws Exception {
        // Opening on a3, the middle item of three, leaves both the previous and next arrows
        // enabled.
        final NewsDetail detail = startDetail("a3", "a2", "a3", "x4");
        final TextView title = (TextView) detail.findViewById(R.id.txtTitle);
        WebView body = (WebView) detail.findViewById(R.id.wvDetails);
        // a3 has no body: its link is shown in the web view, without title and date
        await(() -> "http://news.club.example/a3".equals(shadowOf(body).getLastLoadedUrl()));
        // With no body, the title view is hidden and only the link shows.
        assertEquals(View.GONE, title.getVisibility());
        assertTrue(detail.findViewById(R.id.ivPrevious).isEnabled());
        assertTrue(detail.findViewById(R.id.ivNext).isEnabled());

        // Previous moves to a2, the first item, which has a body.
        detail.findViewById(R.id.ivPrevious).performClick();
        await(() -> "Title a2".equals(title.getText().toString()));
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(new SimpleDateFormat("dd MMM yyyy HH:mm").format(new Date(MS)),
                ((TextView) detail.findViewById(R.id.txtDate)).getText().toString());
        // The unescaped article HTML is loaded into the web view as data.
        assertEquals("<p>Body a2</p>", shadowOf(body).getLastLoadData().data);
        // On the first item there is nothing before it, so Previous is disabled.
        assertFalse(detail.findViewById(R.id.ivPrevious).isEnabled());

        // the last item's link is missing on the server
        detail.findViewById(R.id.ivNext).performClick();
        // Next goes back to a3, whose missing body hides the title again.
        await(() -> title.getVisibility() == View.GONE);
        // Next again reaches x4, whose link answers 404, so the empty message replaces the details
        // and Next is disabled on the last item.
        detail.findViewById(R.id.ivNext).performClick();
        final TextView empty = (TextView) detail.findViewById(android.R.id.empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.data_unavailable), empty.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.svDetails).getVisibility());
        assertFalse(detail.findViewById(R.id.ivNext).isEnabled());

        // links in the body open the browser; a relative one on the club's site
        assertTrue(detail.webViewClient.shouldOverrideUrlLoading(body, "http://shop.club.example/kit"));
        Intent browse = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse("http://shop.club.example/kit"), browse.getData());
        detail.webViewClient.shouldOverrideUrlLoading(body, "file:///news/7");
        assertEquals(Uri.parse("http://www.club.example/news/7"), shadowOf(detail).getNextStartedActivity().getData());
        // mail and phone links, short or not, open as they are
        detail.webViewClient.shouldOverrideUrlLoading(body, "mailto:news@club.example");
        assertEquals(Uri.parse("mailto:news@club.example"), shadowOf(detail).getNextStartedActivity().getData());
        // "tel:1" checks that even a one-character number is passed on unchanged.
        detail.webViewClient.shouldOverrideUrlLoading(body, "tel:1");
        assertEquals(Uri.parse("tel:1"), shadowOf(detail).getNextStartedActivity().getData());
    }

    /**
     * Opens the share dialog from the detail screen, then clicks the chosen button in that dialog.
     */
    private static void share(NewsDetail detail, int button) {
        detail.findViewById(R.id.ivShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void shareByFacebookTwitterAndEmail() throws Exception {
        // A single item; waiting for its title makes sure its link is known before sharing.
        final NewsDetail detail = startDetail("a1", "a1");
        await(() -> "Title a1".equals(((TextView) detail.findViewById(R.id.txtTitle)).getText().toString()));

        share(detail, R.id.facebook);
        // Facebook posting completes off the main thread, so the success toast is polled for.
        await(() -> "Posted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(FacebookWrapper.getInstance().isSessionValid());
        // The last entry in the returned "data" array is the newest post, whose link must be the
        // article's link.
        JSONArray posts = new JSONObject(FacebookWrapper.getInstance().request("/me/links")).getJSONArray("data");
        assertEquals("http://news.club.example/a1", posts.getJSONObject(posts.length() - 1).getString("link"));

        share(detail, R.id.twitter);
        // The tweet toast is checked straight away, without awaiting.
        assertEquals(detail.getString(R.string.success_tweet_msg), ShadowToast.getTextOfLatestToast());

        share(detail, R.id.email);
        // Picking email closes the share dialog before the chooser starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(detail.getString(R.string.share_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body is the article link, a blank line, then the feedback text.
        assertEquals("http://news.club.example/a1\n\n" + detail.getString(R.string.feedback_message),
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
