/*
 * Shows the cached news for the current link id as one scrolling, marquee-style text block, with
 * the day's thought above it. onCreateView inflates the layout, opens the database helper, applies
 * the bundled typeface to two text views and calls callNews. callNews reads the thought and the
 * news rows and builds a single spannable: for each row an orange header, an orange dotted rule,
 * one tappable 200x200 thumbnail per image that decodes, and the white body. Tapping a thumbnail
 * opens a zoomable dialog with the full-size image. The marquee starts paused, runs after
 * onResume, pauses in onPause and stops in onDestroy, which also closes the helper.
 */
package com.melmevio.CBRE.NEWS;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevio.CBRE.ProgressLoading;
import com.melmevio.CBRE.R;
import com.melmevio.CBRE.Sqlite_DB;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class AllNewsFragment extends Fragment {

    public VerticalMarqueeTextView VMTV;
    TextView tv_textview_dailyquote;
    public static String ParsingDta = "";
    public Bitmap bitmap = null;
    ProgressLoading pd;
    Dialog dialog;
    ProgressDialog pdialog;
    Sqlite_DB login;
    boolean result  =false;
    String Quote;
    SQLiteDatabase sqldb;
    SpannableStringBuilder builder = new SpannableStringBuilder();
    Typeface tf = null;
    PhotoViewAttacher pva;
    SpannableString redSpannable3;

    List<News> lst_news = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.newstablayout, parent, false);
        // Lets this thread do disk and network work without StrictMode penalties from here on, for
        // everything on the main thread and not only this fragment; the database reads below run
        // on it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        TextView tday = v.findViewById(R.id.today);

        TextView news = v.findViewById(R.id.news);

        pd = new ProgressLoading(getActivity());
        dialog = new Dialog(getActivity());

        tv_textview_dailyquote = v.findViewById(R.id.textview_dailyquote);

        login = new Sqlite_DB(getActivity());
        sqldb = login.getWritableDatabase();
        pdialog = new ProgressDialog(getActivity());
        VMTV = v.findViewById(R.id.vmTextView);
        VMTV.setMovementMethod(new ScrollingMovementMethod());
        // Starts paused; onResume resumes it only when isPaused reports true.
        VMTV.pauseMarquee();
        tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/GOTHIC.TTF");
        tday.setTypeface(tf);
        news.setTypeface(tf);
        lst_news = login.getNewstList(login.getLinkId());
        callNews();

        return v;
    }
    public  void callNews(){

        // Thought stored with the news for the current link id; an empty string leaves the quote
        // view's layout text in place.
        Quote = login.get_Thought(login.getLinkId());
        Log.e("Quote "," : "+Quote);
        if (!Quote.equals("")) {
            tv_textview_dailyquote.setText(Html.fromHtml(Quote));
        }
        try {

            lst_news = login.getNewstList(login.getLinkId());

            // A view made again on this instance builds its text anew.
            builder.clear();
            for(int i=0;i<lst_news.size();i++){

                News n = lst_news.get(i);
                // Joining the Spanned result with a String keeps only its characters, so tags are
                // stripped and any markup styling is dropped; the whole line, newline included, is
                // then colored orange.
                String red = Html.fromHtml(n.getHeader()) + "\n";
                SpannableString redSpannable = new SpannableString(red);
                redSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, red.length(), 0);
                builder.append(redSpannable);
                String redline = "......................................\n";
                SpannableString redSpannableline = new SpannableString(redline);
                redSpannableline.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, redline.length(), 0);
                builder.append(redSpannableline);
                // Entries are separated by ", " as DailyNews_Thoughts stores them, with a trailing
                // separator; String.split drops trailing empty strings, so "A, , B, " gives A, an
                // empty entry and B, and any entry that fails to decode is skipped below.
                String[] arrimg = n.getImgBm().split(", ");
                for (int j = 0; j < arrimg.length; j++) {
                    bitmap = null;
                    // The image span covers only the first character, so the thumbnail replaces
                    // the h and the tab spaces it from what follows.
                    final String imgenews = "h\t";

                    redSpannable3 = new SpannableString(imgenews);
                    bitmap = StringToBitMap(arrimg[j]);
                    if (bitmap != null) {
                        final Drawable d = new BitmapDrawable(getResources(), bitmap);
                        // Two drawables over the same bitmap: d is drawn inline at 200x200, while
                        // d1 keeps the intrinsic size for the zoom dialog.
                        final Drawable d1 = new BitmapDrawable(getResources(), bitmap);
                        d1.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        d.setBounds(0, 0, 200, 200);
                        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

                        redSpannable3.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ClickableSpan img = new ClickableSpan() {
                            @Override
                            public void onClick(View textView) {

                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.activity_gridview);
                                DisplayMetrics metrics = getResources().getDisplayMetrics();
                                int width = metrics.widthPixels;
                                int height = metrics.heightPixels;
                                // The dialog takes 6/7 of the screen width and 4/5 of its height;
                                // on a 1080x1920 display that is 925x1536, as integer division
                                // rounds down.
                                dialog.getWindow().setLayout(width * 6 / 7, height * 4 / 5);

                                ImageView img = dialog.findViewById(R.id.imgView);
                                img.setImageDrawable(d1);
                                pva = new PhotoViewAttacher(img);
                                pva.update();
                                RelativeLayout btncancel = dialog.findViewById(R.id.rl_close);

                                btncancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();

                            }
                        };

                        // The clickable span is placed over exactly the image span's range, so a
                        // tap on the thumbnail reaches onClick.
                        int start = redSpannable3.getSpanStart(span);
                        int end = redSpannable3.getSpanEnd(span);
                        redSpannable3.setSpan(img, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        builder.append(redSpannable3);
                    }
                }

                String news = "\n" + Html.fromHtml(n.getNews()) + "\n";
                SpannableString redSpannable2 = new SpannableString(news);
                redSpannable2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, news.length(), 0);
                builder.append(redSpannable2);
                bitmap = null;
            }
            VMTV.setText(builder, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod, itself a scrolling movement method, replaces the one set in
            // onCreateView and is what delivers taps to the ClickableSpans.
            VMTV.setMovementMethod(LinkMovementMethod.getInstance());

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Returns null when the text is not valid Base64, which Base64.decode reports by throwing;
     * bytes that are not an image make BitmapFactory return null as well.
     */
    public Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap ;
        try {
            byte[] encodeByte = Base64.decode(encodedString,Base64.DEFAULT);
            Log.i("EncodeByte Array", String.valueOf(encodeByte.length));

            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
        return bitmap;
    }
    @Override
    public void onResume() {
        if (VMTV.isPaused()) {
            VMTV.resumeMarquee();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        VMTV.pauseMarquee();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        VMTV.stopMarquee();
        super.onDestroy();
        // The helper opened in onCreateView is closed here, so callNews must not run after
        // onDestroy.
        pd.dismiss();
        login.close();
    }
}
