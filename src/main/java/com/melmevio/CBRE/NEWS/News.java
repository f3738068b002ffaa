package com.melmevio.CBRE.NEWS;

import android.graphics.Bitmap;

/**
 * One cached news row. imgurl holds Base64 images joined by ", ", not URLs, and getImgBm returns
 * that string.
 */
public class News {


    String header = "";
    String imgurl = "";
    String thought = "";
    String news = "";
    Bitmap bm;

    public News (String thought,String header, String imgurl, String news) {
    this.thought = thought;
    this.header = header;
    this.imgurl = imgurl;
    this.news = news;
    }
    public String getThought() {
        return thought;
    }
    public String getHeader() {
        return header;
    }
    public String getImgBm() {
        return imgurl;
    }
    public String getNews() {
        return news;
    }
}
