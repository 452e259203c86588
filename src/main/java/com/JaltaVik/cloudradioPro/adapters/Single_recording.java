/*
 * Backs a list view of saved audio recordings, showing each row's name, date, size and, when the
 * loader setting is on, the cover art embedded in the file. Each row's menu button opens a popup
 * that can play the file in another app, add it to the playlist database, open the playlist screen
 * or rename the file on disk. File paths are rebuilt from the record name by GetTheFilePath, which
 * reads SharedPreferences and the source value to choose the folder. Selected row positions are
 * kept in a sparse array for multi-select. The Records list is held by reference and changed in
 * place by remove and by renaming.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.JaltaVik.cloudradioPro.Activities.MyPlayList;
import com.JaltaVik.cloudradioPro.Activities.TabStationsActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.RecordInfo;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The source value picks the folder used to resolve file paths: 1 means the scheduled-recording
 * subfolder, and any other value means the main recordings folder.
 */
public class Single_recording extends BaseAdapter {
    /**
     * Stored by reference and never copied, so remove() and renames change the caller's list, and
     * getWorldPopulation returns that same list.
     */
    private List<RecordInfo> Records =null;
    Context context;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    ViewHolder holder = null;
   private int source;
    File SDCardRoot = Environment.getExternalStorageDirectory();
    final File Directory = new File(SDCardRoot + "/Cloud Radio/");
    /**
     * Fallback bitmap returned by LoadArtWorkByFileName; it stays null if decoding the resource
     * throws.
     */
    Bitmap Default=null;
    Boolean IsMp3LoaderEnabled;
   /**
    * In both settings "0" means disabled, so saving to the card defaults to off and the MP3 art
    * loader defaults to on.
    */
   public final static String DefaultSaveSDCard="0";
   public final static String DefaultMP3Loader="1";

    /**
     * Keys are row positions. Only true values are stored, so size() equals the number of selected
     * rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    public Single_recording(Context context,List<RecordInfo> Records,int source) {
        this.Records=Records;
        this.context=context;
        this.source=source;
        mSelectedItemsIds = new SparseBooleanArray();
        // Out-of-memory and other decode failures are swallowed and leave Default null.
        try{
           Default = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.no_cover);
       }catch(java.lang.OutOfMemoryError ex){

       }catch(Exception ex){

        }
        // Read only once per adapter, so a changed setting takes effect only when a new adapter is
        // created.
        IsMp3LoaderEnabled=LoadMp3LoaderSetting(context);
    }
    private boolean  LoadMp3LoaderSetting(Context c){
        SharedPreferences pref = c.getSharedPreferences("Mp3_loader_Setting", Context.MODE_PRIVATE);
        // Any stored value other than "0" enables the loader, and a missing key yields "1", which
        // also enables it.
        String state = pref.getString("isMp3AutoLoaderEnabled", DefaultMP3Loader);
        Log.i("Load",DefaultMP3Loader );
        return !state.equals("0");

    }
    /**
     * Leaves Records and context unset, so the list and view methods need the three-argument
     * constructor.
     */
    public Single_recording() {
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
        // The id is the position itself, so ids of later rows shift when an item is removed.
        return position;
    }

