/*
 * Adapts a list of scheduled recordings into list rows for a ListView, showing each row's station
 * and record names, start and end text, repeat days, flag icons, a state icon and label, and a
 * cover image. getView works out each row's state by calling GetTheScheduleState, which compares
 * the record's times with the current clock. A position-keyed selection set is kept beside the
 * list, and every change to it or to the list calls notifyDataSetChanged so the rows are drawn
 * again. Cover images go through the shared ImageLoader singleton, which the constructor
 * configures and initialises.
 */
package com.JaltaVik.cloudradioPro;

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
import org.joda.time.Interval;

import com.JaltaVik.cloudradioPro.util.Database;

public class SingleSchedule extends BaseAdapter {

	/**
	 * Backing list supplied by the caller and used as is; remove() and getWorldPopulation() act on
	 * this same instance.
	 */
	List<ScheduleRecords> scheduleRecords;
	Context context;
	/**
	 * Holds only selected positions, since selectView deletes the key on false, so size() equals
	 * the number of selected rows.
	 */
	private SparseBooleanArray mSelectedItemsIds;
	private ImageLoader imageLoader;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Indexed 0 = Sunday to 6 = Saturday, which matches the digits stored in Repeat_record and the
	 * Sunday-as-0 mapping in GetTheScheduleState.
	 */
	private String[] TabDaysName = new String[7];

	public SingleSchedule(Context _context, List<ScheduleRecords> _scheduleRecords) {
		this.scheduleRecords = _scheduleRecords;
		this.context = _context;
		mSelectedItemsIds = new SparseBooleanArray();
		Log.e("SingleSchedule", " SingleSchedule Running");

		// The default artwork stands in while an image loads, when the URL is empty and when
		// loading fails; the RoundedBitmapDisplayer rounds corners with a radius of 20 px.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_artwork)
				.showImageForEmptyUri(R.drawable.default_artwork)
				.showImageOnFail(R.drawable.default_artwork).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();


		// Configures the process-wide ImageLoader used in getView; LIFO ordering means the most
		// recently requested rows, the ones on screen, load first.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
		TabDaysName[0] = _context.getString(R.string.Sunday);
		TabDaysName[1] = _context.getString(R.string.Monday);
		TabDaysName[2] = _context.getString(R.string.Tuesday);
		TabDaysName[3] = _context.getString(R.string.Wednesday);
		TabDaysName[4] = _context.getString(R.string.Thursday);
		TabDaysName[5] = _context.getString(R.string.Friday);
		TabDaysName[6] = _context.getString(R.string.Saturday);

	}

	@Override
	public int getCount() {
		return scheduleRecords.size();
	}

