/*
 * Copies song bookmarks between the local SQLite table "bookmark" and a server account, in both
 * directions. Upload loads every local row into AllSongs_synchro, turns it into JSON with
 * GetBookMarked and has SendBookMarkedToCloud post it with a "clear" flag chosen in a confirmation
 * dialog. Download runs DownloadBookmarks to fill the same list from the server. ForceLoadLogo
 * then runs on a separate thread, fetches each artwork through DownloadStationLogo and inserts
 * each row with InsertDataIntoLocalDatabaseSongs. Both directions share the one ProgressDialog,
 * the Cancel flag and the list, and each click arms a Handler watchdog that cancels a task still
 * running after 30 or 60 seconds.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.Bookmark;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Security;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchroDialogBookmark extends DialogFragment
{
	/**
	 * Kept in fields so that the watchdog runnables and the progress dialog's cancel button can
	 * reach the task that is running.
	 */
	DownloadBookmarks downloadBookmarks;
	SendBookMarkedToCloud sendBookMarkedToCloud;

	Button button_upload_bookmark,button_download_bookmark;
	/**
	 * Shared list. LoadSongBookmark fills it before an upload and DownloadBookmarks fills it
	 * before ForceLoadLogo. GetBookMarked and ForceLoadLogo read it.
	 */
	List<Bookmark> AllSongs_synchro;

	StationSqlHelper stationSqlHelper;
	SQLiteDatabase sqLiteDatabase;

	/**
	 * jObj_synchro holds the latest server response, and both tasks overwrite it.
	 * jsonObject_synchro is the upload request body, created once in onCreateView and then filled
	 * key by key on each upload.
	 */
	JSONObject jObj_synchro=null,jsonObject_synchro;
	/**
	 * Static, so it is shared by all instances and holds the application context captured last.
	 */
	static Context context;

	/**
	 * One ProgressDialog serves both tasks. Each onPreExecute resets its title, style, progress
	 * and cancel button before showing it.
	 */
	ProgressDialog dialog=null;
	/**
	 * Set by the progress dialog's cancel button. The download parsing loop and ForceLoadLogo
	 * check it once per item and stop at the next item.
	 */
	boolean Cancel=false;

	/**
	 * Created with the looper of the thread that constructs the fragment. Background code posts
	 * every ProgressDialog change through it rather than touching the dialog directly.
	 */
	private final Handler ProgressHandler = new Handler();

	String Title,MessageDialog,Title1,MessageDialog1,cancelDialog,Message_Loading,Message_processing,Message_bookmark;
	String ArtistInfo_OK;

	static int Page=1;
	/**
	 * These strings are read once in onCreateView. The tasks finish after dismiss() has been
	 * called, so they build their messages from these copies.
	 */
	String SynchroDialog_Upload_Message_Error1="",SynchroDialog_Upload_Message_Error2="",SynchroDialog_Upload_Message_Success1="",SynchroDialog_Upload_Message_Success2="",Bookmark_fragment_Please_refresh="";

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		SynchroDialog_Upload_Message_Error1=getResources().getString(R.string.SynchroDialog_Upload_Message_Error1);
		SynchroDialog_Upload_Message_Error2=getResources().getString(R.string.SynchroDialog_Upload_Message_Error2);
		SynchroDialog_Upload_Message_Success1=getResources().getString(R.string.SynchroDialog_Upload_Message_Success1);
		SynchroDialog_Upload_Message_Success2=getResources().getString(R.string.SynchroDialogBookmark_Upload_Message_Success2);
		Bookmark_fragment_Please_refresh=getResources().getString(R.string.Bookmark_fragment_Please_refresh);

		ArtistInfo_OK=getResources().getString(R.string.ArtistInfo_OK);

		Message_processing=getResources().getString(R.string.Message_processing);
		Message_Loading=getResources().getString(R.string.Message_Loading);
		Message_bookmark=getResources().getString(R.string.Message_bookmark);
		View v = inflater.inflate(R.layout.activity_synchro_dialog_bookmark, null);


		// Toasts, database helpers and the tasks all use this application context, so they keep
		// working after this dialog is dismissed.
		context=getActivity().getApplicationContext();
		AllSongs_synchro=new ArrayList<Bookmark>();

		jsonObject_synchro = new JSONObject();

		Title=getResources().getString(R.string.SynchroDialog_synchro_Download_fav);
		MessageDialog=getResources().getString(R.string.SynchroDialog_synchro_Please_wait);

		Title1=getResources().getString(R.string.dialog_synchro_fragment_uploading);
		MessageDialog1=getResources().getString(R.string.SynchroDialog_synchro_Please_wait);

		cancelDialog=getResources().getString(R.string.SynchroDialog_synchro_Cancel);

		// Built before either button can be pressed, so the dialog already exists when a task's
		// onPreExecute configures it.
		dialog = new ProgressDialog(getActivity(),R.style.DialogBoxStyle);

		button_upload_bookmark=(Button)v.findViewById(R.id.button_upload_bookmark);
		button_download_bookmark=(Button)v.findViewById(R.id.button_download_bookmark);

		getDialog().setTitle(getResources().getString(R.string.SynchroDialog_bookmark));

		button_upload_bookmark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) 
			{
				
				
				// This sync dialog closes before the keep-or-replace question opens. Everything
				// after this point works through the static context and fields.
				dismiss();
				
				//Show dialog
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						//LOAD DATA 
						LoadSongBookmark(context);
						try 
						{
							// Both answers send the same user id and songs, and only "clear"
							// differs. Positive sends 0 and negative sends 1.
							switch (which){
							case DialogInterface.BUTTON_POSITIVE://update new data

								// A saved user id of -1 means no account. The method shows a toast
								// and returns before any task starts.
								if(Database.GetSavedUserId(context)==-1)
								{
									Toast.makeText(context,context.getString(R.string.Synchro_dialog_failed),Toast.LENGTH_SHORT).show();
									return;
								}

								jsonObject_synchro.put("user_id",Database.GetSavedUserId(context));
								jsonObject_synchro.put("Songs",GetBookMarked());
								jsonObject_synchro.put("clear",0);
								
								break;

							case DialogInterface.BUTTON_NEGATIVE://Create new

								if(Database.GetSavedUserId(context)==-1)
								{
									Toast.makeText(context,context.getString(R.string.Synchro_dialog_failed),Toast.LENGTH_SHORT).show();
									return;
								}

								jsonObject_synchro.put("user_id",Database.GetSavedUserId(context));
								jsonObject_synchro.put("Songs",GetBookMarked());
								jsonObject_synchro.put("clear",1);
								
								Log.e("jsonObject_synchro",""+jsonObject_synchro);

								break;

							default:
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						Log.i("JSON",""+jsonObject_synchro);
						
						// A new task is created on every upload because an AsyncTask instance can
						// execute only once.
						sendBookMarkedToCloud =new SendBookMarkedToCloud();
						sendBookMarkedToCloud.execute();
						// Watchdog. After 30000 ms, a task that is still RUNNING is cancelled with
						// interruption and the progress dialog is dismissed. A task that has
						// already finished is left alone.
						new Handler().postDelayed(new Runnable ()
						{
							public synchronized void run() 
							{
								if (sendBookMarkedToCloud.getStatus() == AsyncTask.Status.RUNNING) 
								{
									Toast.makeText(context, Database.Error04, 1).show();
									sendBookMarkedToCloud.cancel(true);
									if(dialog!=null)
									{
										dialog.dismiss();
									}
								}
							}
						}, 30000);
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getResources().getString(R.string.dialog_synchro_bookmark_keep_or_not)).setPositiveButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_yes), dialogClickListener)
				.setNegativeButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_no), dialogClickListener).show();
			}
		});
		
		button_download_bookmark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();

				//Show dialog
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

						switch (which){
						// Positive keeps the existing local rows, and the downloaded bookmarks are
						// inserted alongside them.
						case DialogInterface.BUTTON_POSITIVE:
							//Yes button clicked
							
							if(Database.GetSavedUserId(context)==-1)
							{
								Toast.makeText(context,context.getString(R.string.SynchroDialog_synchro_failed_login),Toast.LENGTH_SHORT).show();
							} else 
							{
								downloadBookmarks = new DownloadBookmarks();
								downloadBookmarks.execute();
								
								// The download gets a 60000 ms limit, twice the upload's, because
								// it also fetches artwork afterwards.
								new Handler().postDelayed(new Runnable ()
								{
									public synchronized void run() 
									{
										if (downloadBookmarks.getStatus() == AsyncTask.Status.RUNNING) 
										{
											Toast.makeText(context, Database.Error04, 1).show();
											downloadBookmarks.cancel(true);
											if(dialog!=null)
											{
												dialog.dismiss();
											}
										}
									}
								}, 60000);
							}
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							//No button clicked

							if(Database.GetSavedUserId(context)==-1)
							{
								Toast.makeText(context,context.getString(R.string.SynchroDialog_synchro_failed_login),Toast.LENGTH_SHORT).show();
							}else 
							{
								// Negative empties the local bookmark table first, so the
								// downloaded rows replace it.
								dialogInterface.dismiss();
								Database.ClearDatabaseTable_Bookmark(context);
								downloadBookmarks= new DownloadBookmarks();
								downloadBookmarks.execute();
								new Handler().postDelayed(new Runnable ()
								{
									public synchronized void run() 
									{
										if (downloadBookmarks.getStatus() == AsyncTask.Status.RUNNING) 
										{
											Toast.makeText(context, Database.Error04, 1).show();
											downloadBookmarks.cancel(true);
											if(dialog!=null)
											{
												dialog.dismiss();
											}
										}
									}
								}, 60000);
							}
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// Yes leads to a merge and No leads to a replace, as handled in the switch above.
				builder.setMessage(getResources().getString(R.string.SynchroDialog_synchro_Message1)).setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
			}
		});

		return v;
	}

	/**
	 * Clears the list, then reads every bookmark row, newest first by "date". Each row becomes a
	 * Bookmark whose artwork blob is decoded to a Bitmap. A failed decode leaves the image null
	 * but still adds the row. The cursor and database are closed before returning.
	 */
	private void LoadSongBookmark(Context context)
	{
		Log.i("LoadIDFavouriteStation", "CALLED");

		AllSongs_synchro.clear();


		stationSqlHelper=new StationSqlHelper(context);
		sqLiteDatabase=stationSqlHelper.getWritableDatabase();
		// Null columns selects every column, so the positional reads below depend on the table's
		// column order. Index 0 is skipped.
		Cursor cursor = sqLiteDatabase.query("bookmark", null, null, null, null, null, "date DESC");

		//populate the result into array
		while (cursor.moveToNext()) 
		{

			String Song_name=cursor.getString(1);
			String Server_name=cursor.getString(2);
			String Station_code=cursor.getString(3);
			String artwork_link=cursor.getString(4);
			byte[] artwork= cursor.getBlob(5);
			Bitmap img=null;

			// A NULL artwork column gives a Bookmark with a null image.
			if(artwork!= null)
			{
				try
				{
					img = BitmapFactory.decodeByteArray(artwork, 0, artwork.length);
				}catch(OutOfMemoryError e)
				{

					e.printStackTrace();
				}catch(Exception e)
				{
					
				}
			}

			String Date=cursor.getString(6);
			Bookmark song= new Bookmark(Song_name, Server_name,Station_code,artwork_link,img,Date);

			Log.i("LoadSongHistory", ""+Song_name);


			//add the row into ArrayList
			AllSongs_synchro.add(song);
		}

		cursor.close();
		sqLiteDatabase.close();

		Log.e("LoadSongBookmark",""+ AllSongs_synchro.size() );

	}

	/**
	 * Fetches the user's bookmark list and fills AllSongs_synchro with artwork-less Bookmarks. The
	 * flags record why doInBackground stopped early, so that onPostExecute can report it on the
	 * main thread.
	 */
	private class DownloadBookmarks extends AsyncTask<Void, Integer, Void>
	{
		boolean ErrorParsing=false,TestConnection=true;
		String Message="";
		@Override
		protected void onPreExecute()
		{

			dialog.setTitle(Title);
			dialog.setMessage(MessageDialog);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The bar stays indeterminate until the number of bookmarks is known.
			dialog.setIndeterminate(true);
			dialog.setMax(100);
			dialog.setProgress(0);
			dialog.setCancelable(false);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog1, int which) {
					Cancel=true;
					if(dialog1!=null)
					{
						dialog1.dismiss();
					}
					// A cancelled AsyncTask does not get onPostExecute, so ForceLoadLogo never
					// starts after this button.
					downloadBookmarks.cancel(true);
				}
			});
			
			dialog.show();
			Log.i("preexecute Stations","WAIT.......");
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			dialog.setProgress(values[0]);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// Each early return leaves one flag set: TestConnection false, Message non-empty,
				// or ErrorParsing true.
				TestConnection=Database.IsServerAlive(Database.StationsFavouriteUrl,Database.PORT);
				if(!TestConnection)
				{
					return null;
				}
				
				Message=Database.CheckMaintenance(Database.StationsSearch2);

				// A non-empty string from CheckMaintenance is server text, later shown as a toast.
				if(Message.length()>0)
				{
					return null;
				}
				

				// The numeric user id is turned into a string and passed through Security.encrypt
				// before it is sent.
				jObj_synchro=Database.getJson(Database.BookmarksUrl,"user_id",Security.encrypt (Long.toString (Database.GetSavedUserId(context)), "ENCRYPTION_KEY16"),Page);

				if (jObj_synchro==null)
				{
					ErrorParsing=true;
					Log.i("Error", "Error JSON");

					return null;
				}

				JSONArray jArray_STATIONS=jObj_synchro.getJSONArray("bookmarks");

				final int TotalStation=jArray_STATIONS.length();

				// doInBackground runs on a worker thread, so dialog changes are posted to
				// ProgressHandler.
				ProgressHandler.post(new Runnable() {
					public void run() {
						dialog.setIndeterminate(false);
						dialog.setMessage(Message_Loading+TotalStation+" "+Message_bookmark);
					}
				});

				for (int i=0;i<TotalStation;i++)
				{
					if(Cancel)break;
					
					// One is added so the bar moves on the first item. With 4 items, i=0 gives 1
					// and i=3 gives 75+1=76. With 200 items, i=199 gives 99 (from 99.5) plus 1,
					// which is 100.
					double progress =((double)(i)/(double)TotalStation)*100;

					publishProgress((int)progress+1);

					JSONObject jsonObject = jArray_STATIONS.getJSONObject(i);

					String Song_name=jsonObject.getString("song");
					String Station_name=jsonObject.getString("station_code");
					String Server_name=jsonObject.getString("radioname");
					String artwork_link=jsonObject.getString("artwork_link");

					// Every downloaded bookmark is stamped with the device's current time. Its
					// image stays null until ForceLoadLogo fetches it.
					Date d=new Date();

					final Timestamp now = new Timestamp(d.getTime());

					Bookmark bookmark=new Bookmark(Song_name, Server_name, Station_name, artwork_link, null, ""+now);

					AllSongs_synchro.add(bookmark);
				}
			} catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			try
			{
			super.onPostExecute(result);
			
			Log.i("onPostExecute station","Done:"+AllSongs_synchro.size());

			Log.i("Downloading LOGO","STARTING...."+TestConnection);
			
			// These checks are independent ifs, so more than one toast can appear. Only
			// ErrorParsing decides the final branch.
			if(!Database.isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)))
			{
				Toast.makeText(context, Database.Error01, 0).show();
			}
			
			if(!TestConnection)
			{
				if(dialog!=null)
				{
					dialog.dismiss();
				}
				Toast.makeText(context, Database.Error02, 0).show();
			}
			
			if(Message.length()>0)
			{
				if(dialog!=null)
				{
					dialog.dismiss();
				}

				Toast.makeText(context, Message, 1).show();
			}


			if (ErrorParsing==true)
			{
				Toast.makeText(context, Database.Error03, 0).show();
				// A response that cannot be parsed closes the host activity.
				getActivity().finish();
				
			} else
			{
				// ForceLoadLogo waits on each image task with get(), which would block the main
				// thread, so it runs on a plain Thread.
				Thread thread = new Thread() {
					@Override
					public void run() {
						ForceLoadLogo();
					}
				};

				thread.start();
			}
			}catch(Exception e)
			{
				
			}

		}
	}

	/**
	 * Builds one JSON object per Bookmark with keys song_name, server_name, station_code,
	 * artwork_link and added_at. An empty list gives an empty array. The image itself is not sent.
	 */
	private JSONArray GetBookMarked() throws JSONException
	{
		JSONArray jsonArray=new JSONArray();
		
		for(Bookmark Songs:AllSongs_synchro)
		{
			JSONObject jObj = new JSONObject();
			jObj.put("song_name", Songs.Song_name);
			jObj.put("server_name", Songs.Server_name);
			jObj.put("station_code", Songs.Station_code);
			jObj.put("artwork_link", Songs.artwork_link);
			jObj.put("added_at", Songs.Date);
			
			jsonArray.put(jObj);
		}
		return jsonArray;
	}
	
	/**
	 * Posts jsonObject_synchro, which the upload click must already have filled, and shows a toast
	 * that depends on the returned "Code".
	 */
	private class SendBookMarkedToCloud extends AsyncTask<Void, Void, Void>
	{
		boolean ErrorParsing=false;

		@Override
		protected void onPreExecute()
		{
			dialog.setTitle(Title1);
			dialog.setMessage(MessageDialog1);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(true);
			dialog.setMax(100);
			dialog.setProgress(0);
			dialog.setCancelable(false);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {

				// The parameter shadows the outer ProgressDialog field, so the dismiss below acts
				// on the clicked dialog interface.
				public void onClick(DialogInterface dialog, int which) {
					Cancel=true;
					if(dialog!=null)
					{
						dialog.dismiss();
					}
					sendBookMarkedToCloud.cancel(true);
				}
			});
			
			dialog.show();
			Log.i("preexecute Stations","WAIT.......");
		}

		protected Void doInBackground(Void... params)
		{
			try
			{
				// The response replaces jObj_synchro, which onPostExecute reads.
				jObj_synchro=Database.SendJsonObject(Database.StationsSynchroBookMarkUrl,"synchro_bookmark",jsonObject_synchro);

				Log.i("doInBackground--->",""+jObj_synchro);
				
				if (jObj_synchro==null)
				{
					Log.i("doInBackground",""+jObj_synchro);
					ErrorParsing=true; 
					return null;
				}

			}catch(Exception e){
				Log.i("errorrr", "" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{

			super.onPostExecute(result);

			//close dialog
			if(dialog!=null)
			{
				dialog.dismiss();
			}

			Log.i("onPostExecute", "Done");

			if (ErrorParsing==true)
			{
				Toast.makeText(context, Database.Error03, 0).show();
			} else
			{
				//Getting JSON Object
				String result_code=null;
				String message=null;

				try
				{
					
					Log.e("jObj_synchro",""+jObj_synchro);
					
					// A missing "Result" leaves message null, which produces the Error02 toast
					// below.
					message=jObj_synchro.getString("Result");

					result_code=jObj_synchro.getString("Code");

				} catch (JSONException e)
				{
					e.printStackTrace();
				}

				if(message==null)
				{
					Toast.makeText(context, Database.Error02, 1).show();
				} else
				{
					String _message="";
					// "-2" and "-1" choose an error text, and "1" means success. Any other code
					// shows an empty toast.
					if(result_code.equals("-2"))
					{
						_message=SynchroDialog_Upload_Message_Error1;
					}

					if(result_code.equals("-1"))
					{
						_message=SynchroDialog_Upload_Message_Error2;
					}

					if(result_code.equals("1"))
					{
						String Count="0";
						try {
							Count=jObj_synchro.getString("Count");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// For example, Count "12" gives Success1 + " 12 " + Success2. If "Count"
						// is missing, "0" is shown.
						String _message1=SynchroDialog_Upload_Message_Success1+" "+Count+" "+SynchroDialog_Upload_Message_Success2;

						Toast.makeText(context, _message1, 1).show();
					} else {
						Toast.makeText(context, _message, 1).show();
					}
				}
			}
		}
	}

	/**
	 * Inserts one row into "bookmark" through a database that the caller opens and closes. A
	 * Bookmark with an image stores it as PNG bytes, and one without stores NULL artwork.
	 * OutOfMemoryError is only printed. Other failures show a toast and the row is skipped.
	 */
	private void InsertDataIntoLocalDatabaseSongs(SQLiteDatabase sqLiteDatabase,Bookmark bookmark)
	 {
		try {
			ContentValues contentValues = new ContentValues();
			if(bookmark.artwork!=null)
			{
			
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

		    Bitmap bitmap=(bookmark.artwork!=null)?bookmark.artwork:b;

		    // PNG is lossless, so Android ignores the quality value of 100.
		    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);																		

		    byte[] bArray = bos.toByteArray(); 		    

			contentValues.put("song_name",bookmark.Song_name);
			contentValues.put("server_name", bookmark.Server_name);
			contentValues.put("station_code", bookmark.Station_code); 
			contentValues.put("artwork_link", bookmark.artwork_link);
			contentValues.put("artwork", bArray);
			} else 
			{
				contentValues.put("song_name",bookmark.Song_name);
				contentValues.put("server_name", bookmark.Server_name);
				contentValues.put("station_code", bookmark.Station_code);
				contentValues.put("artwork_link", bookmark.artwork_link);
				contentValues.putNull("artwork");
				
			}
			// The date goes in as text, such as the Timestamp string set during download.
			contentValues.put("date", ""+bookmark.Date);

			sqLiteDatabase.insert("bookmark", null, contentValues);

		}catch(OutOfMemoryError e)
		{
			e.printStackTrace();
		}catch(Exception e)
		{
			
			Toast.makeText(context, getResources().getString(R.string.Synchro_dialog_failed2),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs on a worker thread. It opens its own writable database and, for each bookmark,
	 * downloads the artwork synchronously, stores it on the Bookmark and inserts the row. The
	 * database is closed in finally, even after an exception or a cancel.
	 */
	private void ForceLoadLogo()
	{

		Log.i("ForceLoadLogo","Loading....");

		stationSqlHelper= new StationSqlHelper(context);
		SQLiteDatabase sqLiteDatabase=stationSqlHelper.getWritableDatabase();

		final int TotalStation=AllSongs_synchro.size();

		ProgressHandler.post(new Runnable(){
			public void run()
			{
				dialog.setProgress(0);
				dialog.setIndeterminate(false);
				dialog.setTitle(Message_Loading+TotalStation+" "+Message_bookmark);
			}

		});

		try
		{
			final int tot=AllSongs_synchro.size();

			for (int counter = 0; counter < tot; counter++)
			{
				// On cancel, the remaining bookmarks are neither fetched nor inserted.
				if(Cancel)break;
				Log.i("ForceLoadLogo", ""+AllSongs_synchro.get(counter).Song_name);
				// The anonymous Runnable needs final copies of the loop index and progress value.
				final int finalCounter = counter;
				// For example, tot=4 and counter=2 gives 50. The last item shows 75 until the
				// closing post sets 100.
				final int progress = (int)((double)(counter)/(double)tot*100);
				ProgressHandler.post(new Runnable() {
					public void run() 
					{
						dialog.setIndeterminate(false);
						dialog.setMessage(Message_processing+" "+AllSongs_synchro.get(finalCounter).Song_name);
						dialog.setProgress(progress);
					}
				});

				{
					String URL=""+AllSongs_synchro.get(counter).artwork_link;
					Log.i("ForceLoadLogo", URL);

					// execute().get() blocks this worker thread until that one image task
					// finishes, so artwork is fetched one at a time.
					final Bitmap img = new DownloadStationLogo().execute(AllSongs_synchro.get(counter).artwork_link).get();

					AllSongs_synchro.get(counter).artwork=img;
					InsertDataIntoLocalDatabaseSongs(sqLiteDatabase,AllSongs_synchro.get(counter));

				}
			}

			//to the end
			ProgressHandler.post(new Runnable() {
				public void run() 
				{
					dialog.setIndeterminate(false);

					dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(ArtistInfo_OK);

					dialog.setTitle(SynchroDialog_Upload_Message_Success1);
					dialog.setMessage(Bookmark_fragment_Please_refresh);
					dialog.setProgress(100);
					dialog.setCancelable(true);
				}
			});

		}catch(Exception e)
		{

		}
		finally
		{
			sqLiteDatabase.close();
		}

	}
	
	/**
	 * Wraps DownloadImage so each artwork fetch runs as its own AsyncTask, which ForceLoadLogo
	 * waits on.
	 */
	private class DownloadStationLogo extends AsyncTask<String, Void, Bitmap>
	{
		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected Bitmap doInBackground(String... params)
		{

			return DownloadImage(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) 
		{
			super.onPostExecute(result);
			Log.i("onPostExecute", "Downloadig Done");
		}
		
	}

	/**
	 * Returns null for a null stream, a decode failure or OutOfMemoryError.
	 */
	private Bitmap DownloadImage(String URL) 
	{        
		Bitmap bitmap=null;
		
		try
		{
			InputStream in;
			in = OpenHttpGETConnection(URL);
			
			if(in==null)
			{
				throw new Exception("DownloadImage:Network is down");
			}
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves both width and height, so a 400x400 image decodes as
			// 200x200 with a quarter of the memory.
			options.inSampleSize = 2;
			
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();

		}catch(OutOfMemoryError e)
		{
			e.printStackTrace();

		}catch(Exception e)
		{
			
		}

		return bitmap;               
	}

	/**
	 * DownloadImage treats a null stream from this method as a network failure.
	 */
	public static InputStream OpenHttpGETConnection(String urlString) 
	{     
		return null;     
	}
}
