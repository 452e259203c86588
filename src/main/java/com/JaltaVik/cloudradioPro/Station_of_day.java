/*
 * Shows one featured radio station. On opening, a background task downloads the station-of-the-day
 * JSON and flattens it into the Stations list, and the UI thread then fills the text views from
 * the first entry. The play button hands that same first entry to StationListenActivity, stopping
 * the media service first unless it is already playing that URL. The task and the activity share
 * the Stations list, the progress dialog, and the task's error and message fields. Network loss, a
 * parse failure or a maintenance message each close the screen with a Toast.
 */
package com.JaltaVik.cloudradioPro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;

/**
 * Uses the context and jObj fields inherited from BaseActivity rather than declaring its own.
 */
public class Station_of_day extends BaseActivity {
// **************** Elements in Activity *************************
	ImageView imageView_logo_day;
	TextView textView_name_day,textView_slogan_day,textView_lang_genre_day,textView_location_stream_bitrate_day,
	textView_freq_band_day,textView_description_day,textView_email_day,textView_address_day,textView_phone_day;
Button button_play_station_day;
//*************************************************************
static int Page=1;
Intent intent;
/**
 * Holds the entry last handed to StationListenActivity; it is replaced on each click.
 */
Station StationListenInfo;
ProgressDialog dialog = null;
/**
 * Holds one element per stream link, not per station: a station with three listen links adds three
 * entries that share the same station fields.
 */
List<Station> Stations;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_station_of_day);
	// The dialog below and the task callbacks both use context, so it must be assigned before
	// either runs.
	context=this;
	dialog = new ProgressDialog(context,R.style.DialogBoxStyle);
	Stations=new ArrayList<Station>();
	// ********** Get Resources ****************
	imageView_logo_day=(ImageView) findViewById(R.id.imageView_logo_day);
	textView_name_day=(TextView) findViewById(R.id.textView_name_day);
	textView_slogan_day=(TextView) findViewById(R.id.textView_slogan_day);
	textView_lang_genre_day=(TextView) findViewById(R.id.textView_lang_genre_day);
	textView_location_stream_bitrate_day=(TextView) findViewById(R.id.textView_location_stream_bitrate_day);
	textView_freq_band_day=(TextView) findViewById(R.id.textView_freq_band_day);
	textView_description_day=(TextView) findViewById(R.id.textView_description_day); 
	textView_email_day=(TextView) findViewById(R.id.textView_email_day);
	textView_address_day=(TextView) findViewById(R.id.textView_address_day); 
	textView_phone_day=(TextView) findViewById(R.id.textView_phone_day);
	button_play_station_day=(Button) findViewById(R.id.button_play_station_day);
	// ****** Events *******
	button_play_station_day.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) { 
			// Index 0 is the first link of the first station. If the download produced no
			// entries, the click does nothing.
			if(Stations.isEmpty())
				return;
			StationListenInfo=Stations.get(0);
			// When the service is already playing this URL, it is left running so playback carries
			// into the listen screen; otherwise it is stopped before the screen opens. Both paths
			// call ClearDatabaseCrrentStation before startActivity.
			if(StationListenInfo.listen_url.equals(MyMediaPlayerService.CurrentUrl))
			{
				intent=new Intent(context,StationListenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// putExtra accepts a Station here, so Station must be Serializable or Parcelable;
				// the receiving activity reads it back under the key StationListenInfo.
				intent.putExtra("StationListenInfo", StationListenInfo);
				Database.ClearDatabaseCrrentStation(getApplicationContext());
				startActivity(intent);
			}
			else{
				Intent intent_service=new Intent (context, MyMediaPlayerService.class);
				Database.ClearDatabaseCrrentStation(getApplicationContext());
				stopService(intent_service);
				intent=new Intent(context,StationListenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("StationListenInfo", StationListenInfo);
				startActivity(intent);			 
			} 
		}
	});
	
	
	// Started on every onCreate, so an activity recreated after a configuration change downloads
	// again into a fresh, empty list.
	new DownloadStations().execute();
	
	}
/**
 * Reads only index 0, so an empty list throws IndexOutOfBoundsException, which the catch in
 * onPostExecute absorbs. Combined fields render like "Paris-Jazz", "MP3(128)" and "FM 98.5".
 */
private void UpdateStationOfTheDay()
{
	textView_name_day.setText(Stations.get(0).name);
	textView_slogan_day.setText(Stations.get(0).slogan);
	textView_lang_genre_day.setText(Stations.get(0).location+"-"+Stations.get(0).genre_name);
	textView_location_stream_bitrate_day.setText(Stations.get(0).media_type+"("+Stations.get(0).bitrate+")");
	textView_freq_band_day.setText(Stations.get(0).band+" "+Stations.get(0).frequency);
	textView_description_day.setText(Stations.get(0).description);
	textView_email_day.setText(Stations.get(0).email);
	textView_address_day.setText(Stations.get(0).mailing_address);
	textView_phone_day.setText(Stations.get(0).phone);
}
private class DownloadStations  extends AsyncTask<Void, Integer, Void> {
	/**
	 * Set when getJson returns null or any parsing step throws; onPostExecute checks it.
	 */
	boolean ErrorParsing=false;
	/**
	 * Set by the dialog's cancel button on the UI thread. The background loop checks it only
	 * between stations, so a station already being parsed is finished first.
	 */
	boolean Cancel=false;
	/**
	 * Stays empty unless the maintenance check returns text. A non-empty value skips the download
	 * and is shown to the user.
	 */
	String Message="";

