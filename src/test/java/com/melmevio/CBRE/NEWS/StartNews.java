package com.melmevio.CBRE.NEWS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.melmevio.CBRE.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in Robolectric from the manifest's launcher, taps the
 * dashboard's news button and prints what the news screen shows. Surefire's default includes leave
 * it out; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartNews {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DailyNews_ThoughtsTest.signIn();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity dashBoard = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        dashBoard.findViewById(R.id.btn_news).performClick();

        Intent open = shadowOf(dashBoard).getNextStartedActivity();
        DailyNews_Thoughts screen = Robolectric.buildActivity(DailyNews_Thoughts.class, open).setup().get();
        AllNewsFragment news = DailyNews_ThoughtsTest.waitForNews(screen);
        Spanned text = (Spanned) news.VMTV.getText();
        System.out.println("Quote: " + ((TextView) news.getView().findViewById(R.id.textview_dailyquote)).getText());
        System.out.println("News (" + text.getSpans(0, text.length(), ImageSpan.class).length + " thumbnails):\n" + text);
    }
}
