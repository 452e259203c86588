/*
 * Shows the contents of the last-used recording folder in a RecyclerView, either as a list or as a
 * grid depending on a stored preference, with an arc menu for opening the playlist and storage
 * screens, jumping to the default folder, toggling list/grid and showing the current path. Every
 * (re)load goes through the loadFolders AsyncTask: onPreExecute shows the spinner, doInBackground
 * builds a FolderAdapter for the stored last folder, and onPostExecute attaches it. The layout
 * mode lives in the "Setting" preferences under grid_list_rec, and a helper banner is driven by a
 * counter and a "closed" flag kept in TinyDB.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.Activities.MyPlayList;
import com.JaltaVik.cloudradioPro.Activities.StorageSpaceActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.adapters.FolderAdapter;
import com.JaltaVik.cloudradioPro.util.Interfaces.ChangeFolderListener;
import com.JaltaVik.cloudradioPro.util.Interfaces.PlayListListener;
import com.JaltaVik.cloudradioPro.util.TinyDB;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.bvapp.arcmenulibrary.ArcMenu;
import com.bvapp.arcmenulibrary.util.Util;
import com.bvapp.arcmenulibrary.widget.FloatingActionButton;

import java.io.File;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class Recording_FragmentV3 extends Fragment {

	/**
	 * Static, so it is shared by every instance; filled from string resources in onCreateView, and
	 * each index must match ITEM_DRAWABLES and the position handled in the arc menu click switch.
	 */
	private static final String[] MENU_LABELS = new String[5];


	/**
	 * One icon per arc menu item; the order fixes positions 0 to 4 used by the click listener.
	 */
	private static final int[] ITEM_DRAWABLES = {R.drawable.ic_playlist_add_check_white_24dp, R.drawable.ic_storage_white_24dp,
			R.drawable.ic_folder_special_white_24dp, R.drawable.ic_display_black_24dp,R.drawable.ic_baseline_open_in_browser_24};



	private RecyclerView recyclerView;
	private RelativeLayout RelativeLayout_messages;
	private TextView message_info_rec;
	private RelativeLayout no_storage_permission;
	private RecyclerView.LayoutManager mLayoutManager;
	private FolderAdapter mAdapter;
	private ProgressBar mProgressBar, progressbar_playlist;
	private TextView current_folder;
	private MaterialIconView ImageView_close_info;
	private Context mContext;
	/**
	 * Grid cell width in pixels, computed in onCreateView and handed to FolderAdapter only when
	 * grid mode is stored.
	 */
	int iImageWidth;
	public static final int DEFAULT = 0;
	int iNumberOfColumns = 1;

	/**
	 * Only reloads once an adapter exists, so before the first load becomes visible, showing the
	 * fragment just logs; afterwards each show advances the helper banner state and rebuilds the
	 * folder list.
	 */
	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if (visible) {
			if(mAdapter!=null)
			{
				incrementMessageHelperCounter();

				if(getActivity()!=null)
				{

					new loadFolders().execute("");

				}
			}

			Log.i("Step1", "VISBLE");
		} else {
			Log.i("Step1", "NOOOOOOOOT VISBLE");
		}
	}

	private int getHelperMessage() {
		TinyDB tinyDB = new TinyDB(getContext());

		Log.i("getHelperMessage", "" + tinyDB.getInt("helperMessageCounter"));
		return tinyDB.getInt("helperMessageCounter");

	}

	private void setHelperMessage(int counter) {

		TinyDB tinyDB = new TinyDB(getContext());

		tinyDB.putInt("helperMessageCounter", counter);
	}

	/**
	 * Purpose 1 shows the banner with the text it already has, 2 swaps in the scheduled-recording
	 * text first; any other value does nothing.
	 */
	private void showMessageHelper(int Purpose) {


		switch (Purpose) {
			case 1:
				RelativeLayout_messages.setVisibility(View.VISIBLE);


				break;
			case 2:
				message_info_rec.setText(getString(R.string.scheduled_recording_message));
				RelativeLayout_messages.setVisibility(View.VISIBLE);

				break;
		}

	}



	private boolean getLastMessageClosed() {
		TinyDB tinyDB = new TinyDB(getContext());

		return tinyDB.getBoolean("lastMessageClosed");

	}

	private void setLastMessageClosed(boolean closed) {

		TinyDB tinyDB = new TinyDB(getContext());

		tinyDB.putBoolean("lastMessageClosed", closed);
	}

	/**
	 * Trace: at counter 0 the first banner shows on every visit until closed; the close button
	 * then sets the counter to 1 and the flag to true, and each later visit counts up while the
	 * flag is true.
	 */
	private void incrementMessageHelperCounter() {

		boolean lastMessageClosed = getLastMessageClosed();


		int message = getHelperMessage();

		if (message == 0) {
			showMessageHelper(1);

		}
		if (message == 10) {

			setLastMessageClosed(false);
			showMessageHelper(2);
		}
		if (message < 12&&lastMessageClosed) {
			message++;
			setHelperMessage(message);
		}

	}

	public Recording_FragmentV3() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_recording__fragment_v3, container, false);

		// Kept as the Activity because the menu listeners start activities from it and GetListGrid
		// reads preferences through it.
		mContext = (Activity) getActivity();
		recyclerView = view.findViewById(R.id.recyclerview);
		RelativeLayout_messages = view.findViewById(R.id.RelativeLayout_messages);
		message_info_rec = view.findViewById(R.id.message_info_rec);
		ImageView_close_info = view.findViewById(R.id.ImageView_close_info);
		no_storage_permission = view.findViewById(R.id.no_storage_permission);
		mProgressBar = view.findViewById(R.id.progressBar);
		progressbar_playlist = view.findViewById(R.id.progressbar_playlist);
		current_folder = view.findViewById(R.id.current_folder);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		float scale = getContext().getResources().getDisplayMetrics().density;
		iNumberOfColumns = 1;

		// pick the smallest column count that keeps each cell at most 140dp wide
		do {
			// The increment runs before the first division, so at least 2 columns are used; e.g.
			// 1080 px wide at density 3 (limit 420 px): 2 columns give 540, 3 give 360, so 3
			// columns of 360 px.
			++iNumberOfColumns;
			iImageWidth = (screenWidth / (iNumberOfColumns));


		} while (iImageWidth > 140 * scale);


		// Closing counts as progress: it bumps the counter and sets the flag that lets
		// incrementMessageHelperCounter keep counting.
		ImageView_close_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				int message = getHelperMessage();
				message++;
				setHelperMessage(message);
				RelativeLayout_messages.setVisibility(View.GONE);
				setLastMessageClosed(true);
			}
		});

		// Sets the initial layout from the stored mode before any adapter exists;
		// processAfterPermission at the end fills it.
		ShowListGrid(iNumberOfColumns);


		ArcMenu arcMenu = (ArcMenu) view.findViewById(R.id.arcMenu);
		arcMenu.attachToRecyclerView(recyclerView);

		MENU_LABELS[0] = getString(R.string.my_playlist);
		MENU_LABELS[1] = getString(R.string.storage_space);
		MENU_LABELS[2] = getString(R.string.default_folder);
		MENU_LABELS[3] = getString(R.string.GridListDisplay);
		MENU_LABELS[4] = getString(R.string.current_folder);


		arcMenu.showTooltip(true);
		arcMenu.setToolTipBackColor(Color.WHITE);
		arcMenu.setToolTipCorner(2);
		arcMenu.setToolTipPadding(1);
		arcMenu.setToolTipTextColor(Color.BLUE);
		arcMenu.setAnim(300, 300, 3855, 3855,
				3864, 3864);
		// One mini button per drawable; position is copied to a final local so each listener knows
		// which item it belongs to.
		for (int i = 0, length = ITEM_DRAWABLES.length; i < length; i++) {
			FloatingActionButton item1 = new FloatingActionButton(getContext());
			item1.setSize(FloatingActionButton.SIZE_MINI);
			item1.setIcon(ITEM_DRAWABLES[i]);
			item1.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
			arcMenu.setChildSize(item1.getIntrinsicHeight());
			final int position = i;
			arcMenu.addItem(item1, MENU_LABELS[i], new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					switch (position) {
						case 0:
							Intent playlist = new Intent(mContext, MyPlayList.class);
							mContext.startActivity(playlist);
							break;
						case 1:
							Intent intent = new Intent(mContext, StorageSpaceActivity.class);
							mContext.startActivity(intent);
							break;
						case 2:
							// Resets the stored last folder to the default one, then reloads so
							// the list shows it.
							String firstPath =  Utils.getInstance(mContext).getDefaultFolder();
							Utils.getInstance(mContext).storeLastFolder(firstPath);
							new loadFolders().execute("");
							break;
						case 3:
							int listGrid = GetListGrid();


							// Toggles the stored mode: 0 (list) becomes 1 (grid), and 1 becomes 0.
							listGrid++;

							listGrid = listGrid % 2;
							if (listGrid == 0) {
								mLayoutManager = new LinearLayoutManager(getActivity());
								recyclerView.setLayoutManager(mLayoutManager);
								recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
								recyclerView.setItemAnimator(new DefaultItemAnimator());
								processAfterPermission();
							} else {
								mLayoutManager = new GridLayoutManager(getActivity(), iNumberOfColumns);
								recyclerView.setLayoutManager(mLayoutManager);
								recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, Util.dpToPx(DEFAULT), false));
								recyclerView.setItemAnimator(new DefaultItemAnimator());
								// Removes every decoration, including the spacing one just added
								// and any list dividers, so grid mode ends up with none.
								while (recyclerView.getItemDecorationCount() > 0) {
									recyclerView.removeItemDecorationAt(0);
								}
								processAfterPermission();
							}
							GridListLoader(listGrid);
							break;

						case 4:

							getCurrentFolderPath(getActivity(),getContext());
							break;

					}
				}
			});
		}

		processAfterPermission();

		return view;
	}

	/**
	 * Splits spacing across columns so every gap between neighbours equals spacing; e.g. 3
	 * columns, spacing 30, no edge: column 0 gets left 0/right 20, column 1 gets 10/10, column 2
	 * gets 20/0.
	 */
	public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

		private final int spanCount;
		private final int spacing;
		private final boolean includeEdge;


		/**
		 * @param spanCount item par line
		 * @param spacing   in pixel
		 * @param includeEdge false -> without spaces in edges items, true -> with spaces greater than spacing
		 */
		public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
				state) {
			int position = parent.getChildAdapterPosition(view); // item position
			// With the spanCount of 1 used in this fragment, column is always 0.
			int column = position % spanCount; // item column

			if (includeEdge) {
				outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
				outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

				// With edges, only the first row gets a top gap, and every row gets a bottom one.
				if (position < spanCount) { // top edge
					outRect.top = spacing;
				}
				outRect.bottom = spacing; // item bottom
			} else {
				outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
				outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
				// Without edges, every row after the first gets a top gap, so there is no space
				// above the first row.
				if (position >= spanCount) {
					outRect.top = spacing; // item top
				}
			}
		}
	}

	/**
	 * Shows the stored last folder path; both buttons only dismiss the dialog.
	 */
	private void getCurrentFolderPath(Activity activity,Context context)
	{
		new AlertDialog.Builder(context)
				.setTitle("Current Folder")
				.setMessage(Utils.getInstance(activity).getLastFolder())
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}})
				.setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Persists the layout mode (0 list, 1 grid); apply writes to disk asynchronously, but the
	 * in-memory value changes at once.
	 */
	private void GridListLoader(int value) {
		SharedPreferences prefs = getActivity().getSharedPreferences("Setting", Context
				.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("grid_list_rec",value);

		editor.apply();
		Log.i("grid_list_rec", "" + value);

	}

	/**
	 * Any nonzero stored value selects the grid, while loadFolders tests for exactly 1; only 0 and
	 * 1 are ever written.
	 */
	private void ShowListGrid(int iNumberOfColumns) {
		Log.i("GetListGrid", "LOADED " + GetListGrid());
		if (GetListGrid() == 0) {

			mLayoutManager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
		} else {

			mLayoutManager = new GridLayoutManager(getActivity(), iNumberOfColumns);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, Util.dpToPx(DEFAULT), false));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
		}

	}

	/**
	 * Defaults to 0, so the list layout is used until the user toggles it.
	 */
	private int GetListGrid() {
		SharedPreferences prefs = mContext.getSharedPreferences("Setting", Context
				.MODE_PRIVATE);
		int value = prefs.getInt("grid_list_rec", 0);
		Log.i("grid_list_rec", "" + value);
		return value;
	}

	/**
	 * Builds the adapter off the main thread and also serves as the adapter's listener for folder
	 * changes and playlist loading.
	 */
	private class loadFolders extends AsyncTask<String, Void, String> implements ChangeFolderListener, PlayListListener {

		@Override
		protected String doInBackground(String... file) {

			//check if the user is not change the activity

			Activity activity = getActivity();
			if (activity != null) {
				// In grid mode the adapter gets the computed cell width so items fit the column
				// count.
				if (GetListGrid() == 1)
					mAdapter = new FolderAdapter(activity, new File(Utils.getInstance(activity).getLastFolder()), iImageWidth);
				else {
					mAdapter = new FolderAdapter(activity, new File(Utils.getInstance(activity).getLastFolder()));
				}
				mAdapter.setChangeFolderListener(this);
				mAdapter.addPlayListListener(this);
				// Applies the dark/light theme to the new adapter before it is attached; it must
				// run after mAdapter is assigned.
				updateTheme();
			}

			return "Executed";
		}



		@Override
		protected void onPostExecute(String result) {
			// Replaces any previous adapter; any exception is ignored, and the spinner is hidden
			// only if the earlier calls succeed.
			try {

				recyclerView.setAdapter(mAdapter);
				getActivity();
				mAdapter.notifyDataSetChanged();
				mProgressBar.setVisibility(View.GONE);


			} catch (Exception e) {
			}
		}

		@Override
		protected void onPreExecute() {

			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onChangeFolder() {

		}

		/**
		 * Blocks all touches on the whole window while files are added to the playlist;
		 * onfinishingLoadingPlayList must follow to clear the flag, or the screen stays
		 * untouchable.
		 */
		@Override
		public void onStartLoadingPlayList() {
			Toast.makeText(getContext(), R.string.adding_files_playlist, Toast.LENGTH_LONG).show();
			progressbar_playlist.setVisibility(View.VISIBLE);
			getActivity().getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}

		@Override
		public void onfinishingLoadingPlayList() {
			progressbar_playlist.setVisibility(View.GONE);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Request code 1 reloads the folders once the first permission is granted; an empty result
		// array, as on a cancelled request, throws and is ignored.
		switch (requestCode) {
			case 1: {

				try {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Log.v("SettingDialog", "Permission: " + permissions[0] + "was " + grantResults[0]);
						//resume tasks needing this permission
						processAfterPermission();
					}
				} catch (Exception e) {
				}

				break;
			}

		}
	}


	/**
	 * Starts a new folder load without checking the permission itself.
	 */
	private void processAfterPermission() {

		new loadFolders().execute("");


	}


	/**
	 * On API 23 and above this asks at runtime; older versions grant the permission at install
	 * time.
	 */
	public boolean isStoragePermissionGranted() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				Log.v("StationListenActivity", "Permission is granted");
				return true;
			} else {

				Log.v("StationListenActivity", "Permission is revoked");

				return false;
			}
		} else { //permission is automatically granted on sdk<23 upon installation
			Log.v("StationListenActivity", "Permission is granted");
			return true;
		}

	}


	/**
	 * Reapplies the current theme if an adapter already exists when the view is created.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		boolean bNightMode = Utils.isDark(getContext());

		Log.i("is_DARK", "" + bNightMode);


		if(mAdapter !=null )
		{
			mAdapter.applyTheme(bNightMode);
			mAdapter.notifyDataSetChanged();
		}


	}

	private void setItemDecoration() {
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
	}



	/**
	 * Requires mAdapter to be set whenever an activity is attached; it is called from
	 * doInBackground right after the adapter is created.
	 */
	public void updateTheme() {
		final Activity activity = getActivity();
		if (activity != null) {
			boolean isDarkMode = Utils.isDark(activity);
			mAdapter.applyTheme(isDarkMode);
		}
	}

}
