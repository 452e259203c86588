/*
 * Shows each language of a list as a row with a fixed language icon and its name, and turns a tap
 * on a row into a StationActivity start. onCreateViewHolder inflates lang_single_item and builds a
 * LangViewHolder, which finds its views, applies the saved text size through Database.FontSize and
 * listens for clicks. onBindViewHolder only fills the text and the icon. A click looks the
 * language up by adapter position in the same list the adapter binds from, then hands it to the
 * static OpenLanguage, which LanguagesAdapter calls too.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.StationActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.Langs;
import com.JaltaVik.cloudradioPro.util.Database;

import java.util.List;

/**
 * The languages strip of the explore screen. A tap opens StationActivity with the language
 * (lang_id), which the built StationActivity does not read (README).
 */
public class LangsAdapter extends RecyclerView.Adapter<LangsAdapter.LangViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied: binding and clicks both index into it, so a change to it
     * needs a notify call on this adapter to keep positions in step.
     */
    private final List<Langs> langs;

    public LangsAdapter(Context context, List<Langs> langs) {
        this.context = context;
        this.langs = langs;
    }

    @NonNull
    @Override
    public LangViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LangViewHolder(LayoutInflater.from(context).inflate(R.layout.lang_single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LangViewHolder holder, int position) {
        holder.textView_single_item.setText(langs.get(position).lang_name);
        // The same drawable is set for every row, so only the name tells rows apart.
        holder.ImageView_single_item.setImageResource(R.drawable.ic_language_white_24dp);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives, and
        // onBindViewHolder is then never called.
        return langs == null ? 0 : langs.size();
    }

    /**
     * Opens StationActivity for the language; shared with the full language list.
     */
    static void OpenLanguage(Context context, Langs lang) {
        Intent intent = new Intent(context, StationActivity.class);
        // Both extras come straight from the Langs row, under the keys lang_id and lang_name.
        intent.putExtra("lang_id", lang.lang_id);
        intent.putExtra("lang_name", lang.lang_name);
        context.startActivity(intent);
    }

    class LangViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ImageView_single_item;
        TextView textView_single_item;

        LangViewHolder(View v) {
            super(v);
            ImageView_single_item = v.findViewById(R.id.ImageView_single_item);
            textView_single_item = v.findViewById(R.id.textView_single_item);
            v.setOnClickListener(this);
            // Runs once per holder when it is made, so the text size is fixed at creation and
            // later rebinds do not change it.
            Database.FontSize(context, textView_single_item);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time rather than at bind time, so a recycled holder
            // opens the language it shows now.
            OpenLanguage(context, langs.get(getAdapterPosition()));
        }
    }
}
