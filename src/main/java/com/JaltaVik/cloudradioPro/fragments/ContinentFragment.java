/*
 * Shows a grid of continents and, when one is tapped, checks the network and the server before
 * opening the country list for that continent. A tap starts WebpageTask, which first asks for a
 * maintenance message and otherwise probes the countries address. Its onPostExecute then either
 * launches CountryActivity with the continent code, or shows an error toast and switches server.
 * Orientation is locked while the task runs and released by SenSorDetection, and a 20-second timer
 * cancels a task that is still running. ContientChosen and the shared progress dialog carry state
 * from the tap to the task callbacks.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.JaltaVik.cloudradioPro.Activities.CountryActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.ContinentGridviewAdapter;
import com.JaltaVik.cloudradioPro.util.Database;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;

public class ContinentFragment extends Fragment implements AdapterView.OnItemClickListener {

	GridView MyGridContinent;
	Context context;
	volatile boolean DoInBackgroundDone = false;
    /**
     * Last probe result; it is written by the background task and overwritten with the delivered
     * result in onPostExecute.
     */
    boolean TestConnection=false;
    WebpageTask webpageTask;
    ProgressDialog dialog;
    /**
     * Grid position of the last tapped continent, used as an index into both R.array.Continent and
     * R.array.Continent_code, so those two arrays must stay in the same order.
     */
    int ContientChosen;
	
	@Override
	public void onLowMemory()       {
	    Log.e("onLowMemory", "onLowMemory CALLED");
	    super.onLowMemory();
	}
	@Override
	public View onCreateView(LayoutInflater inflateur ,final ViewGroup conteneur,Bundle SavedInstanceState)
	{

		View v= inflateur.inflate(R.layout.continent_layout,conteneur,false);
		MyGridContinent = (GridView)v.findViewById(R.id.gridView1);

		MyGridContinent.setAdapter(new ContinentGridviewAdapter(v.getContext()));

		MyGridContinent.setOnItemClickListener(this);
		// Created once and reused for every tap; each task's onPreExecute resets its message and
		// Cancel button.
		dialog = new ProgressDialog(getActivity(),  R.style.DialogBoxStyle);

		// Base context of the activity, used for toasts and for Database.ServerSwitcher from
		// callbacks.
		context = getActivity().getBaseContext();
		return v;

	}

	/**
	 * Tries a TCP connect with a 10-second timeout and reports false for an unresolvable host, a
	 * timeout or any other I/O failure.
	 */
	private boolean IsServerAlive(String hostName, int port) {

		boolean online = true;
		Socket sock = new Socket();
		SocketAddress socketAddress = new InetSocketAddress(hostName, port);
		try {
		    sock.connect(socketAddress, 10000);
		}
		catch(UnknownHostException ex){
			Log.e("ServerSock", "I couldn't resolve the host you've provided!");
		    online = false;
		}
		catch(SocketTimeoutException socketTimeoutException){
			Log.e("ServerSock", "After a reasonable amount of time, I'm not able to connect, Server is probably down!");
		    online = false;
		}
		catch(IOException ioe){
			Log.e("ServerSock", "Hmmm... Sudden disconnection, probably you should start again!");
		    online = false;
		}

		return online;
	}
	
	/**
	 * Returns true only if a TCP connection to host:port completes within timeout milliseconds;
	 * the finally block closes the socket on both paths and ignores errors from closing.
	 */
	public static boolean isReachableByTcp(String host, 
    	    int port, int timeout) {
		Log.i("isReachableByTcp ","start");
	    Socket socket = null;
	    try {
	        socket = new Socket();
	        Log.i("isReachableByTcp ","socket");
	 
	        SocketAddress socketAddress = new 
	           InetSocketAddress(host, port);
	        Log.i("isReachableByTcp ","InetSocketAddress");
	        socket.connect(socketAddress, timeout);
	        socket.close();
	        Log.i("isReachableByTcp ","true");
	        return true;
	    } catch (IOException e) {
	    	Log.i("isReachableByTcp ","false");
	    	Log.i("isReachableByTcp ",e.getMessage());
	        return false;
	    } finally {
	        if (socket != null) {
	            try {
	                socket.close();
	            } catch (IOException ignored) {
	            }
	        }
	    }
	}

	/**
	 * Opens an HTTP connection with a 5-second connect timeout and treats only status 200 as
	 * reachable; any exception, including a malformed URL, yields false.
	 */
	public boolean isURLReachable(Context context) {
	        try {
				Log.wtf("Connection","starting");
	            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://192.168.2.7").openConnection());
	            urlc.setConnectTimeout(5 * 1000);          // 5 s.
	            urlc.connect();
	            if (urlc.getResponseCode() == 200) {        // 200 = "OK" code (http connection is fine).
					Log.wtf("Connection", "Success !");
	                return true;
	            } else {
					Log.wtf("Connection", "failed !");
	                return false;
	            }
	        } catch (MalformedURLException e1) {
				Log.wtf("MalformedURLException",e1.getMessage());
	            return false;
	        } catch (IOException e) {
				Log.wtf("IOException",e.getMessage());
	            return false;
	        } catch (Exception e) {
				Log.wtf("Exception",e.getMessage());
				return false;
			}

	}

	@Override
	public void onItemClick(AdapterView<?> l,  View view, int position, long id) {
		 final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no network, Error01 is shown and the progress dialog is closed without starting any
		// task.
		if(!Database.isNetworkAvailable(connectivityManager)) {
			Toast.makeText(context,Database.Error01,Toast.LENGTH_SHORT).show();
			if (dialog != null)
				if (dialog != null)
					dialog.dismiss();
		}
		else
	    {
		// Stored before execute so that onPostExecute can map the position back to a continent.
		ContientChosen=position;
		webpageTask = new WebpageTask(); 			
		webpageTask.execute(Database.CountriesURL);
		// After 20,000 ms, if the task is still RUNNING, Error04 is shown, the server is switched
		// and the task is cancelled with interruption; a finished task is left alone. The runnable
		// reads the webpageTask field when it fires, so after a second tap it checks the newer
		// task.
		new Handler().postDelayed(new Runnable() {
             public synchronized void run() {  
				 if(webpageTask.getStatus() == AsyncTask.Status.RUNNING ){      
                 Toast.makeText(context,Database.Error04, Toast.LENGTH_LONG).show();
                 Database.ServerSwitcher(context);
				 webpageTask.cancel(true);
				 if (dialog != null)
					 if (dialog != null)
						 dialog.dismiss();
			   }
             }
        }, 20000); 
		Log.i("Result",""+TestConnection);

		// Connectivity is checked again right after the task starts; if it is gone, the server is
		// switched and Error01 is shown while the task keeps running.
		try{
			if( !Database.isNetworkAvailable(connectivityManager))
				throw new Exception(Database.Error01);

				}catch(Exception e){
					Log.i("Result++++s",""+e.getMessage());

					Database.ServerSwitcher(context);
				Toast.makeText(getActivity().getApplicationContext(), Database.Error01,Toast.LENGTH_LONG).show();

			}
	    	}
		
	}
	
    /**
     * Returns true without probing when a maintenance message exists, so onPostExecute can show
     * that message; otherwise it returns the online status of the given URL, and any exception
     * becomes false.
     */
    private class WebpageTask extends AsyncTask<String, Void, Boolean> {
    	String Message="";
		@Override
    	protected Boolean doInBackground(String... urls) {
    		try {			
    			// A non-empty result short-circuits the online probe.
    			Message =Database.CheckMaintenance(Database.StationsSearch2);	
				if(Message.length()>0)
				{
					SenSorDetection();
					return true;
				}else{
					Log.i("doInBackground",urls[0]);
					TestConnection=Database.OnLineStatus(urls[0]);
					return TestConnection;
				}
	        } catch (Exception e) {
	        	Log.i("","Unable to retrieve web page. URL may be invalid.");
	        	return false;
	        }
    	}
    	    
    	@Override    
    	protected void onPreExecute() {
    		// Locks the current orientation for the task's lifetime; SenSorDetection releases it.
    		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
					
	  	    dialog.setMessage(getResources().getString(R.string.ContinentFragment_Processing));
		    // Back and outside touches cannot close the dialog, so the Cancel button is the only
		    // early exit; it switches server and cancels the task with interruption.
		    dialog.setCancelable(false);
		    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.btnCancel),   new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
						Database.ServerSwitcher(context);
						webpageTask.cancel(true);	
	                    if (dialog != null)
	                    	dialog.dismiss();
	                    
	                }
	            });
		    dialog.show(); 
    	    super.onPreExecute();
    	}
    	 
    	@Override
    	protected void onPostExecute(Boolean result) {
			Log.i("onPostExecute" ,"START");
            try {				
				String[]Continent = getResources().getStringArray(R.array.Continent);
				String[]Continent_code = getResources().getStringArray(R.array.Continent_code);

				String continent_selected    =  Continent[ContientChosen];
				// lastIndexOf on the same array returns ContientChosen unless the name appears
				// more than once, in which case the last duplicate's code is used; for example,
				// with {"A","B","A"} and position 0 chosen, index 2 is used.
				int indexOfMySelection =  (Arrays.asList(Continent)).lastIndexOf(continent_selected) ;

				final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				TestConnection = result;
				if( !Database.isNetworkAvailable(connectivityManager))
					throw new Exception(Database.Error01);
						if(!TestConnection)
							throw new Exception(Database.Error14);
						else if(Message.length()>0){

							if (dialog != null)
								if (dialog != null)
									dialog.dismiss();
							throw new Exception(Message);}
						else{
									Intent i = new Intent(getActivity(), CountryActivity.class);
									// The "continent" extra carries the code that CountryFragment
									// reads from its intent to query countries.
									i.putExtra("continent", Continent_code[indexOfMySelection]);

									startActivity(i);
					}
			}catch(Exception e){
				
				Database.ServerSwitcher(context);
				Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
				SenSorDetection();

			}
			// Runs after both success and failure, so the dialog always closes and the orientation
			// is released.
			if (dialog != null)
				if (dialog != null)
					dialog.dismiss();	 
            SenSorDetection();
    	}
    }

	// Releases the orientation lock taken while the task runs
	private void SenSorDetection(){
        // Setting SENSOR and then UNSPECIFIED hands orientation back to the default; exceptions
        // are swallowed, for example when the fragment is detached and getActivity() returns null.
        try
        {
       	 getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
       	 getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }catch(Exception e){}
	  }
	
	@Override
	public void onPause()
	{	 
		super.onPause();
	}
	

}
