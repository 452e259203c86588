package com.JaltaVik.cloudradioPro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the program here: Robolectric is the host. Launches the LAUNCHER activity, follows the
 * activities it starts, and prints what the screen shows (view class, id, text). The system
 * property app.clicks (comma-separated view id names) clicks those views one after another and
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

        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = follow(Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
            print(activity);
            String clicks = System.getProperty("app.clicks", "");
            for (String name : clicks.split(",")) {
                if (name.isBlank()) continue;
                int id = context.getResources().getIdentifier(name.trim(), "id", context.getPackageName());
                View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
                if (view == null) throw new IllegalArgumentException("no view with id " + name + " on this screen");
                System.out.println("\n>>> click " + name);
                view.performClick();
                activity = follow(activity);
                print(activity);
            }
        }

        /** Lets the main looper run for a few seconds at a time and opens each activity started. */
        private static Activity follow(Activity activity) throws Exception {
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) continue;
                System.out.println("\n=== " + activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                i = 0;
            }
            return activity;
        }

        private static void print(Activity activity) {
            System.out.println("\n=== screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), activity.getResources(), "");
        }

        private static void print(View view, Resources resources, String indent) {
            if (view.getVisibility() == View.GONE) return;
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    line.append(" #").append(resources.getResourceEntryName(view.getId()));
                } catch (Resources.NotFoundException ignored) {
                    // a view id made in code
                }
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
