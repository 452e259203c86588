/*
 * Runs the login screen. The form is inflated into the base activity's layout, and a background
 * thread posts the encrypted username and password to the server, then decrypts and parses the
 * JSON reply. login() works in two stages. The first checks the network and the maintenance
 * status, sends the request and fills jObj. The second acts on jObj: it saves Result and User_id
 * to the "ResultLogin" preferences and either stays on this screen or opens the station tabs. The
 * screen orientation is locked for the whole attempt and released by SenSorDetection() on every
 * way out.
 */
package com.JaltaVik.cloudradioPro;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Security;

@SuppressLint("CutPasteId")
public class Login extends BaseActivity {
	
	Context context;	
	FragmentManager fragmentManager;
	ProgressDialog dialog = null;
    /**
     * Holds the decrypted, parsed server reply. login() resets it to null at the start of each
     * attempt, so the result stage only ever sees a reply from this attempt.
     */
    JSONObject jObj;
	HttpClient httpclient;
	HttpPost httppost;
	List<NameValuePair> nameValuePairs;
	HttpResponse response;	
	TextView textView_help,textView_sign_in,textView_pass_forgot;
	Button btnLogin,btnCancel;
	EditText txtPassword,txtUserName;
	/**
	 * These two fields are static, so the last response stream and body are shared by every
	 * instance of this activity; login() overwrites both on each attempt.
	 */
	static InputStream is = null;
	static String json = "";
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);
        context = this;        
        // The login layout is inflated into the base activity's Container view. The footer is
        // hidden when the layout has one.
        LinearLayout item = (LinearLayout) findViewById(R.id.Container);
        LinearLayout itemfooter = (LinearLayout) findViewById(R.id.footerLinearLayout);
		if (itemfooter != null) {
		    itemfooter.setVisibility(View.GONE);
		}
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.login_layout, item);
		// With the drawer icon turned off, the toolbar navigation button acts as a back button
		// that closes this screen.
		navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);		
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener( new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
            	Login.this.finish();
            }
        });
		// One progress dialog is created here and reused for every attempt; its title, message and
		// button are set again on each login click.
		dialog = new ProgressDialog(context,R.style.DialogBoxStyle);		
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		txtUserName = (EditText) view.findViewById(R.id.editText_Username);
		txtPassword = (EditText) view.findViewById(R.id.editText_Password);
		btnLogin = (Button) view.findViewById(R.id.button_login);
		btnCancel = (Button) view.findViewById(R.id.button_cancel);
		textView_sign_in = (TextView) view.findViewById(R.id.textView_sign_in);
		textView_help = (TextView) view.findViewById(R.id.textView_help);
		textView_pass_forgot = (TextView) view.findViewById(R.id.textView_pass_forgot);
		textView_help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent_about = new Intent(context, AboutActivity.class);
				startActivity(intent_about);	
			}
		});
		// Opens the station tabs and finishes this activity, so Back does not return to the login
		// form.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(context,TabStationsActivity.class);
				startActivity(intent);
				finish();
			}
		});
		textView_pass_forgot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		        FragmentManager fm = getFragmentManager();
				ForgotFragment dialogFragment = new ForgotFragment();
			    dialogFragment.show(fm, "Forgot credentials");
			}
		});
		// Switches to the sign-in screen and finishes this one, in the same way as Cancel.
		textView_sign_in.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(context,Sign_in.class);
				startActivity(intent);
				finish();
			}
		});		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   // Both fields must be non-blank after trimming. For example, a username of "  "
			   // trims to "", so only the fill-in toast is shown.
			   if((!txtUserName.getText().toString().trim().equals(""))&&(!txtPassword.getText().toString().trim().equals("")) ) {				   
					dialog.setTitle(getResources().getString(R.string.Login_login));
					dialog.setMessage(getResources().getString(R.string.Login_wait));
					dialog.setCancelable(false);
		            // This button only dismisses the progress dialog. The thread started below is
		            // not stopped and runs login() to its end.
		            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
		                    getResources().getString(R.string.btnCancel),new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog,int which) {
		                    if (dialog != null) {
		                        dialog.dismiss();
		                    }
		                }
		            });
		            dialog.show();
		            // The network work runs off the UI thread; login() sends every toast back
		            // through runOnUiThread.
		            Thread QueryThread = new Thread(new Runnable(){
		            		 public void run() {
				            	login();
		                 }
		            });
		            QueryThread.start();							
			   } else {
				  Log.i("btnLogin","EMPTY");					   
				  Toast.makeText(context,getResources().getString(R.string.sign_in_please_fill_in), Toast.LENGTH_SHORT).show();			  
		        }
		   	}
		});
}
    
    // Releases the orientation lock taken while logging in
	private void SenSorDetection() {
	    // Requesting SENSOR and then UNSPECIFIED leaves the activity with no fixed orientation,
	    // which undoes the SCREEN_ORIENTATION_LOCKED set at the start of login().
	    int screenYMode = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
	    setRequestedOrientation(screenYMode);    	
    	int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        setRequestedOrientation(screenOrientation);
	}
    
    /**
     * Runs on the worker thread. Early returns, for no network or for maintenance, skip the result
     * stage; every other path, failures included, reaches it.
     */
    private void login() {	
    	try {    		
        	jObj = null;
        	// Locks the orientation so the screen cannot rotate while the request runs.
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    		Log.e("login-->Message ","CHECK CONNECTION");
    		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// When offline, shows Database.Error01, closes the dialog, releases the orientation
			// and ends the attempt.
			if (!Database.isNetworkAvailable(conMgr)) {
				Log.e("login-->Message ","NO  CONNECTION");
				Login.this.runOnUiThread(new Runnable() {
                    public void run() {
			    		try {
			    			Toast.makeText(context,Database.Error01,Toast.LENGTH_SHORT).show();
			    		} catch (Exception e) {
			    		}
                    }
                });
		        if (dialog != null) {dialog.dismiss();}
        		SenSorDetection();
			    return;
			}	 		
    		// A non-empty maintenance message is shown in place of logging in, and the attempt
    		// ends there.
    		final String Message = Database.CheckMaintenance(Database.StationsSearch);
			Log.e("DownloadStations_Thread-->Message ",Message+" "+String.valueOf(Message.length()));			
	        if (Message.length()>0) {
	        	Login.this.runOnUiThread(new Runnable() {
                    public void run() {
			    		try {
			    			Toast.makeText(context,Message,Toast.LENGTH_LONG).show();
			    		} catch (Exception e) {
			    		}
                    }
                });
		        if (dialog != null) {dialog.dismiss();}
        		SenSorDetection();
			    return;
			}	     	
    		Log.i("login","Starting...");    		
    		httpclient = new DefaultHttpClient();
    		HttpParams httpParameters = new BasicHttpParams();
    		// Sets a 3000 ms connect timeout and a 5000 ms read timeout; exceeding either throws,
    		// and the outer catch shows Database.Error14.
    		int timeoutConnection = 3000;
    		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    		int timeoutSocket = 5000;
    		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
    		httpclient = new DefaultHttpClient(httpParameters);
    		httppost = new HttpPost(Database.LoginUrl);
			nameValuePairs = new ArrayList<NameValuePair>(2);
			// Both values are trimmed, as in the empty check, and then encrypted with
			// Security.encrypt before being form-encoded.
			nameValuePairs.add(new BasicNameValuePair("username",Security.encrypt(txtUserName.getText().toString().trim(),"YOUR_16_CHAR_KEY")));                  
			nameValuePairs.add(new BasicNameValuePair("password",Security.encrypt(txtPassword.getText().toString().trim(),"YOUR_16_CHAR_KEY")));  		 
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			response = httpclient.execute(httppost);		            
			HttpEntity httpEntity = response.getEntity();		            
			is = httpEntity.getContent();
            try {
                // Reads the body as ISO-8859-1, one line at a time, and appends "\n" to each line.
                // A one-line body "abc" therefore reaches decrypt as "abc\n".
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
                Log.e("JSON before",json);
            } catch (Exception e) {
		        if (dialog != null) {dialog.dismiss();}
		        is.close();
		        throw e;
            }
            try {
            	// The reply is encrypted the same way as the request. If parsing fails, jObj stays
            	// null and the result stage does nothing.
            	String Decryptor = Security.decrypt(json,"YOUR_16_CHAR_KEY");
                jObj = new JSONObject(Decryptor);
                Login.this.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
    			Log.e("JSON AFTER",jObj.toString());
            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
	        if (dialog != null) {dialog.dismiss();}
	        SenSorDetection();
		} catch (Exception e) {
	        if (dialog != null) {dialog.dismiss();}
	        Login.this.runOnUiThread(new Runnable() {
                public void run() {
		    		try {
		    			Toast.makeText(context,Database.Error14,Toast.LENGTH_SHORT).show();
		    		} catch (Exception e) {
		    		}
                }
            });
		}
    	// The result stage. It runs after a completed request and after any failure caught above.
    	try {        
    		Log.i("JSON1",String.valueOf(jObj));	
	        if (jObj != null) {
	        	Log.i("JSON2",jObj.toString());	
	        	// A Result of 0 keeps the user on this screen with Database.Error24. Any other
	        	// value counts as success.
	        	if (jObj.getInt("Result")==0) {
		        	Log.i("JSON3",jObj.toString());	
	    		    // Both branches store Result and User_id under "ResultLogin". commit() writes
	    		    // synchronously on this worker thread.
	    		    SharedPreferences LastPlaying = getSharedPreferences("ResultLogin", 0);
	    		    SharedPreferences.Editor edit = LastPlaying.edit();
	    		    edit.putInt("Result", jObj.getInt("Result"));
		            edit.putLong("user_id",jObj.getLong("User_id"));
	    		    edit.commit();	    		    
			        Login.this.runOnUiThread(new Runnable() {
		                public void run() {
				    		Toast.makeText(context,Database.Error24,Toast.LENGTH_SHORT).show();				    		
		                }
		            });	    		    
	        	} else {
			        // The success toasts are queued before User_id is read. If that key is
			        // missing, getLong throws, Database.Error8 is shown as well and no navigation
			        // happens.
			        Login.this.runOnUiThread(new Runnable() {
		                public void run() {
				    		Toast.makeText(context,getResources().getString(R.string.Login_Success), Toast.LENGTH_LONG).show();				    		
				    		Toast.makeText(context,getResources().getString(R.string.Login_Success_synchro), Toast.LENGTH_LONG).show();
		                }
		            });
	        		Log.i("JSON4",jObj.toString());	
	    		    SharedPreferences LastPlaying = getSharedPreferences("ResultLogin", 0);
	    		    SharedPreferences.Editor edit = LastPlaying.edit();
	    		    edit.putInt("Result", jObj.getInt("Result"));
		            edit.putLong("user_id",jObj.getLong("User_id"));
	    		    edit.commit();    		    
	    		    // Passes status "1" to the station tabs and finishes, so Back does not return
	    		    // to the login form.
	    		    Intent intent = new Intent(context,TabStationsActivity.class);
					intent.putExtra("status","1");
	    		    startActivity(intent);
			        SenSorDetection();
				    finish();  		    
	        	}
	        }
		} catch (JSONException e) {
			Login.this.runOnUiThread(new Runnable() {
                public void run() {
		            Toast.makeText(context, getResources().getString(R.string.Database_Error8), Toast.LENGTH_LONG).show();
                }
            });
		} catch (Exception e) {
			Login.this.runOnUiThread(new Runnable() {
                public void run() {
		            Toast.makeText(context, getResources().getString(R.string.Database_Error8), Toast.LENGTH_LONG).show();
                }
            });
		}		    
	    // Releases the orientation once more, whichever branch ran, even after finish().
	    SenSorDetection();
    }
  }//end class
