/*
 * Tests the news fragment against the local news cache. Each test stores rows and opens the news
 * screen with the service unreachable, so the cached rows are shown. It then inspects the quote,
 * the spans of the scrolling text, the zoom dialog and the marquee's timing. Timing comes from
 * advancing the main looper's clock with idleFor, so scroll positions depend only on simulated
 * milliseconds.
 */
package com.melmevio.CBRE.NEWS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevio.CBRE.R;
import com.melmevio.CBRE.Sqlite_DB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllNewsFragmentTest {

    private AllNewsFragment showCachedNews() throws Exception {
        Sqlite_DB db = DailyNews_ThoughtsTest.signIn();
        String image = Base64.encodeToString(DailyNews_ThoughtsTest.png(40, 30), Base64.DEFAULT);
        // Each image in the image column is followed by ", ". This row carries two thumbnails, the
        // next row none, and the link-6 row one that must not appear.
        db.insert_News("<b>Be kind</b>", "Head A", image + ", " + image + ", ", "Body A", "42", 5);
        db.insert_News("<b>Be kind</b>", "Head B", "", "Body B", "42", 5);
        db.insert_News("Other quote", "Other head", image + ", ", "Other body", "42", 6);
        return DailyNews_ThoughtsTest.waitForNews(DailyNews_ThoughtsTest.openWithServiceDown().get());
    }

    /**
     * Reads the colour at the first character of part's first occurrence. If part is absent,
     * indexOf gives -1; if no ForegroundColorSpan covers it, the array index throws.
     */
    private static int colorAt(Spanned text, String part) {
        int at = text.toString().indexOf(part);
        return text.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void showsTheQuoteAndTheRowsOfTheUsersLinkId() throws Exception {
        AllNewsFragment shown = showCachedNews();

        TextView quote = shown.getView().findViewById(R.id.textview_dailyquote);
        assertEquals("Be kind", quote.getText().toString());
        Spanned text = (Spanned) shown.VMTV.getText();
        String plain = text.toString();
        // Each header must come before its body, and row A before row B.
        assertTrue(plain.indexOf("Head A") < plain.indexOf("Body A") && plain.indexOf("Body A") < plain.indexOf("Head B")
                && plain.indexOf("Head B") < plain.indexOf("Body B"));
        assertFalse(plain.contains("Other"));
        // Headers and the "....." separator are expected in orange, bodies in white.
        int orange = shown.getResources().getColor(R.color.orange), white = shown.getResources().getColor(R.color.white);
        assertEquals(orange, colorAt(text, "Head B"));
        assertEquals(orange, colorAt(text, "....."));
        assertEquals(white, colorAt(text, "Body A"));
        // Both image spans come from row A: row B has none, and the link-6 row's image is left
        // out.
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);

        FragmentManager manager = shown.getFragmentManager();
        // Detaching and reattaching rebuilds the fragment's view, and the text must come back
        // identical.
        manager.beginTransaction().detach(shown).commitNow();
        manager.beginTransaction().attach(shown).commitNow();
        assertEquals(plain, shown.VMTV.getText().toString());
    }

    @Test
    public void tappingAThumbnailOpensTheZoomDialog() throws Exception {
        AllNewsFragment shown = showCachedNews();
        Spanned text = (Spanned) shown.VMTV.getText();

        // Calling onClick on the first ClickableSpan directly reproduces a thumbnail tap without
        // hit-testing text positions.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(shown.VMTV);
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertNotNull(((ImageView) zoom.findViewById(R.id.imgView)).getDrawable());
        zoom.findViewById(R.id.rl_close).performClick();
        assertFalse(zoom.isShowing());
    }

    @Test
    public void marqueeScrollsUpWrapsPausesAndStops() throws Exception {
        // A single row with an empty quote and no images is enough for the marquee.
        DailyNews_ThoughtsTest.signIn().insert_News("", "Head", "", "Body", "42", 5);
        ActivityController<DailyNews_Thoughts> screen = DailyNews_ThoughtsTest.openWithServiceDown();
        VerticalMarqueeTextView marquee = DailyNews_ThoughtsTest.waitForNews(screen.get()).VMTV;

        assertFalse(marquee.isPaused());
        int before = marquee.getScrollY();
        // At one pixel per 50 ms step, 500 ms advances the text about 10 pixels.
        idle(500);
        assertTrue(marquee.getScrollY() > before);
        // Scrolling to the full layout height meets the wrap condition. Within 60 ms one step
        // resets to 0 and at most one more step adds a pixel, hence fewer than 2.
        marquee.scrollTo(0, marquee.getLayout().getHeight());
        idle(60);
        assertTrue(marquee.getScrollY() < 2);

        // Pausing the activity is expected to pause the marquee, so the position holds for 500 ms
        // until resume.
        screen.pause();
        assertTrue(marquee.isPaused());
        int held = marquee.getScrollY();
        idle(500);
        assertEquals(held, marquee.getScrollY());
        screen.resume();
        idle(500);
        assertTrue(marquee.getScrollY() > held);

        // Called outside a measure or setText pass, stopMarquee sets the stopped flag, so the
        // following resumeMarquee does nothing.
        marquee.stopMarquee();
        marquee.resumeMarquee();
        int stopped = marquee.getScrollY();
        idle(500);
        assertEquals(stopped, marquee.getScrollY());
    }

    /**
     * Advances the main looper clock by millis, running every delayed message due in that span,
     * such as marquee steps.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
