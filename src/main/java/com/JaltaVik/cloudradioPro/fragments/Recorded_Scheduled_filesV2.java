/*
 * Shows the files in the scheduled-recording folder as a RecyclerView, either as a list or as a
 * grid according to a stored preference, and lets the user play, add to the playlist, rename,
 * search, select and delete them. onResume and setMenuVisibility call GetFolderInfo, which fills
 * the shared Records list from the folder and then posts a UI refresh. RecordsAdapter holds that
 * same list object, so changes to Records appear after notifyDataSetChanged. Row taps go from
 * MyViewHolder through ClickListener back to the fragment. A long press starts an ActionMode with
 * the fragment as its callback, and the selected file names in selectedIds are pushed to the
 * adapter with setSelectedIds. EventBus events arrive between onStart and onStop and redraw the
 * rows.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.Activities.MyPlayList;
import com.JaltaVik.cloudradioPro.Activities.NetWebView;
import com.JaltaVik.cloudradioPro.TabStationsActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.services.LocalPlayerService;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.ILocalPlayerServiceUtil;
import com.JaltaVik.cloudradioPro.util.Interfaces.ItemTouchHelperViewHolder;
import com.JaltaVik.cloudradioPro.util.MessageEvent;
import com.JaltaVik.cloudradioPro.util.Interfaces.OnCustomerListChangedListener;
import com.JaltaVik.cloudradioPro.util.Interfaces.OnStartDragListener;
import com.JaltaVik.cloudradioPro.RecordFile;
import com.JaltaVik.cloudradioPro.RecordInfo;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bvapp.arcmenulibrary.ArcMenu;
import com.bvapp.arcmenulibrary.widget.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;

/**
 * Serves both as the page fragment and as the ActionMode callback for multi-selection, so the
 * contextual bar's lifecycle methods below share this fragment's selection fields.
 */
@SuppressWarnings("ALL")
public class Recorded_Scheduled_filesV2 extends Fragment implements ActionMode.Callback {
    /**
     * Used twice: as the default of the "grid_list_rec" preference, where 0 means list, and as the
     * dp spacing given to dpToPx, which gives 0 px of item spacing.
     */
    public static final int DEFAULT = 0;
    /**
     * Default of the "isSaveSDCardEnabled" preference; "0" means saving to the SD card is off, and
     * any other stored string turns it on.
     */
    public static final String DefaultSaveSDCard = "0";
    /**
     * Default of "isMp3AutoLoaderEnabled"; with "1" stored or nothing stored, LoadMp3LoaderSetting
     * returns true.
     */
    public static final String DefaultMP3Loader = "1";
    /**
     * Filled in onCreateView from string resources, one title per arc-menu item; index i pairs
     * with ITEM_DRAWABLES[i].
     */
    private static final String[] menuTitles = new String[3];
    /**
     * Order sets the arc-menu positions the click switch relies on: 0 adds all records to the
     * playlist, 1 opens the playlist screen, 2 toggles grid and list.
     */
    private static final int[] ITEM_DRAWABLES = {R.drawable.add_stations, R.drawable.menu_playlist, R.drawable.display};
    /**
     * Checked once per file by ThreadLoader; when true, the loop sorts what it has so far and
     * stops early.
     */
    boolean Cancel = false;
    private Thread tLoader;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Label that onResume shows only while SD-card saving is enabled.
     */
    private TextView textviewSdCardInUse;
    /**
     * Empty-state view, visible whenever Records has no entries after a load or a delete.
     */
    private RelativeLayout no_favourites;
    private ProgressBar progressBar;
    /**
     * Built in onCreateView over the same Records instance, so it is null until the view exists;
     * setMenuVisibility checks for that.
     */
    private RecordsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * True from the first long press until onDestroyActionMode; while true, a plain tap toggles
     * selection instead of playing.
     */
    private boolean isMultiSelect = false;
    /**
     * Holds file names, not positions, so a selection survives re-sorting. multiSelect passes this
     * same list object to the adapter.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Non-null only while the contextual bar is shown; multiSelect does nothing while it is null.
     */
    private ActionMode actionMode;
    /**
     * The one backing list for the screen. onCreateView replaces it before building the adapter.
     * After that it is only cleared and changed in place, which keeps the adapter's reference
     * valid.
     */
    private List<RecordInfo> Records = new ArrayList<>();

