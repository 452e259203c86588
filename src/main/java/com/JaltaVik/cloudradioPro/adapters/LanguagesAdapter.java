/*
 * Lists every language of the given list as a single title row from item_language, and sends a tap
 * to LangsAdapter.OpenLanguage with the Langs at the tapped position. The activity inflates the
 * rows while the separate context starts the next screen. Binding only sets the title; the click
 * listener is set once per holder in its constructor.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.Langs;

import java.util.List;

/**
 * The full list of languages. A tap opens StationActivity for it, as in LangsAdapter.
 */
public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.LanguageViewHolder> {

    /**
     * Used only to get the LayoutInflater, so rows are inflated with this activity's theme.
     */
    private final FragmentActivity activity;
    private final Context context;
    private final List<Langs> langs;

    public LanguagesAdapter(FragmentActivity activity, Context context, List<Langs> langs) {
        this.activity = activity;
        this.context = context;
        this.langs = langs;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        holder.item_title.setText(langs.get(position).lang_name);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return langs == null ? 0 : langs.size();
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView item_title;

        LanguageViewHolder(View v) {
            super(v);
            item_title = v.findViewById(R.id.item_title);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so the right Langs is sent even after the holder
            // has been recycled for another row.
            LangsAdapter.OpenLanguage(context, langs.get(getAdapterPosition()));
        }
    }
}
