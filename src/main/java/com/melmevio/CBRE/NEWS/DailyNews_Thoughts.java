/*
 * Downloads the day's news and thought, caches them in SQLite and then shows them by placing
 * AllNewsFragment in the frame layout. onCreate checks for any connected network: with one it runs
 * ReadInsert, and without one it shows a dialog whose retry button restarts the activity.
 * ReadInsert shows a non-cancelable progress dialog and waits on a background thread for a Caller
 * thread to fill the static today_news. Then, on the main thread, it parses the JSON, clears the
 * cached news, downloads and re-encodes each item's images and inserts one row per item before
 * calling callNews. Back asks for confirmation before going to DashBoard.
 */
package com.melmevio.CBRE.NEWS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevio.CBRE.Caller;
import com.melmevio.CBRE.DashBoard;
import com.melmevio.CBRE.R;
import com.melmevio.CBRE.Sqlite_DB;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DailyNews_Thoughts extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout btnback;
    ProgressDialog pd;
    Dialog dialog;
    ProgressDialog pdialog;
    Sqlite_DB login;
    public Activity activity;
    String bottom_tool = "null";
    public static String ParsingDta = "";
    /**
     * Static so the Caller thread can fill it; the empty literal means no response yet, and
     * onPostExecute resets it after use so the next download waits again.
     */
    public static String today_news = "";
    String str_news = "", Quote;
    boolean result  =false;
    boolean resultinsert = false;
    /**
     * Size in KB of the last JPEG-compressed image; it is only logged.
     */
    int imgsize = 0;
    String link = "";
    TextView tv_textview_dailyquote;
    SQLiteDatabase sqldb;
    public VerticalMarqueeTextView VMTV,VMTVH;
    public Activity dact;
    byte[] byteimg = null;
    public Bitmap bitmap = null;
    SpannableStringBuilder builder = new SpannableStringBuilder();
    Typeface tf = null;
    PhotoViewAttacher pva;
    SpannableString redSpannable3;
    List<News> lst_news = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_news__thoughts);
        btnback = findViewById(R.id.back);
        pd = new ProgressDialog(this);
        dialog = new Dialog(this);
        login = new Sqlite_DB(this);
        sqldb = login.getWritableDatabase();
        pdialog = new ProgressDialog(this);
        dact = this;
        activity = this;
        // onPostExecute downloads the images on this thread, so StrictMode must let it use the network.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Without a connected network nothing is downloaded and the fragment is never added; the
        // alert's retry button is the way to try again.
        if (isConnectingToInternet(this)) {
            new ReadInsert().execute();
        }
        else if (!isConnectingToInternet(this)) {
            AlertDailogDisplay2(dact, getResources().getString(R.string.net_warning), getResources().getString(R.string.net_message), false);
        }

        // Read right after starting ReadInsert, which has not stored anything yet, so this is the
        // thought cached by an earlier run.
        Quote = login.get_Thought(login.getLinkId());
        // Base that replaces "../" in relative image sources; assigned after execute() but still
        // in time, because onPostExecute runs on this main thread and cannot start until onCreate
        // returns.
        link = "http://cbreteams.teamsfm.com/";
        // the quote view is never bound in this activity; the fragment shows the quote
        if (!Quote.equals("") && tv_textview_dailyquote != null) {
            tv_textview_dailyquote.setText(Html.fromHtml(Quote));
        }
        btnback.setOnClickListener(this);

    }

    /**
     * Each call swaps in a fresh AllNewsFragment, which reads everything back from the database,
     * so rows must be inserted before this runs.
     */
    public  void callNews(){
        Fragment fragment = new AllNewsFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.framelayout, fragment);
        ft.commit();
    }
    /**
     * Runs on the AsyncTask's background thread, starting a Caller thread tagged "AllNewsCall" and
     * then waiting for its result.
     */
    public void DownloadNewsFile() {

        try {
            Caller CS = new Caller();
            CS.Str = "AllNewsCall";
            CS.join();
            CS.start();
            // wait until the caller thread has filled today_news
            while (today_news == "") {
                // Sleeps in 10 ms steps with no time limit, so doInBackground returns only once
                // today_news changes.
                try {Thread.sleep(10);} catch (Exception ex) {}
            }
            Log.e("News Data", today_news);

        } catch (Exception ex) {
            ex.toString();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                pdialog.dismiss();
                onBackPressed();
                break;
        }

    }

    /**
     * JPEG at quality 80; used here only to measure the encoded size.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }

    /**
     * Same JPEG encoding, returned as Base64 text for storage; Base64 output holds only letters,
     * digits, +, /, = and line breaks, so it never contains the ", " that separates images in a
     * row.
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,80, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b,Base64.DEFAULT);
    }
    /**
     * Decodes a Base64 image string back to a bitmap, returning null when the text is not valid
     * Base64 or the bytes are not an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap ;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Log.i("EncodeByte Array", String.valueOf(encodeByte.length));

            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
        return bitmap;
    }
    /**
     * Non-cancelable, so one of the two buttons must be pressed: OK only closes it and leaves the
     * activity without news, while the retry button finishes this activity and starts it again
     * from the same intent with no transition animation.
     */
    private void AlertDailogDisplay2(Context context, String Title, String Message, Boolean Status) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialogcustom2buttons);
        dialog.setCancelable(false);

        TextView text2 = dialog.findViewById(R.id.titledialog);
        text2.setText(Title);

        TextView text = dialog.findViewById(R.id.textdialog);
        text.setText(Message);

        ImageView image = dialog.findViewById(R.id.imagedialog);
        image.setImageResource(R.drawable.warning);

        Button dialogButtonOk = dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = dialog.findViewById(R.id.dialogButtonCancel);
        dialogButtonCancel.setText(getResources().getString(R.string.tryagain));
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }
        });
        dialog.show();
    }
    public class ReadInsert extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the dialog made in onCreate, so the back button and onPostExecute dismiss
            // this one.
            pdialog = new ProgressDialog(DailyNews_Thoughts.this);
            pdialog.setMessage(getResources().getString(R.string.LoadingM));
            pdialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Blocks until the response arrives; the return value is unused, and onPostExecute
            // reads today_news instead.
            DownloadNewsFile();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (today_news.length() > 0) {
                // The response must be a JSON array; wrapping it as the value of one key lets
                // JSONObject parse it, so [{...},{...}] becomes {"ComplaintsData":[{...},{...}]}.
                ParsingDta = "{\"ComplaintsData\":" + today_news + "}";
                try {
                    String newsimage = "";
                    String Quote = "";
                    JSONObject jsonObject = new JSONObject(ParsingDta);
                    JSONArray jsonArray = jsonObject.getJSONArray("ComplaintsData");
                    // The old cache is cleared only once the response parses; if a later item
                    // lacks a field, the JSONException stops the loop and keeps the rows inserted
                    // so far.
                    login.deleteNews();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Only the first item's Description is read, and that thought is stored
                        // with every row.
                        if(i==0){
                            Quote = jsonObject1.getString("Description");
                            Log.e("Thoughts",Quote);
                        }

                        String header = jsonObject1.getString("NewHead");
                        StringBuilder CSVImg =  new StringBuilder();

                        String url =  jsonObject1.getString("imgsrc");
                        if(!url.equals("")){
                            // Sources are split on a bare comma, so "../a.jpg,../b.jpg" gives two
                            // URLs.
                            String[] arrurl = url.split(",");
                            for(int j =0;j<arrurl.length;j++){
                                bitmap = null;
                                newsimage = "";
                                String finalurl = arrurl[j];
                                String imgurl = finalurl.replace("../", link);
                                // After "../" becomes the site base, characters outside the
                                // allowed set are percent-encoded, so a space becomes %20 while
                                // slashes, colons and existing % escapes stay.
                                String newurl = Uri.encode(imgurl, "@#&=*+-_.,:!?()/~\'%");
                                Log.e("News ", " Url Comma sepreate : " + newurl);
                                try {
                                    URL strurl = new URL(newurl);
                                    Log.e("DoBg Url",String.valueOf(strurl));
                                    HttpURLConnection conurl = (HttpURLConnection) strurl.openConnection();
                                    conurl.setDoInput(true);
                                    conurl.connect();
                                    InputStream istream = conurl.getInputStream();

                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                    // Full resolution, but RGB_565 stores two bytes per pixel
                                    // instead of four and has no alpha.
                                    opts.inSampleSize = 1;/*1,2,4,8*/
                                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                                    bitmap = BitmapFactory.decodeStream(istream, null, opts);
                                    istream.close();
                                    conurl.disconnect();
                                    // Rescaled to 512 pixels wide with the aspect ratio kept: a
                                    // 1024x768 image gives 512x384, and an 800x1200 one gives
                                    // 512x768.
                                    int nh = (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth()));
                                    bitmap = Bitmap.createScaledBitmap(bitmap, 512, nh, true);
                                    //Image Compersion
                                    byteimg = getBytes(bitmap);
                                    // Integer kilobytes, so 40,960 bytes logs as 40.
                                    imgsize = byteimg.length / 1024;
                                    Log.e("Image Size "," "+imgsize);

                                    if (bitmap == null) {
                                        newsimage = "";
                                    } else {
                                        newsimage = BitMapToString(bitmap);
                                    }
                                } catch (OutOfMemoryError er) {
                                    //If the Bitmap size too large solve to catch Out of memory bitmap Exception
                                    Log.e("OOM ", "Exception" + er.getMessage());

                                } catch (MalformedURLException ex) {
                                    Log.e("MalformedURLException ", "Exception" + ex.getMessage());

                                } catch (Exception e) {
                                    Log.e("BmErorr", e.toString());
                                    bitmap = null;
                                    newsimage = "";
                                }
                                // A URL that fails, whatever the error, leaves an empty entry.
                                CSVImg.append(newsimage);
                                // Each URL adds its entry and a separator, so two images give "A,
                                // B, " with a trailing ", " that the fragment's split discards.
                                CSVImg.append(", ");
                                Log.e("Image "," Url bitmaptostring: " + CSVImg.toString());
                            }
                        }
                        pdialog.dismiss();

                        String news2 = jsonObject1.getString("News");
                        Log.e("News ", " Info: " + news2);
                        // The in-memory list is not what is shown; AllNewsFragment reads the
                        // inserted rows back.
                        lst_news.add(new News(Quote,header,CSVImg.toString() ,news2));
                        // Stored under the current user id and link id, the same link id the
                        // fragment queries.
                        resultinsert = login.insert_News(Quote,header,CSVImg.toString(),  news2, String.valueOf(login.get_UserId()), login.getLinkId());
                        if(resultinsert){
                            Log.e("CC ins News" ,"CC Insert News");
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

                // Resetting today_news makes the next run wait for a fresh response; the fragment
                // is shown even when parsing failed, and then shows whatever the database holds.
                pdialog.dismiss();
                today_news = "";
                callNews();
            }

        }
    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always goes through the confirmation dialog.
        pressBack();
    }
    /**
     * No just closes the dialog; Yes opens DashBoard and finishes this activity.
     */
    private void pressBack() {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(getResources().getString(R.string.warning));
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getResources().getString(R.string.Msggoback));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent oi = new Intent(activity, DashBoard.class);
                oi.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                oi.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(oi);
                overridePendingTransition(R.anim.slide_in, R.anim.fadeout);
                activity.finish();
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pd.isShowing()) {
            pd.dismiss();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        pd.dismiss();
        // dialog refers to whichever Dialog was assigned last, either the one from onCreate or the
        // no-network alert.
        dialog.dismiss();
    }
    /**
     * True as soon as any network reports CONNECTED; with no ConnectivityManager or no network
     * entries it returns false.
     */
    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
