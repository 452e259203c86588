/*
 * Adds a radio station by hand. A form of text fields and two spinners is filled either by the
 * user or by "Try me". That button resolves the entered stream or playlist link on a worker
 * thread, reads the stream's ICY response headers into the form, and then searches for a logo. The
 * logo button either scrapes a Google Images result for the station name or downloads a logo URL
 * the user typed, and stores the decoded bitmap in Logo. Save validates the form, writes the
 * station to the local SQLite database and can also submit it to a server and by mail. Work on
 * worker threads reaches the views only through runOnUiThread or a Handler on the main looper. The
 * shared static Cancel flag is set by the progress dialog's cancel button and polled by the
 * background code.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.JaltaVik.cloudradioPro.util.TinyDB;

/**
 * Screen state lives in instance fields shared between the UI thread and the worker threads
 * started from the button handlers, so views, dialog and Logo are all reached from both sides.
 */
public class MyRadioActivity extends BaseActivity {
    Context context;
    ProgressDialog dialog,dialog_process;

    boolean TestConnection = false;
    JSONObject jObj = null;
    EditText
            editText_add_url,editText_add_name,editText_add_genre,editText_add_url_station,
            editText_add_description,editText_add_language,editText_add_logo_url,editText_add_your_email,
            editText_add_region,editText_add_city,editText_add_bit_rate;
    ImageView imageView_add_logo;
    Button button_add_try_me,button_add_get_it_logo,button_add_save,button_add_cancel;
    Spinner spinner_add_location,spinner_add_media_type;
    /**
     * Parallel lists built in onCreate: position i in MyCountry (shown in the location spinner)
     * and position i in MyCountryIso belong to the same entry, which is how InsertNewStation maps
     * the selected spinner position to an ISO code.
     */
    List<String>  MyCountry,MyCountryIso;
    static int Page = 1 ;
    /**
     * Static, so it is shared by every instance of this activity; the progress dialog's cancel
     * button sets it, DownloadStationInfo_Thread checks it after the link is parsed, and
     * CancelOperation and the logo thread reset it to false.
     */
    static boolean Cancel  = false;
    /**
     * Written by ParseUrl on each call and returned from it; "-1" means the link could not be
     * resolved.
     */
    String ParseResult;
    LinearLayout LinearLayoutMoreInfo;
    Switch Switch_MoreInfo;
    SQLiteDatabase sqLiteDatabase;
    StationSqlHelper stationSqlHelper;
    /**
     * Bitmap downloaded by GetCoverAlbum and passed into the Station built by InsertNewStation;
     * CleanData sets it back to null, so a station saved without a successful download carries a
     * null logo.
     */
    Bitmap Logo = null;

