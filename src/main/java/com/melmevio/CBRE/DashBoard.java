/*
 * Shows the dashboard layout and turns each tap on its news button into an explicit intent for the
 * news screen. Nothing is kept between taps.
 */
package com.melmevio.CBRE;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melmevio.CBRE.NEWS.DailyNews_Thoughts;

/**
 * Launcher screen: its one button opens the news screen.
 */
public class DashBoard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, otherwise the lookup returns null and
        // setting the listener throws.
        setContentView(R.layout.activity_dash_board);
        findViewById(R.id.btn_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashBoard.this, DailyNews_Thoughts.class));
            }
        });
    }
}
