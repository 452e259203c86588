/*
 * Shows the stored recording schedules in a list. A button opens Schedule to add one, and tapping
 * a row opens Schedule_update with all of that record's fields as extras. A multi-select action
 * mode deletes the checked schedules, or all of them after a confirm dialog. Loader replaces
 * scheduleRecords with a fresh list from Database, and each full reload is followed by a new
 * SingleSchedule adapter over that list, so the ListView and the position-indexed click handler
 * read the same records. A TextView built in code takes the list's place when no schedules exist.
 */
package com.JaltaVik.cloudradioPro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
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

import java.util.ArrayList;
import java.util.List;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.Activities.Schedule_update;

public class ScheduleList extends Fragment {
    /**
     * Set to the hosting activity in onCreateView and used for the database, adapters, dialogs and
     * toasts, so it is null until the view is created.
     */
    Context context;

    /**
     * Replaced, not refilled, by each Loader call; the item click handler reads it by list
     * position, so it must be the list the current adapter shows.
     */
    List<ScheduleRecords> scheduleRecords;
    ListView listView_list_schedule;
    ImageView button_add_new_schedule;
    TextView TextViewNoSchedule;
    RelativeLayout RelativeLayoutScheduleList;
    /**
     * Adapter over scheduleRecords; it is rebuilt after each full reload and also tracks the
     * action mode's checked rows.
     */
    SingleSchedule singleSchedule;

