/*
 * Opens one explore-menu screen by number: onCreate fills the Container of the base layout with a
 * view holding a frame, and fragmentAt turns the intent's "position" extra into the fragment
 * placed there. Only a first start places it; after a rotation the fragment manager brings back
 * the one it had.
 */
package com.JaltaVik.cloudradioPro.Activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.JaltaVik.cloudradioPro.BaseActivity;
import com.JaltaVik.cloudradioPro.BookMarkSongsFragment;
import com.JaltaVik.cloudradioPro.GenreFragment;
import com.JaltaVik.cloudradioPro.HistorySongsFragment;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.databinding.ActivityFragmentLoaderBinding;
import com.JaltaVik.cloudradioPro.fragments.LanguageFragment;
import com.JaltaVik.cloudradioPro.fragments.MyRadio_stationsV2;
import com.JaltaVik.cloudradioPro.fragments.ScheduleListV2;
import com.JaltaVik.cloudradioPro.fragments.recent_stationV2;

/**
 * Shows one entry of the explore menu on its own screen. The "position" extra is the entry's
 * index in ExploreAdapter: 1 genres, 2 my stations, 3 bookmarks, 4 recent stations, 5 last played
 * songs, 8 schedule, 10 languages.
 */
public class FragmentLoader extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Container comes from the base layout set in super.onCreate, so this lookup must follow
        // that call.
        LinearLayout container = findViewById(R.id.Container);
        ActivityFragmentLoaderBinding binding = ActivityFragmentLoaderBinding.inflate(getLayoutInflater(), container, true);
        if (savedInstanceState == null) {
            // A missing extra gives 1, which fragmentAt maps to genres.
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.frameContainer.getId(), fragmentAt(getIntent().getIntExtra("position", 1)))
                    .commit();
        }
    }

    private static Fragment fragmentAt(int position) {
        switch (position) {
            case 2:
                return new MyRadio_stationsV2();
            case 3:
                return new BookMarkSongsFragment();
            case 4:
                return new recent_stationV2();
            case 5:
                return new HistorySongsFragment();
            case 8:
                return new ScheduleListV2();
            case 10:
                return new LanguageFragment();
            // Position 1 and every number not listed above, such as 6, 7 or 9, land here.
            default:
                return new GenreFragment();
        }
    }
}
