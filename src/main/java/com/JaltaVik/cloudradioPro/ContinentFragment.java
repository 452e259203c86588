/*
 * Shows a grid of continents and, when one is tapped, checks the network and the server in the
 * background before opening the country list for that continent. A tap records the grid position
 * in ContientChosen and starts WebpageTask. Its onPreExecute fixes the screen orientation and
 * shows the shared progress dialog, doInBackground asks for a maintenance message and then the
 * online status, and onPostExecute maps the position to a continent code and starts
 * CountryActivity or shows an error toast. A 20 second Handler callback and the dialog's Cancel
 * button both cancel a hung task, call Database.ServerSwitcher, dismiss the dialog and release the
 * orientation through SenSorDetection.
 */
package com.JaltaVik.cloudradioPro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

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

import com.JaltaVik.cloudradioPro.util.Database;

public class ContinentFragment extends Fragment implements   AdapterView.OnItemClickListener {
	/**
	 * Latest task started by a tap; the delayed callback and the Cancel button act on whatever
	 * task this field holds when they run.
	 */
	WebpageTask webpageTask ;
	volatile boolean DoInBackgroundDone = false;
	 GridView MyGridContinent;
	/**
	 * One dialog per view, created in onCreateView and reconfigured by each task's onPreExecute.
	 */
	ProgressDialog dialog;
	Context context;
	/**
	 * Written on the worker thread by doInBackground and again from the result in onPostExecute;
	 * the log in onItemClick reads it right after starting a task, so it shows the previous run's
	 * value.
	 */
	boolean TestConnection =false;
	/**
	 * Grid position of the last tap, set before the task starts and read in onPostExecute to pick
	 * the continent.
	 */
	int ContientChosen;
@Override
public void onLowMemory() {Log.e("onLowMemory", "onLowMemory CALLED");super.onLowMemory();}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View V = inflater.inflate(R.layout.continent_layout, container, false);
		
		MyGridContinent =(GridView) V.findViewById(R.id.gridView1);
		MyGridContinent.setAdapter(new ContinentGridviewAdapter(V.getContext()));
		
