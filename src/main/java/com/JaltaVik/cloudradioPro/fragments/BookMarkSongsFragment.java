/*
 * Shows the bookmarked songs stored in the local SQLite "bookmark" table as a list or as a grid,
 * and syncs them with a server for a logged-in user. Loader reads the table into AllSongs through
 * LoadSongBookmark and then posts a message to handler. Handler rebuilds both adapters and picks
 * the visible container from the saved grid_list preference. Uploading serializes AllSongs into
 * jsonObject_synchro and runs SendBookMarkedToCloud. Downloading runs DownloadBookmarks into
 * AllSongs_synchro, and its onPostExecute calls ForceLoadLogo to insert those rows and reload.
 * Both tasks share the ProgressDialog in dialog, the Cancel flag and jObj_synchro; each locks
 * screen orientation while it runs and releases it through SenSorDetection.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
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
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.SingleSongBookmarkGridView;
import com.JaltaVik.cloudradioPro.adapters.SingleSongBoomark;
import com.JaltaVik.cloudradioPro.data.Bookmark;
import com.JaltaVik.cloudradioPro.data.Station;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Security;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookMarkSongsFragment extends Fragment {
	/**
	 * Stored sort value meaning date order; any other value saved under isSortSongsEnabled
	 * switches LoadSongBookmark to song-name order.
	 */
	public static final String DefaultSortSongs = "0";
	/**
	 * Fallback for grid_list when nothing has been saved, so the list layout is the default
	 * display.
	 */
	private static final int DEFAULT = 0;
	/**
	 * Page number sent with every bookmark download request; nothing in this class changes it.
	 */
	static int Page = 1;
	String Title1, Title, MessageDialog1, MessageDialog, cancelDialog;
	private SwipeRefreshLayout swipe_refresh_layout_no_fav;
	private SwipeRefreshLayout swipeRefreshLayout;
	private SwipeRefreshLayout swipe_refresh_layout_grid;
	/**
	 * Rows read from the local table; handler passes this list to both adapters, the item click
	 * handlers index into it, and GetBookMarked serializes it for upload.
	 */
	List<Bookmark> AllSongs;
	/**
	 * Rows parsed from the server by DownloadBookmarks; it is emptied before each parse and
	 * written to the table by ForceLoadLogo.
	 */
	List<Bookmark> AllSongs_synchro;
	ProgressDialog dialog2;
	/**
	 * Single progress dialog reused by both sync tasks; each onPreExecute resets its title, style,
	 * progress and cancel button before showing it.
	 */
	ProgressDialog dialog = null;
	Button btn_upload, btn_clear, btn_refresh;
	Context context;

	JSONObject jsonObject = null;
	JSONObject jObj = null;
	/**
	 * Grid column width in pixels, computed once in onCreateView and passed to every grid adapter
	 * built in handler.
	 */
	int iImageWidth;
	SingleSongBoomark singleSongBoomark;
	Switch switch_list_grid_bookmark;
	boolean GridChecked = false;
	ProgressBar progressBar_loader_bookmark;
	DownloadBookmarks downloadBookmarks;
	/**
	 * Last server response, written by both DownloadBookmarks and SendBookMarkedToCloud, so only
	 * one task's result is held at a time.
	 */
	JSONObject jObj_synchro = null;
	StationSqlHelper stationSqlHelper;
	SQLiteDatabase sqLiteDatabase;
	/**
	 * Upload request body; UPLOAD overwrites its user_id, Songs and clear keys before each send.
	 */
	JSONObject jsonObject_synchro;
	SendBookMarkedToCloud sendBookMarkedToCloud;
	String Message_processing, Message_Loading;
	String Message_bookmark;
	String SynchroDialog_Upload_Message_Error1 = "";
	String SynchroDialog_Upload_Message_Error2 = "";
	String SynchroDialog_Upload_Message_Success1 = "";
	String SynchroDialog_Upload_Message_Success2 = "";
	String Bookmark_fragment_Please_refresh = "";
	String ArtistInfo_OK;
	DisplayImageOptions options;

	FloatingActionMenu FloatingActionMenu_menu_options;
	FloatingActionButton menu_item_synchro, menu_item_display;
	Thread LoaderThread;
	/**
	 * The no-argument constructor binds this handler to the looper of the thread that creates the
	 * fragment; the sync code posts dialog updates through it rather than touching the dialog
	 * directly.
	 */
	private Handler ProgressHandler = new Handler();
	List<Station> bookmark_upload;
	/**
	 * Set by the cancel buttons of both progress dialogs. The download parse loop and the insert
	 * loop in ForceLoadLogo each reset it to false before they start, and they check it on every
	 * pass.
	 */
	boolean Cancel = false;
	ListView listView_songs;
	RelativeLayout no_favourites;
    /**
     * Compared with Database.GetSavedUserId. When the two are equal, the user counts as not logged
     * in: the upload button is hidden and the sync paths show a login message instead.
     */
    static final long DEFAULT_USER_ID = -1;
    static final int DEFAULT_RES = 0;

    /**
     * Static, so it holds the view from the most recent onCreateView.
     */
    public static GridView gridView_bookmark;

	public BookMarkSongsFragment() {
		// Required empty public constructor
	}

	/**
	 * Reloads on every resume, so the lists match the table each time the fragment comes back to
	 * the screen.
	 */
	@Override
	public void onResume() {
		Loader();
		super.onResume();
	}

	/**
	 * Reads the table synchronously on the calling thread, then hands the display step to handler
	 * with Done 1. If Refresher throws, Done 0 is sent instead and handler shows the refresh
	 * toast. The method is synchronized on the fragment, so two reloads can't interleave their
	 * clear-and-fill of AllSongs.
	 */
	private synchronized void Loader() {
		try {
			Refresher();

			Bundle bundle = new Bundle();
			Message msg = handler.obtainMessage();

			bundle.putInt("Done", 1);
			msg.setData(bundle);
			handler.sendMessage(msg);
		} catch (Exception e) {
			Bundle bundle = new Bundle();
			Message msg = handler.obtainMessage();

			bundle.putInt("Done", 0);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// getInt returns 0 when the key is absent, so a message without Done is handled as a
			// failure.
			int iMsg = msg.getData().getInt("Done");
			try {
				if (iMsg == 1) {
					// Detaches both views and shows the spinner before the adapters are replaced;
					// the spinner is hidden again at the end of this branch.
					gridView_bookmark.setAdapter(null);
					listView_songs.setAdapter(null);
					progressBar_loader_bookmark.setVisibility(View.VISIBLE);
					no_favourites.setVisibility(View.GONE);

					if (AllSongs.size() == 0) {
						no_favourites.setVisibility(View.VISIBLE);
					}

					// With songs present, grid_list 1 shows the grid and 0 shows the list. Every
					// other case hides both containers, so an empty table leaves only the
					// no-favourites panel visible.
					if ((AllSongs.size() > 0) && (GetListGrid() == 1)) {
						swipeRefreshLayout.setVisibility(View.GONE);
						swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
					}

					else if ((AllSongs.size() > 0) && (GetListGrid() == 0)) {
						swipeRefreshLayout.setVisibility(View.VISIBLE);
						swipe_refresh_layout_grid.setVisibility(View.GONE);
					}

					else {
						swipeRefreshLayout.setVisibility(View.GONE);
						swipe_refresh_layout_grid.setVisibility(View.GONE);
					}

					// Both adapters are rebuilt on each reload, so the hidden view is already
					// current when the user switches display mode without reloading.
					singleSongBoomark = new SingleSongBoomark(context, AllSongs);
					singleSongBookmarkGridView = new SingleSongBookmarkGridView(context, AllSongs, iImageWidth);
					singleSongBoomark.notifyDataSetChanged();
					singleSongBookmarkGridView.notifyDataSetChanged();
					listView_songs.setAdapter(singleSongBoomark);
					gridView_bookmark.setAdapter(singleSongBookmarkGridView);

					progressBar_loader_bookmark.setVisibility(View.GONE);
				} else {

					Toast.makeText(getActivity(), getResources().getString(R.string.Bookmark_fragment_Please_refresh),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
		}
	};

	@SuppressWarnings("deprecation")
	private void Refresher() {
		LoadSongBookmark(context);
	}

	/**
	 * Reads the sort choice from its own preferences file. It returns true for song-name order and
	 * false for date order, which is also the result when nothing has been saved.
	 */
	private boolean SortSongs() {
		SharedPreferences sp = getActivity().getSharedPreferences("Sort_songs_Setting", Context.MODE_PRIVATE);
		String savedSort = sp.getString("isSortSongsEnabled", DefaultSortSongs);
		Log.i("GetScreenSort_songs", savedSort);
		return !(savedSort.equals(DefaultSortSongs));
	}

	/**
	 * Empties AllSongs and refills it with every bookmark row in the chosen order, reading fixed
	 * column positions: 0 id, 1 song name, 2 server name, 3 station code, 4 artwork link and 6
	 * date. Column 5 is not read, and no bitmap is passed to the Bookmark constructor. An
	 * exception stops the read silently and leaves any rows already added in the list.
	 */
	private void LoadSongBookmark(Context context) {

		try {
			Log.i("LoadIDFavouriteStation", "CALLED");
			AllSongs.clear();

			stationSqlHelper = new StationSqlHelper(context);
			sqLiteDatabase = stationSqlHelper.getWritableDatabase();

			Cursor cursor;

			if (!SortSongs()) {
				// SortByDate
				cursor = sqLiteDatabase.query("bookmark", null, null, null, null, null,
						"date DESC");
			} else {
				// Sort by song name
				cursor = sqLiteDatabase.query("bookmark", null, null, null, null, null,
						"song_name ASC");
			}

			while (cursor.moveToNext()) {
				String Song_name = cursor.getString(1);

				String encodedTerm = Song_name;
				// Encodes with the platform default charset and decodes as UTF-8; on Android the
				// default is UTF-8, so the text comes back unchanged.
				String Artistname = new String(encodedTerm.getBytes(), Charset.forName("UTF-8"));
				Log.e("URLDecoder", "" + Artistname);
				Html.fromHtml(Artistname);
				Log.e("fromHtml", "" + Artistname);

				int _id = cursor.getInt(0);
				String Server_name = cursor.getString(2);
				String Station_code = cursor.getString(3);
				String artwork_link = cursor.getString(4);
				String date_added = cursor.getString(6);

				Bookmark Songs = new Bookmark(Artistname, Server_name, Station_code, artwork_link, null, date_added);
				// The id is not a constructor argument, so it is set afterwards; the contextual
				// delete passes it to Database.RemoveFromBookmark.
				Songs.id = _id;
				Log.i("LoadSongHistory", "" + Artistname);
				AllSongs.add(Songs);
			}

			cursor.close();
			sqLiteDatabase.close();
			Log.e("LoadSongBookmark", "" + AllSongs.size());

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {

		}

	}

	/**
	 * Resolves all display strings once, then wires the floating menu, the pull-to-refresh
	 * containers, the buttons and both multi-choice views. It also sizes the grid columns and
	 * applies the saved display mode. No rows are loaded here; onResume fills the lists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_book_mark_songs, container, false);
		SynchroDialog_Upload_Message_Error1 = getResources().getString(R.string.SynchroDialog_Upload_Message_Error1);
		SynchroDialog_Upload_Message_Error2 = getResources().getString(R.string.SynchroDialog_Upload_Message_Error2);
		SynchroDialog_Upload_Message_Success1 = getResources().getString(R.string.SynchroDialog_Upload_Message_Success1);
		SynchroDialog_Upload_Message_Success2 = getResources()
				.getString(R.string.SynchroDialogBookmark_Upload_Message_Success2);
		Bookmark_fragment_Please_refresh = getResources().getString(R.string.Bookmark_fragment_Please_refresh);
		ArtistInfo_OK = getResources().getString(R.string.ArtistInfo_OK);

		Message_processing = getResources().getString(R.string.Message_processing);
		Message_Loading = getResources().getString(R.string.Message_Loading);
		Message_bookmark = getResources().getString(R.string.Message_bookmark);

		context = getActivity();
		AllSongs = new ArrayList<>();
		AllSongs_synchro = new ArrayList<>();

		jsonObject_synchro = new JSONObject();

		// Title and MessageDialog serve the download dialog; the upload dialog takes Title1 as its
		// title but also uses MessageDialog as its message.
		Title = getResources().getString(R.string.SynchroDialog_synchro_Download_fav);
		MessageDialog = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);

		Title1 = getResources().getString(R.string.dialog_synchro_fragment_uploading);
		MessageDialog1 = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
		cancelDialog = getResources().getString(R.string.SynchroDialog_synchro_Cancel);

		context = getActivity();

		menu_item_synchro = (FloatingActionButton) view.findViewById(R.id.menu_item_synchro);
		menu_item_display = (FloatingActionButton) view.findViewById(R.id.menu_item_display);
		FloatingActionMenu_menu_options = (FloatingActionMenu) view.findViewById(R.id.FloatingActionMenu_menu_options);

		menu_item_synchro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SynchMessage();
			}
		});

		menu_item_display.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The display dialog saves the mode and switches containers only when there are
				// songs. With an empty list the choice is not stored and the menu just closes.
				new AlertDialog.Builder(context, R.style.DialogBoxStyle).setTitle(R.string.display_setting)
						.setMessage(R.string.display_message)
						.setPositiveButton(R.string.grid, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								if (AllSongs.size() > 0) {
									GridListLoader(1);
									swipeRefreshLayout.setVisibility(View.GONE);
									swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
								}
								FloatingActionMenu_menu_options.close(true);

								if (dialog != null) {
									dialog.dismiss();
								}
							}
						}).setNegativeButton(R.string.list, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								if (AllSongs.size() > 0) {
									swipeRefreshLayout.setVisibility(View.VISIBLE);
									swipe_refresh_layout_grid.setVisibility(View.GONE);
									GridListLoader(0);
								}
								FloatingActionMenu_menu_options.close(true);

								if (dialog != null) {
									dialog.dismiss();
								}
							}
						}).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dialog != null) {
									dialog.dismiss();
								}
								FloatingActionMenu_menu_options.close(true);
							}
						}).setIcon(android.R.drawable.ic_dialog_info).show();
			}
		});

		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout1);
		swipe_refresh_layout_grid = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_grid1);
		swipe_refresh_layout_no_fav = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_no_fav1);

		// Each pull-to-refresh opens the sync menu and stops its own spinner at once, because the
		// actual work happens in the dialogs that follow.
		swipe_refresh_layout_no_fav.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				SynchMessage();
				swipe_refresh_layout_no_fav.setRefreshing(false);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				SynchMessage();
				swipeRefreshLayout.setRefreshing(false);
			}
		});

		swipe_refresh_layout_grid.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				SynchMessage();
				swipe_refresh_layout_grid.setRefreshing(false);
			}
		});

		dialog2 = new ProgressDialog(context, R.style.DialogBoxStyle);
		jsonObject = new JSONObject();
		bookmark_upload = new ArrayList<>();
		dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
		btn_upload = (Button) view.findViewById(R.id.btn_upload);
		btn_clear = (Button) view.findViewById(R.id.btn_clear);
		btn_refresh = (Button) view.findViewById(R.id.btn_refresh);

		listView_songs = (ListView) view.findViewById(R.id.listView_songs_bookmark);
		switch_list_grid_bookmark = (Switch) view.findViewById(R.id.switch_list_grid_bookmark);
		no_favourites = (RelativeLayout) view.findViewById(R.id.no_favourites);

		gridView_bookmark = (GridView) view.findViewById(R.id.gridView_bookmark);
		progressBar_loader_bookmark = (ProgressBar) view.findViewById(R.id.progressBar_loader_bookmark);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		// Column count starts at 2 because the do-while increments before its first test. Example:
		// a 1080 px screen at density 2.625 gives a limit of 525 px. Two columns give 540 px,
		// which is too wide, and three give 360 px, so the grid uses three 360 px columns. A
		// screen narrower than 400dp still gets two columns.
		int iMinDpi = 200;
		int subScreenWidth = screenWidth;
		int iNumberOfColumn = 1;
		float scale = getContext().getResources().getDisplayMetrics().density;
		// add columns until each one is no wider than 200dp
		do {
			iNumberOfColumn++;
			subScreenWidth = screenWidth / iNumberOfColumn;
		} while (subScreenWidth > iMinDpi * scale);

		Log.i("SCREEN SIZE", "" + screenWidth + " " + subScreenWidth + " " + iNumberOfColumn + " ");

		iImageWidth = subScreenWidth;
		gridView_bookmark.setColumnWidth(iImageWidth);
		// NO_STRETCH keeps every column at exactly iImageWidth, the width the grid adapter
		// receives.
		gridView_bookmark.setStretchMode(GridView.NO_STRETCH);

		// Follows the same rules as the display dialog: the mode is saved and the containers
		// switched only when songs exist, but GridChecked is recorded in every case.
		switch_list_grid_bookmark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				GridChecked = isChecked;
				if (isChecked) {
					if (AllSongs.size() > 0) {
						GridListLoader(1);
						swipeRefreshLayout.setVisibility(View.GONE);
						swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
					}
				}

				else {
					if (AllSongs.size() > 0) {
						swipeRefreshLayout.setVisibility(View.VISIBLE);
						swipe_refresh_layout_grid.setVisibility(View.GONE);
						GridListLoader(0);

						Log.i("checked", "" + isChecked);
					}
				}
			}
		});

		btn_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// Logged-out users get an error toast; otherwise the synchro options dialog is
					// shown through the platform fragment manager.
					if (Database.GetSavedUserId(context) == DEFAULT_USER_ID) {
						Toast.makeText(context, Database.Error21, Toast.LENGTH_SHORT).show();
					}

					else {
						FragmentManager fm = getActivity().getFragmentManager();
						SynchroDialogBookmark cdf = new SynchroDialogBookmark();
						cdf.show(fm, "Synchro Options");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		long User_id = DEFAULT_USER_ID;

		AllSongs = new ArrayList<>();
		AllSongs_synchro = new ArrayList<>();

		// Read once when the view is created; the clear and refresh handlers capture this value in
		// finalUser_id, so they don't see a login that happens later.
		User_id = Database.GetSavedUserId(context);

		if (User_id == DEFAULT_USER_ID) {
			btn_upload.setVisibility(View.GONE);
		}

		final long finalUser_id = User_id;
		btn_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (finalUser_id == DEFAULT_USER_ID) {
					btn_upload.setVisibility(View.GONE);
				}

				// Clearing asks first; the table is emptied and the lists are reloaded only on
				// yes.
				new AlertDialog.Builder(context, R.style.DialogBoxStyle)
						.setTitle(getResources().getString(R.string.BookMarkSongsFragment_delete))
						.setMessage(getResources().getString(R.string.BookMarkSongsFragment_are_sure))
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Database.ClearDatabaseTable_Bookmark(context);
								if (dialog != null) {
									dialog.dismiss();
								}
								Loader();
							}
						}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
			}
		});

		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (finalUser_id == DEFAULT_USER_ID) {
					btn_upload.setVisibility(View.GONE);
				}
				Loader();
			}
		});

		// A long press starts a contextual mode. The adapter keeps its own selection set, toggled
		// on each check change and cleared when the mode ends.
		listView_songs.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView_songs.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

			@Override
			public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
				mode.setTitle(listView_songs.getCheckedItemCount() + " Selected");
				singleSongBoomark.toggleSelection(position);
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				mode.getMenuInflater().inflate(R.menu.activity_main, menu);

				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				switch (item.getItemId()) {
				case R.id.delete:
					// SparseBooleanArray keeps its keys in ascending order, so walking from the
					// end removes the highest position first, and no removal shifts a position
					// still waiting to be removed. Each item is deleted from the table by id and
					// then from the adapter.
					SparseBooleanArray selected = singleSongBoomark.getSelectedIds();
					for (int i = (selected.size() - 1); i >= 0; i--) {
						if (selected.valueAt(i)) {
							Bookmark selecteditem = (Bookmark) singleSongBoomark.getItem(selected.keyAt(i));
							Database.RemoveFromBookmark(context, selecteditem.id);
							Log.i("SELECETED ITEM", "" + selecteditem.id);
							singleSongBoomark.remove(selecteditem);
						}
					}
					singleSongBoomark.notifyDataSetChanged();
					mode.finish();

					return true;
				case R.id.deleteAll:
					// mode.finish runs right away while the confirmation is still showing; the
					// table is cleared and reloaded only if yes is chosen.
					new AlertDialog.Builder(context, R.style.DialogBoxStyle)
							.setTitle(getResources().getString(R.string.my_radio_station_delete_all))
							.setMessage(getResources().getString(R.string.my_radio_station_Are_you_Sure))
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Database.ClearDatabaseTable_Bookmark(context);
									Loader();
								}
							}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (dialog != null) {
										dialog.dismiss();
									}
								}
							}).setIcon(android.R.drawable.ic_dialog_alert).show();
					mode.finish();
					return true;
				default:
					break;
				}
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				singleSongBoomark.removeSelection();
			}
		});

		// Opens a YouTube search for the tapped song. The name is passed through Database.Cleanup
		// and appended to the query URL.
		listView_songs.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

				Bookmark thisMood = AllSongs.get(position);
				Log.e("getSongInfo", thisMood.Server_name);
				String getSongInfo = Database.Cleanup(thisMood.Song_name);

				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.youtube.com/results?search_query=" + getSongInfo)));
			}
		});

		// Mirrors the list's contextual mode but reads and clears selections through the grid
		// adapter.
		gridView_bookmark.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		gridView_bookmark.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

			@Override
			public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
				mode.setTitle(gridView_bookmark.getCheckedItemCount() + " Selected");
				singleSongBookmarkGridView.toggleSelection(position);
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				mode.getMenuInflater().inflate(R.menu.activity_main, menu);

				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				switch (item.getItemId()) {
				case R.id.delete:
					SparseBooleanArray selected = singleSongBookmarkGridView.getSelectedIds();
					for (int i = (selected.size() - 1); i >= 0; i--) {
						if (selected.valueAt(i)) {
							Bookmark selecteditem = (Bookmark) singleSongBookmarkGridView.getItem(selected.keyAt(i));
							Database.RemoveFromBookmark(context, selecteditem.id);
							Log.i("SELECETED ITEM", "" + selecteditem.id);
							singleSongBookmarkGridView.remove(selecteditem);
						}
					}
					singleSongBookmarkGridView.notifyDataSetChanged();
					mode.finish();

					return true;
				case R.id.deleteAll:
					new AlertDialog.Builder(context, R.style.DialogBoxStyle)
							.setTitle(getResources().getString(R.string.my_radio_station_delete_all))
							.setMessage(getResources().getString(R.string.my_radio_station_Are_you_Sure))
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Database.ClearDatabaseTable_Bookmark(context);
									Loader();
								}
							}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (dialog != null) {
										dialog.dismiss();
									}
								}
							}).setIcon(android.R.drawable.ic_dialog_alert).show();
					mode.finish();
					return true;
				default:
					break;
				}
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				singleSongBookmarkGridView.removeSelection();
			}
		});

		gridView_bookmark.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

				// The tapped position is looked up in AllSongs, the list handed to the grid
				// adapter in handler.
				Bookmark thisMood = AllSongs.get(position);
				Log.e("getSongInfo", thisMood.Server_name);
				String getSongInfo = Database.Cleanup(thisMood.Song_name);

				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.youtube.com/results?search_query=" + getSongInfo)));
			}
		});

		// setChecked also fires the switch listener when the state changes. AllSongs is still
		// empty at this point, so the listener only records GridChecked and saves nothing.
		ShowListGrid();

		return view;
	}

	/**
	 * Stores 1 for grid or 0 for list under grid_list in the Setting preferences. apply writes to
	 * disk in the background, but later reads through the same preferences see the new value at
	 * once.
	 */
	private void GridListLoader(int selected) {
		SharedPreferences sp = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("grid_list", selected);
		editor.apply();
		Log.i("grid_list", "" + selected);
	}

	/**
	 * Reads through context, which onCreateView sets; it returns DEFAULT (0, the list) when
	 * nothing has been saved.
	 */
	private int GetListGrid() {
		SharedPreferences sp = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		int selected = sp.getInt("grid_list", DEFAULT);
		Log.i("grid_list", "" + selected);
		return selected;
	}

	private void ShowListGrid() {
		if (GetListGrid() == 1) {
			Log.i("GetListGrid book", "1");
			switch_list_grid_bookmark.setChecked(true);
			swipeRefreshLayout.setVisibility(View.GONE);
			swipe_refresh_layout_grid.setVisibility(View.VISIBLE);
		}

		else {
			Log.i("GetListGrid book", "0");
			switch_list_grid_bookmark.setChecked(false);
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			swipe_refresh_layout_grid.setVisibility(View.GONE);
		}
	}

	/**
	 * Static like gridView_bookmark; handler replaces it on each reload, and the grid's contextual
	 * mode reads selections from it.
	 */
	static SingleSongBookmarkGridView singleSongBookmarkGridView;

	/************************************************************************
	 * GET JSON DATA FROM SERVER
	 ***********************************************************************/

	private class DownloadBookmarks extends AsyncTask<Void, Integer, Void> {

		/**
		 * Outcome flags that onPostExecute reads. ErrorParsing marks a missing or unparseable
		 * response, TestConnection is false when the server check fails, and Message holds any
		 * maintenance text.
		 */
		boolean ErrorParsing = false;
		boolean TestConnection = true;
		String Message = "";
		/**
		 * Set by DOWNLOAD before execute; when true, onPostExecute empties the table immediately
		 * before ForceLoadLogo runs.
		 */
		boolean ClearLocal = false;

		@Override
		protected void onPreExecute() {
			// SCREEN_ORIENTATION_LOCKED exists from API 18 on. Locking stops a rotation from
			// recreating the activity while the dialog and the task still refer to it.
			if (Build.VERSION.SDK_INT >= 18) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			}

			dialog.setTitle(Title);
			dialog.setMessage(MessageDialog);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(true);
			dialog.setMax(100);
			dialog.setProgress(0);
			dialog.setCancelable(false);

			// Cancelling sets Cancel and calls cancel(true), so onCancelled runs instead of
			// onPostExecute and no downloaded row is inserted.
			dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, cancelDialog,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Cancel = true;
							if (dialog != null) {
								dialog.dismiss();
							}
							downloadBookmarks.cancel(true);
							SenSorDetection();
						}
					});

			dialog.show();
			Log.i("preexecute Stations", "WAIT.......");
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			dialog.setProgress(progress[0]);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// The checks run in order: server reachable, then no maintenance message, then the
				// fetch. Each early exit returns with a flag set, so onPostExecute can tell the
				// user why it stopped.
				TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);

				if (!TestConnection) {
					SenSorDetection();
					return null;
				}

				Message = Database.CheckMaintenance(Database.StationsSearch2);
				if (Message.length() > 0) {
					SenSorDetection();
					return null;
				}

				// The saved user id is encrypted with Security.encrypt and sent as the user_id
				// parameter together with Page.
				jObj_synchro = Database.getJson(Database.BookmarksUrl, "user_id", Security.encrypt(
						Long.toString(Database.GetSavedUserId(context)), "<ENCRYPTION_KEY>"), Page);

				if (jObj_synchro == null) {

					ErrorParsing = true;
					Log.i("Error", "Error JSON");
					SenSorDetection();
					return null;
				}

				JSONArray jArray_downloaded = jObj_synchro.getJSONArray("bookmarks");

				int TotalStation = jArray_downloaded.length();

				final int finalTotalStation = TotalStation;
				// The dialog may only be changed on the thread that owns it, so the switch to the
				// determinate count message is posted instead of applied from the background
				// thread.
				ProgressHandler.post(new Runnable() {
					public void run() {
						dialog.setIndeterminate(false);
						dialog.setMessage(Message_Loading + finalTotalStation + " " + Message_bookmark);
					}
				});

				// Cancel is cleared so a cancel left over from an earlier task doesn't stop this
				// parse at once. AllSongs_synchro is emptied so a repeated download doesn't append
				// to the last one.
				Cancel = false;
				AllSongs_synchro.clear();

				for (int n = 0; n < TotalStation; n++) {
					if (Cancel) {
						return null;
					}

					// Progress is the share of entries before this one, plus one. With 4 entries
					// it reports 1, 26, 51 and 76.
					double d1 = n, d2 = TotalStation;
					double i1 = d1 / d2 * 100;

					publishProgress((int) i1 + 1);

					JSONObject jObj = jArray_downloaded.getJSONObject(n);

					// getString throws if a key is missing. The outer catch then ends the loop and
					// sets ErrorParsing, so onPostExecute inserts none of the entries parsed so far.
					String Song_name = jObj.getString("song");
					String Station_code = jObj.getString("station_code");
					String Server_name = jObj.getString("radioname");
					String artwork_link = jObj.getString("artwork_link");
					String added_at = jObj.getString("added_at");

					Bookmark songs = new Bookmark(Song_name, Server_name, Station_code, artwork_link, null,
							added_at + "");
					AllSongs_synchro.add(songs);
				}

			} catch (Exception e) {
				e.printStackTrace();
				ErrorParsing = true;
				SenSorDetection();
			}

			return null;
		}

		/**
		 * Runs in place of onPostExecute after cancel(true), whether from the dialog button or the
		 * 60-second timer; it only releases the orientation lock.
		 */
		@Override
		protected void onCancelled() {
			SenSorDetection();
		}

		/**
		 * The checks below are independent, so several toasts can appear together. Rows are
		 * written only when the server was reachable, no maintenance text came back and parsing
		 * succeeded; a parse error finishes the whole activity. On success the progress dialog
		 * stays open, and ForceLoadLogo turns it into a finished state.
		 */
		@Override
		protected void onPostExecute(Void result) {
			try {
				super.onPostExecute(result);
				Log.i("onPostExecute station", "Done:" + AllSongs_synchro.size());

				Log.i("Downloading LOGO", "STARTING...." + TestConnection);

				// A missing network only produces a toast here; it doesn't change which branch
				// runs below.
				if (!Database.isNetworkAvailable((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE))) {
					Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
				}

				if (!TestConnection) {
					if (dialog != null) {
						dialog.dismiss();
					}
					Toast.makeText(context, Database.Error02, Toast.LENGTH_SHORT).show();
				}

				if (Message.length() > 0) {
					if (dialog != null) {
						dialog.dismiss();
					}
					Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
				}

				if (ErrorParsing) {
					Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
					getActivity().finish();
				}

				else if (TestConnection && Message.length() == 0) {

					if (ClearLocal) {
						Database.ClearDatabaseTable_Bookmark(context);
					}
					ForceLoadLogo();
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Offers two answers that differ only in the clear flag sent to the server: positive sends 0
	 * and negative sends 1. Either answer then starts SendBookMarkedToCloud with a 30-second
	 * timer.
	 */
	private void UPLOAD() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// LoadSongBookmark runs before the switch, on the UI thread, so the upload always
				// carries the rows currently in the table.
				LoadSongBookmark(context);
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					try {
						if (Database.GetSavedUserId(context) == DEFAULT_USER_ID) {
							Toast.makeText(context, getResources().getString(R.string.Synchro_dialog_failed),
									Toast.LENGTH_SHORT).show();
						}

						// put replaces the earlier value for each key, so reusing
						// jsonObject_synchro across uploads leaves no stale user_id, Songs or
						// clear.
						jsonObject_synchro.put("user_id", Database.GetSavedUserId(context));
						jsonObject_synchro.put("Songs", GetBookMarked());
						jsonObject_synchro.put("clear", 0);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					Log.i("JSON", "" + jsonObject_synchro);
					sendBookMarkedToCloud = new SendBookMarkedToCloud();
					sendBookMarkedToCloud.execute();

					// After 30 seconds, a task still RUNNING is cancelled and the shared dialog
					// dismissed; a task that has already finished is left alone.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public synchronized void run() {
							if (sendBookMarkedToCloud.getStatus() == AsyncTask.Status.RUNNING) {
								Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
								sendBookMarkedToCloud.cancel(true);

								if (BookMarkSongsFragment.this.dialog != null) {
									BookMarkSongsFragment.this.dialog.dismiss();
								}
							}
						}
					}, 30000L);
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					try {
						if (Database.GetSavedUserId(context) == DEFAULT_USER_ID) {
							Toast.makeText(context, getResources().getString(R.string.Synchro_dialog_failed),
									Toast.LENGTH_SHORT).show();
						}

						jsonObject_synchro.put("user_id", Database.GetSavedUserId(context));
						jsonObject_synchro.put("Songs", GetBookMarked());
						jsonObject_synchro.put("clear", 1);

						Log.e("jsonObject_synchro", "" + jsonObject_synchro);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					Log.i("JSON", "" + jsonObject_synchro);
					sendBookMarkedToCloud = new SendBookMarkedToCloud();
					sendBookMarkedToCloud.execute();

					final Handler handler1 = new Handler();
					handler1.postDelayed(new Runnable() {
						@Override
						public synchronized void run() {
							if (sendBookMarkedToCloud.getStatus() == AsyncTask.Status.RUNNING) {
								Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
								sendBookMarkedToCloud.cancel(true);

								if (BookMarkSongsFragment.this.dialog != null) {
									BookMarkSongsFragment.this.dialog.dismiss();
								}
							}
						}
					}, 30000L);
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle);
		builder.setMessage(getResources().getString(R.string.dialog_synchro_bookmark_keep_or_not))
				.setPositiveButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_yes), dialogClickListener)
				.setNegativeButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_no), dialogClickListener).show();

	}

	/**
	 * Builds one JSON object per AllSongs entry with keys song_name, server_name, station_code,
	 * artwork_link and added_at. An empty list gives an empty array, and no bitmap is sent.
	 */
	private JSONArray GetBookMarked() throws JSONException {
		JSONArray Songs = new JSONArray();

		for (Bookmark c1 : AllSongs) {
			JSONObject random_object = new JSONObject();

			random_object.put("song_name", c1.Song_name);
			random_object.put("server_name", c1.Server_name);
			random_object.put("station_code", c1.Station_code);
            random_object.put("artwork_link", c1.artwork_link);
            random_object.put("added_at", c1.Date);
			Songs.put(random_object);
		}

		return Songs;
	}

	/**
	 * Posts jsonObject_synchro to the bookmark synchro endpoint and turns the server's Code into a
	 * toast.
	 */
	private class SendBookMarkedToCloud extends AsyncTask<Void, Void, Void> {

		/**
		 * Set only when the server returns nothing; onPostExecute then shows Error03 instead of
		 * reading the response.
		 */
		boolean ErrorParsing = false;

		@Override
		protected void onPreExecute() {
			if (Build.VERSION.SDK_INT >= 18) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			}

			dialog.setTitle(Title1);
			dialog.setMessage(MessageDialog);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(true);
			dialog.setMax(100);
			dialog.setProgress(0);
			dialog.setCancelable(false);

			// This cancel button only sets Cancel and closes the dialog. The request keeps
			// running, and onPostExecute still shows its result.
			dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, cancelDialog,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Cancel = true;
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});

			dialog.show();

			Log.i("preexecute Stations", "WAIT.......");
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// The response lands in the shared jObj_synchro that onPostExecute reads.
				jObj_synchro = Database.SendJsonObject(Database.StationsSynchroBookMarkUrl, "synchro_bookmark",
						jsonObject_synchro);

				Log.i("doInBackground--->", "" + jObj_synchro);

				if (jObj_synchro == null) {
					// no answer from the server; reported in onPostExecute
					Log.i("doInBackground", "" + jObj_synchro);
					ErrorParsing = true;
					SenSorDetection();
					return null;
				}

			} catch (Exception e) {
				Log.i("errorrr", e.getMessage());
			}

			return null;
		}

		@Override
		protected void onCancelled() {
			SenSorDetection();
		}

		@Override
		protected void onPostExecute(Void result) {
			// Result serves only to check that a reply exists; Code selects the message. Code -2
			// shows Error1, -1 shows Error2, and 1 shows the success text built around Count,
			// which defaults to "0". Example: Count "12" gives Success1 + " 12 " + Success2. Any
			// other code leaves the message empty.
			super.onPostExecute(result);

			if (dialog != null) {
				dialog.dismiss();
			}

			Log.i("onPostExecute", "Done");

			if (ErrorParsing) {
				Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();

				SenSorDetection();
			}

			else {

				String Error = null, Success = null;
				try {
					Log.e("jObj_synchro", "" + jObj_synchro);
					Error = jObj_synchro.getString("Result").toString();
					Success = jObj_synchro.getString("Code").toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				String SynchroDialog_Upload_Message = "";

				// Error stays null when the Result key is missing, because getString throws before
				// the assignment; that case is reported as Error02.
				if (Error == null) {
					Toast.makeText(context, Database.Error02, Toast.LENGTH_LONG).show();
					SenSorDetection();
				}

				else {

					if (Success.equals("-2")) {
						SynchroDialog_Upload_Message = SynchroDialog_Upload_Message_Error1;
					}

					if (Success.equals("-1")) {
						SynchroDialog_Upload_Message = SynchroDialog_Upload_Message_Error2;
					}

					if (Success.equals("1")) {
						String Number_written = "0";

						try {
							Number_written = jObj_synchro.getString("Count").toString();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						SynchroDialog_Upload_Message = SynchroDialog_Upload_Message_Success1 + " "
								+ Number_written + " " + SynchroDialog_Upload_Message_Success2;

						Toast.makeText(context, SynchroDialog_Upload_Message, Toast.LENGTH_LONG).show();

					}

					else {
						Toast.makeText(context, SynchroDialog_Upload_Message, Toast.LENGTH_LONG).show();
					}

					SenSorDetection();
				}
			}
		}
	}

	/**
	 * Yes adds the downloaded rows to those already in the table; No sets ClearLocal so they
	 * replace them. Logged-out users get a toast. Otherwise the task gets a 60-second timeout,
	 * twice the upload's.
	 */
	private void DOWNLOAD() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					if (Database.GetSavedUserId(context) == DEFAULT_USER_ID) {
						Toast.makeText(context, getResources().getString(R.string.SynchroDialog_synchro_failed_login),
								Toast.LENGTH_SHORT).show();
					}

					else {
						downloadBookmarks = new DownloadBookmarks();
						downloadBookmarks.execute();

						final Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public synchronized void run() {
								if (downloadBookmarks.getStatus() == AsyncTask.Status.RUNNING) {
									Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
									downloadBookmarks.cancel(true);

									if (BookMarkSongsFragment.this.dialog != null) {
										BookMarkSongsFragment.this.dialog.dismiss();
									}
								}
							}
						}, 60000L);
					}

					break;

				case DialogInterface.BUTTON_NEGATIVE:
					if (Database.GetSavedUserId(context) == DEFAULT_USER_ID) {
						Toast.makeText(context, getResources().getString(R.string.SynchroDialog_synchro_failed_login),
								Toast.LENGTH_SHORT).show();
					}

					else {
						// Here dialog is the answered AlertDialog, the listener parameter that
						// shadows the progress-dialog field.
						dialog.dismiss();
						// The negative answer replaces the local bookmarks. The table is emptied
						// only after a download succeeds, just before the new rows are written.
						downloadBookmarks = new DownloadBookmarks();
						downloadBookmarks.ClearLocal = true;
						downloadBookmarks.execute();

						final Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public synchronized void run() {
								if (downloadBookmarks.getStatus() == AsyncTask.Status.RUNNING) {
									Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
									downloadBookmarks.cancel(true);

									if (BookMarkSongsFragment.this.dialog != null) {
										BookMarkSongsFragment.this.dialog.dismiss();
									}
								}
							}
						}, 60000L);
					}

					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle);
		builder.setMessage(getResources().getString(R.string.SynchroDialog_synchro_Message1))
				.setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
	}

	/**
	 * Requests sensor orientation and then unspecified, which releases the lock taken in
	 * onPreExecute. If the fragment is detached, getActivity returns null and the resulting
	 * exception is swallowed.
	 */
	private void SenSorDetection() {
		try {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} catch (Exception e) {
		}
	}

	/**
	 * Entry point for every pull-to-refresh and for the sync button. A logged-in user chooses
	 * upload, refresh or download. Anyone else gets a login toast and a plain reload, so
	 * refreshing still updates the list.
	 */
	private void SynchMessage() {
		if (Database.GetSavedUserId(context) != DEFAULT_USER_ID) {
			new AlertDialog.Builder(context, R.style.DialogBoxStyle)
					.setTitle(R.string.synchro_option)
					.setMessage(R.string.synchro_liked_songs)
					.setPositiveButton(R.string.synchro_upload, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}
							UPLOAD();
						}
					}).setNeutralButton(R.string.synchro_just_refresh, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}
							Loader();
						}
					}).setNegativeButton(R.string.synchro_download, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}
							DOWNLOAD();
						}
					}).setIcon(android.R.drawable.ic_dialog_alert).show();
		}

		else {
			Toast.makeText(context, R.string.login_synchro, Toast.LENGTH_LONG).show();
			Loader();
		}

	}

	/**
	 * Writes every row of AllSongs_synchro into the bookmark table through one writable
	 * connection, then reloads. It is called from onPostExecute, so the inserts run on the UI
	 * thread. The last posted runnable sets the dialog to 100 with an OK button and makes it
	 * cancelable, because nothing dismisses it on success.
	 */
	private void ForceLoadLogo() {

		Log.i("ForceLoadLogo", "Loading....");
		stationSqlHelper = new StationSqlHelper(context);
		SQLiteDatabase sqLiteDatabase;
		sqLiteDatabase = stationSqlHelper.getWritableDatabase();

		final int TotalStation = AllSongs_synchro.size();
		ProgressHandler.post(new Runnable() {
			public void run() {
				dialog.setProgress(0);
				dialog.setIndeterminate(false);
				dialog.setTitle(Message_Loading + TotalStation + " " + Message_bookmark);
			}
		});

		try {
			Cancel = false;
			int asize = AllSongs_synchro.size();
			for (int g = 0; g < asize; g++) {
				if (Cancel) {
					break;
				}

				Log.i("ForceLoadLogo", "" + AllSongs_synchro.get(g).Song_name);

				// Progress is the share of rows before this one: with 4 rows it reports 0, 25, 50
				// and 75, and the final runnable sets 100.
				double d1 = g, d2 = asize;
				double g1 = d1 / d2 * 100;

				// Copied into final locals so the posted runnable can read this row's index and
				// percentage.
				final int Count = g;
				final int progress = (int) g1;
				ProgressHandler.post(new Runnable() {
					public void run() {
						dialog.setIndeterminate(false);
						dialog.setMessage(Message_processing +" "+
								AllSongs_synchro.get(Count).Song_name);
						dialog.setProgress(progress);
					}
				});

				Log.i("ForceLoadLogo", "" + AllSongs_synchro.get(g).artwork_link);
				InsertDataIntoLocalDatabaseSongs(sqLiteDatabase, AllSongs_synchro.get(g));
			}

			// Rereads the table after the inserts, so the lists show the merged or replaced set.
			Loader();
			ProgressHandler.post(new Runnable() {
				public void run() {
					dialog.setIndeterminate(false);
					dialog.getButton(ProgressDialog.BUTTON_NEGATIVE).setText(ArtistInfo_OK);
					dialog.setTitle(SynchroDialog_Upload_Message_Success1);
					dialog.setMessage("");
					dialog.setProgress(100);
					dialog.setCancelable(true);
				}
			});

		} catch (Exception e) {
		}

		// Runs after the loop and the reload, and also after a failure in the try, because the
		// catch above swallows the exception.
		sqLiteDatabase.close();
		SenSorDetection();
	}

	/**
	 * A non-null artwork bitmap is stored as a PNG blob at quality 100; otherwise the artwork
	 * column is set to null. Date is stored as text through + "", so a null Date becomes the
	 * string "null". SQLiteDatabase.insert returns -1 instead of throwing on a failed insert, so
	 * the toast appears only for other exceptions. An OutOfMemoryError skips just this row.
	 */
	private void InsertDataIntoLocalDatabaseSongs(SQLiteDatabase sqLiteDatabase, Bookmark songs) {

		try {

			ContentValues cv = new ContentValues();

			if (songs.artwork != null) {
				Bitmap station_logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
				station_logo = (songs.artwork != null) ? songs.artwork : station_logo;

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				station_logo.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] blob = baos.toByteArray();

				cv.put("song_name", songs.Song_name);
				cv.put("server_name", songs.Server_name);
				cv.put("station_code", songs.Station_code);
				cv.put("artwork_link", songs.artwork_link);
				cv.put("artwork", blob);
			}

			else {
				cv.put("song_name", songs.Song_name);
				cv.put("server_name", songs.Server_name);
				cv.put("station_code", songs.Station_code);
				cv.put("artwork_link", songs.artwork_link);
				cv.putNull("artwork");
			}

			cv.put("date", songs.Date + "");
			sqLiteDatabase.insert("bookmark", null, cv);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			Toast.makeText(context, getResources().getString(R.string.Synchro_dialog_failed2), Toast.LENGTH_SHORT)
					.show();
		}

	}

}
