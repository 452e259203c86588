/*
 * Saves a Recordable's stream to a file and tags that file afterwards. record builds a file name
 * from a preference template filled with the recordable's arguments plus date, time and index. It
 * picks a free path under the recordings directory, opens an output stream and hands the
 * recordable a RunningRecordableListener, which writes every byte block into that stream until the
 * recording ends. stopRecording then stops the recordable and shows where the file went. It can
 * delete files below a size limit, or start a tagging thread that runs an mp3agic pass and,
 * optionally, a second MyID3 pass. Both depend on the context, path and title that the last
 * successful record call stored in fields, so record must run first. The static helpers resolve
 * storage folders from SharedPreferences.
 */
package com.JaltaVik.cloudradioPro.players.recording;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cmc.music.common.ID3WriteException;
import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;

/**
 * Tracks one recording at a time: each record call overwrites info, and a successful one
 * overwrites path and title too.
 */
public class RecordingsManager {

    private static final String TAG = "Recordings";

    private String title,path;
    /**
     * State of the recording started last; each listener keeps its own reference, so replacing
     * this field does not redirect bytes already flowing.
     */
    RunningRecordingInfo info;
    private final DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final DateFormat timeFormatter = new SimpleDateFormat("HH-mm-ss", Locale.US);
    private Context context;
    Thread idTag=null;
    byte[] DefaultImagebyteArray = null;
    /**
     * Kilobytes: stopRecording multiplies it by 1024, so the default 100 means 102400 bytes.
     */
    public static final int DEFAULT_FILE_SIZE_LIMIT = 100;
    /**
     * Settings are stored as strings; the mp3 tag, force tag and SD card readers treat "0" as off
     * and any other value as on.
     */
    public static final String DefaultMP3Tag = "1";
    public static final String DefaultForceTag = "0";
    public static final String DefaultSaveSDCard = "0";
    public static final String DefaultRemoveSmallFile = "0";

