/*
 * Lets the user connect the app to Google Drive, see the account's storage usage, start a manual
 * upload, open the Drive file list and set the auto-upload options. onCreate inflates the screen
 * into the base container and wires each control. It then restores the saved options from the
 * "drive_setting" preferences and either signs in silently, when an account is already signed in,
 * or launches the interactive account picker. Interactive sign-in comes back through
 * onActivityResult with request code 400 to handleSignInIntent. Silent sign-in reports through the
 * DidSignInListener callbacks registered with DriveServiceHelper, and both paths set
 * driveServiceHelper and load the storage figures. Failures on either path end in
 * failedToConnectToGDrive, which shows an error and returns the screen to the signed-out state.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.JaltaVik.cloudradioPro.GDrive.DriveServiceHelper;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.DriveStorageModel;
import com.JaltaVik.cloudradioPro.util.Interfaces.DidSignInListener;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.util.Collections;

import com.JaltaVik.cloudradioPro.BaseActivity;

public class DriveActivity extends BaseActivity implements DidSignInListener {

    private Button sign_up_out_gdrive;
    private TextView drive_total_space;
    private TextView drive_free_space;
    private TextView drive_used_space;
    private LinearLayout DriveView;
    private Button uploadbtn;
    private Button checkFilesBtn;
    private GoogleSignInClient client; // The client for the Sign-in api.

    private ProgressBar progressbar;
    private LinearLayout progressLoadingLinearView;
    private ProgressBar ctrlActivityIndicator;
    private TextView textSignIn;
    /**
     * Instance used by the upload button. It stays null until handleSignInIntent succeeds or
     * onSignInEnded runs, and while it is null upload taps are ignored.
     */
    private DriveServiceHelper driveServiceHelper;
    private EditText EditTextNotify;
    private Switch Switch_auto_upload;
    private LinearLayout LinearLayout_notify_duration;
    private CheckBox checkBox_connectivity;
    private TextView textView_sign_info;
    /**
     * Set to this activity in onCreate and used for preferences, dialogs and the static
     * DriveServiceHelper calls.
     */
    private Context context;
    /**
     * These four flags are the fallbacks loadSetting uses when a key is missing from
     * "drive_setting". After that, the switch listeners and saveWifiSetting keep them in step with
     * the controls.
     */
    private Boolean IsWiFiOnlyEnabled = true;
    private Boolean isAutoUploadActive = false;
    private Boolean isChargingActive = true;
    private Boolean isIdleActive = false;
    private LinearLayout linearLayoutIdle;
    private LinearLayout linearLayoutCharging;
    private Switch switch_charging;
    private Switch switch_idle;

    /**
     * Fallback for the "uploadPeriod" key. It equals the picker's minimum of 6, so a first run
     * shows a value the picker can also produce.
     */
    private final int DefaultUploadPeriod = 6;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // Registers for sign-in callbacks before any sign-in starts, so the signIn call at the end
        // of this method can report back to this activity.
        DriveServiceHelper.setSignInListener(this);
        LinearLayout baseView = findViewById(R.id.Container);

        // Hide Bottom Bar navigator
        LinearLayout footerLinearLayout = findViewById(R.id.footerLinearLayout);
        if(footerLinearLayout!=null) {
            footerLinearLayout.setVisibility(View.GONE);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to baseView and returns baseView
        // itself, so every fragView lookup below searches the whole container.
        View fragView = inflater.inflate(R.layout.activity_drive, baseView);

        // Swaps the drawer indicator for a navigation button that closes this screen and returns
        // to the previous one.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        sign_up_out_gdrive = fragView.findViewById(R.id.sign_up_out_gdrive);
        drive_total_space = fragView.findViewById(R.id.drive_total_space);
        drive_free_space = fragView.findViewById(R.id.drive_free_space);
        drive_used_space = fragView.findViewById(R.id.drive_used_space);
        DriveView = fragView.findViewById(R.id.DriveView);
        uploadbtn = fragView.findViewById(R.id.uploadbtn);
        checkFilesBtn = fragView.findViewById(R.id.checkFilesBtn);
        progressbar = fragView.findViewById(R.id.progressbar);
        ctrlActivityIndicator = fragView.findViewById(R.id.ctrlActivityIndicator);
        progressLoadingLinearView = fragView.findViewById(R.id.progressLoadingLinearView);
        textSignIn = fragView.findViewById(R.id.textSignIn);
        EditTextNotify =  fragView.findViewById(R.id.EditTextNotify);
        Switch_auto_upload =  fragView.findViewById(R.id.Switch_auto_upload);
        LinearLayout_notify_duration =  fragView.findViewById(R.id.LinearLayout_notify_duration);
        linearLayoutIdle =  fragView.findViewById(R.id.linearLayoutIdle);
        linearLayoutCharging =  fragView.findViewById(R.id.linearLayoutCharging);
        switch_charging =  fragView.findViewById(R.id.switch_charging);
        switch_idle =  fragView.findViewById(R.id.switch_idle);

        checkBox_connectivity = fragView.findViewById(R.id.checkBox_connectivity);
        textView_sign_info = fragView.findViewById(R.id.textView_sign_info);


        checkFilesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DriveFilesActivity.class);
                startActivity(intent);
            }
        });

        // saveWifiSetting both updates IsWiFiOnlyEnabled and persists it, so the field and the
        // stored value change together.
        checkBox_connectivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveWifiSetting(b);
            }
        });

        switch_idle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isIdleActive = b ;
                saveIdleMode(isIdleActive);
            }
        });
        switch_charging.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChargingActive = b ;
                saveChargingMode(isChargingActive);
            }
        });

        // Turning the switch on schedules the background Drive job and shows the period, idle and
        // charging rows. Turning it off cancels the job and hides those rows. The new state is
        // saved either way.
        Switch_auto_upload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    DriveServiceHelper.scheduleDriveJob(context );
                    isAutoUploadActive = true;
                    LinearLayout_notify_duration.setVisibility(View.VISIBLE);
                    linearLayoutIdle.setVisibility(View.VISIBLE);
                    linearLayoutCharging.setVisibility(View.VISIBLE);
                    Log.e("isAutoUploadActive", isAutoUploadActive +"");

                }else{
                    DriveServiceHelper.cancelDriveJob(context);
                    LinearLayout_notify_duration.setVisibility(View.GONE);
                    linearLayoutIdle.setVisibility(View.GONE);
                    linearLayoutCharging.setVisibility(View.GONE);
                    isAutoUploadActive = false;
                    Log.e("isAutoUploadActive", isAutoUploadActive +"");
                }

                saveAutoUploadMode(isAutoUploadActive);
            }
        });


        EditTextNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker limits the period to 6 through 24. Setting the minimum above the
                // default value of 0 moves the picker to 6, so it opens at 6 rather than at the
                // saved period.
                final NumberPicker myNumberPicker = new NumberPicker(context);
                myNumberPicker.setMaxValue(24);
                myNumberPicker.setMinValue(6);


                AlertDialog.Builder Box = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
                Box.setView(myNumberPicker);
                Box.setPositiveButton(R.string.ArtistInfo_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The field text and the stored period are updated only on OK. Cancel just
                        // closes the dialog and leaves both as they were.
                        EditTextNotify.setText( myNumberPicker.getValue() + "" );
                        saveUploadPeriod(myNumberPicker.getValue());
                    }
                });

                Box.setNegativeButton(R.string.cancel_suggest, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                Box.create();
                Box.show();
            }
        });



        sign_up_out_gdrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the action from the current sign-in state reported by
                // DriveServiceHelper, not from the button's label.
                if (  DriveServiceHelper.isSignedIn(context)){
                    signOut();
                }else{
                    requestSignIn();
                }
            }
        });

        uploadbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uploads only once a Drive service has been wrapped. Before sign-in completes,
                // the tap does nothing.
                if(driveServiceHelper!= null)
                    driveServiceHelper.uploadingToDriveProcess(context);
            }
        });


        // Settings are restored after the listeners are attached. Any setChecked that changes a
        // control's state therefore fires its listener, which writes the value back. For
        // auto-upload, it also schedules or cancels the Drive job again.
        loadSetting();
        Log.i("isSignedIn", "" + DriveServiceHelper.isSignedIn(context));
        // Users already signed in get a silent sign-in whose outcome arrives through the listener
        // callbacks. Everyone else sees the interactive account picker straight away.
        if (  DriveServiceHelper.isSignedIn(context)){
            signIn();
        }else{
            requestSignIn();
        }

    }

    /**
     * Reads every option with the matching field as its default. For example, on a first run with
     * no keys, Wi-Fi-only and charging show checked, auto-upload and idle unchecked, and the
     * period shows 6.
     */
    private void loadSetting() {
        SharedPreferences prefs = context.getSharedPreferences("drive_setting", Context.MODE_PRIVATE);

        boolean chargingActive = prefs.getBoolean("isChargingActive", isChargingActive);
        switch_charging.setChecked(chargingActive);

        boolean autoUploadActive = prefs.getBoolean("isAutoUploadActive", isAutoUploadActive);
        Switch_auto_upload.setChecked(autoUploadActive);

        boolean idleActive = prefs.getBoolean("isIdleActive", isIdleActive);
        switch_idle.setChecked(idleActive);

        boolean wiFiOnlyEnabled = prefs.getBoolean("IsWiFiOnlyEnabled", IsWiFiOnlyEnabled);
        checkBox_connectivity.setChecked(wiFiOnlyEnabled);

        // Visibility is set directly here because the auto-upload listener fires only when the
        // switch state actually changes. This keeps the three dependent rows matched to the saved
        // flag even when the switch already held that state.
        LinearLayout_notify_duration.setVisibility(autoUploadActive ?View.VISIBLE:View.GONE);
        linearLayoutIdle.setVisibility(autoUploadActive ?View.VISIBLE:View.GONE);
        linearLayoutCharging.setVisibility(autoUploadActive ?View.VISIBLE:View.GONE);

        int uploadPeriod = prefs.getInt("uploadPeriod", DefaultUploadPeriod);
        EditTextNotify.setText( "" +  uploadPeriod);

    }

    /**
     * Each save method writes a single key with apply(), which updates the in-memory preferences
     * at once and writes to disk in the background.
     */
    private void saveUploadPeriod(int uploadPeriod) {
        SharedPreferences prefs = context.getSharedPreferences("drive_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("uploadPeriod", uploadPeriod);
        edit.apply();
    }

    private void saveAutoUploadMode(Boolean isAutoUploadActive) {
        SharedPreferences prefs = context.getSharedPreferences("drive_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isAutoUploadActive", isAutoUploadActive);
        edit.apply();
    }

    private void saveChargingMode(Boolean isChargingActive) {
        SharedPreferences prefs = context.getSharedPreferences("drive_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isChargingActive", isChargingActive);
        edit.apply();
    }

    private void saveIdleMode(Boolean isIdleActive) {
        SharedPreferences prefs = context.getSharedPreferences("drive_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isIdleActive", isIdleActive);
        edit.apply();
    }

    private void saveWifiSetting(boolean is_Enabled) {
        IsWiFiOnlyEnabled = is_Enabled;

        SharedPreferences prefs = context.getSharedPreferences("drive_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        Log.e("IsWiFiOnlyEnabled", IsWiFiOnlyEnabled+"");

        edit.putBoolean("IsWiFiOnlyEnabled", IsWiFiOnlyEnabled);
        edit.apply();
    }

    /**
     * Returns the screen to its signed-out layout and cancels the scheduled upload job. The
     * auto-upload switch and its stored flag are left unchanged.
     */
    private void signOut() {
        sign_up_out_gdrive.setText("Sign in");
        DriveServiceHelper.signOut(context);
        DriveView.setVisibility(View.GONE);
        textView_sign_info.setVisibility(View.VISIBLE);
        DriveServiceHelper.cancelDriveJob(context);
        Log.e("signOut", "here:");
    }


    /**
     * Signs in silently with the previously authorized account.
     */
    private void signIn() {
        DriveServiceHelper.signInSilently(context,null);
    }


    /**
     * Starts a sign-in activity to request authorization to create files.
     */
    private void requestSignIn() {

        // Configure sign-in
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                            .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                            .requestEmail()
                            .build();

        // Build a GoogleSignInClient with the options above.
        client = GoogleSignIn.getClient(this, signInOptions);

        Log.e("requestSignIn", "here:" );

        // The options ask for the app-data and per-file Drive scopes plus the email address. The
        // request code 400 must match the check in onActivityResult.
        startActivityForResult(client.getSignInIntent(), 400);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("onActivityResult", "here:" + requestCode + " -1 " + resultCode );

        // Only the sign-in request is handled. Any other result than RESULT_OK, including the user
        // backing out of the picker, is treated as a failed connection.
        if (requestCode ==  400)  {
            if (resultCode == RESULT_OK) {
                handleSignInIntent(data);
            } else {
                Log.i("Failure2", "Can't sign in" );

                failedToConnectToGDrive();
            }
        }
    }

    /**
     * Shared failure path for a cancelled sign-in, a failed account lookup, a failed storage query
     * and onSignInFailed. It stops the spinner, shows the message in red and runs signOut so the
     * signed-out controls come back.
     */
    private void failedToConnectToGDrive() {
        ctrlActivityIndicator.setVisibility(View.INVISIBLE);
        textSignIn.setText("Failed to connect to your Google Drive");
        textSignIn.setTextColor(ContextCompat.getColor(context, R.color.red_300));
        signOut();
    }


    private void handleSignInIntent(Intent data) {
        Log.e("handleSignInIntent", "here" );
        // Extracts the chosen account from the picker result. The credential built on success
        // carries only the DRIVE_FILE scope, although DRIVE_APPDATA was also requested.
        GoogleSignIn.getSignedInAccountFromIntent(data)
                .addOnSuccessListener(new        OnSuccessListener<GoogleSignInAccount>() {
                                          @Override
                                          public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                                              // Use the authenticated account to sign in to the Drive service.
                                              GoogleAccountCredential credential =
                                                      GoogleAccountCredential.usingOAuth2(
                                                              DriveActivity.this, Collections.singleton(DriveScopes.DRIVE_FILE));
                                              credential.setSelectedAccount(googleSignInAccount.getAccount());
                                              // The Drive client sends requests over the
                                              // Android-compatible HTTP transport, parses
                                              // responses with Jackson and authorizes them with
                                              // the selected account's credential.
                                              Drive googleDriveService =
                                                      new Drive.Builder(
                                                              AndroidHttp.newCompatibleTransport(),
                                                              new JacksonFactory(),
                                                              credential)
                                                              .setApplicationName("Cloud Radio")
                                                              .build();

                                              // Its instantiation is required before handling the upload action.
                                              driveServiceHelper = new DriveServiceHelper( googleDriveService);



                                              // Storage is loaded right away, then signIn runs the
                                              // silent sign-in through DriveServiceHelper. If that
                                              // reports onSignInEnded, storage is loaded a second
                                              // time and driveServiceHelper is replaced.
                                              getStorageInfo();
                                              signIn();
                                          }
                                      })

                .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // The failure state is shown and driveServiceHelper keeps its
                                // previous value.
                                Log.i("onFailure", "" + e.getMessage());
                                e.printStackTrace();
                                failedToConnectToGDrive();
                            }
                        }
                );

    }

    /**
     * Asks DriveServiceHelper for the quota as a task. On success it fills the three labels and
     * the progress bar, then fades the Drive panel in. On failure it goes down the shared failure
     * path.
     */
    private void getStorageInfo() {
        DriveServiceHelper.getStorageData().addOnSuccessListener(new OnSuccessListener<DriveStorageModel>() {
            @Override
            public void onSuccess(DriveStorageModel model) {
                Log.i("getStorageData" , model.toString());

                double limit = Double.valueOf(model.limit);
                double usage = Double.valueOf(model.usage);
                String limitStr = String.format(context.getString(R.string.total_space_s), Utils.getReadableBytes(limit));
                String usageStr =String.format(context.getString(R.string.used_space_s), Utils.getReadableBytes(usage));
                // Free space is derived as limit minus usage. For example, a 15 GB limit with 5 GB
                // used shows 10 GB free, each formatted by Utils.getReadableBytes.
                String freeStr =String.format(context.getString(R.string.free_space_s), Utils.getReadableBytes(limit - usage));

                drive_total_space.setText(limitStr);
                drive_free_space.setText(freeStr);
                drive_used_space.setText(usageStr);

                // Rounded percentage used. For example, 5,000,000,000 of 15,000,000,000 gives
                // 33.33, and the bar is set to 33.
                int progress = (int) Math.round(usage / limit * 100);
                progressbar.setProgress(progress);

                Log.i("getStorageData - limit"  ,  Utils.getReadableBytes(limit));
                Log.i("getStorageData - usage"  , Utils.getReadableBytes(usage));
                Log.i("getStorageData -percent"  , progress + "");

                progressLoadingLinearView.setVisibility(View.GONE);
                // The panel is made fully transparent before it becomes visible, so the 2000 ms
                // fade starts from nothing. setListener(null) clears any listener left on the
                // view's reused animator.
                DriveView.setAlpha(0);
                DriveView.setVisibility(View.VISIBLE);

                DriveView.animate().alpha(1f).setDuration(2000).setListener(null);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                failedToConnectToGDrive();
                e.printStackTrace();
                Log.e("onFailure" , "failed to connect ");
            }
        });
    }

    /**
     * Nothing needs to change on screen when sign-in starts.
     */
    @Override
    public void onSignInStarted() {

    }

    @Override
    public void onSignInEnded() {
        Log.i("onSignIn", "Done");

        getStorageInfo();
        // Wraps the Drive service held by DriveServiceHelper, so the upload button also works
        // after a silent sign-in, which never passes through handleSignInIntent.
        driveServiceHelper = new DriveServiceHelper( DriveServiceHelper.getmDriveService());

        // The label switches to "Sign out" here. The click handler, though, decides from
        // isSignedIn and not from this text.
        sign_up_out_gdrive.setText("Sign out");
        textView_sign_info.setVisibility(View.GONE);

        Log.e("signIn", "here2" );

    }

    @Override
    public void onSignInFailed() {
        // Silent sign-in failures take the same path as interactive ones, ending signed out with
        // the red error message.
        failedToConnectToGDrive();
    }
}