    /**
     * Runs when the hosting pager shows or hides this page. Each time it becomes visible the
     * folder is rescanned, but only once the adapter exists, since this can be called before
     * onCreateView.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {
            if (mAdapter != null) {
                GetFolderInfo(1);
            }
            Log.i("Step1", "VISBLE");
        } else {
            Log.i("Step1", "NOOOOOOOOT VISBLE");
        }
    }

    /**
     * Sets up the recycler, the adapter with its click routing, the starting layout and the
     * floating arc menu. context must be set here first, because getRecordDir, GetListGrid and the
     * click handlers all read it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_recording_fragment_v2, container, false);
        context = getActivity();

        menuTitles[0] = getString(R.string.add_all_playlist);
        menuTitles[1] = getString(R.string.my_playlist);
        menuTitles[2] = getString(R.string.GridListDisplay);

        Environment.getExternalStorageDirectory();
        // Resolved once, when the view is created. Taps resolve files against this folder, so a
        // later change to the SD-card setting only reaches taps after the view is created again.
        final File Directory = new File(getRecordDir(context));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        textviewSdCardInUse = (TextView) rootView.findViewById(R.id.textviewSdCardInUse);
        no_favourites = (RelativeLayout) rootView.findViewById(R.id.no_favourites);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        // Replaced before the adapter is built so that the adapter and the fragment share this
        // exact instance.
        Records = new ArrayList<RecordInfo>();
        mAdapter = new RecordsAdapter(getActivity(), Records, new ClickListener() {
            @Override
            public void onPositionClicked(int position, boolean isMenuClick) {
                Log.i("ITEMCLICK", "LOOOOOOOOONG:" + position + " " + isMenuClick);
                // isMenuClick is true when the row's playlist icon was tapped; the holder has
                // already opened the popup, so a menu click does nothing more here.
                if (!isMenuClick) {
                    // if multiple selection is enabled then select item on single click else perform normal click on item.
                    try {
                        if (isMultiSelect) {
                            multiSelect(position);
                        } else {
                            // Playback path: the file is looked up by name in Directory, added to
                            // the user playlist, and then either played or held back while the
                            // radio is recording.
                            final RecordInfo recordInfo = Records.get(position);
                            final File file = new File(Directory + "/" + recordInfo.Name);
                            if (file.exists()) {
                                // Every tapped file is added to the playlist before playback. The
                                // boolean result, which AddAllToPlayList counts elsewhere, is
                                // ignored here.
                                Database.InsertIntoMyPlayList(context, new MyPlayListClass(recordInfo.Name, file.getAbsolutePath()));
                                // While the radio player is recording, Database.AlertifRecord is
                                // called instead of starting playback.
                                if (MediaService.radioPlayer != null && MediaService.radioPlayer.isRecording()) {
                                    Database.AlertifRecord(getActivity(), file);
                                } else {
                                    String file_path = file.getAbsolutePath();
                                    // Files ending in ".ts" go to Database.ExternalPlayerTsFiles;
                                    // every other extension goes to the local player service with
                                    // its absolute path.
                                    if (file_path.endsWith(".ts")) {
                                        Database.ExternalPlayerTsFiles(file, context);
                                    } else {
                                        Database.StartLocalPlayerService(context, file_path);
                                    }
                                }
                            } else {
                                Toast.makeText(context, R.string.file_not_found, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onLongClicked(int position) {
                // The first long press starts selection mode with a fresh name list. Later long
                // presses, like taps in that mode, only toggle one row.
                Log.i("ITEMCLICK", "LOOOOOOOOONG:" + position);
                //when the item is in selection mode
                if (!isMultiSelect) {
                    // as we are in action mode. clean the selection container
                    selectedIds = new ArrayList<>();
                    // Set before startActionMode so that a tap during mode creation already counts
                    // as a selection.
                    isMultiSelect = true;
                    if (actionMode == null) {
                        // The fragment is the callback, so onCreateActionMode inflates the bar's
                        // menu and onPrepareActionMode hides the support action bar.
                        actionMode = getActivity().startActionMode(Recorded_Scheduled_filesV2.this); //show selection mode action bar.
                    }
                }
                // Runs for the first long press too, so the pressed row becomes the first selected
                // item.
                multiSelect(position);
            }
        });

        boolean canScroll = recyclerView.canScrollVertically(1);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // This is widthPixels in real pixels, despite the name; the loop below therefore scales
        // its 140 threshold by the density.
        int dpWidth = displayMetrics.widthPixels;
        float scalefactor = this.getContext().getResources().getDisplayMetrics().density;
        // Starts at 1 so the do-while first tries 2 columns; the result is never below 2.
        int columnCount = 1;
        // Adds columns while each column would still be wider than 140 dp. Integer division is
        // used. Example: 1080 px at density 3 gives a threshold of 420; 1080/2 = 540 goes on,
        // 1080/3 = 360 stops, so 3 columns.
        do {
            columnCount += 1;
        } while ((dpWidth / columnCount) > (140 * scalefactor));
        // Picks the list or grid manager from the stored preference, using the column count
        // computed just above.
        ShowListGrid(columnCount);

        ArcMenu arcMenu = (ArcMenu) rootView.findViewById(R.id.arcMenu);

        arcMenu.showTooltip(true);
        arcMenu.setToolTipBackColor(Color.WHITE);
        arcMenu.setToolTipCorner(2f);
        arcMenu.setToolTipPadding(1f);
        arcMenu.setToolTipTextColor(Color.BLUE);
        arcMenu.setAnim(300, 300, 3855, 3855, 3864, 3864);
        // Builds one mini floating button per drawable, labelled with the title at the same index.
        for (int i = 0, l = ITEM_DRAWABLES.length; i < l; i++) {
            FloatingActionButton fab = new FloatingActionButton(getContext());
            fab.setSize(FloatingActionButton.SIZE_MINI);
            fab.setIcon(ITEM_DRAWABLES[i]);
            fab.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
            // Copied into finals so the anonymous click listener can read the loop index and the
            // column count.
            final int position = i;
            final int columnCount_temp = columnCount;
            arcMenu.setChildSize(fab.getIntrinsicHeight());
            arcMenu.addItem(fab, menuTitles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the item's index in ITEM_DRAWABLES.
                    switch (position) {
                        case 0:
                            AddAllToPlayList();
                            break;
                        case 1:
                            Intent intent = new Intent(context, MyPlayList.class);
                            context.startActivity(intent);
                            break;
                        case 2:
                            // Toggling is skipped when there are no records to show.
                            if (Records.size() > 0) {
                                // Flips the stored mode: 0 becomes (0+1)%2 = 1, which means grid,
                                // and 1 becomes 0, which means list.
                                int k = GetListGrid();
                                k++;
                                k = k % 2;
                                if (k == 0) {
                                    // The spacing is dpToPx(0) = 0, so each decoration added on a
                                    // toggle contributes no offset.
                                    mLayoutManager = new LinearLayoutManager(getActivity());
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(DEFAULT), false));
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    // Setting the adapter again makes rows be re-inflated on the
                                    // next layout pass. That pass runs after GridListLoader below
                                    // has stored k, so onCreateViewHolder reads the new mode.
                                    recyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();

                                } else {
                                    mLayoutManager = new GridLayoutManager(getActivity(), columnCount_temp);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(DEFAULT), false));
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();

                                }
                                // Saves the new mode after switching, so the next ShowListGrid and
                                // every onCreateViewHolder follow it.
                                GridListLoader(k);
                            }
                    }
                }
            });
        }

        return rootView;
    }

    /**
     * Unlike the adapter's method of the same name, this one goes through getRecordDir, so it
     * follows the SD-card setting. For example, "a.mp3" resolves to the record folder plus
     * "/a.mp3".
     */
    private String GetTheFilePath(String Name) {
        Environment.getExternalStorageDirectory();
        File dir = new File(getRecordDir(context));
        return new File(dir + "/" + Name).getAbsolutePath();
    }

