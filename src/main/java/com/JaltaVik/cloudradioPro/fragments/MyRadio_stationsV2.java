/*
 * Shows the user's own radio stations from the local myradios table in a RecyclerView, plays one
 * on tap, and lets the user edit, multi-select and delete them. An arc menu opens either the
 * add-station screen or a sync dialog. That dialog can upload the list built by the last load as
 * JSON, or download the server's list and insert it, optionally after clearing the table first.
 * Each load fills two parallel lists, itemsList for display and Stations_custom_upload for upload,
 * so a load must run before an upload. The two AsyncTasks share the fragment's progress dialog,
 * the Cancel flag and the jObj reply, and they lock the screen orientation until SenSorDetection
 * releases it. String events from EventBus, received between onStart and onStop, reload or redraw
 * the list.
 */
package com.JaltaVik.cloudradioPro.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.MyRadioActivity;
import com.JaltaVik.cloudradioPro.Activities.MyRadioActivity_update;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.DividerItemDecoration;
import com.JaltaVik.cloudradioPro.data.CustomRadio;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.ItemTouchHelperViewHolder;
import com.JaltaVik.cloudradioPro.StartPlayerThread;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.JaltaVik.cloudradioPro.util.SyncData;
import com.JaltaVik.cloudradioPro.util.TinyDB;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bvapp.arcmenulibrary.ArcMenu;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ActionMode callback. A long press starts the mode with this fragment, and the
 * mode's menu either selects every row or deletes the selected ones after a confirmation.
 */
public class MyRadio_stationsV2 extends Fragment implements ActionMode.Callback {

    /**
     * Static, so it holds the context of the most recently created view. onCreateView sets it and
     * every other method and inner class here reads it afterwards, so none of them may run before
     * the view exists.
     */
    static Context context;
    /**
     * Rows shown by the adapter, rebuilt by ThreadLoader newest inserted_at first. The adapter
     * holds this same list object, so clearing or removing entries here changes what it shows once
     * it is notified.
     */
    List<Station> itemsList;
    String Title;
    String MessageDialog;
    String Title1;
    String MessageDialog1;
    String cancelDialog;
    String SynchroDialog_synchro_failed_login;
    String Synchro_dialog_failed;
    Intent intent;
    String SynchroDialog_Upload_Message_Error1 = "";
    String SynchroDialog_Upload_Message_Error2 = "";
    String SynchroDialog_Upload_Message_Success1 = "";
    String SynchroDialog_Upload_Message_Success2 = "";
    String Bookmark_fragment_Please_refresh = "";
    String Message_processing;
    String Message_Loading;
    String MessageStations;
    String Message_stations;
    String MessageDownloading;
    SQLiteDatabase sqLiteDatabase;
    StationSqlHelper stationSqlHelper;
    /**
     * While true, a row tap toggles that row's selection instead of playing it. onLongClicked sets
     * it and onDestroyActionMode resets it.
     */
    private boolean isMultiSelect = false;
    /**
     * Codes of the selected stations. multiSelect hands this same list object to the adapter, so
     * the fragment and the adapter read one set of selections.
     */
    private List<String> selectedIds = new ArrayList<>();
    private ActionMode actionMode;
    private MyRadioAdapter mAdapter;
    /**
     * Progress dialog shared by upload and download. DownloadStations replaces it with a new
     * instance in onPreExecute, while SendFouvritesToCloud reuses whichever instance is current.
     */
    ProgressDialog dialog = null;
    List<String> MyCountryIso;
    private RecyclerView recyclerView;
    SendFouvritesToCloud sendFouvritesToCloud;
    /**
     * Reply of the last server request, written in either task's doInBackground and read by
     * SendFouvritesToCloud.onPostExecute.
     */
    JSONObject jObj = null;
    DownloadStations downloadStations;
    private RecyclerView.LayoutManager mLayoutManager;
    JSONObject jsonObjectDownload;
    /**
     * Stations parsed from the download reply. It is cleared before each parse and read by
     * InsertMyCustomStations.
     */
    List<CustomRadio> Stations_custom_download;
    ProgressBar progressBar;
    private Thread tLoader;
    /**
     * Set by the download dialog's cancel button. The parse loop and the insert loop both stop
     * once it is true, and DownloadStations.doInBackground resets it to false before parsing.
     */
    boolean Cancel = false;
    /**
     * Created with the fragment; dialog updates are posted through it to its thread's looper.
     */
    private final Handler ProgressHandler = new Handler();
    String ArtistInfo_OK = "";
    /**
     * Upload copies of the displayed stations. ThreadLoader fills it alongside itemsList, and
     * GetCustomStationInfo serialises it.
     */
    List<CustomRadio> Stations_custom_upload;
    /**
     * Request body for uploads, reused across uploads. Each upload overwrites its user_id,
     * StationsId and clear keys.
     */
    JSONObject jsonObject;
    RelativeLayout no_favourites;
    FloatingActionMenu FloatingActionMenu_menu_options;
    FloatingActionButton menu_item_add_new, menu_item_synchro_custom;

