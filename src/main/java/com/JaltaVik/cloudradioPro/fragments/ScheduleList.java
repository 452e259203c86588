/*
 * Lists scheduled recordings loaded from the database, opens the edit screen for a tapped entry,
 * and offers an add button. Several entries can be deleted at once through a contextual action
 * bar. Loader replaces scheduleRecords with a fresh query result, and each place that loads also
 * builds a new SingleSchedule adapter over that list. While the fragment is resumed, an
 * EventCatchReceiver registered for "ACTION_EVENT" broadcasts repeats that reload. When the list
 * is empty, the list view is made invisible and a text view added in code is shown instead.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.JaltaVik.cloudradioPro.Activities.Schedule;
import com.JaltaVik.cloudradioPro.Activities.Schedule_update;
import com.JaltaVik.cloudradioPro.Activities.TabStationsActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.SingleSchedule;
import com.JaltaVik.cloudradioPro.data.ScheduleRecords;
import com.JaltaVik.cloudradioPro.services.MyScheduleRecordingService;
import com.JaltaVik.cloudradioPro.util.Database;

import java.util.ArrayList;
import java.util.List;

public class ScheduleList extends Fragment {

    /**
     * Replaced, not refilled, by each Loader call, so an adapter built earlier keeps the list it
     * was given.
     */
    List<ScheduleRecords> scheduleRecords;
    ListView listView_list_schedule;
    ImageView button_add_new_schedule;
    android.content.Context context;
    SingleSchedule singleSchedule;
    RelativeLayout RelativeLayoutScheduleList;
    TextView TextViewNoSchedule;
    EventCatchReceiver eventCatchReceiver;
    /**
     * Positions checked in the action mode, taken from the adapter when deletion is confirmed.
     */
    SparseBooleanArray selected;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_schedule_list, container, false);
        context = getActivity();

        //Setup no schedule view
        TextViewNoSchedule = new TextView(context);
        // The empty message is built in code and appended as the last child of
        // RelativeLayoutScheduleList, starting hidden. Size 25 is in scaled pixels and the 30 top
        // padding is in pixels, the default units of setTextSize and setPadding.
        TextViewNoSchedule.setText(R.string.schedule_no_schedule);
        TextViewNoSchedule.setTextSize(25);                        // set text size
        TextViewNoSchedule.setPadding(0, 30, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        TextViewNoSchedule.setLayoutParams(params);
        TextViewNoSchedule.setVisibility(View.GONE);
        // Adds the view to the layout
        RelativeLayoutScheduleList = view.findViewById(R.id.RelativeLayoutScheduleList);
        RelativeLayoutScheduleList.addView(TextViewNoSchedule);
        //setup schedule list view on fragment
        listView_list_schedule = view.findViewById(R.id.listView_list_schedule);
        button_add_new_schedule = view.findViewById(R.id.button_add_new_schedule);
        button_add_new_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Schedule.class);
                startActivity(intent);
            }
        });


        scheduleRecords = new ArrayList<>();//Initialize records
        listView_list_schedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int poss, long id) {
                // poss indexes scheduleRecords as it was when the adapter was last built. Every
                // field of the record is copied into the intent under its own name, so the update
                // screen receives the whole record.
                final ScheduleRecords scheduleRecord = scheduleRecords.get(poss);
                Intent intent = new Intent(getActivity(), Schedule_update.class);
                intent.putExtra("id", scheduleRecord.id);
                intent.putExtra("Station_name", scheduleRecord.Station_name);
                intent.putExtra("Station_code", scheduleRecord.Station_code);
                intent.putExtra("Link_id", scheduleRecord.Link_id);
                intent.putExtra("listen_url", scheduleRecord.listen_url);
                intent.putExtra("is_direct", scheduleRecord.is_direct);
                intent.putExtra("logo_url", scheduleRecord.logo_url);
                intent.putExtra("Start_time", scheduleRecord.Start_time);
                intent.putExtra("End_time", scheduleRecord.End_time);
                intent.putExtra("duration", scheduleRecord.duration);
                intent.putExtra("Repeat_record", scheduleRecord.Repeat_record);
                intent.putExtra("active", scheduleRecord.active);
                intent.putExtra("Record_name", scheduleRecord.Record_name);
                intent.putExtra("notify", scheduleRecord.notify);
                intent.putExtra("vibrate", scheduleRecord.vibrate);
                intent.putExtra("final_state", scheduleRecord.final_state);
                intent.putExtra("connectivity", scheduleRecord.connectivity);
                startActivity(intent);

            }

        });


        // A long press starts a multi-select action mode. Checking an item toggles it in the
        // adapter and sets the title to the checked count, for example "3 Selected" after three
        // checks.
        listView_list_schedule.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView_list_schedule.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Capture total checked items
                final int checkedCount = listView_list_schedule.getCheckedItemCount();
                // Set the CAB title according to total checked items
                mode.setTitle(checkedCount + " Selected");
                // Calls toggleSelection method from ListViewAdapter Class
                singleSchedule.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.activity_main, menu);
                return true;
            }

            // Hides the support action bar while the contextual bar is up, and onDestroyActionMode
            // shows it again. The host must be an AppCompatActivity with a support action bar for
            // the cast and hide to succeed. Returning false reports that the menu was not changed.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.deleteAll:
                        new android.app.AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(getResources().getString(R.string.delete_scheduled_select))
                                .setMessage(getResources().getString(R.string.confirm_delete_scheduled_select))
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The static flag on the recording service is cleared
                                        // before any schedule is removed.
                                        MyScheduleRecordingService.IsNotifFiredForNextSchedule = false;
                                        int deleted = 0;
                                        // Calls getSelectedIds method from ListViewAdapter Class
                                        selected = singleSchedule.getSelectedIds();
                                        // this for loop is to retrieves the selected record
                                        for (int i = (selected.size() - 1); i >= 0; i--) {
                                            if (selected.valueAt(i)) {
                                                ScheduleRecords selectedItem = (ScheduleRecords) singleSchedule.getItem(selected.keyAt(i));
                                                Database.RemoveFromSchedule(context, selectedItem.id);
                                                deleted += 1;
                                                Log.i("SELECETED ITEM", "" + selectedItem.id + " " + selectedItem.Record_name);
                                                Database.CancelAlarm(context, selectedItem.id);
                                                // Remove selected items following the ids
                                                singleSchedule.remove(selectedItem);
                                            }
                                        }

                                        // For example, with two checked entries the toast reads "2
                                        // " followed by the deleted_success text.
                                        Toast.makeText(context, deleted + " " + getResources().getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
                                        // Loader reassigns scheduleRecords from the database, so
                                        // the empty check below sees the table after deletion.
                                        Loader();//Reload the table now
                                        if (scheduleRecords.size() == 0) {//<--- double check for 0

                                            listView_list_schedule.setVisibility(View.INVISIBLE);
                                            TextViewNoSchedule.setVisibility(View.VISIBLE);

                                        }
                                        singleSchedule.notifyDataSetChanged();
                                        // Reloads the static playlist held by TabStationsActivity
                                        // from the database after the deletions.
                                        TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
                                        mode.finish(); // Action picked, so close the CAB
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                        mode.finish(); // Action picked, so close the CAB
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();


                        return true;
                    case R.id.delete:
                        Toast.makeText(context, "WILL BE FIXED LATER ON", Toast.LENGTH_LONG).show();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's selection and restores the action bar whenever the action
                // mode ends, by finish or by the user backing out.
                singleSchedule.removeSelection();
                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            }
        });

        // load my schedule records from database
        Loader();
        // On this first load only the empty case switches views; onResume sets both views each
        // time.
        singleSchedule = new SingleSchedule(context, scheduleRecords);
        listView_list_schedule.setAdapter(singleSchedule);
        singleSchedule.notifyDataSetChanged();

        if (scheduleRecords.size() == 0) {//<--- double check for 0

            listView_list_schedule.setVisibility(View.INVISIBLE);
            TextViewNoSchedule.setVisibility(View.VISIBLE);

        }


        return view;
    }

    /**
     * Unregisters the receiver that onResume registered, so broadcasts are not handled while
     * paused. The try block absorbs the IllegalArgumentException that unregisterReceiver throws
     * for a receiver that is not registered, as in onDestroy after onPause has already run.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            context.unregisterReceiver(eventCatchReceiver);
            Log.e("ScheduleList", "onPause");
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            context.unregisterReceiver(eventCatchReceiver);
            Log.e("ScheduleList", "onDestroy");
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onResume() {
        try {
            // A new receiver is created and registered on each resume, pairing with the unregister
            // in onPause.
            eventCatchReceiver = new EventCatchReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_EVENT");
            context.registerReceiver(eventCatchReceiver, intentFilter);
        } catch (Exception ignored) {

        }
        // Reloads and rebuilds the adapter on every resume. Unlike onCreateView, this also brings
        // the list back and hides the empty text once records exist.
        Loader();
        singleSchedule = new SingleSchedule(context, scheduleRecords);
        listView_list_schedule.setAdapter(singleSchedule);
        singleSchedule.notifyDataSetChanged();

        if (scheduleRecords.size() == 0) {//<--- double check for 0
            listView_list_schedule.setVisibility(View.INVISIBLE);
            TextViewNoSchedule.setVisibility(View.VISIBLE);
        } else {
            listView_list_schedule.setVisibility(View.VISIBLE);
            TextViewNoSchedule.setVisibility(View.GONE);
        }

        super.onResume();

    }

    /**
     * Passes 0 as the second argument to Database.LoadSchedulesList and keeps the returned list as
     * the new scheduleRecords.
     */
    private void Loader() {
        scheduleRecords = Database.LoadSchedulesList(context, 0);

    }


    /**
     * Rebuilds the list whenever an "ACTION_EVENT" broadcast arrives while registered. The context
     * parameter shadows the fragment's field and is the one handed to the new adapter. The empty
     * view is not toggled here.
     */
    private class EventCatchReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            Loader();
            singleSchedule = new SingleSchedule(context, scheduleRecords);
            listView_list_schedule.setAdapter(singleSchedule);
            singleSchedule.notifyDataSetChanged();
        }
    }


}
