/*
 * Backs a list of recording schedules: each ScheduleRecords becomes a row with the station and
 * record name, start and end text, the planned length, the repeat days, option icons, a cover
 * image and a live status. getView does the binding; it reuses rows through ViewHolder, asks
 * GetTheScheduleState for the status against the current clock and combines that with the record's
 * final_state. The constructor configures the shared ImageLoader singleton that getView later uses
 * for covers. Row selection is kept apart from the data as a position-keyed SparseBooleanArray,
 * and every call that changes the data or the selection ends with notifyDataSetChanged so the list
 * redraws.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.ScheduleRecords;
import com.JaltaVik.cloudradioPro.services.MyScheduleRecordingService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class SingleSchedule extends BaseAdapter
{
    private ImageLoader                        imageLoader;
    private ImageLoadingListener               animateFirstListener = new AnimateFirstDisplayListener();
    List<ScheduleRecords>                      scheduleRecords;
    /**
     * Indexed 0 = Sunday through 6 = Saturday, the same digit codes that Repeat_record holds and
     * that GetTheScheduleState derives for today.
     */
    private String[]                           TabDaysName          = new String[7];
    DisplayImageOptions                        options;
    Context                                    context;
    /**
     * Keys are row positions; only true entries are stored, because selectView deletes on false,
     * so size() is the number of selected rows.
     */
    private SparseBooleanArray                 mSelectedItemsIds;
    
                                               
    
    
    
    
    /**
     * The list is held by reference, not copied, so remove and callers of getWorldPopulation
     * change the same list the rows are drawn from.
     */
    public SingleSchedule(Context context, List<ScheduleRecords> world)
    {
        scheduleRecords = world;
        this.context = context;
        mSelectedItemsIds = new SparseBooleanArray();
        Log.e("SingleSchedule", " SingleSchedule Running");
        
        // The default artwork shows while loading, for an empty URI and on failure; the image is
        // drawn with rounded corners of radius 20 and is cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_artwork).showImageForEmptyUri(R.drawable.default_artwork).showImageOnFail(R.drawable.default_artwork).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();
        // The configuration is handed to the process-wide ImageLoader singleton, so this setup
        // runs again each time an adapter is constructed.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this.context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024);    // 50 Mb
        // LIFO serves the newest requests first, so images for the rows just bound load before
        // those requested earlier.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
        // Day names are read once here from string resources; getView cuts each to its first three
        // characters for the repeat label.
        TabDaysName[0] = context.getString(R.string.Sunday);
        TabDaysName[1] = context.getString(R.string.Monday);
        TabDaysName[2] = context.getString(R.string.Tuesday);
        TabDaysName[3] = context.getString(R.string.Wednesday);
        TabDaysName[4] = context.getString(R.string.Thursday);
        TabDaysName[5] = context.getString(R.string.Friday);
        TabDaysName[6] = context.getString(R.string.Saturday);
    }
    
    
    
    
    
    
    @Override
    public int getCount()
    {
        // Reads the live list size, so a record removed through remove drops out on the redraw
        // that follows.
        return scheduleRecords.size();
    }
    
    
    
    
    
    
    @Override
    public Object getItem(int position)
    {
        
        return scheduleRecords.get(position);
    }
    
    
    
    
    
    @Override
    public long getItemId(int position)
    {
        
        // The position doubles as the id, so an id names a different record after any earlier row
        // is removed.
        return position;
    }
    
    
    
    
    /**
     * A new array replaces the old one instead of clearing it, so a reference obtained earlier
     * from getSelectedIds keeps the old selections.
     */
    public void removeSelection()
    {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * List.remove(Object) drops the first record equal to the argument and does nothing if none
     * matches; selection entries keyed by position are not shifted.
     */
    public void remove(ScheduleRecords schedule)
    {
        scheduleRecords.remove(schedule);
        notifyDataSetChanged();
    }
    
    
    
    

    
    
    
    
    /**
     * Returns the backing list itself, not a copy.
     */
    public List<ScheduleRecords> getWorldPopulation()
    {
        return scheduleRecords;
    }
    
    
    
    
    
    
    public void toggleSelection(int position)
    {
        // SparseBooleanArray.get gives false for a missing key, so an unselected position becomes
        // selected and a selected one is removed.
        selectView(position, !mSelectedItemsIds.get(position));
    }
    
    
    
    
    
    
    
    
    
    public void selectView(int position, boolean value)
    {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        
        notifyDataSetChanged();
    }
    
    
    
    
    
    
    
    
    public int getSelectedCount()
    {
        return mSelectedItemsIds.size();
    }
    
    
    
    
    
    /**
     * Returns the live array, which later toggles keep changing until removeSelection swaps in a
     * new one.
     */
    public SparseBooleanArray getSelectedIds()
    {
        return mSelectedItemsIds;
    }
    
    
    
    
    
    
    
    
    // 0 = inactive, 1 = waiting, 2 = running now, 3 = finished
    private int GetTheScheduleState(ScheduleRecords scheduleRecord)
    {
        // Starts as 0, so any case that sets nothing else, and every exception caught below,
        // reports the schedule as inactive.
        int res = 0;
        // Joda numbers days 1 = Monday to 7 = Sunday; mapping 7 to 0 gives the 0 = Sunday to 6 =
        // Saturday codes used in Repeat_record, so Sunday 7 becomes 0.
        int day_Of_Day = new DateTime().getDayOfWeek();
        if (day_Of_Day == 7) day_Of_Day = 0;
        DateTime end_schedule_time;
        DateTime start_schedule_time;
        DateTime today = new DateTime();
        try
        {
            
            // A repeat value of "." marks a one-time schedule with full start and end timestamps;
            // any other value is a list of day digits.
            if (scheduleRecord.Repeat_record.equals("."))
            {
                
                int Start_Year = Database.GetYear(scheduleRecord.Start_time);
                int Start_Month = Database.GetMonth(scheduleRecord.Start_time);
                int Start_Day = Database.GetDay(scheduleRecord.Start_time);
                int Start_Hour = Database.GetHours(scheduleRecord.Start_time);
                int Start_Minute = Database.GetMinutes(scheduleRecord.Start_time);
                int End_Year = Database.GetYear(scheduleRecord.End_time);
                int End_Month = Database.GetMonth(scheduleRecord.End_time);
                int End_Day = Database.GetDay(scheduleRecord.End_time);
                int End_Hour = Database.GetHours(scheduleRecord.End_time);
                int End_Minute = Database.GetMinutes(scheduleRecord.End_time);
                
                start_schedule_time = new DateTime(Start_Year, Start_Month, Start_Day, Start_Hour, Start_Minute);
                end_schedule_time = new DateTime(End_Year, End_Month, End_Day, End_Hour, End_Minute);
                // Joda's Interval throws when the end precedes the start; that exception is caught
                // below, so a reversed range yields 0 before the today check is reached.
                Interval interval = new Interval(start_schedule_time, end_schedule_time);
                // A one-time record gets a live state only when Database.checkIfIsToday accepts
                // its start time; on any other day it is 0, even if long finished.
                if (!Database.checkIfIsToday(scheduleRecord.Start_time)) return 0;
                // Order matters: finished is tested first, then waiting, then running, and
                // Interval.contains is end-exclusive, so at the exact end minute none match and
                // res stays 0.
                if (end_schedule_time.isBeforeNow()) res = 3;
                else if (start_schedule_time.isAfterNow()) res = 1;
                else if (interval.contains(today)) res = 2;
            }
            else
            {
                
                // A plain substring test against the digit string; for example, Repeat_record
                // "1,3,5" matches on Wednesday (Joda 3), while any unlisted day returns 0.
                if (!scheduleRecord.Repeat_record.contains(day_Of_Day + ""))
                    return 0;
                
                // Repeating records use today's date with only the hour and minute of Start_time;
                // the end is that start plus duration minutes, so 23:30 with 60 minutes ends at
                // 00:30 on the next date.
                int Year = today.getYear();
                int Month = today.getMonthOfYear();
                int Day = today.getDayOfMonth();
                int Start_Hour = Database.GetHours(scheduleRecord.Start_time);
                int Start_Minute = Database.GetMinutes(scheduleRecord.Start_time);
                start_schedule_time = new DateTime(Year, Month, Day, Start_Hour, Start_Minute);
                // duration is text; a non-numeric value throws NumberFormatException, which the
                // catch turns into 0.
                DateTime today_End_schedule = start_schedule_time.plusMinutes(Integer.valueOf(scheduleRecord.duration));
                int today_End_Year = today_End_schedule.getYear();
                int today_End_Month = today_End_schedule.getMonthOfYear();
                int today_End_Day = today_End_schedule.getDayOfMonth();
                int today_End_Hour = today_End_schedule.getHourOfDay();
                int today_End_Minute = today_End_schedule.getMinuteOfHour();
                start_schedule_time = new DateTime(Year, Month, Day, Start_Hour, Start_Minute);
                end_schedule_time = new DateTime(today_End_Year, today_End_Month, today_End_Day, today_End_Hour, today_End_Minute);
                Interval Schedule_interval = new Interval(start_schedule_time, end_schedule_time);
                if (end_schedule_time.isBeforeNow()) res = 3;
                else if (start_schedule_time.isAfterNow()) res = 1;
                else if (Schedule_interval.contains(today)) res = 2;
                else
                    res = 0;

                
            }
            
        }
        catch (Exception e)
        {
        
        }
        return res;
    }
    
    
    
    
    
    
    /**
     * Resolves a drawable by its resource name at run time; getIdentifier returns 0 when no
     * drawable of that name exists in this package.
     */
    public int getDrawable(String name)
    {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
    
    
    
    
    
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        // A row is inflated only when the list offers no recycled view; the ViewHolder is stored
        // as the tag so child lookups happen once per row view.
        if (view == null)
        {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(R.layout.single_schedule_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        ScheduleRecords temp = scheduleRecords.get(position);
        
        // INVISIBLE rather than GONE keeps the icon's space, so the icons and text line up the
        // same on every row.
        if (temp.vibrate == 1) holder.ImageView_vibrate.setVisibility(View.VISIBLE);
        else
            holder.ImageView_vibrate.setVisibility(View.INVISIBLE);
        if (temp.notify == 1) holder.ImageView_notify.setVisibility(View.VISIBLE);
        else
            holder.ImageView_notify.setVisibility(View.INVISIBLE);
        
        if (temp.connectivity == 1) holder.ImageView_wifi.setVisibility(View.VISIBLE);
        else
            holder.ImageView_wifi.setVisibility(View.INVISIBLE);
        
        holder.textView_duration.setText(Duration(temp));
        // When the record name differs from the station name the label reads
        // RecordName[StationName], e.g. "Morning[StationA]"; when they match only the station name
        // is shown.
        String rec = temp.Station_name.equals(temp.Record_name) ? "" : (temp.Record_name + "[") + "";
        String end = temp.Station_name.equals(temp.Record_name) ? "" : ("]") + "";
        holder.textView_station_name.setText(temp.Station_name.equals(temp.Record_name) ? temp.Station_name : rec + temp.Station_name + end);
        holder.textView_start_time.setText(temp.Start_time);
        holder.textView_end_time.setText(temp.End_time);
        // The label comes from the global MyScheduleRecordingService.Recording flag, not from this
        // record, so every row in the running state shows the same text.
        String active = MyScheduleRecordingService.Recording ? context.getString(R.string.schedule_recording) : context.getString(R.string.schedule_should_be);
        
        // final_state 3, 1 and 2 map to canceled, success and success with errors; any other value
        // leaves state empty, which case 2 below reads as still running.
        String state = "";
        switch (temp.final_state)
        {
            case 3:
                state = "[ " + context.getString(R.string.schedule_res_canceled) + " ]";
                break;
            case 1:
                state = "[ " + context.getString(R.string.schedule_res_success) + " ]";
                break;
            case 2:
                state = "[ " + context.getString(R.string.schedule_success_with_errors) + " ]";
                break;
        }
        // GetTheScheduleState is evaluated twice, once for the log and once for the switch, and
        // the clock can move between the two calls.
        Log.i("FINAL STATE", temp.final_state + " " + GetTheScheduleState(temp));
        switch (GetTheScheduleState(temp))
        {
            case 0:
                holder.ImageView_state.setImageResource(getDrawable("state_inactive"));
                holder.textView_active.setText(R.string.schedule_inactive_now);
                break;
            case 1:
                holder.ImageView_state.setImageResource(getDrawable("state_wait"));
                holder.textView_active.setText(R.string.schedule_waiting);
                break;
            case 2:
                // A record inside its time window that already has a final_state is drawn as
                // complete instead of recording.
                if (state.isEmpty())
                {
                    holder.ImageView_state.setImageResource(getDrawable("state_record"));
                    holder.textView_active.setText(active);
                }
                else
                {
                    holder.ImageView_state.setImageResource(getDrawable("state_done"));
                    holder.textView_active.setText(context.getString(R.string.schedule_complete) + state);
                }
                break;
            case 3:
                holder.ImageView_state.setImageResource(getDrawable("state_done"));
                holder.textView_active.setText(context.getString(R.string.schedule_complete) + state);
                break;
        }
        String repeat_type = temp.Repeat_record;
        if (repeat_type.equals("."))
        {
            holder.textView_repeat.setText(R.string.schedule_once);
        }
        else
            
        {
            
            // Repeat_record is split into comma-separated day digits 0 to 6, each turned into a
            // short localized day name; with English names "1,3" becomes "Mon,Wed", and unknown
            // parts are skipped.
            String[] parts = repeat_type.split(",");
            
            String temp_repeat = "";
            for (int f = 0; f < parts.length; f++)
            {
                switch (parts[f])
                {
                
                    
                    case "0":
                        temp_repeat += (TabDaysName[0].substring(0, 3) + ",");
                        break;
                    
                    case "1":
                        temp_repeat += (TabDaysName[1].substring(0, 3) + ",");
                        break;
                    
                    case "2":
                        temp_repeat += (TabDaysName[2].substring(0, 3) + ",");
                        break;
                    
                    case "3":
                        temp_repeat += (TabDaysName[3].substring(0, 3) + ",");
                        break;
                    
                    case "4":
                        temp_repeat += (TabDaysName[4].substring(0, 3) + ",");
                        break;
                    
                    case "5":
                        temp_repeat += (TabDaysName[5].substring(0, 3) + ",");
                        break;
                    
                    case "6":
                        temp_repeat += (TabDaysName[6].substring(0, 3) + ",");
                        break;
                
                }
            }
            // Drops the trailing comma; if no part matched, the label is just the repeat prefix.
            if (!temp_repeat.isEmpty()) temp_repeat = temp_repeat.substring(0, temp_repeat.length() - 1);
            repeat_type = temp_repeat;
            holder.textView_repeat.setText(context.getString(R.string.schedule_repeat) + repeat_type);
            
        }
        // getInstance is static, so the call reaches the singleton initialised in the constructor
        // whatever the imageLoader field holds.
        imageLoader.getInstance().displayImage(temp.logo_url, holder.ImageViewCover, options,
                new ImageLoadingListener()
                {
                    // Shares the static list of AnimateFirstDisplayListener, so each URI fades in
                    // only once for all rows and all adapters for the life of the process.
                    final List<String> displayedImages = AnimateFirstDisplayListener.displayedImages;
                    
                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {
                    
                    }
                    
                    
                    
                    
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                    
                    }
                    
                    
                    
                    
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        if (loadedImage != null)
                        {
                            ImageView imageView = (ImageView) view;
                            // Only the first display of a URI gets the 500 ms fade; recycled rows
                            // showing the same image appear at once.
                            boolean firstDisplay = !displayedImages.contains(imageUri);
                            if (firstDisplay)
                            {
                                FadeInBitmapDisplayer.animate(imageView, 500);
                                displayedImages.add(imageUri);
                            }
                        }
                    }
                    
                    
                    
                    @Override
                    public void onLoadingCancelled(String imageUri, View view)
                    {
                    
                    }
                });
        return view;
    }
    
    
    
    
    
    /**
     * Holds the child views of one inflated row so rebinding a recycled row skips findViewById.
     */
    class ViewHolder
    {
        TextView  textView_station_name;
        TextView  textView_start_time;
        TextView  textView_end_time;
        TextView  textView_repeat;
        ImageView ImageViewCover;
        ImageView ImageView_state;
        ImageView ImageView_notify;
        ImageView ImageView_vibrate;
        ImageView ImageView_wifi;
        TextView  textView_active;
        TextView  textView_duration;
        
        
        
        
        
        public ViewHolder(View v)
        {
            textView_station_name = v.findViewById(R.id.textView_station_name);
            textView_start_time = v.findViewById(R.id.textView_start_time);
            textView_end_time = v.findViewById(R.id.textView_end_time);
            textView_repeat = v.findViewById(R.id.textView_repeat);
            
            ImageViewCover = v.findViewById(R.id.ImageViewCover);
            ImageView_state = v.findViewById(R.id.ImageView_state);
            ImageView_notify = v.findViewById(R.id.ImageView_notify);
            ImageView_vibrate = v.findViewById(R.id.ImageView_vibrate);
            ImageView_wifi = v.findViewById(R.id.ImageView_wifi);
            textView_active = v.findViewById(R.id.textView_active);
            textView_duration = v.findViewById(R.id.textView_duration);
        }
        
        
    }
    
    
    
    
    
    /**
     * The URI list is static and wrapped with Collections.synchronizedList, so every instance and
     * thread sees one list and each add or contains call is synchronized.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
    {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        
        
        
        
        
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay)
                {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    
    
    
    
    
    /**
     * Builds start and end from fixed character positions and prints the gap as HH:MM:SS with
     * two-digit fields, e.g. 10:00 to 11:30 gives "01:30:00"; Duration.toPeriod fills no day
     * field, so 26 hours prints as "26:00:00", and seconds are always 00.
     */
    private String Duration(ScheduleRecords scheduleRecords)
    {
        // These parsers throw on short or non-numeric text, and this method has no catch, so a
        // malformed time string makes getView fail.
        int Start_Year = GetYear(scheduleRecords.Start_time);
        int Start_Month = GetMonth(scheduleRecords.Start_time);
        int Start_Day = GetDay(scheduleRecords.Start_time);
        int Start_Hour = GetHours(scheduleRecords.Start_time);
        int Start_Minute = GetMinutes(scheduleRecords.Start_time);
        int End_Year = GetYear(scheduleRecords.End_time);
        int End_Month = GetMonth(scheduleRecords.End_time);
        int End_Day = GetDay(scheduleRecords.End_time);
        int End_Hour = GetHours(scheduleRecords.End_time);
        int End_Minute = GetMinutes(scheduleRecords.End_time);
        DateTime jsonDate = new DateTime(Start_Year, Start_Month, Start_Day, Start_Hour, Start_Minute);
        DateTime jsonDate1 = new DateTime(End_Year, End_Month, End_Day, End_Hour, End_Minute);
        Period period = (new Duration(jsonDate, jsonDate1)).toPeriod();
        PeriodFormatter formatter = new PeriodFormatterBuilder().printZeroAlways().minimumPrintedDigits(2).appendHours().appendSeparator(":").appendMinutes().appendSeparator(":").appendSeconds().toFormatter();
        String formatted = formatter.print(period);
        return formatted;
    }
    
    
    
    
    
    private static int GetYear(String time)
    {
        // Characters 0 to 3 hold the year; the later helpers read 5-6 month, 8-9 day, 11-12 hour
        // and 14-15 minute.
        int r = Integer.valueOf(time.substring(0, 4));
        return r;
    }
    
    
    
    
    
    private static int GetMonth(String time)
    {
        int r = Integer.valueOf(time.substring(5, 7));
        return r;
    }
    
    
    
    
    
    private static int GetDay(String time)
    {
        int r = Integer.valueOf(time.substring(8, 10));
        return r;
    }
    
    
    
    
    
    private static int GetHours(String time)
    {
        int r = Integer.valueOf(time.substring(11, 13));
        return r;
    }
    
    
    
    
    
    private static int GetMinutes(String time)
    {
        int r = Integer.valueOf(time.substring(14, 16));
        return r;
    }
}