    /**
     * Caches the five child views found once per inflated row; it is stored as the row's tag and
     * reused when the row is recycled.
     */
    class ViewHolder {
        TextView textView_file_name;
        TextView textView_file_date;
        TextView textView_file_size;
        ImageView imageView_file_logo;
        ImageView imageView_playlist;
       public ViewHolder(View view) {
           textView_file_name = view.findViewById(R.id.textView_file_name);
           textView_file_date =  view.findViewById(R.id.textView_file_date);
           textView_file_size =   view.findViewById(R.id.textView_file_size);
           imageView_file_logo =   view.findViewById(R.id.imageView_file_logo);
           imageView_playlist =  view.findViewById(R.id.imageView_playlist);
       }
    }
    /**
     * Thresholds use strict greater-than. For example, 1536 bytes gives 1536/1024 = 1, shown as
     * "1.0 Ko". 3,145,728 bytes gives "3 Mo". Exactly 1,048,576 bytes falls into the Ko branch as
     * "1024.0 Ko". Sizes of 1024 bytes or less return an empty string.
     */
    private String FileSizeConverter(long Size) {
        String tmp = "";

        if (Size > 1073741824) {

            tmp = new DecimalFormat("#.##").format(Size / 1073741824.00) + " Go";

        }
        else if (Size > 1048576) {

            tmp = new DecimalFormat("#.##").format(Size / 1048576.00) + " Mo";

        }
        else if (Size > 1024) {
            // Integer division happens before the cast, so the fractional kilobytes are dropped.
            tmp = (double) (Size / 1024) + " Ko";

        }

        return tmp;
    }
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }
    public void remove(RecordInfo obj) {
        Records.remove(obj);
        notifyDataSetChanged();
    }
    public List<RecordInfo> getWorldPopulation() {
        return Records;
    }
    public void toggleSelection(int position) {
        // get returns false for absent positions, so an unselected row becomes selected and a
        // selected one is cleared.
        selectView(position, !mSelectedItemsIds.get(position));
    }
    public void selectView(int position, boolean value) {
        // Deleting rather than storing false keeps getSelectedCount equal to the real number of
        // selected rows.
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // attached; otherwise the cached holder is reused.
        if (v == null) {
             // Inflate the layout according to the view type
             v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.single_recording_layout, viewGroup, false);
             holder = new ViewHolder(v);
             v.setTag(holder);

        }
        else {
            holder = (ViewHolder) v.getTag();
        }
        // Reset to the placeholder first, so a recycled row never keeps the previous record's art
        // when the loader is off.
        holder.imageView_file_logo.setImageResource(R.drawable.no_cover);
        final RecordInfo tempRecord=Records.get(i);
        Date Datwte= new Date(tempRecord.Datum);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
        try {
            Date date = new Date();
            // Datum is read as epoch milliseconds.
            date.setTime(tempRecord.Datum);
            // Formatted in the device's default time zone, with day before month and a 24-hour
            // clock.
            String dateString = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date);
            holder.textView_file_date.setText(dateString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        holder.textView_file_name.setTypeface(Database.GetFont(context));
        holder.textView_file_name.setText(tempRecord.Name);
        holder.textView_file_size.setText(FileSizeConverter(tempRecord.Size));
        // A new listener is set on each bind, so it captures this row's record rather than
        // whichever record the recycled view showed before.
        holder.imageView_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              showMenu(view,tempRecord);
            }
        });
        // The embedded picture is extracted inside getView for every row that is bound while the
        // setting is enabled.
        if(IsMp3LoaderEnabled){
            getAudioAlbumImageContentUri(context,GetTheFilePath(tempRecord.Name),holder.imageView_file_logo);
        }
        return v;
    }

   /**
    * Opens the file with MediaMetadataRetriever and decodes its embedded picture into IV, or sets
    * the placeholder if there is none. Exceptions such as a missing file are ignored, leaving
    * whatever image IV already had; in getView that is the placeholder.
    */
   public void getAudioAlbumImageContentUri(Context c,String FilePath,ImageView IV) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(FilePath);
            byte[] art = retriever.getEmbeddedPicture();
            Bitmap bitmap = null;
            if (art != null) {
                bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
                IV.setImageBitmap(bitmap );
            } else {
                IV.setImageResource(R.drawable.no_cover);
            }
        }catch (Exception ex){

        } finally {
            // Released in finally so the retriever is freed on success and on failure; errors from
            // release itself are ignored.
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }

    }
    private boolean LoadSaveSDcard() {
        SharedPreferences pref = context.getSharedPreferences("SDCard_Setting", Context.MODE_PRIVATE);
        String state=pref.getString("isSaveSDCardEnabled", DefaultSaveSDCard);
        Log.i("Load", state);
        // A missing key yields "0", so saving to the card counts as disabled until it is set.
        return !state.equals("0");

    }

    private String LoadExternalSdCardPath() {
        SharedPreferences pref = context.getSharedPreferences("SDCard_Setting", Context.MODE_PRIVATE);
        // Returns the stored path, or null when none has been saved.
        String state = pref.getString("SdCardPath", null);
        Log.i("Load",  "" + state);
        if (state != null ) {
            return state;
        } else {
            return null;
        }

    }

    /**
     * Resolves where a record lives. Default case with source 0: <primary storage>/Cloud
     * Radio/<name>. If card saving is on, a path P is stored and P/Cloud Radio exists, it becomes
     * P/Cloud Radio/<name>. With source 1 it is <chosen root>/Cloud Radio/Scheduled
     * Recording/<name>.
     */
    private String GetTheFilePath(String RecordName){
        File SDCardRoot;
        File Directory;
        SDCardRoot = Environment.getExternalStorageDirectory();
        Directory = new File(SDCardRoot + "/Cloud Radio/");
        if (LoadSaveSDcard() && LoadExternalSdCardPath()!=null) {
            String pathSD = LoadExternalSdCardPath();
            File direct = new File(pathSD + "/Cloud Radio/");
            // If the card folder does not exist, the path falls back to primary storage.
            if (direct.exists()) {
                SDCardRoot = new File(pathSD);
                Directory = new File(pathSD + "/Cloud Radio/");
            }
        }

        if(source==1){
            Directory = new File(SDCardRoot + "/Cloud Radio/"+"Scheduled Recording/");
        }
        File Finalfile=new File(Directory+"/"+RecordName);
        return Finalfile.getAbsolutePath();
    }

    public void showMenu(View v, final RecordInfo tempRecord) {
        PopupMenu popup = new PopupMenu(context, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.play_extern:{
                        if (Build.VERSION.SDK_INT >= 24) {
                            try {
                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    File file = new File(GetTheFilePath(tempRecord.Name));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                   intent.setDataAndType(Uri.fromFile(file), "audio/*");
                   context.startActivity(intent);
                   return true;
                    }
                    case R.id.add_playlist:{
                        // The playlist entry stores both the display name and the resolved
                        // absolute path; the toast reports whether the database insert succeeded.
                        MyPlayListClass mplc=new MyPlayListClass(tempRecord.Name,GetTheFilePath(tempRecord.Name));
                        if(Database.InsertIntoMyPlayList(context, mplc)){
                            Toast.makeText(context, R.string.add_success_playlist, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, R.string.not_added_playlist, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    case R.id.my_playlist:{
                        Intent intent = new Intent(context, MyPlayList.class);
                        context.startActivity(intent);
                        return true;
                    }
                    case R.id.play_rename:{
                        // Resolved again here, so a record already renamed in this session points
                        // at its new file.
                        File file = new File(GetTheFilePath(tempRecord.Name));
                        RenameFile(file,tempRecord);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });

        popup.inflate(R.menu.playlist_menu);
        popup.show();
    }

    /**
     * Shows a dialog with one text field. On OK it sanitises the name, rejects an empty name or
     * one that already exists, then renames the file within the same folder.
     */
    private void RenameFile(final File f, final RecordInfo RI) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
        final EditText et = new EditText(context);
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(parms);
        ll.addView(et);
        builder.setView(ll);
        builder.setTitle("Rename");
        // replace removes every ".mp3" occurrence, not just the extension.
        et.setText(f.getName().replace(".mp3", ""));

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Example: "My:Song" becomes "My_Song.mp3". trim runs after ".mp3" is appended, so
                // it only strips leading spaces and any space typed before the extension stays.
                final String newName = (Renamer(et.getText().toString()) + ".mp3").trim();
                Log.i("rename", f.getParent() + " " + f.getParent() + "/" + newName);
                // An empty or all-".mp3" input gives ".mp3", which reduces to "" here and shows
                // the empty-name toast.
                if (newName.replace(".mp3", "").equals("") ) {
                    Toast.makeText(context, "File name can't be empty !", Toast.LENGTH_SHORT).show();
                } else {
                    // Refuses to overwrite an existing file with the same name.
                    if (new File(f.getParent() + "/" + newName).exists()) {
                        Toast.makeText(context, "This file name already exit !", Toast.LENGTH_SHORT).show();
                    } else {
                        if (f.renameTo(new File(f.getParent() + "/" + newName))) {
                            Toast.makeText(context, "File renamed successfully !", Toast.LENGTH_SHORT).show();
                            // The record's name is updated only after renameTo succeeds, so later
                            // path lookups and the redrawn row use the new file name.
                            RI.Name=newName ;
                            Single_recording.this.notifyDataSetChanged();
                            // Reloads the static playlist list from the database.
                            TabStationsActivity.myPlayListClassList=Database.LoadMyPlayList(context);
                        } else {
                            Toast.makeText(context, "Can't rename the file !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        try {
            // A failure to show the dialog, for example when the context can no longer show
            // windows, is only logged.
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Replaces each of the listed characters with an underscore, for example "a/b?c" becomes
     * "a_b_c".
     */
    private String Renamer(String s) {
        try {
            s = s.replace(":", "_");
            s = s.replace("/", "_");
            s = s.replace("\\", "_");
            s = s.replace("<", "_");
            s = s.replace(">", "_");
            s = s.replace("|", "_");
            s = s.replace("?", "_");
            s = s.replace("*", "_");
            s = s.replace("\"", "_");
            s = s.replace("'", "_");
            s = s.replace(",", "_");
        } catch (Exception ex) {

        }
        return s;
    }

    /**
     * Queries the record table for rows whose song_name equals fileName, using column indexes 1 to
     * 3. When several rows match, the last one with a non-null blob supplies the bitmap. With no
     * match, a decode failure or any exception, it returns Default.
     */
    private  Bitmap LoadArtWorkByFileName(Context context,String fileName) {
        Bitmap m=null;
        try{
            String StationName="";
            long ArtWorkDate=0;
            byte[] ArtWork=null;
            StationSqlHelper StationHelper;
            SQLiteDatabase db;
            Log.i("LoadStationById", "CALLED "+fileName);
            StationHelper = new StationSqlHelper(context);
            // The database is opened through getWritableDatabase even though it is only queried.
            db=StationHelper.getWritableDatabase();
            Cursor cursor;
            cursor = db.query("record",null,"song_name = ?",new String[] { fileName },null,//groupBy
                    null,//having
                    null);//orderBy
            Log.i("cursor",""+cursor.getCount());

            while (cursor.moveToNext()) {
                StationName=cursor.getString(1);
                ArtWorkDate=cursor.getLong(3);
                ArtWork=cursor.getBlob(2);
                if(ArtWork!=null) {
                    m=BitmapFactory.decodeByteArray(ArtWork, 0, ArtWork.length);
                }
            }
            cursor.close();
            db.close();
        }
        catch(OutOfMemoryError ee){
            ee.printStackTrace();
        }
        catch( Exception e){

        }
        if(m==null){
            return Default;
        }else{
            return  m;
        }

    }

}
