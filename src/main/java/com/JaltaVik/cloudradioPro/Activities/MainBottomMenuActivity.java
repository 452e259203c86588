/*
 * Hosts the app's tabbed area. Its bottom navigation layout is inflated into the Container that
 * BaseActivity provides, and the footer is hidden. Selecting a tab builds a new fragment for that
 * tab, and loadFragment swaps it into frame_container. Favourites is the only tab that receives
 * arguments: the static UserId, under the key "user_id".
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.BookMarkSongsFragment;
import com.JaltaVik.cloudradioPro.FavouriteStations;
import com.JaltaVik.cloudradioPro.fragments.MyRadio_stations;
import com.JaltaVik.cloudradioPro.Recent_station;
import com.JaltaVik.cloudradioPro.Recording_fragment;
import com.JaltaVik.cloudradioPro.util.BottomNavigationBehavior;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.JaltaVik.cloudradioPro.BaseActivity;

public class MainBottomMenuActivity extends BaseActivity {
    private TextView mTextMessage;
   /**
    * Starts at -1, and that value is what the favourites tab receives as "user_id" unless
    * something sets it first.
    */
   static int UserId=-1;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Returning false for an unknown item id, through a null fragment, tells
        // BottomNavigationView not to mark that item as selected.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment fragment = null;

            switch (item.getItemId()) {
                case R.id.navigation_favorite:

                    // Each selection creates a new fragment instance with a new Bundle, so no
                    // fragment state is kept between tab switches.
                    Bundle bundle = new Bundle();
                    bundle.putInt("user_id", UserId);
                    fragment = new FavouriteStations();
                    fragment.setArguments(bundle);
                    break;

                case R.id.navigation_fav_songs:
                    //bookmark
                    fragment = new BookMarkSongsFragment();
                    break;

                case R.id.navigation_records:
                    fragment = new Recording_fragment();
                    break;

                case R.id.navigation_my_stations:
                    fragment = new MyRadio_stations();
                    break;
                case R.id.navigation_recent:
                    fragment = new Recent_station();
                    break;
            }

            return loadFragment(fragment);
        }

    };

    /**
     * replace removes whatever fragment the container holds before adding the new one. commit
     * schedules the change instead of applying it at once.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lookups rely on super.onCreate having set a layout with these ids; the footer is
        // null-checked, but Container is not.
        LinearLayout Container = (LinearLayout) findViewById(R.id.Container);
        LinearLayout  footerLinearLayout=(LinearLayout)findViewById(R.id.footerLinearLayout);
        if (footerLinearLayout!=null)
            footerLinearLayout.setVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root the inflater attaches the layout to Container and returns Container
        // itself, so the navigation lookup below searches that whole container.
        View view = inflater.inflate(R.layout.activity_main_bottom_menu, Container);

         BottomNavigationView navigation =view.findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
   
        // The cast only works while the navigation view's parent in the layout is a
        // CoordinatorLayout. The behavior attached here then controls the bar's movement inside
        // it.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
        layoutParams.setBehavior(new BottomNavigationBehavior());

         // Runs only on first creation; on recreation the restored fragment is kept. Unlike the
         // favourites tab handler, it sets no user_id arguments.
         if (savedInstanceState == null)
             loadFragment(new FavouriteStations());
    }
   
}