	@Override
	public Object getItem(int arg0) {
		return scheduleRecords.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Swaps in a new empty set rather than clearing, so any array handed out earlier by
	 * getSelectedIds keeps its old contents.
	 */
	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void remove(ScheduleRecords object) {
		scheduleRecords.remove(object);
		notifyDataSetChanged();
	}

	public List<ScheduleRecords> getWorldPopulation() {
		return scheduleRecords;
	}

	/**
	 * A missing key reads as false, so the first toggle of a position selects it and the second
	 * removes it.
	 */
	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

	// return 1 wait
	// return 2 recording
	// return 3 - done
	// return 0 - inactive
	private int GetTheScheduleState(ScheduleRecords scheduleRecords) {


		// Collect current data and time Jodatime
		DateTime dateTime = new DateTime();
		// Joda numbers Monday 1 to Sunday 7; mapping 7 to 0 puts Sunday at 0, in line with
		// TabDaysName and the repeat digits.
		int GetDayOfTheWeek = dateTime.getDayOfWeek();
		if (GetDayOfTheWeek == 7)
			GetDayOfTheWeek = 0;

		DateTime getCurrentDate = new DateTime();
		int ReturnedValue = 0;
		try {

			// "." marks a one-time recording whose full start and end date-times come from the
			// stored strings; any other value is a list of weekday digits.
			if (scheduleRecords.Repeat_record.equals(".")) {

				int StartYear = Database.GetYear(scheduleRecords.Start_time);
				int StartMonth = Database.GetMonth(scheduleRecords.Start_time);
				int StartDay = Database.GetDay(scheduleRecords.Start_time);
				int StartHour = Database.GetHours(scheduleRecords.Start_time);
				int StartMinut = Database.GetMinutes(scheduleRecords.Start_time);

				int EndYear = Database.GetYear(scheduleRecords.End_time);
				int EndMonth = Database.GetMonth(scheduleRecords.End_time);
				int EndDay = Database.GetDay(scheduleRecords.End_time);
				int EndHour = Database.GetHours(scheduleRecords.End_time);
				int EndMinut = Database.GetMinutes(scheduleRecords.End_time);

				DateTime startDate = new DateTime(StartYear, StartMonth,
						StartDay, StartHour, StartMinut);
				DateTime endDate = new DateTime(EndYear, EndMonth, EndDay,
						EndHour, EndMinut);

				// If the end comes before the start, the Interval constructor throws, and the
				// empty catch leaves the result at 0.
				Interval interval = new Interval(startDate, endDate);
				Log.i("CheckifWeStartTheRecording(single)",
						"" + interval.contains(getCurrentDate));

				// Checks run in order: ended (3), not yet started (1), then inside the window (2);
				// Interval includes the start and excludes the end.
				if (endDate.isBeforeNow())
					ReturnedValue = 3;
				else if (startDate.isAfterNow())
					ReturnedValue = 1;
				else if (interval.contains(getCurrentDate))
					ReturnedValue = 2;

			} else {

				// Substring test on the digit list, so on a Wednesday (3) a value of "1,3,5"
				// matches and "1,5" gives 0.
				if (!scheduleRecords.Repeat_record.contains(GetDayOfTheWeek+"")) 
					ReturnedValue = 0;
				else {

					// A repeating record takes today's date with the stored hour and minute, so
					// only today's occurrence is judged.
					int StartYear = getCurrentDate.getYear();
					int StartMonth = getCurrentDate.getMonthOfYear();
					int StartDay = getCurrentDate.getDayOfMonth();
					int StartHour = Database
							.GetHours(scheduleRecords.Start_time);
					int StartMinut = Database
							.GetMinutes(scheduleRecords.Start_time);

					DateTime getStartUpDate = new DateTime(StartYear,
							StartMonth, StartDay, StartHour, StartMinut);
					// The end is start plus duration minutes, so it can roll past midnight: 23:30
					// plus 60 gives 00:30 the next day. A non-numeric duration throws and the
					// catch leaves 0.
					getStartUpDate = getStartUpDate
							.plusMinutes(Integer.valueOf(scheduleRecords.duration));

					int EndYear = getStartUpDate.getYear();
					int EndMonth = getStartUpDate.getMonthOfYear();
					int EndDay = getStartUpDate.getDayOfMonth();
					int EndHour = getStartUpDate.getHourOfDay();
					int EndMinut = getStartUpDate.getMinuteOfHour();

					Log.i("CheckifWeStartTheRecording", StartYear + " "
							+ StartMonth + " " + StartDay + " " + StartHour
							+ " " + StartMinut);
					Log.i("CheckifWeStartTheRecording", EndYear + " "
							+ EndMonth + " " + EndDay + " " + EndHour + " "
							+ EndMinut);

					DateTime startDate = new DateTime(StartYear, StartMonth,
							StartDay, StartHour, StartMinut);
					DateTime endDate = new DateTime(EndYear, EndMonth, EndDay,
							EndHour, EndMinut);

					Interval interval = new Interval(startDate, endDate);
					if (endDate.isBeforeNow()) 
						ReturnedValue = 3;
					else if (startDate.isAfterNow())
						ReturnedValue = 1;
					else if (interval.contains(getCurrentDate))
						ReturnedValue = 2;

				}

			}
		} catch (Exception ex) {
		}

		return ReturnedValue;
	}

	public int getDrawable(String name) {
		// Looks the drawable up by name at run time; getIdentifier returns 0 when no drawable has
		// that name.
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView textView_station_name;
		TextView textView_start_time;
		TextView textView_end_time;
		TextView textView_repeat;
		ImageView ImageViewCover;
		ImageView ImageView_state;
		ImageView ImageView_notify;
		ImageView ImageView_vibrate;
		ImageView ImageView_wifi;
		TextView textView_active;

		public ViewHolder(View view) {
			textView_station_name = (TextView) view
					.findViewById(R.id.textView_station_name);
			textView_start_time = (TextView) view
					.findViewById(R.id.textView_start_time);
			textView_end_time = (TextView) view
					.findViewById(R.id.textView_end_time);
			textView_repeat = (TextView) view
					.findViewById(R.id.textView_repeat);
			ImageViewCover = (ImageView) view
					.findViewById(R.id.ImageViewCover);
			ImageView_state = (ImageView) view
					.findViewById(R.id.ImageView_state);
			ImageView_notify = (ImageView) view
					.findViewById(R.id.ImageView_notify);
			ImageView_vibrate = (ImageView) view
					.findViewById(R.id.ImageView_vibrate);
			ImageView_wifi = (ImageView) view.findViewById(R.id.ImageView_wifi);
			textView_active = (TextView) view.findViewById(R.id.textView_active);

		}
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		View row = view;
		ViewHolder holder = null;
		// Inflates only when the ListView offers no recycled row; a recycled row carries its
		// ViewHolder in its tag.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.single_schedule_item, viewGroup,
					false);
			holder = new ViewHolder(row);
			row.setTag(holder);

		} else {
			holder = (ViewHolder) row.getTag();
		}

