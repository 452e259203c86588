/*
 * Puts the sign-up form into the base layout's Container, hides the footer, and wires Cancel back
 * to Login and Sign in to SignUp. SignUp checks the fields on the main thread and then hands the
 * network work to a background thread. There, Register encrypts the three fields, posts them with
 * a random activation code and, if the catalog accepts them, sends the mail. The text Register
 * returns is posted back to textView_result on the UI thread.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Security;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Sign-up form: user name, e-mail and password (typed twice). The account is registered at the
 * catalog with an activation code, then the activation mail carrying that code goes out through
 * SendMailTLS. Login is possible once the link in the mail was opened.
 */
public class Sign_in extends BaseActivity {

    Context context;
    EditText editText_Username, editText_email, editText_Password, editText_confirm_Password;
    TextView textView_validation, textView_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        LinearLayout item = (LinearLayout) findViewById(R.id.Container);
        View footer = findViewById(R.id.footerLinearLayout);
        // If the layout has no footer, the null check just skips hiding it.
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
        // Inflating with Container as root attaches the form to it and returns that root, so the
        // lookups below search the whole container.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_sign_in, item);
        editText_Username = view.findViewById(R.id.editText_Username_sign_in);
        editText_email = view.findViewById(R.id.editText_email_sign_in);
        editText_Password = view.findViewById(R.id.editText_Password_sign_in);
        editText_confirm_Password = view.findViewById(R.id.editText_confirm_Password_sign_in);
        textView_validation = view.findViewById(R.id.textView_pass_forgot_validation);
        textView_result = view.findViewById(R.id.textView_result);

        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Login.class));
                finish();
            }
        });
        view.findViewById(R.id.button_Sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUp();
            }
        });
    }

    private void SignUp() {
        final String user = editText_Username.getText().toString().trim();
        final String email = editText_email.getText().toString().trim();
        final String password = editText_Password.getText().toString().trim();
        // The empty checks run on trimmed text, so a field of only spaces counts as empty.
        if (user.isEmpty() || email.isEmpty() || password.isEmpty()) {
            Toast.makeText(context, getResources().getString(R.string.sign_in_please_fill_in), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            textView_validation.setText("Invalid e-mail address");
            return;
        }
        // The confirmation is trimmed the same way, so "abc " and "abc" match.
        if (!password.equals(editText_confirm_Password.getText().toString().trim())) {
            textView_validation.setText("The passwords differ");
            return;
        }
        textView_validation.setText("");
        // Returns before any thread starts when no network is reported, so no request is sent.
        if (!Database.isNetworkAvailable((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
            Toast.makeText(context, Database.Error01, Toast.LENGTH_SHORT).show();
            return;
        }
        textView_result.setText(getResources().getString(R.string.Login_wait));
        // Network and mail work cannot run on the main thread. Views can only be touched there, so
        // only the final setText is posted back through runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                final String result = Register(user, email, password);
                runOnUiThread(new Runnable() {
                    public void run() {
                        textView_result.setText(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs off the main thread; returns the text to show.
     */
    private String Register(String user, String email, String password) {
        // A random UUID without its four dashes gives a 32-hex-character code, which is both sent
        // to the catalog and put in the mail.
        String code = UUID.randomUUID().toString().replace("-", "");
        try {
            JSONObject signup = new JSONObject();
            signup.put("username", Security.encrypt(user, "YOUR_16_CHAR_KEY"));
            signup.put("email", Security.encrypt(email, "YOUR_16_CHAR_KEY"));
            signup.put("password", Security.encrypt(password, "YOUR_16_CHAR_KEY"));
            signup.put("code", code);
            // A null answer is shown as Error02, and no mail is sent.
            JSONObject answer = Database.SendJsonObject(Database.SignUpUrl, "signup", signup);
            if (answer == null) {
                return Database.Error02;
            }
            // Result 0: the user name or e-mail is taken.
            if (answer.optInt("Result", 0) == 0) {
                return "This user name or e-mail is already registered";
            }
            // The mail goes out only after the catalog accepted the account; an exception from
            // sending it is caught below and shown as Error14.
            new SendMailTLS().SendMailSignUp(code, user, email);
            return "Account created: open the link in the mail sent to " + email + " to activate it";
        } catch (Exception e) {
            // Any failure, whether in encryption, JSON, the request or the mail, ends here with
            // the same text.
            Log.e("Sign_in", "" + e);
            return Database.Error14;
        }
    }
}