	@Override
	protected void onPreExecute() {
		dialog.setTitle("Searching  Stations");
		dialog.setMessage("Please Wait...");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The dialog is indeterminate and no progress is ever published, so the max and progress
		// values set here never show.
		dialog.setIndeterminate(true);
		dialog.setMax(100);
		// Back presses and outside touches cannot close the dialog; during loading the negative
		// button is the only way out.
		dialog.setCancelable(false);
		dialog.setProgress(0);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Cancel=true;
				if(dialog!=null)
					dialog.dismiss();
			}
		});
		dialog.show();
		
		Log.i("preexecute Stations","WAIT.......");
	}

	@Override
	
	protected Void doInBackground(Void... params) {
      
	       try
	       {
	    	   	   
	    	   	   Message=Database.CheckMaintenance(Database.AllGenre);
	    	   	  // under maintenance: nothing to load
	    	   	  if(Message.length()>0)
      		   		return null;
	       
	       
	       // Page is static, starts at 1 and is not changed in this class, so each request asks
	       // for the same page.
	       jObj = Database.getJson(Database.StationOfTheDay, "words", "", Page);
		    
		if(jObj==null)
		{
			ErrorParsing=true;
		}
		else{
		       JSONArray Station_array = jObj.getJSONArray("Station");
				int TotalStation=Station_array.length();
				Log.i("Genre","coooooooooool"+Station_array.length());
				// Cancel stops this loop between stations; entries already added stay in Stations
				// and are still displayed.
				for(int i=0;i<TotalStation&&!Cancel;i++)
				{
					// get Json Object
					JSONObject jsonCountry = Station_array.getJSONObject(i);
				    Log.e("jsonCountry",""+jsonCountry);
				    int StationId=jsonCountry.getInt("id");
				    String station_code=jsonCountry.getString("station_code");
				    String name=jsonCountry.getString("name");
				    String slogan=jsonCountry.getString("slogan");
				    String frequency=jsonCountry.getString("frequency");
				    String band=jsonCountry.getString("band");
				    String url=jsonCountry.getString("url");
				    String twitter_id=jsonCountry.getString("twitter_id");
				    String logo=jsonCountry.getString("logo");
				    
				    String location=jsonCountry.getString("location");
				    String countryCode=jsonCountry.getString("countryCode");
				    String description=jsonCountry.getString("description");
				    String email=jsonCountry.getString("email");
				    String phone=jsonCountry.getString("phone");
				    String mailing_address=jsonCountry.getString("mailing_address");
				    String language=jsonCountry.getString("language");
				    
				    String language_id=jsonCountry.getString("language_id");
				    String genre_id=jsonCountry.getString("genre_id");
				    String genre_name=jsonCountry.getString("genre_name");
				    String region_id=jsonCountry.getString("region_id");
				    String region_name=jsonCountry.getString("region_name");
				    String tz=jsonCountry.getString("tz");
				    String tz_offset=jsonCountry.getString("tz_offset");
				    String content_classification=jsonCountry.getString("content_classification");
				    
			        JSONArray Station_listen_array = jsonCountry.getJSONArray("listen");
				    
			        // Adds one Station per listen link, copying the parent station's fields into
			        // each. A station with an empty listen array adds nothing.
			        for(int j=0;j<Station_listen_array.length();j++)
				     {   
				      JSONObject listen_links = Station_listen_array.getJSONObject(j);
				       
				             int link_id=listen_links.getInt("link_id");
				             String listen_url=listen_links.getString("listen_url");
				             String bitrate=listen_links.getString("bitrate");
				             String media_type=listen_links.getString("media_type");
				             String is_direct=listen_links.getString("is_direct");
				             
					       
							Log.i("listen_url",""+listen_url);
							
				       Station S=new Station(StationId, station_code, name, slogan, frequency, band, url, twitter_id, logo, location,
							countryCode, description, email, phone, mailing_address, language, language_id,
							genre_id, genre_name, region_id, region_name, tz, tz_offset, content_classification,
							link_id, listen_url, bitrate, media_type, is_direct,null);
				       Stations.add(S);
				       
				     }
				 }
				
				// The dialog is dismissed here on success, in the catch below on failure, and
				// again in onPostExecute, so it is closed on every path before the results appear.
				if(dialog!=null)
					dialog.dismiss(); 
				
		       }
	       }catch (Exception ex) {
				// Any missing key or bad value stops parsing at that point and sets ErrorParsing,
				// so onPostExecute shows Error02 and closes the screen.
				ex.printStackTrace();
				ErrorParsing=true;
				if(dialog!=null)
					dialog.dismiss();
			}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		try{
			super.onPostExecute(result);
			  Log.i("onPostExecute station", "Done:"+Stations.size());
			
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
	        
	        // The network is tested only now, after the download. finish() does not leave this
	        // method, so the Message check below still runs; with an empty Message,
	        // UpdateStationOfTheDay is called even after one of these error Toasts.
	        if(!Database.isNetworkAvailable(connectivityManager))
	        {
	        	 Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show(); 
	         	 finish();
	        }
	    	else if(ErrorParsing){
	    		Toast.makeText(context, Database.Error02,Toast.LENGTH_SHORT).show();
	    		finish();
	    	}
	    	if(Message.length()>0)
	      {
	    		if(dialog!=null)
					 dialog.dismiss();
	   		 Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
	   		 finish();
	   		}else{
	   			 // With no entries, get(0) throws, the catch below prints the trace, and the views
	   			 // keep their layout defaults.
	   			 UpdateStationOfTheDay();
			
	   		}   	
 		 
			if(dialog!=null)
				 dialog.dismiss(); 
				
		       
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	
}

}
