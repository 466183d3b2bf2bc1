/*
 * Drives the wallpaper grid and full-screen screens under Robolectric, with real HTTP downloads
 * answered by a loopback server. startProxy builds a small PNG, serves it for every path and then
 * sets the JVM's http.proxyHost and http.proxyPort, so plain http addresses fetched by clients
 * that honour those properties reach it. stopProxy undoes both and sets external storage back to
 * removed, so each test starts from the same state. The grid test injects parsed items and handler
 * message 1 by hand; saveAs walks the full screen from load to the save dialog's yes, with await
 * bridging background downloads and the main looper.
 */
package ptv.ncunited.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import ptv.fc.model.WallpaperItem;
import ptv.fc.parsers.WallpaperParser;
import ptv.ncunited.R;

/**
 * Wallpapers: the hidden feed's failure path, the grid bound as the screen binds it, and the full
 * screen that downloads a plain address (served here by a loopback server reached as the JVM's
 * proxy) and saves it on the user's yes.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    private HttpServer mProxy;

    @Before
    public void startProxy() throws Exception {
        // A 6 by 9 ARGB image compressed to PNG gives a real, decodable body, so bitmap decoding
        // succeeds for whichever image address a screen asks for.
        Bitmap image = Bitmap.createBitmap(6, 9, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 asks the system for any free port, which getAddress reads back below; a fixed
        // port could already be taken.
        mProxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every request path, so each fetch gets the same PNG with status
        // 200 and an exact content length.
        mProxy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        mProxy.start();
        // The proxy properties are set only after start, so nothing is routed here before the
        // server listens; the addresses in the app stay unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mProxy.getAddress().getPort()));
    }

    @After
    public void stopProxy() {
        // Clearing the properties stops later tests in the same JVM from sending requests to a
        // server that is about to stop.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // stop(0) closes at once, without waiting for exchanges still in progress.
        mProxy.stop(0);
        // Storage goes back to removed so that a mounted state set by one test can't carry into
        // the next.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    }

    /** Idles the main looper while a background download runs, until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, and returns quietly on timeout;
        // callers assert afterwards, so a timeout shows as a failed assertion rather than a hang.
        // Each pass idles the main looper so that results posted from the download thread are
        // delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void hiddenFeedFailsThenParsedItemsShowThumbnailsAndATapOpensTheFullScreen()
            throws Exception {
        // setup runs create, start and resume; the screen's own feed load fails, so after idling
        // the empty view shows the unavailable message and the grid is gone.
        Wallpapers screen = Robolectric.buildActivity(Wallpapers.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = screen.findViewById(R.id.grdWallpapers);
        assertEquals(screen.getString(R.string.data_unavailable),
                ((TextView) screen.findViewById(android.R.id.empty)).getText().toString());
        assertEquals(View.GONE, grid.getVisibility());

        // The first item has a thumbnail address and the second an empty thumbnail, covering both
        // ways a row binds its image.
        WallpaperParser parser = new WallpaperParser("<gallery>"
                + "<galleryItem><title>Home kit</title><description>home_kit</description>"
                + "<image>http://img.example/home.jpg</image><thumbnail>http://img.example/home_t.jpg</thumbnail></galleryItem>"
                + "<galleryItem><title>Away</title><description>away_kit</description>"
                + "<image>http://img.example/away.jpg</image><thumbnail></thumbnail></galleryItem></gallery>");
        parser.init();
        // The cast needs parse to return an ArrayList. The list goes straight into the screen's
        // field, and message 1 on its handler makes the screen bind it, so the field must be set
        // before the message is sent.
        screen.mWallpaperList = (ArrayList<WallpaperItem>) parser.parse();
        screen.mHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        // Row 0's thumbnail loads through the proxy in the background, so await idles until its
        // background becomes a BitmapDrawable; row 1, with no thumbnail, keeps the placeholder
        // resource.
        final ImageView thumb = grid.getAdapter().getView(0, null, grid).findViewById(R.id.list_item_icon);
        ImageView noThumb = grid.getAdapter().getView(1, null, grid).findViewById(R.id.list_item_icon);
        await(() -> thumb.getBackground() instanceof BitmapDrawable);
        assertTrue(thumb.getBackground() instanceof BitmapDrawable);
        assertEquals(R.drawable.place_holder_wallpaper, shadowOf(noThumb.getBackground()).getCreatedFromResId());

        // Tapping position 1 must start the full screen with the second item's image address and
        // its description as the file name, which shows the extras come from the tapped item.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperFullScreen.class.getName(), full.getComponent().getClassName());
        assertEquals("http://img.example/away.jpg", full.getStringExtra("IMAGE_URL"));
        assertEquals("away_kit", full.getStringExtra("FILENAME"));
    }

    /** Opens the full screen on a served image and answers yes to saving it as name. */
    private static WallpaperFullScreen saveAs(String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperFullScreen.class);
        intent.putExtra("IMAGE_URL", "http://img.example/" + name + ".jpg");
        intent.putExtra("FILENAME", name);
        final WallpaperFullScreen screen = Robolectric.buildActivity(WallpaperFullScreen.class, intent)
                .setup().get();
        final ImageView image = screen.findViewById(R.id.imageplayer);
        // The image view turns visible only once the download is done, so the click that opens the
        // save dialog waits for it.
        await(() -> image.getVisibility() == View.VISIBLE);
        image.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.save_wallpaper), shadowOf(dialog).getMessage().toString());
        // Toasts are reset just before yes, so a null latest toast afterwards means the save
        // showed none.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers what the save posts to the main thread, such as its toast, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void fullScreenSavesOnYesAndSaysSavedOnlyWhenItWas() throws Exception {
        // With storage mounted, home_kit is written as NC United/home_kit.jpeg under external
        // storage (the .jpg address becomes a .jpeg file), and a non-empty file shows the bytes
        // arrived.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WallpaperFullScreen screen = saveAs("home_kit");
        assertEquals(screen.getString(R.string.wallpaper_saved), ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "NC United/home_kit.jpeg");
        assertTrue(saved.length() > 0);

        // A name that leaves the image directory is refused: nothing is written, nothing "saved".
        saveAs("../escape");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "escape.jpeg").exists());

        // Removed storage yields the not-mounted toast instead of a save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        saveAs("away_kit");
        assertEquals(screen.getString(R.string.sdcard_nt_mnted), ShadowToast.getTextOfLatestToast());
    }
}
