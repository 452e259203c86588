/*
 * Runs the app's main screen: four pages (favourites, recordings, explore, more) in a ViewPager,
 * with a TabLayout whose custom tab views are tinted by selection and theme. onCreate runs a
 * one-time data migration, loads the playlist into a static list, and on first launch opens an
 * intro screen. It then chains two startup dialogs, each gated by a stored flag. The last viewed
 * page index is saved on each page change and restored after layout. Back needs two presses within
 * two seconds to leave.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.JaltaVik.cloudradioPro.MyIntro;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.fragments.ExploreFragmentV2;
import com.JaltaVik.cloudradioPro.fragments.FavouriteStationsV2;
import com.JaltaVik.cloudradioPro.fragments.MoreFragmentV2;
import com.JaltaVik.cloudradioPro.fragments.Recording_FragmentV3;
import com.JaltaVik.cloudradioPro.AppRater;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.TinyDB;
import com.JaltaVik.cloudradioPro.util.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import com.JaltaVik.cloudradioPro.BaseActivity;

public class TabStationsActivityV2 extends BaseActivity {
    /**
     * Filled in onCreate before setupViewPager reads it, so the page titles must be set before the
     * adapter is built.
     */
    private final String[] Titles = new String[4];
    private Context context;
    /**
     * Static and shared; replaced with a fresh load from Database on each onCreate.
     */
    public static List<MyPlayListClass> myPlayListClassList;
    TinyDB tinydb;
    /**
     * isMessageShow is only logged; information holds the title text for the sync-success dialog.
     */
    String isMessageShow = "0", information;
    /**
     * "0" is the value returned when a preference key is missing; the startup flags are written as
     * "1" once done, so any other stored value counts as done.
     */
    public static final String DefaultShowMessage = "0", DefaultShowMyIntro = "0";
    /**
     * Order must match navIcons and the addFrag order in setupViewPager, because the tab loop
     * indexes this array by tab position; fewer entries than tabs would throw.
     */
    private final int navLabels[] = new int[]{
            R.string.favourites,
            R.string.recordings,
            R.string.explore,
            R.string.more_suggestion,
    };
    /**
     * Window in milliseconds in which a second back press closes the activity.
     */
    private static final int TIME_INTERVAL = 2000;
    private ViewPager viewPager;
    private static final String APP_PNAME = "com.msoft.nuntio";
    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press never
     * exits.
     */
    private long mBackPressed;
    /**
     * These drawables are shared across selections, so changing one's color filter recolours that
     * tab's icon in place.
     */
    private Drawable[] navIcons;
    private TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        } else {
            Toast.makeText(getBaseContext(), R.string.tap_twice_exit, Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }

    /**
     * True once the intro has been recorded as shown; a missing key gives "0", so a first launch
     * returns false.
     */
    private boolean ShwoMyItro() {
        SharedPreferences IApreferences = getSharedPreferences("MyIntroShow", 0);
        String isMyIntroShow = IApreferences.getString("isMyIntroShow", DefaultShowMyIntro);
        Log.i("myintro", isMyIntroShow);
        return !isMyIntroShow.equals(DefaultShowMyIntro);
    }

    /**
     * True once the startup alert has been acknowledged; it reads the same store that DoNotShow
     * writes.
     */
    private boolean SortStation() {
        SharedPreferences preferences = getSharedPreferences("messageShow8", 0);
        String ismessageShow4 = preferences.getString("ismessageShow8", DefaultShowMessage);
        Log.i("GetScreenSort_station", ismessageShow4);
        return !ismessageShow4.equals(DefaultShowMessage);
    }

    /**
     * Called only from the startup alert's agreement button; apply writes asynchronously.
     */
    private void DoNotShow() {
        SharedPreferences SDPreferences = getSharedPreferences("messageShow8", 0);
        SharedPreferences.Editor editor = SDPreferences.edit();
        Log.e("ismessageShow8", isMessageShow);
        editor.putString("ismessageShow8", "1");
        editor.apply();
    }

    /**
     * Reads the flag that setMessageShowed writes, so the policy dialog appears until its OK
     * button is pressed.
     */
    private boolean getMessageShowed(final Context context) {
        TinyDB tinyDB = new TinyDB(context);
        return tinyDB.getBoolean("AndroidPolicy2");
    }

    private void setMessageShowed(final Context context) {
        TinyDB tinyDB = new TinyDB(context);
        tinyDB.putBoolean("AndroidPolicy2", true);
    }

    /**
     * Shows the dialogs in sequence rather than together: the policy dialog's OK button opens the
     * startup alert, and once the policy has been acknowledged the startup alert is tried
     * directly.
     */
    private void Android11NewPolicy() {
        // Check if message needs to be shown
        if (!getMessageShowed(context)) {
            // Display a message here
            Android11PolicyMessage(context);
        } else {
            ShowAlertMessageOnStartUp();
        } // if
    }

    private void Android11PolicyMessage(final Context context) {
        // A TextView is used instead of setMessage so the HTML links can be tapped through
        // LinkMovementMethod.
        final TextView message = new TextView(this);
        String packagename = context.getPackageName();
        // Configure the message here
        message.setText(Html.fromHtml(Utils.android11StorageInformation(context)));
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setClickable(true);
        // setCancelable(false) means only OK closes it, so the flag is always saved and the
        // startup alert always follows.
        new AlertDialog.Builder(context, R.style.DialogBoxStyle)
                .setTitle(R.string.important)
                .setView(message)
                .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Save the information that message has been showed
                        setMessageShowed(context);

                        // On the first run the startup alert opens right after this policy
                        // dialog is confirmed.
                        ShowAlertMessageOnStartUp();

                    }
                }).setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.need_permissions);
        builder.setMessage(R.string.need_permissions_message);
        builder.setPositiveButton(R.string.goto_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton(R.string.btnCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Shown only while the acknowledgement flag is unset. Only the agreement button sets it;
     * closing the dialog any other way leaves it to appear again next launch.
     */
    private void ShowAlertMessageOnStartUp() {
        if (!SortStation()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflated with a null root because AlertDialog attaches the view itself.
            final View dialogView = inflater.inflate(R.layout.alert_message, null);

            AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.DialogBoxStyle);
            dialog.setTitle(R.string.ArtistInfo_information)
                    .setView(dialogView)
                    .setNeutralButton(R.string.agreement, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            DoNotShow();

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Called before the intro starts, so the intro appears only once even if the user leaves it
     * early.
     */
    private void MyIntroShowed() {
        SharedPreferences IApreferences = getSharedPreferences("MyIntroShow", 0);
        SharedPreferences.Editor editor = IApreferences.edit();
        editor.putString("isMyIntroShow", "1");
        editor.apply();
    }

    /**
     * One-time migration guarded by the "V8" flag. The flag is written before the database work,
     * so if either call throws, the exception is swallowed and the migration is not retried.
     */
    private void updateDataToVersion8(final Context context) {
        try {
            TinyDB tinydb = new TinyDB(context);
            boolean DataV8Updated = tinydb.getBoolean("V8");
            if (!DataV8Updated) {
                tinydb.putBoolean("V8", true);
                // remove favourite duplication
                Database.removeFavDuplicate(context);
                // clear recent stations
                Database.ClearDatabaseTable_recent(context);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because the dialog helpers and the migration below all use this field.
        context = this;
        updateDataToVersion8(this);

        final Drawable IC_FAVORITE = ContextCompat.getDrawable(context, R.drawable.ic_star_border_black_24dp);
        final Drawable IC_RECORDINGS = ContextCompat.getDrawable(context, R.drawable.ic_music_note_black_24dp);
        final Drawable IC_EXPLORE = ContextCompat.getDrawable(context, R.drawable.ic_explore_black_24dp);
        final Drawable IC_MORE = ContextCompat.getDrawable(context, R.drawable.ic_more_24);

        this.navIcons = new Drawable[]{
                IC_FAVORITE,
                IC_RECORDINGS,
                IC_EXPLORE,
                IC_MORE
        };
        tinydb = new TinyDB(context);
        myPlayListClassList = Database.LoadMyPlayList(context);

        Log.i("ShwoMyItro", "" + ShwoMyItro());
        // On first launch, marks the intro as shown and starts MyIntro on top of this activity;
        // the rest of onCreate still runs underneath.
        if (!ShwoMyItro()) {
            MyIntroShowed();
            Intent intent = new Intent(TabStationsActivityV2.this, MyIntro.class);
            startActivity(intent);
        }

        // Android 11 storage new policy
        Android11NewPolicy();

        // The sync-success dialog opens only when the launching intent carries a "status" extra
        // equal to "1".
        information = getResources().getString(R.string.ArtistInfo_information);
        Bundle extras = getIntent().getExtras();
        if (getIntent().hasExtra("status")) {
            if (extras.getString("status").equals("1")) {
                new AlertDialog.Builder(context, R.style.DialogBoxStyle).setTitle(information)
                        .setMessage(getResources().getString(R.string.login_success_synchro2))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
        // Delegates launch counting and any rating prompt to AppRater.
        AppRater.app_launched(context);

        // The tab layout is inflated into the base layout's Container, and the footer is hidden
        // when it exists.
        LinearLayout relativeLayout = findViewById(R.id.Container);
        LinearLayout linearLayout = findViewById(R.id.footerLinearLayout);
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with a root attaches the views and returns that root, so view is the Container
        // and the pager and tabs are found under it.
        View view = inflater.inflate(R.layout.activity_tab_stations_v2, relativeLayout);

        CharSequence recentlyText = context.getResources().getString(R.string.TabStationActivity_favourite);
        CharSequence favouriteText = context.getResources().getString(R.string.recordings);
        CharSequence downloadText = context.getResources().getString(R.string.explore);
        CharSequence nearBy = context.getResources().getString(R.string.more_suggestion);
        // getString returns a String, so these casts always succeed.
        Titles[0] = (String) recentlyText;
        Titles[1] = (String) favouriteText;
        Titles[2] = (String) downloadText;
        Titles[3] = (String) nearBy;

        // The adapter is set before setupWithViewPager so the TabLayout builds one tab per page
        // (four here).
        viewPager = view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Shows page 0 at first; the task posted in setupViewPager later replaces this with the
        // saved index.
        viewPager.setCurrentItem(0);


         // There are four filters: active and inactive for the default theme and for other themes.
         // Both inactive ones use gray, and the active ones use the primary color or white.
         final ColorFilter colorFilterActiveDarkMode = new PorterDuffColorFilter(
                ContextCompat.getColor(mContext, R.color.white),
                PorterDuff.Mode.SRC_ATOP);
        ColorFilter colorFilterInActiveDarkMode = new PorterDuffColorFilter(
                ContextCompat.getColor(mContext, R.color.gray),
                PorterDuff.Mode.SRC_ATOP);
        final ColorFilter colorFilterActive = new PorterDuffColorFilter(
                ContextCompat.getColor(mContext, R.color.ColorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        ColorFilter colorFilterInActive = new PorterDuffColorFilter(
                ContextCompat.getColor(mContext, R.color.gray),
                PorterDuff.Mode.SRC_ATOP);
         boolean isDark = Utils.isDark(context);
         boolean isDefaultTheme = Utils.isDefaultTheme(context);


        // Runs after setupWithViewPager because the tabs exist only then. Tab 0 is styled as
        // active to match the initial page, and the rest are styled inactive.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            LinearLayout tab = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nav_tabs, null);
            TextView label = tab.findViewById(R.id.nav_label);
            ImageView icon = tab.findViewById(R.id.nav_icon);
            label.setText(getResources().getString(navLabels[i]));
            if (i == 0) {
                label.setTextColor(getResources().getColor(isDefaultTheme ? R.color.ColorPrimary : R.color.white ));
                this.navIcons[i].setColorFilter(isDefaultTheme ? colorFilterActive : colorFilterActiveDarkMode);
                icon.setImageDrawable(this.navIcons[i]);
            } else {
                this.navIcons[i].setColorFilter(isDefaultTheme ? colorFilterInActive : colorFilterInActiveDarkMode);
                icon.setImageDrawable(this.navIcons[i]);
            }

            // The custom view replaces the tab's own title, so the labels come from navLabels, not
            // from the adapter.
            this.tabLayout.getTabAt(i).setCustomView(tab);
        }

        // Extending ViewPagerOnTabSelectedListener keeps the pager following tab taps through the
        // super calls; the overrides only recolour the label and icon.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager)   {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                View v = tab.getCustomView();
                TextView label = v.findViewById(R.id.nav_label);
                ImageView icon = v.findViewById(R.id.nav_icon);
                label.setTextColor(getResources().getColor(isDefaultTheme ? R.color.ColorPrimary : R.color.white));
                Drawable mIcon = TabStationsActivityV2.this.navIcons[tab.getPosition()];
                mIcon.setColorFilter(isDefaultTheme ? colorFilterActive : colorFilterActiveDarkMode);
                icon.setImageDrawable(mIcon);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                View v = tab.getCustomView();
                TextView label = v.findViewById(R.id.nav_label);
                ImageView icon = v.findViewById(R.id.nav_icon);
                // Unselected labels turn gray in every theme, matching the inactive filters.
                label.setTextColor(getResources().getColor(R.color.gray));
                Drawable mIcon = TabStationsActivityV2.this.navIcons[tab.getPosition()];
                mIcon.setColorFilter( isDefaultTheme ? colorFilterInActive : colorFilterInActiveDarkMode);
                icon.setImageDrawable(mIcon);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Only the default reselect behaviour runs; styling is unchanged.
                super.onTabReselected(tab);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The addFrag order sets the page indices 0 to 3, which must line up with Titles, navLabels
     * and navIcons.
     */
    private void setupViewPager(ViewPager viewPager) {

        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new FavouriteStationsV2(), Titles[0]);
        adapter.addFrag(new Recording_FragmentV3(), Titles[1]);
       adapter.addFrag(new ExploreFragmentV2(), Titles[2]);
        adapter.addFrag(new MoreFragmentV2(), Titles[3]);
        viewPager.setAdapter(adapter);

        // Posted so the restore runs after the current setup finishes, overriding
        // setCurrentItem(0). Utils is initialised with the context before the saved index is read.
        viewPager.post(() -> {
            Utils.getInstance(context);
            int currentItem = Utils.loadLastViewPagerIndex();
            viewPager.setCurrentItem(currentItem);
        });
        // onPageSelected also fires for the restore itself, which saves the same index again.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.i("onPageSelected", "" + i);
                Utils.saveLastViewPagerIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * FragmentPagerAdapter serving fragments created up front; each position is the order in which
     * addFrag was called.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The position must be below getCount, or the list lookup throws.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Both lists grow together, so a fragment and its title share an index.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
