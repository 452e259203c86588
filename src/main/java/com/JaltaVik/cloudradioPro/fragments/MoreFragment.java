package com.JaltaVik.cloudradioPro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.adapters.ExploreAdapter;

/**
 * Grid of explore entries whose column count follows the screen width.
 */
public class MoreFragment extends Fragment {



    ExploreAdapter adapter;

    public MoreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view        = inflater.inflate(R.layout.fragment_more, container, false);
        RecyclerView rv  = view.findViewById(R.id.recycler_view);

        // Uses the full display width, not the RecyclerView's own width.
        int width           = getResources().getDisplayMetrics().widthPixels;
        // Card width in dp. It is multiplied by density below to compare against pixels.
        float cardViewWidth = 250;
        float density = getContext().getResources().getDisplayMetrics().density;

        // at least two columns, more while each column stays wider than a card
        int columns = 1;
        // The loop stops at the last count where a column is still wider than a card. Example:
        // 1080px at density 2.625 gives a 656px card, so 2 columns. 2560px at density 2 gives a
        // 500px card: 512 > 500 at 5 columns, so it stops at 5.
        do {
            columns += 1;
        } while(width/(columns+1) > cardViewWidth*density);

        rv.setLayoutManager(new GridLayoutManager(getContext(),columns));

        adapter = new ExploreAdapter(getActivity());
        rv.setAdapter(adapter);

        return view;
    }
}
