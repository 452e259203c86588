/*
 * Reaches the equalizer, the settings dialog and the theme dialog the way a user does, from the
 * favourites tab's buttons or the navigation drawer, and checks what each saves in
 * SharedPreferences or TinyDB and what the app does with it when it starts or is recreated.
 * openFromDrawer taps a drawer row found by its text and returns the dialog fragment shown under a
 * tag, favourites finds the favourites fragment, and idle runs the main looper so clicks, dialogs
 * and fragment transactions take effect. MyEqualizer.mEqualizer is static and shared between
 * screens and tests, so reset clears it after each test and the equalizer test clears it itself
 * between its two screens.
 */
package com.JaltaVik.cloudradioPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.TinyDB;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/** The equalizer, and the settings and themes, each from its menu entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The application context, whose preferences files the screens write and the tests read back.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Without this, an equalizer built in one test would still be set when the next test
        // starts.
        MyEqualizer.mEqualizer = null;
    }

    /** A preset chosen in the equalizer is saved and chosen again next time; moving a band saves it as Custom. */
    @Test
    @Config(shadows = {DeviceAudioEffects.Visualizer.class, DeviceAudioEffects.Equalizer.class})
    public void equalizerPresetIsSavedAndRestored() {
        // Granted before any screen starts, so the equalizer screen already holds the
        // audio-recording permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        // The button only starts an activity; the intent it started is caught here and builds the
        // MyEqualizer screen twice below.
        favourites(main).getView().findViewById(R.id.menu_item_equalizer).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyEqualizer.class.getName(), open.getComponent().getClassName());

        ActivityController<MyEqualizer> first = Robolectric.buildActivity(MyEqualizer.class, open).setup();
        ((Switch) first.get().findViewById(R.id.switch_enabled)).setChecked(true);
        Spinner presets = first.get().findViewById(R.id.spinner);
        // With the shadow classes named in @Config, the preset spinner lists four entries.
        assertEquals(4, presets.getCount());
        // Choosing the second preset and idling applies it to the equalizer, so band 1 reads 300.
        presets.setSelection(1);
        idle();
        assertEquals(300, MyEqualizer.mEqualizer.getBandLevel((short) 1));
        // The first screen is taken through pause, stop and destroy and the static equalizer is
        // cleared, so the second screen must rebuild everything from what was saved.
        first.pause().stop().destroy();
        MyEqualizer.mEqualizer = null;

        // The second screen, built from the same intent, must restore the switch, an enabled
        // equalizer, preset position 1 and that preset's band level.
        MyEqualizer again = Robolectric.buildActivity(MyEqualizer.class, open).setup().get();
        idle();
        assertTrue(((Switch) again.findViewById(R.id.switch_enabled)).isChecked());
        assertTrue(MyEqualizer.mEqualizer.getEnabled());
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(300, MyEqualizer.mEqualizer.getBandLevel((short) 1));

        // Id 0 is the first band's seek bar, as the check of equi_val's first entry below assumes.
        SeekBar band = again.findViewById(0);
        // Moving a band marks the preset as Custom, saved as position -1, and the bar's maximum
        // must map to the top of the equalizer's band level range.
        band.setProgress(band.getMax());
        idle();
        assertEquals(-1, context.getSharedPreferences("EquiState1", 0).getInt("PresetPosition", 0));
        assertEquals((int) MyEqualizer.mEqualizer.getBandLevelRange()[1], (int) new TinyDB(context).getListInt("equi_val").get(0));
    }

    /** Auto-play switched on and saved in the settings makes the next start play the last station. */
    @Test
    public void autoPlaySettingPlaysTheLastStationAtTheStart() throws Exception {
        // The splash started below talks to the server, so it must be up first.
        TestServer.ensureUp();
        ShadowSettings.setCanDrawOverlays(true);
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        // The settings dialog is a DialogFragment tagged Setting, opened from the drawer entry
        // with the same text.
        AlertDialog settings = (AlertDialog) openFromDrawer(main, "Setting", "Setting").getDialog();
        ((Switch) settings.findViewById(R.id.switch_auto_play)).setChecked(true);
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The switch is saved as the string "1" in its own preferences file, not as a boolean.
        assertEquals("1", context.getSharedPreferences("Setting_auto_play", 0).getString("IsAutoPlayEnabled", ""));

        // Most fields are null; the set ones give the id, key, name, country de and the server's
        // stream link for this station.
        Station last = new Station(2, "isarjazz", "Isar Jazz Lounge", null, null, null, null, null, null, null, "de", null,
                null, null, null, null, null, null, null, null, null, null, null, null, 103,
                "http://radio-catalog.example:8080/stream/isarjazz", "32", "mp3", "1", null);
        // Stored as Gson JSON under laststation, where the start reads the last station from.
        new TinyDB(context).putString("laststation", new Gson().toJson(last));
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent play = null;
        // The splash works on its own threads, so the loop idles the main looper and checks every
        // 100 ms, for up to 20 seconds, for a started MediaService; any other service started is
        // skipped, and play stays null if none comes.
        for (long end = System.currentTimeMillis() + 20000; play == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            idle();
            Intent started = shadowOf(splash.getApplication()).getNextStartedService();
            if (started != null && MediaService.class.getName().equals(started.getComponent().getClassName())) play = started;
        }
        assertNotNull("the start played no station", play);
        // The service's intent carries the station as a parcelable extra, and its name must be the
        // last station's.
        assertEquals("Isar Jazz Lounge", ((Station) play.getParcelableExtra("StationListenInfo")).name);
    }

    /** The floating icon switched on without the overlay permission asks for it and stays off, as saved. */
    @Test
    public void floatingIconWithoutThePermissionStaysOff() {
        // Without the overlay permission, turning the switch on is undone at once, so it reads off
        // right after setChecked.
        ShadowSettings.setCanDrawOverlays(false);
        TabStationsActivity main = Robolectric.buildActivity(TabStationsActivity.class).setup().get();
        AlertDialog settings = (AlertDialog) openFromDrawer(main, "Setting", "Setting").getDialog();
        Switch floating = settings.findViewById(R.id.switch_screen_floating);
        floating.setChecked(true);
        assertFalse(floating.isChecked());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Saving stores the off state as the string "0".
        assertEquals("0", context.getSharedPreferences("Setting_floating_icon", 0).getString("isFloatingEnabled", ""));
    }

    /** The dark theme chosen from the favourites menu is saved, and the main screen comes back dark. */
    @Test
    public void darkThemeAppliesToTheMainScreen() {
        ActivityController<TabStationsActivity> main = Robolectric.buildActivity(TabStationsActivity.class).setup();
        // The main screen starts light; isLight reads appcompat's isLightTheme attribute from the
        // activity's theme.
        assertTrue(isLight(main.get()));
        favourites(main.get()).getView().findViewById(R.id.menu_item_add_theme).performClick();
        idle();
        // The theme dialog is tagged Theme, and its negative button is the one that saves the dark
        // theme, as theme_id 1.
        DialogFragment theme = (DialogFragment) main.get().getFragmentManager().findFragmentByTag("Theme");
        ((AlertDialog) theme.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        assertEquals(1, context.getSharedPreferences("theme", 0).getInt("theme_id", 0));
        // recreate builds a new activity instance, which must pick up the saved theme id as it
        // starts.
        main.recreate();
        assertFalse(isLight(main.get()));
    }

    /** Taps the drawer entry with this text and returns the dialog it shows under the tag. */
    static DialogFragment openFromDrawer(Activity activity, String entry, String tag) {
        // Only rows currently laid out as children of the list are searched; a row matches when it
        // or any view inside it shows exactly this text.
        RecyclerView list = activity.findViewById(R.id.drawerList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!hasText(row, entry)) continue;
            // The row's middle, in the list's coordinates, since the touch is sent to the list.
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // The drawer's rows take touches, so the tap is a down and then an up 50 ms later at
            // the same point.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            idle();
            // Null if the entry showed no dialog under this tag.
            return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        }
        // Reached only when no laid-out row shows the text.
        throw new AssertionError("no drawer entry " + entry);
    }

    /**
     * Searches the view and all its descendants depth first for a TextView whose text equals this
     * exactly, case included.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) return true;
        if (!(view instanceof android.view.ViewGroup)) return false;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Tabs come from the support fragment manager, while the dialogs above are platform fragments
     * found through getFragmentManager.
     */
    private static FavouriteStations favourites(TabStationsActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavouriteStations) return (FavouriteStations) f;
        }
        throw new AssertionError("no favourites tab");
    }

    private static boolean isLight(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        // The attribute resolves to a nonzero value on a light theme and to zero on a dark one.
        return value.data != 0;
    }

    /**
     * Runs the tasks queued on the main looper that are due now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
