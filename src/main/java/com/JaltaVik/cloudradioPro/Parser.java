/*
 * Resolves a radio station address to a playable stream URL, returning "-1" when none is found.
 * FileParser runs AsynFileParser and blocks until it finishes. The task reads up to about 3000
 * characters of the response, then treats it as an ASX playlist, a PLS or M3U playlist, or a
 * direct stream. Playlist candidates are tried in order with getResponseCode, and the first one
 * answering 200 wins.
 */
package com.JaltaVik.cloudradioPro;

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
	String Result;
	private BufferedReader reader = null;

	/**
	 * Blocks the calling thread on get() until the background task returns; on interruption or
	 * execution failure the Result field is returned as it stood.
	 */
	public String FileParser(String url) {
		try {
			Result = new AsynFileParser().execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return Result;

	}

	class AsynFileParser extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			url = url.trim();
			URLConnection urlConnection = null;
			Log.i("FROM PARSER==>", url);
			// Any failure while opening or reading the connection yields "-1" rather than an
			// exception.
			try {
				urlConnection = new URL(url).openConnection();
			} catch (MalformedURLException e) {
				return "-1";
			} catch (IOException e) {
				return "-1";
			}
			try {

				try {
					reader = new BufferedReader(new InputStreamReader(
							urlConnection.getInputStream()));
				} catch (Exception e) {
					return "-1";
				}

				StringBuilder sb = new StringBuilder();
				String line = "";
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
					Log.i("FROM PARSER", line + "\n");
					// A server that replies with an ICY 200 OK status line is itself a stream, so
					// the trimmed url is returned unchanged.
					if (line.toLowerCase().trim().equals("icy 200 ok")) {
						return url;
					}

					// Read only about the first 3000 characters
					if (sb.length() > 3000) {
						// A line is appended before this check, so the buffer can pass 3000
						// characters by up to one line.
						break;
					}
				}

				String Result = sb.toString().trim();
				// Takes the first four characters; a response shorter than four characters throws
				// here, and the outer catch returns "-1".
				String AsxFile = ((String) Result.subSequence(0, 4)).toLowerCase();
				String PLS = ".pls";
				String M3U = ".m3u";

				if (AsxFile.equals("<asx")) {
					// .ASX
					url = GetAsxLinks(Result);

				} else if (url.toLowerCase().contains(
						PLS.toLowerCase())
						|| url.toLowerCase().contains(
								M3U.toLowerCase())) {
					// .PLS or.M3u
					url = GetHttpLinks(Result);
				} else {
					// .MP3 Or .AAC
					try {
						int result = getResponseCode(url);
						if (result != 200) {
							url = "-1";
						}
					} catch (MalformedURLException e) {
						return "-1";
					} catch (IOException e) {
						return "-1";
					}
				}

				return url;
			} catch (Exception e) {
				return "-1";
			} finally {
				// reader is a field of the outer Parser and is closed here on every exit path,
				// including the early ICY return.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	// Returns the first reachable link of an ASX playlist, or "-1"
	private static String GetAsxLinks(String builder) {
		Pattern pattern = Pattern
				.compile("href[ ]?+=[ ]?+\"([\\S]+)\"", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(builder);

		int Responsecode;
		String url;
		while (matcher.find()) {
			url = matcher.group(1).replace("\"", "");
			try {
				// A failing request is logged and the loop moves on to the next candidate; "-1" is
				// returned only when none answers 200.
				Responsecode = getResponseCode(url);
				if (Responsecode == 200) {
					return url;
				} else {
					continue;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "-1";
	}

	// Returns the first reachable link of a PLS or M3U playlist, or "-1"
	private static String GetHttpLinks(String builder) {
		Pattern pattern = Pattern.compile("https?://\\S*[^\\s\"]");
		Matcher matcher = pattern.matcher(builder);
		int Responsecode;
		String url;
		while (matcher.find()) {
			url = matcher.group();
			try {
				Responsecode = getResponseCode(url);
				if (Responsecode == 200) {
					return url;
				} else {

					continue;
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
	 * Sends a GET with a fixed desktop browser User-Agent and returns the HTTP status; disconnect
	 * runs in finally, whether or not the request throws. A non-HTTP scheme makes the cast to
	 * HttpURLConnection throw.
	 */
	public static int getResponseCode(String urlString)
			throws MalformedURLException, IOException {
		URL u = new URL(urlString);
		HttpURLConnection huc = (HttpURLConnection) u.openConnection();
		huc.setRequestProperty(
				"User-Agent",
				"Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");
		huc.setRequestMethod("GET");
		try {
			huc.connect();
			return huc.getResponseCode();
		} finally {
			huc.disconnect();
		}
	}

}
