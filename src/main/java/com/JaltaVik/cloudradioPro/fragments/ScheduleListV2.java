/*
 * Shows the stored recording schedules in a list, keeps their live progress current and lets the
 * user edit, cancel, switch on or off and bulk-delete them. Data flows from
 * Database.LoadSchedulesList into itemsList, then through loadView into the adapter, which works
 * out each row's state from its start and end times at bind time. ScheduleEvent messages from
 * EventBus update records in place and can force a full reload. A long press opens an ActionMode
 * whose selected schedule ids are shared with the adapter so that selected rows are highlighted.
 * On Android 12 and later, a banner links to the exact-alarm settings screen when that permission
 * is missing.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.Schedule;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.ScheduledDownloader.DownloadSchedulerService;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.ScheduleRecords;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.ItemTouchHelperViewHolder;
import com.JaltaVik.cloudradioPro.util.RecyclerItemClickListener;
import com.JaltaVik.cloudradioPro.util.ScheduleEvent;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.app.adprogressbarlib.AdCircleProgress;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bvapp.arcmenulibrary.ArcMenu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * The fragment acts as its own ActionMode.Callback, so the contextual bar for multi-select is
 * built and torn down by the four callback methods below.
 */
public class ScheduleListV2 extends Fragment implements ActionMode.Callback {
    /**
     * The list the screen currently shows. Each reload replaces it with a new list from the
     * database, and the adapter is then given the same reference through loadView.
     */
    List<ScheduleRecords> itemsList;
    boolean Cancel = false;
    private Context context;
    private RecyclerView recyclerView;
    private ScheduleAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RelativeLayout no_favourites;
    private ProgressBar progressBar;
    private TextView textviewStartManually;


    /**
     * Banner row shown only while the exact-alarm permission is missing. Tapping it opens the
     * system settings screen for that permission.
     */
    private LinearLayout LinearLayoutPermission;

    /**
     * Non-null only while the contextual bar is open. onDestroyActionMode clears it so that the
     * next long press can start a new one.
     */
    private ActionMode actionMode;
    /**
     * When true, a normal tap toggles a row's selection instead of doing nothing.
     */
    private boolean isMultiSelect = false;
    /**
     * Ids of the selected schedules, not adapter positions. The adapter holds the same list object
     * after setSelectedIds, so changes made here show up on its next bind.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    /**
     * Created anew on every resume and unregistered on pause.
     */
    EventCatchReceiver eventCatchReceiver;

    /**
     * Reloads from the database and refreshes the view. The database call runs on the calling
     * thread, which for the lifecycle, EventBus and receiver callbacks here is the main thread.
     */
    public void GetDataStations() {
        ThreadLoader(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so ScheduleEvent messages reach this
        // fragment only while it is started, and always on the main thread because of the
        // subscriber's ThreadMode.MAIN.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An event with schedule_id -1 is ignored. Otherwise the matching record is patched, the list
     * may be reloaded, and every row is rebound so that the progress ring and status text follow
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScheduleEvent event) {
        if (event.schedule_id != -1) {
            // The patch comes before the possible reload. When a reload follows, it replaces
            // itemsList with fresh database rows, so the in-memory values set here are superseded
            // by what is stored.
            setDataById(event.schedule_id, event.status, event.progress, event.final_state);
            // Statuses 3 to 5 reload the schedules
            if (event.status == 3 || event.status == 4 || event.status == 5) {
                GetDataStations();
            }
            Log.i("onMessageEvent", event.schedule_id + " " + event.status + " " + event.progress);
            // A full rebind is used rather than a single-item change, because the event carries an
            // id, not a position.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that copies the event's progress, status and final state into every record whose
     * id matches. If no id matches, nothing changes. The final state is narrowed to short to fit
     * the record's field.
     */
    private void setDataById(int schedule_id, int status, int progress, int graceFinalState) {
        for (ScheduleRecords scheduleRecords : itemsList) {
            if (scheduleRecords.id == schedule_id) {
                scheduleRecords.progress = progress;
                scheduleRecords.current_state = status;
                scheduleRecords.final_state = (short) graceFinalState;
            }
        }
    }

    /**
     * Loads the schedules and refreshes the view.
     */
    private void ThreadLoader(final Context context) {

        // The whole list is replaced rather than merged, so selections made by position would not
        // survive a reload. Selections are kept by id for this reason.
        itemsList = Database.LoadSchedulesList(context, 0);

        loadView();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A new receiver object is built on each resume, and any failure to register is
            // swallowed so the screen still loads.
            eventCatchReceiver = new EventCatchReceiver();
            IntentFilter filter = new IntentFilter();
            // Android 13 and later take an explicit export flag on context-registered receivers.
            // Older releases use the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(eventCatchReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(eventCatchReceiver, filter);
            }
        } catch (Exception ignore) {
        }

        // Reloading on every resume picks up schedules added or edited in the Schedule activity
        // after returning from it.
        GetDataStations();

        //手机需要检测精确定时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Checked on each resume, so returning from the settings screen hides the banner once
            // the permission has been granted.
            checkAndroid12AlarmPermission();
        }
    }

