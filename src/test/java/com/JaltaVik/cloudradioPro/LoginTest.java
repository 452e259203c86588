/*
 * Checks account flows against the test server. It covers the empty form, forgot and sign-up links
 * on Login, wrong and right passwords, logging out from the drawer, sign-up with the activation
 * mail and link, the intro and rating prompt on the main screen, and About's links. logIn is the
 * shared step: it builds a fresh Login screen and types the credentials. It then polls until the
 * screen starts another activity or shows a toast other than the success one, returning the
 * started intent or null. The saved user id from Database.GetSavedUserId, -1 when none is saved,
 * is the state the login test asserts on.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.util.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Log in and out against the stand-in catalog server's users, sign up with the
 * activation mail (GreenMail) and its link; the one-time intro, the rating prompt and About.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aRightPasswordSavesTheUserIdAWrongOneDoesNotAndLogOutForgetsIt() throws Exception {
        TestServer.ensureUp();
        Login empty = Robolectric.buildActivity(Login.class).setup().get();
        empty.findViewById(R.id.button_login).performClick();
        // Empty fields are answered with the fill-in toast right after the click, with no waiting.
        assertEquals(context.getString(R.string.sign_in_please_fill_in), ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.textView_pass_forgot).performClick();
        // The forgot-credentials dialog appears only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Forgot credentials", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        empty.findViewById(R.id.textView_sign_in).performClick();
        assertEquals(Sign_in.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        // A wrong password makes logIn return null, shows Database.Error24 and leaves the saved id
        // at -1.
        assertNull(logIn("demo@example.com", "wrong"));
        assertEquals(Database.Error24, ShadowToast.getTextOfLatestToast());
        assertEquals(-1L, Database.GetSavedUserId(context));

        Intent next = logIn("demo@example.com", "demo1234");
        assertEquals(TabStationsActivity.class.getName(), next.getComponent().getClassName());
        // On success the main screen gets status "1" and user id 1 is saved.
        assertEquals("1", next.getStringExtra("status"));
        assertEquals(1L, Database.GetSavedUserId(context));

        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class, next).setup().get();
        RecyclerView drawer = main.findViewById(R.id.drawerList);
        // Child 1 of the drawer must be the log-out row once a user is logged in, which the text
        // check confirms before tapping.
        View logOut = drawer.getChildAt(1);
        assertEquals(context.getString(R.string.BaseActivity_logout), text(logOut));
        tap(drawer, logOut);
        assertEquals(-1L, Database.GetSavedUserId(context));
    }

    @Test
    public void signUpMailsTheActivationLinkAndOpeningItLetsTheUserIn() throws Exception {
        TestServer.ensureUp();
        TestMail.ensureUp();
        // nanoTime makes the name and address new on each run, so the sign-up is accepted and the
        // mailbox holds just this mail.
        String name = "listener" + System.nanoTime(), email = name + "@mail.example", password = "secret12";
        Sign_in form = Robolectric.buildActivity(Sign_in.class).setup().get();
        type(form, R.id.editText_Username_sign_in, name);
        type(form, R.id.editText_email_sign_in, email);
        type(form, R.id.editText_Password_sign_in, password);
        type(form, R.id.editText_confirm_Password_sign_in, password);
        form.findViewById(R.id.button_Sign_in).performClick();
        TextView result = form.findViewById(R.id.textView_result);
        // The result text fills in after the request returns, so the test polls for its "Account
        // created" prefix.
        TestPlayback.waitFor("the sign-up", 30000, () -> result.getText().toString().startsWith("Account created"));

        List<String> mails = TestMail.messages(email, email);
        assertEquals(1, mails.size());
        assertTrue(mails.get(0).startsWith("Cloud Radio - Account Activation"));
        // The activation URL is quoted so its dots and slashes match literally, then followed by
        // "?code=" and word characters.
        Matcher link = Pattern.compile(Pattern.quote(Database.AcivationUrl) + "\\?code=\\w+").matcher(mails.get(0));
        assertTrue(link.find());

        // Before activation the login is refused, so logIn returns null.
        assertNull(logIn(name, password));
        // Opening the link is a plain HTTP GET, and the page it returns must mention "activated".
        try (InputStream page = new URL(link.group()).openStream()) {
            assertTrue(new String(page.readAllBytes()).contains("activated"));
        }
        assertEquals(TabStationsActivity.class.getName(), logIn(name, password).getComponent().getClassName());
    }

    @Test
    public void theIntroShowsOnceAndTheRatingPromptAfterThreeLaunchesAndThreeDays() throws Exception {
        // With this preference at "1", the first launch starts MyIntro, which the next line
        // checks.
        context.getSharedPreferences("messageShow8", 0).edit().putString("ismessageShow8", "1").commit();
        TabStationsActivity first = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        assertEquals(MyIntro.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // three days go by
        context.getSharedPreferences("apprater", 0).edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3 * 86400000L).commit();
        TabStationsActivity second = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        // The second launch shows neither the intro nor the prompt.
        assertNull(shadowOf(second).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        TabStationsActivity third = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        // The third launch shows the prompt; positive opens the store page.
        rate(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.JaltaVik.cloudradioPro", shadowOf(third).getNextStartedActivity().getDataString());

        // A fourth launch shows the prompt again after positive; neutral then saves dontshowagain.
        Robolectric.buildActivity(TabStationsActivity.class).setup();
        rate(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(context.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
    }

    @Test
    public void aboutOpensThePagesTheStoreAndAMailToSupport() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // icons and pages run in parallel, so icon i must open page i.
        int[] icons = {R.id.imageView_facebook, R.id.imageView_twitter, R.id.imageView_web, R.id.imageView_pro};
        String[] pages = {"https://www.facebook.com/SampleStreamPage", "https://twitter.com/SampleStreamPage",
                "http://app.example", "market://details?id=com.JaltaVik.cloudradioPro"};
        for (int i = 0; i < icons.length; i++) {
            about.findViewById(icons[i]).performClick();
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
        about.findViewById(R.id.imageView_email).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** Clicks a button of the rating prompt, which must be the dialog on top. */
    private static void rate(int button) {
        // The dialog shown last must be showing and have a title ending in "Cloud Radio Pro", so
        // the click reaches the rating prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().endsWith("Cloud Radio Pro"));
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the Login screen; the screen it opens, or null when it stays (its toast tells why). */
    private Intent logIn(String user, String password) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.editText_Username, user);
        type(login, R.id.editText_Password, password);
        // Counting toasts before the click lets the wait tell a new toast from one left by an
        // earlier step.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.button_login).performClick();
        // A one-element array lets the lambda store the started intent, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // Stops on a started screen or on a new toast not starting with the success text; a
        // success toast alone keeps waiting for the screen.
        TestPlayback.waitFor("the login", 30000, () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || ShadowToast.shownToastCount() > toasts && !ShadowToast.getTextOfLatestToast().toString()
                .startsWith(context.getString(R.string.Login_Success)));
        return next[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search that returns the first non-empty TextView text in the row, or null when
     * none is found.
     */
    private static String text(View row) {
        if (row instanceof TextView && ((TextView) row).getText().length() > 0) return ((TextView) row).getText().toString();
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                String found = text(((ViewGroup) row).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The drawer's list takes touches, not clicks. */
    private static void tap(RecyclerView list, View row) {
        // The tap point is the row's centre in the list's coordinates: left + width/2, top +
        // height/2.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the pair reads as a tap;
        // idle then runs any work the tap queued.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
