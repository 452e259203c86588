/*
 * Shows alarm configurations in a RecyclerView list, each row with a logo, name, start time,
 * repeat days and an enable switch, and lets the user toggle, open, multi-select and delete
 * alarms. Rows are bound in onBindViewHolder from mAlarmList; the view holder handles taps, switch
 * changes and long presses, and also acts as the ActionMode callback once a long press starts
 * selection mode. Selection is shared adapter state: isMultiSelect, actionMode and selectedIds
 * (alarm ids, not positions) are set by onLongClick, changed by multiSelect and reset in
 * onDestroyActionMode. Enable toggles and deletions are written through Database, and the
 * AlarmListEmpty listener is called when a deletion empties the list.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.Activities.AlarmClockV2;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.AlarmClockConfig;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.AlarmListEmpty;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.MyViewHolder> {

    /**
     * Scratch flags for Sunday to Saturday (index 0 to 6), set to 1 by LoadChosenDays for each day
     * named in the repeat string; they are cleared at the start of every call, so they only
     * describe the row bound last.
     */
    private final int[] TabDays = { 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Localized day names in the same order as TabDays (0 = Sunday); their first three characters
     * are used as abbreviations, so each name must be at least three characters long.
     */
    private final String[] TabDaysName=new String[7] ;
    ArrayList<AlarmClockConfig> mAlarmList;
    // selectedIds stores
    // the ids of rows that are selected
    private List<Integer> selectedIds = new ArrayList<Integer>();
    private final Activity mContext;
    private ActionMode actionMode;
    private boolean isMultiSelect = false;
    private AlarmListEmpty alarmListEmpty;
    DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder()
            .setCrossFadeEnabled(true)
            .build();


    /**
     * The list reference is kept as given, so rows removed here are also gone from the caller's
     * list. Mcontext must be an AppCompatActivity, because the action mode callbacks cast it to
     * reach the support action bar.
     */
    public AlarmAdapter(Activity Mcontext, ArrayList<AlarmClockConfig> mCustomList) {
        mAlarmList=mCustomList;
        mContext=Mcontext;
        //----Init tab name---//
        TabDaysName[0] =Mcontext.getResources().getString(R.string.Sunday);
        TabDaysName[1] =Mcontext.getResources().getString(R.string.Monday);
        TabDaysName[2] =Mcontext.getResources().getString(R.string.Tuesday);
        TabDaysName[3] =Mcontext.getResources().getString(R.string.Wednesday);
        TabDaysName[4] =Mcontext.getResources().getString(R.string.Thursday);
        TabDaysName[5] =Mcontext.getResources().getString(R.string.Friday);
        TabDaysName[6] =Mcontext.getResources().getString(R.string.Saturday);



        MaterialDrawableBuilder.with(Mcontext)
                .setIcon(MaterialDrawableBuilder.IconValue.ALARM)
                .setColor(ContextCompat.getColor(Mcontext, R.color.ColorPrimary))
                .setToActionbarSize()
                .build();

    }

    public void setAlarmListEmptyListener(AlarmListEmpty alarmListEmpty) {
        this.alarmListEmpty = alarmListEmpty;
    }

    /**
     * Replaces the selection list and redraws every row, so the highlight applied in
     * onBindViewHolder follows the new ids.
     */
    public void setSelectedIds(List<Integer> selectedIds){
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    /**
     * One row; it also serves as the ActionMode.Callback, so the holder that got the long press
     * drives the contextual menu for the whole list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,View.OnLongClickListener,ActionMode.Callback {

        ImageView mLogo;
        TextView mAalarm_name;
        TextView mAlarm_time;
        TextView repeat_days;
        CardView card_view;
        Switch mIs_active;


        public MyViewHolder(View itemView) {

            super(itemView);

            card_view = (CardView) itemView.findViewById(R.id.card_view);
            repeat_days = (TextView) itemView.findViewById(R.id.repeat_days);
            mAalarm_name = (TextView) itemView.findViewById(R.id.alarm_name);
            mAlarm_time = (TextView) itemView.findViewById(R.id.alarm_time);
            mIs_active = (Switch) itemView.findViewById(R.id.is_active);
            mLogo = (ImageView) itemView.findViewById(R.id.mLogo);

            card_view.setOnClickListener(this); // bind the listener
            mIs_active.setOnCheckedChangeListener(this);
            card_view.setOnLongClickListener(this);

            // Applies the Database.FontSize setting to each text view once, when the holder is
            // created.
            Database.FontSize(mContext, mAalarm_name);
            Database.FontSize(mContext, mAlarm_time);
            Database.FontSize(mContext, repeat_days);

        }

        @Override
        public void onClick(View v) {
            // Ignores taps that arrive while the row has no adapter position, such as during
            // removal or layout.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final AlarmClockConfig current = mAlarmList.get(getAdapterPosition());
            // In selection mode a tap toggles the row; otherwise it opens AlarmClockV2 with the
            // alarm id in the "alarm_id" extra.
            if (isMultiSelect)
                multiSelect(getAdapterPosition());
            else {
                Database.getAlarmById(mContext, current.id);
                Intent intent = new Intent(mContext, AlarmClockV2.class);
                intent.putExtra("alarm_id", current.id);
                mContext.startActivity(intent);
            }

        }
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final AlarmClockConfig current = mAlarmList.get(getAdapterPosition());
            // Reacts only to a switch the user pressed; setChecked in onBindViewHolder also fires
            // this listener, and without this check every bind would write the alarm back to the
            // database.
            if (compoundButton.isPressed())
            {
                // Checked becomes enabled 1 and unchecked becomes 0, then the alarm is passed to
                // both setSavedAlarm and updateAlarmData.
                current.enabled=!b ? (short) 0 : (short) 1;
                Database.setSavedAlarm(mContext, current);
                Database.updateAlarmData(mContext, current);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;

           // A long press only starts selection mode; while already selecting it is consumed
           // without toggling, and returning true keeps a click from following.
           if (!isMultiSelect) {
                // as we are in multi-select mode now initialize the
                // selectedIds list again.
                selectedIds = new ArrayList<Integer>();
                isMultiSelect = true;

                if (actionMode == null) {
                    // start the actionMode
                    actionMode = mContext.startActionMode(MyViewHolder.this);
                }
                // Selects the pressed row as the first item, so the action mode title becomes 1.
                multiSelect(getAdapterPosition());
            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.activity_main, menu);
            return true;
        }

        /**
         * Hides the support action bar while the contextual bar is shown; returning false tells
         * the framework the menu was not changed.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            ((AppCompatActivity) mContext).getSupportActionBar().hide();
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                // This item selects every alarm in the list, replacing any partial selection, and
                // shows the total as the title; with four alarms the title becomes 4.
                case R.id.delete:
                    try {
                        selectedIds.clear();
                        for(AlarmClockConfig c:mAlarmList)
                            selectedIds.add(c.id);
                        actionMode.setTitle(String.valueOf(selectedIds.size()));
                        setSelectedIds(selectedIds);
                    }catch (Exception e){ }
                    return true;


                // This item asks for confirmation and then deletes only the alarms whose ids are
                // in selectedIds.
                case R.id.deleteAll:
                    new AlertDialog.Builder(mContext, R.style.DialogBoxStyle)
                            .setTitle(R.string.delete_alarm)
                            .setMessage(R.string.delete_alarm_message)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // An alarm is set to enabled 0 and passed to setSavedAlarm
                                    // only when deleteAlarmById reports success for it.
                                    for(AlarmClockConfig c:mAlarmList){
                                        if(selectedIds.contains(c.id))
                                            if (Database.deleteAlarmById(mContext, c.id))
                                            {
                                                c.enabled=0;
                                                Database.setSavedAlarm(mContext, c);
                                            }
                                    }
                                    // Each id's current index is looked up again, so rows shifted
                                    // by earlier removals are still found; ids that are not found
                                    // give -1 and are skipped, and remove takes the int as an
                                    // index.
                                    for (int i : selectedIds) {
                                        int position = findItemByCode(i);
                                        Log.i("POSITION", position + "");
                                        if (position > -1) {
                                            mAlarmList.remove(position);
                                        }
                                    }
                                    // The listener must have been set through
                                    // setAlarmListEmptyListener before the list can be emptied
                                    // here.
                                    if (mAlarmList.size() == 0)
                                        alarmListEmpty.onAlarmEmptyList();
                                    notifyDataSetChanged();
                                    // Finishing the mode runs onDestroyActionMode, which clears
                                    // the selection and shows the action bar again.
                                    actionMode.finish();

                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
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

        /**
         * Runs however the mode ends; it restores the action bar and resets isMultiSelect,
         * actionMode and selectedIds, so the next long press starts a new selection.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            ((AppCompatActivity) mContext).getSupportActionBar().show();

            isMultiSelect = false;
            actionMode = null;
            selectedIds = new ArrayList<Integer>();
            setSelectedIds(selectedIds);
        }


        /**
         * Toggles the id of the alarm at position in selectedIds; it does nothing unless an action
         * mode is active.
         */
        private void multiSelect(int position) {
            AlarmClockConfig data = mAlarmList.get(position);
            if (data != null) {
                if (actionMode != null) {
                    if (selectedIds.contains(data.id)) {
                        // Boxing to Integer makes List.remove delete by value; passing the int
                        // would remove by index.
                        selectedIds.remove(Integer.valueOf(data.id));
                    }
                    else {
                        selectedIds.add(data.id);
                    }

                    // Deselecting the last row ends selection mode: select one alarm, tap it
                    // again, and the count reaches 0 and the mode finishes.
                    if (selectedIds.size() > 0) {
                        actionMode.setTitle(String.valueOf(selectedIds.size())); //show selected item count on action mode.
                    }
                    else {
                        actionMode.setTitle(""); //remove item count from action mode.
                        actionMode.finish(); //hide action mode.
                    }
                    setSelectedIds(selectedIds);
                }
            }
        }

        /**
         * Linear search for the list index of the alarm with the given id, or -1 when no alarm
         * matches.
         */
        public int findItemByCode(int code) {
            int count=mAlarmList.size();
            for (int i = 0; i < count; i++) {
                AlarmClockConfig c=mAlarmList.get(i);
                if (c.id==code)
                    return i;
            }
            return -1;
        }
    }

    @Override
    public AlarmAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_item, parent, false);
        AlarmAdapter.MyViewHolder vh = new MyViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final AlarmClockConfig current = mAlarmList.get(position);
        holder.mAalarm_name.setText(current.name);
        holder.mAlarm_time.setText(current.Start_time);
        // Setting the checked state here also fires onCheckedChanged, which ignores it because the
        // switch is not pressed.
        holder.mIs_active.setChecked(current.enabled == 1);
        LoadChosenDays(holder,current.Repeat_alarm);
        int id = mAlarmList.get(position).id;
        // The highlight depends on the alarm id being in selectedIds, not on the holder, so it
        // stays correct when views are recycled.
        if (selectedIds.contains(id)){
            //if item is selected then,set foreground color of FrameLayout.
            holder.card_view.setForeground(new ColorDrawable(ContextCompat.getColor(mContext, R.color.colorControlActivated)));
        }else {
            //else remove selected item color.
            holder.card_view.setForeground(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));
        }

        try
        {
            // Glide shows the logo placeholder until logo_url loads; an exception while starting
            // the request is printed and the rest of the row stays bound.
            Glide.with(mContext)
                    .load(current.logo_url)
                    .placeholder(R.drawable.logo)
                    .into(holder.mLogo);
        }
        catch (Exception e)
        {e.printStackTrace();}

    }

    /**
     * Turns a comma-separated list of day indexes (0 = Sunday to 6 = Saturday) into abbreviated
     * day names in repeat_days, or the schedule_once text when there are no days; Repeat_alarm
     * must not be null.
     */
    private void LoadChosenDays(MyViewHolder holder, String Repeat_alarm) {

        //----nettoyé les tableau---//
        for(int i=0;i<7;i++)
            TabDays[i]=0;

        // "." and the empty string both mean a one-time alarm.
        if(Repeat_alarm.equals(".") || Repeat_alarm.isEmpty())
            holder.repeat_days.setText(R.string.schedule_once);
        else {
            String[] SeparateValues = Repeat_alarm.split(",");
            String textToshow="";
            Log.i("days",SeparateValues.length+" "+Repeat_alarm);
            for (int index = 0; index < SeparateValues.length; index++) {

                // Tokens other than "0" to "6" (including ones with spaces) are ignored, and a
                // repeated token only sets the same flag again.
                switch (SeparateValues[index]) {
                    case "0":
                        textToshow = textToshow + TabDaysName[0].substring(0, 3)+",";
                        TabDays[0] = 1;
                        break;
                    case "1":
                        textToshow = textToshow + TabDaysName[1].substring(0, 3)+",";
                        TabDays[1] = 1;
                        break;
                    case "2":
                        textToshow = textToshow + TabDaysName[2].substring(0, 3)+",";
                        TabDays[2] = 1;
                        break;
                    case "3":
                        textToshow = textToshow + TabDaysName[3].substring(0, 3)+",";
                        TabDays[3] = 1;
                        break;
                    case "4":
                        textToshow = textToshow + TabDaysName[4].substring(0, 3)+",";
                        TabDays[4] = 1;
                        break;
                    case "5":
                        textToshow = textToshow + TabDaysName[5].substring(0, 3)+",";
                        TabDays[5] = 1;
                        break;
                    case "6":
                        textToshow = textToshow + TabDaysName[6].substring(0, 3)+",";
                        TabDays[6] = 1;
                        break;
                }

            }
            //--set the days on a string to put it on txtview
            SelecedDays="";
            ChosenRepeatDays="";
            // The shown text is rebuilt from TabDays in week order, not input order: "3,1,3" shows
            // the Monday and Wednesday abbreviations once each, and ChosenRepeatDays becomes
            // "1,3".
            for(int i=0;i<7;i++)
            {
                if( TabDays[i]==1)
                {
                    SelecedDays=SelecedDays+TabDaysName[i].substring(0,3) +",";
                    ChosenRepeatDays=ChosenRepeatDays+i+",";
                }
            }


            //--supprimer le dernier virgule
            if(SelecedDays.length()>0)
            {
                // Drops the trailing comma from both strings.
                SelecedDays=SelecedDays.substring(0,SelecedDays.length()-1);
                ChosenRepeatDays=ChosenRepeatDays.substring(0,ChosenRepeatDays.length()-1);
                holder.repeat_days.setText(SelecedDays);
            }else{
                // Reached when no token was recognised, for example "7" or "a".
                holder.repeat_days.setText(mContext.getResources().getString(R.string.schedule_once));
            }

        }
    }

    @Override
    public int getItemCount() {

        return mAlarmList.size();
    }

    /**
     * Written by LoadChosenDays for the row it processed last.
     */
    private String SelecedDays,ChosenRepeatDays="";

}
