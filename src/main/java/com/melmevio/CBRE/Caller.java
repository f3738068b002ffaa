package com.melmevio.CBRE;

import com.melmevio.CBRE.NEWS.DailyNews_Thoughts;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Calls the news service on its own thread. Str names the call; for "AllNewsCall" the reply's
 * text, or the error's text when the service can't be reached, goes into
 * DailyNews_Thoughts.today_news. The service's address is the news.service.url setting.
 */
public class Caller extends Thread {

    public String Str = "";

    @Override
    public void run() {
        if (Str.equals("AllNewsCall")) {
            try {
                InputStream in = new URL(System.getProperty("news.service.url", "http://127.0.0.1:8000/news.json")).openStream();
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    reply.write(buf, 0, n);
                }
                in.close();
                DailyNews_Thoughts.today_news = reply.toString("UTF-8");
            } catch (Exception e) {
                DailyNews_Thoughts.today_news = e.toString();
            }
        }
    }
}