    public ScheduleList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_schedule_list, container, false);
        context = getActivity();

        // Message shown in place of the list when there are no schedules; it is built here rather
        // than in the layout and stays hidden until a load finds zero records.
        TextViewNoSchedule = new TextView(context);
        TextViewNoSchedule.setText(R.string.schedule_no_schedule);
        TextViewNoSchedule.setTextSize(25);
        TextViewNoSchedule.setPadding(0, 30, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        TextViewNoSchedule.setLayoutParams(params);
        TextViewNoSchedule.setVisibility(View.GONE);
        RelativeLayoutScheduleList = view.findViewById(R.id.RelativeLayoutScheduleList);
        RelativeLayoutScheduleList.addView(TextViewNoSchedule);


        listView_list_schedule = view.findViewById(R.id.listView_list_schedule);
        button_add_new_schedule = view.findViewById(R.id.button_add_new_schedule);

        button_add_new_schedule.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Schedule.class);
                startActivity(i);
            }
        });
        scheduleRecords = new ArrayList<>();


        listView_list_schedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes scheduleRecords directly, which matches the rows only because
                // the adapter was built over this same list.
                ScheduleRecords single_scheduleRecords = scheduleRecords.get(position);

                Intent i = new Intent(getActivity(), Schedule_update.class);

                // Every stored field of the record travels as an extra under a key equal to its
                // field name; current_state and progress are not sent.
                i.putExtra("id", single_scheduleRecords.id);
                i.putExtra("Station_name", single_scheduleRecords.Station_name);
                i.putExtra("Station_code", single_scheduleRecords.Station_code);
                i.putExtra("Link_id", single_scheduleRecords.Link_id);
                i.putExtra("listen_url", single_scheduleRecords.listen_url);
                i.putExtra("is_direct", single_scheduleRecords.is_direct);
                i.putExtra("logo_url", single_scheduleRecords.logo_url);

                i.putExtra("Start_time", single_scheduleRecords.Start_time);
                i.putExtra("End_time", single_scheduleRecords.End_time);
                i.putExtra("duration", single_scheduleRecords.duration);

                i.putExtra("Repeat_record", single_scheduleRecords.Repeat_record);
                i.putExtra("active", single_scheduleRecords.active);
                i.putExtra("Record_name", single_scheduleRecords.Record_name);
                i.putExtra("notify", single_scheduleRecords.notify);
                i.putExtra("vibrate", single_scheduleRecords.vibrate);
                i.putExtra("final_state", single_scheduleRecords.final_state);
                i.putExtra("connectivity", single_scheduleRecords.connectivity);




                startActivity(i);
            }
        });


        // A long press starts a contextual action bar where several rows can be checked; the
        // listener below keeps the adapter's selection in step and handles the delete actions.
        listView_list_schedule.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView_list_schedule.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean
                    checked) {
                // Capture total checked items

                final int checkedCount = listView_list_schedule.getCheckedItemCount();
                // Set the CAB title according to total checked items

                actionMode.setTitle(checkedCount + " Selected");
                // Calls toggleSelection method from the SingleSchedule adapter

                singleSchedule.toggleSelection(position);
            }

            // Fills the action bar from the activity_main menu, whose delete and deleteAll ids are
            // handled below.
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

                actionMode.getMenuInflater().inflate(R.menu.activity_main, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // Returning false tells the framework the menu was not changed here.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
                boolean s = true;
                switch (menuItem.getItemId()) {
                    case R.id.delete:


                        // Clears this static flag on the recording service and takes the wake lock
                        // before the schedules change; deleteAll does the same.
                        MyScheduleRecordingService.IsNotifFiredForNextSchedule=false;
                        StaticWakeLock.lockOn(context);
                        int success = 0;
                        // Calls getSelectedIds method from the SingleSchedule adapter
                        SparseBooleanArray selected = singleSchedule
                                .getSelectedIds();
                        // Captures all selected ids with a loop

                        for (int i = (selected.size() - 1); i >= 0; i--) {
                            // The array can also hold rows that were checked and then unchecked,
                            // with value false; those are skipped.
                            if (selected.valueAt(i)) {
                                // Keys are list positions in ascending order, so counting i down
                                // handles the highest position first, and the lower positions
                                // still to be read keep pointing at the same items as earlier ones
                                // are removed.
                                ScheduleRecords selecteditem = (ScheduleRecords)
                                        singleSchedule.getItem(selected.keyAt(i));
                                // Remove selected items following the ids

                                Database.RemoveFromSchedule(context,selecteditem.id);
                                // Counts deleted rows for the toast; with three rows checked it
                                // reads "3 " followed by the deleted_success text.
                                success++;
                                Log.i("SELECETED ITEM", selecteditem.id +" "+ selecteditem.Record_name);
                                singleSchedule.remove(selecteditem);
                            }
                        }
                        Toast.makeText(context, success + " " + getResources().getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
                        // Reloads from the database after the deletions, so the empty check below
                        // sees only the rows that remain.
                        Loader();

                        if (scheduleRecords.size() == 0) {
                            listView_list_schedule.setVisibility(View.INVISIBLE);
                            TextViewNoSchedule.setVisibility(View.VISIBLE);
                        }
                        singleSchedule.notifyDataSetChanged();
                        // Refreshes the static playlist in TabStationsActivity from the database
                        // after the change.
                        TabStationsActivity.myPlayListClassList=Database.LoadMyPlayList(context);
                        // Closing the action mode calls onDestroyActionMode, which clears the
                        // adapter's selection.
                        actionMode.finish();
                        break;


                    case R.id.deleteAll:
                        MyScheduleRecordingService.IsNotifFiredForNextSchedule=false;
                        StaticWakeLock.lockOn(context);
                        // show() returns at once, so the lines after the dialog run before the
                        // user answers; the schedules are cleared only in the positive handler.
                        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                                .setTitle(R.string.schedule_recording_delete)
                                .setMessage(R.string.schedule_recording_del_message)

                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // continue with delete
                                        Database.ClearDatabaseSchedule(context);
                                        Loader();
                                        // Loader produced a new list, so a new adapter is needed
                                        // to show it.
                                        singleSchedule = new SingleSchedule(context, scheduleRecords);
                                        listView_list_schedule.setAdapter(singleSchedule);
                                        singleSchedule.notifyDataSetChanged();

                                        if (scheduleRecords.size() == 0) {
                                            listView_list_schedule.setVisibility(View.INVISIBLE);
                                            TextViewNoSchedule.setVisibility(View.VISIBLE);
                                        }
                                        TabStationsActivity.myPlayListClassList=Database.LoadMyPlayList(context);
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                        // Runs while the dialog is still open, so the action bar closes whichever
                        // button the user then picks.
                        singleSchedule.notifyDataSetChanged();
                        actionMode.finish();


                        break;

                    default:
                        // Menu items other than the two delete actions are reported as not
                        // handled.
                        s = false;
                        break;
                }

                return s;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                // Clears the adapter's checked rows when the action bar closes, whether through
                // finish or the back button.
                singleSchedule.removeSelection();
            }
        });

        // load the schedule list

        Loader();
        // First load for the new view; onResume, which follows, loads again and builds another
        // adapter.
        singleSchedule = new SingleSchedule(context, scheduleRecords);
        listView_list_schedule.setAdapter(singleSchedule);
        singleSchedule.notifyDataSetChanged();

        if (scheduleRecords.size() == 0) {
            listView_list_schedule.setVisibility(View.INVISIBLE);
            TextViewNoSchedule.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onResume() {
        Loader();
        // Rebuilt on every resume, so schedules added or edited in Schedule or Schedule_update
        // appear on return.
        singleSchedule = new SingleSchedule(context, scheduleRecords);
        listView_list_schedule.setAdapter(singleSchedule);
        singleSchedule.notifyDataSetChanged();

        // Unlike the other empty checks, this one also brings the list back when records exist
        // again, for example after deleting all and then adding one.
        if (scheduleRecords.size() == 0) {
            listView_list_schedule.setVisibility(View.INVISIBLE);
            TextViewNoSchedule.setVisibility(View.VISIBLE);
        } else {
            listView_list_schedule.setVisibility(View.VISIBLE);
            TextViewNoSchedule.setVisibility(View.GONE);
        }


        super.onResume();
    }

    /**
     * Swaps in a new list from Database.LoadSchedulesList and leaves the adapter alone; callers
     * rebuild or notify it themselves.
     */
    private void Loader() {

        scheduleRecords = Database.LoadSchedulesList(context, 0);

    }


}
