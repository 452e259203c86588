package com.JaltaVik.cloudradioPro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.media.MediaBrowserCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.Auto.CarHost;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the program here: Robolectric is the host. Launches the LAUNCHER activity, follows the
 * activities it starts (pausing and stopping the one behind, restarting and resuming it when the
 * front one closes; answering Allow to a permission asked, also to display over other apps), and
 * prints what the screen shows (view class, id, text), the dialog in front, each toast and the
 * app's notifications as they change. The system property app.clicks holds comma-separated
 * steps, each printing the screen reached: a view id name or text shown (a tab's title, a drawer
 * entry, a list row, a dialog's button or item) is clicked; {@code field=text} types into the
 * field of that id name or hint (a number picker: sets it); {@code long:text} long-presses;
 * {@code menu:title} picks an options-menu item; {@code notification} taps the app's notification
 * ({@code notification:title} its button); {@code back} presses Back; {@code wait:seconds} lets
 * that time pass (the alarms set go off); {@code car} connects a car (Auto/CarHost) and prints its
 * tree, {@code car:title} plays an item; {@code cast} starts a Cast session; {@code widget} places
 * the home-screen widget, {@code widget:name} taps its view. A spinner's item is picked by
 * {@code spinner=text}. A name found neither on the dialog in front nor on the screen is touched
 * in the app's windows over other apps (the bubble). {@code boot} restarts the device: the alarms
 * set are dropped and BOOT_COMPLETED goes to the manifest's receivers.
 * The screen is a common phone's, 360 x 740 dp (Robolectric's default, 320 x 470, showed one
 * row of a list under the footer).
 * Run by `mvn -q test-compile exec:exec@run [-Dclicks=a,b]`.
 */
public class StartApp {

    public static void main(String[] args) {
        // a window sized to its content sits where its gravity puts it (Robolectric's default: the whole display)
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h740dp", shadows = {DeviceAudioEffects.Visualizer.class, DeviceAudioEffects.Equalizer.class})
    public static class Run {

        /** The screens under the one in front, which come back when it closes. */
        private static final Deque<ActivityController<? extends Activity>> BEHIND = new ArrayDeque<>();
        private static int toastsPrinted;
        private static String notificationsPrinted = "";
        private static int castPrinted;
        private static final long WALL_AT_START = System.currentTimeMillis(), ELAPSED_AT_START = SystemClock.elapsedRealtime();
        /** The car connected (car), the playable items it listed by title (car:title), the widget placed (widget). */
        private static CarHost car;
        private static final Map<String, MediaBrowserCompat.MediaItem> CAR_ITEMS = new HashMap<>();
        private static View widget;

        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // A device draws a frame at each display refresh; Robolectric's default draws each frame
            // asked for at once and moves the clock on by it, so an endless animation (the player
            // screen's zoom) ran the clock far ahead of the stand-in's real-time stream (the player
            // went from ready to buffering and back at each piece of it) and kept idles from ending.
            ShadowChoreographer.setPaused(true);
            TestPlayback.installDecoders();
            // the device's MediaPlayer opens any audio file (the inner player's recordings); here each lasts a minute
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ActivityController<? extends Activity> front = follow(open(launch));
            print(front.get());
            for (String step : System.getProperty("app.clicks", "").split(",")) {
                if (step.isBlank()) continue;
                System.out.println("\n>>> " + step.trim());
                act(front.get(), step.trim());
                front = follow(front);
                print(front.get());
            }
        }

        private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        }