    /**
     * Tries to insert every record into the playlist and counts only the inserts that Database
     * reports as successful.
     */
    private void AddAllToPlayList() {
        int i = 0;
        for (RecordInfo rc : Records) {

            MyPlayListClass myPlayListClass = new MyPlayListClass(rc.Name, GetTheFilePath(rc.Name));
            if (Database.InsertIntoMyPlayList(context, myPlayListClass)) {
                i++;
            }
        }

        // Only a count above one picks the plural message; 0 and 1 both use the single-success
        // string, with the count in front.
        if (i > 1) {
            Toast.makeText(context, i + " " + getString(R.string.all_files_add_playlist), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, i + " " + getString(R.string.add_success_playlist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the layout mode under "Setting"/"grid_list_rec". apply updates the in-memory value at
     * once, so GetListGrid sees it immediately, and writes to disk later.
     */
    private void GridListLoader(int i) {

        SharedPreferences SettingSharedPreferences = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = SettingSharedPreferences.edit();
        editor.putInt("grid_list_rec", i);
        editor.apply();
        Log.i("grid_list_rec", i + "");
    }

    /**
     * Rescans the folder on every resume, so files recorded while the page was away show up, and
     * syncs the SD-card label with the setting.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetFolderInfo(1);
        if (LoadSaveSDcard()) {
            textviewSdCardInUse.setVisibility(View.VISIBLE);
        } else {
            textviewSdCardInUse.setVisibility(View.GONE);
        }
    }

    /**
     * A stored 0 picks the single-column list. Any other value picks a grid with columnCount
     * spans.
     */
    private void ShowListGrid(int columnCount) {
        Log.i("GetListGrid", "LOADED " + GetListGrid());
        if (GetListGrid() == 0) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(DEFAULT), false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {

            mLayoutManager = new GridLayoutManager(getActivity(), columnCount);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(DEFAULT), false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles one row's file name in selectedIds and updates the bar title with the count. If the
     * count reaches zero, the mode is finished, and onDestroyActionMode then resets all selection
     * state.
     */
    private void multiSelect(int position) {
        // getAdapterPosition returns -1 when the holder has no position, so that case is ignored.
        if (position > -1) {
            RecordInfo data = mAdapter.getItem(position);
            if (data != null) {
                if (actionMode != null) {
                    Log.i("multiselect", "-> " + data.Name);

                    if (selectedIds.contains(data.Name)) {
                        // SearchFile returns an int, so this calls remove(int index), not
                        // remove(Object). contains has just confirmed the name is present, so the
                        // index is never -1.
                        selectedIds.remove(SearchFile(data.Name));
                    } else {
                        selectedIds.add(data.Name);
                    }
                    if (selectedIds.size() > 0)
                        actionMode.setTitle(String.valueOf(selectedIds.size())); //show selected item count on action mode.
                    else {
                        actionMode.setTitle(""); //remove item count from action mode.
                        actionMode.finish(); //hide action mode.
                    }
                    // Hands over the same list reference and redraws every row, so the selection
                    // overlays update.
                    mAdapter.setSelectedIds(selectedIds);
                    Log.i("multiselect", selectedIds + " | " + position);
                }
            }
        }
    }

    /**
     * Scans from the end and returns the last index holding Source, or -1 if there is none.
     */
    private int SearchFile(String Source) {
        for (int i = selectedIds.size() - 1; i >= 0; i--) {
            if (selectedIds.get(i).equals(Source)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the field context, so it only works after onCreateView has set it. A missing value
     * gives DEFAULT, which is 0 (list).
     */
    private int GetListGrid() {
        SharedPreferences SettingSharedPreferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        int Listgrid = SettingSharedPreferences.getInt(("grid_list_rec"), DEFAULT);
        Log.i("grid_list_rec", Listgrid + "");
        return Listgrid;
    }

    /**
     * Returns the SD-card path stored by the settings, or null if none has been saved.
     */
    private String LoadExternalSdCardPath() {
        SharedPreferences SettingSharedPreferences = getActivity().getSharedPreferences("SDCard_Setting", Context.MODE_PRIVATE);
        String SdCardPath = SettingSharedPreferences.getString(("SdCardPath"), null);
        Log.i("Load", SdCardPath + "");
        if (SdCardPath != null) {
            return SdCardPath;
        }
        return null;
    }

    /**
     * Any stored string other than "0" means enabled; with nothing stored, the default "0" keeps
     * it off.
     */
    private boolean LoadSaveSDcard() {
        SharedPreferences SettingSharedPreferences = getActivity().getSharedPreferences("SDCard_Setting", Context.MODE_PRIVATE);
        String isSaveSDCardEnabled = SettingSharedPreferences.getString(("isSaveSDCardEnabled"), DefaultSaveSDCard);
        Log.i("Load", isSaveSDCardEnabled + "");

        return !isSaveSDCardEnabled.equals("0");

    }

    /**
     * Reads the auto-loader switch under "Mp3_loader_Setting"; like the SD flag, only "0" means
     * off.
     */
    private boolean LoadMp3LoaderSetting() {

        SharedPreferences SettingSharedPreferences = getActivity().getSharedPreferences("Mp3_loader_Setting", Context.MODE_PRIVATE);
        String isLoaderAutoEnabled = SettingSharedPreferences.getString(("isMp3AutoLoaderEnabled"), DefaultMP3Loader);
        Log.i("Load", "1");

        return !isLoaderAutoEnabled.equals("0");
    }

    /**
     * Always the fixed folder on primary external storage, whatever the SD-card setting says.
     */
    private File GetDefaultFolder() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/Cloud Radio/Scheduled Recording/");
        Log.e("getAbsolutePath", dir.getAbsolutePath() + "");
        return dir;
    }

    /**
     * Static copy that takes a Context, so getRecordDir can read the preference from any caller's
     * context.
     */
    private static boolean LoadSaveSDcard(Context context) {
        SharedPreferences SettingSharedPreferences = context.getSharedPreferences("SDCard_Setting", Context.MODE_PRIVATE);
        String isSaveSDCardEnabled = SettingSharedPreferences.getString(("isSaveSDCardEnabled"), DefaultSaveSDCard);
        Log.i("Load", isSaveSDCardEnabled + "");

        return !isSaveSDCardEnabled.equals("0");

    }

    /**
     * Static copy of LoadExternalSdCardPath that uses the given Context instead of the fragment's
     * activity.
     */
    private static String LoadExternalSdCardPath(Context context) {
        SharedPreferences SettingSharedPreferences = context.getSharedPreferences("SDCard_Setting", Context.MODE_PRIVATE);
        String SdCardPath = SettingSharedPreferences.getString(("SdCardPath"), null);
        Log.i("Load", SdCardPath + "");
        if (SdCardPath != null) {
            return SdCardPath;
        }
        return null;
    }

    /**
     * Starts from primary external storage and switches to the stored SD-card path only when SD
     * saving is on, a path is stored and that folder exists. It then appends the fixed subfolder
     * and returns it with a trailing "/". Example: path "/storage/X" gives "/storage/X/Cloud
     * Radio/Scheduled Recording/".
     */
    public String getRecordDir(Context context) {
        String baseFolder = null;
        baseFolder = Environment.getExternalStorageDirectory().toString();

        if (LoadSaveSDcard(context)) {
            if (LoadExternalSdCardPath(context) != null) {
                String SdCardPath = LoadExternalSdCardPath(context);
                File folder;
                folder = new File(SdCardPath);
                // The log call itself runs mkdirs twice. The first call may create the folder, and
                // the second then returns false because it exists, so removing this line also
                // removes that creation.
                Log.i("Mkdir", folder.mkdirs() + " " + folder.mkdirs());
                if (folder.exists()) {
                    new File(SdCardPath).mkdirs();
                    baseFolder = new File(SdCardPath).getAbsolutePath();
                } else {
                    new File(baseFolder).mkdirs();
                }

            }
        }

        File directory = new File(baseFolder + "/Cloud Radio/Scheduled Recording");
        if (!directory.exists()) {
            // mkdir creates only the last folder, so it returns false unless "Cloud Radio" already
            // exists under the base.
            if (directory.mkdir()) {
                if (LoadSaveSDcard(context)) {
                    if (LoadExternalSdCardPath(context) != null) {
                        directory.mkdir();
                    }
                }
            }
        }
        // The trailing slash matters: callers that add "/" + name get a double slash, which File
        // collapses, while onBindViewHolder appends the name directly and compares the raw string.
        return baseFolder + "/Cloud Radio/Scheduled Recording" + "/";
    }

    /**
     * The argument is passed through to ThreadLoader. The load runs on the caller's thread, not on
     * a new thread.
     */
    public void GetFolderInfo(int file_nb) {

        ThreadLoader(file_nb);

    }

    /**
     * Clears Records, lists the record folder, adds one RecordInfo per regular file, sorts them,
     * and then posts the empty-state, progress and adapter refresh to the UI thread. If listFiles
     * returns null, files.length throws; the catch prints it, and the UI step still runs and shows
     * the empty state.
     */
    private void ThreadLoader(final int file_nb) {

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });

            // Cleared in place, because the adapter holds this same list.
            Records.clear();

            // Target directory
            File dir = new File(getRecordDir(context));
            Log.e("getAbsolutePath", dir.getAbsolutePath() + "");
            // listFiles gives the entries in no guaranteed order, which is why Records is sorted
            // afterwards.
            File[] files = dir.listFiles();
            int progress = files.length;
            LoadMp3LoaderSetting();
            int k = 1;
            for (File f : files) {

                if (Cancel) {
                    Collections.sort(Records);
                    break;
                }
                // Percentage of entries visited, used only for logging. For example, the 3rd of 4
                // entries gives (int)(3/4*100) = 75.
                int progress_result = (int) (((double) k / (double) progress) * 100);
                Log.e("progress", progress_result + "");
                k++;
                if (!f.isDirectory()) {
                    // Subfolders are skipped. The artwork is left null, so every row loaded here
                    // shows the default artwork.
                    RecordInfo obj = new RecordInfo(f.getName(), f.lastModified(), f.length(), null);
                    Records.add(obj);

                }
                Log.i("Files", f.getName() + " " + f.length() + " " + f.getAbsolutePath());
            }
            // Orders the rows by RecordInfo's natural ordering, which the adapter positions then
            // follow.
            Collections.sort(Records);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs even after an exception above, so the progress bar is always hidden again.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Records.size() == 0) {
                    no_favourites.setVisibility(View.VISIBLE);
                } else {
                    no_favourites.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up rows in the "record" table whose song_name equals filename and reads columns by
     * index: 1 is the name, 2 is the artwork blob, 3 is the date. With several matches the last
     * row wins. It returns null when nothing matches or an error is caught.
     */
    @SuppressWarnings("ConstantConditions")
    private RecordFile LoadStationByFileName(Context context, String filename) {
        RecordFile recordFile = null;
        try {

            Log.i("LoadStationById", "CALLED " + filename);
            SQLiteDatabase db = new StationSqlHelper(context).getWritableDatabase();

            String[] args = {filename};
            Cursor cursor = db.query("record", null, "song_name"
                    + " = ?", args, null, null, null);
            Log.i("cursor", cursor.getCount() + "");
            Bitmap bitmap;
            while (cursor.moveToNext()) {
                String song_name = cursor.getString(1);
                long song_Date = cursor.getLong(3);

                // Artwork blob
                byte[] bb = cursor.getBlob(2);
                if (bb == null) {
                    recordFile = new RecordFile(song_name, song_Date, null);
                } else {
                    // A non-null blob is decoded into a Bitmap. If decoding runs out of memory,
                    // the OutOfMemoryError catch leaves recordFile as it was.
                    bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
                    recordFile = new RecordFile(song_name, song_Date, bitmap);

                }
            }

            cursor.close();
            db.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return recordFile;
    }

    /**
     * Reads the file's tags with jaudiotagger and decodes the first ID3v2 artwork into a Bitmap. A
     * non-MP3 file fails the cast, and a missing tag or artwork throws; both are caught and give
     * null.
     */
    private Bitmap GetArtWork(File f) {

        try {
            Log.i("GetArtWork", f.getAbsolutePath());
            MP3File mp3 = (MP3File) AudioFileIO.read(f);
            mp3.getID3v1Tag();
            byte[] byte_array = mp3.getID3v2Tag().getFirstArtwork().getBinaryData();
            Bitmap b = BitmapFactory.decodeByteArray(byte_array, 0, byte_array.length);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // Returns the decoded bitmap b, not the PNG bytes written to stream.
            return b;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int value) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics()));
    }

    /**
     * Deletes every entry in the fixed default folder and clears Records only when every delete
     * worked (i == k). If listFiles returns null, the error toast appears, and then i == k == 0
     * also clears the list and shows the success toast.
     */
    private void DeleteAllFiles() {
        int i = 0, k = 0;

        try {
            File dir = new File(Environment.getExternalStorageDirectory() + "/Cloud Radio/Scheduled Recording/");
            File[] files = dir.listFiles();
            k = files.length;

            for (File f : files) {
                File file = new File(dir + "/" + f.getName());
                if (file.delete()) {
                    i++;
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, getResources().getString(R.string.Recording_fragment_Error_delete), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        if (i == k) {
            Records.clear();
            Toast.makeText(context, getResources().getString(R.string.Recording_fragment_Success_delete_all), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates the contextual bar's items; returning true keeps the action mode open.
     */
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * Hides the support action bar while the contextual bar is shown. Returning false tells the
     * framework the menu was not changed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        appCompatActivity.getSupportActionBar().hide();
        return false;
    }

    /**
     * The item with id delete selects every record, and the one with id deleteAll asks for
     * confirmation and then deletes the selected files. Returning true means the click was
     * handled.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        switch (item.getItemId()) {

            case R.id.delete:
                try {
                    // Rebuilds the selection from Records, so every row is selected; the title
                    // shows the full count.
                    selectedIds.clear();
                    for (RecordInfo obj : Records) {
                        selectedIds.add(obj.Name);
                    }
                    actionMode.setTitle(String.valueOf(selectedIds.size()));
                    mAdapter.setSelectedIds(selectedIds);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            case R.id.deleteAll:

                // Both dialog buttons finish the action mode, so selection state is reset
                // whichever the user picks.
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.delete_songs))
                        .setMessage(getResources().getString(R.string.confirm_delete_songs))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                int j = 0;
                                // Walks backwards so that Records.remove(i) only shifts entries
                                // that have already been visited.
                                for (int i = Records.size() - 1; i >= 0; i--) {
                                    // get the list item
                                    RecordInfo record = Records.get(i);
                                    // delete it if it is selected
                                    if (selectedIds.contains(record.Name)) {
                                        // getRecordDir already ends in "/", so this path has a
                                        // double slash, which File collapses.
                                        File file = new File(getRecordDir(context) + "/" + record.Name);
                                        // j adds one per deleted file and subtracts one per
                                        // failure; for example, 3 selected with 2 deleted and 1
                                        // failing gives a toast count of 1.
                                        if (file.delete()) {
                                            j++;
                                            // The file's database row is removed only after the
                                            // file itself is gone from disk.
                                            Database.RemoveFromRecord(context, record.Name);
                                            Records.remove(i);
                                        } else {
                                            j--;
                                        }
                                        // Reloads the shared static playlist cache after each
                                        // selected file, so other screens stop listing the deleted
                                        // entries.
                                        TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);

                                    }

                                }
                                Toast.makeText(context, j + " " + getResources().getString(R.string.deleted_success), Toast.LENGTH_SHORT).show();
                                // Refreshes from the in-memory Records without rescanning the
                                // folder.
                                loadView();
                                // Finishing calls onDestroyActionMode, which clears selectedIds
                                // and the adapter's overlays.
                                actionMode.finish(); //action item clicked so finish action mode
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                actionMode.finish(); //action item clicked so finish action mode
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();


        }
        // Reached for deleteAll, since the dialog is only shown here, and for any unknown item.
        return false;
    }

    /**
     * Same UI step that ends ThreadLoader, but without runOnUiThread, so it must be called on the
     * main thread; the dialog's click listener already is.
     */
    private void loadView() {
        if (Records.size() == 0) {
            no_favourites.setVisibility(View.VISIBLE);
        } else {
            no_favourites.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Undoes onPrepareActionMode and resets all selection state, so the next long press starts a
     * fresh mode.
     */
    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        appCompatActivity.getSupportActionBar().show();
        this.actionMode = null;
        isMultiSelect = false;
        selectedIds = new ArrayList<>();
        // Gives the adapter its own empty list, not the fragment's new one; the next multiSelect
        // replaces it.
        mAdapter.setSelectedIds(new ArrayList<String>());
        Log.i("onDestroyActionMode", "true");
    }

    /**
     * Registered only while started, and paired with the unregister in onStop, so events are not
     * delivered to a stopped fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the adapter can be refreshed directly. A
     * "status" event rebinds every row, which recalculates which file shows the playing indicator.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.i("MessageEvent", event.id + " " + event.message);
        switch (event.id) {
            case "status":
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Connects MyViewHolder to the fragment; positions are adapter positions and can be -1 when
     * the holder has no position.
     */
    public interface ClickListener {
        /**
         * Called when the view is clicked.
         *
         * @param position the view position
         */
        void onPositionClicked(int position, boolean isMenuClick);

        /**
         * Called for long presses on the card; the holder consumes the press.
         */
        void onLongClicked(int position);
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Number of columns used in the offset math; this screen passes 1 even in grid mode, so
         * column is always 0.
         */
        private int spanCount;
        /**
         * Gap in pixels between items.
         */
        private int spacing;
        /**
         * When true, outer edges also get spacing; this screen passes false.
         */
        private boolean includeEdge;

        /**
         * Stores the values unchanged; a spanCount of 0 would divide by zero in getItemOffsets.
         */
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * Splits the spacing so every column gets the same total horizontal offset. Without edges,
         * with 3 spans and 30 px: column 0 gets left 0 and right 20, column 1 gets 10 and 10,
         * column 2 gets 20 and 0. Rows after the first get a top gap.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row (position < spanCount) gets top spacing; every item gets
                // bottom spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Binds RecordInfo rows, inflating a grid or list row layout according to the stored mode, and
     * forwards row clicks to the fragment's ClickListener. StationList is the fragment's Records
     * instance, and getItem reads Records directly.
     */
    class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.MyViewHolder> {
        public DisplayImageOptions options;
        OnCustomerListChangedListener mListChangedListener;
        OnStartDragListener mDragStartListener;
        private Context context;
        /**
         * Same object as the fragment's Records, so any change there is seen after
         * notifyDataSetChanged.
         */
        private List<RecordInfo> StationList;
        /**
         * The adapter's own selection reference, separate from the fragment's field of the same
         * name; setSelectedIds replaces it.
         */
        private List<String> selectedIds = new ArrayList<>();
        private final ClickListener listener;

        public RecordsAdapter(Context context, List<RecordInfo> StationList, ClickListener listener) {
            this.context = context;
            this.StationList = StationList;
            this.listener = listener;
        }

        /**
         * Spotify Search
         */
        private void viewOnSpotify(String Keyword) {
            // Starts a play-from-search intent aimed at an external app's main activity by
            // component name, with Keyword as the query. If that app is missing, startActivity
            // throws and the toast is shown.
            try {
                Intent intent_spotify = new Intent(Intent.ACTION_MAIN);
                intent_spotify.setAction(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
                intent_spotify.setComponent(new ComponentName("com.spotify.music", "com.spotify.music.MainActivity"));
                intent_spotify.putExtra(SearchManager.QUERY, Keyword);
                getActivity().startActivity(intent_spotify);
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.spotify_missed, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Deezer Search
         */
        private void viewOnDeezer(String Keyword) {
            try {
                // The keyword goes into a deep-link URI path without encoding. If no app handles
                // the URI, startActivity throws and the toast is shown.
                Intent intent_deezer = new Intent(Intent.ACTION_VIEW, Uri.parse("deezer://www.deezer.com/search/" + Keyword));
                getActivity().startActivity(intent_deezer);
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.deezer_missed, Toast.LENGTH_LONG).show();
            }
        }
        /**
         * Builds the row popup from playlist_menu. Keyword is the file name without its extension,
         * for example "Song A.mp3" becomes "Song A", and it feeds the web and app searches.
         */
        public void showMenu(View v, RecordInfo _RecordInfo) {

            final RecordInfo tempRecord = _RecordInfo;

            PopupMenu popup = new PopupMenu(context, v);
            String Keyword = FilenameUtils.removeExtension(_RecordInfo.Name);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        // Uses the adapter's GetTheFilePath, the fixed default folder; a false
                        // result from Database is shown as already in the playlist.
                        case R.id.add_playlist:
                            MyPlayListClass mplc = new MyPlayListClass(tempRecord.Name, GetTheFilePath(tempRecord.Name));
                            if (Database.InsertIntoMyPlayList(context, mplc)) {
                                Toast.makeText(context, R.string.file_insert_playlist, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, R.string.file_already_playlist, Toast.LENGTH_SHORT).show();
                            }
                            return true;

                        case R.id.my_playlist:
                            Intent intent = new Intent(context, MyPlayList.class);
                            context.startActivity(intent);
                            return true;

                        case R.id.play_extern:
                            Intent intentExtern = new Intent();
                            intentExtern.setAction(Intent.ACTION_VIEW);
                            // Resolved against the fixed default folder, not getRecordDir.
                            File file_extern = new File(GetDefaultDirectory() + "/" + tempRecord.Name);
                            if (Build.VERSION.SDK_INT < 24) {
                                intentExtern.setDataAndType(Uri.fromFile(file_extern), "audio/*");
                                intentExtern.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                intentExtern.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file_extern), "audio/*");
                                intentExtern.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            context.startActivity(intentExtern);
                            return true;
                        case R.id.play_rename:
                            // Resolved in the fixed default folder; RenameFile renames inside that
                            // file's parent.
                            File file = new File(GetTheFilePath(tempRecord.Name));
                            RenameFile(file, tempRecord);
                            return true;
                        case R.id.play_youtube:
                            Intent intent_net_webView = new Intent(getContext(), NetWebView.class);
                            // Opens NetWebView with the keyword under the extra "song".
                            intent_net_webView.putExtra("song", Keyword);
                            getActivity().startActivity(intent_net_webView);
                            return true;
                        case R.id.search_deezer:

                            viewOnDeezer(Keyword);

                            return true;
                        case R.id.search_lyrics_internet:
                            try {
                                Intent intent_net_webViewW = new Intent(getContext(), NetWebView.class);
                                // Same screen, with the keyword under "lyrics".
                                intent_net_webViewW.putExtra("lyrics", Keyword);
                                getActivity().startActivity(intent_net_webViewW);
                            } catch (Exception e) {

                            }
                            return true;
                        case R.id.search_spotfiy:

                            viewOnSpotify(Keyword);

                            return true;
                        default:
                            return false;
                    }
                }
            });
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.playlist_menu, popup.getMenu());
            popup.show();
        }

        /**
         * Replaces each listed character with "_"; for example, "A/B: C?" becomes "A_B_ C_".
         * Spaces and other characters are kept.
         */
        private String Renamer(String song) {
            try {
                song = song.replace(":", "_");
                song = song.replace("/", "_");
                song = song.replace("\\", "_");
                song = song.replace("<", "_");
                song = song.replace(">", "_");
                song = song.replace("|", "_");
                song = song.replace("?", "_");
                song = song.replace("*", "_");
                song = song.replace("\"", "_");
                song = song.replace("'", "_");
                song = song.replace(",", "_");
            } catch (Exception e) {

            }
            return song;
        }

        /**
         * Shows a dialog with an EditText filled with the name minus ".mp3". On OK it cleans the
         * text, adds ".mp3", rejects an empty name or an existing target, and renames within the
         * same folder. On success the row's RecordInfo is updated in place.
         */
        private void RenameFile(final File f, final RecordInfo record) {


            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.DialogBoxStyle);
            final EditText et = new EditText(context);


            LinearLayout lay = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lay.setOrientation(LinearLayout.VERTICAL);
            lay.setLayoutParams(lp);
            lay.addView(et);
            builder.setView(lay);
            builder.setTitle("Rename");
            // replace removes every ".mp3" in the name, not only the suffix.
            et.setText(f.getName().replace(".mp3", ""));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The new name always ends in .mp3, whatever the old extension was.
                    String name_temp = Renamer(et.getText().toString()) + ".mp3";
                    // trim runs after ".mp3" is appended, so only outer spaces go: " a " becomes
                    // "a .mp3".
                    name_temp = name_temp.trim();

                    Log.i("rename", f.getParent() + " " + f.getParent() + "/" + name_temp);
                    // Blank input such as "   " becomes ".mp3" after trim, which is empty once
                    // ".mp3" is removed, so the empty-name toast is shown.
                    if (name_temp.replace(".mp3", "").equals("")) {
                        Toast.makeText(context, R.string.file_empty, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        File f2 = new File(f.getParent() + "/" + name_temp);
                        // Refuses to overwrite another file with the same name.
                        if (f2.exists()) {
                            Toast.makeText(context, R.string.file_exist, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (f.renameTo(new File(f.getParent() + "/" + name_temp))) {
                            Toast.makeText(context, R.string.file_rename_success, Toast.LENGTH_SHORT).show();
                            // Updated in place, so the row shows the new name without a folder
                            // rescan; the playlist cache is then reloaded.
                            record.Name = name_temp;
                            TabStationsActivity.myPlayListClassList = Database.LoadMyPlayList(context);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, R.string.rename_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }).setNegativeButton(R.string.rename_cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // Created here and shown inside try; an exception from show is only printed.
            final androidx.appcompat.app.AlertDialog dialog = builder.create();
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Fixed folder on primary storage, whatever the SD-card setting says.
         */
        private File GetDefaultDirectory() {
            File dir;
            dir = new File(Environment.getExternalStorageDirectory() + "/Cloud Radio/Scheduled Recording/");
            Log.i("GetDefaultDirectory", dir.getAbsolutePath() + "");
            return dir;
        }

        /**
         * Shadows the fragment's method inside the adapter and always uses the fixed default
         * folder.
         */
        private String GetTheFilePath(String Name) {
            File dir;
            dir = new File(Environment.getExternalStorageDirectory() + "/Cloud Radio/Scheduled Recording/");
            return new File(dir + "/" + Name).getAbsolutePath();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;

            // Read for each new holder, so after a toggle newly created rows use the current mode:
            // 1 gives the grid row, anything else the list row.
            int listgrid = GetListGrid();
            if (listgrid == 1) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.records_stations_row_grid_v2, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.records_stations_row_list_v2, parent, false);
            }

            return new MyViewHolder(itemView, listener);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Selected rows are matched by file name, the same key multiSelect stores.
            final RecordInfo RecordInfo = StationList.get(position);

            if (selectedIds.contains(RecordInfo.Name)) {
                //if item is selected then,set foreground color of FrameLayout.
                holder.card_view.setForeground(new ColorDrawable(ContextCompat.getColor(context, R.color.colorControlActivated)));
            } else {
                //else remove selected item color.
                holder.card_view.setForeground(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
            }

            holder.name.setText(RecordInfo.Name);
            // For 5,242,880 bytes the primary text is "5" and the secondary is " Mo"; files of
            // 1024 bytes or less get empty texts.
            holder.TriangleLabelViewList.setSecondaryText(FileSizeUnit(RecordInfo.Size));
            holder.TriangleLabelViewList.setPrimaryText(FileSizeConverter(RecordInfo.Size));
            Date date = new Date(RecordInfo.Datum);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");

            try {
                Date netDate = (new Date());
                netDate.setTime(RecordInfo.Datum);
                // Formatted in the device's default time zone as day/month/year and 24-hour time.
                sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String dateFormatted = sdf.format(netDate);
                holder.StationDiscrption.setText("" + dateFormatted);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hidden first so that a recycled row does not keep the indicator from another file.
            holder.ImageView_play.setVisibility(View.GONE);

            // getRecordDir ends in "/", so the name is appended directly. The indicator shows only
            // when this string is exactly equal to LocalPlayerService.CurrentSongPath.
            String path_of_file = getRecordDir(context) + RecordInfo.Name;
            // CurrentSongPath is read only while something is playing.
            if (ILocalPlayerServiceUtil.isPlaying()) {
                String path_of_playing_file = LocalPlayerService.CurrentSongPath;
                if (path_of_playing_file.equals(path_of_file)) {
                    holder.ImageView_play.setVisibility(View.VISIBLE);
                    // Plays the equalizer GIF from raw resources at its original size in the
                    // indicator view.
                    Glide.with(context)
                            .asGif()
                            .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                            .load(R.raw.equilizer)
                            .into(holder.ImageView_play);
                }
            }
            // Records loaded by ThreadLoader have no artwork, so they show default_artwork.
            if (RecordInfo.Artwork != null) {
                holder.thumbnail.setImageBitmap(RecordInfo.Artwork);
            } else {
                holder.thumbnail.setImageDrawable(getResources().getDrawable(R.drawable.default_artwork));
            }

        }

        /**
         * Strictly greater-than thresholds. GB and MB keep up to two decimals, while KB uses
         * integer division first, so 3500 bytes gives "3.0" and exactly 1024 bytes gives "".
         */
        private String FileSizeConverter(long size) {
            String hrSize = "";
            double b = size;

            DecimalFormat dec = new DecimalFormat("#.##");

            if (size > 1024 * 1024 * 1024) {
                hrSize = dec.format(b / (1024 * 1024 * 1024));
            } else if (size > 1048576) {
                hrSize = dec.format(b / (1024 * 1024));
            } else if (size > 1024) {
                hrSize = ((double) (size / 1024)) + "";
            }
            return hrSize;
        }

        /**
         * Returns only the unit suffix for the same thresholds as FileSizeConverter: " Go", " Mo",
         * " Ko", or "" for 1024 bytes or less.
         */
        private String FileSizeUnit(long size) {
            String hrSize = "";

            DecimalFormat dec = new DecimalFormat("#.##");

            if (size > 1024 * 1024 * 1024) {
                dec.format(size / (1024 * 1024 * 1024));
                hrSize = " Go";
            } else if (size > 1048576) {
                dec.format(size / (1024 * 1024));
                hrSize = " Mo";
            } else if (size > 1024) {
                long tempVar = (size / 1024);
                hrSize = " Ko";
            }
            return hrSize;
        }

        @Override
        public int getItemCount() {
            // Counts the shared Records list, so clearing Records empties the view on the next
            // notify.
            return StationList.size();
        }

        /**
         * Reads the fragment's Records, the same object as StationList; an out-of-range pos
         * throws, which is why multiSelect skips -1.
         */
        public RecordInfo getItem(int pos) {
            Log.i("getItem", pos + "");
            final RecordInfo RecordInfo = Records.get(pos);
            return RecordInfo;
        }

        /**
         * Keeps the caller's list reference and rebinds every row so the foreground overlays
         * match.
         */
        public void setSelectedIds(List<String> ids) {
            this.selectedIds = ids;
            notifyDataSetChanged();
        }

        //MyViewHolder should implement OnClickListener & OnLongClickListener
        public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener, View.OnLongClickListener {
            /**
             * Both row layouts must contain all of these ids; a missing card_view or
             * imageView_playlist makes the listener setup below throw.
             */
            public TextView name, StationDiscrption;
            public ImageView ImageView_play, imageView_playlist, thumbnail;
            public CardView card_view;
            public TriangleLabelView TriangleLabelViewList;
            /**
             * The fragment's ClickListener, given through the adapter when the holder is created.
             */
            private ClickListener listenerRef;

            /**
             * Looks up the row views and routes card taps and playlist-icon taps to onClick, and
             * card long presses to onLongClick. Database.FontSize is applied to both text views.
             */
            public MyViewHolder(View view, ClickListener listener) {
                super(view);
                listenerRef = listener;

                name = (TextView) view.findViewById(R.id.title);
                StationDiscrption = (TextView) view.findViewById(R.id.StationDiscrption);
                ImageView_play = (ImageView) view.findViewById(R.id.ImageView_is_playing);
                imageView_playlist = (ImageView) view.findViewById(R.id.imageView_playlist);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                card_view = (CardView) view.findViewById(R.id.card_view);
                TriangleLabelViewList = (TriangleLabelView) itemView.findViewById(R.id.TriangleLabelViewList);
                card_view.setOnClickListener(this); //Record details
                imageView_playlist.setOnClickListener(this); //playlist
                card_view.setOnLongClickListener(this);
                Database.FontSize(context, name);
                Database.FontSize(context, StationDiscrption);
            }

            /**
             * Warning: Don't do heavy work here
             */
            @Override
            public void onItemSelected() {
                // Paints the row red while the item is active.
                itemView.setBackgroundColor(Color.RED);
            }

            @Override
            public void onItemClear() {
                // 0 is fully transparent, which clears the red from onItemSelected.
                itemView.setBackgroundColor(0);
            }

            @Override
            public void onClick(View view) {
                try {
                    // -1 when the holder has no position; StationList.get then throws and the
                    // catch makes the tap a no-op.
                    int x = getAdapterPosition();
                    boolean fromMenu = false;
                    // A tap on the playlist icon opens the popup and also calls the listener with
                    // fromMenu true; the fragment ignores clicks that have that flag.
                    if (view.getId() == imageView_playlist.getId()) {
                        fromMenu = true;
                        showMenu(view, StationList.get(x));
                    }
                    listenerRef.onPositionClicked(getAdapterPosition(), fromMenu);
                } catch (Exception e) {

                }

            }

            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the press, so the card's click does not also fire.
                listenerRef.onLongClicked(getAdapterPosition());
                return true;
            }
        }
    }
}
