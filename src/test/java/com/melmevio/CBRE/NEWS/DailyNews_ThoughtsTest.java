/*
 * Drives the news screen through three data paths. A live local HTTP server supplies a reply that
 * replaces the cached rows, a closed port leaves the cache to be shown, and an inactive network
 * brings up the warning dialog. Shared helpers store the signed-in user, make PNG bytes, point the
 * news.service.url property at a closed port, and poll until the news fragment is attached. The
 * property is JVM-wide, so each test that reaches the service sets it before the screen starts.
 */
package com.melmevio.CBRE.NEWS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melmevio.CBRE.DashBoard;
import com.melmevio.CBRE.R;
import com.melmevio.CBRE.Sqlite_DB;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyNews_ThoughtsTest {

    /** The signed-in user that the larger program stores: user 42 of link id 5. */
    static Sqlite_DB signIn() {
        Sqlite_DB db = new Sqlite_DB(RuntimeEnvironment.getApplication());
        // Link id 5, the last argument, is the id that the news rows in these tests are stored and
        // read under.
        db.insert_details("U7", "pwd", "Ann", "ann", "0123", 42L, "a@x.org", "B1", "Ops", 5);
        return db;
    }

    /**
     * Only the dimensions of these PNG bytes matter; png(100, 50) feeds the scaling check.
     */
    static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Opens the news screen with the news service down, so that it shows the cached rows. */
    static ActivityController<DailyNews_Thoughts> openWithServiceDown() throws Exception {
        // Binding port 0 gets a free port, and closing it at once leaves an address that refuses
        // connections, so the service call fails fast.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("news.service.url", "http://127.0.0.1:" + closed.getLocalPort() + "/news.json");
        }
        // setup runs create, start and resume, so the screen is fully started on return.
        return Robolectric.buildActivity(DailyNews_Thoughts.class).setup();
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s). The real sleep lets other threads finish,
     * and idling the main looper runs whatever they posted back.
     */
    static AllNewsFragment waitForNews(DailyNews_Thoughts screen) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.framelayout);
            if (shown != null) {
                return (AllNewsFragment) shown;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the news view was not attached");
    }

    @Test
    public void onlineNewsReplacesTheCacheWithScaledImages() throws Exception {
        // Port 0 lets the server choose a free port, and base is built from the port it actually
        // bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Two items. The first has two good image URLs. The second has an empty Description, an
        // unknown URL scheme and a path the server answers with 404.
        byte[] json = ("[{\"Description\":\"Be kind\",\"NewHead\":\"H1\",\"imgsrc\":\"" + base + "/a.png," + base
                + "/b.png\",\"News\":\"N1\"},{\"Description\":\"\",\"NewHead\":\"H2\",\"imgsrc\":\"nope://c.png," + base
                + "/missing.png\",\"News\":\"N2\"}]").getBytes("UTF-8");
        byte[] image = png(100, 50);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only /news.json and paths ending in a.png or b.png get a body. Anything else,
            // including /missing.png, gets 404 with no body (length -1).
            byte[] body = path.equals("/news.json") ? json : path.endsWith("/a.png") || path.endsWith("/b.png") ? image : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            System.setProperty("news.service.url", base + "/news.json");
            Sqlite_DB db = signIn();
            // An old cached row that the online reply must replace.
            db.insert_News("Old", "Old head", "", "Old news", "42", 5);

            DailyNews_Thoughts screen = Robolectric.setupActivity(DailyNews_Thoughts.class);
            AllNewsFragment shown = waitForNews(screen);

            List<News> rows = db.getNewstList(5);
            // The old row is gone, leaving only the two fetched items.
            assertEquals(2, rows.size());
            // The second row carries "Be kind" although its Description was empty. Both of its
            // images failed, so it holds ", , ": one empty entry plus separator per URL.
            assertEquals(Arrays.asList("Be kind", "H1", "N1", "Be kind", "H2", "N2", ", , "),
                    Arrays.asList(rows.get(0).getThought(), rows.get(0).getHeader(), rows.get(0).getNews(),
                            rows.get(1).getThought(), rows.get(1).getHeader(), rows.get(1).getNews(), rows.get(1).getImgBm()));
            assertTrue(rows.get(0).getImgBm().endsWith(", "));
            // Each 100×50 source image is expected back at 512×256, the same 2:1 shape scaled by
            // 5.12.
            String[] images = rows.get(0).getImgBm().split(", ");
            assertEquals(2, images.length);
            for (String encoded : images) {
                byte[] jpeg = Base64.decode(encoded, Base64.DEFAULT);
                Bitmap scaled = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                assertEquals(Arrays.asList(512, 256), Arrays.asList(scaled.getWidth(), scaled.getHeight()));
            }
            // The fragment's view must sit directly inside the activity's framelayout container.
            assertSame(screen.findViewById(R.id.framelayout), shown.getView().getParent());

            // After the login row is deleted, the screen opens again, and the cache is expected to
            // hold the two rows under link id 0.
            db.deleteLogin(42L);
            waitForNews(Robolectric.setupActivity(DailyNews_Thoughts.class));
            assertEquals(2, db.getNewstList(0).size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serviceDownKeepsTheCachedNews() throws Exception {
        signIn().insert_News("Think", "Cached head", "", "Cached news", "42", 5);

        AllNewsFragment shown = waitForNews(openWithServiceDown().get());

        // The failed fetch must leave exactly one cached row.
        assertEquals(1, signIn().getNewstList(5).size());
        assertTrue(shown.VMTV.getText().toString().contains("Cached head"));
    }

    /**
     * The Robolectric application, shared by the offline tests for system services and string
     * lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private DailyNews_Thoughts openOffline() {
        signIn();
        // An inactive default network sends the screen down its no-connection path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        return Robolectric.setupActivity(DailyNews_Thoughts.class);
    }

    @Test
    public void offlineShowsTheRetryDialog() {
        DailyNews_Thoughts screen = openOffline();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.net_warning), ((TextView) dialog.findViewById(R.id.titledialog)).getText().toString());
        assertEquals(app.getString(R.string.net_message), ((TextView) dialog.findViewById(R.id.textdialog)).getText().toString());
        // OK only dismisses the warning; the activity keeps running.
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());

        // Opening the screen again while offline shows a dialog whose cancel button reads the
        // try-again text. Tapping it finishes this activity and starts a new news screen.
        screen = Robolectric.setupActivity(DailyNews_Thoughts.class);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.tryagain), ((TextView) retry.findViewById(R.id.dialogButtonCancel)).getText().toString());
        retry.findViewById(R.id.dialogButtonCancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(DailyNews_Thoughts.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeGoingToTheDashBoard() {
        DailyNews_Thoughts screen = openOffline();

        // The on-screen back button opens a confirmation, and its negative button dismisses it
        // without leaving.
        screen.findViewById(R.id.back).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.Msggoback), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertFalse(screen.isFinishing());

        // A hardware back key, sent as down then up, must raise the same confirmation.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), started.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, so any extra flag fails this
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertTrue(screen.isFinishing());
    }
}
