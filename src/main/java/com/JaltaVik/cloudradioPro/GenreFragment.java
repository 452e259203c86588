/*
 * Shows a grid of music genres read from a local SQLite "genres" table. When the table is empty,
 * or the user confirms a refresh, a background thread downloads the genre list, rewrites the table
 * and rebuilds the grid. Tapping a genre runs WebpageTask, which checks the maintenance notice and
 * server reachability and then opens StationActivity with the genre id. The download shares the
 * progress dialog `dialog` with StartUpDialog and CancelOperation, and polls the static Cancel
 * flag set by that dialog's Cancel button. The screen orientation is locked while work runs and
 * released through SenSorDetection.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.data.Genre;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

/**
 * Acts as its own grid click listener; onCreateView registers it after the adapter is set, so grid
 * taps reach onItemClick.
 */
public class GenreFragment extends Fragment implements AdapterView.OnItemClickListener {
	Context context;
	/**
	 * Backs the grid. It is filled from the database in onCreateView and cleared and refilled by
	 * the download thread. onItemClick indexes it by grid position, so every adapter must be built
	 * from this same list.
	 */
	List<Genre> GenreMusic;
	GridView gridView;
	/**
	 * Id of the last tapped genre, kept here so WebpageTask.onPostExecute can put it in the
	 * StationActivity intent.
	 */
	String Genre;
	String[] Genres;
	int[] images;
	StationSqlHelper stationSqlHelper;
	SQLiteDatabase sqLiteDatabase;

	SingleViewGenre singleViewGenre;
	/**
	 * The latest item-click task; both the spinner's Cancel button and the 20 second timeout act
	 * on whichever task this holds.
	 */
	WebpageTask webpageTask;
	/**
	 * Horizontal progress dialog for the genre download; dialog_process is the separate spinner
	 * used while a tapped genre is checked.
	 */
	ProgressDialog dialog;
	static int Page = 1;
	JSONObject jObj = null;
	/**
	 * Set by the download dialog's Cancel button and read by the worker before it clears data and
	 * on every loop pass.
	 */
	static boolean Cancel = false;
	/**
	 * Result of the online check; written by doInBackground and again by onPostExecute from the
	 * task result.
	 */
	boolean TestConnection = false;
	ProgressDialog dialog_process;
	private SwipeRefreshLayout swipe_refresh_layout_grid_genre,
			swipe_refresh_layout_no_genre;

	Button btn_refresh;

	private LinearLayout LinearLayout_noGenre;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();

		View view = inflater.inflate(R.layout.genre_layout, container, false);

		gridView = (GridView) view.findViewById(R.id.gridView_genre);
		btn_refresh = (Button) view.findViewById(R.id.btn_refresh);

		LinearLayout_noGenre = (LinearLayout) view
				.findViewById(R.id.LinearLayout_noGenre);

