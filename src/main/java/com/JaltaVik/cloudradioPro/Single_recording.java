/*
 * List adapter that shows saved radio recordings, one row per RecordInfo, with a formatted date,
 * file size and cover art read from the "record" table of the station database. Each row's menu
 * button opens a popup that works out the recording's path on internal or external storage. From
 * there the user can play it in another app, add it to the playlist database, open the playlist
 * screen or rename the file on disk. Multi-selection is tracked by list position in a
 * SparseBooleanArray, and each selection change calls notifyDataSetChanged so the list redraws.
 * The constructor decodes the shared fallback cover before any row is bound.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.Activities.MyPlayList;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

public class Single_recording extends BaseAdapter {
	/**
	 * Backing list shared with the caller; remove() and renames change it in place, and
	 * getWorldPopulation hands out the same reference.
	 */
	private List<RecordInfo> Records;
	Context context;
	/**
	 * Holder of the row most recently bound in getView, reassigned on every call rather than kept
	 * per row.
	 */
	ViewHolder holder = null;
	/**
	 * Selects the storage folder in GetTheFilePath: 1 means scheduled recordings, any other value
	 * means the plain Cloud Radio folder.
	 */
	private int source;
	/**
	 * Holds only positions that are currently selected, because selectView deletes unselected
	 * keys, so its size equals the selection count.
	 */
	private SparseBooleanArray mSelectedItemsIds;

	public Single_recording() {

	}

	/**
	 * Stores the list, context and source, starts with no selection, and decodes the no_cover
	 * drawable once; a decode failure is swallowed, leaving Default null.
	 */
	public Single_recording(Context _context, List<RecordInfo> _Records,
			int _source) {

		this.Records = _Records;
		this.context = _context;
		this.source = _source;
		this.mSelectedItemsIds = new SparseBooleanArray();
		try {
			Default = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.no_cover);
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {

		}
	}

	@Override
	public int getCount() {
		return Records.size();
	}

	@Override
	public Object getItem(int position) {
		return Records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Formats a byte count using binary units with French suffixes (Go, Mo, Ko). For example,
	 * 1572864 bytes is over 1024*1024 and gives "1.5 Mo". Sizes of 1024 bytes or fewer match no
	 * branch and return an empty string.
	 */
	private String FileSizeConverter(long FileSize) {
		String ReturnConvertedSize = "";
		double ResultConvert = 0;
		if (FileSize > (1024 * 1024 * 1024)) {
			ResultConvert = (FileSize / (1024 * 1024 * 1024.0));
			DecimalFormat df = new DecimalFormat("#.##");
			ReturnConvertedSize = df.format(ResultConvert) + " Go";
		} else if (FileSize > (1024 * 1024)) {
			ResultConvert = (FileSize / (1024 * 1024.0));
			DecimalFormat df = new DecimalFormat("#.##");
			ReturnConvertedSize = df.format(ResultConvert) + " Mo";
		} else if (FileSize > 1024) {
			// Both operands are long here, so the fraction is dropped before widening: 1536 bytes
			// gives 1.0 Ko.
			ResultConvert = (FileSize / 1024);
			ReturnConvertedSize = ResultConvert + " Ko";
		}

		return ReturnConvertedSize;
	}

	public void removeSelection() {
		// Replaces the array instead of clearing it, so a reference obtained earlier from
		// getSelectedIds keeps the old selection.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void remove(RecordInfo object) {
		Records.remove(object);
		notifyDataSetChanged();
	}

	public List<RecordInfo> getWorldPopulation() {
		return Records;
	}

	public void toggleSelection(int position) {
		// A missing key reads as false, so the first toggle of a position selects it.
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

	public View getView(int i, View view, ViewGroup viewGroup) {
		View row = view;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) (context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			row = inflater.inflate(R.layout.single_recording_layout,
					viewGroup, false);
			holder = new ViewHolder(row);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Resets the logo before the artwork is loaded so a recycled row never keeps the previous
		// recording's cover.
		holder.imageView_file_logo.setImageResource(R.drawable.no_cover);

		final RecordInfo tempRecord = Records.get(i);

		Date result = new Date(tempRecord.Datum);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");

		try {
			Date date = new Date();
			date.setTime(tempRecord.Datum);
			// Datum is used as epoch milliseconds, for example, 0 renders as 01/01/1970 in UTC
			// with a 24-hour clock.
			String dateString = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
					.format(date);
			holder.textView_file_date.setText(dateString);

		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.textView_file_name.setTypeface(Database.GetFont(context));
		holder.textView_file_name.setText(tempRecord.Name);

		holder.textView_file_size.setText(FileSizeConverter(tempRecord.Size));

		// IF MY PLAYLIST OPTION MENU IS CLICKED
		holder.imageView_playlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tempRecord is captured per bind, so a recycled row's listener always refers to
				// the record it currently shows.
				showMenu(v, tempRecord);
			}
		});

		AQuery aq = new AQuery(context);
		BitmapAjaxCallback cb = new BitmapAjaxCallback();
		// The artwork is read from the database synchronously on the calling thread during each
		// bind, then handed to AQuery to display with the fade-in animation.
		cb.bitmap(LoadArtWorkByFileName(context, tempRecord.Name));
		cb.animation(R.anim.fadein2);
		aq.id(holder.imageView_file_logo).image(cb);

		return row;
	}

	private boolean LoadSaveSDcard() {

		SharedPreferences settings = context.getSharedPreferences(
				"SDCard_Setting", 0);
		String GetSDCardTag = settings.getString("isSaveSDCardEnabled",
				DefaultSaveSDCard);
		Log.i("Load", GetSDCardTag);
		// Any stored value other than "0" counts as enabled; with nothing stored the default "0"
		// makes this false.
		return !GetSDCardTag.equals("0");
	}

	private String LoadExternalSdCardPath() {

		SharedPreferences settings = context.getSharedPreferences(
				"SDCard_Setting", 0);
		String GetSDCardTag = settings.getString("SdCardPath", null);
		Log.i("Load", String.valueOf(GetSDCardTag));
		if (GetSDCardTag == null) {
			return null;
		} else {
			return GetSDCardTag;
		}
	}

	/**
	 * Starts from the primary external storage Cloud Radio folder. It switches to the saved SD
	 * card root only when the SD option is on, a path is stored and that card already has a Cloud
	 * Radio folder. For example, source 1 with a card at /storage/X holding that folder gives
	 * /storage/X/Cloud Radio/Scheduled Recording/<name>.
	 */
	private String GetTheFilePath(String FileName) {
		File SDCardRoot = Environment.getExternalStorageDirectory();
		File Directory = new File(SDCardRoot + "/Cloud Radio/");
		if (LoadSaveSDcard() == true && LoadExternalSdCardPath() != null) {
			String ExternalSDPath = LoadExternalSdCardPath();
			File Directorys = new File(ExternalSDPath + "/Cloud Radio/");
			if (Directorys.exists()) {
				Directory = Directorys;
				SDCardRoot = new File(ExternalSDPath);
			}

		}
		// Uses SDCardRoot, which is only replaced when the external folder exists, so a missing
		// card folder falls back to internal storage here too.
		if (source == 1)
			Directory = new File(SDCardRoot
					+ "/Cloud Radio/Scheduled Recording/");

		File file = new File(Directory + "/" + FileName);
		return file.getAbsolutePath();
	}

	public void showMenu(View v, final RecordInfo tempRecord) {
		PopupMenu popup = new PopupMenu(context, v);

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				// Returns true for the four handled menu ids and false otherwise, so unknown items
				// fall through to default handling.
				switch (item.getItemId()) {

				case R.id.play_extern:
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					File file = new File(GetTheFilePath(tempRecord.Name));
					intent.setDataAndType(Uri.fromFile(file), "audio/*");
					try {
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, "Can't open the file !",
								Toast.LENGTH_SHORT).show();
					}
					return true;
				case R.id.add_playlist:
					// Stores the display name with the resolved absolute path; the database call's
					// boolean result picks the success or failure toast.
					MyPlayListClass myPlayList = new MyPlayListClass(
							tempRecord.Name, GetTheFilePath(tempRecord.Name));
					if (Database.InsertIntoMyPlayList(context, myPlayList)) {
						Toast.makeText(context, R.string.add_success_playlist,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.not_added_playlist,
								Toast.LENGTH_SHORT).show();
					}
					return true;
				case R.id.my_playlist:
					Intent intent_play = new Intent(context, MyPlayList.class);
					context.startActivity(intent_play);
					return true;
				case R.id.play_rename:
					File file_rename = new File(
							GetTheFilePath(tempRecord.Name));
					RenameFile(file_rename, tempRecord);
					return true;
				default:
					return false;
				}
			}
		});
		popup.inflate(R.menu.playlist_menu);
		popup.show();
	}

	/**
	 * Shows a dialog with an EditText holding the name without its extension, then sanitises and
	 * renames the file on disk when OK is pressed.
	 */
	private void RenameFile(final File f, final RecordInfo RI) {
		final AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(
				context, R.style.DialogBoxStyle);

		final EditText et = new EditText(context);

		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(parms);
		layout.addView(et);
		alertDialogBuilder.setView(layout);

		alertDialogBuilder.setTitle("Rename");
		// The extension is removed for editing and appended again on OK, so a .ts recording
		// stays .ts.
		final String ext = FilenameUtils.getExtension(f.getName()).isEmpty() ? "" : "." + FilenameUtils.getExtension(f.getName());
		et.setText(FilenameUtils.removeExtension(f.getName()));

		// rename the file when confirmed
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Only the typed base name is sanitised; the saved extension is appended
						// unchanged before trimming.
						String GetNewName = Renamer(et.getText().toString())
								+ ext;
						GetNewName = GetNewName.trim();

						Log.i("rename", f.getParent() + " " + f.getParent()
								+ "/" + GetNewName);
						// An input that is empty after cleanup would leave only the extension, so it
						// is rejected.
						if (GetNewName.replace(ext, "").equals("")) {
							Toast.makeText(context,
									"File name can't be empty !",
									Toast.LENGTH_SHORT).show();
						} else if ((new File(f.getParent() + "/" + GetNewName))
								.exists()) {
							Toast.makeText(context,
									"This file name already exit !",
									Toast.LENGTH_SHORT).show();

						} else {
							boolean checkrename = f.renameTo(new File(f
									.getParent() + "/" + GetNewName));

							if (checkrename == true) {
								Toast.makeText(context,
										"File renamed successfully !",
										Toast.LENGTH_SHORT).show();
								// Updating the in-memory name makes later path lookups resolve the
								// renamed file, and the playlist is reloaded into the shared
								// static list after the rename.
								RI.Name = GetNewName;
								TabStationsActivity.myPlayListClassList = Database
										.LoadMyPlayList(context);
							} else {
								Toast.makeText(context,
										"Can't rename the file !",
										Toast.LENGTH_SHORT).show();
							}

						}

					}
				}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// cancel the alert box
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		try {
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces each of eleven characters, including path separators, quotes and commas, with an
	 * underscore, so "a:b/c" becomes "a_b_c".
	 */
	private String Renamer(String LocalCurrentSongTitle) {
		try {
			LocalCurrentSongTitle = LocalCurrentSongTitle.replace(":", "_");
			LocalCurrentSongTitle = LocalCurrentSongTitle.replace("/", "_");
			LocalCurrentSongTitle = LocalCurrentSongTitle.replace("\\", "_");
			LocalCurrentSongTitle = LocalCurrentSongTitle.replace("<", "_");
			LocalCurrentSongTitle = LocalCurrentSongTitle.replace(">", "_");
			LocalCurrentSongTitle = LocalCurrentSongTitle.replace("|", "_");
			LocalCurrentSongTitle = LocalCurrentSongTitle.replace("?", "_");
			LocalCurrentSongTitle = LocalCurrentSongTitle.replace("*", "_");
			LocalCurrentSongTitle = LocalCurrentSongTitle.replace("\"", "_");
			LocalCurrentSongTitle = LocalCurrentSongTitle.replace("'", "_");
			LocalCurrentSongTitle = LocalCurrentSongTitle.replace(",", "_");
		} catch (Exception e) {

		}
		return LocalCurrentSongTitle;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	class ViewHolder {
		TextView textView_file_name, textView_file_date, textView_file_size;
		ImageView imageView_file_logo;
		ImageView imageView_playlist;

		public ViewHolder(View V) {
			this.textView_file_name = (TextView) V
					.findViewById(R.id.textView_file_name);
			this.textView_file_date = (TextView) V
					.findViewById(R.id.textView_file_date);
			this.textView_file_size = (TextView) V
					.findViewById(R.id.textView_file_size);

			this.imageView_file_logo = (ImageView) V
					.findViewById(R.id.imageView_file_logo);
			this.imageView_playlist = (ImageView) V
					.findViewById(R.id.imageView_playlist);

		}
	};

	/**
	 * Queries the "record" table for rows whose song_name equals the file name and decodes the
	 * blob in column 2. When several rows match, the last one with a non-null blob wins. Memory
	 * and other errors are swallowed, and a null result falls back to Default.
	 */
	private Bitmap LoadArtWorkByFileName(Context context, String FileName) {
		Bitmap _StationLogo = null;
		try {
			Log.i("LoadStationById", "CALLED " + FileName);
			SQLiteDatabase sqLiteDatabase = new StationSqlHelper(context)
					.getWritableDatabase();

			String selection = "song_name = ?";
			String selectionArgs[] = { FileName };

			Cursor cursor = null;
			try {
				cursor = sqLiteDatabase.query(
						"record", null, selection,
						selectionArgs, null, null, null);
				Log.i("cursor", cursor.getCount() + "");
				while (cursor.moveToNext()) {
					cursor.getString(1);
					cursor.getLong(3);
					byte[] StationLogo = cursor.getBlob(2);
					if (StationLogo != null) {
						_StationLogo = BitmapFactory.decodeByteArray(StationLogo, 0,
								StationLogo.length);
					}
				}
			} finally {
				// Both the cursor and the database opened for this lookup are closed even when the
				// query throws.
				if (cursor != null) {
					cursor.close();
				}
				sqLiteDatabase.close();
			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			;
		}
		if (_StationLogo == null) {
			_StationLogo = Default;
		}
		return _StationLogo;
	}

	/**
	 * Fallback cover decoded in the constructor; stays null if that decode failed.
	 */
	Bitmap Default = null;

	File SDCardRoot = Environment.getExternalStorageDirectory();

	final File Directory = new File(SDCardRoot + "/Cloud Radio/");
	/**
	 * Stored default for the SD card option; "0" means saving to the SD card is off.
	 */
	public static final String DefaultSaveSDCard = "0";

}
