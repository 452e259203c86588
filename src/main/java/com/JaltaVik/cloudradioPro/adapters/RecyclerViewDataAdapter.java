/*
 * Builds a vertical list of genre sections. Each row has a title, a horizontal RecyclerView of
 * stations backed by SectionListDataAdapter, and a More button. Section titles embed a genre id as
 * "{{id}}": the id is cut out of the displayed title and passed to StationActivity as the "genre"
 * extra when More is tapped. A section titled "random" gets a localized title and no button.
 * WebpageTask, when run with a genre, checks Database.CheckMaintenance and Database.OnLineStatus
 * in the background, then either opens StationActivity or shows the failure as a Toast.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.StationActivity;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.SectionDataModelGenre;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.util.Database;

import java.util.ArrayList;

public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {
    private final ArrayList<SectionDataModelGenre> dataList;
    private final Activity mContext;
    private final RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * This is scratch state shared by all binds and reset on each one. After binding finishes it
     * holds the id from the last row bound, and WebpageTask reads it from here.
     */
    String genre_id = "";
    /**
     * This is written by WebpageTask, both in the background and again in onPostExecute.
     */
    boolean TestConnection = false;
    WebpageTask webpageTask;

    public RecyclerViewDataAdapter(ArrayList<SectionDataModelGenre> dataList, Activity context) {
        this.dataList = dataList;
        this.mContext = context;
        // One pool is shared by every nested horizontal list, so station views scrolled out of one
        // section can be reused in another.
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_genre_hz, null);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRowHolder itemRowHolder, int i) {


        String sectionName = dataList.get(i).getHeaderTitle();
        ArrayList<Station> singleSectionItems = dataList.get(i).getAllItemInSection();

        // the header title carries the genre id as "{{id}}"
        genre_id = "";
        // Example: "Rock {{12}}" has its last "{{" at 5 and its last "}}" at 9, so substring(5,
        // 11) is "{{12}}". The title becomes "Rock " and the id becomes "12". With no "{{" in the
        // title, lastIndexOf gives -1, substring throws, the catch leaves genre_id as "", and the
        // title is unchanged.
        try {
            genre_id = sectionName.substring(sectionName.lastIndexOf("{{"), sectionName.lastIndexOf("}}") + 2);
            sectionName = sectionName.replace(genre_id, "");
            genre_id = genre_id.replace("{", "");
            genre_id = genre_id.replace("}", "");
            genre_id = genre_id.trim();

        } catch (Exception ignored) {
        }

        // The check runs after the id is stripped and ignores case and outer spaces, so "Random
        // {{5}}" also counts as random and its id is dropped.
        if (sectionName.trim().equalsIgnoreCase("random")) {
            sectionName = mContext.getString(R.string.random_stations);
            genre_id = "";
            itemRowHolder.btnMore.setVisibility(View.GONE);
        } else {
            itemRowHolder.btnMore.setVisibility(View.VISIBLE);
        }
        itemRowHolder.itemTitle.setText(sectionName);
        // The listener needs an effectively final copy. The field itself is overwritten by the
        // next row's bind, so reading it later would give another section's id.
        String finalGenre_id = genre_id;

        // A new inner adapter and a new layout manager are created on every bind. Only the view
        // pool is reused.
        SectionListDataAdapter itemListDataAdapter = new SectionListDataAdapter(singleSectionItems, mContext);

        itemRowHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        itemRowHolder.recyclerView.setAdapter(itemListDataAdapter);
        itemRowHolder.recyclerView.setRecycledViewPool(recycledViewPool);

        itemRowHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadStationByGenre(finalGenre_id);

            }
        });

    }

    private void LoadStationByGenre(String genre) {

        try {
            Intent intent = new Intent(mContext, StationActivity.class);
            intent.putExtra("genre", genre);
            // The start is wrapped in a try block, so any exception is reported as a long
            // Database_Error17 toast instead of crashing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, mContext.getString(R.string.Database_Error17), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero sections.
        return (dataList != null ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected RecyclerView recyclerView;
        protected Button btnMore;

        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle = view.findViewById(R.id.itemTitle);
            this.recyclerView = view.findViewById(R.id.recycler_view_list);
            this.btnMore = view.findViewById(R.id.btnMore);

        }

    }


    /**
     * Results pass from doInBackground to onPostExecute through Message and the outer
     * TestConnection field. The genre argument is used only for the online check. The activity it
     * opens reads the outer genre_id field.
     */
    private class WebpageTask extends AsyncTask<String, Void, Boolean> {
        String Message = "";

        @Override
        protected Boolean doInBackground(String... genres) {
            Boolean TestconectionResult = false;
            try {

                // A non-empty maintenance message returns true at once and skips the online check.
                // onPostExecute then reports the message as the error.
                Message = Database.CheckMaintenance(Database.StationsSearch2);
                Log.i("Message ", Message);
                if (Message.length() > 0) return true;
                Log.i("doInBackground", genres[0]);
                // At least one genre argument must be passed to execute, or genres[0] throws and
                // the task yields false.
                TestconectionResult = Database.OnLineStatus(genres[0]);

                TestConnection = TestconectionResult;
                return TestconectionResult;
            } catch (Exception e) {
                // Any failure in the checks ends in a false result, which onPostExecute reports as
                // Error14 when the network itself is up.
                Log.i("", "Unable to retrieve web page. URL may be invalid.");
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The checks run in a fixed order, and the first failure wins: no network gives
            // Error01, a false result gives Error14, and a maintenance text gives that text. Only
            // when all pass does StationActivity open, with the current genre_id field.
            TestConnection = result;
            Log.i("onPostExecute", "" + TestConnection);
            try {

                if (!Database.isNetworkAvailable((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)))
                    throw new Exception(Database.Error01);
                if (!TestConnection) throw new Exception(Database.Error14);
                if (Message.length() > 0) throw new Exception(Message);

                Intent intent = new Intent(mContext, StationActivity.class);
                intent.putExtra("genre", genre_id);
                mContext.startActivity(intent);

            } catch (Exception ex) {
                Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

    }
}
