/*
 * Inflates the news screen layout and checks its custom-font text view. The typeface family must
 * be the font asset named in the layout, and setCustomFont must return false for an asset that
 * does not exist.
 */
package com.melmevio.CBRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextFontStyleTest {

    @Test
    public void layoutFontIsAppliedAndAMissingAssetIsRefused() {
        ViewGroup screen = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_daily_news__thoughts, null);
        // Depends on the title being the layout's second child; reordering the layout breaks this
        // cast.
        TextFontStyle title = (TextFontStyle) screen.getChildAt(1);
        assertEquals("fonts/GOTHIC.TTF", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertFalse(title.setCustomFont(title.getContext(), "fonts/NONE.TTF"));
    }
}
