package com.JaltaVik.cloudradioPro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.JaltaVik.cloudradioPro.adapters.FeaturesAdapter;
import com.JaltaVik.cloudradioPro.databinding.FragmentMoreV2Binding;

/**
 * The "more" tab of TabStationsActivityV2: the FeaturesAdapter entries in a grid, whose column
 * count follows the screen width as in MoreFragment.
 */
public class MoreFragmentV2 extends Fragment {

    public MoreFragmentV2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentMoreV2Binding binding = FragmentMoreV2Binding.inflate(inflater, container, false);
        // nothing loads into the recent lists, so their progress bars and the pull to refresh stay off
        binding.progressBarLastSongs.setVisibility(View.GONE);
        binding.progressBarRecentStations.setVisibility(View.GONE);
        binding.swipeRefresh.setEnabled(false);

        int width = getResources().getDisplayMetrics().widthPixels;
        float cardViewWidth = 250;
        float density = getResources().getDisplayMetrics().density;
        int columns = 1;
        do {
            columns += 1;
        } while (width / (columns + 1) > cardViewWidth * density);

        binding.optionsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
        binding.optionsRecyclerView.setAdapter(new FeaturesAdapter(getActivity()));
        return binding.getRoot();
    }
}