		ScheduleRecords scheduleRecordsTemp = scheduleRecords.get(i);

		if (scheduleRecordsTemp.vibrate == 1)
			holder.ImageView_vibrate.setVisibility(View.VISIBLE);
		else
			holder.ImageView_vibrate.setVisibility(View.INVISIBLE);

		if (scheduleRecordsTemp.notify == 1)
			holder.ImageView_notify.setVisibility(View.VISIBLE);
		else
			holder.ImageView_notify.setVisibility(View.INVISIBLE);

		if (scheduleRecordsTemp.connectivity == 1)
			holder.ImageView_wifi.setVisibility(View.VISIBLE);
		else
			holder.ImageView_wifi.setVisibility(View.INVISIBLE);

		// One name is shown when both match; otherwise the record name comes first and the station
		// follows in brackets, e.g. "Morning[News]".
		holder.textView_station_name.setText(scheduleRecordsTemp.Station_name.equals(scheduleRecordsTemp.Record_name)?
				scheduleRecordsTemp.Station_name:scheduleRecordsTemp.Record_name +"["+scheduleRecordsTemp.Station_name+"]");
		holder.textView_start_time.setText(scheduleRecordsTemp.Start_time);
		holder.textView_end_time.setText(scheduleRecordsTemp.End_time);
		String RecordState;
		// Static service flag shared by every row, so all in-window rows read "recording" while
		// any recording runs.
		if (MyScheduleRecordingService.Recording) {
			RecordState = context.getString(R.string.schedule_recording);
		} else
			RecordState = context.getString(R.string.schedule_should_be);

