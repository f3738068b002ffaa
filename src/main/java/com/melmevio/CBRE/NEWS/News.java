package com.melmevio.CBRE.NEWS;

import android.graphics.Bitmap;

/**
 * One cached news row. images holds Base64 images joined by ", ", and getImgBm returns that string.
 */
public class News {


    String header = "";
    String images = "";
    String thought = "";
    String news = "";
    Bitmap bm;

    public News (String thought,String header, String images, String news) {
    this.thought = thought;
    this.header = header;
    this.images = images;
    this.news = news;
    }
    public String getThought() {
        return thought;
    }
    public String getHeader() {
        return header;
    }
    public String getImgBm() {
        return images;
    }
    public String getNews() {
        return news;
    }
}
