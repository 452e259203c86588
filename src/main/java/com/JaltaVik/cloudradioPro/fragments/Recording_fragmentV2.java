/*
 * Lists the audio files in the recordings folder as a list or grid and lets the user play, rename,
 * queue, search for and delete them. The folder is the internal storage "Cloud Radio" directory
 * unless the SD-card setting is on and the stored card path holds that folder; several methods
 * each work this out again from the same preferences. Records is the one list shared by the
 * fragment and RecordsAdapter: GetFolderInfo refills it, notifyDataSetChanged redraws it, and the
 * delete dialog removes entries from it. A long click starts a contextual action mode whose
 * selection lives in selectedIds, is passed to the adapter for tinting, and is reset in
 * onDestroyActionMode. EventBus "status" messages, received between onStart and onStop, redraw the
 * rows so the playing-track indicator stays current.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.FloatingLyrics;
import com.JaltaVik.cloudradioPro.Activities.MyPlayList;
import com.JaltaVik.cloudradioPro.Activities.NetWebView;
import com.JaltaVik.cloudradioPro.TabSchedule;
import com.JaltaVik.cloudradioPro.TabStationsActivity;
import com.JaltaVik.cloudradioPro.Activities.TabStationsActivityV2;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.services.LocalPlayerService;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.ILocalPlayerServiceUtil;
import com.JaltaVik.cloudradioPro.util.Interfaces.ItemTouchHelperViewHolder;
import com.JaltaVik.cloudradioPro.util.MessageEvent;
import com.JaltaVik.cloudradioPro.RecordFile;
import com.JaltaVik.cloudradioPro.RecordInfo;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bvapp.arcmenulibrary.ArcMenu;
import com.bvapp.arcmenulibrary.widget.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;

/**
 * Acts as its own ActionMode.Callback, so the contextual bar started on a long click reports its
 * menu and lifecycle events to the overrides further down.
 */
public class Recording_fragmentV2 extends Fragment implements ActionMode.Callback {

	/**
	 * Set to the host activity in onCreateView; GetListGrid and the click handlers read it, so
	 * they only work after the view has been created.
	 */
	private Context context;