    /**
     * Any broadcast matching its filter triggers a full reload of the list. The intent's contents
     * are not read.
     */
    private class EventCatchReceiver extends BroadcastReceiver {

        /*
         * Intent的filter一致，且发送Intent的参数(包括Action、Category）与IntentFilter的filter
         * 一致时，onReceive会被触发。
         *
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            GetDataStations();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedule_list_v2, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        no_favourites = (RelativeLayout) view.findViewById(R.id.no_favourites);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        textviewStartManually = (TextView) view.findViewById(R.id.textviewStartManually);


        LinearLayoutPermission = (LinearLayout) view.findViewById(R.id.LinearLayoutPermission);

        // Stored for later use by the receiver, the dialogs and database calls. It is only valid
        // while the fragment is attached.
        context = getContext();
        itemsList = new ArrayList<>();
        // Loaded before the adapter is built so the first layout pass already has rows. The
        // preceding empty list is discarded.
        itemsList = Database.LoadSchedulesList(context, 0);
        mAdapter = new ScheduleAdapter(context, itemsList);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // The manual-start hint simply hides itself when tapped.
        textviewStartManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textviewStartManually.setVisibility(View.GONE);
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Tap and long-press handling lives on the RecyclerView rather than on the rows, so it
        // works with positions. multiSelect turns a position into a schedule id.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Log.i("selectedIds", isMultiSelect + " " + position);
                try {
                    // Outside multi-select mode a plain tap is ignored here. Row taps that open
                    // the editor are handled by the view holder's own click listener.
                    if (isMultiSelect)
                        multiSelect(position);
                } catch (Exception ignored) {
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {

                // The first long press starts a fresh selection and opens the contextual bar.
                // Later long presses while the bar is open only toggle the pressed row.
                if (!isMultiSelect) {
                    selectedIds = new ArrayList<>();
                    isMultiSelect = true;

                    // Guards against opening a second ActionMode if one is still alive.
                    if (actionMode == null) {
                        actionMode = getActivity().startActionMode(ScheduleListV2.this); //show ActionMode.
                    }
                }

                multiSelect(position);
            }
        }));

        recyclerView.setAdapter(mAdapter);
        recyclerView.canScrollVertically(1);
        final ArcMenu menu = view.findViewById(R.id.arcMenu);
        // Lets the floating arc menu react to the list's scrolling.
        menu.attachToRecyclerView(recyclerView);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Schedule.class);

                startActivity(intent);
                // Puts the arc menu back to its closed icon after it launches the editor for a new
                // schedule.
                menu.setDefaultIcon();

            }
        });

        LinearLayoutPermission.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 100 goes with the exact-alarm settings intent. The banner's
                // visibility is recomputed in onResume rather than from a result callback.
                startActivityForResult(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM), 100);
            }
        });
        //检测权限
        Utils.requestPermission(getActivity());
        return view;
    }


    /**
     * Reads the current permission state each time and toggles only the banner's visibility.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    private void checkAndroid12AlarmPermission() {
        if (Utils.checkAlarmReminderPermission(context)) {
            LinearLayoutPermission.setVisibility(View.GONE);
        } else {
            LinearLayoutPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Failures such as a receiver that was never registered are swallowed.
            context.unregisterReceiver(eventCatchReceiver);
            Log.e("ScheduleList", "onPause");
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The receiver is usually already unregistered by onPause, and the exception that a
            // second unregister raises is swallowed.
            context.unregisterReceiver(eventCatchReceiver);
            Log.e("ScheduleList", "onDestroy");
        } catch (Exception ignored) {
        }
    }


    /**
     * Toggles one row's schedule id in the selection and keeps the bar title equal to the count.
     * Negative positions, which the touch helper can report for taps outside any row, are skipped.
     */
    private void multiSelect(int position) {
        if (position > -1) {
            ScheduleRecords data = mAdapter.getItem(position);
            Log.i("selectedIds", data.id + " " + selectedIds);
            if (data != null) {
                if (actionMode != null) {
                    if (selectedIds.contains(data.id)) {
                        Log.i("selectedIds", data.id + " " + selectedIds + " rem1");
                        // Boxing with Integer.valueOf selects List.remove(Object). Passing the int
                        // directly would call remove(int) and delete by index instead. For
                        // example, with selection [12, 3], removing id 3 by index would fail or
                        // drop the wrong element.
                        selectedIds.remove(Integer.valueOf(data.id));
                        Log.i("selectedIds", data.id + " " + selectedIds + " rem2");
                    } else {
                        Log.i("selectedIds", data.id + " " + selectedIds + " add1");
                        selectedIds.add(data.id);
                        Log.i("selectedIds", data.id + " " + selectedIds + " add2");
                    }

                    // When the last id is deselected, the bar is closed. finish triggers
                    // onDestroyActionMode, which resets the selection state.
                    if (selectedIds.size() > 0)
                        actionMode.setTitle(String.valueOf(selectedIds.size())); //show selected item count on action
                    else {
                        actionMode.setTitle(""); //remove item count from action bar.
                        actionMode.finish(); //hide action bar
                    }
                    // Hands the adapter the same list object and rebinds, so highlighted rows
                    // match the selection.
                    mAdapter.setSelectedIds(selectedIds);
                }
            }
        }

        Log.i("selectedIds", "" + selectedIds);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.activity_main, menu);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // False tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The delete item selects every loaded schedule, and the deleteAll item asks for
        // confirmation and then deletes the selected ones. Both return true to mark the click as
        // handled.
        switch (item.getItemId()) {
            case R.id.delete:
                try {
                    // The list is cleared and refilled in place, so the adapter, which shares the
                    // reference, sees the full selection.
                    selectedIds.clear();
                    for (ScheduleRecords stationModel : itemsList) {
                        selectedIds.add(stationModel.id);
                    }
                    actionMode.setTitle(String.valueOf(selectedIds.size())); //show selected item count on action

                    mAdapter.setSelectedIds(selectedIds);
                } catch (Exception ignored) {
                }
                return true;
            case R.id.deleteAll:

                // Nothing is removed until the positive button is pressed. Both buttons finish the
                // contextual bar, and that also clears the selection.
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.delete_scheduled_select))
                        .setMessage(getResources().getString(R.string.confirm_delete_scheduled_select))
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Each selected schedule is removed from storage and its
                                        // alarm is cancelled, so a deleted schedule cannot still
                                        // fire.
                                        for (ScheduleRecords stationModel : itemsList) {
                                            if (selectedIds.contains(stationModel.id)) {
                                                Database.RemoveFromSchedule(context, stationModel.id);
                                                Database.CancelAlarm(context, stationModel.id);
                                            }
                                        }