		swipe_refresh_layout_grid_genre = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_layout_grid_genre);

		swipe_refresh_layout_no_genre = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_layout_no_genre);

		GenreMusic = new ArrayList<Genre>();
		context = getActivity();

		dialog = new ProgressDialog(getActivity(), R.style.DialogBoxStyle);
		dialog_process = new ProgressDialog(getActivity(),
				R.style.DialogBoxStyle);

		// The table contents decide the start state: no rows shows the no-genre panel and starts a
		// download at once, otherwise the no-genre swipe layout is hidden and the stored genres
		// are bound.
		GenreMusic = LoadAllGenres();
		if (GenreMusic.size() == 0) {

			LinearLayout_noGenre.setVisibility(View.VISIBLE);
			Toast.makeText(context,
					getResources().getString(R.string.genre_slide_download),
					Toast.LENGTH_LONG).show();
			// The dialog is set up and shown here on the UI thread before the worker starts, so
			// the worker's later setMessage and setProgress calls have a dialog to update.
			StartUpDialog();
			// The download runs on a plain thread and reaches the views only through
			// runOnUiThread.
			Thread DownloadStations_Thread2 = new Thread(new Runnable() {

				public void run() {
					DownloadGenre_Thread();
				}
			});

			DownloadStations_Thread2.start();

		} else {

			swipe_refresh_layout_no_genre.setVisibility(View.GONE);

			gridView.setAdapter(new SingleViewGenre(context, GenreMusic));

		}

		// The button and both swipe layouts open the same confirmation; "yes" starts the same
		// download path as an empty table, and "no" only closes the confirmation.
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				new AlertDialog.Builder(
						context,
						R.style.DialogBoxStyle)
						.setTitle(
								getResources()
										.getString(
												R.string.GenreFragment_tite_dilaog))
						.setMessage(
								getResources()
										.getString(
												R.string.GenreFragment_tite_dilaog_are_sure))
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										StartUpDialog();
										Thread DownloadStations_Thread2 = new Thread(
												new Runnable() {

													public void run() {

														DownloadGenre_Thread();
													}
												});

										DownloadStations_Thread2.start();
									}
								})
						.setNegativeButton(android.R.string.no,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										if (dialog != null)
											if (dialog != null)
												dialog.dismiss();
									}
								})
						.setIcon(android.R.drawable.ic_dialog_alert).show();

			}
		});

		swipe_refresh_layout_no_genre
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {

						new AlertDialog.Builder(
								context,
								R.style.DialogBoxStyle)
								.setTitle(
										getResources()
												.getString(
														R.string.GenreFragment_tite_dilaog))
								.setMessage(
										getResources()
												.getString(
														R.string.GenreFragment_tite_dilaog_are_sure))
								.setPositiveButton(
										android.R.string.yes,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												StartUpDialog();
												Thread DownloadStations_Thread2 = new Thread(
														new Runnable() {

															public void run() {

																DownloadGenre_Thread();
															}
														});

												DownloadStations_Thread2.start();
											}
										})
								.setNegativeButton(
										android.R.string.no,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												if (dialog != null)
													if (dialog != null)
														dialog.dismiss();
											}
										})
								.setIcon(android.R.drawable.ic_dialog_alert)
								.show();

						// The swipe spinner is stopped at once; the confirmation and then the
						// progress dialog show what happens next.
						swipe_refresh_layout_no_genre.setRefreshing(false);
					}
				});

		swipe_refresh_layout_grid_genre
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {

						new AlertDialog.Builder(
								context,
								R.style.DialogBoxStyle)
								.setTitle(
										getResources()
												.getString(
														R.string.GenreFragment_tite_dilaog))
								.setMessage(
										getResources()
												.getString(
														R.string.GenreFragment_tite_dilaog_are_sure))
								.setPositiveButton(
										android.R.string.yes,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												StartUpDialog();
												Thread DownloadStations_Thread2 = new Thread(
														new Runnable() {

															public void run() {

																DownloadGenre_Thread();
															}
														});

												DownloadStations_Thread2.start();
											}
										})
								.setNegativeButton(
										android.R.string.no,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												if (dialog != null)
													if (dialog != null)
														dialog.dismiss();
											}
										})
								.setIcon(android.R.drawable.ic_dialog_alert)
								.show();

						swipe_refresh_layout_grid_genre.setRefreshing(false);
					}
				});
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Any failure while starting the check shows Database_Error17 and closes the host
		// activity.
		try {
			Genre = GenreMusic.get(position).genre_id;

			Log.e("Genre", Genre + " " + GenreMusic.get(position).lang);

			// The one spinner is reconfigured on every tap, so its Cancel button always targets
			// the task created just below.
			dialog_process.setCancelable(false);
			dialog_process.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog_process.setMessage(getResources().getString(
					R.string.ContinentFragment_Processing));

			dialog_process.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.btnCancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling routes the task to onCancelled rather than onPostExecute,
							// so no intent is started and only the orientation lock is released.
							webpageTask.cancel(true);
							if (dialog != null)
								if (dialog != null)
									dialog.dismiss();
						}
					});
			dialog_process.show();
			final Handler handler = new Handler();
			webpageTask = new WebpageTask();
			webpageTask.execute(Database.StationsURL);
			// Give up on the connection check after 20 seconds
			handler.postDelayed(new Runnable() {
				@Override
				public synchronized void run() {
					// The timeout acts only if the task is still running and not cancelled. For
					// example, if the check takes 25 s, at 20 s the server is switched, Error04 is
					// shown and the task is cancelled. A check that ends in 5 s makes this a
					// no-op.
					if (webpageTask.getStatus() == AsyncTask.Status.RUNNING && !webpageTask.isCancelled()) {

						Database.ServerSwitcher(context);
						Toast.makeText(context, Database.Error04,
								Toast.LENGTH_LONG).show();
						webpageTask.cancel(true);
						dialog_process.dismiss();
					}
				}
			}, 20000);

		} catch (Exception err) {
			Toast.makeText(
					context,
					getResources().getString(
							R.string.Database_Error17),
					Toast.LENGTH_LONG).show();
			getActivity().finish();
		}

	}

	/**
	 * Does the blocking checks in doInBackground; onPostExecute turns the outcome into either an
	 * error toast or the StationActivity launch.
	 */
	private class WebpageTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Maintenance text from the server; a non-empty value means the station list must not be
		 * opened.
		 */
		String Message = "";

		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				// A non-empty notice returns true without the online check. onPostExecute then
				// passes the connection test and reaches the message branch, which shows the
				// notice as a toast.
				Message = Database.CheckMaintenance(Database.StationsSearch2);
				Log.i("Message ", Message);
				if (Message.length() > 0) {

					return true;

				} else {

					Log.i("doInBackground", urls[0]);
					TestConnection = Database.OnLineStatus(urls[0]);
				}
			} catch (Exception e) {
				// Any exception yields false, which onPostExecute reports as Error14.
				Log.i("", "Unable to retrieve web page. URL may be invalid.");
				return false;
			}

			return TestConnection;
		}

		@Override
		protected void onPreExecute() {
			// Holds the current orientation while the task runs; onPostExecute or onCancelled
			// releases it.
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			super.onPreExecute();

		}

		@Override
		protected void onCancelled() {
			// The fragment may already be detached when the task is cancelled, and SenSorDetection
			// needs a host.
			if (getActivity() != null)
				SenSorDetection();
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Checks run in a fixed order: device network (Error01), then server status (Error14),
			// then the maintenance notice. The first failure throws, and its message becomes the
			// toast.
			TestConnection = result;
			Log.i("onPostExecute", TestConnection + "");

			try {

				ConnectivityManager cm = (ConnectivityManager) getActivity()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (!Database.isNetworkAvailable(cm))
					throw new Exception(Database.Error01);

				if (!TestConnection)

					throw new Exception(Database.Error14);

				if (Message.length() > 0) {

					throw new Exception(Message);
				}

				Log.i("onPostExecute....", Genre + "");

				Intent station_count_Screen = new Intent(context,
						StationActivity.class);

				station_count_Screen.putExtra("genre", Genre);

				startActivity(station_count_Screen);

			} catch (Exception ex) {

				Toast.makeText(getActivity().getApplicationContext(),
						ex.getMessage(), Toast.LENGTH_LONG).show();

			}
			// The spinner is closed and the lock released on every outcome, success or error.
			if (dialog_process != null)
				dialog_process.dismiss();

			SenSorDetection();

		}
	}

	/**
	 * Reads every row of "genres", taking the id and name by column position 0 and 1, so it
	 * depends on the table's column order. An empty table gives an empty list. It leaves the
	 * helper and database in fields but closes the database before returning.
	 */
	private List<Genre> LoadAllGenres() {

		Log.i("LoadAllGenres", "CALLED ");

		stationSqlHelper = new StationSqlHelper(context);
		sqLiteDatabase = stationSqlHelper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.query("genres",
				null, null, null, null, null, null);

		Log.i("cursor", "" + cursor.getCount());

		List<Genre> AllGenres = new ArrayList<Genre>();
		while (cursor.moveToNext()) {

			String genre_id = cursor.getString(0);
			String lang = cursor.getString(1);

			Genre genre = new Genre(genre_id, lang);
			AllGenres.add(genre);
		}
		cursor.close();
		sqLiteDatabase.close();
		return AllGenres;
	}

	/**
	 * Opens and closes its own database for each row. Failures are only printed, so one bad insert
	 * does not stop the download loop, but that genre is then missing from the table while still
	 * present in the grid list.
	 */
	private void InsertIntoGenreTable(String genre_id, String lang) {
		try {

			SQLiteDatabase db = new StationSqlHelper(context).getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(" genre_id", genre_id);
			contentValues.put("genre_name", lang);
			// The second argument is SQLite's null-column hack, used only when the values are
			// empty; both values are always set here.
			db.insert("genres",
					"description", contentValues);
			db.close();

			Log.i("InsertDataIntoLocalDataBase", "SUCCCESSSSS");

		} catch (Exception err) {
			err.printStackTrace();
		}

	}

	/**
	 * Runs on the worker thread and is synchronized on the fragment, so two quickly confirmed
	 * refreshes run one after the other rather than interleaving. Step order: network check,
	 * maintenance check, fetch, then clear and refill the list and table, then rebind the grid.
	 */
	private synchronized void DownloadGenre_Thread() {
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_LOCKED);

		boolean ErrorParsing = false;

		Log.i("DownloadStations_Thread ", "WAIT.......");
		try {

			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no network it returns before touching any data; it closes the dialog and
			// releases the lock directly, without the server switch that CancelOperation performs.
			if (!Database.isNetworkAvailable(cm)) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							Toast.makeText(context, Database.Error01,
									Toast.LENGTH_LONG).show();
						} catch (Exception exx) {

						}
					}
				});

				if (dialog != null)
					if (dialog != null)
						dialog.dismiss();

				SenSorDetection();
				return;

			}

			// A maintenance notice also stops the download before anything is cleared, so the
			// stored genres stay as they were.
			final String Message = Database
					.CheckMaintenance(Database.StationsSearch2);
			Log.i("Message ", Message);
			if (Message.length() > 0) {

				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							Toast.makeText(context, Message, Toast.LENGTH_LONG)
									.show();
						} catch (Exception exx) {

						}
					}
				});
				if (dialog != null)
					if (dialog != null)
						dialog.dismiss();

				SenSorDetection();
				return;
			}

			String url = Database.AllGenre;

			Page = 1;

			jObj = Database.getJson(url, "genre", "", 1);

			// A null response ends the download through CancelOperation with Error16, leaving the
			// list and table untouched.
			if (jObj == null) {
				ErrorParsing = true;

				CancelOperation(Database.Error16);
				return;
			}

			JSONArray Station_array = jObj.getJSONArray("genres");
			final int TotalStation = Station_array.length();

			Log.i("Genre", "coooooooooool " + Station_array.length());

			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					try {

						// With the count known, the dialog switches from indeterminate to a 0–100
						// bar, and its message names how many genres will be loaded.
						dialog.setIndeterminate(false);
						dialog.setMessage(getResources().getString(
								R.string.GenreFragment_Downloading)
								+ " "
								+ TotalStation + " genres(s)");
					} catch (Exception exx) {

					}
				}
			});

			// This is the last cancel point before anything is deleted; cancelling here keeps the
			// old genres.
			if (Cancel) {
				CancelOperation(Database.Error08);
				return;
			}

			// The list is emptied and the grid's adapter detached before the table is cleared.
			// From here on, a cancel or failure leaves only the rows inserted so far.
			GenreMusic.clear();

			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					try {

						gridView.setAdapter(null);

					} catch (Exception exx) {

					}
				}
			});

			Database.ClearDatabaseGenres(context);

			String genre_id, lang;
			// Progress is i/TotalStation as a percentage, truncated; for example, row 3 of 8 gives
			// 37. The last row shows 87 for 8 rows, and the bar never reaches 100 before the
			// dialog closes.
			for (int i = 0; i < TotalStation && !Cancel; i++) {

				final int progress = (int) (((double) i / TotalStation) * 100);

				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {

							dialog.setProgress(progress);

						} catch (Exception exx) {

						}
					}
				});

				// A row without "genre_id" or "lang" throws JSONException and lands in the general
				// catch, which reports Error17. CancelOperation then resets Cancel straight away.
				JSONObject jsonCountry = Station_array.getJSONObject(i);
				genre_id = jsonCountry.getString("genre_id");
				lang = jsonCountry.getString("lang");

				Log.i("genre_id ", "" + genre_id + " lang " + lang);

				InsertIntoGenreTable(genre_id, lang);
				Genre g = new Genre(genre_id, lang);
				GenreMusic.add(g);
			}

			if (dialog != null)
				if (dialog != null)
					dialog.dismiss();

		} catch (ClientProtocolException e) {

			CancelOperation(Database.Error14);

			Log.i("ClientProtocolException", "Exception");
			return;

		} catch (IOException e) {
			Log.i("IOException", "Exception");
			CancelOperation(Database.Error14);
			return;
		}

		catch (Exception e) {

			Log.i("GetStations", "Exception");
			Cancel = true;
			CancelOperation(Database.Error17);
			return;

		}

		// A cancel during the loop skips the remaining rows; rows already inserted stay in the
		// table and the list.
		if (Cancel) {

			CancelOperation(Database.Error08);
			return;
		}

		try {

			Log.i("onPostExecute station", "Done:" + GenreMusic.size());
			// An empty download posts the no-genre panel and reports Error15 through
			// CancelOperation; execution then continues to the checks below.
			if (GenreMusic.size() == 0) {

				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							LinearLayout_noGenre.setVisibility(View.VISIBLE);
						} catch (Exception exx) {

						}
					}
				});
				CancelOperation(Database.Error15);
			}

			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// If the network went away during the download, the user is told and the host activity
			// is closed.
			if (!Database.isNetworkAvailable(cm)) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {

							Toast.makeText(context, Database.Error01,
									Toast.LENGTH_SHORT).show();

						} catch (Exception exx) {

						}
					}
				});

				SenSorDetection();

				getActivity().finish();
			} else if (ErrorParsing) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {

							Toast.makeText(context, Database.Error14,
									Toast.LENGTH_SHORT).show();

						} catch (Exception exx) {

						}
					}
				});
			} else {
				// On success a new adapter is built over the refilled list, and both no-genre
				// views are hidden in favour of the grid.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							LinearLayout_noGenre.setVisibility(View.GONE);
							swipe_refresh_layout_no_genre
									.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);

							singleViewGenre = new SingleViewGenre(context,
									GenreMusic);
							singleViewGenre.notifyDataSetChanged();
							gridView.setAdapter(singleViewGenre);

						} catch (Exception exx) {

						}
					}
				});
			}

			if (dialog != null)
				if (dialog != null)
					dialog.dismiss();

		} catch (Exception e) {

			e.printStackTrace();

			Log.i("onPostExecute stationss errorrrr", "ERRRRRRROR");

		}

		// Reached after the result branches above, including when they throw; the early-return
		// paths release the lock themselves.
		SenSorDetection();
	}

	/**
	 * Closes the progress dialog and, while the host is there, posts the server switch and the
	 * toast to the UI thread and releases the orientation lock.
	 */
	private void CancelOperation(final String Message) {
		// Cancel is static and shared by every instance. It is reset first, so the next download
		// is not aborted at once by a stale flag even if what follows throws.
		Cancel = false;

		if (dialog != null)
			dialog.dismiss();
		// After the Cancel button the host is closed and this fragment detached: nothing to show.
		if (getActivity() == null)
			return;
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {

					// The server is switched before the message is shown, as the item-click
					// timeout does.
					Database.ServerSwitcher(context);
					Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();

				} catch (Exception exx) {

				}
			}
		});

		SenSorDetection();
	}

	/**
	 * Resets the shared dialog to an indeterminate bar with max 100, so the percentages from the
	 * download loop can be set directly. It must be called on the UI thread before the worker
	 * starts.
	 */
	private void StartUpDialog() {

		dialog.setTitle(getResources().getString(R.string.GenreFragment_loading));
		dialog.setMessage(getResources().getString(R.string.GenreFragment_Wait));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setIndeterminate(true);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.setProgress(0);

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
				.getString(R.string.btnCancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(context, Database.Error23,
								Toast.LENGTH_LONG).show();

						// The worker sees the flag only at its next check, so a network call or
						// row insert in progress finishes first.
						Cancel = true;
						if (dialog != null)
							if (dialog != null)
								dialog.dismiss();

						getActivity().finish();
					}
				});
		dialog.show();
	}

	// Releases the orientation lock taken while work is running
	private void SenSorDetection() {
		// Needs an attached host, as it calls getActivity without a check. Setting SENSOR and then
		// UNSPECIFIED leaves the orientation to the system.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
