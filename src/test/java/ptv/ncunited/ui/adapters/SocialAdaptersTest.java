/*
 * Checks how FaceBookListAdapter and TwitterListAdapter bind CommonDataItem lists into rows hosted
 * by a bare Activity, and that FacebookWrapper reuses a token kept in shared preferences. The date
 * text depends on the static AppConfig.DEVICE_TIME_ZONE, which the adapter tests set and reset
 * clears after every test. Rows are read back by view id through text, which casts each view to
 * TextView.
 */
package ptv.ncunited.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ptv.fc.model.CommonDataItem;
import ptv.fc.parsers.FacebookParser;
import ptv.lib.socialnetworking.FacebookWrapper;
import ptv.ncunited.R;
import ptv.ncunited.config.AppConfig;

/**
 * The two social list adapters, which no screen uses yet, bind parsed items into their rows; the
 * Facebook wrapper posts a link.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialAdaptersTest {

    /**
     * 18:30 UTC in mail-header form; with the device zone at GMT+02:00 the rows must show 10 Jan
     * 2012 20:30.
     */
    private static final String PUB_DATE = "Tue, 10 Jan 2012 18:30:00 +0000";

    @After
    public void reset() {
        // The zone is static, so without this a later test would format its dates in GMT+02:00.
        AppConfig.DEVICE_TIME_ZONE = null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void facebookRowsShowParsedTitleDateAndTextOrTheDefaultTitle() {
        AppConfig.DEVICE_TIME_ZONE = TimeZone.getTimeZone("GMT+02:00");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first item has a padded title, an escaped bold tag in its description and an empty
        // image; the second has no title or date, to reach the default title.
        FacebookParser parser = new FacebookParser("<facebook>"
                + "<facebookItem id=\"1\"><title> Match day </title><pubDate>" + PUB_DATE + "</pubDate>"
                + "<description>&lt;b&gt;Kick-off&lt;/b&gt; at 8</description><image></image></facebookItem>"
                + "<facebookItem id=\"2\"><description>No title here</description></facebookItem></facebook>");
        FaceBookListAdapter adapter = new FaceBookListAdapter(host);
        adapter.setDataSource((ArrayList<CommonDataItem>) parser.parse());
        ListView list = new ListView(host);

        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, list);
        // The expected texts require the adapter to trim the title, move the date two hours into
        // the device zone, strip the markup from the description and, with no image, keep the
        // placeholder resource.
        assertEquals("Match day", text(row, R.id.list_item_title));
        assertEquals("10 Jan 2012 20:30", text(row, R.id.list_item_datetime));
        assertEquals("Kick-off at 8", text(row, R.id.list_item_description));
        assertEquals(R.drawable.placeholder,
                shadowOf(row.findViewById(R.id.list_item_icon).getBackground()).getCreatedFromResId());
        row = adapter.getView(1, null, list);
        // An item without a title shows FB_DEFAULT_TITLE instead of an empty title.
        assertEquals(host.getString(R.string.FB_DEFAULT_TITLE), text(row, R.id.list_item_title));
        assertEquals("No title here", text(row, R.id.list_item_description));
    }

    @Test
    public void twitterRowsShowTitleTextAndThePubDateOrTheMillis() {
        AppConfig.DEVICE_TIME_ZONE = TimeZone.getTimeZone("GMT+02:00");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<CommonDataItem> items = new ArrayList<CommonDataItem>();
        CommonDataItem tweet = new CommonDataItem(false, null);
        tweet.setTitle(" Goal! ");
        tweet.setDesc(" 1-0 ");
        tweet.setPubDate(PUB_DATE);
        items.add(tweet);
        // No pub date here, but millis 1326220200000 are the same instant as PUB_DATE, so this row
        // must show the same 20:30 text through the millis path.
        CommonDataItem byMillis = new CommonDataItem(false, null);
        byMillis.setmMillis("1326220200000");
        items.add(byMillis);
        TwitterListAdapter adapter = new TwitterListAdapter(host);
        adapter.setDataSource(items);
        ListView list = new ListView(host);

        View row = adapter.getView(0, null, list);
        assertEquals("Goal!", text(row, R.id.list_item_title));
        assertEquals("10 Jan 2012 20:30", text(row, R.id.list_item_datetime));
        assertEquals("1-0", text(row, R.id.list_item_description));
        assertEquals("10 Jan 2012 20:30", text(adapter.getView(1, null, list), R.id.list_item_datetime));
    }

    /** After a restart, a link is posted with the token the earlier sign-in saved. */
    @Test
    public void facebookPostsWithTheSavedTokenOfAnEarlierSignIn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Stands for an earlier sign-in: a token under access_token and an expiry one minute ahead
        // under expires_in, in the wrapper's preferences file.
        host.getSharedPreferences(FacebookWrapper.PREFS_NAME, 0).edit().putString("access_token", "saved")
                .putLong("expires_in", System.currentTimeMillis() + 60000L).commit();
        FacebookWrapper facebook = FacebookWrapper.getInstance(FacebookWrapper.APP_ID);
        Bundle link = new Bundle();
        link.putString("link", "http://news.club.example/a1");
        facebook.postLink(link, host);
        // authorize would set a fresh token made of the app id, a bar and a random UUID, so still
        // reading saved shows the post ran on the stored session.
        assertEquals("saved", facebook.getAccessToken());
    }

    @Test
    public void recycledRowsForABareItemKeepNoneOfTheLastItemsText() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<CommonDataItem> items = new ArrayList<CommonDataItem>();
        // The second item is left bare, with no title, text or date, to catch rows that keep
        // values from a recycled view.
        items.add(new CommonDataItem(false, null));
        items.get(0).setTitle("Goal!");
        items.get(0).setDesc("1-0");
        items.get(0).setPubDate(PUB_DATE);
        items.add(new CommonDataItem(false, null));
        FaceBookListAdapter facebook = new FaceBookListAdapter(host);
        facebook.setDataSource(items);
        TwitterListAdapter twitter = new TwitterListAdapter(host);
        twitter.setDataSource(items);
        ListView list = new ListView(host);

        // Row 0 is bound first and passed back as convertView for item 1, as a ListView recycles;
        // each field set for item 0 must be cleared. The Facebook title is not checked because a
        // bare item gets the default title.
        View row = facebook.getView(1, facebook.getView(0, null, list), list);
        assertEquals("", text(row, R.id.list_item_datetime));
        assertEquals("", text(row, R.id.list_item_description));
        row = twitter.getView(1, twitter.getView(0, null, list), list);
        for (int id : new int[] {R.id.list_item_title, R.id.list_item_datetime, R.id.list_item_description}) {
            assertEquals("", text(row, id));
        }
    }
}