    /**
     * Does nothing if canRecord is false; if the file cannot be opened, it returns before
     * startRecording and leaves path and title from the previous recording.
     */
    public void record(Context captureContext, Recordable recordable, String folder) {
        if (recordable.canRecord()) {
            this.context = captureContext;
            info = new RunningRecordingInfo();
            info.setRecordable(recordable);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String format = "";
            // All three branches read the same preference key, so a stored user template overrides
            // all of them; only the default differs. With mode other than "0" and FTrack null,
            // format stays the empty string.
            if (Database.GetRecMode(context).equals("0")) {
                format = sharedPreferences.getString("record_name_formatting", "${station}_${date}_${time}");
            } else if (MediaService.FTrack != null && MediaService.FTrack.equals("")) {
                format = sharedPreferences.getString("record_name_formatting", "${station}_${date}_${time}");
            } else if (MediaService.FTrack != null && !MediaService.FTrack.equals("")) {
                format = sharedPreferences.getString("record_name_formatting", "${artist} - ${track}");
            }
            Map<String, String> nameFormattingArgs = new HashMap<>();
            // Copying into a fresh map means the date, time and index puts below touch only the
            // copy, and they override same-named keys from the recordable.
            nameFormattingArgs.putAll(recordable.getNameFormattingArgs());
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());

            Date date = now.getTime();
            // Hyphens instead of colons keep the time usable in a file name, so 14:05:09 becomes
            // 14-05-09; Locale.US keeps the digits ASCII.
            String dateStr = dateFormatter.format(date);
            String timeStr = timeFormatter.format(date);
            nameFormattingArgs.put("date", dateStr);
            nameFormattingArgs.put("time", timeStr);
            // The index comes from record_num (default 1) and is only read here, never advanced.
            nameFormattingArgs.put("index", Integer.toString(sharedPreferences.getInt("record_num", 1)));

            String formattedName = Utils.formatStringWithNamedArgs(format, nameFormattingArgs);
            // Only the file name uses the shortened form; the title keeps the full formatted name.
            String cutReturn = Utils.removeLongFileName(formattedName);

            info.setTitle(formattedName);
            info.setFileName(String.format("%s.%s", cutReturn, recordable.getExtension()));


            String createdir = Utils.sanitizeName(folder);

            String path = getRecordDir(context) + "/" + createdir + "/";
            // With per-folder recording off, the sanitized folder is ignored and files land
            // directly in the recordings directory.
            if (!Utils.isFolderRecEnabled(context)) { //if off
                path = getRecordDir(context) + "/";
            }
            try {
                // The mkdirs result is not checked; if the folder is missing, the FileOutputStream
                // below fails and record returns.
                new File(path).mkdirs(); //create if it does not exist
            } catch (SecurityException e) {
                Log.e(TAG, "unable to write on the sd card ");
            }

            String dirPath = path;
            path = path + info.getFileName();

            Log.e(TAG, "SaveMP3:" + path);
            File anyexistingfile = new File(path);
            int newtrack = 0;

            // pick a free file name by prefixing a counter
            while(anyexistingfile.exists()) {
                newtrack++;

                // The counter goes before the file name inside the same folder: with a.mp3 and
                // [1]a.mp3 present, the loop tries [1]a.mp3, then [2]a.mp3, and stops at the first
                // that does not exist.
                path = dirPath+ "["+newtrack+"]" +info.getFileName();
                anyexistingfile = new File(path);
            }

            info.setFilePath(path);
            Log.e(TAG, "filePath:" + path);
            try {

                // On failure the method returns with info holding no stream and the recordable not
                // started.
                info.setOutputStream(new FileOutputStream(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            // These are set only once the stream is open, so stopRecording never sees a path whose
            // file could not be created.
            this.path = path;
            this.title = formattedName;
            // The listener is bound to this info instance, so bytes keep going to this file even
            // if a later record call replaces the info field.
            recordable.startRecording(new RunningRecordableListener(info));
        }
    }

    /**
     * Any value other than "0", including the default "1", enables tagging after a recording
     * stops.
     */
    private boolean LoadMp3TagSetting() {
        boolean isMp3 = false;
        SharedPreferences sharedPref;
        sharedPref = context.getSharedPreferences("Mp3Tag_Setting",Context.MODE_PRIVATE);

        String istag=sharedPref.getString("isMp3TagEnabled", DefaultMP3Tag);
        if(istag.equals("0")){
            isMp3 = false;
        }else{
            isMp3 = true;
        }
        return isMp3;
    }

    /**
     * Defaults to "0", so the second MyID3 tagging pass runs only when explicitly enabled.
     */
    private boolean LoadMp3ForceTag() {
        boolean isMp3 = false;
        SharedPreferences sharedPref;
        sharedPref = context.getSharedPreferences("Mp3Tag_Setting",Context.MODE_PRIVATE);

        String istag=sharedPref.getString("IsForceTag", DefaultForceTag);
        if(istag.equals("0")){
            isMp3 = false;
        }else{
            isMp3 = true;
        }
        return isMp3;
    }

    /**
     * Static and given a context because the static folder helpers call it without an instance.
     */
    private static boolean LoadSaveSDcard(Context conText) {
        boolean isMp3 = false;
        SharedPreferences sharedPref;
        sharedPref = conText.getSharedPreferences("SDCard_Setting",Context.MODE_PRIVATE);

        String istag=sharedPref.getString("isSaveSDCardEnabled", DefaultSaveSDCard);
        Log.i("Load", istag);
        if(istag.equals("0")){
            isMp3 = false;
        }else{
            isMp3 = true;
        }
        return isMp3;
    }

    /**
     * Rewrites the file's ID3v2 tag with mp3agic. Every exception is swallowed. The finally block
     * still starts the second MyID3 pass when force-tagging is on, even if this pass failed. That
     * pass tags the same file with the same track.
     */
    private synchronized void mp3Tag(final String src, String path) {
        try {
            //Path to the mp3 file
            Mp3File mp3file = new Mp3File(path);
            ID3v2 id3v2Tag;
            if (mp3file.hasId3v2Tag()) {
                id3v2Tag = mp3file.getId3v2Tag();
            } else {
                // mp3 does not have an ID3v2 tag, let's create one..
                id3v2Tag = new ID3v24Tag();
                mp3file.setId3v2Tag(id3v2Tag);
            }
            try{
                id3v2Tag.setAlbumImage(MediaService.ImagebyteArray, "image/jpeg");
            }catch(Exception e){
                e.printStackTrace();
            }

            Calendar date = Calendar.getInstance();
            int year = date.get(Calendar.YEAR);

            // Artist and title are derived from the track string by Database helpers, not from the
            // recordable.
            id3v2Tag.setArtist(Database.getArtistForTagging(src));
            id3v2Tag.setTitle(Database.getTitleForTagging(src));

            // An empty album name falls back to a fixed app album name.
            id3v2Tag.setAlbum(("".equals(MediaService.AlbumName) ? "Cloud Radio" : MediaService.AlbumName));
            // The year is the one current when tagging runs, not when recording started.
            id3v2Tag.setYear("" + year);
            id3v2Tag.setComment("Recorded and tagged by Cloud Radio Encoder  : http://radio-app.example");
            id3v2Tag.setCopyright("Copyright - All rights reserved to  Cloud Radio ");
            id3v2Tag.setUrl("http://radio-app.example");
            id3v2Tag.setEncoder("Cloud Radio Encoder");
            // Writes the tag back through a temp file, since mp3agic cannot save over the file it
            // read.
            updateTag(mp3file,path);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnsupportedTagException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();

        } catch (Exception e) {
        } finally {
            // Checked in finally so the second pass can still run after an exception in the first.
            if (LoadMp3ForceTag()) {
                Thread t = new Thread(new Runnable() {
                    public synchronized void run() {
                        ThreadId2Mp3Tag(src, path);

                    }
                });
                t.start();
            }
        }
    }
    /**
     * mp3agic refuses to save onto the file it was read from. So the tag is saved to a temp file
     * in the recording's own folder (the same volume, so the rename cannot fail across volumes),
     * which then replaces the source. The modification time
     * is copied so the file keeps its original timestamp.
     */
    private void updateTag(Mp3File mp3file,String path){
        File sourceFile = new File(path);
        try {
            // The temp name starts with the source file's name and ends in .tmp, with a unique
            // part in between.
            File tempFile = File.createTempFile(sourceFile.getName(), ".tmp", sourceFile.getParentFile());
            Log.i("getAbsolutePath(1)", sourceFile.getAbsolutePath());
            Log.i("getAbsolutePath(2)", tempFile.getAbsolutePath());

            mp3file.save(tempFile.getAbsolutePath());
            tempFile.setLastModified(sourceFile.lastModified());

            //save complete, remove original file to reuse file name
            sourceFile.delete();
            //then rename tmp file;
            tempFile.renameTo(sourceFile);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Second tagging pass with MyID3 on an existing file. If reading the existing metadata fails,
     * src_set stays null and nothing is written. A cover image is added only when one is
     * available.
     */
    private synchronized void ThreadId2Mp3Tag(String src, String path) {
        Log.d("CHECKME", src+" "+src.trim().equals(""));
        File f = new File(path);
        Log.i("info file", f.exists() + "");
        if(f.exists()){
            try{


                MusicMetadataSet src_set = null;
                try {

                    src_set = new MyID3().read(f);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                MusicMetadata meta = new MusicMetadata("CloudRadio");
                // Artist and title are set only when " - " appears after the first character: for
                // "A - B" the index is 1, so they are set; for " - B" it is 0, so they are
                // skipped.
                if(src.indexOf(" - ") > 0) {
                    try {
                        meta.setArtist(Database.getArtist(src));
                        meta.setSongTitle(Database.getTitle(src));
                    }catch (Exception e){

                    }

                }
                try{
                    // A missing cover falls back to DefaultImagebyteArray. This assignment also
                    // changes the shared MediaService value.
                    MediaService.ImagebyteArray = (MediaService.ImagebyteArray == null) ? DefaultImagebyteArray : MediaService.ImagebyteArray;
                }catch(Exception e){
                    e.printStackTrace();
                }
                if(MediaService.ImagebyteArray != null){
                meta.addPicture(new ImageData(MediaService.ImagebyteArray, "CloudRadio", src, 0));
                }
                meta.setAlbum("".equals(MediaService.AlbumName) ? "CloudRadio" : MediaService.AlbumName);
                meta.setComment("Recorded and tagged by CloudRadio  : http://radio-app.example");
                try {
                    Log.d("CHECKME", src);
                    if(src_set != null){
                    // update merges meta into the metadata read from the same file and writes the
                    // result back to it.
                    new MyID3().update(f, src_set, meta);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ID3WriteException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }


    /**
     * Returns 0 for a missing file or any error, so with removal on, such a file counts as under
     * the limit.
     */
    private Long checkSize(String path){
        try{
            File file = new File(path);
            if ( file.exists() ) {
                return file.length();
            }
        }catch (Exception e){
        }
        return 0L;
    }

    /**
     * Unlike the tag settings, only the exact value "1" enables removal; it shares its preferences
     * file with the size limit.
     */
    private boolean removeSmallFile() {
        boolean isRemove = false;
        SharedPreferences sharedPref;
        sharedPref = context.getSharedPreferences("Setting_auto_play_stops", Context.MODE_PRIVATE);

        String isrem = sharedPref.getString("IsRemoveSmallFile", DefaultRemoveSmallFile);
        if (isrem.equals("1")) {
            isRemove = true;
        } else {
            isRemove = false;
        }
        return isRemove;
    }

    private int loadFileSizeLimit() {
        SharedPreferences sharedPref;
        sharedPref = context.getSharedPreferences("Setting_auto_play_stops", Context.MODE_PRIVATE);
        return sharedPref.getInt("fileSizeLimit", DEFAULT_FILE_SIZE_LIMIT);
    }

    /**
     * The toast appears only if the delete succeeded and is posted to the main looper, because a
     * Toast needs a thread with a looper.
     */
    private void removeFile(String path) {
        try {
            File f = new File(path);
            boolean del = f.delete();
            if (del) {
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        Toast t = Toast.makeText(context, R.string.file_removed_auto_message, Toast.LENGTH_LONG);
                        t.setGravity((Gravity.CENTER | Gravity.CENTER_HORIZONTAL), 0, 0);
                        t.show();
                    }
                });
            }

        } catch (Exception e) {

        }
    }

    /**
     * Order: stop the recordable, show the saved-to toast, then either delete a too-small file and
     * return, or start tagging.
     */
    public void stopRecording(Recordable recordable) {
        // The file that stops here: the next recording may replace the path field before the
        // toast and the tagging thread run.
        final String recordedPath = path;
        try {
            recordable.stopRecording();
            Handler handler = new Handler(context.getMainLooper());

            handler.post(new Runnable() {
                public void run() {
                    Toast t = Toast.makeText(context, context.getResources().getString(R.string.MyMediaPlayerService_Saved_To) + " " + recordedPath, Toast.LENGTH_LONG);
                    t.setGravity((Gravity.CENTER | Gravity.CENTER_HORIZONTAL), 0, 0);
                    t.show();
                }
            });

            long size = checkSize(recordedPath);
            Log.i("CheckSize", "" + size);
            // With removal on and the default limit, a 50000-byte file is below 102400, so it is
            // deleted and the return skips tagging.
            if (removeSmallFile() && (size) < loadFileSizeLimit() * 1024) {
                removeFile(recordedPath);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Log.i("RecManager", Database.GetRecMode(context));
            Log.i("RecManager", title);
            Log.i("RecManager", LoadMp3TagSetting() + "");
            Log.i("RecManager", "" + MediaService.CurrentTrack);
            // Tagging needs a mode other than "0", a non-empty title and the tag setting on. It
            // runs on its own thread and reads MediaService.CurrentTrack when that thread runs,
            // not at stop time.
            if (!Database.GetRecMode(context).equals("0") && !title.equals("") && LoadMp3TagSetting()) {
                Thread t = new Thread(new Runnable() {
                    public synchronized void run() {
                        Log.i("RECORDING", recordedPath);
                        mp3Tag(MediaService.CurrentTrack, recordedPath);
                    }
                });

                t.start();
            }
        }catch(Exception e){

        }
    }

    /**
     * Falls back to the app's private internal files directory.
     */
    private static String getDefaultStorage(Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        Log.i("getDefaultStorage", cw.getFilesDir().getAbsolutePath());
        //return file directory of internal storage
        return cw.getFilesDir().getAbsolutePath();
    }

    /**
     * Starts from the app-specific external files folder, or the public Music folder on API 30 and
     * above, and falls back to internal storage when that is null. With the SD card option on and
     * a path stored, the stored path is used if it exists after creation; otherwise the default
     * folder is created.
     */
    public static String defaultFolder(Context context) {
        Log.i("MediaStore", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath());
        File mMediaStorageDir = context.getExternalFilesDir(null);
        String pathRecordings =  null;
        if (Build.VERSION.SDK_INT >= 30) {
            mMediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        }
        if (mMediaStorageDir != null) {
            pathRecordings = mMediaStorageDir.getAbsolutePath();
        } else {
            pathRecordings = getDefaultStorage(context);
        }
        Log.i("MediaStore2", pathRecordings);
        if(LoadSaveSDcard(context)&&LoadExternalSdCardPath(context)!=null){
            String dir = LoadExternalSdCardPath(context);
            File mMediaStorageDir2 = new File(dir);
            // The two mkdirs calls inside this log argument create the SD card folder, so the
            // exists check below depends on this line.
            Log.i("PATH1", mMediaStorageDir2 +"|"+mMediaStorageDir2.mkdirs()+" "+mMediaStorageDir2.mkdirs());
            if (mMediaStorageDir2.exists()){
                new File(dir).mkdirs();
                pathRecordings = new File(dir).getAbsolutePath();
            }else{
                new File(pathRecordings).mkdirs();
            }
        }
        Log.i("pathRecordings1", pathRecordings);
        Log.i("pathRecordings2", pathRecordings);
        return pathRecordings;
    }

    /**
     * Null when no SD card path has been stored, which disables the SD card branch in
     * defaultFolder.
     */
    private static String LoadExternalSdCardPath(Context context) {
        SharedPreferences sharedPref;
        sharedPref = context.getSharedPreferences("SDCard_Setting",Context.MODE_PRIVATE);
        return sharedPref.getString("SdCardPath", null);
    }
    /**
     * Appends the app's recordings subfolder to defaultFolder and returns the path even when it
     * could not be created.
     */
    public static String getRecordDir(Context context) {
        String path = defaultFolder(context);
        Log.e(TAG, "PATH0:" + path);

        path = path + "/Cloud Radio";
        File recordingDir = new File(path);

        if (!recordingDir.exists()) {
            if (!recordingDir.mkdirs()) {
                Log.e(TAG, "could not create dir:" + path);
            }else if(LoadSaveSDcard(context)&&LoadExternalSdCardPath(context)!=null){
                if (!recordingDir.mkdir()) {
                    Log.e(TAG, "could not create dir:" + path);
                }
            }
        }

        Log.e(TAG, "PATH2:" + path);
        return path;
    }

    /**
     * Swaps the recordings folder name in path2 for its GDrive counterpart and normalises it with
     * Utils.getFolderPath. It appends the result to defaultFolder and creates a temp subfolder
     * beneath it, but returns the path without temp.
     */
    public static String getGDriveDir(Context context, String path2) {

        String path = defaultFolder(context);
        Log.e(TAG, "PATH0:" + path);
        Log.i(TAG, "createdir:" + path2);
        path2 = path2.replace("Cloud Radio", "Cloud Radio GDrive");
        Log.i(TAG, "createdir:" + path2);
        path2 = Utils.getFolderPath(path2);
        Log.i(TAG, "createdir:" + path2);
        path = path+path2;
        path2 = path+"/temp/";
        Log.i(TAG, "createdir:" + path2);
        File recordingDir = new File(path2);

        if (!recordingDir.exists()) {
            if (!recordingDir.mkdirs()) {
                Log.e(TAG, "could not create dir:" + path2);
            }else if(LoadSaveSDcard(context)&&LoadExternalSdCardPath(context)!=null){
                if (!recordingDir.mkdir()) {
                    Log.e(TAG, "could not create dir:" + path2);
                }
            }
        }

        Log.e(TAG, "PATH2:" + path);
        return path;
    }

    /**
     * Writes one recording's bytes into its output stream and closes that stream once.
     */
    private class RunningRecordableListener implements RecordableListener {
        private boolean ended;
        private final RunningRecordingInfo runningRecordingInfo;

        private RunningRecordableListener(RunningRecordingInfo runningRecordingInfo) {
            this.runningRecordingInfo = runningRecordingInfo;
        }

        @Override
        public void onBytesAvailable(byte[] buffer, int offset, int length) {
            try {
                // Bytes are counted only after a successful write; a write error stops the
                // recordable instead of being rethrown to it.
                runningRecordingInfo.getOutputStream().write(buffer, offset, length);
                runningRecordingInfo.setBytesWritten(runningRecordingInfo.getBytesWritten() + length);
            } catch (IOException e) {
                e.printStackTrace();
                runningRecordingInfo.getRecordable().stopRecording();
            }
        }

        @Override
        public void onRecordingEnded() {
            // A second end notice returns here, so close runs only once per recording.
            if (ended) {
                // No need to end twice
                return;
            }
            ended = true;
            try {
                runningRecordingInfo.getOutputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
