/*
 * Shows the stations stored in the SQLite "recent" table as a list, newest inserted_at first, and
 * lets the user play one or empty the table. Loader reads the table into the shared Stations list
 * on the calling thread through GetDataStations. It then posts a message whose "Done" flag tells
 * the handler to rebuild the adapter and toggle the empty view, the list and the clear button.
 * Loads run when the view is created, on resume, when the fragment becomes visible after the first
 * load, on the refresh button and after each confirmed clear. Between onStart and onStop, EventBus
 * playback strings make the rows redraw.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.adapters.SingleListViewStation_recent;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

public class Recent_station extends Fragment {
	private SwipeRefreshLayout swipeRefreshLayout;
	Context context;
	ListView listView_recent_station;
	SingleListViewStation_recent singleListViewStation_recent;
	SQLiteDatabase sqLiteDatabase;
	StationSqlHelper stationSqlHelper;
	Button button_clear_recent, btn_refresh_recent;
	List<Station> Stations;
	Thread LoaderThread;
	ProgressBar progressBar_loader_recent;
	Intent intent;
	FloatingActionButton  menu_item_synchro;
	RelativeLayout no_favourites;
	/**
	 * Created without a Looper argument, so it posts to the looper of the thread that constructs
	 * the fragment. A "Done" value of 1 means the Stations list is ready; any other value shows a
	 * toast asking the user to refresh.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int Res = msg.getData().getInt("Done");
			if (Res == 1) {
				Log.e("handleMessage  --> Recent_station", "Got the message:"
						+ Res);

				try {


					// Detaches the old adapter and shows the spinner while the new one is built;
					// the spinner is hidden again at the end of this branch.
					listView_recent_station
							.setAdapter(null);

					progressBar_loader_recent
							.setVisibility(View.VISIBLE);
					no_favourites.setVisibility(View.GONE);
					menu_item_synchro.setVisibility(View.GONE);

					// Example: with zero rows the empty view becomes visible and the block below
					// hides the swipe list and the clear button; with three rows the empty view
					// stays hidden and both are shown.
					if (Stations.size() == 0) {
						no_favourites
								.setVisibility(View.VISIBLE);
					}



					if (Stations.size() > 0) {
						swipeRefreshLayout.setVisibility(View.VISIBLE);
						menu_item_synchro.setVisibility(View.VISIBLE);

					} else {
						swipeRefreshLayout.setVisibility(View.GONE);
						menu_item_synchro.setVisibility(View.GONE);

					}

					// A new adapter is made over the Stations list on each load, so row positions
					// in the list view match indices in Stations, which the item click listener
					// depends on.
					singleListViewStation_recent = new SingleListViewStation_recent(
							context, Stations);
					listView_recent_station
							.setAdapter(singleListViewStation_recent);

					progressBar_loader_recent
							.setVisibility(View.GONE);
				} catch (Exception e) {
				}

			} else {

				// Any failure while building the toast, such as getResources throwing because the
				// fragment is no longer attached, is swallowed.
				try {

					Toast.makeText(
							getActivity(),
							getResources()
									.getString(
											com.JaltaVik.cloudradioPro.R.string.Bookmark_fragment_Please_refresh),
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
				}
			}
		}
	};

	@Override
	public void onLowMemory() {
		Log.e("onLowMemory", "onLowMemory CALLED");
		super.onLowMemory();
	}

	/**
	 * Empties Stations and refills it with one Station per row of the recent table, newest first.
	 * Every Exception and OutOfMemoryError is caught here, so a failed open or query leaves
	 * Stations empty and a failure partway through leaves the rows read so far; callers never see
	 * the error.
	 */
	public void GetDataStations() {

		try {

			Log.i("GetDataStations", "CALLED");

			Stations.clear();

			stationSqlHelper = new StationSqlHelper(context);
			sqLiteDatabase = stationSqlHelper.getWritableDatabase();
			Cursor cursor = sqLiteDatabase.query("recent", null,
					null, null, null, null, "inserted_at DESC");
			try {
			// Columns are read by position, so their order must match the recent table's layout
			// and the Station constructor's argument order.
			while (cursor.moveToNext()) {
				int StationId = cursor.getInt(0);
				String station_code = cursor.getString(1);
				String name = cursor.getString(2);
				String slogan = cursor.getString(3);
				String frequency = cursor.getString(4);
				String band = cursor.getString(5);
				String url = cursor.getString(6);
				String twitter_id = cursor.getString(7);
				String logo = cursor.getString(8);
				String location = cursor.getString(9);
				String countryCode = cursor.getString(10);
				String description = cursor.getString(11);
				String email = cursor.getString(12);
				String phone = cursor.getString(13);
				String mailing_address = cursor.getString(14);
				String language = cursor.getString(15);
				String language_id = cursor.getString(16);
				String genre_id = cursor.getString(17);
				String genre_name = cursor.getString(18);
				String region_id = cursor.getString(19);
				String region_name = cursor.getString(20);
				String tz = cursor.getString(21);
				String tz_offset = cursor.getString(22);
				String content_classification = cursor.getString(23);
				int link_id = cursor.getInt(24);
				String listen_url = cursor.getString(25);
				String bitrate = cursor.getString(26);
				String media_type = cursor.getString(27);
				String is_direct = cursor.getString(28);
				cursor.getLong(29);

				Station station = new Station(StationId, station_code, name,
						slogan, frequency, band, url, twitter_id, logo,
						location, countryCode, description, email, phone,
						mailing_address, language, language_id, genre_id,
						genre_name, region_id, region_name, tz, tz_offset,
						content_classification, link_id, listen_url, bitrate,
						media_type, is_direct, null);

				Stations.add(station);

			}
			} finally {
				// Closing in finally releases the cursor and the helper's database even when
				// reading a row throws.
				cursor.close();
				stationSqlHelper.close();
			}

		} catch (OutOfMemoryError E) {
			E.printStackTrace();

		} catch (Exception e) {

		}

	}







	@Override
	public void onResume() {
		// Reloads from the table each time the fragment resumes, so stations added while it was in
		// the background appear.
		Loader();
		super.onResume();
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if (visible) {
			// reload once the list has been built
			if( singleListViewStation_recent!=null)
			{
				Loader();
			}

			Log.i("Step1", "VISBLE");
		} else {
			Log.i("Step1", "NOOOOOOOOT VISBLE");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context is replaced each time a view is created; the dialogs, the database helper
		// and the adapter all use it.
		context = getActivity();
		// A fresh list per view; GetDataStations clears and refills this same list rather than
		// replacing it.
		Stations = new ArrayList<Station>();
		View V = inflater.inflate(
				com.JaltaVik.cloudradioPro.R.layout.fragment_recent_station,
				container, false);


		swipeRefreshLayout = (SwipeRefreshLayout) V.findViewById(R.id.swipe_refresh_layout);
		menu_item_synchro = (FloatingActionButton) V.findViewById(R.id.menu_item_synchro);
		// The floating button, shown only when the list has rows, asks for confirmation; on yes it
		// empties the table and reloads, and that reload hides the button and shows the empty
		// view.
		menu_item_synchro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
				pDialog.setTitleText(getResources().getString(com.JaltaVik.cloudradioPro.R.string.MySleepService_Delete_recent))
						.setContentText(getResources().getString(com.JaltaVik.cloudradioPro.R.string.MySleepService_Are_you_Sure))
						.setConfirmText(getResources().getString(android.R.string.yes))
						.setCancelText(getResources().getString(android.R.string.no))
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								Database.ClearDatabaseTable_recent(context);
								Loader();
								sDialog.dismissWithAnimation();
							}
						})
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismissWithAnimation();
							}
						})
						.show();

			}
		});



		// Pulling to refresh does not reload; it opens the same clear-confirmation dialog as the
		// floating button.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
				pDialog.setTitleText(getResources().getString(com.JaltaVik.cloudradioPro.R.string.MySleepService_Delete_recent))
						.setContentText(getResources().getString(com.JaltaVik.cloudradioPro.R.string.MySleepService_Are_you_Sure))
						.setConfirmText(getResources().getString(android.R.string.yes))
						.setCancelText(getResources().getString(android.R.string.no))
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								Database.ClearDatabaseTable_recent(context);
								Loader();
								sDialog.dismissWithAnimation();
							}
						})
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismissWithAnimation();
							}
						})
						.show();
				// The refresh spinner is stopped as soon as the dialog is shown, before the user
				// answers.
				swipeRefreshLayout.setRefreshing(false);

			}
		});
		button_clear_recent = (Button) V
				.findViewById(com.JaltaVik.cloudradioPro.R.id.button_clear_recent);
		btn_refresh_recent = (Button) V
				.findViewById(com.JaltaVik.cloudradioPro.R.id.btn_refresh_recent);
		// Reloads without clearing the table.
		btn_refresh_recent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Loader();
			}
		});
		button_clear_recent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Same clear-and-reload action as the floating button, through a platform
				// AlertDialog styled with DialogBoxStyle.
				new AlertDialog.Builder(context, R.style.DialogBoxStyle)
						.setTitle(getResources().getString(com.JaltaVik.cloudradioPro.R.string.MySleepService_Delete_recent))
						.setMessage(getResources().getString(com.JaltaVik.cloudradioPro.R.string.MySleepService_Are_you_Sure))
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								Database.ClearDatabaseTable_recent(context);
								Loader();
								if (dialog!=null) dialog.dismiss();
							}
						})
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								if (dialog!=null) dialog.dismiss();
							}
						})
						.setIcon(android.R.drawable.ic_dialog_alert)
						.show();

			}
		});

		listView_recent_station = (ListView) V
				.findViewById(com.JaltaVik.cloudradioPro.R.id.listView_recent_station);
		progressBar_loader_recent = (ProgressBar) V
				.findViewById(com.JaltaVik.cloudradioPro.R.id.progressBar_loader_recent);

		no_favourites = (RelativeLayout) V
				.findViewById(com.JaltaVik.cloudradioPro.R.id.no_favourites);
		no_favourites.setVisibility(View.GONE);

		listView_recent_station
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {

						// The clicked position indexes Stations directly, which holds because the
						// adapter was built from this list.
						Station StationListenInfo = Stations.get(arg2);
						Runnable myRunnable;
						// When a player already exists, an ACTION_STOP intent is sent to
						// MediaService before the new station is started.
						if (MediaService.player != null) {
							Intent i = new Intent(context, MediaService.class);
							i.setAction("com.msoft.cloudradio.player.ACTION_STOP");
							getActivity().startService(i);
						}
						// StartPlayerThread gets the activity-wide context from BaseActivity and
						// runs on its own thread rather than on the UI thread.
						myRunnable = new StartPlayerThread(BaseActivity.mContext, StationListenInfo);
						new Thread(myRunnable).start();
					}
				});

		// First load of the table; onResume, which runs after this, loads it again.
		Loader();

		return V;
	}




	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop pair up, so onEvent is only delivered while
		// the fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Every playback status redraws the rows so the play-state markers update; other strings are
	 * ignored. Events that arrive before the first load has made the adapter are dropped.
	 */
	@Subscribe()
	public void onEvent(String status) {
		if (singleListViewStation_recent == null) {
			return;
		}
		switch (status) {
			case "PlaybackStatus_PLAYING":
				singleListViewStation_recent.notifyDataSetChanged();
				break;
			case "PlaybackStatus_LOADING":
				singleListViewStation_recent.notifyDataSetChanged();
				break;
			case "PlaybackStatus_PAUSED":
				singleListViewStation_recent.notifyDataSetChanged();
				break;
			case "PlaybackStatus_STOPPED":
				singleListViewStation_recent.notifyDataSetChanged();
				break;
			case "PlaybackStatus_ERROR":
				singleListViewStation_recent.notifyDataSetChanged();
				break;
			case "PlaybackStatus_IDLE":
				singleListViewStation_recent.notifyDataSetChanged();
				break;
		}
	}

	private void Refresher() {
		GetDataStations();

	}

	/**
	 * Synchronized on this fragment, so overlapping calls run one after another. The table read
	 * happens on the calling thread; only the UI update is deferred to the handler. The "Done" 0
	 * message is sent only when an exception escapes Refresher, which GetDataStations normally
	 * prevents by catching its own.
	 */
	synchronized private void Loader() {
		try {

			Refresher();

			Bundle messageBundle = new Bundle();
			android.os.Message myMessage = handler.obtainMessage();
			messageBundle.putInt("Done", 1);
			myMessage.setData(messageBundle);
			handler.sendMessage(myMessage);

		} catch (Exception e) {
			Bundle messageBundle = new Bundle();
			android.os.Message myMessage = handler.obtainMessage();
			messageBundle.putInt("Done", 0);
			myMessage.setData(messageBundle);
			handler.sendMessage(myMessage);
		}
	}

	/**
	 * Returns each station's StationId in the current list order, logging each one; an empty
	 * Stations list gives an empty result.
	 */
	private List<Integer> GetStationsId() {
		List<Integer> Ids = new ArrayList<Integer>();
		for (Station S : Stations) {
			Log.i("Stations IDS", "" + S.StationId);
			Ids.add(S.StationId);
		}
		return Ids;

	}




}