		String finalState = "";
		// final_state 1, 2 and 3 add a bracketed result suffix; any other value leaves finalState
		// empty.
		switch (scheduleRecordsTemp.final_state) {
		case 1:
			finalState = "[ "
					+ context.getString(R.string.schedule_res_success) + " ]";
			break;
		case 2:
			finalState = "[ "
					+ context
							.getString(R.string.schedule_success_with_errors)
					+ " ]";
			break;
		case 3:
			finalState = "[ "
					+ context.getString(R.string.schedule_res_canceled) + " ]";
			break;
		default:
			break;
		}       
		switch (GetTheScheduleState(scheduleRecordsTemp)) {
		case 0:
			holder.ImageView_state.setImageResource(getDrawable("state_inactive"));
			holder.textView_active.setText(R.string.schedule_inactive_now);
			break;
		case 1:
			holder.ImageView_state.setImageResource(getDrawable("state_wait"));
			holder.textView_active.setText(R.string.schedule_waiting);
			break;
		case 2:
			// A row inside its window that already has a final result is drawn as done, not as
			// recording.
			if (finalState.isEmpty()) {
				holder.ImageView_state.setImageResource(getDrawable("state_record"));
				holder.textView_active.setText(RecordState);
			} else {
				holder.ImageView_state.setImageResource(getDrawable("state_done"));
				holder.textView_active.setText(context.getString(R.string.schedule_complete) + finalState);
			}
			break;
		case 3:
			holder.ImageView_state.setImageResource(getDrawable("state_done"));
			holder.textView_active.setText(context.getString(R.string.schedule_complete) + finalState);
			break;

		default:
			break;
		}

		String RepeatDays = scheduleRecordsTemp.Repeat_record;
		String AllDays = "";
		if (RepeatDays.equals("."))
			holder.textView_repeat.setText(R.string.schedule_once);
		else {
			// The array is named R here; case labels hold only the single digits "0" to "6", and
			// other tokens add nothing.
			String[] R = RepeatDays.split(",");
			for (int index = 0; index < R.length; index++) {
				switch (R[index]) {
				case "0":
					AllDays += TabDaysName[0].substring(0, 3) + ",";
					break;
				case "1":
					AllDays += TabDaysName[1].substring(0, 3) + ",";
					break;
				case "2":
					AllDays += TabDaysName[2].substring(0, 3) + ",";
					break;
				case "3":
					AllDays += TabDaysName[3].substring(0, 3) + ",";
					break;
				case "4":
					AllDays += TabDaysName[4].substring(0, 3) + ",";
					break;
				case "5":
					AllDays += TabDaysName[5].substring(0, 3) + ",";
					break;
				case "6":
					AllDays += TabDaysName[6].substring(0, 3) + ",";
					break;

				default:
					break;
				}
			}
			// Cuts the trailing comma, so tokens "1,3" give the first three letters of Monday and
			// of Wednesday joined by one comma. At least one token must match, or the length is 0
			// and the cut fails.
			AllDays = AllDays.substring(0, AllDays.length() - 1);
			// the local array R hides the resource class here
			holder.textView_repeat.setText(context
					.getString(com.JaltaVik.cloudradioPro.R.string.schedule_repeat) + AllDays);
		}

		// Each getView call creates a new listener, but it shares the first-display list, so a
		// cover fades in only the first time it is shown.
		ImageLoader.getInstance().displayImage(scheduleRecordsTemp.logo_url,
				holder.ImageViewCover, options, new ImageLoadingListener() {

					// Refers to the static list of AnimateFirstDisplayListener, so URLs faded in
					// from any row, and from any adapter instance, are remembered together.
					final List<String> displayedImages = 
			                AnimateFirstDisplayListener.displayedImages;
					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						// A URL found in the list skips the animation; only a URL not yet seen
						// fades in over 500 ms and is then added.
						if (loadedImage != null) {
							ImageView imageView = (ImageView) view;
							boolean firstDisplay = displayedImages
									.contains(imageUri);
							if (!firstDisplay) {
								FadeInBitmapDisplayer.animate(imageView, 500);
								displayedImages.add(imageUri);
							}
						}

					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});

		return row;
	}

	/**
	 * Static nested listener whose synchronized list may be read and written from loader callbacks
	 * on several threads.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		final static List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// True when the URL has not yet been animated; after the fade the URL is added, so
				// later loads of the same image appear without it.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