    //TapTarget
    private  void   TapTargetInfo(){
        // The guided tour runs only once per install: the TinyDB flag is checked here and written
        // before the sequence starts, so even a tour that throws while starting is marked as shown
        // and never retried; the exception itself is swallowed.
        TinyDB tinydb = new TinyDB(context);
       if(!tinydb.getBoolean("MyRadio_Target_Show")) {
                try {
             // Storing the flag first means a user who leaves the screen mid-tour does not see it
             // again, because the sequence listener below does nothing on finish or cancel.
             tinydb.putBoolean("MyRadio_Target_Show", true);
            new TapTargetSequence(this)
                    .targets(
                            TapTarget.forView(findViewById(R.id.button_add_try_me), getString(R.string.aut_info_search), getString(R.string.auto_info_search_detail))
                                    .cancelable(false),
                            TapTarget.forView(findViewById(R.id.button_add_get_it_logo), getString(R.string.auto_logo_search), getString(R.string.auto_logo_search_detail))
                                    .cancelable(false)
                    ).listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceFinish() {
                }

                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                }

                @Override
                public void onSequenceCanceled(TapTarget lastTarget) {
                }

            }).start();
        }catch (Exception e){}
       }
     }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_radio);
        context = this;

        // The same ProgressDialog object is reused for every search; StartUpDialog configures and
        // shows it, and the worker code dismisses it when it ends.
        dialog = new ProgressDialog(context,R.style.DialogBoxStyle);
        dialog_process = new ProgressDialog(context,R.style.DialogBoxStyle);


        editText_add_url = (EditText)findViewById(R.id.editText_add_url);
        editText_add_name = (EditText)findViewById(R.id.editText_add_name);
        spinner_add_location = (Spinner) findViewById(R.id.spinner_add_location);
        spinner_add_media_type = (Spinner)findViewById(R.id.spinner_add_media_type);
        imageView_add_logo = (ImageView)findViewById(R.id.imageView_add_logo);
        editText_add_genre = (EditText)findViewById(R.id.editText_add_genre);
        editText_add_url_station = (EditText)findViewById(R.id.editText_add_url_station);
        editText_add_region = (EditText)findViewById(R.id.editText_add_region);
        editText_add_language = (EditText)findViewById(R.id.editText_add_language);
        editText_add_description = (EditText)findViewById(R.id.editText_add_description);
        editText_add_city = (EditText)findViewById(R.id.editText_add_city);
        editText_add_bit_rate = (EditText)findViewById(R.id.editText_add_bit_rate);
        editText_add_logo_url = (EditText)findViewById(R.id.editText_add_logo_url);
        editText_add_your_email = (EditText)findViewById(R.id.editText_add_your_email);
        button_add_try_me = (Button)findViewById(R.id.button_add_try_me);
        button_add_get_it_logo = (Button)findViewById(R.id.button_add_get_it_logo);
        button_add_save = (Button)findViewById(R.id.button_add_save);
        button_add_cancel = (Button)findViewById(R.id.button_add_cancel);
        LinearLayoutMoreInfo = (LinearLayout)findViewById(R.id.LinearLayoutMoreInfo);
        Switch_MoreInfo = (Switch)findViewById(R.id.Switch_MoreInfo);


        // Cancel closes the screen without saving anything.
        button_add_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        TapTargetInfo();
        // Optional fields start hidden; the switch below shows or hides them without clearing
        // their contents, so hidden values are still saved.
        LinearLayoutMoreInfo.setVisibility(View.GONE);

        Switch_MoreInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if(isChecked){
                     LinearLayoutMoreInfo.setVisibility(View.VISIBLE);
                 }else{
                     LinearLayoutMoreInfo.setVisibility(View.GONE);
                 }
            }
        });



        button_add_get_it_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offers two sources for the logo: the positive button searches images by the
                // station name, the negative button downloads the URL typed in the logo field.
                new AlertDialog.Builder(context,R.style.DialogBoxStyle)
                        .setTitle("Auto Logo Grabber")
                        .setMessage(getResources().getString(R.string.my_radio_message6))
                        .setPositiveButton(getResources().getString(R.string.my_radio_message_ok), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                boolean TestUrl = true;
                                // The name search needs a non-blank name, but the toast shown
                                // reuses the empty-URL error text.
                                if (editText_add_name.getText().toString().trim().isEmpty()) {
                                    TestUrl = false;
                                }
                                if(!TestUrl){
                                    Toast.makeText(context,getResources().getString(R.string.my_radio_error1),Toast.LENGTH_SHORT).show();
                                }else{
                                    StartUpDialog();
                                    // GetPicLink does network I/O through Jsoup, which cannot run
                                    // on the UI thread, so the search runs on a new thread while
                                    // the progress dialog blocks the screen.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            GetLogo(editText_add_name.getText().toString().trim());
                                            // Resets the flag after the search, so a cancel
                                            // pressed during the logo search does not abort the
                                            // next "Try me".
                                            Cancel = false;
                                        }
                                    }).start();
                                }



                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.my_radio__use_my_link), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                boolean TestUrl = true;
                                if (editText_add_logo_url.getText().toString().trim().isEmpty()) {
                                    TestUrl = false;
                                }

                                if(!TestUrl){
                                    Toast.makeText(context,"Logo url is empty !",Toast.LENGTH_SHORT).show();
                                }else{


                                    // The URL is checked with Database.isValidURL before any
                                    // download; an invalid one only shows a toast.
                                    if(!Database.isValidURL(editText_add_logo_url.getText().toString().trim())){
                                        Toast.makeText(context,getResources().getString(R.string.my_radio_error8),Toast.LENGTH_SHORT).show();
                                    }else {
                                        // Called here on the UI thread, unlike the search path;
                                        // GetCoverAlbum posts its field update with runOnUiThread,
                                        // so it works from either thread.
                                        GetCoverAlbum(editText_add_logo_url.getText().toString().trim());
                                    }
                                }





                            }
                        })
                        .setNeutralButton(getResources().getString(R.string.my_radio_Cancel), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                              // The dialog argument shadows the activity's progress dialog field;
                              // only the alert itself is dismissed.
                              if(dialog != null)
                                  dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();






            }
        });
        // Index 0 of both lists is an empty entry, so spinner position 0 means no country and maps
        // to an empty ISO code.
        MyCountry = new ArrayList<String>();
        MyCountryIso = new ArrayList<String>();
        // Entries are "Country-ISO"; index 0 stays empty for "no location"
        String[] myResArray = getResources().getStringArray(R.array.country_arrays);
        MyCountry.add("");
        MyCountryIso.add("");
        for (String string : myResArray) {
            // Splits at the first dash: "France-FR" gives Country "France" and Key "FR", later
            // stored as "fr". An entry with no dash makes indexOf return -1, and substring(0, -1)
            // then throws while the activity is being created.
            String Key = string.substring(string.indexOf("-") + 1, string.length());
            String Country = string.substring(0, string.indexOf("-"));
            Log.i("Value", Key + " " + Country);

            MyCountry.add(Country.trim());
            MyCountryIso.add(Key.trim().toLowerCase());
        }
        // The adapter holds MyCountry itself, so the spinner positions line up with MyCountryIso.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, MyCountry);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_add_location.setAdapter(dataAdapter);


        button_add_try_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                boolean TestUrl = true;
                // Only the stream URL is needed for the lookup; the blank check comes before the
                // format check so each failure shows its own message.
                if (editText_add_url.getText().toString().trim().isEmpty()) {
                    TestUrl = false;
                }


                if(!TestUrl){
                    Toast.makeText(context,getResources().getString(R.string.my_radio_error1),Toast.LENGTH_SHORT).show();
                }else if(!Database.isValidURL(editText_add_url.getText().toString().trim())){
                    Toast.makeText(context,getResources().getString(R.string.my_radio_error2),Toast.LENGTH_SHORT).show();
                }else{
                    // The dialog is shown on the UI thread before the worker starts, so the
                    // worker's dismiss calls always have a showing dialog to close.
                    StartUpDialog();
                    new Thread(new Runnable() {
                        public void run() {
                            // CleanData queues its field reset with runOnUiThread before
                            // DownloadStationInfo_Thread queues the new values the same way, so
                            // the reset runs first and cannot erase the fetched data.
                            CleanData();
                            DownloadStationInfo_Thread();
                        }
                    }).start();
                }
            }
        });



        button_add_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and only the first failing one shows its toast: URL,
                // name, genre, bit rate, then URL format.
                boolean TestUrl = true;
                if (editText_add_url.getText().toString().trim().isEmpty()) {TestUrl = false;}

                boolean TestName = true;
                if (editText_add_name.getText().toString().trim().isEmpty()) {TestName = false;}

                boolean TestGenre = true;
                if (editText_add_genre.getText().toString().trim().isEmpty()) {TestGenre = false;}

                boolean Testbitrate = true;
                // Testbitrate is set from the bit-rate field.
                if (editText_add_bit_rate.getText().toString().trim().isEmpty()) {Testbitrate = false;}

                boolean Test_language = true;
                if (editText_add_language.getText().toString().trim().isEmpty()) {Test_language = false;}



                if(!TestUrl){
                    Toast.makeText(context,getResources().getString(R.string.my_radio_error1),Toast.LENGTH_SHORT).show();
                }else if(!TestName){
                    Toast.makeText(context,getResources().getString(R.string.my_radio_error3),Toast.LENGTH_SHORT).show();
                }else if(!TestGenre){
                    Toast.makeText(context,getResources().getString(R.string.my_radio_error4),Toast.LENGTH_SHORT).show();
                }else if(!Testbitrate){
                    Toast.makeText(context,getResources().getString(R.string.my_radio_error5),Toast.LENGTH_SHORT).show();
                }

                else if(!Database.isValidURL(editText_add_url.getText().toString().trim())){
                    Toast.makeText(context,getResources().getString(R.string.my_radio_error7),Toast.LENGTH_SHORT).show();
                }
                else{
                    // Both buttons save locally; the negative one also submits the station through
                    // EmailSEND.
                    new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                            .setTitle(getResources().getString(R.string.my_radio_save)+"!")
                            .setMessage(getResources().getString(R.string.my_radio_message1))
                            .setPositiveButton(getResources().getString(R.string.my_radio_save), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // finish() runs right after the synchronous insert, so the
                                    // result toast from InsertNewStation is shown while the screen
                                    // closes.
                                    InsertNewStation();
                                    finish();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.my_radio_message2), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    InsertNewStation();
                                    // The AsyncTask reads the form views on its worker thread
                                    // after finish() has been called on this activity.
                                    new EmailSEND().execute();
                                    finish();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            }
        });
    }



    private void InsertNewStation(){
        // Second-resolution timestamp used as the seed for the station code, a 15-character string
        // such as yyyyMMdd_HHmmss.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
        String GenCode =  MD5(timeStamp);
        // MD5 returns null only when the digest algorithm is unavailable; the raw timestamp is
        // then used as the code instead.
        String FinalCode = GenCode == null ? timeStamp : GenCode;
        Log.e("FinalCode",FinalCode);
        // Most Station fields are left null; the location name and the ISO code are both taken
        // from the same spinner position, which keeps them consistent because the two lists are
        // parallel.
        final Station myStation = new Station(0,FinalCode,
                editText_add_name.getText().toString().trim(),null,null,null,
                editText_add_url_station.getText().toString().trim(),null,editText_add_logo_url.getText().toString().trim(),
                spinner_add_location.getSelectedItem().toString().trim(),
                MyCountryIso.get(spinner_add_location.getSelectedItemPosition()),
                editText_add_description.getText().toString().trim(),null,null,null,
                editText_add_language.getText().toString().trim(),
                null,null,editText_add_genre.getText().toString().trim(),null,
                editText_add_region.getText().toString().trim(),null,null,null,0,
                editText_add_url.getText().toString().trim(),
                editText_add_bit_rate.getText().toString().trim(),
                spinner_add_media_type.getSelectedItem().toString().trim(),"0",Logo);

  Log.e("Station URL",""+editText_add_url_station.getText().toString().trim());
        // A new helper and writable database are opened on each save; Database.InsertMyRadio
        // reports success as a boolean that picks the toast.
        stationSqlHelper = new StationSqlHelper(context);
        sqLiteDatabase = stationSqlHelper.getWritableDatabase();
        boolean InsertionNewRadio =  Database.InsertMyRadio(context,sqLiteDatabase,myStation);
        if(InsertionNewRadio){
            Toast.makeText(context, getResources().getString(R.string.my_radio_insertion_success)
                    , Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, getResources().getString(R.string.my_radio_insertion_error)
                    , Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Returns a short code rather than a full hash: a 16-byte MD5 digest becomes 32 lowercase hex
     * characters, of which only a slice is kept.
     */
    private String MD5(String md5) {
        String s = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing in 0x100 forces three hex digits so leading zeros survive: byte 0x0A
                // becomes 0x10A, "10a", and substring(1,3) gives "0a"; byte 0xFF gives "1ff" and
                // then "ff".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            // Keeps the characters at indices 1 to 5 of the 32-character hex string, so the code
            // is always five characters long.
            s = sb.toString().substring(1,6);
        } catch (NoSuchAlgorithmException e) {}
        return s;
    }

    /**
     * Configures the shared progress dialog on each call; it is indeterminate, so the max and
     * progress values have no visible effect, and it cannot be dismissed by back or by touch.
     */
    private void StartUpDialog(){
        dialog.setTitle(getResources().getString(R.string.Message_Loading));
        dialog.setMessage(getResources().getString(R.string.GenreFragment_Wait));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(true);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setProgress(0);
        // Cancelling only sets the static flag and closes the dialog; running network calls are
        // not interrupted, and the worker notices the flag at its next check.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context,Database.Error23,Toast.LENGTH_LONG).show();
                Cancel = true;
                if(dialog != null)
                    dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Reads the "ou" field from one result's JSON metadata; invalid JSON or a missing key returns
     * null after printing the stack trace.
     */
    public static String GetImageFromJson(String Data){
        String Url = null;
        try {
            JSONObject jObj = new JSONObject(Data);
            Url = jObj.getString("ou");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Url;
    }




    /**
     * Scrapes an image-search result page for the given query and returns an image URL; it returns
     * "" when the page has no result elements and null when a result's metadata cannot be read,
     * and GetLogo treats both as no logo found.
     */
    private static String GetPicLink(String Song){

        String ImgUrl ="";
        try {
            // The query is URL-encoded, so "Jazz FM+radio+logo" turns its spaces into "+" and its
            // literal "+" into "%2B".
            String LyricsUrl = "http://www.google.com/search?safe=active&sout=0&tbs=isz:lt,islt:vga&tbm=isch&source=lnt&sa=X&ved=0ahUKEwidvKPGi5vLAhUMbhQKHQ-YC0MQpwUIFA&dpr=1&biw=1366&bih=643&q=" + URLEncoder.encode(Song, "UTF-8");
            // Each ".rg_meta" element's text is a JSON object describing one image result, read by
            // GetImageFromJson.
            Elements links = Jsoup.connect(LyricsUrl)
                    .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.116 Safari/537.36")
                    .referrer("https://www.google.fr/imghp")
                    .get()
                    .select(".rg_meta");
            // With no results, get(0) throws and the outer catch returns the initial "".
            Element link = links.get(0);
            ImgUrl = GetImageFromJson(link.text()) ;
            int i=1;
            // Skip encoded and SVG results
            while((ImgUrl.toString().contains("%") || ImgUrl.toString().contains(".svg")) && i<40)
            {
                // Looks at results 1 to 39 at most; if the page has fewer, get(i) throws and the
                // outer catch returns the last URL read. A null from GetImageFromJson makes the
                // next contains check throw in the same way.
                ImgUrl = GetImageFromJson(links.get(i).text()) ;
                i=i+1;
            }

            try {
                ImgUrl = ImgUrl.substring(0, ImgUrl.lastIndexOf(".jpg"));
                ImgUrl = ImgUrl + ".jpg";

                ImgUrl = ImgUrl.substring(0, ImgUrl.lastIndexOf(".jpeg"));
                ImgUrl = ImgUrl + ".jpeg";

                ImgUrl = ImgUrl.substring(0, ImgUrl.lastIndexOf(".png"));
                ImgUrl = ImgUrl + ".png";
            } catch (Exception ex) {}

            try {
                // Cuts the URL at its first "&"; when there is none, indexOf returns -1, substring
                // throws, and the URL is kept unchanged.
                ImgUrl = ImgUrl.substring(0, ImgUrl.indexOf("&"));
            } catch (Exception exx) {}

            System.out.println("url = " + ImgUrl);

            return ImgUrl;
        } catch (Exception e) {

            e.printStackTrace();
        }

        return ImgUrl;
    }



    /**
     * Runs on a worker thread, either the logo button's thread or DownloadStationInfo_Thread,
     * because GetPicLink blocks on the network; as a result every toast here is posted to the main
     * looper.
     */
    void GetLogo(final String Radio_name){
        // The name is joined with "+radio+logo" before encoding, so the search asks for the
        // station's logo rather than the station itself.
        String GetCoverImageUrl = GetPicLink(Radio_name+"+radio+logo");
        try {
            // A found URL is handed to GetCoverAlbum, which fills the logo URL field and starts
            // the bitmap download; the dialog is dismissed at once, without waiting for that
            // download.
            if( GetCoverImageUrl != null  && !GetCoverImageUrl.trim().isEmpty()){

               GetCoverAlbum(GetCoverImageUrl);
                    if(dialog != null)
                        dialog.dismiss();




            }else{

                if(dialog != null)
                    dialog.dismiss();
                                // Toast needs a looper thread; posting to a Handler on the main
                                // looper moves the call off this worker thread.
                                Handler h = new Handler(getBaseContext().getMainLooper());
                                h.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"Logo:"+getResources().getString(R.string.Database_Error15),Toast.LENGTH_SHORT).show();

                                    }
                                });


            }
        } catch (final Exception ex) {
            // Any exception, including one from GetCoverAlbum before its own try, ends here with
            // the same "Logo:" error toast as the empty-result branch.
            if(dialog != null)
                dialog.dismiss();
            Handler h = new Handler(getBaseContext().getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(),"Logo:"+getResources().getString(R.string.Database_Error15),Toast.LENGTH_SHORT).show();

                }
            });

            Log.e("DownloadCoverFromGoogleImage", "ERROR 2:" + ex.getMessage());
        }


    }



    /**
     * Queued on the UI thread because it is called from the "Try me" worker thread; it resets
     * every field that the lookup fills, plus Logo and the logo preview.
     */
    private void CleanData(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editText_add_name.setText("");
                // Clears the stored bitmap so a logo from an earlier station is not saved with the
                // new one.
                Logo= null;
                spinner_add_location.setSelection(0);
                spinner_add_media_type.setSelection(0);
                imageView_add_logo.setImageResource(R.drawable.logo);
                editText_add_genre.setText("");
                editText_add_url_station.setText("");
                editText_add_region.setText("");
                editText_add_description.setText("");
                editText_add_bit_rate.setText("");
                editText_add_logo_url.setText("");
            }
        });
    }

    /**
     * Puts the given URL in the logo field and downloads it as a bitmap through AQuery; callers on
     * the UI thread and on worker threads are both handled, since the field update is posted with
     * runOnUiThread.
     */
    private void GetCoverAlbum(final String URL) {
        final  String Url= URL;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    editText_add_logo_url.setText(Url);
                }catch (Exception e){}

            }
        });
        try
        {

            // Clears AQuery's file cache first, and passes an expire value of 0 below, so the
            // image is fetched again rather than read from an earlier download.
            AQUtility.cleanCacheAsync(getApplicationContext());
            AQuery aq = new AQuery(this);
            aq.ajax(URL, Bitmap.class, 0L, new AjaxCallback<Bitmap>() {

                @Override
                public void callback(String url, Bitmap bitmap, AjaxStatus status) {
                    super.callback(url, bitmap, status);
                    if (bitmap != null) {
                        // Storing the bitmap here is what makes the logo part of the saved
                        // station; the preview is updated in the same step.
                        Logo = bitmap;
                        if(dialog != null)
                            dialog.dismiss();

                        imageView_add_logo.setImageBitmap(bitmap);
                    }else{


                        if(dialog != null)
                            dialog.dismiss();
                        // A null bitmap covers both a failed request and data that does not decode
                        // as an image; both show the same "Logo:" error.
                        Handler h = new Handler(getBaseContext().getMainLooper());
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"Logo:"+getResources().getString(R.string.Database_Error15),Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                }
            });
        }
        catch (Exception e)
        {

        }


    }



    /**
     * Resolves the user's link to a playable stream URL. An ASX document yields its entry links; a
     * .pls or .m3u link yields the HTTP links from its body; any other link is returned as is if
     * Database.OnLineStatus accepts it. Every other case, and any exception, returns "-1".
     */
    String ParseUrl(final String url){
        // Defaults to the original link, which is also the value kept when a later step does not
        // replace it.
        ParseResult = url;
        String PLS =".pls";
        String M3U =".m3u";
        try {
            Log.i("Starting ","File PArser");
            OkHttpClient client2 = new OkHttpClient();
            // Limits connecting and each read to 15 seconds, so a dead host ends in the catch with
            // "-1" instead of hanging the worker.
            client2.setConnectTimeout(15, TimeUnit.SECONDS);
            client2.setReadTimeout(15, TimeUnit.SECONDS);
            Request request2 = new Request.Builder()
                    .url(url)
                    .build();
            Response response2 = client2.newCall(request2).execute();
            InputStream is = response2.body().byteStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            Log.w("reader", reader.toString());
            StringBuilder sb = new StringBuilder();
            String line = "";
            while((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
                Log.i("FROM PARSER LINE", line+"\n");
                if(line.toLowerCase().trim().equals("icy 200 ok"))
                {
                    ParseResult = url;
                }
                // A live stream never ends, so reading stops once just over 3000 characters are
                // buffered; that is enough for a playlist or ASX header.
                if(sb.length() > 3000){
                    break;
                }
            }
            // Closes the body so the stream connection is released before the link is opened again
            // for its headers.
            response2.body().close();
            String Result = sb.toString().trim();
            Log.i("RESULT",Result );
            // Looks only at the first four characters, lowercased; a body shorter than four
            // characters makes subSequence throw, and the catch turns that into "-1".
            String AsxFile = (String)Result.toLowerCase().subSequence(0, 4);
            if (AsxFile.equals("<asx"))
            {
                ParseResult = Database.GetAsxLinks(Result);
            }
            else if (url.toLowerCase().contains(PLS.toLowerCase()) || url.toLowerCase().contains(M3U.toLowerCase())) {
                // Playlists are recognised by the link text alone: a URL containing ".pls" or
                // ".m3u" anywhere, such as in a query string, is parsed as a playlist.
                ParseResult = Database.GetHttpLinks(Result);
            }
            else
            {
                // A plain link is kept only if Database.OnLineStatus accepts it; otherwise "-1" is
                // returned and the caller shows the parse error.
                if(Database.OnLineStatus(url)){
                    ParseResult = url;
                }else{
                    ParseResult = "-1";
                }

            }

        } catch (Exception e) {
            // Closes the progress dialog from this worker thread, because the caller's "-1" branch
            // ends in CancelOperation without another lookup.
            if(dialog != null)
                dialog.dismiss();
            Log.e("Exception","Cancled");
            ParseResult = "-1";

        }

        Log.i("ParseResult:", ParseResult);
        return ParseResult;
    }

    /**
     * Shared exit for failed or cancelled lookups: closes the dialog, shows the message on the UI
     * thread and clears the Cancel flag so the next "Try me" starts fresh.
     */
    private void CancelOperation(final String Message){
        if(dialog != null)
            dialog.dismiss();
        runOnUiThread(new Runnable() {
            public void run() {

                try {


                    // Database.ServerSwitcher runs before the toast inside one try, so if it
                    // throws the message is not shown.
                    Database.ServerSwitcher(context);
                    Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        });
        // Reset on the calling thread right away, before the posted toast runs.
        Cancel = false;
    }


    /**
     * Runs on the "Try me" worker thread; synchronized on the activity, so a second tap waits
     * until the first lookup ends instead of filling the form at the same time.
     */
    private synchronized void DownloadStationInfo_Thread(){
        Log.i("DownloadStations_Thread ","WAIT.......");
        boolean ErrorParsing =false;
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) (getSystemService(Context.CONNECTIVITY_SERVICE));
            // Checks connectivity before any request; without a network the lookup stops with a
            // toast and the dialog is closed.
            if(!Database.isNetworkAvailable(connectivityManager)){
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Toast.makeText(context, Database.Error01, Toast.LENGTH_LONG).show();
                        }catch (Exception e){}
                    }});
                if(dialog != null)
                    dialog.dismiss();
                return;
            }

            final String GetLink = editText_add_url.getText().toString().trim();


            // Blocks while the link is fetched and parsed; the result is either a stream URL or
            // "-1".
            final  String GetParseLink = ParseUrl(GetLink);
            final String Radio_name;
            final String Radio_Type;
            final String Radio_br;
            final String Radio_genre;
            final String Radio_url;
            final String Radio_description;

            // A parse failure is checked before the cancel flag, so a cancelled lookup that also
            // failed reports Error12 rather than Error08.
            if(GetParseLink.equals("-1")){
                ErrorParsing = true;
                CancelOperation(Database.Error12);
                return;
            }else if(Cancel == true){
                CancelOperation(Database.Error08);
                return;
            }else {
                // Opens the resolved stream a second time just to read its response headers; the
                // ICY fields hold the station's self-reported metadata.
                URL obj = new URL(GetParseLink);
                URLConnection conn = obj.openConnection();
                Map<String, List<String>> map = conn.getHeaderFields();
                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                    Log.e("Key : " ,entry.getKey()
                            + " ,Value : " + entry.getValue());
                }
                // Stream details come from the ICY response headers
                Radio_Type = conn.getHeaderField("Content-Type") != null ?
                        conn.getHeaderField("Content-Type") :
                        conn.getHeaderField("content-type") == null ? "" :  conn.getHeaderField("content-type");
                // Any missing header becomes "", so the UI code below can set text and call trim
                // without null checks.
                Radio_br = conn.getHeaderField("icy-br") == null ? "" : conn.getHeaderField("icy-br");
                Radio_description = conn.getHeaderField("icy-description") == null ? "" : conn.getHeaderField("icy-description");
                Radio_genre = conn.getHeaderField("icy-genre") == null ? "" : conn.getHeaderField("icy-genre");
                Radio_name = conn.getHeaderField("icy-name") == null ? "" : conn.getHeaderField("icy-name");
                Radio_url = conn.getHeaderField("icy-url") == null ? "" : conn.getHeaderField("icy-url");

                String Radio_Country=null != conn.getHeaderField("Country")  ? conn.getHeaderField("Country") : "";
                // Disconnects after the headers are read, so the body of the live stream is never
                // downloaded here.
                if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();
                Log.e("Radio_Type",""+Radio_Type);
                // The field writes are queued on the UI thread after the reset from CleanData, so
                // they replace the cleared values.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            editText_add_name.setText(Radio_name);
                            editText_add_genre.setText(Radio_genre);
                            editText_add_url_station.setText(Radio_url);
                            // The description header is rendered through Html.fromHtml, so any
                            // markup or entities it contains are interpreted rather than shown
                            // literally.
                            editText_add_description.setText(Html.fromHtml(Radio_description));



                            // Picks the media type spinner position from the Content-Type:
                            // audio/mpeg gives 0, audio/aacp gives 1, and the HLS playlist type
                            // gives 3.
                            if(Radio_Type.trim().equals("audio/mpeg")){
                                spinner_add_media_type.setSelection(0);
                            }else if(Radio_Type.trim().equals("audio/aacp")){
                                spinner_add_media_type.setSelection(1);
                            }else if(Radio_Type.trim().equals("application/vnd.apple.mpegurl")){
                                spinner_add_media_type.setSelection(3);
                            }else{
                                // For other content types the resolved link's extension is checked
                                // first, ".opus" giving 4 and ".flac" giving 5, then audio/ogg
                                // gives 2; any other type leaves the spinner at the position
                                // CleanData set.
                                if(GetParseLink.toLowerCase().contains(".opus")){
                                    spinner_add_media_type.setSelection(4);
                                }else if(GetParseLink.toLowerCase().contains(".flac")){
                                    spinner_add_media_type.setSelection(5);
                                }else if(Radio_Type.trim().equals("audio/ogg")){
                                    spinner_add_media_type.setSelection(2);
                                }
                            }


                            editText_add_bit_rate.setText(Radio_br);

                        }catch (Exception e){}
                    }});

                // When a name is known, GetLogo runs on this same background thread and dismisses
                // the progress dialog itself on every path.
                if(!Radio_name.isEmpty()) GetLogo(Radio_name);

            }

            // Reached only after the header branch, the only path here that assigns these final
            // values.
            Log.i("Radio_name ",Radio_name +" Radio_Type "+Radio_Type);

            // Dismissing again is harmless when GetLogo has already closed the dialog.
            if(dialog != null)
                dialog.dismiss();

        } catch (final ClientProtocolException e) {
            // Unlike the other handlers this one does not return, so execution continues to the
            // cancel and network checks below.
            CancelOperation(Database.Error14);
            Log.i("ClientProtocolException","Exception");
        } catch (final IOException e) {
            Log.i("IOException","Exception");
            CancelOperation(Database.Error14);
            return;
        } catch (Exception ex) {
            Log.i("GetStations", "Exception:" + ex.getMessage());
            // The flag is set and then cleared again by CancelOperation in the next call, so it
            // does not carry over to a later lookup.
            Cancel = true;
            CancelOperation(Database.Error17);
            return;
        }

        // Checked again because the user can press cancel during the header request or the logo
        // search.
        if(Cancel){
            CancelOperation(Database.Error08);
        }else{

            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Connectivity is tested again; if the network dropped during the lookup the
                // screen is closed with finish().
                boolean status =  Database.isNetworkAvailable(connectivityManager);
                if (!status) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                            }catch (Exception e){}
                        }
                    });
                    finish();
                }else{
                    if(ErrorParsing){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    Toast.makeText(context, Database.Error14, Toast.LENGTH_SHORT).show();
                                }catch (Exception e){}
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                            }
                        });

                    }
                }
                // Last dismiss for the paths that reach this point without an earlier exit.
                if(dialog != null)
                    dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                Log.i("onPostExecute stationss errorrrr", "ERRRRRRROR");
            }


        }
    }

    /**
     * Submits the saved station: it posts the form as JSON to the server through
     * Database.SendJsonObject, then mails an HTML summary through SendMailTLS, with a toast before
     * and after.
     */
    private class EmailSEND extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try{



                // Each line pairs a label with the field value in bold; the values go into the
                // body as typed, without HTML escaping.
                String Get_stream_url = "URL:<b>"+ editText_add_url.getText().toString().trim()+"</b><br/>";
                String Get_stream_name = "Name:<b>"+ editText_add_name.getText().toString().trim()+"</b><br/>";
                String Get_stream_location = "Location:<b>"+  spinner_add_location.getSelectedItem().toString()+"</b><br/>";
                String Get_stream_region = "Region:<b>"+  editText_add_region.getText().toString()+"</b><br/>";
                String Get_stream_city = "City:<b>"+  editText_add_city.getText().toString()+"</b><br/>";
                String Get_stream_media_type = "Media Type:<b>"+  spinner_add_media_type.getSelectedItem().toString()+"</b><br/>";
                String Get_stream_genre = "Genre:<b>"+  editText_add_genre.getText().toString().trim()+"</b><br/>";
                String Get_stream_language = "Language:<b>"+  editText_add_language.getText().toString().trim()+"</b><br/>";
                String Get_stream_description = "Description:<b>"+  editText_add_description.getText().toString().trim()+"</b><br/>";
                String Get_stream_bit_rate = "bit rate:<b>"+  editText_add_bit_rate.getText().toString().trim()+"</b><br/>";
                String Get_stream_logo_url = "Logo URl :<b>"+  editText_add_logo_url.getText().toString().trim()+"</b><br/>";
                String Get_Email_user = "Email User :<b>"+  editText_add_your_email.getText().toString().trim()+"</b><br/>";


                // The "sending" toast is posted before any network call, so it shows even when the
                // submission later fails.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_radio_message3), Toast.LENGTH_LONG).show();
                    }
                });

                String EmailBody = "<h2><center>Add new station</center></h2><br/>"+Get_stream_url+Get_stream_name+Get_stream_location+
                        Get_stream_region+Get_stream_city+Get_stream_media_type+Get_stream_genre+Get_stream_language+Get_stream_description+
                        Get_stream_bit_rate+Get_stream_logo_url+Get_Email_user;

                // Holds the same form values as the mail body, in the same order, for the JSON
                // upload.
                CustomRadio customRadio = new CustomRadio(editText_add_url.getText().toString().trim(),
                        editText_add_name.getText().toString().trim(),
                        spinner_add_location.getSelectedItem().toString(),
                        editText_add_region.getText().toString(),
                        editText_add_city.getText().toString(),
                        spinner_add_media_type.getSelectedItem().toString(),
                        editText_add_genre.getText().toString().trim(),
                        editText_add_language.getText().toString().trim(),
                        editText_add_description.getText().toString().trim(),
                        editText_add_bit_rate.getText().toString().trim(),
                        editText_add_logo_url.getText().toString().trim(),
                        editText_add_your_email.getText().toString().trim());

                Gson gson = new Gson();
                // Gson turns the object into a JSON string, which is parsed again into a
                // JSONObject because SendJsonObject takes that type; it is sent under the
                // "radiodata" key.
                String json = gson.toJson(customRadio);
                JSONObject jsonObj = new JSONObject(json);
                Database.SendJsonObject(Database.GetCustomRadio, "radiodata", jsonObj );

                //Email
                SendMailTLS sendMailTLS = new SendMailTLS();
                // Runs only if the JSON upload did not throw; any exception from either step skips
                // the success toast and shows the failure toast.
                sendMailTLS.AddNewStation(EmailBody);

                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_radio_message4), Toast.LENGTH_LONG).show();
                    }
                });

            }catch (Exception ex){
                // A failed submission does not affect the station already stored by
                // InsertNewStation.
                ex.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.my_radio_message5), Toast.LENGTH_LONG).show();
                    }
                });
            }
            // The result type is Void, so there is nothing to deliver to onPostExecute; all
            // feedback is given through the posted toasts.
            return null;

        }

    }
}