        /** One step of app.clicks, on the dialog in front if one shows, else on the screen. */
        private static void act(Activity activity, String step) throws Exception {
            Dialog dialog = dialogInFront(activity);
            View screen = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
            if (step.equals("back")) {
                if (dialog != null) dialog.onBackPressed();
                else activity.onBackPressed();
            } else if (step.startsWith("wait:")) {
                long until = SystemClock.uptimeMillis() + 1000 * Long.parseLong(step.substring(5));
                TestPlayback.waitFor(step, 600000, () -> alarmsDue(RuntimeEnvironment.getApplication()) && SystemClock.uptimeMillis() >= until);
            } else if (step.startsWith("notification")) {
                notification(activity, step.substring("notification".length()).replaceFirst("^:", ""));
            } else if (step.equals("car")) {
                car = new CarHost(activity.getApplication());
                printCar(car.root(), "");
            } else if (step.startsWith("car:")) {
                car.play(CAR_ITEMS.get(step.substring(4)));
            } else if (step.equals("cast")) {
                // the system's Cast dialog, a receiver picked
                CastContext.getSharedInstance(activity).getSessionManager().startSession(new Intent());
            } else if (step.equals("widget")) {
                ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(activity));
                widget = home.getViewFor(home.createWidget(MyWidgetPlayer.class, R.layout.my_app_widget));
            } else if (step.startsWith("widget:")) {
                press(find(widget, step.substring(7)), false);
            } else if (step.startsWith("menu:")) {
                menu(activity, step.substring(5));
            } else if (step.equals("boot")) {
                boot(activity);
            } else if (step.startsWith("long:")) {
                tap(screen, activity, step.substring(5), true);
            } else if (step.contains("=")) {
                View field = find(screen, step.substring(0, step.indexOf('=')));
                String value = step.substring(step.indexOf('=') + 1);
                if (field instanceof NumberPicker) ((NumberPicker) field).setValue(Integer.parseInt(value));
                else if (field instanceof Spinner) pick((Spinner) field, value);
                else ((EditText) field).setText(value);
            } else {
                tap(screen, activity, step, false);
            }
        }

        /**
         * Clicks (or long-presses) the view of this name in front, else in the app's windows over
         * other apps; there the device's touches come at the view's middle (the bubble takes its
         * taps and presses as touches).
         */
        private static void tap(View screen, Activity activity, String name, boolean longPress) throws Exception {
            try {
                press(find(screen, name), longPress);
                return;
            } catch (IllegalArgumentException notInFront) {
                for (View window : overApps(activity)) {
                    View view;
                    try {
                        view = find(window, name);
                    } catch (IllegalArgumentException notThere) {
                        continue;
                    }
                    int[] at = new int[2];
                    view.getLocationInWindow(at);
                    float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
                    long down = SystemClock.uptimeMillis(), until = down + (longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 50);
                    window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                    TestPlayback.waitFor("the touch", 60000, () -> SystemClock.uptimeMillis() >= until);
                    window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
                throw notInFront;
            }
        }

        /**
         * The device restarts: the alarms set are gone, and BOOT_COMPLETED goes to the receivers the
         * manifest lists for it; prints the alarms set then.
         */
        private static void boot(Activity activity) {
            ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
            while (alarms.getNextScheduledAlarm() != null) { /* dropped */ }
            System.out.println("\n=== device restarted");
            Intent booted = new Intent(Intent.ACTION_BOOT_COMPLETED);
            for (ResolveInfo receiver : activity.getPackageManager().queryBroadcastReceivers(booted, 0)) {
                activity.sendBroadcast(new Intent(booted).setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name));
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                Intent sent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
                System.out.println("--- alarm set: " + new java.util.Date(wallTime(alarm)) + " -> " + sent);
            }
        }

        /**
         * The device's wall clock runs with the clock the start runs (the app reads it through Joda's
         * DateTimeUtils), and each alarm set goes off at its time (Robolectric's own auto-schedule
         * counts a wall-clock time from boot). Returns true, to run inside a wait.
         */
        private static boolean alarmsDue(Context context) {
            long wall = WALL_AT_START + SystemClock.elapsedRealtime() - ELAPSED_AT_START;
            DateTimeUtils.setCurrentMillisOffset(wall - System.currentTimeMillis());
            ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (wallTime(alarm) <= wall) alarms.fireAlarm(alarm);
            }
            return true;
        }

        /** The device's wall-clock time of the alarm (one set on the time since boot is turned into it). */
        private static long wallTime(ShadowAlarmManager.ScheduledAlarm alarm) {
            boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            return wallClock ? alarm.triggerAtTime : WALL_AT_START + alarm.triggerAtTime - ELAPSED_AT_START;
        }

        /** Selects the spinner's item whose text is this. */
        private static void pick(Spinner spinner, String item) {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (item.equalsIgnoreCase(String.valueOf(spinner.getItemAtPosition(i)))) {
                    spinner.setSelection(i);
                    return;
                }
            }
            throw new IllegalArgumentException("no item " + item + " in the spinner");
        }

        /**
         * Prints the car's tree under this id as its screen lists it, keeping each item by title for
         * car:title (a menu: its first item); returns the first item to play.
         */
        private static MediaBrowserCompat.MediaItem printCar(String id, String indent) throws Exception {
            MediaBrowserCompat.MediaItem first = null;
            for (MediaBrowserCompat.MediaItem item : car.children(id)) {
                System.out.println(indent + "--- car: " + item.getDescription().getTitle());
                MediaBrowserCompat.MediaItem playable = item.isBrowsable() ? printCar(item.getMediaId(), indent + "  ") : item;
                if (playable != null) CAR_ITEMS.putIfAbsent(String.valueOf(item.getDescription().getTitle()), playable);
                if (first == null) first = playable;
            }
            return first;
        }

        /** The view of this id name (the app's or the system's), or else the visible one showing this text (or hint). */
        private static View find(View screen, String name) {
            Context context = screen.getContext();
            int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
            if (id == 0) id = context.getResources().getIdentifier(name, "id", "android");
            View view = id == 0 ? null : screen.findViewById(id);
            if (view == null) view = withText(screen, name);
            if (view == null) throw new IllegalArgumentException("no view with id or text " + name + " in front");
            return view;
        }

        /** Taps the app's latest notification, or its button with this title. */
        private static void notification(Activity activity, String button) throws PendingIntent.CanceledException {
            StatusBarNotification[] shown = ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
            if (shown.length == 0) throw new IllegalArgumentException("no notification shows");
            Notification notification = shown[shown.length - 1].getNotification();
            if (button.isEmpty()) {
                notification.contentIntent.send();
                return;
            }
            for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
                if (button.equalsIgnoreCase(String.valueOf(action.title))) {
                    action.actionIntent.send();
                    return;
                }
            }
            throw new IllegalArgumentException("no notification button " + button);
        }

        /** Picks the options-menu item with this title (the activity's and its fragments'). */
        private static void menu(Activity activity, String title) {
            Menu menu = new RoboMenu(activity);
            activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
            activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (title.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                    return;
                }
                titles.append(" \"").append(item.getTitle()).append('"');
            }
            throw new IllegalArgumentException("no menu item " + title + "; the menu has" + titles);
        }

        /**
         * Lets the clock run in short steps (TestPlayback.waitFor: the main looper, the app's own
         * threads, the services started) and opens each activity started, until a few seconds
         * pass with none; the screen behind is paused and stopped, and when the front one closes
         * it is restarted and resumed.
         */
        private static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> front) throws Exception {
            for (int i = 0; i < 8; i++) {
                long until = SystemClock.uptimeMillis() + 1000;
                try {
                    TestPlayback.waitFor("a second", 60000, () -> alarmsDue(RuntimeEnvironment.getApplication()) && SystemClock.uptimeMillis() >= until);
                } catch (NullPointerException e) {
                    // Robolectric's recreate() asks the new window for focus before the display's
                    // next frame has attached its views (the frames are paced, above): the screen is
                    // made again and resumed by then, and the frame comes with the next idle.
                    if (!Arrays.toString(e.getStackTrace()).contains("ActivityController.recreate")) throw e;
                    System.out.println("\n=== " + front.get().getClass().getSimpleName() + " recreated");
                    i = 0;
                }
                printToasts();
                printNotifications(front.get());
                printCast();
                Activity activity = front.get();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null && activity.isFinishing() && !BEHIND.isEmpty()) {
                    ActivityController<? extends Activity> back = BEHIND.pop();
                    System.out.println("\n=== " + activity.getClass().getSimpleName() + " closed, back to " + back.get().getClass().getSimpleName());
                    front.pause().stop().destroy();
                    front = back.restart().resume();
                    i = 0;
                } else if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    // the system's permission dialog, answered Allow
                    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                    System.out.println("\n=== permission allowed: " + String.join(", ", asked.requestedPermissions));
                    shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                    ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false); // answered, as Activity.dispatchRequestPermissionsResult marks it
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                } else if (next != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction())) {
                    // the system's "display over other apps" setting, turned on
                    System.out.println("\n=== display over other apps: allowed");
                    ShadowSettings.setCanDrawOverlays(true);
                } else if (next != null && next.getComponent() == null) {
                    System.out.println("\n=== " + activity.getClass().getSimpleName() + " -> outside the app: " + next);
                } else if (next != null) {
                    System.out.println("\n=== " + activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
                    front.pause().stop();
                    if (activity.isFinishing()) front.destroy();
                    else BEHIND.push(front);
                    front = open(next);
                    i = 0;
                }
            }
            return front;
        }

        /**
         * The visible view (in drawing order) whose text or hint is this, ignoring case; a closed
         * drawer's entries count (a user swipes it open).
         */
        private static View withText(View view, String text) {
            if (view.getVisibility() != View.VISIBLE && !(view.getParent() instanceof DrawerLayout && view.getVisibility() == View.INVISIBLE)) return null;
            if (view instanceof TextView && (((TextView) view).getText().toString().equalsIgnoreCase(text)
                    || String.valueOf(((TextView) view).getHint()).equalsIgnoreCase(text))) return view;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = withText(group.getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        /**
         * A row of a list (ListView, GridView, a dialog's items) is clicked or long-pressed through
         * its list, a RecyclerView's row tapped (its lists take touches); any other view is clicked
         * or long-pressed itself, or the first view that takes it upwards (else inside it).
         */
        private static void press(View view, boolean longPress) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView) && !(row.getParent() instanceof AdapterView)
                    && !(longPress ? row.isLongClickable() : row.hasOnClickListeners())) row = (View) row.getParent();
            if (!(row.getParent() instanceof View)) row = withListener(view);
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                long id = list.getItemIdAtPosition(position);
                if (!longPress) list.performItemClick(row, position, id);
                else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, row, position, id);
                else list.showContextMenuForChild(row);
            } else if (longPress) {
                row.performLongClick();
            } else if (row.getParent() instanceof RecyclerView && !row.hasOnClickListeners()) {
                RecyclerView list = (RecyclerView) row.getParent();
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            } else {
                row.performClick();
            }
        }

        /** The view, or else (a widget holding its button, such as an arc menu's "+") its first view inside that takes a click. */
        private static View withListener(View view) {
            if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) return view;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inside = withListener(((ViewGroup) view).getChildAt(i));
                if (inside.hasOnClickListeners()) return inside;
            }
            return view;
        }

        /** The app's windows over other apps (the floating bubble's). */
        private static List<View> overApps(Activity activity) {
            List<View> windows = new ArrayList<>();
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) windows.add(window);
            }
            return windows;
        }

        /** The last dialog shown that still shows over this screen (a screen behind hides its own). */
        private static Dialog dialogInFront(Activity activity) {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                Context owner = dialogs.get(i).getContext();
                while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
                if (owner == activity && dialogs.get(i).isShowing()) return dialogs.get(i);
            }
            return null;
        }

        private static void printToasts() {
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toastsPrinted < toasts.size(); toastsPrinted++) {
                Toast toast = toasts.get(toastsPrinted);
                String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
                System.out.println("\n--- toast: " + (text != null ? text : ""));
                if (text == null && toast.getView() != null) print(toast.getView(), toast.getView().getResources(), "  ");
            }
        }

        /** The app's notifications (title, text, buttons), each time they change. */
        private static void printNotifications(Context context) {
            StringBuilder shown = new StringBuilder();
            for (StatusBarNotification each : ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
                Notification notification = each.getNotification();
                shown.append("\n--- notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                        .append(" | ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
                for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions)
                    shown.append(" [").append(action.title).append(']');
            }
            if (shown.length() == 0 && !notificationsPrinted.isEmpty()) shown.append("\n--- no notification");
            if (!shown.toString().equals(notificationsPrinted)) System.out.println(shown);
            notificationsPrinted = shown.toString().endsWith("--- no notification") ? "" : shown.toString();
        }

        /** What the Cast receiver took since last printed. */
        private static void printCast() {
            CastSession session = CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager().getCurrentCastSession();
            for (; session != null && castPrinted < session.received.size(); castPrinted++) System.out.println("\n--- cast receiver: " + session.received.get(castPrinted));
        }

        private static void print(Activity activity) {
            int theme = ReflectionHelpers.callInstanceMethod(activity, "getThemeResId");
            System.out.println("\n=== screen: " + activity.getClass().getName() + (theme != 0 ? " (" + activity.getResources().getResourceEntryName(theme) + ")" : ""));
            print(activity.getWindow().getDecorView(), activity.getResources(), "");
            for (View window : overApps(activity)) {
                System.out.println("\n=== window over other apps:");
                print(window, activity.getResources(), "");
            }
            if (widget != null) {
                System.out.println("\n=== home-screen widget:");
                print(widget, activity.getResources(), "");
            }
            Dialog dialog = dialogInFront(activity);
            if (dialog != null) {
                System.out.println("\n=== dialog in front: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), activity.getResources(), "");
            }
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
