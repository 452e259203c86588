package com.JaltaVik.cloudradioPro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the program here: Robolectric is the host. Launches the LAUNCHER activity, follows the
 * activities it starts (and the one behind when the front one closes), and prints what the screen
 * shows (view class, id, text). The system property app.clicks (comma-separated view id names or
 * texts shown, such as a tab's title or a drawer entry) clicks those views one after another and
 * prints each screen reached. Run by `mvn -q test-compile exec:exec@run [-Dclicks=a,b]`.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        /** The screens under the one in front, which come back when it closes. */
        private static final Deque<Activity> BEHIND = new ArrayDeque<>();

        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            TestPlayback.installDecoders();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = follow(Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
            print(activity);
            String clicks = System.getProperty("app.clicks", "");
            for (String name : clicks.split(",")) {
                if (name.isBlank()) continue;
                int id = context.getResources().getIdentifier(name.trim(), "id", context.getPackageName());
                View decor = activity.getWindow().getDecorView();
                View view = id == 0 ? null : decor.findViewById(id);
                if (view == null) view = withText(decor, name.trim());
                if (view == null) throw new IllegalArgumentException("no view with id or text " + name + " on this screen");
                System.out.println("\n>>> click " + name);
                click(view);
                activity = follow(activity);
                print(activity);
            }
        }

        /**
         * Lets the main looper run for a few seconds at a time (and the app's own threads half a
         * second of real time), runs the services started and opens each activity started.
         */
        private static Activity follow(Activity activity) throws Exception {
            for (int i = 0; i < 8; i++) {
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                TestPlayback.runStartedServices();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null && activity.isFinishing() && !BEHIND.isEmpty()) {
                    Activity back = BEHIND.pop();
                    System.out.println("\n=== " + activity.getClass().getSimpleName() + " closed, back to " + back.getClass().getSimpleName());
                    activity = back;
                    i = 0;
                    continue;
                }
                if (next == null || next.getComponent() == null) continue;
                System.out.println("\n=== " + activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
                if (!activity.isFinishing()) BEHIND.push(activity);
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                i = 0;
            }
            return activity;
        }

        /** The visible view (in drawing order) whose text is this, ignoring case. */
        private static View withText(View view, String text) {
            if (view.getVisibility() != View.VISIBLE) return null;
            if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) return view;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = withText(group.getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        /** A row of a RecyclerView is tapped (its lists take touches), any other view clicked. */
        private static void click(View view) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            if (!(row.getParent() instanceof RecyclerView)) {
                view.performClick();
                return;
            }
            RecyclerView list = (RecyclerView) row.getParent();
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }

        private static void print(Activity activity) {
            System.out.println("\n=== screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), activity.getResources(), "");
        }

        private static void print(View view, Resources resources, String indent) {
            if (view.getVisibility() == View.GONE) return;
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) { // not an id made in code
                line.append(" #").append(resources.getResourceEntryName(view.getId()));
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                line.append(" \"").append(((TextView) view).getText()).append('"');
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), resources, indent + "  ");
            }
        }
    }
}
