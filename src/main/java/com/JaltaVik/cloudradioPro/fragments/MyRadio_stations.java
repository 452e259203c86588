/*
 * Shows the stations kept in the local "myradios" table as a list, plays a tapped station, and
 * lets the user delete stations, add new ones through MyRadioActivity and sync the list with a
 * server. Loading runs GetDataStations inside Loader, which then sends a message to handler; the
 * handler rebuilds the adapter over the shared Stations list. Upload turns Stations_custom_upload
 * into JSON in jsonObject and sends it from SendFouvritesToCloud. Download fills
 * Stations_custom_download in DownloadStations, then InsertMyCustomStations writes each entry and
 * reloads the list. Both sync tasks share the dialog field, lock orientation while they run,
 * release it through SenSorDetection, and are cancelled by a 30-second timer if still running.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.JaltaVik.cloudradioPro.MyRadioActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.SingleListViewStation_myradios;
import com.JaltaVik.cloudradioPro.data.CustomRadio;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.StartPlayerThread;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRadio_stations extends Fragment{

	/**
	 * Built anew on each successful load over the Stations list; the selection, delete and notify
	 * calls below act on whichever adapter the last load built.
	 */
	SingleListViewStation_myradios SingleListViewStation_myradios;
	Intent intent;
	SQLiteDatabase sqLiteDatabase;
	StationSqlHelper stationSqlHelper;
	Button button_clear_recent,btn_refresh_recent,btn_add_station;
	/**
	 * Rows shown in the list, newest first; GetDataStations clears and refills this same list
	 * object, and the item click handler indexes it by list position.
	 */
	List<Station> Stations;
	/**
	 * Set to the hosting activity in onCreateView; the dialogs, toasts and database helpers all
	 * use it.
	 */
	static Context context;
	RelativeLayout no_favourites;
	ListView listView_recent_station;
	ProgressBar progressBar_loader_recent;
	/**
	 * Last reload thread; the clear-all confirmation starts a new one only when this one is null
	 * or has finished.
	 */
	Thread LoaderThread;
	String Message_processing, Message_Loading, Message_stations;
	/**
	 * Filled once in onCreateView with the lowercase text after the first hyphen of each
	 * country_arrays entry.
	 */
	List<String> MyCountryIso;
	FloatingActionButton menu_item_synchro_custom, menu_item_add_new;
	FloatingActionMenu FloatingActionMenu_menu_options;
	SendFouvritesToCloud sendFouvritesToCloud;
	String Title, MessageDialog, Title1, MessageDialog1, SynchroDialog_synchro_failed_login, Synchro_dialog_failed,
			SynchroDialog_Upload_Message_Error1="", SynchroDialog_Upload_Message_Error2="", 
			SynchroDialog_Upload_Message_Success1="", SynchroDialog_Upload_Message_Success2="";
	/**
	 * Shared progress dialog. Upload reuses the instance made in onCreateView, while
	 * DownloadStations replaces it in onPreExecute, so the timers and the insert code act on
	 * whichever dialog was created last.
	 */
	ProgressDialog dialog = null;
	String Bookmark_fragment_Please_refresh = "";
	/**
	 * jsonObject is the upload body, whose keys are overwritten by put on each upload; jObj holds
	 * the last server reply for either task; jsonObjectDownload carries only user_id.
	 */
	JSONObject jsonObject,jObj=null,jsonObjectDownload;
	/**
	 * Set by the download dialog's cancel button and reset to false when the download loop starts;
	 * both the download loop and the insert loop stop when it is true.
	 */
	boolean Cancel = false;
	/**
	 * Upload list mirrors Stations in CustomRadio form; download list holds what the server
	 * returned until InsertMyCustomStations writes it.
	 */
	List<CustomRadio> Stations_custom_upload,Stations_custom_download;
	DownloadStations downloadStations;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment; runnables
	 * posted from the insert thread run there and may update the dialog.
	 */
	private Handler ProgressHandler = new Handler();
	String MessageDownloading,MessageStations, ArtistInfo_OK="", cancelDialog;
	
	@Override
	public void onLowMemory() {
		Log.e("onLowMemory","onLowMemory CALLED");
		super.onLowMemory();
	}

	/**
	 * Reads every row of myradios ordered by inserted_at descending and builds two parallel lists:
	 * Station objects for display and CustomRadio objects for upload. Columns are read by position
	 * 0 to 29, so the table's column order must match this sequence. Exception and
	 * OutOfMemoryError are caught and logged, so a failed read leaves both lists empty or partly
	 * filled instead of reaching Loader's error branch.
	 */
	public void GetDataStations(){
		
		try {
			// Both lists are cleared before the query, so a query that throws leaves them empty
			// rather than stale.
			Stations_custom_upload.clear();
			Stations.clear();
			int StationId,Column24;
			String StationCode,Name,Column3,Column4,Column5,Website,Column7,LogoUrl,Location,Column10,
			Description,Column12,Column13,Column14,Language,Column16,Column17,Genre,Column19,Region,
			Column21,Column22,Column23,StreamUrl,Bitrate,MediaType,Column28;
			Station station;
			CustomRadio CustomRadioInfo;
			// Opens a fresh helper and writable handle on each call; the handle is closed once the
			// cursor has been read.
			stationSqlHelper = new StationSqlHelper(context);
			sqLiteDatabase = stationSqlHelper.getWritableDatabase();
			Cursor cursor = sqLiteDatabase.query("myradios",
					null, null, null, null, null, "inserted_at DESC");	
			while(cursor.moveToNext()){
				StationId=cursor.getInt(0);
				StationCode=cursor.getString(1);
				Name=cursor.getString(2);
				Column3=cursor.getString(3);
				Column4=cursor.getString(4);
				Column5=cursor.getString(5);
				Website=cursor.getString(6);
				Column7=cursor.getString(7);
				LogoUrl=cursor.getString(8);
				Location=cursor.getString(9);
				Column10=cursor.getString(10);
				Description=cursor.getString(11);
				Column12=cursor.getString(12);
				Column13=cursor.getString(13);
				Column14=cursor.getString(14);
				Language=cursor.getString(15);
				Column16=cursor.getString(16);
				Column17=cursor.getString(17);
				Genre=cursor.getString(18);
				Column19=cursor.getString(19);
				Region=cursor.getString(20);
				Column21=cursor.getString(21);
				Column22=cursor.getString(22);
				Column23=cursor.getString(23);
				// Column 24 is read as an int because the Station constructor takes an int in that
				// position.
				Column24=cursor.getInt(24);
				StreamUrl=cursor.getString(25);
				Bitrate=cursor.getString(26);
				MediaType=cursor.getString(27);
				Column28=cursor.getString(28);
				// Column 29 is read but its value is dropped; the table therefore needs at least
				// 30 columns or this call fails the whole load.
				cursor.getLong(29);
				
				//SETUP
				station=new Station(StationId,StationCode,Name,Column3,Column4,Column5
						,Website,Column7,LogoUrl,Location,Column10,Description,Column12,Column13,Column14
						,Language,Column16,Column17,Genre,Column19,Region,Column21,Column22,Column23
						,Column24,StreamUrl,Bitrate,MediaType,Column28,null);
				// The same Station object is added here and mapped below, so row i of Stations and
				// row i of the upload list describe the same station.
				Stations.add(station);	
				//CONSTRUCTOR UPLOAD CUSTOM
				CustomRadioInfo = new CustomRadio(station.listen_url, station.name, station.location
							,station.region_name, "", station.media_type , station.genre_name, station.language
							,station.description, station.bitrate, station.logo, station.url);
				// Fields are passed in CustomRadio's order: stream URL first, website last, and an
				// empty string in fifth place, the same order DownloadStations uses.
				Log.e("Stations Myradios",station.name+"-->"+station.listen_url);
				Stations_custom_upload.add(CustomRadioInfo);	
				
			}
			cursor.close();
			sqLiteDatabase.close();
		}catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
			// stopped here.
			e.printStackTrace();
		} 
		catch (Exception e){
			// ERROR GETTING STATIONS
			Log.e("ERROR GETDATASTATION", e.getMessage());
		}
	}
	
	/**
	 * Receives Loader's result. Done 1 rebuilds the list and switches between the list and the
	 * empty placeholder; any other value shows the please-refresh toast.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			Bundle b = msg.getData();
			int Done;
			
			// getInt returns 0 when the key is absent, so a message without "Done" is treated as a
			// failure.
			Done = b.getInt("Done");
			try {
				if(Done == 1){
					// The adapter is detached first so the list shows nothing while the new
					// adapter is being built.
					listView_recent_station.setAdapter(null);
					progressBar_loader_recent.setVisibility(ProgressBar.VISIBLE);
					 no_favourites.setVisibility(View.GONE);
					 // Exactly one of the placeholder and the list is visible: zero stations shows
					 // no_favourites and hides the list, one or more does the reverse.
					 if(Stations.size() == 0){
						 no_favourites.setVisibility(View.VISIBLE);
					 }
					 if(Stations.size() > 0){
						 listView_recent_station.setVisibility(View.VISIBLE);
					 }
					 else{
						 listView_recent_station.setVisibility(View.GONE);
					 }
					
					SingleListViewStation_myradios = new SingleListViewStation_myradios(context, Stations);
					listView_recent_station.setAdapter(SingleListViewStation_myradios);
		            // runOnUiThread runs the notify at once when called on the UI thread and posts
		            // it otherwise.
		            getActivity().runOnUiThread(new Runnable() {
		                public void run() {
		               //notify Adapter in UI Thread
		                	SingleListViewStation_myradios.notifyDataSetChanged();
		                }
		            });
		            progressBar_loader_recent.setVisibility(ProgressBar.GONE);
				}
				else{
					// Any exception in this method is swallowed, for instance a null getActivity()
					// after the fragment is detached.
					Toast.makeText(getActivity(), getResources().getString(R.string.Bookmark_fragment_Please_refresh)
							, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		}
	};	
	
	/**
	 * Reloads on every resume, so stations added in MyRadioActivity, which the add buttons open,
	 * appear on return.
	 */
	@Override
	public void onResume() {
			Loader();
		try {
			// The adapter is built only when the handler processes Loader's message, so on the
			// first resume it can still be null; the catch absorbs that.
			SingleListViewStation_myradios.notifyDataSetChanged();
		} catch (Exception e) {
		}
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		
		// The three lists must exist before Loader runs at the end of this method, since
		// GetDataStations clears them and the handler reads Stations.
		context = getActivity();
		Stations = new ArrayList<Station>();
		jsonObject = new JSONObject();
	    // Inflate the layout for this fragment
		 final View view = inflater.inflate(R.layout.fragment_my_radio_stations, container, false);
		 //INIT TEXT
		 Title = getResources().getString(R.string.SynchroDialog_synchro_Download_fav);
		 // Dialog titles and messages are read once here and reused by both sync tasks, which run
		 // after the view exists.
		 MessageDialog = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
		 Title1 = getResources().getString(R.string.SynchroDialog_synchro_Upload);
		 MessageDialog1 = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
		 cancelDialog = getResources().getString(R.string.SynchroDialog_synchro_Cancel);
		 SynchroDialog_synchro_failed_login = getResources().getString(R.string.SynchroDialog_synchro_failed_login);
		 Synchro_dialog_failed = getResources().getString(R.string.Synchro_dialog_failed);
		 SynchroDialog_Upload_Message_Error1 = getResources().getString(R.string.SynchroDialog_Upload_Message_Error1);
		 SynchroDialog_Upload_Message_Error2 = getResources().getString(R.string.SynchroDialog_Upload_Message_Error2);
		 SynchroDialog_Upload_Message_Success1 = getResources().getString(R.string.SynchroDialog_Upload_Message_Success1);
		 SynchroDialog_Upload_Message_Success2 = getResources().getString(R.string.SynchroDialog_Upload_Message_Success2);
		 Message_processing = getResources().getString(R.string.Message_processing);
		 Message_Loading = getResources().getString(R.string.Message_Loading);
		 Message_stations = getResources().getString(R.string.Message_stations);
		 MessageDownloading = getResources().getString(R.string.Message_Downloading);
		 ArtistInfo_OK = getResources().getString(R.string.ArtistInfo_OK);
		 //INIT LISTS
		 Stations_custom_upload = new ArrayList<CustomRadio>();
		 // Download list starts empty; DownloadStations clears and refills it on each run.
		 Stations_custom_download = new ArrayList<CustomRadio>();
		 //BUTTON
		 button_clear_recent = (Button) view.findViewById(R.id.button_clear_recent);
		 btn_refresh_recent = (Button) view.findViewById(R.id.btn_refresh_recent);
		 menu_item_synchro_custom = (FloatingActionButton) view.findViewById(R.id.menu_item_synchro_custom);
		 menu_item_add_new = (FloatingActionButton) view.findViewById(R.id.menu_item_add_new);	 
		 FloatingActionMenu_menu_options = (FloatingActionMenu) view.findViewById(R.id.FloatingActionMenu_menu_options);
		 jsonObjectDownload = new JSONObject();
		 Title = getResources().getString(R.string.SynchroDialog_synchro_Download_fav);
		 MessageDialog = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
		 Title1 = getResources().getString(R.string.SynchroDialog_synchro_Upload);
		 MessageDialog1 = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
		 cancelDialog = getResources().getString(R.string.SynchroDialog_synchro_Cancel);
		 // Upload uses this dialog as is; each download replaces it with a new horizontal-style
		 // dialog.
		 dialog = new ProgressDialog(context,  R.style.DialogBoxStyle);
		 //BUTTON ADD NEW
		 menu_item_add_new.setOnClickListener(new View.OnClickListener() {
			// Opens MyRadioActivity and collapses the floating menu; the new station appears
			// through onResume's reload.
			@Override
			public void onClick(View view) {
			//GOTO ADD NEW STATION
			Intent intent = new Intent(context, MyRadioActivity.class);
			getActivity().startActivity(intent);
			FloatingActionMenu_menu_options.close(true);
			}
		});
		 // Sync is offered only to logged-in users; SynchMessage checks the saved user id.
		 menu_item_synchro_custom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				SynchMessage();
				FloatingActionMenu_menu_options.close(true);
			}
		});
		 //BUTTON REFRESH
		 btn_refresh_recent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hands the reload to the handler, so the list the adapter shows is only
					// changed on the UI thread.
					LoaderThread = new Thread(new Runnable() {
						public void run() {
							handler.post(new Runnable() {
								public void run() {
									Loader();
								}
							});
						}
					});
					LoaderThread.start();
				}
			});
		 //BUTTON CLEAR RECENT
		 button_clear_recent.setOnClickListener(new View.OnClickListener() {
			
			// Clearing asks for confirmation first; the table is emptied only on the positive
			// button.
			@Override
			public void onClick(View arg0) {
				 new AlertDialog.Builder(context, R.style.DialogBoxStyle)
			.setTitle(getResources().getString(R.string.my_radio_station_delete_all))
			.setMessage(getResources().getString(R.string.my_radio_station_Are_you_Sure))
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Database.ClearDatabaseTable_myradios(context);
					// A reload is skipped while a previous reload thread is still alive; that
					// thread's posted Loader runs after the clear and reads the emptied table
					// anyway.
					if(LoaderThread == null || !LoaderThread.isAlive()){
						LoaderThread = new Thread(new Runnable() {
							public void run() {
								handler.post(new Runnable() {
									public void run() {
										Loader();
									}
								});
							}
						});
						LoaderThread.start();
					}	
					// Here dialog is the confirmation dialog passed in, not the progress dialog
					// field.
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			})
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert).show();
			}
		});
		 //INIT 
		 listView_recent_station= (ListView)view.findViewById(R.id.listView_recent_station);
		 // These views are looked up before Loader runs, because the handler's message touches the
		 // list, progress bar and placeholder.
		 progressBar_loader_recent=(ProgressBar)view.findViewById(R.id.progressBar_loader_recent);
		 btn_add_station = (Button) view.findViewById(R.id.btn_add_station);
		 btn_add_station.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//#.# ADD CUSTOM RADIOS
				Intent intent = new Intent(context,MyRadioActivity.class);
				getActivity().startActivity(intent);
			}
		});
		MyCountryIso = new ArrayList<String>();
		// Each entry must contain a hyphen: the log call takes substring(0, indexOf("-")), which
		// throws for an index of -1. For an entry "Abc - De" the stored value is "de".
		String mylist[] = getResources().getStringArray(R.array.country_arrays);
		for (String string : mylist) {
			String CounterIso=string.substring(string.indexOf("-")+1, string.length());
			Log.i("Value", CounterIso+" "+string.substring(0,string.indexOf("-")));
			MyCountryIso.add(CounterIso.trim().toLowerCase());
		}	 
		//RELATIVE LAYOUT
		no_favourites = (RelativeLayout)view.findViewById(R.id.no_favourites);
		// Tapping the empty placeholder opens the same add-station screen as the add buttons.
		no_favourites.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,MyRadioActivity.class);
				getActivity().startActivity(intent);	
			}
		});
		// Hidden until the first load decides whether the list is empty.
		no_favourites.setVisibility(View.GONE);
		//MUltiple Choice
		listView_recent_station.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		// Multiple-choice modal mode lets a long press start an action mode; the adapter keeps its
		// own selection set, which delete reads.
		listView_recent_station.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                  boolean checked) {
                //CHECKBOX SELECTED
                mode.setTitle(listView_recent_station.getCheckedItemCount()+" Selected");
                // The adapter's selection is toggled in step with the list's checked state so both
                // count the same items.
                SingleListViewStation_myradios.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
               switch (item.getItemId()) {
                    // Deletes each selected station from the table by station_code and from the
                    // adapter.
                    case R.id.delete:
                        // Keys of this array are list positions, so they only stay valid while the
                        // adapter's order is unchanged.
                        SparseBooleanArray selected = SingleListViewStation_myradios
                                .getSelectedIds();
                        //Loop all selected ids
                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            // Positions are visited from highest to lowest, so removing one item
                            // never shifts a position still to be handled; with 1 and 3 selected,
                            // 3 goes first and 1 still points at the same station.
                            if (selected.valueAt(i)) {
                                Station selecteditem = (Station) SingleListViewStation_myradios.getItem(selected.keyAt(i));
                                Database.RemoveFromMyRadios(context, selecteditem.station_code);
                                //SELECTED
                                Log.i("SELECETED ITEM", selecteditem.StationId+" "+selecteditem.name);
                                SingleListViewStation_myradios.remove(selecteditem);
                            }
                        }
                        // The list refresh is deferred to the next layout pass instead of being
                        // done at once.
                        listView_recent_station.deferNotifyDataSetChanged();
                        //Close CAB
                        mode.finish();
                        return true;
                    // The action mode closes right away; the table is cleared and reloaded only if
                    // the user then confirms.
                    case R.id.deleteAll:
                        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
       						.setTitle(getResources().getString(R.string.my_radio_station_delete_all))
       						.setMessage(getResources().getString(R.string.my_radio_station_Are_you_Sure))
       						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
       							
       							@Override
       							public void onClick(DialogInterface dialog, int which) {
       								Database.ClearDatabaseTable_myradios(context);
       								// Loader runs here on the UI thread and rebuilds the now empty
       								// list.
       								Loader();
       							}
       						})
       						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
       								
       								@Override
       								public void onClick(DialogInterface dialog, int which) {
       									if (dialog != null) {
       										dialog.dismiss();
       									}
       								}
       							})
       								.setIcon(android.R.drawable.ic_dialog_alert).show();
                        //Close CAB
                        mode.finish();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's selection whenever the action mode closes, whether by
                // delete, delete-all or back.
                SingleListViewStation_myradios.removeSelection();
            }
        });
		//Action On Click
		listView_recent_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Playback starts on a new thread through StartPlayerThread. While the player is
			// recording, Database.AlertifRecord is called instead, so recording is not interrupted
			// without asking.
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long aLong) {
				//PLAY RADIO
				Station ListItemClicked = Stations.get(position);
				/**
				 * PLAY
				 */
				if(MediaService.radioPlayer!= null){
					if(MediaService.radioPlayer.isRecording()){
						Database.AlertifRecord(context, ListItemClicked);
					}else{
						StartPlayerThread play = new StartPlayerThread(context, ListItemClicked);
						Thread mythread = new Thread(play);
						mythread.start();
					}
				}
				else{
					StartPlayerThread play = new StartPlayerThread(context, ListItemClicked);
					Thread mythread = new Thread(play);
					mythread.start();
				}
			}
		});
		 //START LOADER
		 Loader();
		 // Loader has already queued its result message, so the list fills on the handler's next
		 // turn after the view is returned.
		 return view;
	}
	
	/**
	 * Thin wrapper so Loader only decides which message to send.
	 */
	private void Refresher(){
		GetDataStations();
	}
	/**
	 * Synchronized on the fragment so two loads never refill Stations at once. Every caller shown
	 * runs it on the UI thread, where the database read happens. Because GetDataStations catches
	 * Exception itself, the Done 0 message is reached only if something else escapes.
	 */
	private synchronized void Loader(){

		//Start Counter
		try{
			Refresher();
			Bundle b = new Bundle();
			Message msg = handler.obtainMessage();
			b.putInt("Done", 1);			
			msg.setData(b);
			handler.sendMessage(msg);
		}
		catch(Exception Ex){
			Bundle b = new Bundle();
			Message msg = handler.obtainMessage();
			b.putInt("Done", 0);			
			msg.setData(b);
			handler.sendMessage(msg);
		}

	}
	/**
	 * Setting SENSOR and then UNSPECIFIED undoes the LOCKED orientation set in the tasks'
	 * onPreExecute. It is called from background threads as well, and any exception, such as from
	 * a detached fragment, is ignored.
	 */
	private void SenSorDetection(){
		// Release the orientation lock
		try {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} catch (Exception e) {
		}
	}
	/**
	 * Serializes the upload list with Gson, which uses CustomRadio's field names as JSON keys,
	 * then reparses the text into an org.json JSONArray so it nests as an array inside jsonObject
	 * rather than as a string. Returns null on a parse error.
	 */
	private JSONArray GetCustomStationInfo(){

		JSONArray jsonArray = null;
		try{	
		Type typeJson = new TypeToken<ArrayList<CustomRadio>>(){}.getType();
		Gson gson = new Gson();
		String json = gson.toJson(Stations_custom_upload, typeJson);
		jsonArray = new JSONArray(json);	
		}catch (JSONException e) {
		    e.printStackTrace();
		}
		// The logged array is the full upload payload.
		Log.i("DATATOSEND", jsonArray+"");
		return jsonArray;
	}
	
	/**
	 * Asks whether to keep the server's existing entries: the positive button sends clear 0, the
	 * negative button clears 1. Both send the upload list as last loaded by GetDataStations, so it
	 * reflects the table at the last reload.
	 */
	private void UPLOAD(){

		//EVENT LISTENER
	    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            switch (which){
	            case DialogInterface.BUTTON_POSITIVE:
	                //Yes button clicked 
	            	//KEEP OLD FOUVRITES
	        		try {
	        			// A saved user id of -1 means no one is logged in; the failed-login toast
	        			// is shown instead of building the body.
	        			if(Database.GetSavedUserId(context)==-1L)
	        			{
	        				Toast.makeText(context,SynchroDialog_synchro_failed_login , Toast.LENGTH_SHORT).show();
	        			}
	        			else
	        			{	
	        				jsonObject.put("user_id", Database.GetSavedUserId(context));
	        				jsonObject.put("StationsId", GetCustomStationInfo());
	        				// Only the clear flag differs between the two buttons; the server acts
	        				// on it.
	        				jsonObject.put("clear", 0);
	        			}
	        		} catch (JSONException ex) {
	        		    ex.printStackTrace();
	        		}	
	        		Log.i("JSON", "jsonObject:"+jsonObject);
	            	sendFouvritesToCloud =new SendFouvritesToCloud();
	            	sendFouvritesToCloud.execute();
	    			(new Handler()).postDelayed(new Runnable(){  
	    				public synchronized void run() {
	    				    // Cancel the upload if it is still running after 30 seconds
	    					if(sendFouvritesToCloud.getStatus() == AsyncTask.Status.RUNNING){
	    					   Toast.makeText(context,Database.Error04 , Toast.LENGTH_LONG).show();
	    					   sendFouvritesToCloud.cancel(true);
	    					   if(MyRadio_stations.this.dialog != null){
	    						   if(MyRadio_stations.this.dialog != null )
	    						   MyRadio_stations.this.dialog.dismiss();
	    					   }	    					   
	    					   }
	    				}   
	    			}, 30000L);
	                break;

	            case DialogInterface.BUTTON_NEGATIVE:
	                //No button clicked
	            	//REMOVE  OLD FOUVRITES
	        		try {
	        			if(Database.GetSavedUserId(context)==-1L)
	        			{
	        				Toast.makeText(context,SynchroDialog_synchro_failed_login , Toast.LENGTH_SHORT).show();
	        			}
	        			else
	        			{	
	        				jsonObject.put("user_id", Database.GetSavedUserId(context));
	        				jsonObject.put("StationsId", GetCustomStationInfo());
	        				// The negative button sends clear 1, the only difference from the
	        				// positive branch.
	        				jsonObject.put("clear", 1);
	        			}
	        		} catch (JSONException ex) {
	        		    ex.printStackTrace();
	        		}	
	        		Log.i("JSON", ""+jsonObject);
	            	sendFouvritesToCloud =new SendFouvritesToCloud();
	            	sendFouvritesToCloud.execute();
	    			(new Handler()).postDelayed(new Runnable(){  
	    				public synchronized void run() {
	    				    // Cancel the upload if it is still running after 30 seconds
	    					if(sendFouvritesToCloud.getStatus() == AsyncTask.Status.RUNNING){
	    					   Toast.makeText(context,Database.Error04 , Toast.LENGTH_LONG).show();
	    					   sendFouvritesToCloud.cancel(true);
	    					   if(MyRadio_stations.this.dialog != null){
	    						   if(MyRadio_stations.this.dialog != null )
	    						   MyRadio_stations.this.dialog.dismiss();
	    					   }   					   
	    					   }
	    				}   
	    			}, 
	    30000L);
	                break;
	            }
	        }
	    };

	    // The keep-or-replace choice is shown before any network work starts.
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),  R.style.DialogBoxStyle);
	    
	    builder.setMessage(getResources().getString(R.string.dialog_synchro_fragment_download_keep_or_not))
	        .setPositiveButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_yes), dialogClickListener)
	        .setNegativeButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_no), dialogClickListener).show();
	}
	
	/**
	 * Offers upload, download or cancel, but only when a user id is saved; otherwise only the
	 * login toast is shown.
	 */
	private void SynchMessage() {
		if (Database.GetSavedUserId(context) != -1L) {
		new AlertDialog.Builder(context,  R.style.DialogBoxStyle)
		.setTitle(R.string.synchro_option)
		.setMessage(R.string.synchro_with_server)
		.setPositiveButton(R.string.synchro_upload, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					if (dialog != null) {
						dialog.dismiss();
						}
				}
				//Upload to synchro
				UPLOAD();
			}
		})
		.setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setNegativeButton(R.string.synchro_download, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				//Download
				DOWNLOAD();
			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert).show();
		}else{
			Toast.makeText(context, R.string.login_synchro, Toast.LENGTH_LONG).show();
		}
	}
	private void ClearnImageCache(){
		/* IMAGE CACHE */
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
	    // Thread priority NORM_PRIORITY - 2 is 3, so image work runs below normal threads.
	    config.threadPriority(Thread.NORM_PRIORITY - 2);
	    config.denyCacheImageMultipleSizesInMemory();
	    config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
	    // 50 * 1024 * 1024 is 52,428,800 bytes.
	    config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
	    // LIFO means the most recently queued image requests are processed first.
	    config.tasksProcessingOrder(QueueProcessingType.LIFO);
	    config.writeDebugLogs();
	    ImageLoader.getInstance().init(config.build());
	    /* IMAGE CACHE */
	    ImageLoader.getInstance().clearMemoryCache();
		// Both the memory and the disk cache are cleared, so logos of the replaced stations are
		// fetched again.
		ImageLoader.getInstance().clearDiskCache();
	}
	/**
	 * Yes downloads and adds to the existing stations. No downloads and, once the download has
	 * succeeded, replaces them and clears the image cache.
	 */
	private void DOWNLOAD(){
		
		//EVENT LISTENER
	    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            switch (which){
	            // Yes keeps ClearData at 0, so downloaded stations are added after the existing
	            // ones.
	            case DialogInterface.BUTTON_POSITIVE:
	                //Yes button clicked 
	            	if(Database.GetSavedUserId(context)==-1L)
	    			{
	    				Toast.makeText(context,SynchroDialog_synchro_failed_login , Toast.LENGTH_SHORT).show();
	    			}else{
	    				//DOWNLOAD STATION AND ADD TO EXISTING
		    				downloadStations=new DownloadStations();
		    				// The 30-second timer below is created on the UI thread and checks the
		    				// task's status once.
		    				downloadStations.execute();  
		    				(new Handler()).postDelayed(new Runnable(){  
		    					public synchronized void run() {
		    						    // Cancel the download if it is still running after 30 seconds
		    						if(downloadStations.getStatus() == AsyncTask.Status.RUNNING){
		    							Toast.makeText(context,Database.Error04 , Toast.LENGTH_LONG).show();
		    							downloadStations.cancel(true);
		    							if(MyRadio_stations.this.dialog != null){
		    								if(MyRadio_stations.this.dialog != null )
		    									MyRadio_stations.this.dialog.dismiss();
		    								}   					   
		    							}
		    					}   
		    				}, 30000L);
	    				}
	                break;

	            case DialogInterface.BUTTON_NEGATIVE:
	                //No button clicked
	            	if(Database.GetSavedUserId(context)==-1L)
	    			{
	    				Toast.makeText(context,SynchroDialog_synchro_failed_login , Toast.LENGTH_SHORT).show();
	    			}
	    			else
	    			{
	    				//DELETE EXISTING AND DOWNLOAD FRESH
	    				dialog.dismiss();
	    				// Clearing runs at insert time, only after the download has succeeded.
	    				downloadStations=new DownloadStations();
	    				// Set before execute because onPostExecute reads the flag later and passes
	    				// it to InsertMyCustomStations.
	    				downloadStations.ClearData = 1;
	    				downloadStations.execute();  
	    				(new Handler()).postDelayed(new Runnable(){  
	    					public synchronized void run() {
	    						    // Cancel the download if it is still running after 30 seconds
	    						if(downloadStations.getStatus() == AsyncTask.Status.RUNNING){
	    							Toast.makeText(context,Database.Error04 , Toast.LENGTH_LONG).show();
	    							downloadStations.cancel(true);
	    							if(MyRadio_stations.this.dialog != null){
	    								if(MyRadio_stations.this.dialog != null )
	    									MyRadio_stations.this.dialog.dismiss();
	    								}   					   
	    							}
	    					}   
	    				}, 30000L);
	    			}
	                break;
	            }
	        }
	    };

	    // The task starts only after the user chooses add or replace.
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),  R.style.DialogBoxStyle);
	    
	    builder.setMessage(getResources().getString(R.string.SynchroDialog_synchro_Message1))
	        .setPositiveButton(getResources().getString(R.string.btn_yes), dialogClickListener)
	        .setNegativeButton(getResources().getString(R.string.btn_no), dialogClickListener).show();
	}
	
	/**
	 * Uploads jsonObject in the background. The outcome is kept in TestConnection, Message,
	 * ErrorParsing and the shared jObj, and onPostExecute reads them on the UI thread to pick the
	 * toast.
	 */
	private class SendFouvritesToCloud extends AsyncTask<Void, Void, Void> {
		boolean ErrorParsing = false, TestConnection=true;
		String Message = "";
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			// SCREEN_ORIENTATION_LOCKED exists from API 18, so older versions skip the lock.
			if(Build.VERSION.SDK_INT>=18)
			{
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			}
			
			dialog.setTitle(Title1);
			dialog.setMessage(MessageDialog1);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIndeterminate(true);
			dialog.setMax(100);
			dialog.setProgress(0);
			// The negative button cancels the task; AsyncTask then calls onCancelled instead of
			// onPostExecute.
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE,cancelDialog,new DialogInterface.OnClickListener() 
			{  
				public void onClick(DialogInterface dialog, int id)
				{  
					sendFouvritesToCloud.cancel(true);
					if (dialog != null)
					{
						if (dialog != null)
						{
						dialog.dismiss();
						}
					}
				}  
			});
			dialog.show();
			Log.i("preexecute", "WAIT.......");
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Checks run in order: server reachability, then a maintenance message (non-empty
				// means stop), then the upload itself. Each early return leaves its flag set for
				// onPostExecute.
				TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
			if(TestConnection == false)
			{
				SenSorDetection();
				return null;
			}
			//Check Maintenance
			Message = Database.CheckMaintenance(Database.StationsSearch2);
			if(Message.length() > 0){
				SenSorDetection();
				return null;
			}
			jObj= Database.SendJsonObject(Database.StationsSynchroUrlCustomStation,"synchro", jsonObject);
			Log.i("doInBackground--->", jObj+"");
			// A null reply is flagged as a parsing error and reported with Error03.
			if(jObj == null)
			{
				Log.i("doInBackground", ""+jObj);
				ErrorParsing = true;
				SenSorDetection();
				return null;
			}
		}
		catch(Exception r){
			// Exceptions are only logged; the flags keep their values, so onPostExecute goes on to
			// read jObj.
			Log.i("errorrr", "" + r.getMessage());
		}
			SenSorDetection();
			return null;
		}
		/**
		 * Releases the orientation lock, since onPostExecute does not run after a cancel.
		 */
		@Override
		protected void onCancelled() {
			SenSorDetection();
		}
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			// Branches are tested in order: no network, server unreachable, maintenance message,
			// parse error, then the reply's Code. The first match ends the method.
			super.onPostExecute(result);
			//NO INTERNET CONNECTION
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(Database.isNetworkAvailable(cm) !=true)
			{
				Toast.makeText(context,Database.Error01, Toast.LENGTH_SHORT).show();
				if(dialog != null){
					if(dialog != null )
					{
					dialog.dismiss();
					}
				}
				SenSorDetection();
				return;
			}
			// The dialog is dismissed here for all remaining branches.
			if(dialog != null){dialog.dismiss();}
			//SETUP
			if(TestConnection == false)
			{
				// This branch returns before the SenSorDetection at the end; the orientation was
				// already released in doInBackground.
				Toast.makeText(context,Database.Error02 , Toast.LENGTH_SHORT).show();
				return;
			}
			else if(Message.length() > 0)
			{
				if(dialog != null){
					if(dialog != null )
					{
					dialog.dismiss();
					}
				}
				Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
				SenSorDetection();
				return;
			}else
			{
				Log.i("onPostExecute", "Done");
				// Error03 covers a null server reply.
				if(ErrorParsing==true)
				{
					Toast.makeText(context,Database.Error03 , Toast.LENGTH_SHORT).show();
				}
				else
				{	
					String Result=null, Total, Code=null, ToastMessage="";
					try {
						Log.e("jObj", ""+jObj);
						// A missing key throws JSONException, leaving Result null, and the else
						// branch below then shows Error02.
						Result =jObj.getString("Result").toString();
						Code=jObj.getString("Code").toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(Result!=null)
					{
						// Code "-2" and "-1" each pick an error text; any other code except "1"
						// shows an empty toast message.
						if(Code.equals("-2"))
						{
							ToastMessage=SynchroDialog_Upload_Message_Error1;
						}
						if(Code.equals("-1"))
						{
							ToastMessage=SynchroDialog_Upload_Message_Error2;
						}
						if(Code.equals("1"))
						{
							// Total stays "0" if the reply has no Count. For Count "5" the toast
							// reads Success1, " 5 ", then Success2.
							Total ="0";
							try {
								Total =jObj.getString("Count").toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}	
							Result = SynchroDialog_Upload_Message_Success1+" "+Total+" "+SynchroDialog_Upload_Message_Success2;
							Toast.makeText(context,Result, Toast.LENGTH_LONG).show();
						}else
						{
							Toast.makeText(context,ToastMessage, Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(context,Database.Error02, Toast.LENGTH_LONG).show();
					}			
			}				
		}	
		// Runs after every branch that does not return early.
		SenSorDetection();
	}
	}
	
	/**
	 * Runs on a background thread started by DownloadStations, so all UI work is posted through
	 * runOnUiThread or ProgressHandler. An empty download in replace mode shows Error03 and keeps
	 * the table; in add mode it shows the success text. Otherwise replace mode first clears the
	 * custom table and the image cache, then each station is inserted with progress shown, the
	 * dialog is turned into a finished state, and Loader reloads the list.
	 */
	private void InsertMyCustomStations(int ClearData)
	{
		Log.i("ForceLoadLogo", "Loading....");
		
		int NumberofChunck,TotalStationSynchroDownload;
		stationSqlHelper = new StationSqlHelper(context);
		stationSqlHelper.getWritableDatabase();
		TotalStationSynchroDownload=Stations_custom_download.size();		
		// Clearing happens only past these checks, so an empty server reply never wipes the local
		// stations.
		if (TotalStationSynchroDownload == 0 && ClearData==1) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT)
							.show();				
				}
			});
			ProgressHandler.post(new Runnable() {
				public void run() {
					if (dialog != null) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
			SenSorDetection();
			return;
		}else if (TotalStationSynchroDownload == 0 && ClearData == 0) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context,getResources().getString(R.string.SynchroDialog_synchro_success) , Toast.LENGTH_SHORT)
					.show();				
				}
			});
			ProgressHandler.post(new Runnable() {
				public void run() {
					if (dialog != null) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
			SenSorDetection();
			return;
		}
		if(ClearData==1)
		{
			//CLEAR DATA BEFORE ADDING
			Database.ClearDatabaseTableCustom(context);
			// The image cache is cleared together with the table so old logos are not reused for
			// the new stations.
			ClearnImageCache();
		}
		
		//LOGO
		ProgressHandler.post(new Runnable() {
			public void run() {
				dialog.setProgress(0);
				dialog.setIndeterminate(false);
				// The count is fixed before the loop and captured by the runnable, so later
				// changes to the list do not alter this message.
				dialog.setMessage(Message_Loading+ TotalStationSynchroDownload +" "+Message_stations);
			}
		});
		try {			
			//Counter Process
			NumberofChunck=Stations_custom_download.size();
			for(int i=0;i<Stations_custom_download.size();i++)
			{
				// Cancel stops further inserts, but the completion posts below still run, and the
				// stations inserted so far stay in the table.
				if(Cancel ==true)
					break;
				Log.i("ForceLoadLogo", Stations_custom_download.get(i).name+"");
				// Progress is posted before each insert. With 12 stations, item 3 shows 3 / 12 *
				// 100 = 25 and the last shows 91; the completion post then sets 100.
				double Percent = (i / (double) NumberofChunck) * 100d;
				final int progress =(int)Percent;
				final int counter = i;					
				ProgressHandler.post(new Runnable() {
					public void run() {
						dialog.setIndeterminate(false);
						dialog.setMessage(Message_processing + " " + Stations_custom_download.get(counter).name);
						dialog.setProgress(progress);
				}
				});
				//InsertItems
				InsertNewStation(Stations_custom_download.get(i));
			}
			
			// Turns the dialog into a finished state: the cancel button becomes OK, the title
			// becomes the success text, and the dialog becomes cancelable.
			ProgressHandler.post(new Runnable() {
				public void run() {
					dialog.setIndeterminate(false);					
					// BUTTON2 is the older name for BUTTON_NEGATIVE, the cancel button that
					// onPreExecute added.
					Button b = dialog.getButton(AlertDialog.BUTTON2);
					b.setText(ArtistInfo_OK);
					b.invalidate();
					dialog.setTitle(SynchroDialog_Upload_Message_Success1);
					dialog.setMessage("");
					dialog.setProgress(100);
					dialog.setCancelable(true);
				}
			});
			// Posted after the dialog update, so the list reloads from the table once all inserts
			// are done.
			ProgressHandler.post(new Runnable() {
				public void run() {
					Loader();
					Toast.makeText(context,SynchroDialog_Upload_Message_Success1, Toast.LENGTH_SHORT).show();
				}
			});
		}catch (Exception r) {
			// Stop inserting at the first failure
		}
		SenSorDetection();
		return;
	}
	/**
	 * Stores one downloaded station in the local table with StationId 0 and a station code derived
	 * from the current time and a nanosecond counter, so stations inserted within the same second
	 * normally get different codes.
	 */
	private void InsertNewStation(CustomRadio CustomStationInfo)
	{
		// The key is the time formatted to seconds plus System.nanoTime(), hashed by MD5 to five
		// hex characters. If MD5 is unavailable the formatted time itself is used.
		try {
			//String VALUES TO CREATE CUSTOM CODE
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		    String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
		    String CustomKey = MD5(currentDateandTime + System.nanoTime());
		    if(CustomKey == null){
		    	CustomKey = currentDateandTime;
		    }
		    Log.e("FinalCode", CustomKey);

			// StationId is 0 and most unused columns are null; the stream URL goes in the
			// StreamUrl position and the website in the Website position, matching how
			// GetDataStations reads them back.
			Station station = new Station(0, CustomKey, CustomStationInfo.name, null,
				     null,
				     null,
				     CustomStationInfo.website,
				     null,
				     CustomStationInfo.logourl,
				     CustomStationInfo.location,
				     null,
				     CustomStationInfo.description,
				     null,
				     null,
				     null,
				     CustomStationInfo.language,
				     null,
				     null,
				     CustomStationInfo.genre,
				     null,
				     CustomStationInfo.region,
				     null,
				     null,
				     null,
				     0,
				     CustomStationInfo.url,
				     CustomStationInfo.bitrate,
				     CustomStationInfo.mediatype, "0", null);

			// Each insert opens its own helper and closes it afterwards, so this method can be
			// called from the insert thread without sharing a handle.
			StationSqlHelper insertHelper = new StationSqlHelper(context);
			SQLiteDatabase insertDatabase = insertHelper.getWritableDatabase();
				
			Database.InsertMyRadio(context,insertDatabase,station);
			insertHelper.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Hashes the input with MD5 and returns characters 1 to 5 of the 32-character lowercase hex
	 * digest; returns null only if MD5 is unavailable.
	 */
	private String MD5(String md5) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] array = md.digest(md5.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				// OR-ing with 0x100 gives a 3-digit hex string, and dropping the first digit keeps
				// a leading zero: byte 0x0A becomes 0x10A, "10a", then "0a".
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
			}
			// Keep a 5 character part of the hex digest
			return sb.toString().substring(1,6);
		} catch (NoSuchAlgorithmException e) {
		}
		return null;
	}
	//DOWNLOAD CLASS
	private class DownloadStations extends AsyncTask<Void, Integer, Void> {
		
		/**
		 * Same outcome fields as the upload task; ClearData chooses between add and replace when
		 * the results are inserted.
		 */
		boolean ErrorParsing = false, TestConnection=true;
		String Message = "";
		int ClearData = 0;
		
		@Override
		protected void onPreExecute() {
			if(Build.VERSION.SDK_INT>=18)
			{
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			}
			// A new horizontal dialog that cannot be dismissed by back or an outside touch; only
			// its cancel button or the timer closes it.
			dialog = new ProgressDialog(context,  R.style.DialogBoxStyle);
			dialog.setTitle(Title);
			dialog.setMessage(MessageDialog);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(true);
			dialog.setMax(100);
			dialog.setProgress(0);
			dialog.setCancelable(false);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE,cancelDialog,new DialogInterface.OnClickListener() 
			{  
				public void onClick(DialogInterface dialog, int id)
				{  
					Cancel = true;
					if (dialog != null)
					{
						if (dialog != null)
						{
						dialog.dismiss();
						}
					}
					// The flag set above also stops InsertMyCustomStations if it is already
					// running.
					downloadStations.cancel(true);
				}  
			});
			dialog.show();	
			Log.i("preexecute Stations", "WAIT.......");
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.os.AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Values come from publishProgress in the download loop, in the range 1 to 100.
			dialog.setProgress(values[0]);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			JSONArray jsoncustomstation;
			int TotalStation,CounterDoneIcon;
			try {
				CounterDoneIcon = 0;

				// Same check order as the upload: reachability, then maintenance message, then the
				// request, each returning early with its flag set.
				TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
				if(TestConnection == false)
				{
					SenSorDetection();
					return null;
				}
				
				//Check Maintenance
				Message = Database.CheckMaintenance(Database.StationsSearch2);
				if(Message.length() > 0){
					SenSorDetection();
					return null;
				}
				
				// The request body carries only the saved user id.
				jsonObjectDownload.put("user_id", Database.GetSavedUserId(context));
				jObj= Database.SendJsonObject(Database.StationsSynchroUrlCustomStationDownload,"synchroDownload", jsonObjectDownload);
				if(jObj == null)
				{
					ErrorParsing = true;
					Log.i("Error", "Error JSON");
					SenSorDetection();
					return null;
				}
				// GETTING JSON
				jsoncustomstation = jObj.getJSONArray("Station");

				// The reply must hold a "Station" array; a missing key throws and ends up as a
				// parsing error.
				TotalStation = jsoncustomstation.length();
				//PROGRESS
				ProgressHandler.post(new Runnable() {
					public void run() {
						dialog.setIndeterminate(false);
						dialog.setMessage(MessageDownloading+ TotalStation + " "	+ Message_stations);
					}
				});
				//Counter Process
				long Percent;
				// Reset here, after the network calls, so only presses during the parse loop stop
				// it.
				Cancel = false;
				//LOOP----
				Stations_custom_download.clear();
				for (int i = 0; i < TotalStation; i++) {
				if(Cancel ==true)
					break;
				// Progress is published as percent plus 1: with 12 stations, item 0 shows 1, item
				// 3 shows 26 and item 11 shows 92.
				Percent = (long) (CounterDoneIcon / (double) TotalStation * 100);
				publishProgress((int) Percent+1);

				
				JSONObject jsonCountry = jsoncustomstation.getJSONObject(i);
				Log.e("jsonCountry", "jsonCountry:"+jsonCountry);
				// getString throws when a key is missing, and the outer catch then ends the loop.
				// The run is then reported as a parsing error and nothing is inserted.
				String url = jsonCountry.getString("url");
				String name = jsonCountry.getString("name");
				String location = jsonCountry.getString("location");
				String region = jsonCountry.getString("region");
				// city must be present even though its value is dropped, because getString throws
				// on a missing key.
				jsonCountry.getString("city");
				String genre = jsonCountry.getString("genre");
				String language = jsonCountry.getString("language");
				String description = jsonCountry.getString("description");
				String bitrate = jsonCountry.getString("bitrate");
				String logourl = jsonCountry.getString("logourl");
				String mediatype = jsonCountry.getString("media_type");
				String website = jsonCountry.getString("website");
            
                //SETUP
				CustomRadio CustomStationInfo = new CustomRadio(url, name, location
							,region, "", mediatype, genre
							,language
							,description, bitrate, logourl, website);
				//ADD STATION TO LIST
				Stations_custom_download.add(CustomStationInfo);
				
				CounterDoneIcon++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ErrorParsing = true;
		}
		return null;
	}
		/**
		 * Releases the orientation lock after a cancel, since onPostExecute will not run.
		 */
		@Override
		protected void onCancelled() {
			SenSorDetection();
		}
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			try {
				super.onPostExecute(result);
				Log.i("onPostExecute station", "Done:"+Stations.size());
				Log.i("Downloading LOGO", "STARTING...."+TestConnection);
				//NO INTERNET CONNECTION
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				//NOT CONNECTED
				if(Database.isNetworkAvailable(cm) !=true)
				{
					// A lost network is reported first with Error01, even if the server checks
					// passed.
					Toast.makeText(context,Database.Error01, Toast.LENGTH_SHORT).show();
					if(dialog != null){
						if(dialog != null )
						{
						dialog.dismiss();
						}
					}
					SenSorDetection();
					return;
				}
				// Error02 means the server was unreachable.
				if(TestConnection == false)
				{
					if(dialog != null){
						if(dialog != null )
						{
						dialog.dismiss();
						}
					}
					Toast.makeText(context,Database.Error02 , Toast.LENGTH_SHORT).show();	
				if(dialog != null){
					if(dialog != null )
					{
					dialog.dismiss();
					}
				}
				SenSorDetection();
				return;
			}
				// This branch returns after the toast, so the checks below are skipped.
				if(Message.length() > 0)
				{
					if(dialog != null){
						if(dialog != null )
						{
						dialog.dismiss();
						}
					}
					Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
					SenSorDetection();
					return;
				}
				// A parse error shows Error03 and finishes the hosting activity. Otherwise
				// inserting runs on a new thread, since it writes each station and posts progress
				// while the UI thread stays free.
				if(ErrorParsing == true)
				{
					Toast.makeText(context,Database.Error03 , Toast.LENGTH_SHORT).show();
					getActivity().finish();
				}else
				{
					//INSERT DATA
					new Thread(new Runnable() {
						// ClearData from this task decides whether the table is cleared first.
						public void run() {
							try {
								InsertMyCustomStations(ClearData);
							} catch (Exception e) {
							}
						}
					}).start();
				}
			} catch (Exception e) {
			}
		}
	}
	
}
