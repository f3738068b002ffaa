/*
 * Uses Robolectric to check that clicking the dashboard's news button starts the news screen,
 * comparing the next started intent's component by class name.
 */
package com.melmevio.CBRE;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melmevio.CBRE.NEWS.DailyNews_Thoughts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    @Test
    public void newsButtonOpensTheNewsScreen() {
        DashBoard dashBoard = Robolectric.setupActivity(DashBoard.class);
        dashBoard.findViewById(R.id.btn_news).performClick();
        // Robolectric records started intents instead of launching them, so the activity is read
        // back from the shadow's queue.
        Intent started = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(DailyNews_Thoughts.class.getName(), started.getComponent().getClassName());
    }
}
