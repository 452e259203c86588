/*
 * Lists radio stations for car mode; each row shows the name, a bitrate and media type label, a
 * description built from location, region, genre and language, the frequency with its band, a
 * logo, and an equalizer animation on the station MediaService reports as playing. Tapping a row
 * starts StartPlayerThread for that station on a new thread and finishes the hosting activity. The
 * playing indicator reads static MediaService fields only at bind time, so a row changes only when
 * it is bound again.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.StartPlayerThread;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.List;

import jp.shts.android.library.TriangleLabelView;

public class CarModeItemStationAdapter extends RecyclerView.Adapter<CarModeItemStationAdapter.ItemRowHolder> {


    private final List<Station> StationList;
    private final Activity context;
    DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder()
            .setCrossFadeEnabled(true)
            .build();
    private final LayoutInflater mInflater;
    public CarModeItemStationAdapter(Activity context, List<Station> dataList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        StationList=dataList;
        Log.i("itemsList", "stationTable2->" + StationList.size());

    }


    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.car_mode_item_station, viewGroup, false);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }


    @Override
    public void onBindViewHolder(ItemRowHolder holder, int i) {

        final Station singlelistitem =StationList.get(i);
        holder.name.setText(singlelistitem.name);

        holder.TriangleLabelViewList.setPrimaryText(singlelistitem.bitrate);
        holder.TriangleLabelViewList.setSecondaryText(singlelistitem.media_type);

        // Missing or empty parts are skipped: location "A", region "B", genre "C" and language "D"
        // give "A(B) - C - D", and with only a genre the text starts with " - ".
        String StationDiscription = singlelistitem.location != null ? singlelistitem.location : "";
        if (singlelistitem.region_name != null && !singlelistitem.region_name.isEmpty())
            StationDiscription += "(" + singlelistitem.region_name + ")";
        if (singlelistitem.genre_name != null && !singlelistitem.genre_name.isEmpty())
            StationDiscription += " - " + singlelistitem.genre_name;
        if (singlelistitem.language != null && !singlelistitem.language.isEmpty())
            StationDiscription += " - " + singlelistitem.language;

        holder.StationDiscrption.setText(StationDiscription);

        //----Get frequency---//
        if (singlelistitem.frequency != null && !singlelistitem.frequency.equals("") && !singlelistitem.band.equals(""))
        {
            // Shown only when frequency is non-null and non-empty and band is non-empty, joined by
            // a space.
            holder.StationFreq.setText(singlelistitem.frequency + " " + singlelistitem.band);
        }
        else
        {
            // Blanked so a reused holder does not keep another station's frequency.
            holder.StationFreq.setText("");
        }


        // Hidden first because a reused holder may still show the animation from another station.
        holder.ImageView_play.setVisibility(View.GONE);

        // The equalizer GIF, loaded at its original size, marks the row whose listen_url equals
        // the current stream while the status is "PlaybackStatus_PLAYING"; the null check keeps
        // equals from being called on a null status.
        if(MediaService.status!=null && MediaService.status.equals("PlaybackStatus_PLAYING") &&
                MediaService.CurrentstreamUrl.equals(singlelistitem.listen_url))
        {
            holder.ImageView_play.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .asGif()
                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                    .load(R.raw.equilizer)
                    .into(holder.ImageView_play);

        }
        // Than load the thumbail from the correct path
        if( holder.thumbnail.getTag()==null || !holder.thumbnail.getTag().equals(singlelistitem.logo)){
                // The logo URL is stored as the view's tag, so binding the same station to the
                // same holder again skips a new Glide request; an untagged view or a different
                // logo starts a load with the placeholder.
                Glide.with(context)
                        .load(singlelistitem.logo)
                        .placeholder(R.drawable.logo)
                        .into(holder.thumbnail);
                holder.thumbnail.setTag(singlelistitem.logo);
        }


    }

    @Override
    public int getItemCount() {
        return StationList.size();
    }
    public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView StationFreq;
        public TextView StationDiscrption;
        public ImageView ImageView_play;
        public ImageView ImageView_favourites;
        public ImageView thumbnail;
        public CardView card_view;
        public TriangleLabelView TriangleLabelViewList;

        public ItemRowHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.title);
            StationDiscrption = (TextView) view.findViewById(R.id.StationDiscrption);
            StationFreq=(TextView) view.findViewById(R.id.StationFreq);
            ImageView_play = (ImageView) view.findViewById(R.id.ImageView_is_playing);
            ImageView_favourites = (ImageView) view.findViewById(R.id.ImageView_favourites);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            card_view = (CardView) view.findViewById(R.id.card_view);
            TriangleLabelViewList = (TriangleLabelView) view.findViewById(R.id.TriangleLabelViewList);

            card_view.setOnClickListener(this); // bind the listener

        }

        @Override
        public void onClick(View v) {

            //---play the station---//
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final Station current = StationList.get(getAdapterPosition());
            // The player starts off the main thread, and the activity is finished right after
            // without waiting for it.
            new Thread(new StartPlayerThread(context,current)).start();
            context.finish();

        }
    }
}