		MyGridContinent.setOnItemClickListener(this);
		 dialog = new ProgressDialog(getActivity(), R.style.DialogBoxStyle);
		// Kept for toasts and ServerSwitcher calls, including those made from the delayed
		// callback.
		context=getActivity().getBaseContext();
		return V;
	}
	 /**
	  * Returns true once a TCP connect to the host and port succeeds within 10 seconds; unknown
	  * host, timeout and other I/O errors are logged and give false.
	  */
	 private boolean IsServerAlive(String urlString, int Port) {
		 boolean connected = false;
	        try {
	            SocketAddress sockaddr = null;
	            Socket sock = new Socket();
	            sockaddr = new InetSocketAddress(urlString, Port);
	            sock.connect(sockaddr, 10000); //10 second connection timeout
	            connected = true;
	        } catch (UnknownHostException e) {
	            Log.e("ServerSock", "I couldn't resolve the host you've provided!");
	        } catch (SocketTimeoutException e) {
	            Log.e("ServerSock", "After a reasonable amount of time, I'm not able to connect, Server is probably down!");
	        } catch (IOException e) {
	            Log.e("ServerSock", "Hmmm... Sudden disconnection, probably you should start again!");
	        }
	        return connected;
	    }
	 
	    /**
	     * True if the connect completes within timeout milliseconds, after which the socket is
	     * closed; any IOException, including a timeout or an unresolved host, gives false.
	     */
	    public static boolean isReachableByTcp(String host, int port, int timeout)
	    {
	    	Socket socket = null;
	        Log.i("isReachableByTcp ", "start");
	        try
	        {
	        	
	            socket = new Socket();
	            Log.i("isReachableByTcp ", "socket");
	            SocketAddress socketAddress = new InetSocketAddress(host, port);
	            Log.i("isReachableByTcp ", "InetSocketAddress");
	            socket.connect(socketAddress, timeout);
	            socket.close();
	            Log.i("isReachableByTcp ", "true");
	            return true;
	        }
	        catch (IOException e)
	        {
	            Log.i("isReachableByTcp ", "false");
	            Log.i("isReachableByTcp ", e.getMessage());
	            return false;
	        } 
	    }
	    
	    /**
	     * Returns true only when the HTTP request answers 200 within the 5 second connect timeout;
	     * other response codes and every exception give false.
	     */
	    public boolean isURLReachable(Context context) {
	        try {
	        	 Log.wtf("Connection", "starting");
	                URL url = new URL("http://192.168.2.7");
	                
	                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
	                urlc.setConnectTimeout(5000);
	                urlc.connect();
	                if (urlc.getResponseCode() == 200) {
	                	Log.wtf("Connection", "Success !");
	                    return true;
	                } else {
	                	Log.wtf("Connection", "failed !");
	                return false;
	                }
	        } catch (MalformedURLException e1) {
	        	Log.wtf("MalformedURLException", e1.getMessage());
	        } catch (IOException e) {
	        	Log.wtf("IOException", e.getMessage());
	        } catch (Exception e) {
	        	Log.wtf("Exception", e.getMessage());
	        }
	        return false;
	    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
       // With no network a toast shows Error01 and no task starts.
       if ( Database.isNetworkAvailable( connectivityManager)==false)
     		   {
	    	   Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
	           if (dialog!=null&&dialog!=null)   {dialog.dismiss();}
	        		  }   
       else{
    	   // Stored before execute so that onPostExecute reads this tap's position.
    	   ContientChosen=position;
	    	 webpageTask = new WebpageTask();
	    	 webpageTask.execute(new String[] { Database.CountriesURL });
	    	
	    	   // Give up on the request if it is still running after 20 seconds
	    	   final Handler handler = new Handler();
		        // After 20000 ms this acts only if the task is still RUNNING and not cancelled.
		        // cancel(true) means onPostExecute will not run, so the dialog is dismissed here.
		        handler.postDelayed(new Runnable() {
		          @Override
		          public synchronized void run() {
		        	  if (webpageTask.getStatus()==AsyncTask.Status.RUNNING && !webpageTask.isCancelled())
		        	   {Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
		        	   Database.ServerSwitcher(context);
		        	   webpageTask.cancel(true);
		        	   if(dialog!=null&&dialog!=null)   {dialog.dismiss();}
		        	   // getActivity() is null once the fragment is detached, and SenSorDetection
		        	   // calls it.
		        	   if (getActivity()!=null) {SenSorDetection();}
		        	   }
		          }
		        }, 20000);
	    	   Log.i("Result",""+TestConnection);
		  try{  
        	  // Second network check right after the task starts; if the network has dropped, the
        	  // exception is caught below to switch server and show Error01, while the task keeps
        	  // running.
        	  if (Database.isNetworkAvailable( connectivityManager)==false)
        		   {
        		   throw new Exception(Database.Error01);
        		   }
        	   
		  }catch(Exception ex)
        	  {
        	  Log.i("Result++++s",""+ex.getMessage());
        	  Database.ServerSwitcher(context);
			  Toast.makeText(this.getActivity().getApplicationContext(), Database.Error01, Toast.LENGTH_LONG).show();
			  
        	  } 
       }
    
	}
	
	/**
	 * Sets the orientation to sensor and then to unspecified, replacing the fixed orientation set
	 * in onPreExecute.
	 */
	private void SenSorDetection() {
	   getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	   getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override 
	public void onPause() {
	  super.onPause();
	 }
	
	/**
	 * One server check per tap; a true result means either a maintenance message was found or the
	 * server reported online.
	 */
	private class WebpageTask extends AsyncTask<String, Void, Boolean> {
		
			
			/**
			 * Maintenance text from doInBackground; when non-empty, onPostExecute shows it instead
			 * of opening the countries.
			 */
			String Message="";
			
			@Override
			protected Boolean doInBackground(String... urls) {
				Boolean TestConnection2 = false;
						try {
							  // A maintenance message skips the status check and yields true, so
							  // onPostExecute reaches the Message branch.
							  Message = Database.CheckMaintenance(Database.StationsSearch2);
							if(Message.length()>0) {TestConnection2=true;}
							else{  Log.i("doInBackground",urls[0]);
							// Sets both the local result and the shared field from the online
							// check of the URL passed to execute.
							TestConnection2=TestConnection=Database.OnLineStatus(urls[0]);
							}
							
						} catch (Exception e) {
							Log.i("", "Unable to retrieve web page. URL may be invalid.");
							// A failure here ends in the Error14 toast in onPostExecute.
							TestConnection2=false;
						}
						
						return TestConnection2;
						
					}

			@Override
			protected void onPreExecute() {
				// Fixes the screen orientation while the dialog is up; SenSorDetection undoes
				// this.
				getActivity().setRequestedOrientation(14);
				dialog.setMessage(getResources().getString(R.string.ContinentFragment_Processing));
				  // Back and outside touches do not close it, so the Cancel button is the only way
				  // out for the user.
				  dialog.setCancelable(false);
				  dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
	                        getResources().getString(R.string.btnCancel), new DialogInterface.OnClickListener() {

	                            @Override
	                            public void onClick(DialogInterface dialog, int which) {
	                               Database.ServerSwitcher(context);
	                               // cancel(true) means onPostExecute is skipped, so this handler
	                               // dismisses the dialog and restores the orientation itself.
	                               webpageTask.cancel(true);
	                                if (dialog != null) {
	                                    dialog.dismiss();
	                                }
	                                SenSorDetection();
	                            }
	                        });

				 dialog.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				Log.i("onPostExecute","START");
				
				try {
					String[] ContinentName =getResources().getStringArray(R.array.Continent);
				    String[] ContinentCode = getResources().getStringArray(R.array.Continent_code);
				
				    String ContientClicked=ContinentName[ContientChosen];
					
					// Index into Continent_code; with unique names it equals ContientChosen, so a
					// tap at 2 gives name 2 and code 2, while a repeated name yields its last
					// position.
					int CodePosition=Arrays.asList(ContinentName).lastIndexOf(ContientClicked);
					ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
					TestConnection=result;
					// Checks run in order: no network gives Error01, a false result gives Error14,
					// a maintenance message becomes the error text, and only when all pass is
					// CountryActivity started.
					if ( Database.isNetworkAvailable( connectivityManager)==false) 
		     		   { throw new Exception(Database.Error01);}
					else{
						if (TestConnection==false)
	     		   {
			           throw new Exception(Database.Error14);
	     		   }else
	     		   {
     		   
		      		   if (Message.length()>0) 		{
		      			 if(dialog!=null&&dialog!=null)  {dialog.dismiss();}
		      			 throw new Exception(Message);
		      			 }
		
		     		   else{  	   	      	     
		        		   Intent Countries = new Intent(getActivity(),CountryActivity.class);
		        		   // CountryActivity receives the continent code, not the displayed name,
		        		   // under the key continent.
		        		   Countries.putExtra("continent",ContinentCode[CodePosition]);
		        		   startActivity(Countries);
		     		   }
	     		   }
						
					}
					
						  
				}catch(Exception ex)
       	  {
					// Every exception thrown in the try block lands here: switch server, toast its
					// message, release the orientation.
					Database.ServerSwitcher(context);
			  Toast.makeText(getActivity().getApplicationContext(), ex.getMessage() , Toast.LENGTH_LONG).show();  
			  SenSorDetection();
			  
       	  } 
				// Runs after success and failure alike, so the dialog also closes once
				// CountryActivity has been started.
				if (dialog!=null&&dialog!=null)   {dialog.dismiss();}
				SenSorDetection();
		  }
			


	}

}