	/**
	 * Tooltip labels for the four arc-menu buttons, filled in onCreateView; index i matches
	 * ITEM_DRAWABLES[i] and case i of the button switch.
	 */
	private static final String[] STR = new String[4];
	/**
	 * Stored string values: "0" for isSaveSDCardEnabled means the SD card is off, and any other
	 * value counts as on; the MP3 loader setting defaults to "1", which reads as on.
	 */
	public static final String DefaultSaveSDCard = "0";
	public static final String DefaultMP3Loader = "1";
	/**
	 * Checked before each file in ThreadLoader; while it is true the scan stops early and only the
	 * files read so far are listed.
	 */
	boolean Cancel = false;
	private ProgressBar progressBar;
	private Thread tLoader;
	private RecyclerView recyclerView;
	private RecordsAdapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private RelativeLayout no_favourites;
	private TextView textviewSdCardInUse;
	/**
	 * Non-null only while the contextual bar is shown; multiSelect ignores clicks when it is null,
	 * and onDestroyActionMode sets it back to null.
	 */
	private ActionMode actionMode;
	private boolean isMultiSelect = false;
	/**
	 * Names of the selected recordings. After multiSelect it is the same list object the adapter
	 * holds, so edits show after the next setSelectedIds or notifyDataSetChanged.
	 */
	private List<String> selectedIds = new ArrayList<>();

	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		// mAdapter is only non-null after onCreateView, so this guard keeps a reload from touching
		// views that have not been inflated yet.
		if (visible) {
			if (mAdapter != null) {
				GetFolderInfo(1);
			}
			Log.i("Step1", "VISBLE");
		} else {
			Log.i("Step1", "NOOOOOOOOT VISBLE");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(
				R.layout.fragment_recording_fragment_v2, container, false);
		context = getActivity();

		// Labels are read here because getString needs the fragment attached; the arc-menu loop
		// below reads STR by the same index.
		STR[0] = getString(R.string.add_all_playlist);
		STR[1] = getString(R.string.my_playlist);
		STR[2] = getString(R.string.GridListDisplay);
		STR[3] = getString(R.string.scheduled_rec);

		// Get the path of the recordings folder
		File BasePath = Environment.getExternalStorageDirectory();
		File Rec_Folder = new File(BasePath + "/Cloud Radio/");

		// The SD-card folder is used only if the setting is on, a path is stored, and "Cloud
		// Radio" already exists under it; otherwise internal storage is kept.
		if (LoadSaveSDcard()) {
			if (LoadExternalSdCardPath() != null) {
				String SD_CARD_PATH = LoadExternalSdCardPath();
				File RecFolder = new File(SD_CARD_PATH + "/Cloud Radio/");
				if (RecFolder.exists()) {
					BasePath = new File(SD_CARD_PATH);
					Rec_Folder = RecFolder;
				}
			}
		}
		// Captured once here, so the click handler below plays files from the folder that was
		// chosen when the view was created, even if the setting changes later.
		final File DefaultDirectory = Rec_Folder;
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		textviewSdCardInUse = (TextView) view.findViewById(R.id.textviewSdCardInUse);
		no_favourites = (RelativeLayout) view
				.findViewById(R.id.no_favourites);

		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

		// The adapter gets this exact list, not a copy, so ThreadLoader's clear and add calls show
		// up once notifyDataSetChanged runs.
		Records = new ArrayList<>();
		mAdapter = new RecordsAdapter(getActivity(), Records, new ClickListener() {
			@Override
			public void onPositionClicked(int position, boolean LongClick) {

				Log.i("ITEMCLICK", "LOOOOOOOOONG:" + position + " " + LongClick);
				// The flag is true when the row's playlist icon was tapped (its popup menu is
				// already open), so playback only starts for taps on the card itself.
				if (!LongClick) {
					try {

						// Once a long click has started selection mode, ordinary taps toggle a
						// row's selection instead of playing it.
						if (isMultiSelect) {
							multiSelect(position);
						} else {
							RecordInfo tempRec = Records.get(position);
							File tempFile = new File(DefaultDirectory
									+ "/" + tempRec.Name);
							if (tempFile != null && tempFile.exists()) {
								// The file is added to the playlist before playback; the boolean
								// result is ignored here, so an entry that is already there is
								// passed over silently.
								Database.InsertIntoMyPlayList(context, new MyPlayListClass(tempRec.Name, tempFile.getAbsolutePath()));
								String filePath = tempFile.getAbsolutePath();
								// While the radio player is recording, Database.AlertifRecord is
								// called in place of either player.
								if (MediaService.radioPlayer != null && MediaService.radioPlayer.isRecording()) {
									Database.AlertifRecord(getActivity(), tempFile);
								} else {
									// Files ending in ".ts" go to Database.ExternalPlayerTsFiles;
									// every other extension goes to the local player service.
									if (filePath.endsWith(".ts")) {
										Database.ExternalPlayerTsFiles(tempFile, context);
									} else {
										Database.StartLocalPlayerService(context, filePath);
									}
								}
							} else {
								Toast.makeText(context, R.string.file_not_found,
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception er) {
					}
				}
			}

			@Override
			public void onLongClicked(int position) {
				Log.i("ITEMCLICK", "LOOOOOOOOONG:" + position);
				// The first long click clears any old selection, sets the mode flag and starts the
				// action mode; later long clicks only toggle their row through multiSelect.
				if (!isMultiSelect) {
					selectedIds = new ArrayList<>();
					isMultiSelect = true;

					if (actionMode == null) {
						actionMode = getActivity().startActionMode(Recording_fragmentV2.this);
					}
				}

				// Runs after actionMode is set because multiSelect does nothing while actionMode
				// is null.
				multiSelect(position);
			}
		});

		recyclerView.canScrollVertically(1);
		int numberOfColumns = 1;
		int width = getResources().getDisplayMetrics().widthPixels;
		float scaleFactor =
				getContext().getResources().getDisplayMetrics().density;
		// Counts grid columns of at least 140 dp, with a floor of 2. Example: width 1080 px at
		// density 3 gives 420; 1080/2 = 540 > 420 so it tries 3; 1080/3 = 360 ends the loop with 3
		// columns.
		do {
			numberOfColumns += 1;
		} while (width / numberOfColumns > scaleFactor * 140);

		final int size = numberOfColumns;
		ShowListGrid(size);

		final ArcMenu arcMenu = (ArcMenu) view.findViewById(R.id.arcMenu);
		arcMenu.showTooltip(true);
		arcMenu.setToolTipBackColor(Color.WHITE);
		arcMenu.setToolTipCorner(2);
		arcMenu.setToolTipPadding(1);
		arcMenu.setToolTipTextColor(Color.BLUE);

		arcMenu.setAnim(300, 300, 3855, 3855, 3864, 3864);

		// Add child items from the drawable array
		final int itemCounT = ITEM_DRAWABLES.length;
		// Adds one mini button per drawable, four in all, and each click handler keeps its own
		// index in itemPosition for the switch.
		for (int i = DEFAULT; i < itemCounT; ++i) {
			final FloatingActionButton item = new FloatingActionButton(
					getContext());
			item.setSize(FloatingActionButton.SIZE_MINI);
			item.setIcon(ITEM_DRAWABLES[i]);
			item.setBackgroundColor(getResources().getColor(
					R.color.ColorPrimary));

			arcMenu.setChildSize(item.getIntrinsicHeight());

			final int itemPosition = i;

			arcMenu.addItem(item, STR[i], new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					switch (itemPosition) {
						case 3:
							Intent intent = new Intent(context, TabSchedule.class);
							intent.putExtra("Position", 1);
							context.startActivity(intent);
							break;
						case 2:
							// Changing view nature : Grid View and List View

							int r = Records.size();
							if (r > 0) {

								// Flips the stored mode: 0 (list) gives 1 (grid) and 1 gives 0.
								// Nothing happens when no records are loaded.
								int c = (GetListGrid() + 1) % 2;
								if (c == 0) {
									mLayoutManager = new LinearLayoutManager(getActivity());
									recyclerView.setLayoutManager(mLayoutManager);
									recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(DEFAULT), false));
									recyclerView.setItemAnimator(new DefaultItemAnimator());
									recyclerView.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
								} else {
									mLayoutManager = new GridLayoutManager(getActivity(), size);
									recyclerView.setLayoutManager(mLayoutManager);
									recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(DEFAULT), false));
									recyclerView.setItemAnimator(new DefaultItemAnimator());
									recyclerView.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
								}
								// The new mode is saved after the adapter is reattached;
								// onCreateViewHolder reads this same preference to pick the row
								// layout, so the two must match.
								GridListLoader(c);
							}

							break;
						case 1:
							Intent p = new Intent(context,
									MyPlayList.class);
							context.startActivity(p);
							break;

						case 0:

							AddAllToPlayList();
							break;

						default:

							break;
					}

				}
			});
		}

		return view;
	}

	// Build the full path of a recording
	private String GetTheFilePath(String songName) {
		// Same folder rule as onCreateView, but worked out again on each call, so it follows the
		// SD-card setting at the time the button is pressed.
		File BasePath = Environment.getExternalStorageDirectory();
		File Rec_Folder = new File(BasePath + "/Cloud Radio/");

		if (LoadSaveSDcard()) {
			if (LoadExternalSdCardPath() != null) {
				String SD_CARD_PATH = LoadExternalSdCardPath();
				File RecFolder = new File(SD_CARD_PATH + "/Cloud Radio/");
				if (RecFolder.exists()) {
					BasePath = new File(SD_CARD_PATH);
					Rec_Folder = RecFolder;
				}
			}
		}
		File tempFile = new File(Rec_Folder + "/" + songName);
		String filePath = tempFile.getAbsolutePath();
		return filePath;
	}

	private void AddAllToPlayList() {
		// Counts only the inserts that Database reports as new. Example: 5 records with 2 already
		// in the playlist give v = 3.
		int v = DEFAULT;
		boolean insert;
		for (RecordInfo rec : Records) {
			String filePath = GetTheFilePath(rec.Name);
			MyPlayListClass myFav = new MyPlayListClass(rec.Name, filePath);
			insert = Database.InsertIntoMyPlayList(context, myFav);

			if (insert) {
				v += 1;
			}
		}
		// Above 1 the all-files message is shown; 0 or 1 uses the single-file message, still
		// prefixed with the count.
		if (v > 1) {
			Toast.makeText(context, v + " " + getString(R.string.all_files_add_playlist),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, v + " " + getString(R.string.add_success_playlist),
					Toast.LENGTH_SHORT).show();
		}

		// Reload the playlist
		TabStationsActivityV2.myPlayListClassList = Database.LoadMyPlayList(context);
	}

	/**
	 * Saves the display mode under "grid_list_rec" in the "Setting" preferences: 0 for list, 1 for
	 * grid.
	 */
	private void GridListLoader(int n) {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"Setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		prefsEditor.putInt("grid_list_rec", n);
		prefsEditor.apply();
		Log.i("grid_list_rec", "" + n);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Rescans the folder each time the fragment resumes, then shows the SD-card notice only
		// while that setting is on.
		GetFolderInfo(1);

		if (LoadSaveSDcard() == true) {
			textviewSdCardInUse.setVisibility(View.VISIBLE);
		} else {
			textviewSdCardInUse.setVisibility(View.GONE);
		}
	}

	/**
	 * Chooses the layout manager from the saved mode, with numberOfColumns used only for the grid;
	 * the mode defaults to 0, the list.
	 */
	private void ShowListGrid(int numberOfColumns) {

		Log.i("GetListGrid", "LOADED " + GetListGrid());

		if (GetListGrid() == 0) {
			mLayoutManager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(DEFAULT), false));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		} else {
			mLayoutManager = new GridLayoutManager(getActivity(), numberOfColumns);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(DEFAULT), false));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Callback from the row holders to the fragment; the boolean on onPositionClicked means the
	 * playlist icon was the view tapped.
	 */
	public interface ClickListener {
		void onPositionClicked(int position, boolean LongClick);

		void onLongClicked(int position);
	}

	/**
	 * Binds the shared record list to card rows, tints the selected rows, shows artwork, size and
	 * date, and shows an animated indicator on the track that is playing.
	 */
	class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.MyViewHolder> {

		/**
		 * Wires the card and its playlist icon to the ClickListener given at construction; the
		 * icon opens the popup menu itself before reporting the tap.
		 */
		public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener, View.OnLongClickListener {
			public TextView name, StationDiscrption;
			public CardView card_view;
			public ImageView thumbnail, imageView_playlist, ImageView_play;
			public TriangleLabelView TriangleLabelViewList;
			private ClickListener listenerRef;

			public MyViewHolder(View view, ClickListener LR) {
				super(view);

				listenerRef = LR;
				name = (TextView) view.findViewById(R.id.title);
				StationDiscrption = (TextView) view
						.findViewById(R.id.StationDiscrption);
				ImageView_play = (ImageView) view
						.findViewById(R.id.ImageView_is_playing);
				imageView_playlist = (ImageView) view.findViewById(R.id.imageView_playlist);

				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

				card_view = (CardView) view.findViewById(R.id.card_view);
				TriangleLabelViewList = (TriangleLabelView) view.findViewById(R.id.TriangleLabelViewList);
				// The card gets both click and long-click handling, while the playlist icon only
				// gets a click handler.
				card_view.setOnClickListener(this);

				imageView_playlist.setOnClickListener(this);
				card_view.setOnLongClickListener(this);

				Database.FontSize(context, name);
				Database.FontSize(context, StationDiscrption);

			}

			/**
			 * Item-touch callbacks turn the row red while it is picked up and clear the background
			 * when it is let go.
			 */
			@Override
			public void onItemSelected() {
				itemView.setBackgroundColor(Color.RED);

			}

			@Override
			public void onItemClear() {
				itemView.setBackgroundColor(0);
			}

			@Override
			public void onClick(View v) {
				try {
					int position = getAdapterPosition();
					boolean position2 = false;
					// Compares view ids to tell the icon from the card; getAdapterPosition can be
					// -1 for a row being removed, and the resulting exception is swallowed.
					if (v.getId() == imageView_playlist.getId()) {
						position2 = true;
						RecordInfo tempStation = StationList.get(position);
						showMenu(v, tempStation);
					}
					listenerRef.onPositionClicked(getAdapterPosition(), position2);
				} catch (Exception er) {
				}
			}

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press so no ordinary click follows it.
				listenerRef.onLongClicked(getAdapterPosition());
				return true;
			}
		}

		/**
		 * The same object as the fragment's Records, passed in by onCreateView.
		 */
		private List<RecordInfo> StationList;
		private final ClickListener listener;
		DisplayImageOptions options;
		/**
		 * Starts empty and is replaced by setSelectedIds with the fragment's list, which
		 * onBindViewHolder checks by record name.
		 */
		private List<String> selectedIds = new ArrayList<>();
		private Context context;

		public RecordsAdapter(Context con, List<RecordInfo> StationList,
							  ClickListener listener) {
			context = con;

			this.StationList = StationList;
			this.listener = listener;
		}


		// Search for Lyrics using the Media Name Display on the listView
		private synchronized void SearchForLyricsV2(String mediaName) {
			try {
				// The extension is stripped so the lyrics screen gets only the base name, e.g.
				// "Song - Artist.mp3" becomes "Song - Artist".
				mediaName = FilenameUtils.removeExtension(mediaName);

				Intent intent = new Intent(context, FloatingLyrics.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("trackName", mediaName);
				intent.putExtra("innerOpen", true);
				context.startActivity(intent);
			} catch (Exception e) {
			}
		}

		// Search for Songs using Spotify player

		private void viewOnSpotify(String SearchValue) {
			try {
				// Names Spotify's main activity directly; when that app is missing, startActivity
				// throws and the catch shows the spotify_missed toast.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setAction(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
				intent.setComponent(new ComponentName("com.spotify.music", "com.spotify.music.MainActivity"));

				intent.putExtra(SearchManager.QUERY, SearchValue);
				getActivity().startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getContext(), R.string.spotify_missed,
						Toast.LENGTH_LONG).show();
			}
		}

		// Search for Songs using Deezer player

		private void viewOnDeezer(String SearchValue) {
			try {
				Intent deezer = new Intent(Intent.ACTION_VIEW,
						Uri.parse("deezer://www.deezer.com/search/" + SearchValue));
				getActivity().startActivity(deezer);
			} catch (Exception e) {
				Toast.makeText(getContext(), R.string.deezer_missed,
						Toast.LENGTH_LONG).show();
			}
		}


		/**
		 * Builds the per-row popup; every handler works from the record's current Name, and the
		 * web searches use it without the extension.
		 */
		public void showMenu(View v, final RecordInfo tempRecord) {
			PopupMenu popup = new PopupMenu(context, v);

			String mediaName = tempRecord.Name;
			mediaName = FilenameUtils.removeExtension(mediaName);
			final String mediaNameFinal = mediaName;
			// registering popup with OnMenuItemClickListener
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					final String recName = tempRecord.Name;
					String filePath = null;
					MyPlayListClass myFav = null;
					Intent p = null;
					switch (menuItem.getItemId()) {
						case R.id.play_extern:
							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							File file = new File(GetDefaultDirectory()
									+ "/" + recName);
							if (Build.VERSION.SDK_INT < 24) {
								i.setDataAndType(Uri.fromFile(file), "audio/*");
								i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							} else {
								// Get the App PackageName + .provider
								// A content URI for the file
								Uri apkURI = FileProvider.getUriForFile(
										context,
										context.getApplicationContext()
												.getPackageName() + ".provider",
										file);

								i.setDataAndType(apkURI, "audio/*");
								i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							}
							context.startActivity(i);
							return true;

						case R.id.add_playlist:


							// A true result means the row was new; the shared playlist cache is
							// then reloaded so other screens see it.
							filePath = GetTheFilePath(recName);
							myFav = new MyPlayListClass(recName, filePath);
							boolean ok = Database.InsertIntoMyPlayList(context, myFav);
							if (ok) {
								Toast.makeText(context, R.string.file_insert_playlist,
										Toast.LENGTH_SHORT).show();
								TabStationsActivityV2.myPlayListClassList = Database.LoadMyPlayList(context);
							} else {
								Toast.makeText(context, R.string.file_already_playlist,
										Toast.LENGTH_SHORT).show();
							}

							return true;
						case R.id.play_rename:
							// Opens the rename dialog; the dialog is asynchronous, so the playlist
							// reload on the following line runs before the user confirms.
							File sourceFile = new File(GetTheFilePath(recName)
									+ "");

							RenameFile(sourceFile, tempRecord);
							TabStationsActivityV2.myPlayListClassList = Database.LoadMyPlayList(context);
							return true;
						case R.id.my_playlist:
							p = new Intent(context, MyPlayList.class);
							context.startActivity(p);

							return true;
						case R.id.search_lyrics_internet:
							try {
								Intent intentResult = new Intent(getContext(), NetWebView.class);
								intentResult.putExtra("lyrics", mediaNameFinal);
								getActivity().startActivity(intentResult);
							} catch (Exception e) {
							}
							return true;
						case R.id.play_youtube:
							Intent intentResult = new Intent(getContext(), NetWebView.class);
							intentResult.putExtra("song", mediaNameFinal);
							getActivity().startActivity(intentResult);
							return true;
						case R.id.search_deezer:
							viewOnDeezer(mediaNameFinal);
							return true;
						case R.id.search_spotfiy:
							viewOnSpotify(mediaNameFinal);
							return true;
						case R.id.search_lyrics:
							SearchForLyricsV2(tempRecord.Name);
							return true;
						default:
					}
					return false;
				}


			});
			// The listener is set before the menu is inflated and shown; the switch handles ids
			// from R.menu.playlist_menu.
			popup.inflate(R.menu.playlist_menu);
			popup.show();
		}

		// Rename files

		private String Renamer(String NewFileName) {
			// Turns characters such as : / \ < > | ? * " ' and comma into underscores, e.g. "Live:
			// A/B, 2" becomes "Live_ A_B_ 2".
			try {
				NewFileName = NewFileName.replace(":", "_");
				NewFileName = NewFileName.replace("/", "_");
				NewFileName = NewFileName.replace("\\", "_");
				NewFileName = NewFileName.replace("<", "_");
				NewFileName = NewFileName.replace(">", "_");
				NewFileName = NewFileName.replace("|", "_");
				NewFileName = NewFileName.replace("?", "_");
				NewFileName = NewFileName.replace("*", "_");
				NewFileName = NewFileName.replace("\"", "_");
				NewFileName = NewFileName.replace("'", "_");
				NewFileName = NewFileName.replace(",", "_");
			} catch (Exception er) {
			}
			return NewFileName;
		}

		/**
		 * Shows an edit box with the current base name; on OK the file is renamed inside the same
		 * parent folder, keeping its old extension.
		 */
		private void RenameFile(final File f, final RecordInfo record) {

			androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.DialogBoxStyle);
			final EditText et = new EditText(context);
			LinearLayout ll = new LinearLayout(context);
			LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setLayoutParams(llLP);
			ll.addView(et);

			alert.setView(ll);
			alert.setTitle("Rename");

			// An empty extension stays empty, otherwise it gets its leading dot back; "show.mp3"
			// gives ".mp3", and a file with no dot gives "".
			final String ext = FilenameUtils.getExtension(f.getName()).isEmpty() ? "" : "." + FilenameUtils.getExtension(f.getName());
			et.setText(FilenameUtils.removeExtension(f.getName()));

			alert.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialoginterface, int i) {
							// Handle OK

							String name = et.getText().toString();
							// Order matters: characters are replaced first, then the extension is
							// added, then spaces are trimmed, so the check below sees the final
							// file name.
							name = Renamer(name);
							name = name + ext;
							name = name.trim();

							Log.i("rename", f.getParent() + " "
									+ f.getParent() + "/" + name);
							// A blank or all-space entry trims to the bare extension,
							// and is rejected here.
							if (name.replace(ext, "").equals("")) {
								Toast.makeText(
										context,
										R.string.file_empty,
										Toast.LENGTH_SHORT).show();
							} else if (new File(f.getParent() + "/" + name)
									.exists()) {
								Toast.makeText(context, R.string.file_exist,
										Toast.LENGTH_SHORT).show();
							} else {
								// Reached only when the name is not blank and no file of that name
								// exists in the folder, so renameTo does not replace an existing
								// file.
								File newf = new File(f.getParent() + "/"
										+ name);
								// renameTo reports failure by returning false, for example across
								// storage volumes or without permission, and the rename_failed
								// toast follows.
								boolean renamed = f.renameTo(newf);
								if (renamed) {
									Toast.makeText(
											context,
											R.string.file_rename_success,
											Toast.LENGTH_SHORT).show();
									// The record is renamed in place instead of rescanning the
									// folder, so the row shows the new name at once.
									record.Name = name;
									TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
									//refresh data

									mAdapter.notifyDataSetChanged();
								} else {
									Toast.makeText(context, R.string.rename_failed,
											Toast.LENGTH_SHORT).show();
								}
							}

						}
					});

			// Cancel only closes the dialog; the file and the record stay as they were.
			alert.setNegativeButton(R.string.rename_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialoginterface, int i) {
							// Handle cancellation
							if (dialoginterface != null) {
								dialoginterface.dismiss();
							}
						}
					});

			androidx.appcompat.app.AlertDialog dialog = alert.create();
			// If the dialog cannot be shown, the error is only printed and nothing is renamed.
			try {
				dialog.show();
			} catch (Exception er) {
				er.printStackTrace();
			}
		}

		// Get the recordings directory, on the external SD card when enabled

		private File GetDefaultDirectory() {
			// Apart from choosing the folder, this hides the SD-card notice and shows it again
			// only when the SD-card folder is really used.
			textviewSdCardInUse.setVisibility(View.GONE);
			File BasePath = Environment.getExternalStorageDirectory();
			File Rec_Folder = new File(BasePath + "/Cloud Radio/");
			if (LoadSaveSDcard()) {
				if (LoadExternalSdCardPath() != null) {

					String SD_CARD_PATH = LoadExternalSdCardPath();
					File RecFolder = new File(SD_CARD_PATH + "/Cloud Radio/");
					if (RecFolder.exists()) {
						BasePath = new File(SD_CARD_PATH);
						Rec_Folder = RecFolder;
						textviewSdCardInUse.setVisibility(View.VISIBLE);
					}
				}
			}
			Log.i("GetDefaultDirectory", "" + Rec_Folder.getAbsolutePath());
			return Rec_Folder;
		}

		// Build the full path of a recording

		private String GetTheFilePath(String songName) {
			// Same rule as the fragment's GetTheFilePath, returning an absolute path under the
			// chosen folder.
			File BasePath = Environment.getExternalStorageDirectory();
			File Rec_Folder = new File(BasePath + "/Cloud Radio/");

			if (LoadSaveSDcard()) {
				if (LoadExternalSdCardPath() != null) {
					String SD_CARD_PATH = LoadExternalSdCardPath();
					File RecFolder = new File(SD_CARD_PATH + "/Cloud Radio/");
					if (RecFolder.exists()) {
						BasePath = new File(SD_CARD_PATH);
						Rec_Folder = RecFolder;
					}
				}
			}
			File tempFile = new File(Rec_Folder + "/" + songName);
			String filePath = tempFile.getAbsolutePath();
			return filePath;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View itemView;
			// Picks the row layout from the saved mode: 1 for the grid layout, anything else for
			// the list layout.
			if (GetListGrid() == 1) {
				itemView = LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.records_stations_row_grid_v2, viewGroup, false);
			} else {
				itemView = LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.records_stations_row_list_v2, viewGroup, false);
			}
			return new MyViewHolder(itemView, listener);
		}

		@Override
		public void onBindViewHolder(RecordsAdapter.MyViewHolder holder, int position) {
			// Reads the record at this position from the shared list; the card foreground tint
			// below marks rows whose name is in selectedIds.
			RecordInfo a = StationList.get(position);

			if (selectedIds.contains(a.Name)) {
				//if item is selected then,set foreground color of FrameLayout.
				holder.card_view.setForeground(new ColorDrawable(ContextCompat.getColor(context, R.color.colorControlActivated)));
			} else {
				holder.card_view.setForeground(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
			}
			holder.name.setText(a.Name);
			holder.TriangleLabelViewList.setSecondaryText(FileSizeUnit(a.Size));
			holder.TriangleLabelViewList.setPrimaryText(FileSizeConverter(a.Size));

			// Datum holds milliseconds, as set from lastModified. The shown date uses HH, the 24-hour clock.
			final Date d = new Date(a.Datum);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-mm-dd hh:mm:ss");
			Date dDate = null;
			try {
				// Datum is handled as epoch milliseconds, e.g. 0 shows as 01/01/1970 00:00:00 in
				// UTC; the date text is left as it was if formatting throws.
				dDate = new Date();
				dDate.setTime(a.Datum);

				SimpleDateFormat sdf_fr = new SimpleDateFormat(
						"dd/MM/yyyy HH:mm:ss");
				String StationDate = sdf_fr.format(dDate);
				holder.StationDiscrption.setText(StationDate);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Set the playing Items
			holder.ImageView_play.setVisibility(View.GONE);
			// The row's full path is rebuilt from the folder and name and compared with the local
			// player's current path; the indicator shows only if both match and it is playing.
			String selectedFilePath = GetDefaultFolder().getAbsolutePath() + "/" + a.Name;
			// Display the equalizer animation if the track is playing.
			if ((ILocalPlayerServiceUtil.isPlaying()) && (LocalPlayerService.CurrentSongPath.equals(selectedFilePath))) {
				holder.ImageView_play.setVisibility(View.VISIBLE);
				Glide.with(context)
						.asGif()
						.apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
						.load(R.raw.equilizer)
						.into(holder.ImageView_play);
			}

			//Check if artwork are loaded

			a.Artwork = (a.Artwork != null) ? a.Artwork : GetArtCover(selectedFilePath);

			// Artwork is read from the file on first bind and kept in the record, so later binds
			// of the same record skip the file read until the list is rescanned.
			if (a.Artwork != null) {
				holder.thumbnail.setImageBitmap(a.Artwork);
			} else {
				holder.thumbnail.setImageDrawable(getResources().getDrawable(R.drawable.default_artwork));
			}

		}

		/**
		 * Reads the picture embedded in the audio file; returns null when there is none or the
		 * file cannot be opened, and the caller then shows the default artwork.
		 */
		public Bitmap GetArtCover(String mPath) {

			Bitmap bit = null;
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			FileInputStream inputStream = null;
			try {
				File audioFile = new File(mPath);

				inputStream = new FileInputStream(
						audioFile.getAbsolutePath());
				// The retriever is given the stream's file descriptor; the stream and the
				// retriever are both released in finally even if reading fails.
				mmr.setDataSource(inputStream.getFD());
				inputStream.close();
				Bitmap songImage = null;
				byte[] data = mmr.getEmbeddedPicture();
				// Only decodes when a picture exists; a picture that cannot be decoded still gives
				// null from decodeByteArray.
				if (mmr.getEmbeddedPicture() != null) {
					songImage = BitmapFactory.decodeByteArray(data, 0, data.length);
					bit = songImage;
				}
			} catch (Exception er) {
			} finally {
				try {
					mmr.release();
				} catch (Exception er) {
				}
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception er) {
				}
			}
			return bit;
		}

		/**
		 * Looks up the file's MediaStore row by its DATA path and loads that album's art into the
		 * view with Glide; nothing is loaded when no row matches.
		 */
		public void getAudioAlbumImageContentUri(Context context, String absPath, ImageView imageView) {
			try {
				Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				String[] projection = {MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.ALBUM_ID};
				String selection = MediaStore.Audio.Media.DATA + "=? ";

				Cursor cursor = context.getContentResolver().query(uri, projection, selection, new String[]{absPath}, null);

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						Long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
						Uri sArtworkUri = Uri
								.parse("content://media/external/audio/albumart");
						Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
						Glide.with(getContext())
								.load(albumArtUri)
								.into(imageView);
						cursor.close();
					}
				}
			} catch (Exception error) {
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.default_artwork));
			}

		}

		/**
		 * Returns the number shown for a size: above 1 GiB or 1 MiB it divides with up to two
		 * decimals, e.g. 1,572,864 bytes is "1.5"; 1024 bytes or fewer return "".
		 */
		private String FileSizeConverter(long bytes) {
			String nombre = "";
			if (bytes > 1024 * 1024 * 1024) {
				double fileSize = (double) bytes;
				DecimalFormat df = new DecimalFormat("#.##");
				String mo = df.format(fileSize / (1024 * 1024 * 1024));
				nombre = mo;
			} else if (bytes > 1024 * 1024) {
				double fileSize = (double) bytes;
				DecimalFormat df = new DecimalFormat("#.##");
				String mo = df.format(fileSize / (1024 * 1024));
				nombre = mo;
			} else if (bytes > 1024) {
				// The KiB case divides as integers first, so 1,536 bytes gives 1 and shows as
				// "1.0".
				Double cot = (double) (bytes / 1024);

				nombre = "" + cot;
			}
			return nombre;
		}

		/**
		 * Returns the unit that goes with FileSizeConverter, using the same bounds: " Go", " Mo",
		 * " Ko", or "" for 1024 bytes or fewer.
		 */
		private String FileSizeUnit(long bytes) {
			String MoKo = "";
			if (bytes > 1024 * 1024 * 1024) {
				double fileSize = (double) bytes;
				DecimalFormat df = new DecimalFormat("#.##");
				String mo = df.format(fileSize / (1024 * 1024 * 1024));
				MoKo = " Go";
			} else if (bytes > 1024 * 1024) {
				double fileSize = (double) bytes;
				DecimalFormat df = new DecimalFormat("#.##");
				String mo = df.format(fileSize / (1024 * 1024));
				MoKo = " Mo";
			} else if (bytes > 1024) {
				Long Ko = bytes / 1024;

				MoKo = " Ko";
			}
			return MoKo;
		}

		@Override
		public int getItemCount() {
			// Counts the shared list, so it matches Records after every reload or removal.
			return StationList.size();
		}

		/**
		 * Reads Records directly; it is the same list as StationList, so positions match the ones
		 * bound.
		 */
		public RecordInfo getItem(int position) {
			Log.i("getItem", "" + position);
			return Records.get(position);
		}

		/**
		 * Redraws every row so that tints follow the new selection, including an empty list once
		 * selection ends.
		 */
		public void setSelectedIds(List<String> selectedIds) {
			this.selectedIds = selectedIds;
			notifyDataSetChanged();
		}

	}

	/**
	 * Any stored value other than "0" counts as enabled; when nothing is stored the default "0"
	 * makes it false.
	 */
	private boolean LoadSaveSDcard() {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"SDCard_Setting", Context.MODE_PRIVATE);
		String result = settings.getString("isSaveSDCardEnabled",
				DefaultSaveSDCard);
		Log.i("Load", result);
		if (result.equals(DefaultSaveSDCard)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only the exact string "0" turns the MP3 loader off; missing values default to "1", which
	 * reads as on.
	 */
	private boolean LoadMp3LoaderSetting() {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"Mp3_loader_Setting", Context.MODE_PRIVATE);
		String result = settings.getString("isMp3AutoLoaderEnabled",
				DefaultMP3Loader);
		Log.i("Load", DefaultMP3Loader);
		if (result.equals("0")) {
			return false;
		} else {
			return true;
		}
	}

	// Get the default recordings directory

	private File GetDefaultFolder() {
		// The fragment's copy of the folder rule, used for scanning, the playing-row comparison
		// and the deletes.
		File BasePath = Environment.getExternalStorageDirectory();
		File Rec_Folder = new File(BasePath + "/Cloud Radio/");

		if (LoadSaveSDcard()) {
			if (LoadExternalSdCardPath() != null) {

				String SD_CARD_PATH = LoadExternalSdCardPath();
				File RecFolder = new File(SD_CARD_PATH + "/Cloud Radio/");
				if (RecFolder.exists()) {
					BasePath = new File(SD_CARD_PATH);
					Rec_Folder = RecFolder;
				}
			}
		}
		Log.e("getAbsolutePath", "" + Rec_Folder.getAbsolutePath());
		return Rec_Folder;
	}

	// Get the external SD Card path
	private String LoadExternalSdCardPath() {
		// Returns the stored card path, or null when "SdCardPath" was never saved.
		SharedPreferences settings = getActivity().getSharedPreferences(
				"SDCard_Setting", Context.MODE_PRIVATE);
		String result = settings.getString("SdCardPath", null);
		Log.i("Load", "" + result);
		if (result != null) {
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Calls ThreadLoader directly on the calling thread; the request code is passed through and is
	 * not read there.
	 */
	public void GetFolderInfo(int REQUESTCODE) {
		ThreadLoader(REQUESTCODE);
	}

	/**
	 * Filled by ThreadLoader, shown by RecordsAdapter and shortened by the delete dialog;
	 * onCreateView replaces it with a new list before the adapter is built.
	 */
	private List<RecordInfo> Records = new ArrayList<>();

	/**
	 * Clears Records, adds one RecordInfo per non-directory file in the folder, sorts them, then
	 * updates the empty view, the progress bar and the adapter on the UI thread.
	 */
	private void ThreadLoader(int REQUESTCODE) {
		try {
			// Reporting on any changes to the data.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					progressBar.setVisibility(View.VISIBLE);
				}
			});

			// Cleared before listing, so if listing fails the list stays empty and the
			// empty-folder view is shown.
			Records.clear();

			File tempFile = GetDefaultFolder();
			Log.e("getAbsolutePath", "" + tempFile.getAbsolutePath());
			int x = 1;
			// listFiles returns null when the folder is missing or unreadable; the length read
			// then throws, which is caught, and Records stays empty.
			File[] listfile = tempFile.listFiles();
			int y = listfile.length;
			Boolean loadMp3 = LoadMp3LoaderSetting();

			for (final File file : listfile) {

				if (Cancel == true) {
					break;
				}

				// A percentage that is only logged. Example: the 2nd of 8 files gives (2 / 8.0) *
				// 100 = 25.
				int p = (int) ((x / (double) y) * 100);
				Log.e("progress", "" + p);
				x += 1;

				// Both branches build the same record with no artwork, so the MP3 setting does not
				// change what is listed.
				if (loadMp3 == true) {

					if (file != null) {

						if (!file.isDirectory()) {

							RecordInfo tempRec = new RecordInfo(file.getName(), file.lastModified(), file.length(), null);

							Records.add(tempRec);

						}

					}

				} else {
					if (file != null) {

						if (!file.isDirectory()) {

							RecordInfo tempRec = new RecordInfo(file.getName(), file.lastModified(), file.length(), null);

							Records.add(tempRec);
						}
					}

				}

			}
			// Sorting uses RecordInfo's natural ordering, so RecordInfo must implement Comparable.
			Collections.sort(Records);
		} catch (Exception er) {
			er.printStackTrace();
		}

		// Runs even after an error, so the progress bar is always hidden and the empty view
		// matches what was loaded.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (Records.size() == 0) {
					no_favourites.setVisibility(View.VISIBLE);
				} else {
					no_favourites.setVisibility(View.GONE);
				}

				progressBar.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	// Load the stored record (name, time, artwork) by song name
	private RecordFile LoadStationByFileName(Context context, String songName) {
		// Looks up a stored row in the "record" table by song_name and returns name, time and
		// decoded image, or null when there is no match or an error.
		RecordFile record = null;
		try {
			Log.i("LoadStationById", "CALLED " + songName);
			StationSqlHelper stationSqlH = new StationSqlHelper(context);
			SQLiteDatabase db = stationSqlH.getWritableDatabase();
			// Columns are read by index: 1 is the name, 2 the image blob and 3 the time, so this
			// depends on the table's column order.
			Cursor cursor = db.query("record", null, "song_name = ?", new String[]{songName}, null, null, null);
			Log.i("cursor", "" + cursor.getCount());
			// With several matching rows, the last one read wins.
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				byte[] bytesImage = cursor.getBlob(2);
				long timr = cursor.getLong(3);
				if (bytesImage != null) {
					Bitmap bmp = BitmapFactory.decodeByteArray(bytesImage, 0,
							bytesImage.length);
					record = new RecordFile(name, timr, bmp);
				} else {
					record = new RecordFile(name, timr, null);
				}
			}
			cursor.close();
			db.close();
		} catch (OutOfMemoryError er) {
			er.printStackTrace();
		} catch (Exception er) {
		}
		return record;
	}

	// Read the embedded artwork of an MP3 file
	private Bitmap GetArtWork(File f) {
		// Reads the first ID3v2 artwork with jaudiotagger; null is returned for non-MP3 files (the
		// cast throws), files without an ID3v2 tag or picture, or out of memory.
		try {

			Log.i("GetArtWork", f.getAbsolutePath());
			MP3File mp3file = (MP3File) AudioFileIO.read(f);

			mp3file.getID3v1Tag();

			// get the byte array
			byte[] imageData = mp3file.getID3v2Tag().getFirstArtwork().getBinaryData();
			// The compressed PNG in the stream is not returned; only the decoded bitmap is.
			Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0,
					imageData.length);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			return bmp;
		} catch (OutOfMemoryError er) {
			er.printStackTrace();
			return null;
		} catch (Exception er) {
			return null;
		}
	}

	/**
	 * Reads the display mode through the context field, so it needs onCreateView to have run; with
	 * nothing stored it gives DEFAULT, 0, the list.
	 */
	private int GetListGrid() {
		SharedPreferences settings = context.getSharedPreferences(
				"Setting", Context.MODE_PRIVATE);
		int result = settings.getInt("grid_list_rec", DEFAULT);
		Log.i("grid_list_rec", "" + result);
		return result;

	}



	/**
	 * Adds gaps around the items of a grid with spanCount columns; every call in this file passes
	 * spanCount 1 and spacing dpToPx(0), so all offsets come out as 0.
	 */
	public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

		private int spanCount;
		private int spacing;
		private boolean includeEdge;

		public GridSpacingItemDecoration(int spanCount, int spacing,
										 boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// The column comes from the adapter position, so item 5 in a 2-column grid is in
			// column 1.
			int position = parent.getChildAdapterPosition(view);
			// item position
			int column = position % spanCount;
			// item column

			if (includeEdge) {
				// With edges, spanCount 2 and spacing 10: column 0 gets left 10 and right 5,
				// column 1 gets left 5 and right 10, so every gap adds up to 10.
				outRect.left = spacing - column * spacing / spanCount;
				// spacing - column * ((1f / spanCount) * spacing)
				outRect.right = (column + 1) * spacing / spanCount;
				// (column + 1) * ((1f / spanCount) * spacing)

				if (position < spanCount) {
					// top edge
					outRect.top = spacing;
				}
				outRect.bottom = spacing;
				// item bottom
			} else {
				// Without edges, spanCount 2 and spacing 10: column 0 gets left 0 and right 5,
				// column 1 gets left 5 and right 0; only rows after the first get a top gap.
				outRect.left = column * spacing / spanCount;
				// column * ((1f / spanCount) * spacing)
				outRect.right = spacing - (column + 1) * spacing / spanCount;
				// spacing - (column + 1) *((1f / spanCount) * spacing)
				if (position >= spanCount) {
					outRect.top = spacing; // item top
				}
			}
		}
	}

	/**
	 * Zero, used as the starting index, the default list mode and the dp spacing.
	 */
	public static final int DEFAULT = 0;
	/**
	 * Icons in the order of STR and the button switch: add all, playlist, grid/list, schedule.
	 */
	private static final int[] ITEM_DRAWABLES = {R.drawable.add_stations,
			R.drawable.menu_playlist, R.drawable.display, R.drawable.add_schedule};

	/**
	 * Converts dp to whole pixels with rounding, e.g. 8 dp at density 2 gives 16; 0 dp gives 0.
	 */
	private int dpToPx(int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics()));
	}


	/**
	 * Deletes every entry in the recordings folder and clears Records only when all deletes
	 * succeed; a counts the entries and b the ones removed.
	 */
	private void DeleteAllFiles() {
		int a = 0, b = DEFAULT;
		try {
			File BasePath = Environment.getExternalStorageDirectory();
			File Rec_Folder = new File(BasePath + "/Cloud Radio/");
			if (LoadSaveSDcard()) {
				if (LoadExternalSdCardPath() != null) {
					String SD_CARD_PATH = LoadExternalSdCardPath();
					File RecFolder = new File(SD_CARD_PATH + "/Cloud Radio/");
					if (RecFolder.exists()) {
						BasePath = new File(SD_CARD_PATH);
					}
				}
			}
			// The folder comes from BasePath, which switches to the card only when its "Cloud
			// Radio" folder exists.
			File Rec_ScFolder = new File(BasePath + "/Cloud Radio/");
			File[] listfile = Rec_ScFolder.listFiles();
			a = listfile.length;
			for (File file : listfile) {
				File yourFile = new File(Rec_ScFolder + "/" + file.getName());
				boolean deleted = yourFile.delete();
				if (deleted) {
					b += 1;
				}
			}

		} catch (Exception er) {
			Toast.makeText(
					context,
					getResources().getString(
							R.string.Recording_fragment_Error_delete),
					Toast.LENGTH_SHORT).show();
			er.printStackTrace();
		}

		// If listing throws, a and b both stay 0, so after the error toast this branch also clears
		// Records and shows the success message.
		if (b == a) {
			Records.clear();
			Toast.makeText(context,
					getResources()
							.getString(
									R.string.Recording_fragment_Success_delete_all),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Puts the activity_main menu, holding the delete and deleteAll ids, on the contextual bar.
	 */
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.activity_main, menu);//Inflate the menu over action mode
		return true;
	}

	/**
	 * Hides the support action bar while the contextual bar is up; returning false tells the
	 * framework the menu did not change.
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

		((AppCompatActivity) getActivity()).getSupportActionBar().hide();
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
			// This id selects every loaded record by name and shows the count in the title,
			// without deleting anything.
			case R.id.delete:
				try {
					// Select all records
					selectedIds.clear();
					for (RecordInfo record : Records) {
						selectedIds.add(record.Name);
					}
					actionMode.setTitle(String.valueOf(selectedIds.size()));
					mAdapter.setSelectedIds(selectedIds);
				} catch (Exception er) {
				}
				return true;

			// Asks for confirmation, then deletes only the files whose names are in selectedIds.
			case R.id.deleteAll:
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
				// Setting Dialog Title
				alertDialog.setTitle(getResources().getString(R.string.delete_songs));

				// Setting Dialog Message
				alertDialog.setMessage(getResources().getString(R.string.confirm_delete_songs));

				// On pressing Yes button
				alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Delete the selected files
						int deleted_files = 0;
						// Walks backwards so that Records.remove(i) only shifts entries that have
						// already been checked.
						for (int i = Records.size() - 1; i >= 0; i--) {
							RecordInfo records = Records.get(i);
							if (selectedIds.contains(records.Name)) {
								File tempFile = new File(GetDefaultFolder()
										+ "/" + records.Name);
								if (tempFile.delete()) {
									deleted_files += 1;
									// A record's database entry and its row are removed only when
									// the file delete succeeded; failed ones stay listed.
									Database.RemoveFromRecord(context, records.Name);
									Records.remove(i);
								} else {
									Log.i("delete", "not deleted " + records.Name);
								}
								TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
							}
						}
						Toast.makeText(context, deleted_files + " "
								+ getResources().getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
						// Redraws the list before finish, because finishing runs
						// onDestroyActionMode, which clears the selection.
						loadView();
						actionMode.finish();
						TabStationsActivityV2.myPlayListClassList = Database.LoadMyPlayList(context);
					}
				});
				// on pressing cancel button
				alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						actionMode.finish();
					}
				});
				// Showing Alert Message
				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				alertDialog.show();
		}
		return false;
	}

	/**
	 * Shows the empty view when Records is empty, hides the progress bar and redraws the rows,
	 * without rescanning the folder.
	 */
	private void loadView() {
		if (Records.size() == 0) {
			no_favourites.setVisibility(View.VISIBLE);
		} else {
			no_favourites.setVisibility(View.GONE);
		}

		progressBar.setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs however the mode ends, via the back key, an empty selection or a finished delete; it
	 * shows the action bar again and clears the selection in both the fragment and the adapter.
	 */
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		((AppCompatActivity) getActivity()).getSupportActionBar().show();
		actionMode = null;
		isMultiSelect = false;
		selectedIds = new ArrayList<>();
		mAdapter.setSelectedIds(new ArrayList<String>());
		Log.i("onDestroyActionMode", "true");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Subscribed only between onStart and onStop, so events sent while stopped do not reach
		// the adapter.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Delivered on the main thread; a "status" event redraws the rows so the playing indicator
	 * moves, and other ids are only logged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		Log.i("MessageEvent", event.id + " " + event.message);
		switch (event.id) {
			case "status":
				mAdapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * Toggles the row's name in selectedIds while the action mode is active; negative positions,
	 * such as a row being removed, are ignored.
	 */
	private void multiSelect(int position) {
		if (position > -1) {
			RecordInfo data = mAdapter.getItem(position);
			if (data != null) {
				if (actionMode != null) {
					Log.i("multiselect", "-> " + data.Name);
					if (selectedIds.contains(data.Name)) {

						// SearchFile returns an int, so this removes by index, not by object;
						// contains just matched, so the index is not -1.
						selectedIds.remove(SearchFile(data.Name));
					} else {
						selectedIds.add(data.Name);
					}
					// The title shows the number selected; removing the last one finishes the
					// mode, which resets the selection.
					if (selectedIds.size() > 0) {
						actionMode.setTitle(String.valueOf(selectedIds.size())); //show selected item count on action mode.
					} else {
						actionMode.setTitle(""); //remove item count from action mode.
						actionMode.finish(); //hide action mode.
					}
					mAdapter.setSelectedIds(selectedIds);
					Log.i("multiselect", selectedIds + " | " + position);
				}
			}
		}
	}

	/**
	 * Returns the index of the last entry equal to fileName in selectedIds, or -1 when there is
	 * none.
	 */
	private int SearchFile(String fileName) {
		int position = -1;
		for (int i = selectedIds.size() - 1; i >= 0; i--) {
			if (selectedIds.get(i).equals(fileName)) {
				position = i;
				return position;
			}
		}
		return position;
	}
}
