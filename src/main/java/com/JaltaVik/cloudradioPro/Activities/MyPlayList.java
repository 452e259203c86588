/*
 * Shows the saved playlist of local audio files inside the base activity's container, plays a
 * tapped file, and lets the user multi-select entries to delete them or clear the whole list.
 * Loader reads the list from Database into MyPlayList_2 and posts a message to handler, which
 * builds a new Single_PlayList adapter and switches between the list and the empty-state view. The
 * click and multi-choice listeners read MyPlayList_2 and single_playList, which are set only once
 * that message is handled. After each deletion the static list on TabStationsActivity is reloaded
 * from Database so both screens show the same entries.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.Single_PlayList;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;

import java.io.File;
import java.util.List;

import com.JaltaVik.cloudradioPro.BaseActivity;
import com.JaltaVik.cloudradioPro.TabStationsActivity;

public class MyPlayList extends BaseActivity {

	private SparseBooleanArray mSelectedItemsIds;
	Context context;
	List<MyPlayListClass> MyPlayList_2;

	ListView listView_files;
	Single_PlayList single_playList;
	RelativeLayout no_favourites;
    private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// The screen's own layout is inflated into the base layout's Container, and the footer is
		// hidden only when the base layout has one.
		LinearLayout Container = (LinearLayout) findViewById(R.id.Container);
		LinearLayout footerLinearLayout = (LinearLayout) findViewById(R.id.footerLinearLayout);
        if(null!=footerLinearLayout){
            footerLinearLayout.setVisibility(View.GONE);
        }
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.activity_my_play_list, Container);

        // With the drawer indicator off, the toolbar's navigation button acts as back and finishes
        // this screen.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

		listView_files = (ListView) rootView.findViewById(R.id.listView_files);
		no_favourites = (RelativeLayout) rootView.findViewById(R.id.no_favourites);
		listView_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyPlayListClass PlayListClass = MyPlayList_2.get(position);
				// A missing file gives a toast and nothing is played.
				if (!new File(PlayListClass.path.toString()).exists()) {
					Toast.makeText(context, "File not found", Toast.LENGTH_SHORT).show();
					return;
				}
                // While the radio player is recording, the file goes to Database.AlertifRecord
                // instead of straight to the local player; radioPlayer is null until the radio
                // service has made one, so the null check comes first.
                if (null != MediaService.radioPlayer && MediaService.radioPlayer.isRecording()) {
                    Database.AlertifRecord(context , new File(PlayListClass.path.toString()));
                    return;
				}
                Database.StartLocalPlayerService(context , PlayListClass.path.toString());
			}
		});

		// A long press starts an action mode; each check change updates the title, for example "3
		// Selected" with three rows checked, and toggles the same position in the adapter's
		// selection.
		listView_files.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView_files.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
			@Override
			public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
				mode.setTitle(listView_files.getCheckedItemCount() + " Selected");
				single_playList.toggleSelection(position);
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				mode.getMenuInflater().inflate(R.menu.activity_main, menu);
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Returning false tells the framework the menu was not changed here.
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {


				switch (item.getItemId()) {
					case R.id.delete:
						SparseBooleanArray selected = single_playList.getSelectedIds();
						// Walking the selected positions from last to first keeps the positions
						// still to be visited valid while items are removed: with positions 1 and
						// 3 selected, removing 3 first leaves 1 on the same item, whereas removing
						// 1 first would shift the item at 3 down to 2.
						for (int i = (selected.size() - 1); i >= 0; i--) {
							if (selected.valueAt(i)) {
								MyPlayListClass selectedItem = (MyPlayListClass) single_playList.getItem(selected.keyAt(i));
								// Each item is deleted from the database by id and then from the
								// adapter, so the list updates without a reload.
								Database.RemoveFromMyPlayList(context, selectedItem.id);
								Log.i("SELECETED ITEM", selectedItem.id + " " + selectedItem.song_name);
								single_playList.remove(selectedItem);
							}
						}

						single_playList.notifyDataSetChanged();
						// Reloads the shared copy in TabStationsActivity so that screen sees the
						// deletion.
						TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
						mode.finish();
						return true;
					case R.id.deleteAll:
						new AlertDialog.Builder(context, R.style.DialogBoxStyle)
								.setTitle(getResources().getString(R.string.my_radio_station_delete_all))
								.setMessage(getResources().getString(R.string.my_radio_station_Are_you_Sure))
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The table is emptied and Loader rebuilds the adapter,
										// which then shows the empty-state view.
										Database.ClearDatabaseTablePlayList(context);
										Loader();
										TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
									}
								})
								.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										if (dialog != null) {
											dialog.dismiss();
										}
									}
								}).setIcon(android.R.drawable.ic_dialog_alert).show();
						// The action mode ends as soon as the dialog is shown, before the user
						// answers it.
						mode.finish();
						return true;
					default:
						return false;
				}

			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Runs however the action mode ends, after a delete or on back, so no selection
				// carries over to the next action mode.
				single_playList.removeSelection();
			}
		});
		Loader();
	}

	/**
	 * Created without a Looper while the activity is constructed, so its messages are handled on
	 * the main thread and can touch the views.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			// Only a successful load (Done = 1) rebuilds the list; a failed load sends 0 and
			// leaves the current adapter as it is.
			if (msg.getData().getInt("Done") == 1) {

				try {
					listView_files.setAdapter(null);
					no_favourites.setVisibility(View.GONE);
					// The empty-state view shows only for zero entries, and the swipe layout
					// holding the list shows only when there is at least one.
					if (MyPlayList_2.size() == 0) {
						no_favourites.setVisibility(View.VISIBLE);
					}
					if (MyPlayList_2.size() > 0) {
						swipeRefreshLayout.setVisibility(View.VISIBLE);
					} else {
						swipeRefreshLayout.setVisibility(View.GONE);
					}
					single_playList = new Single_PlayList(context, MyPlayList_2);
					listView_files.setAdapter(single_playList);

				} catch (Exception e) {

				}
			}

		};
	};

	/**
	 * Runs on the calling thread, the main thread in both calls here, and posts its result to
	 * handler, so the adapter is replaced after the current callback returns. Any exception from
	 * the load posts Done = 0 instead.
	 */
	private synchronized void Loader() {

		try {
			MyPlayList_2 = Database.LoadMyPlayList(this);

			Bundle b = new Bundle();
			android.os.Message msg = handler.obtainMessage();
			b.putInt("Done", 1);
			msg.setData(b);
			handler.sendMessage(msg);
		} catch (Exception e) {
			Bundle b = new Bundle();
			android.os.Message msg = handler.obtainMessage();
			b.putInt("Done", 0);
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}
}
