/*
 * Lets the user delete their account after confirming their password. onCreate inflates the form
 * into the BaseActivity container and wires the cancel button back to TabStationsActivityV2. The
 * submit button shows a progress dialog that cannot be cancelled and runs deleteAccount on a new
 * thread. deleteAccount locks orientation, checks connectivity and the maintenance message, then
 * posts the encrypted user id and password. It decrypts the reply, parses it into jObj and acts on
 * its Result field. A nonzero Result clears the saved login in the "ResultLogin" preferences and
 * returns to the station list. Failures are reported by toasts posted to the UI thread.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Security;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.JaltaVik.cloudradioPro.BaseActivity;

public class DeleteAccountActivity extends BaseActivity {
    static String json = "";
    static InputStream is;
    Context context;
    /**
     * Holds the parsed server reply. deleteAccount resets it to null at the start of each run, so
     * the result phase never acts on an earlier reply.
     */
    JSONObject jObj;
    FragmentManager fragmentManager;
    /**
     * Created in onCreate and shown just before the worker thread starts. Each exit path of
     * deleteAccount dismisses it.
     */
    ProgressDialog dialog = null;
    EditText txtUserName, txtPassword;
    Button btnLogin, btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the form has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        context = this;
        // The container belongs to the base activity's layout. The delete form is inflated into it
        // rather than set as the content view.
        LinearLayout Container = findViewById(R.id.Container);
        LinearLayout footerLinearLayout = findViewById(R.id.footerLinearLayout);
        // The footer may be absent from the base layout, so it is only hidden when found.
        if (footerLinearLayout != null) {
            footerLinearLayout.setVisibility(View.GONE);
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.activity_delete_account, Container);

        // With the drawer indicator off, the toolbar's navigation button acts as back and just
        // finishes this activity.
        navigationDrawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(false);
        navigationDrawerFragment.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        dialog = new ProgressDialog(context,R.style.DialogBoxStyle);
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(context.CONNECTIVITY_SERVICE);
        txtUserName =  v.findViewById(R.id.editText_Username);
        txtPassword =  v.findViewById(R.id.editText_Password);
        btnLogin =  v.findViewById(R.id.button_login);
        btnCancel =  v.findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mainIntent = new Intent(context, TabStationsActivityV2.class);
                startActivity(mainIntent);
                finish();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Check for empty data in the form
                                            if (txtPassword.getText().toString().trim().equals("")) {
                                                // Only the password is checked and sent. The
                                                // username field is never read.
                                                Log.i("btnLogin", "EMPTY");
                                                Toast.makeText(context,
                                                        getResources().getString(R.string.sign_in_please_fill_in), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // The dialog cannot be cancelled, so the user cannot
                                                // act again while the request runs. The work moves
                                                // to a thread because the OkHttp call in
                                                // deleteAccount blocks.
                                                dialog.setTitle(getResources().getString(R.string.deleteAccountProcessing));
                                                dialog.setCancelable(false);
                                                dialog.show();
                                                new Thread(new Runnable() {
                                                    public void run() {
                                                        deleteAccount();
                                                    }
                                                }).start();
                                            }
                                        }
                                    }
        );
    }

    /**
     * Releases the orientation lock taken in deleteAccount by requesting sensor orientation and
     * then unspecified. Exceptions are swallowed, so it can be called from any exit path.
     */
    private void SenSorDetection() {
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception err) {

        }
    }

    /**
     * Runs on the worker thread in two phases. The first fills jObj from the server. The second
     * reads jObj's Result and updates the stored login, and it runs even after first-phase errors.
     */
    private void deleteAccount() {
        jObj = null;
        try {
            // Locking orientation stops a rotation from recreating the activity while the request
            // is in flight.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            Log.e("login-->Message ", "CHECK CONNECTION");
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(context.CONNECTIVITY_SERVICE);

            boolean isInternetPresent = Database.isNetworkAvailable(cm);
            if (!isInternetPresent) {
                Log.e("login-->Message ", "NO  CONNECTION");
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
                        } catch (Exception err) {
                        }
                    }
                });
                if (dialog != null) {
                    dialog.dismiss();
                }
                SenSorDetection();
                return;
            }
            // A non-empty string from Database.CheckMaintenance is shown to the user and ends the
            // attempt before any request is sent.
            final String Message = Database.CheckMaintenance(Database.StationsSearch);
            if (Message.length() > 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
                        } catch (Exception err) {
                        }
                    }
                });
                if (dialog != null) {
                    dialog.dismiss();
                }
                SenSorDetection();
                return;
            }

            Log.i("login", "Starting...");
            OkHttpClient client = new OkHttpClient();
            // Each newBuilder starts from the previous client's settings. After both calls the
            // client has a 15-second connect timeout and a 15-second read timeout.
            client = client.newBuilder().connectTimeout(15L, TimeUnit.SECONDS).build();
            client = client.newBuilder().readTimeout(15L, TimeUnit.SECONDS).build();
            // The saved id is turned into text before encryption; for example, 42 becomes "42".
            long userID = Database.GetSavedUserId(context);
            // Both fields are encrypted with the same key. The password is trimmed the same way as
            // in the empty check in onCreate.
            RequestBody formBody = new FormBody.Builder()
                    .add("user_id", Security.encrypt(userID + "", "<ENCRYPTION_KEY>"))
                    .add("password", Security.encrypt(txtPassword.getText().toString().trim(), "<ENCRYPTION_KEY>"))
                    .build();
            Request request = new Request.Builder()
                    .url(Database.DeleteAccountUrl)
                    .post(formBody)
                    .build();
            // execute blocks until the reply arrives. A timeout or I/O error jumps to the outer
            // catch, which shows Database.Error14.
            okhttp3.Response response = client.newCall(request).execute();
            String resp = response.body().string();
            Log.e("JSON BEFORE", resp);
            try {
                // The reply is decrypted before parsing. A JSONException here shows
                // Database_Error8 and leaves jObj null, so the result phase does nothing.
                resp = Security.decrypt(resp, "<ENCRYPTION_KEY>");
                jObj = new JSONObject(resp);
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });

                Log.e("JSON AFTER", jObj.toString());
            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data " + e);
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, getResources().getString(R.string.Database_Error8), Toast.LENGTH_LONG).show();
                    }
                });
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            SenSorDetection();
        } catch (Exception err) {
            if (dialog != null) {
                dialog.dismiss();
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Toast.makeText(context, Database.Error14, Toast.LENGTH_SHORT).show();
                    } catch (Exception err) {
                    }
                }
            });
        }
        try {
            Log.i("JSON1", String.valueOf(jObj));
            if (jObj != null) {
                Log.i("JSON2", jObj.toString());
                // A Result of 0 counts as a failed deletion. The stored Result is written back
                // unchanged and delete_message_error is shown.
                if (jObj.getInt("Result") == 0) {
                    Log.i("JSON3", jObj.toString());
                    SharedPreferences prefs = getSharedPreferences("ResultLogin", context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("Result", prefs.getInt("Result", 0));
                    editor.apply();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, getResources().getString(R.string.delete_message_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Any nonzero Result, for example 1, counts as success.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, getResources().getString(R.string.deleted_success), Toast.LENGTH_LONG).show();
                        }
                    });

                    Log.i("JSON4", jObj.toString());
                    SharedPreferences prefs = getSharedPreferences("ResultLogin", context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // The saved Result is reset to 0 and the saved user_id to -1.
                    editor.putInt("Result", 0);
                    editor.putLong("user_id", -1L);
                    editor.apply();
                    // Opens the station list and then finishes this activity, so back does not
                    // return to the deletion form.
                    final Intent mainIntent = new Intent(context, TabStationsActivityV2.class);
                    startActivity(mainIntent);
                    SenSorDetection();
                    finish();
                }
            }
        } catch (JSONException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, getResources().getString(R.string.Database_Error8), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception err) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, getResources().getString(R.string.Database_Error8), Toast.LENGTH_LONG).show();
                }
            });
        }
        // Runs on every path that reaches the end of the method, releasing the orientation lock
        // once more.
        SenSorDetection();
    }
}