    /**
     * Reloads the list each time the fragment comes back to the front, so stations added or edited
     * in the add and update screens appear. It then runs automatic sync when that is allowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetDataStations();
        checkAutoSynchroCustomRadio();
    }

    /**
     * Works only when Database reports the sync permissions as granted. It passes the custom-radio
     * change state to SyncData. If the savedToken flag is false, it also fetches the Firebase
     * Messaging registration token and passes it to SyncData.saveToken. A failed fetch is only
     * logged, and nothing is saved.
     */
    private void checkAutoSynchroCustomRadio() {
        if (Database.getAllSyncPermissions(context)) {
            SyncData.syncCustomRadio(context, Database.getCustomRadioChanged(context));

            TinyDB authKey = new TinyDB(context);
            Log.w("BookmarkSong", "savedToken" + authKey.getBoolean("savedToken"));
            if (!authKey.getBoolean("savedToken")) {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                Log.w("BookmarkSong", "Fetching FCM registration token failed", task.getException());
                                return;
                            }
                            // Get new FCM registration token
                            String token = task.getResult();
                            SyncData.saveToken(context, token);
                        });
            }
        }
    }

    /**
     * Labels and icons for the arc menu, paired by index. Index 0 is the add screen and index 1 is
     * the sync dialog, matching the switch in each item's click listener.
     */
    private static final String[] STR = new String[2];
    private static final int[] ITEM_DRAWABLES = {R.drawable.ic_playlist_add_check_white_24dp, R.drawable.synchro};

    /**
     * Inflates the layout, caches the localised strings used by dialogs and toasts, builds the
     * adapter around itemsList and wires up the arc menu. The list itself is filled later by
     * onResume, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_radio_stations_v2, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progressbar);
        no_favourites = view.findViewById(R.id.no_favourites);

        STR[0] = getString(R.string.my_radio_add_station);
        STR[1] = getString(R.string.BaseMenu_Synchronise);

        // Must be set before the dialog and adapter below, which use it.
        context = getContext();
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        Title = getResources().getString(R.string.SynchroDialog_synchro_Download_fav);
        MessageDialog = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
        Title1 = getResources().getString(R.string.SynchroDialog_synchro_Upload);
        MessageDialog1 = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
        cancelDialog = getResources().getString(R.string.SynchroDialog_synchro_Cancel);
        SynchroDialog_synchro_failed_login = getResources().getString(R.string.SynchroDialog_synchro_failed_login);
        Synchro_dialog_failed = getResources().getString(R.string.Synchro_dialog_failed);
        SynchroDialog_Upload_Message_Error1 = getResources().getString(R.string.SynchroDialog_Upload_Message_Error1);
        SynchroDialog_Upload_Message_Error2 = getResources().getString(R.string.SynchroDialog_Upload_Message_Error2);
        SynchroDialog_Upload_Message_Success1 = getResources().getString(R.string.SynchroDialog_Upload_Message_Success1);
        SynchroDialog_Upload_Message_Success2 = getResources().getString(R.string.SynchroDialog_Upload_Message_Success2);

        jsonObject = new JSONObject();
        Message_processing = getResources().getString(R.string.Message_processing);
        Message_Loading = getResources().getString(R.string.Message_Loading);
        Message_stations = getResources().getString(R.string.Message_stations);
        MessageDownloading = getResources().getString(R.string.Message_Downloading);
        ArtistInfo_OK = getResources().getString(R.string.ArtistInfo_OK);
        Stations_custom_upload = new ArrayList<>();
        Stations_custom_download = new ArrayList<>();
        jsonObjectDownload = new JSONObject();
        Title = getResources().getString(R.string.SynchroDialog_synchro_Download_fav);
        MessageDialog = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
        Title1 = getResources().getString(R.string.SynchroDialog_synchro_Upload);
        MessageDialog1 = getResources().getString(R.string.SynchroDialog_synchro_Please_wait);
        cancelDialog = getResources().getString(R.string.SynchroDialog_synchro_Cancel);
        dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
        // The adapter keeps a reference to this list, so the list must exist before the adapter
        // and must later be cleared, not replaced.
        itemsList = new ArrayList<>();
        Stations_custom_upload = new ArrayList<>();
        mAdapter = new MyRadioAdapter(
                getActivity(), itemsList, new ClickListener() {
            // BTN_click is true when the edit icon was pressed. The holder has already opened the
            // edit screen in that case, so nothing more happens here.
            @Override
            public void onPositionClicked(int position, boolean BTN_click) {
                if (BTN_click == false)
                    try {
                        // In multi-select mode a tap toggles the row's selection. Otherwise the
                        // tap plays the station: during a recording the station goes to
                        // Database.AlertifRecord instead, and in all other cases StartPlayerThread
                        // runs on a new thread so the UI thread is not held. An exception, such as
                        // a bad position, is dropped.
                        if (isMultiSelect)
                            multiSelect(position);
                        else {
                            Station x = itemsList.get(position);
                            if (MediaService.radioPlayer != null && MediaService.radioPlayer.isRecording()) {
                                Database.AlertifRecord(getActivity(), x);
                            } else {
                                StartPlayerThread startPlayerThread = new StartPlayerThread(context, x);
                                new Thread(startPlayerThread).start();
                            }
                        }
                    } catch (Exception ex) {

                    }
            }

            // The first long press starts multi-select with a fresh selection list and opens the
            // action mode with this fragment as callback. Later long presses only toggle the
            // pressed row.
            @Override
            public void onLongClicked(final int position) {
                if (!isMultiSelect) {
                    selectedIds = new ArrayList<>();
                    isMultiSelect = true;
                    if (actionMode == null)
                        actionMode = getActivity().startActionMode(MyRadio_stationsV2.this);
                }
                multiSelect(position);
            }
        });
        // A vertical linear list with dividers between rows and the default add, remove and move
        // animations.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.canScrollVertically(1);
        final ArcMenu arcMenu = (ArcMenu) view.findViewById(R.id.arcMenu);
        arcMenu.showTooltip(true);
        arcMenu.setToolTipBackColor(Color.WHITE);
        arcMenu.setToolTipCorner(2);
        arcMenu.setToolTipPadding(1);
        arcMenu.setToolTipTextColor(Color.BLUE);
        arcMenu.setAnim(300, 300, 0xf0f, 0xf0f, 0xf18, 0xf18);
        // One mini button per entry in ITEM_DRAWABLES. The index is copied to a final local so
        // each listener knows which entry it belongs to.
        for (int i = 0; i < ITEM_DRAWABLES.length; i++) {
            com.bvapp.arcmenulibrary.widget.FloatingActionButton fab = new com.bvapp.arcmenulibrary.widget.FloatingActionButton(getContext());
            fab.setSize(com.bvapp.arcmenulibrary.widget.FloatingActionButton.SIZE_MINI);
            fab.setIcon(ITEM_DRAWABLES[i]);
            fab.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
            arcMenu.setChildSize(fab.getIntrinsicHeight());
            final int position = i;
            arcMenu.addItem(fab, STR[i], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (position) {
                        case 0: {
                            // When checkMaxCustomStation returns true, the add screen is not
                            // opened.
                            if (Database.checkMaxCustomStation(context)) return;
                            Intent intent = new Intent(context, MyRadioActivity.class);
                            getActivity().startActivity(intent);
                        }
                        break;
                        case 1: {
                            SynchMessage();
                        }
                        break;
                    }
                }
            });
        }
        return view;
    }

    /**
     * Releases the orientation lock set by the tasks' onPreExecute by asking first for sensor
     * orientation and then for no preference. Any exception is ignored, including the one thrown
     * when getActivity returns null after the fragment is detached. That lets every exit path call
     * it.
     */
    private void SenSorDetection() {
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception ex) {
        }
    }

    /**
     * Serialises Stations_custom_upload with Gson and parses the text back into a JSONArray for
     * the request body. The content comes from the last ThreadLoader run. An empty list gives an
     * empty array, and a JSONException gives null.
     */
    private JSONArray GetCustomStationInfo() {
        String json = null;
        JSONArray sound = null;
        try {
            Gson g = new Gson();
            json = g.toJson(Stations_custom_upload, new TypeToken<ArrayList<CustomRadio>>() {
            }.getType());
            sound = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("DATATOSEND", "" + sound);
        return sound;
    }

    /**
     * Offers sync only when a user id is saved, where -1 means none. The positive button uploads,
     * the negative button downloads and the neutral button just closes the dialog. With no saved
     * user, the login_synchro toast is shown instead.
     */
    private void SynchMessage() {
        if (Database.GetSavedUserId(context) != -1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
            alert.setTitle(R.string.synchro_option)
                    .setMessage(R.string.synchro_with_server)
                    .setPositiveButton(R.string.synchro_upload, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null)
                                if (dialog != null)
                                    dialog.dismiss();
                            UPLOAD();


                        }
                    })
                    .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();


                        }
                    })
                    .setNegativeButton(R.string.synchro_download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null)
                                if (dialog != null)
                                    dialog.dismiss();
                            DOWNLOAD();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        } else {
            Toast.makeText(context, R.string.login_synchro, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks a yes/no question, then fills jsonObject and starts SendFouvritesToCloud. Yes sends
     * clear 0 and No sends clear 1; the user_id and StationsId entries are the same in both. Each
     * branch also schedules the same 30-second watchdog.
     */
    private void UPLOAD() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // clear is 0 in this branch; the negative branch below sends 1 with the same
                    // station array.
                    case DialogInterface.BUTTON_POSITIVE:
                        try {
                            if (Database.GetSavedUserId(context) == -1) {
                                Toast.makeText(context, SynchroDialog_synchro_failed_login, Toast.LENGTH_SHORT).show();
                            } else {
                                jsonObject.put("user_id", Database.GetSavedUserId(context));
                                jsonObject.put("StationsId", GetCustomStationInfo());
                                jsonObject.put("clear", 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("JSON", "jsonObject:" + jsonObject);
                        sendFouvritesToCloud = new SendFouvritesToCloud();
                        sendFouvritesToCloud.execute();
                        // Watchdog. If the task is still RUNNING 30000 ms after it started, this
                        // shows Database.Error04, cancels the task and dismisses the current
                        // dialog. A task that has already finished is left alone.
                        new Handler().postDelayed(new Runnable() {
                            public synchronized void run() {
                                if (sendFouvritesToCloud.getStatus() == AsyncTask.Status.RUNNING) {
                                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                    sendFouvritesToCloud.cancel(true);
                                    if (MyRadio_stationsV2.this.dialog == null || MyRadio_stationsV2.this.dialog == null) {
                                        return;
                                    }
                                    MyRadio_stationsV2.this.dialog.dismiss();
                                }
                            }
                        }, 30000L);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        try {
                            if (Database.GetSavedUserId(context) == -1) {
                                Toast.makeText(context, SynchroDialog_synchro_failed_login, Toast.LENGTH_SHORT).show();
                            } else {
                                jsonObject.put("user_id", Database.GetSavedUserId(context));
                                jsonObject.put("StationsId", GetCustomStationInfo());
                                jsonObject.put("clear", 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("JSON", "" + jsonObject);
                        sendFouvritesToCloud = new SendFouvritesToCloud();
                        sendFouvritesToCloud.execute();
                        new Handler().postDelayed(new Runnable() {
                            public synchronized void run() {
                                if (sendFouvritesToCloud.getStatus() == AsyncTask.Status.RUNNING) {
                                    Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                    sendFouvritesToCloud.cancel(true);
                                    if (MyRadio_stationsV2.this.dialog == null || MyRadio_stationsV2.this.dialog == null) {
                                        return;
                                    }
                                    MyRadio_stationsV2.this.dialog.dismiss();
                                }
                            }
                        }, 30000L);
                        break;
                }
            }
        };
        new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle).setMessage(getResources().getString(R.string.dialog_synchro_fragment_download_keep_or_not))
                .setPositiveButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_yes), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.dialog_synchro_bookmark_keep_no), dialogClickListener).show();
    }

    /**
     * Yes starts DownloadStations with its default actionType 0, so the downloaded stations are
     * added to the table. No sets actionType 1, so InsertMyCustomStations clears the table first.
     * Both need a saved user id and get the same 30-second watchdog as UPLOAD.
     */
    private void DOWNLOAD() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (Database.GetSavedUserId(context) == -1) {
                            Toast.makeText(context, SynchroDialog_synchro_failed_login, Toast.LENGTH_SHORT).show();
                        } else {
                            downloadStations = new DownloadStations();
                            downloadStations.execute();
                            new Handler().postDelayed(new Runnable() {
                                public synchronized void run() {
                                    if (downloadStations.getStatus() == AsyncTask.Status.RUNNING) {
                                        Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                        downloadStations.cancel(true);
                                        if (MyRadio_stationsV2.this.dialog == null || MyRadio_stationsV2.this.dialog == null) {
                                            return;
                                        }
                                        MyRadio_stationsV2.this.dialog.dismiss();
                                    }
                                }
                            }, 30000L);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (Database.GetSavedUserId(context) == -1) {
                            Toast.makeText(context, SynchroDialog_synchro_failed_login, Toast.LENGTH_SHORT).show();
                        } else {
                            // This branch replaces the local custom table once the download has
                            // succeeded, so the list then holds only the server's stations. The
                            // other branch adds to what is already there.
                            dialog.dismiss();
                            downloadStations = new DownloadStations();
                            // Must be set before execute so that onPostExecute passes 1 on to
                            // InsertMyCustomStations.
                            downloadStations.actionType = 1;
                            downloadStations.execute();
                            new Handler().postDelayed(new Runnable() {
                                public synchronized void run() {
                                    if (downloadStations.getStatus() == AsyncTask.Status.RUNNING) {
                                        Toast.makeText(context, Database.Error04, Toast.LENGTH_LONG).show();
                                        downloadStations.cancel(true);
                                        if (MyRadio_stationsV2.this.dialog == null || MyRadio_stationsV2.this.dialog == null) {
                                            return;
                                        }
                                        MyRadio_stationsV2.this.dialog.dismiss();
                                    }
                                }
                            }, 30000L);
                        }

                        break;
                }
            }
        };
        new AlertDialog.Builder(getActivity(), R.style.DialogBoxStyle).setMessage(getResources().getString(R.string.SynchroDialog_synchro_Message1))
                .setPositiveButton(getResources().getString(R.string.btn_yes), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.btn_no), dialogClickListener).show();
    }

    /**
     * Called from DownloadStations.onPostExecute once parsing has succeeded. If the list is
     * non-empty, replace mode clears the custom table first. Every station is then inserted with
     * progress shown, the list is reloaded and the sync timestamps are updated. The orientation
     * lock is released on every path.
     */
    private void InsertMyCustomStations(int actionType) {
        Log.i("ForceLoadLogo", "Loading....");

        stationSqlHelper = new StationSqlHelper(context);
        stationSqlHelper.getWritableDatabase();
        final int TotalStation = Stations_custom_download.size();
        // An empty download ends here. With actionType 1 it shows Database.Error03; with
        // actionType 0 it reports success. Returning before ClearDatabaseTableCustom means an
        // empty reply never wipes the stored stations.
        if (TotalStation == 0 && actionType == 1) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                }
            });
            ProgressHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog == null || dialog == null) {
                        return;
                    }
                    dialog.dismiss();
                }
            });
            SenSorDetection();
            return;
        } else if (TotalStation == 0 && actionType == 0) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    String message = getResources().getString(R.string.SynchroDialog_synchro_success);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
            ProgressHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialog == null || dialog == null) {
                        return;
                    }
                    dialog.dismiss();
                }
            });
            SenSorDetection();
            return;
        }
        // Clearing happens only after the empty checks above, so replace mode needs at least one
        // downloaded station.
        if (actionType == 1) {
            Database.ClearDatabaseTableCustom(context);
            ClearnImageCache();
        }
        ProgressHandler.post(new Runnable() {
            @Override
            public void run() {
                dialog.setProgress(0);
                dialog.setIndeterminate(false);
                dialog.setMessage(Message_Loading + TotalStation + " " + Message_stations);
            }
        });
        try {
            final int size = Stations_custom_download.size();
            // Stops early when the cancel button sets Cancel. Stations inserted so far stay in the
            // table.
            for (int i = 0; i < Stations_custom_download.size() && Cancel == false; i++) {
                Log.i("ForceLoadLogo", "" + Stations_custom_download.get(i).name);
                // b and progress are final copies, so the posted runnable reads this iteration's
                // values rather than the loop variable.
                final int b = i;
                // Percentage done before inserting station i. For example, i = 3 of size 12 gives
                // (3 / 12) * 100 = 25, and the cast applies after the multiply. The last station
                // shows 91 for size 12, and the final post below sets 100.
                final int progress = (int) (((double) i / (double) size) * 100);
                ProgressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setIndeterminate(false);
                        dialog.setMessage(Message_processing + " " + Stations_custom_download.get(b).name);
                        dialog.setProgress(progress);
                    }
                });
                InsertNewStation(Stations_custom_download.get(i));

            }
            // Puts the dialog into its finished state. The cancel button now carries the OK label,
            // the title shows the success text, progress is 100 and the dialog can be closed with
            // back.
            ProgressHandler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.setIndeterminate(false);
                    Button btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btn.setText(ArtistInfo_OK);
                    btn.invalidate();
                    dialog.setTitle(SynchroDialog_Upload_Message_Success1);
                    dialog.setMessage("");
                    dialog.setProgress(100);
                    dialog.setCancelable(true);
                }
            });
            // Reloads from the table so the inserted stations show.
            GetDataStations();
            Toast.makeText(context, SynchroDialog_Upload_Message_Success1, Toast.LENGTH_SHORT).show();
            // Marks the local list as updated, stores that same time as the last update from the
            // server and sets the changed flag to 0.
            Database.setLastUpdateCustomRadio(context);
            Database.setLastUpdateFromServerCustomRadio(context, Database.getLastUpdateCustomRadio(context));
            Database.setFavCustomRadioChanged(context, 0);
        } catch (Exception ex) {
        }
        SenSorDetection();

    }

    /**
     * Builds a Station with id 0, a freshly generated station code and the downloaded fields, and
     * stores it through Database.InsertMyRadio. Each call opens and closes its own helper. Any
     * failure is printed and skipped, so one bad station does not stop the insert loop.
     */
    private void InsertNewStation(CustomRadio item) {
        try {
            String station_code = "";
            // The code is the MD5 of the current nanoTime followed by a second-resolution
            // timestamp, so stations inserted within the same second still hash different inputs.
            // If MD5 is unavailable, the timestamp itself becomes the code.
            String TimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
            String MDString5 = MD5(System.nanoTime() + TimeStamp);
            if (MDString5 != null)
                station_code = MDString5;
            else
                station_code = TimeStamp;
            Log.e("FinalCode", station_code);
            Station station = new Station(0, station_code, item.name, null, null, null, item.website, null, item.logourl, item.location, null, item.description, null, null, null, item.language, null, null, item.genre, null, item.region, null, null, null, 0, item.url, item.bitrate, item.mediatype, "0", null);
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            Database.InsertMyRadio(context, sqLiteDatabase, station);
            stationSqlHelper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Hex-encodes the MD5 digest of the string's default-charset bytes and returns five characters
     * of it, or null when the algorithm is missing.
     */
    private String MD5(String md5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // Each byte becomes exactly two lowercase digits: it is masked to 0-255, OR-ed
                // with 0x100 so the hex text always has three digits, and the leading 1 is
                // dropped. For example, byte 0x0A gives 0x10A, then "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            // Keeps indexes 1 through 5 of the 32-digit hex string, so the result is always five
            // characters long.
            return sb.toString().substring(1, 6);
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Toggles the station at position in selectedIds, but only while an action mode exists. The
     * mode title shows the selection count. Deselecting the last row finishes the mode, which runs
     * onDestroyActionMode and resets the selection state. The adapter gets the list again so the
     * highlights redraw.
     */
    private void multiSelect(int position) {
        // Rejects -1, the position RecyclerView reports for a row that is no longer in the
        // adapter.
        if (position > -1) {
            Station data = mAdapter.getItem(position);
            if (data != null) {
                if (actionMode != null) {
                    // Selection is keyed by station_code rather than position, so it survives a
                    // reload that changes row order.
                    if (selectedIds.contains(data.station_code))
                        selectedIds.remove(data.station_code);
                    else
                        selectedIds.add(data.station_code);
                    if (selectedIds.size() > 0)
                        actionMode.setTitle(String.valueOf(selectedIds.size())); //show selected item count on action mode.
                    else {
                        actionMode.setTitle(""); //remove item count from action mode.
                        actionMode.finish();
                    }
                    mAdapter.setSelectedIds(selectedIds);
                }
            }
        }
    }

    private void ClearnImageCache() {
    }

    /**
     * Calls ThreadLoader on the calling thread; no new thread is started.
     */
    public void GetDataStations() {
        ThreadLoader();
    }

    /**
     * Rebuilds itemsList and Stations_custom_upload from the myradios table, newest inserted_at
     * first. The progress bar and the empty-state view are switched through runOnUiThread, so this
     * works from any thread while an activity is attached. Errors, including OutOfMemoryError, are
     * logged, and the lists keep whatever rows were read before the failure.
     */
    public void ThreadLoader() {
        try {
            // Both lists are cleared in place because the adapter holds itemsList by reference.
            Stations_custom_upload.clear();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
            itemsList.clear();
            stationSqlHelper = new StationSqlHelper(context);
            sqLiteDatabase = stationSqlHelper.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.query("myradios", null, null,
                    null, null, null, "inserted_at DESC");
            while (cursor.moveToNext()) {
                // Columns are read by index 0 to 29, so this order must match the column order of
                // the myradios table.
                int station_id = cursor.getInt(0);
                String station_code = cursor.getString(1);
                String name = cursor.getString(2);
                String stream_url = cursor.getString(3);
                String taglines = cursor.getString(4);
                String info = cursor.getString(5);
                String logo = cursor.getString(6);
                String card_id = cursor.getString(7);
                String questions = cursor.getString(8);
                String location = cursor.getString(9);
                String phone = cursor.getString(10);
                String description = cursor.getString(11);
                String region_id = cursor.getString(12);
                String region_name = cursor.getString(13);
                String genre_id = cursor.getString(14);
                String genre_name = cursor.getString(15);
                String language = cursor.getString(16);
                String languageCode = cursor.getString(17);
                String emergencyFrrequency = cursor.getString(18);
                String countryCode = cursor.getString(19);
                String CountryName = cursor.getString(20);
                String History = cursor.getString(21);
                String url = cursor.getString(22);
                String bitrate = cursor.getString(23);
                int order = cursor.getInt(24);
                String listen_url = cursor.getString(25);
                String media_type = cursor.getString(26);
                String can_record = cursor.getString(27);
                String status = cursor.getString(28);
                cursor.getLong(29);
                Station station = new Station(station_id, station_code, name, stream_url, taglines, info, logo, card_id, questions, location, phone, description, region_id, region_name, genre_id, genre_name, language, languageCode, emergencyFrrequency, countryCode, CountryName, History, url, bitrate, order, listen_url, media_type, can_record, status, null);
                itemsList.add(station);
                // Upload copy of the row, built with the same argument order DownloadStations
                // uses, with an empty fifth argument.
                CustomRadio custom = new CustomRadio(station.listen_url, station.name, station.location, station.region_name, "", station.media_type, station.genre_name, station.language, station.description, station.bitrate, station.logo, station.url);
                Log.e("Stations Myradios", station.name + "-->" + station.location + "-->" + station.countryCode);
                Stations_custom_upload.add(custom);
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            Log.e("ERROR GETDATASTATION", ex.getMessage());
        }
        // Shows the empty-state view when no rows were read, hides the progress bar and redraws
        // the list.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (itemsList.size() == 0)
                    no_favourites.setVisibility(View.VISIBLE);
                else
                    no_favourites.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Converts density-independent pixels to whole pixels for this screen, rounding to the nearest
     * value. For example, 8 dp at density 2.0 becomes 16.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();

        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Binds each Station to a card row showing the name, bitrate and media type on the triangle
     * label, a description line, a playing indicator and the logo. Row taps go to the fragment's
     * ClickListener, and selection highlighting follows the list passed to setSelectedIds.
     */
    class MyRadioAdapter extends RecyclerView.Adapter<MyRadioAdapter.MyViewHolder> {

        private final List<Station> StationList;
        private final ClickListener listener;
        /**
         * Set by setSelectedIds. It is the fragment's list object itself, so changes made there
         * show after the next notify.
         */
        private List<String> selectedIds = new ArrayList<>();
        private final Context context;
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

        public MyRadioAdapter(Context context, List<Station> StationList, ClickListener listener) {
            this.context = context;
            this.StationList = StationList;
            this.listener = listener;
        }

        @Override
        public MyRadioAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fav_stations_row_list_v2, parent, false);

            return new MyViewHolder(itemView, listener);
        }

        /**
         * Highlight, text, playing indicator and logo are all set on every bind, because holders
         * are recycled and would otherwise keep the previous row's state.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final Station station = StationList.get(position);
            String station_code = StationList.get(position).station_code;
            Log.i("Multiselect", station_code + " | " + position);
            // A selected row gets a tinted foreground over the card; any other row gets a
            // transparent one.
            if (selectedIds.contains(station_code)) {
                //if item is selected then,set foreground color of FrameLayout.
                holder.card_view.setForeground(new ColorDrawable(ContextCompat.getColor(context, R.color.colorControlActivated)));
            } else {
                //else remove selected item color.
                holder.card_view.setForeground(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
            }
            holder.name.setText(station.name);
            holder.TriangleLabelViewList.setPrimaryText(station.bitrate);
            holder.TriangleLabelViewList.setSecondaryText(station.media_type);
            // Description example: location Paris, region IDF, genre Jazz and language French give
            // "Paris(IDF) - Jazz - French". Each empty part is skipped.
            String desc = station.location;
            if (!TextUtils.isEmpty(station.region_name))
                desc = desc + "(" + station.region_name + ")";
            if (!TextUtils.isEmpty(station.genre_name))
                desc = desc + " - " + station.genre_name;
            if (!TextUtils.isEmpty(station.language))
                desc = desc + " - " + station.language;
            holder.StationDiscrption.setText(desc);
            // Hidden by default. The animated equaliser GIF is shown only when MediaService
            // reports PlaybackStatus_PLAYING and its current stream URL equals this station's
            // listen_url.
            holder.ImageView_play.setVisibility(View.GONE);
            if (MediaService.status != null && MediaService.status.equals("PlaybackStatus_PLAYING") && MediaService.CurrentstreamUrl.equals(station.listen_url)) {
                holder.ImageView_play.setVisibility(View.VISIBLE);
                Glide.with(context).asGif().apply(new RequestOptions()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).
                        load(R.raw.equilizer).into(holder.ImageView_play);
            }
            Log.i("holder.thumbnail.getTag", station.name + " " + station.station_code + " " + holder.thumbnail.getTag());
            // The thumbnail's tag records which station's logo it holds, so rebinding the same
            // station does not start another Glide load. A recycled holder tagged with another
            // code reloads, using the app logo as placeholder.
            if (holder.thumbnail.getTag() == null || !holder.thumbnail.getTag().equals(station.station_code)) {
                Glide.with(context).load(station.logo).placeholder(R.drawable.logo).into(holder.thumbnail);
                holder.thumbnail.setTag(station.station_code);
            }
        }

        /**
         * Replaces the selection list and redraws every row.
         */
        public void setSelectedIds(List<String> selectedIds) {
            this.selectedIds = selectedIds;
            notifyDataSetChanged();
        }

        /**
         * Uses the database StationId of the row as its stable id.
         */
        @Override
        public long getItemId(int index) {
            return itemsList.get(index).StationId;
        }

        @Override
        public int getItemCount() {
            return StationList.size();
        }

        /**
         * Reads the fragment's itemsList, the same object the adapter received as StationList.
         */
        public Station getItem(int index) {
            Log.i("getItem", "" + index);
            return itemsList.get(index);
        }

        /**
         * Holds one row's views and forwards card clicks, edit-icon clicks and long presses to the
         * ClickListener, using the holder's current adapter position.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener, View.OnLongClickListener {
            public TextView name, StationDiscrption;
            public ImageView ImageView_play, thumbnail, imageView_playlist;
            private final ClickListener listenerRef;
            public CardView card_view;
            public TriangleLabelView TriangleLabelViewList;

            public MyViewHolder(View view, ClickListener listener) {
                super(view);
                name = view.findViewById(R.id.title);
                StationDiscrption = view.findViewById(R.id.StationDiscrption);
                ImageView_play = view.findViewById(R.id.ImageView_is_playing);
                imageView_playlist = view.findViewById(R.id.imageView_playlist);
                thumbnail = view.findViewById(R.id.thumbnail);
                card_view = view.findViewById(R.id.card_view);
                TriangleLabelViewList = view.findViewById(R.id.TriangleLabelViewList);
                listenerRef = listener;
                // The edit icon is always visible and shares this holder's click handler with the
                // card.
                imageView_playlist.setVisibility(View.VISIBLE);
                card_view.setOnClickListener(this);
                imageView_playlist.setOnClickListener(this);
                card_view.setOnLongClickListener(this);
                // In a dark theme the edit icon gets a white SRC_ATOP tint.
                if (Utils.isDark(context)) {
                    Drawable myIcon = ContextCompat.getDrawable(context, R.drawable.ic_edit_black_24dp);
                    ColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
                    myIcon.setColorFilter(filter);
                    imageView_playlist.setImageDrawable(myIcon);
                }
                // Applies the app's font-size setting to both text views once, when the holder is
                // created.
                Database.FontSize(context, name);
                Database.FontSize(context, StationDiscrption);
            }

            /**
             * The edit icon opens MyRadioActivity_update with the row's station_code and reports
             * BTN_click true, so the fragment neither plays nor selects the row. A card tap
             * reports false.
             */
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                boolean BTN_click = false;
                if (view.getId() == imageView_playlist.getId()) {
                    Intent intent = new Intent(context, MyRadioActivity_update.class);
                    intent.putExtra("station_code", StationList.get(position).station_code);
                    startActivity(intent);
                    BTN_click = true;
                }
                listenerRef.onPositionClicked(getAdapterPosition(), BTN_click);
            }

            /**
             * Returns true to consume the long press, so no normal click follows it.
             */
            @Override
            public boolean onLongClick(View view) {
                listenerRef.onLongClicked(getAdapterPosition());
                return true;
            }

            /**
             * Called through ItemTouchHelperViewHolder: the row turns red while it is picked up,
             * and onItemClear resets the background to transparent 0.
             */
            @Override
            public void onItemSelected() {
                itemView.setBackgroundColor(Color.RED);
            }

            @Override
            public void onItemClear() {
                itemView.setBackgroundColor(0);
            }
        }
    }

    /**
     * Spaces items in a grid of spanCount columns so every column keeps the same width. With
     * includeEdge, the outer edges also get full spacing: for spanCount 3 and spacing 30, columns
     * 0, 1 and 2 get left/right 30/10, 20/20 and 10/30. Without it, only the inner gaps are
     * spaced: 0/20, 10/10 and 20/0.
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
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // With edges, only the first row gets top spacing and every row gets bottom
                // spacing. Without edges, every row after the first gets top spacing instead.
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
     * Fetches the user's custom stations from the server on a background thread into
     * Stations_custom_download. Back on the UI thread, it reports an error or hands the list to
     * InsertMyCustomStations. actionType 0 adds the stations and actionType 1 replaces the table.
     */
    private class DownloadStations extends AsyncTask<Void, Integer, Void> {
        /**
         * Results for onPostExecute: ErrorParsing marks a null reply or any exception,
         * TestConnection is false when the server check failed, and Message is non-empty when
         * maintenance text came back.
         */
        boolean ErrorParsing = false;
        int actionType = 0;
        boolean TestConnection = true;
        String Message = "";

        /**
         * Locks the orientation, which SenSorDetection releases later. It then shows a fresh
         * horizontal dialog that only its cancel button can close. That button sets the shared
         * Cancel flag, which stops both loops, and cancels this task.
         */
        @Override
        protected void onPreExecute() {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            dialog = new ProgressDialog(context, R.style.DialogBoxStyle);
            dialog.setTitle(Title);
            dialog.setMessage(MessageDialog);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog22, int which) {
                    Cancel = true;
                    if (dialog22 != null) dialog22.dismiss();
                    downloadStations.cancel(true);
                }
            });
            dialog.show();
            Log.i("preexecute Stations", "WAIT.......");
        }

        /**
         * Receives the percentage published by the parse loop.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            dialog.setProgress(values[0]);
        }

        /**
         * Clears Glide's disk cache, which Glide requires to be done off the main thread. It then
         * checks server reachability and maintenance before posting the user id. Each early return
         * leaves a flag for onPostExecute to report.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Glide.get(context).clearDiskCache();
                TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
                if (TestConnection == false) {
                    SenSorDetection();

                    return null;
                }
                Message = Database.CheckMaintenance(Database.StationsSearch2);
                if (Message.length() > 0) {
                    SenSorDetection();

                    return null;
                }
                jsonObjectDownload.put("user_id", Database.GetSavedUserId(context));
                jObj = Database.SendJsonObject(Database.StationsSynchroUrlCustomStationDownload, "synchroDownload", jsonObjectDownload);
                if (jObj == null) {
                    ErrorParsing = true;
                    Log.i("Error", "Error JSON");
                    SenSorDetection();

                    return null;
                }
                // Every object in the Station array must hold each key read below, city included.
                // A missing key throws JSONException, which marks ErrorParsing.
                JSONArray myStations = jObj.getJSONArray("Station");
                final int TotalStation = myStations.length();
                ProgressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setIndeterminate(false);
                        dialog.setMessage(MessageDownloading + TotalStation + " " + Message_stations);
                    }
                });
                Cancel = false;
                Stations_custom_download.clear();
                for (int i = 0; i < TotalStation && Cancel == false; i++) {
                    // Progress is shifted by one, so the first station already shows 1. For
                    // example, i = 0 of 4 gives 1 and i = 3 gives 76.
                    publishProgress(((int) ((i / (double) TotalStation) * 100)) + 1);
                    JSONObject jsonCountry = myStations.getJSONObject(i);
                    Log.e("jsonCountry", "jsonCountry:" + jsonCountry);
                    String url = jsonCountry.getString("url");
                    String name = jsonCountry.getString("name");
                    String location = jsonCountry.getString("location");
                    String region = jsonCountry.getString("region");
                    jsonCountry.getString("city");
                    String genre = jsonCountry.getString("genre");
                    String language = jsonCountry.getString("language");
                    String description = jsonCountry.getString("description");
                    String bitrate = jsonCountry.getString("bitrate");
                    String logourl = jsonCountry.getString("logourl");
                    String mediaType = jsonCountry.getString("media_type");
                    String webSite = jsonCountry.getString("website");
                    final CustomRadio stationDownload = new CustomRadio(url, name, location, region, "", mediaType, genre, language, description, bitrate, logourl, webSite);
                    Stations_custom_download.add(stationDownload);
                }
            } catch (Exception ex) {
                ErrorParsing = true;
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            SenSorDetection();
        }

        /**
         * Checks in order: no network (Error01), unreachable server (Error02), then the
         * maintenance message. Each of these dismisses the dialog and returns before any insert.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                super.onPostExecute(result);
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (Database.isNetworkAvailable(manager) == false) {
                    Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                        dialog.dismiss();
                    SenSorDetection();

                    return;
                } else if (TestConnection == false) {
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, Database.Error02, Toast.LENGTH_SHORT).show();
                    if (dialog != null)
                        dialog.dismiss();
                    SenSorDetection();

                    return;
                } else if (Message.length() > 0) {
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                    return;
                }
                // A failed request finishes the host activity. Otherwise the downloaded list is
                // inserted, clearing the table first when the replace option was chosen in
                // DOWNLOAD.
                if (ErrorParsing == true) {
                    Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                } else {
                    InsertMyCustomStations(actionType);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Row callbacks from the adapter to the fragment. Positions come from getAdapterPosition and
     * can be -1 for a row that is no longer in the adapter.
     */
    public interface ClickListener {
        void onPositionClicked(int position, boolean BTN_click);

        void onLongClicked(int position);
    }

    /**
     * EventBus subscriber for plain string events. SyncDataCustom reloads the stations from the
     * table, each PlaybackStatus_ event only redraws the rows so the playing indicator follows
     * MediaService, and any other string is ignored.
     */
    @Subscribe
    public void onEvent(String message) {
        switch (message) {
            case "SyncDataCustom":
                GetDataStations();
                mAdapter.notifyDataSetChanged();
                Log.i("onEvent", "SyncDataCustom");
                break;
            case "PlaybackStatus_PLAYING":
                mAdapter.notifyDataSetChanged();
                Log.i("onEvent", "PLAYING");
                break;
            case "PlaybackStatus_PAUSED":
                mAdapter.notifyDataSetChanged();

                break;
            case "PlaybackStatus_STOPPED":
                mAdapter.notifyDataSetChanged();

                break;
            case "PlaybackStatus_ERROR":
                mAdapter.notifyDataSetChanged();

                break;
            case "PlaybackStatus_LOADING":
                mAdapter.notifyDataSetChanged();

                break;
            case "PlaybackStatus_IDLE":
                mAdapter.notifyDataSetChanged();

                break;
        }
    }

    /**
     * Registration lasts from onStart to onStop, so events posted while the fragment is stopped
     * are not received here.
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
     * Menu for the action mode started by a long press; returning true lets the mode start.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.activity_main, menu); //Inflate the menu over action mode
        return true;
    }

    /**
     * Hides the app bar while the mode is shown. Returning false reports that the menu was not
     * changed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide(); //Hide app bar
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The delete item selects every displayed station and shows the count. The deleteAll item
        // asks for confirmation, adding the auto-sync note when sync is enabled, and then removes
        // the selected stations.
        switch (item.getItemId()) {
            case R.id.delete:
                try {
                    // Rebuilt from scratch, so the selection ends up as exactly the displayed
                    // rows, with no duplicates.
                    selectedIds.clear(); //Clear all selected item ids from selectedIds List.
                    //then add remain all item ids in to selectedIds List.
                    for (Station station : itemsList) {
                        selectedIds.add(station.station_code);
                    }
                    actionMode.setTitle(String.valueOf(selectedIds.size())); //show selected item count on action mode.
                    mAdapter.setSelectedIds(selectedIds);//set item ids list to adapte
                } catch (Exception ex) {
                }
                return true;
            case R.id.deleteAll:
                String message = "";
                if (Database.getSyncPermission(context))
                    message = getString(R.string.auto_sync_enabled_alert);
                new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                        .setTitle(getResources().getString(R.string.delete_selected))
                        .setMessage(getResources().getString(R.string.confirm_select_delete) + "\n " + message)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes from the database first, then from itemsList. Each code
                                // is looked up again before its removal, so earlier removals that
                                // shift indexes cannot remove the wrong row.
                                for (Station car : itemsList) {
                                    String id = car.station_code; //get your item id from model
                                    if (selectedIds.contains(id)) {
                                        Database.RemoveFromMyRadios(context, id);
                                    }
                                }
                                for (String itemId : selectedIds) {
                                    int Position = findItemByCode(itemId);
                                    Log.i("POSITION", "" + Position);
                                    if (Position > -1) {
                                        itemsList.remove(Position);  //remove items from the list and notify your adapter
                                    }
                                }
                                // Any deletion updates the local timestamp and triggers automatic
                                // sync when it is permitted.
                                if (selectedIds.size() > 0) {
                                    Database.setLastUpdateCustomRadio(context);
                                    checkAutoSynchroCustomRadio();
                                }
                                Log.i("selectedIds", "" + selectedIds.size());
                                // Redraws from itemsList without reading the table again.
                                loadView();
                                actionMode.finish(); //Finish action mode after performed operation.
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null)
                                    if (dialog != null)
                                        dialog.dismiss();

                                actionMode.finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return true;
            default:
                return false;
        }
    }

    /**
     * Linear search for the first row with this station_code; returns -1 when none matches.
     */
    public int findItemByCode(String station_code) {

        int size = itemsList.size();
        for (int i = 0; i < size; i++) {
            // This compares by content, so codes from a list built from copies still match.
            if (TextUtils.equals(itemsList.get(i).station_code, station_code))
                return i;
        }
        return -1;
    }

    /**
     * Refreshes the empty-state view, progress bar and rows on the current thread, like the end of
     * ThreadLoader.
     */
    private void loadView() {
        if (itemsList.size() == 0)
            no_favourites.setVisibility(View.VISIBLE);
        else
            no_favourites.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the app bar and resets the selection state however the mode ended: deselecting the
     * last row, a menu action or the back button. The adapter gets a new empty list so every
     * highlight clears.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();//show again app bar once actionmode is destroy.
        actionMode = null; //make null is again.
        isMultiSelect = false; //make false again for new selection.
        selectedIds = new ArrayList<>();
        mAdapter.setSelectedIds(new ArrayList<>()); //set new list to adapter.
        Log.i("onDestroyActionMode", "true");
    }

    /**
     * Posts jsonObject to the custom-station sync URL and shows the server's answer as a toast,
     * using the fragment's current dialog as a spinner.
     */
    private class SendFouvritesToCloud extends AsyncTask<Void, Void, Void> {

        boolean ErrorParsing = false;
        boolean TestConnection = true;
        String Message = "";

        /**
         * Reuses the current dialog instead of creating a new one, so its title, message, style
         * and cancel button are reset here each time.
         */
        @Override
        protected void onPreExecute() {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            dialog.setTitle(Title1);
            dialog.setMessage(MessageDialog1);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIndeterminate(true);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelDialog, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog22, int which) {
                    sendFouvritesToCloud.cancel(true);
                    if (dialog22 != null) dialog22.dismiss();
                }
            });
            dialog.show();
            Log.i("preexecute", "WAIT.......");
        }

        /**
         * Runs the same reachability and maintenance checks as DownloadStations, then sends a
         * single request whose reply goes into the shared jObj. A thrown exception is only logged
         * and leaves ErrorParsing false.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Glide.get(context).clearDiskCache();
                TestConnection = Database.IsServerAlive(Database.StationsFavouriteUrl, Database.PORT);
                if (TestConnection == false) {
                    SenSorDetection();
                    return null;
                }
                Message = Database.CheckMaintenance(Database.StationsSearch2);
                if (Message.length() > 0) {
                    SenSorDetection();
                    return null;
                }

                jObj = Database.SendJsonObject(Database.StationsSynchroUrlCustomStation, "synchro", jsonObject);
                Log.i("doInBackground--->", "" + jObj);
                if (jObj == null) {
                    Log.i("doInBackground", "" + jObj);
                    ErrorParsing = true;
                    SenSorDetection();

                    return null;
                }

            } catch (Exception ex) {
                Log.i("errorrr", "" + ex.getMessage());
            }
            SenSorDetection();

            return null;
        }

        @Override
        protected void onCancelled() {
            SenSorDetection();
        }

        /**
         * Checks the network first, then dismisses the dialog and reports, in order: unreachable
         * server, maintenance text, a parse error, and finally the Result and Code fields of the
         * reply.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Database.isNetworkAvailable(manager) == false) {
                Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                if (dialog != null)
                    dialog.dismiss();
                SenSorDetection();
                return;
            }
            if (dialog != null)
                dialog.dismiss();
            if (TestConnection == false) {
                Toast.makeText(context, Database.Error02, Toast.LENGTH_SHORT).show();
                return;
            } else if (Message.length() > 0) {
                if (dialog != null)
                    dialog.dismiss();
                Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                SenSorDetection();

                return;
            } else {
                Log.i("onPostExecute", "Done");
                if (ErrorParsing == true) {
                    Toast.makeText(context, Database.Error03, Toast.LENGTH_SHORT).show();
                } else {
                    String message = "";
                    String result1 = null, Count = null;
                    try {
                        Log.e("jObj", "" + jObj);
                        result1 = jObj.getString("Result");
                        Count = jObj.getString("Code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A reply without a Result key is reported as Error02.
                    if (result1 == null) {
                        Toast.makeText(context, Database.Error02, Toast.LENGTH_LONG).show();
                    } else {
                        // Code -2 and -1 select the two error strings, and 1 selects a success
                        // text with the server's Count. For example, Count 5 gives Success1 + " 5
                        // " + Success2, and Count stays "0" when the key is missing.
                        if (Count.equals("-2")) {
                            message = SynchroDialog_Upload_Message_Error1;
                        }
                        if (Count.equals("-1")) {
                            message = SynchroDialog_Upload_Message_Error2;
                        }
                        if (Count.equals("1")) {
                            String COUNT = "0";
                            try {
                                COUNT = jObj.getString("Count");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            message = SynchroDialog_Upload_Message_Success1 + " " + COUNT + " " + SynchroDialog_Upload_Message_Success2;
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                SenSorDetection();

            }
        }
    }
}
