/*
 * Resolves a radio link to a playable stream URL, giving "-1" on any failure. FileParser runs
 * AsynFileParser and waits for its result. The task reads the start of the response and accepts
 * the link itself on an ICY reply or a plain HTTP 200. For an ASX or .pls/.m3u body, it pulls
 * candidate URLs out of the text and returns the first one that answers 200 through
 * getResponseCode.
 */
package com.JaltaVik.cloudradioPro.data;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parser {

    /**
     * Shared with the inner task, which assigns it and closes it.
     */
    private BufferedReader reader = null;
    String Result;


    /**
     * Blocks the calling thread on get() until the task ends. If the wait is interrupted or the
     * task throws, Result keeps its previous value, which is null on a new Parser.
     */
    public String FileParser(String Url) {


        try {
            Result = new AsynFileParser().execute(Url).get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }


        return Result;

    }


    class AsynFileParser extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... _Url) {


            // Trims the URL in place, so the trimmed form is what gets tested and returned below.
            _Url[0] = _Url[0].trim();
            Log.i("FROM PARSER==>", _Url[0]);
            URLConnection c = null;
            try {

                c = new URL(_Url[0]).openConnection();

            } catch (IOException e) {
                return "-1";
            }


            try {
                reader = new BufferedReader(new InputStreamReader(c.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;


                // read at most about 3000 characters; an ICY status line means a direct stream
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                    Log.i("FROM PARSER", line + "\n");

                    // readLine drops the line terminator, and lowercasing plus trim let "ICY 200
                    // OK " match too.
                    if (line.toLowerCase().trim().equals("icy 200 ok"))
                        return _Url[0];

                    if (sb.length() > 3000)
                        break;
                }

                String s = sb.toString().trim();

                // A body shorter than four characters throws here, and the catch below returns
                // "-1".
                String tt = ((String) s.subSequence(0, 4)).toLowerCase();
                if (tt.equals("<asx")) {

                    return GetAsxLinks(s);

                } else if (_Url[0].toLowerCase().contains(".pls".toLowerCase()) || _Url[0].toLowerCase().contains(".m3u".toLowerCase())) {
                    return GetHttpLinks(s);

                } else{

                    // Any other body: the link is accepted only if a separate, fresh GET returns
                    // 200.
                    if(Parser.getResponseCode(_Url[0]) == 200)
                        return _Url[0];
                    else
                        return "-1";
                }


            } catch (Exception e) {
                return "-1";
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (c instanceof HttpURLConnection)
                    ((HttpURLConnection) c).disconnect();
            }


        }


    }


    private static String GetAsxLinks(String QueryText) {
        Pattern HREF_PATTERN = Pattern.compile("href[ ]?+=[ ]?+\"([\\S]+)\"", Pattern.CASE_INSENSITIVE);
        Matcher m = HREF_PATTERN.matcher(QueryText);

        while (m.find()) {
            String res = m.group(1);
            res = res.replace("\"", "");
            try {
                if (getResponseCode(res) == 200) {

                    return res;


                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
        return "-1";
    }

    /**
     * Tries each http or https match in text order and returns the first one that answers 200. An
     * I/O error on one candidate is logged, and the next candidate is tried.
     */
    private static String GetHttpLinks(String QueryText) {

        String regex = "https?://\\S+[^\"]";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(QueryText);

        while (m.find()) {
            String res = m.group().toString();
            try {
                if (getResponseCode(res) == 200) {

                    return res;


                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return "-1";
    }

    /**
     * Sends a GET with a fixed desktop-browser User-Agent and returns the status code. disconnect
     * runs in finally even if connect throws. A non-HTTP URL fails the cast with
     * ClassCastException.
     */
    public static int getResponseCode(String urlString) throws IOException {
        URL u = new URL(urlString);
        HttpURLConnection huc = (HttpURLConnection) u.openConnection();
        huc.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
        huc.setRequestMethod("GET");
        try {
            huc.connect();
            return huc.getResponseCode();
        } finally {
            huc.disconnect();
        }
    }


}