                                        // Positions are looked up again for each id because each
                                        // removal shifts later rows. For ids at positions 1 and 3,
                                        // removing position 1 moves the second one to position 2.
                                        // Ids with no matching row return -1 and are skipped.
                                        for (int i : selectedIds) {
                                            int position = findItemByCode(i);
                                            Log.i("POSITION", "" + position);
                                            if (position > -1)
                                                itemsList.remove(position);
                                        }
                                        Log.i("selectedIds", "" + selectedIds.size());

                                        // loadView pushes the shortened list to the adapter and
                                        // updates the empty placeholder before the bar closes.
                                        loadView();
                                        actionMode.finish();
                                    }
                                })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling deletes nothing and only closes the dialog
                                        // and the contextual bar.
                                        if (dialog != null && dialog != null) {
                                            dialog.dismiss();
                                        }
                                        actionMode.finish();

                                    }
                                })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();


                return true;
        }

        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        this.actionMode = null;
        isMultiSelect = false;
        selectedIds = new ArrayList<>();
        // The adapter gets its own new empty list, so it no longer shares a list with the fragment
        // until the next setSelectedIds.
        mAdapter.setSelectedIds(new ArrayList<>());
        Log.i("onDestroyActionMode", "true");
    }

    /**
     * Returns the first index whose record id equals the code, or -1 when none does. The Integer
     * is unboxed for each comparison, and the scan is linear in the list size.
     */
    public int findItemByCode(Integer code) {
        int size = itemsList.size();
        for (int i = 0; i < size; i++) {
            if (itemsList.get(i).id == code) return i;
        }
        return -1;
    }

    /**
     * Shows the empty placeholder only when there are no rows, hides the loading spinner in every
     * case and gives the adapter the current list.
     */
    private void loadView() {
        Log.i("itemsList", "" + itemsList.size());
        if (itemsList.size() == 0) {
            no_favourites.setVisibility(View.VISIBLE);
        } else {
            no_favourites.setVisibility(View.GONE);
        }


        progressBar.setVisibility(View.GONE);
        mAdapter.updateList(itemsList);
    }


    /**
     * Binds schedule records to cards. Alongside the displayed text, binding works out each row's
     * live state and can write a reset final state back to the database.
     */
    class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.MyViewHolder> {
        private final Context mContext;
        /**
         * Localized weekday names indexed 0 for Sunday through 6 for Saturday, the same codes that
         * Repeat_record stores.
         */
        private final String[] TabDaysName = new String[7];
        /**
         * Rows being displayed. It is replaced wholesale by updateList and is the source for
         * getItem and getItemCount.
         */
        private List<ScheduleRecords> StationList;
        /**
         * Selected schedule ids used only for highlighting. Membership is tested by id, not
         * position.
         */
        private List<Integer> selectedIds = new ArrayList<>();
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true)
                        .build();

        public ScheduleAdapter(Context mContext, List<ScheduleRecords> StationList) {
            Log.i("ScheduleAdapter", "CALLED:" + StationList.size());
            this.mContext = mContext;
            this.StationList = StationList;

            TabDaysName[0] = this.mContext.getString(R.string.Sunday);
            TabDaysName[1] = this.mContext.getString(R.string.Monday);
            TabDaysName[2] = this.mContext.getString(R.string.Tuesday);
            TabDaysName[3] = this.mContext.getString(R.string.Wednesday);
            TabDaysName[4] = this.mContext.getString(R.string.Thursday);
            TabDaysName[5] = this.mContext.getString(R.string.Friday);
            TabDaysName[6] = this.mContext.getString(R.string.Saturday);


        }

        /**
         * Swaps the backing list and rebinds every row, so no per-item animations play.
         */
        public void updateList(List<ScheduleRecords> StationsList) {
            StationList = StationsList;
            Log.i("itemList", "" + StationList.size());
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.scheduled_row_list_v2, parent, false);
            return new MyViewHolder(itemView);
        }

        private String removeDatum(String trim) {
            try {
                StringBuffer sb = new StringBuffer(trim);
                sb.replace(0, 10, "");
                String result = sb.toString().trim();
                trim = sb.toString();
            } catch (Exception ex) {
            }
            return trim;
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final ScheduleRecords stationModel = StationList.get(position);
            // setChecked fires the holder's listener too. The listener acts only on pressed
            // switches, so binding never writes to the database.
            holder.mIs_active.setChecked(stationModel.active == 1);
            Log.i("ScheduleAdapter", "CALLED:" + StationList.get(position).Record_name);
            // A selected row gets a tinted foreground overlay, and others get a transparent one
            // that clears a recycled highlight.
            if (selectedIds.contains(stationModel.id)) {
                holder.card_view.setForeground(new ColorDrawable(ContextCompat.getColor(mContext, R.color.colorControlActivated)));
            } else {
                holder.card_view.setForeground(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));
            }

            // The vibrate and notify icons use INVISIBLE so that they keep their space in the
            // layout. The connectivity icon uses GONE and collapses when absent.
            if (stationModel.vibrate == 1)
                holder.ImageView_vibrate.setVisibility(View.VISIBLE);
            else
                holder.ImageView_vibrate.setVisibility(View.INVISIBLE);

            if (stationModel.notify == 1)
                holder.ImageView_notify.setVisibility(View.VISIBLE);
            else
                holder.ImageView_notify.setVisibility(View.INVISIBLE);
            if (stationModel.connectivity == 1)
                holder.ImageView_wifi.setVisibility(View.VISIBLE);
            else
                holder.ImageView_wifi.setVisibility(View.GONE);

            holder.textView_duration.setText(Duration(stationModel));
            // When the recording name equals the station name it is shown once. Otherwise the
            // result looks like "Morning show[Station]".
            if (stationModel.Station_name.equals(stationModel.Record_name))

                holder.textView_station_name.setText(stationModel.Station_name);
            else
                holder.textView_station_name.setText(stationModel.Record_name + "[" + stationModel.Station_name + "]");
            holder.textView_start_time.setText(stationModel.Start_time);
            holder.textView_end_time.setText(stationModel.End_time);

            // Chosen once and reused below: the recording label while current_state is 1,
            // otherwise the scheduled label.
            String state_title = (stationModel.current_state == 1) ? mContext.getString(R.string.schedule_recording) : mContext.getString(R.string.schedule_should_be);

            // The progress ring appears only while recording, with stationModel.progress passed
            // directly to the ring.
            if (stationModel.current_state == 1) {
                holder.pgb_progress.setVisibility(View.VISIBLE);
                holder.pgb_progress.setAdProgress(stationModel.progress);
            } else {
                holder.pgb_progress.setVisibility(View.GONE);
            }

            // This row never shows the manual download button.
            holder.manualDownload.setVisibility(View.GONE);
            String repeat = "";
            Log.i("FINAL STATE", stationModel.final_state + " " + GetTheScheduleState(stationModel));
            // Maps the computed state to an icon and text. 1 is waiting. 2 is within the time
            // window. 3 is finished. Any other value, including 0, falls to the inactive branch.
            switch (GetTheScheduleState(stationModel)) {
                case 1:
                    holder.ImageView_state.setImageResource(getDrawable("state_wait"));
                    holder.textView_active.setText(R.string.schedule_waiting);
                    break;
                case 2:
                    String finalState = getFinalState(stationModel);
                    // Inside the window, an empty final-state label means the recording has not
                    // finished. Any final state shows the done icon and the completion text, for
                    // example the complete label followed by "[ success ]".
                    if (finalState.isEmpty()) {
                        holder.ImageView_state.setImageResource(getDrawable("state_record"));
                        if (stationModel.current_state == 1)
                            holder.textView_active.setText(state_title + " " + stationModel.progress + "%");
                        else
                            holder.textView_active.setText(state_title);

                    } else {
                        holder.ImageView_state.setImageResource(getDrawable("state_done"));
                        holder.textView_active.setText(mContext.getString(R.string.schedule_complete) + finalState);

                    }
                    break;
                case 3:

                    String finalState2 = getFinalState(stationModel);
                    holder.ImageView_state.setImageResource(getDrawable("state_done"));
                    holder.textView_active.setText(mContext.getString(R.string.schedule_complete) + finalState2);

                    break;
                // A row computed as inactive still shows recording progress if current_state says
                // a recording is running.
                default:

                    holder.ImageView_state.setImageResource(getDrawable("state_inactive"));
                    holder.textView_active.setText(R.string.schedule_inactive_now);
                    if (stationModel.current_state == 1) {
                        holder.ImageView_state.setImageResource(getDrawable("state_record"));
                        holder.textView_active.setText(state_title + " " + stationModel.progress + "%");
                    }
                    break;


            }
            // The value "." marks a one-time schedule. Any other value is a comma-separated list
            // of day codes.
            String Repeat_record = stationModel.Repeat_record;
            if (Repeat_record.equals(".")) {
                holder.textView_repeat.setText(R.string.schedule_once);
            } else {
                String[] splitDays = Repeat_record.split(",");

                // Each known code adds the first three letters of that day's localized name and a
                // comma. Unknown codes are skipped. For "1,3" the result is "Mon,Wed," before
                // trimming.
                for (int i = 0; i < splitDays.length; i++) {
                    String index = splitDays[i];
                    switch (index) {
                        case "0":
                            repeat += TabDaysName[0].substring(0, 3) + ",";
                            break;
                        case "1":
                            repeat += TabDaysName[1].substring(0, 3) + ",";
                            break;
                        case "2":
                            repeat += TabDaysName[2].substring(0, 3) + ",";
                            break;
                        case "3":
                            repeat += TabDaysName[3].substring(0, 3) + ",";
                            break;
                        case "4":
                            repeat += TabDaysName[4].substring(0, 3) + ",";
                            break;
                        case "5":
                            repeat += TabDaysName[5].substring(0, 3) + ",";
                            break;
                        case "6":
                            repeat += TabDaysName[6].substring(0, 3) + ",";
                            break;
                        default:
                            break;
                    }

                }

                // Drops the trailing comma the loop always leaves after the last day.
                repeat = repeat.substring(0, repeat.length() - 1);
                holder.textView_repeat.setText(mContext.getString(R.string.schedule_repeat) + repeat);
            }


            // Glide is called only when the cover's tag differs from this row's logo URL. The
            // frequent full rebinds caused by progress events therefore do not restart a load for
            // the same image.
            if (holder.ImageViewCover.getTag() == null || !holder.ImageViewCover.getTag().equals(stationModel.logo_url)) {
                Glide.with(mContext).load(stationModel.logo_url).placeholder(R.drawable.logo).into(holder.ImageViewCover);
            }
            // Records which URL this view now shows, for the check above on the next bind.
            holder.ImageViewCover.setTag(stationModel.logo_url);

        }

        /**
         * Turns final_state into a bracketed label. 1 is success, 2 is success with errors and 3
         * is cancelled. Any other value gives an empty string, which onBindViewHolder treats as
         * not finished.
         */
        private String getFinalState(ScheduleRecords stationModel) {
            switch (stationModel.final_state) {
                case 1:

                    return "[ " + mContext.getString(R.string.schedule_res_success) + " ]";
                case 2:

                    return "[ " + mContext.getString(R.string.schedule_success_with_errors) + " ]";

                case 3:
                    return "[ " + mContext.getString(R.string.schedule_res_canceled) + " ]";
                default:
                    return "";


            }
        }

        @Override
        public int getItemCount() {
            Log.i("getItem", "" + StationList.size());
            return StationList.size();
        }

        @Override
        public long getItemId(int position) {
            return (long) itemsList.get(position).id;
        }

        /**
         * Used by multiSelect to turn a touched position into a schedule id.
         */
        public ScheduleRecords getItem(int position) {
            Log.i("getItem", "" + position);
            return StationList.get(position);

        }

        /**
         * Works out the schedule state from its times:
         * 0 inactive, 1 waiting, 2 recording, 3 complete.
         */
        private int GetTheScheduleState(ScheduleRecords rows) {
            // A switched-off schedule with no recorded outcome is inactive without any date
            // parsing. A switched-off one that has an outcome still goes through the checks below.
            if (rows.active == 0 && rows.final_state == 0)
                return 0;

            // Joda numbers Monday 1 through Sunday 7. Sunday is remapped to 0 so that the number
            // matches the day codes in Repeat_record.
            DateTime pickdate = new DateTime();
            int Day = pickdate.getDayOfWeek();
            if (Day == 7) {
                //For calendar the sunday is 0th day
                Day = 0;
            }

            DateTime DT_Date_stared = null;
            DateTime DT_Date_finished = null;
            DateTime DT_Current_Date = new DateTime();
            try {


                // One-time schedule: the window is the exact start and end date-times parsed from
                // the stored strings. An end before the start makes the Interval constructor
                // throw, and the catch below turns that into 0.
                if (rows.Repeat_record.equals(".")) {
                    int Year = Database.GetYear(rows.Start_time);
                    int month = Database.GetMonth(rows.Start_time);
                    int dayMonth = Database.GetDay(rows.Start_time);
                    int Hours = Database.GetHours(rows.Start_time);
                    int Minutes = Database.GetMinutes(rows.Start_time);

                    int YearEnd = Database.GetYear(rows.End_time);
                    int monthEnd = Database.GetMonth(rows.End_time);
                    int dayMonthEnd = Database.GetDay(rows.End_time);
                    int HoursEnd = Database.GetHours(rows.End_time);
                    int MinutesEnd = Database.GetMinutes(rows.End_time);

                    DT_Date_stared = new DateTime(Year, month, dayMonth, Hours, Minutes);
                    DT_Date_finished = new DateTime(YearEnd, monthEnd, dayMonthEnd, HoursEnd, MinutesEnd);
                    Interval interval = new Interval(DT_Date_stared, DT_Date_finished);
                    // A start that is not today drops any earlier outcome, both in memory and in
                    // storage. Because this runs during binding, displaying a row can change the
                    // database.
                    if (!Database.checkIfIsToday(rows.Start_time)) {
                        rows.final_state = 0;
                        Database.updateScheduleFinalState(mContext, rows);
                    }

                    // The window has passed and an outcome is stored, so the row counts as
                    // complete. For a 10:00 to 11:00 window with final_state 1, at 11:30 the
                    // result is 3.
                    if (DT_Date_finished.isBeforeNow() && rows.final_state != 0)
                        return 3;

                    // A passed window with no stored outcome, or a window not yet started, counts
                    // as waiting. For the same window with final_state 0, at 11:30 the result is
                    // 1, and at 09:00 it is also 1.
                    if ((DT_Date_finished.isBeforeNow() && rows.final_state == 0) || DT_Date_stared.isAfterNow())
                        return 1;
                    // Current time inside the window means recording. At 10:30 the 10:00 to 11:00
                    // window gives 2. Joda intervals include the start and exclude the end, so
                    // exactly 11:00 does not match this test.
                    if (interval.contains(DT_Current_Date)) {
                        return 2;
                    }

                } else {

                    // A plain substring test on the comma list: on a Wednesday, code 3, the value
                    // "1,3,5" matches. The window then comes from the stored start and end strings
                    // and is judged with the same three rules as the one-time branch.
                    if (rows.Repeat_record.contains("" + Day)) {
                        int Year = Database.GetYear(rows.Start_time);
                        int month = Database.GetMonth(rows.Start_time);
                        int dayMonth = Database.GetDay(rows.Start_time);
                        int Hours = Database.GetHours(rows.Start_time);
                        int Minutes = Database.GetMinutes(rows.Start_time);

                        int YearEnd = Database.GetYear(rows.End_time);
                        int monthEnd = Database.GetMonth(rows.End_time);
                        int dayMonthEnd = Database.GetDay(rows.End_time);
                        int HoursEnd = Database.GetHours(rows.End_time);
                        int MinutesEnd = Database.GetMinutes(rows.End_time);

                        DT_Date_stared = new DateTime(Year, month, dayMonth, Hours, Minutes);
                        DT_Date_finished = new DateTime(YearEnd, monthEnd, dayMonthEnd, HoursEnd, MinutesEnd);
                        Interval interval = new Interval(DT_Date_stared, DT_Date_finished);

                        if (!Database.checkIfIsToday(rows.Start_time)) {
                            rows.final_state = 0;
                            Database.UpdateScheduledRecordingStatus(mContext, rows);

                        }

                        if (DT_Date_finished.isBeforeNow() && rows.final_state != 0)
                            return 3;

                        if ((DT_Date_finished.isBeforeNow() && rows.final_state == 0) || DT_Date_stared.isAfterNow())
                            return 1;
                        if (interval.contains(DT_Current_Date)) {
                            return 2;
                        }

                    } else {
                        // On days the schedule does not repeat on, any stored outcome is cleared
                        // and the row is shown as waiting.
                        rows.final_state = 0;
                        Database.UpdateScheduledRecordingStatus(mContext, rows);
                        return 1;
                    }

                }
            } catch (Exception ignored) {
            }

            // Reached when no rule matched, or when parsing or the Interval constructor threw. In
            // either case the row is shown as inactive.
            return 0;
        }

        /**
         * Resolves a drawable by its resource name at run time. getIdentifier returns 0 when no
         * drawable has that name.
         */
        public int getDrawable(String name) {
            return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
        }

        /**
         * Length of the schedule window as hours, minutes and seconds. A 14:30 to 16:05 window is
         * 95 minutes, which toPeriod splits into 1 hour and 35 minutes, printed as "01:35:00".
         */
        private String Duration(ScheduleRecords rows) {
            int Year = GetYear(rows.Start_time);
            int Month = GetMonth(rows.Start_time);
            int Day = GetDay(rows.Start_time);
            int Hours = GetHours(rows.Start_time);
            int Minutes = GetMinutes(rows.Start_time);

            int YearEnd = GetYear(rows.End_time);
            int MonthEnd = GetMonth(rows.End_time);
            int DayEnd = GetDay(rows.End_time);
            int HoursEnd = GetHours(rows.End_time);
            int MinutesEnd = GetMinutes(rows.End_time);
            DateTime DT_Date_stared = new DateTime(Year, Month, Day, Hours, Minutes);
            DateTime DT_Date_finished = new DateTime(YearEnd, MonthEnd, DayEnd, HoursEnd, MinutesEnd);

            Duration duration = new Duration(DT_Date_stared, DT_Date_finished);
            Period period = duration.toPeriod();


            // printZeroAlways and two minimum digits keep all three fields even when zero.
            // Duration.toPeriod fills hours rather than days, so a 26-hour window prints
            // "26:00:00".
            PeriodFormatter formatter = new PeriodFormatterBuilder()
                    .printZeroAlways()
                    .minimumPrintedDigits(2)
                    .appendHours()
                    .appendSeparator(":")
                    .appendMinutes()
                    .appendSeparator(":")
                    .appendSeconds()
                    .toFormatter();

            String s = formatter.print(period);
            return s;
        }

        /**
         * These helpers read fixed character positions. The year is characters 0 to 3, then month
         * 5 to 6, day 8 to 9, hour 11 to 12 and minute 14 to 15, so the string must follow that
         * layout or parsing throws.
         */
        private int GetYear(String DTString) {
            int Y = Integer.valueOf(DTString.substring(0, 4));
            return Y;

        }

        private int GetMonth(String DTString) {
            int m = Integer.valueOf(DTString.substring(5, 7));
            return m;
        }

        private int GetDay(String DTString) {
            int d = Integer.valueOf(DTString.substring(8, 10));
            return d;
        }

        private int GetHours(String DTString) {
            int h = Integer.valueOf(DTString.substring(11, 13));
            return h;
        }

        private int GetMinutes(String DTString) {
            int m = Integer.valueOf(DTString.substring(14, 16));
            return m;
        }


        /**
         * Every Station View row
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
            public CardView card_view;
            AdCircleProgress pgb_progress;
            Switch mIs_active;
            TextView textView_station_name, textView_start_time, textView_end_time, textView_repeat, textView_active, textView_duration;
            ImageView ImageViewCover, ImageView_state, ImageView_vibrate, ImageView_notify, ImageView_wifi, manualDownload;


            /**
             * Looks up every child view once and wires the switch, the card, the progress ring and
             * the download button to this holder's listeners.
             */
            public MyViewHolder(View view) {
                super(view);


                textView_station_name = (TextView) view.findViewById(R.id.textView_station_name);

                textView_start_time = (TextView) view.findViewById(R.id.textView_start_time);
                textView_end_time = (TextView) view.findViewById(R.id.textView_end_time);
                textView_repeat = (TextView) view.findViewById(R.id.textView_repeat);
                ImageViewCover = (ImageView) view.findViewById(R.id.ImageViewCover);
                ImageView_state = (ImageView) view.findViewById(R.id.ImageView_state);
                ImageView_notify = (ImageView) view.findViewById(R.id.ImageView_notify);
                ImageView_vibrate = (ImageView) view.findViewById(R.id.ImageView_vibrate);
                ImageView_wifi = (ImageView) view.findViewById(R.id.ImageView_wifi);
                textView_active = (TextView) view.findViewById(R.id.textView_active);
                textView_duration = (TextView) view.findViewById(R.id.textView_duration);
                pgb_progress = (AdCircleProgress) view.findViewById(R.id.pgb_progress);
                mIs_active = (Switch) view.findViewById(R.id.swicthActivate);
                manualDownload = (ImageView) view.findViewById(R.id.manualDownload);

                mIs_active.setOnCheckedChangeListener(this);
                card_view = (CardView) view.findViewById(R.id.card_view);
                card_view.setOnClickListener(this);
                pgb_progress.setOnClickListener(this);
                manualDownload.setOnClickListener(this);
                Log.i("ScheduleAdapter", "CALLED:MyViewHolder");

            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a press by the user counts. setChecked calls from onBindViewHolder also
                // reach this listener, and without this check every bind would write to storage.
                if (buttonView.isPressed()) {
                    final ScheduleRecords scheduleRecords = StationList.get(getAdapterPosition());
                    scheduleRecords.active = isChecked ? (short) 1 : (short) 0;
                    Database.setSavedAlarmForSchedule(mContext, scheduleRecords);
                    StationList.set(getAdapterPosition(), scheduleRecords);
                    notifyDataSetChanged();

                }
            }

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
                // Tapping the progress ring sends ACTION_CANCEL with the schedule id to the
                // download service.
                if (v == pgb_progress) {
                    int position = getAdapterPosition();
                    ScheduleRecords owner = StationList.get(position);

                    Intent intent = new Intent(mContext, DownloadSchedulerService.class);
                    intent.setAction("ACTION_CANCEL");
                    intent.putExtra("schedule_id", owner.id);
                    // On API 26 and later the service is started as a foreground service.
                    if (Build.VERSION.SDK_INT >= 26) {
                        mContext.startForegroundService(intent);
                    } else {
                        mContext.startService(intent);
                    }

                }
                // Tapping the card opens the Schedule editor with every field of the record passed
                // as extras, so the editor opens filled in.
                if (v == card_view) {
                    int position = getAdapterPosition();
                    ScheduleRecords stationModel = itemsList.get(position);
                    Intent mIntent = new Intent(getActivity(), Schedule.class);
                    mIntent.putExtra("id", stationModel.id);
                    mIntent.putExtra("Station_name", stationModel.Station_name);
                    mIntent.putExtra("Station_code", stationModel.Station_code);
                    mIntent.putExtra("Link_id", stationModel.Link_id);
                    mIntent.putExtra("listen_url", stationModel.listen_url);
                    mIntent.putExtra("is_direct", stationModel.is_direct);
                    mIntent.putExtra("logo_url", stationModel.logo_url);
                    mIntent.putExtra("Start_time", stationModel.Start_time);
                    mIntent.putExtra("End_time", stationModel.End_time);
                    mIntent.putExtra("duration", stationModel.duration);
                    mIntent.putExtra("Repeat_record", stationModel.Repeat_record);
                    mIntent.putExtra("active", stationModel.active);
                    mIntent.putExtra("Record_name", stationModel.Record_name);
                    mIntent.putExtra("notify", stationModel.notify);
                    mIntent.putExtra("vibrate", stationModel.vibrate);
                    mIntent.putExtra("final_state", stationModel.final_state);
                    mIntent.putExtra("connectivity", stationModel.connectivity);

                    startActivity(mIntent);
                }
                // Starts the download service for this schedule with no action set, then rebinds
                // the list.
                if (v == manualDownload) {
                    int position = getAdapterPosition();
                    ScheduleRecords owner = StationList.get(position);

                    Intent intent2 = new Intent(mContext, DownloadSchedulerService.class);
                    intent2.putExtra("schedule_id", owner.id);
                    if (Build.VERSION.SDK_INT >= 26) {
                        mContext.startForegroundService(intent2);
                    } else {
                        mContext.startService(intent2);
                    }

                    notifyDataSetChanged();
                }

            }
        }

        /**
         * Shares the caller's list rather than copying it, then rebinds so that highlights match.
         */
        public void setSelectedIds(List<Integer> selectedIds) {
            this.selectedIds = selectedIds;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
        if (menuVisibile) {
            if (mAdapter != null)
                GetDataStations();

            Log.i("Step1", "VISBLE");
        } else {
            Log.i("Step1", "NOOOOOOOOT VISBLE");
        }
    }


    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Item decoration for grids: it spreads a fixed spacing across spanCount columns so that every
     * column gets the same total horizontal padding.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spanCount;
        private final int spacing;
        private final boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the adapter position modulo spanCount. With includeEdge, the
            // outer edges and the first row's top also get spacing. Without it, spacing appears
            // only between items.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // For spanCount 3 and spacing 30, columns 0, 1 and 2 get left 30, 20, 10 and right
                // 10, 20, 30. Every column totals 40, and each gap between columns is 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // For spanCount 3 and spacing 30, columns 0, 1 and 2 get left 0, 10, 20 and right
                // 20, 10, 0. The outer edges get nothing and each inner gap is 30.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }

        }
    }
}
