/*
 * Adapts a list of Station objects into rows for an Android list view and lets the user toggle
 * each row's favourite star against a local SQLite "station" table. Each row shows the station
 * name, a location/region/genre line, a bitrate and media-type corner label, a logo loaded through
 * the Universal Image Loader singleton, and playback indicators read from MediaService's static
 * status and stream URL. Favourite state is decided by matching the (StationId, link_id) pair
 * against an ID list that is loaded in the constructor and reloaded after every star click.
 * Multi-selection is tracked separately by row position in a SparseBooleanArray. The constructor
 * initialises the global ImageLoader, so the adapter must be built before any row is bound.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.BothId;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

public class SingleListViewStation extends BaseAdapter {
    /**
     * Backing list, kept by reference from the constructor, so remove() and getWorldPopulation()
     * work on the caller's own list.
     */
    List<Station> Stations;
    /**
     * Snapshot of favourite (station id, link id) pairs scanned by AlreadyFavStation; it is loaded
     * in the constructor and reloaded after each star click.
     */
    List<BothId> StationsIds;
    /**
     * Fallback logo returned by LoadLogo when no stored image is found; it stays null if decoding
     * the resource throws.
     */
    Bitmap Default = null;
    /**
     * Reassigned to a fresh helper on every star click.
     */
    StationSqlHelper stationSqlHelper;
    Context context;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Looked up again from the row being bound on each getView call, so these fields always point
     * at the most recently bound row's views.
     */
    ImageView ImageView_play, ImageView_is_playing;
    private ImageLoader imageLoader;
    /**
     * Built once in the constructor and passed to every displayImage call, so all logos share the
     * same placeholder, caching and displayer settings.
     */
    DisplayImageOptions options;
    private int lastPosition = -1;

    ImageView StationLogo,ImageView_favourites;

    /**
     * Row positions currently selected; only true values are stored because selectView deletes a
     * key on false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public SingleListViewStation(Context context, List<Station> Stations) {

        this.context = context;
        this.Stations = Stations;
        // Favourites are read once here; star clicks refresh them later.
        this.StationsIds =  Database.LoadIDFavouriteStation(context);
        mSelectedItemsIds = new SparseBooleanArray();
        try {
            // Both catches swallow the error, leaving Default null if the resource cannot be
            // decoded.
            Default = BitmapFactory.decodeResource(context.getResources(),R.drawable.logo); // Default Bitmap
        }catch (OutOfMemoryError e){

        }catch (Exception e){

        }



        // R.drawable.logo is shown while loading, for a null or empty URI and on failure, so a row
        // never shows a blank logo slot.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo) // image to show while loading from network
                .showImageForEmptyUri(R.drawable.logo) // image to show for empty url
                .showImageOnFail(R.drawable.logo) // image to show upon failure
                .cacheInMemory(true) // keep in memory to avoid loading the same image again and again
                .cacheOnDisk(true) // save image to disk so user can avoid loading from network every single time
                .considerExifParams(true)

                .displayer(new RoundedBitmapDisplayer(0)) // set rounded border (in pixels)
                .build();

        // Settings for the process-wide ImageLoader singleton, which is initialised with them at
        // the end of the constructor.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache for downloaded logos.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO runs the most recently requested load first, so logos for rows just scrolled into
        // view load before requests queued earlier.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    @Override
    public int getCount() {
        return Stations.size();
    }

    @Override
    public Object getItem(int position) {
        return Stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier station is removed.
        return position;
    }

    /**
     * Clears every selection by replacing the array and then redraws the rows.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void notifyDataSet() {
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops the first element equal to object; when none matches, the list is
     * unchanged but the rows are still redrawn.
     */
    public void remove(Station object) {
        Stations.remove(object);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made through it must be followed by a notify call.
     */
    public List<Station> getWorldPopulation() {
        return Stations;
    }

    /**
     * get() returns false for an absent key, so an unselected position becomes selected; for
     * example, position 3 absent gives selectView(3, true), and calling it again gives
     * selectView(3, false).
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Adds the key when value is true and removes it otherwise, then redraws so rows can show the
     * new selection.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array; a later removeSelection replaces it, so an old reference stops
     * tracking changes.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Binds one row: it reuses a recycled view and its holder when one is given, then sets star,
     * spinner, playing indicator, labels, text and logo for the station at position.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; the ViewHolder stored in the
        // tag saves repeated findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.single_station_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {



            Station station = Stations.get(position);
            final String logo = station.logo;
            Log.i("GetView", "" + position);

            // The star is filled only when both the station id and the link id match a saved
            // favourite.
            if (AlreadyFavStation(Stations.get(position).StationId,Stations.get(position).link_id)) {
                Log.i("AlreadyFavStation", Stations.get(position).StationId+" "+Stations.get(position).name);
                holder.ImageView_favourites.setImageResource(R.drawable.star);
            } else {
                holder.ImageView_favourites.setImageResource(R.drawable.star_grey);
            }


            // The position is stored on the star so the click handler reads the position the view
            // is bound to at click time, even after the view has been recycled for another row.
            holder.ImageView_favourites.setTag(position);







            ImageView_play = (ImageView) convertView.findViewById(R.id.imageView_play);
            ImageView_is_playing = (ImageView) convertView.findViewById(R.id.ImageView_is_playing);

            RelativeLayout RelativeLayout_single_station = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_single_station);
            // The loading spinner appears only while the service reports loading and its current
            // stream URL equals this station's listen_url; every other row hides it.
            if (MediaService.status != null &&
                    MediaService.status.equals("PlaybackStatus_LOADING")) {

                if (MediaService.CurrentstreamUrl.equals(station.listen_url)) {
                    holder.ProgressBarLoading.setVisibility(View.VISIBLE);
                } else {
                    holder.ProgressBarLoading.setVisibility(View.GONE);
                }
            } else {
                holder.ProgressBarLoading.setVisibility(View.GONE);
            }

            // The play icon is hidden for every row; only the animated equaliser marks the playing
            // station.
            ImageView_play.setVisibility(View.GONE);
            if (MediaService.status != null &&
                    MediaService.status.equals("PlaybackStatus_PLAYING")) {

                // Only the row whose listen_url matches the playing stream shows the equaliser
                // GIF, which Glide loads from a raw resource.
                if (MediaService.CurrentstreamUrl.equals(station.listen_url)) {
                    Log.e("playicon", position + " " + station.listen_url);
                    ImageView_is_playing.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asGif()
                            .load(R.raw.equilizer)
                            .into(ImageView_is_playing);

                } else {

                    ImageView_play.setVisibility(View.GONE);
                    ImageView_is_playing.setVisibility(View.GONE);

                }


            } else {

                ImageView_play.setVisibility(View.GONE);
                ImageView_is_playing.setVisibility(View.GONE);

            }
            // A new listener is attached on each bind; it resolves the station from the view tag
            // rather than from the captured station.
            holder.ImageView_favourites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A writable database is opened per click and closed once the insert or delete
                    // finishes.
                    stationSqlHelper = new StationSqlHelper(context);
                    SQLiteDatabase db = stationSqlHelper.getWritableDatabase();
                    int station_id = Stations.get((int)v.getTag()).StationId;
                    int link_id = Stations.get((int)v.getTag()).link_id;
                    // The star image is flipped before the database write, so the row updates at
                    // once without a full redraw.
                    if(AlreadyFavStation(station_id,link_id)){
                        ((ImageView)v).setImageResource(R.drawable.star_grey);
                        DeleteStationFromLocalDatabase(db,Stations.get((int)v.getTag()).StationId,Stations.get((int)v.getTag()).link_id);
                    }else{
                        ((ImageView)v).setImageResource(R.drawable.star);
                        InsertDataIntoLocalDataBase(db, Stations.get((int)v.getTag()));
                    }
                    db.close();


                    // Reloading the IDs makes later AlreadyFavStation calls, including the next
                    // click and later binds, see the change just written.
                    StationsIds =  Database.LoadIDFavouriteStation(context);


                }
            });


            // The corner label shows the bitrate as its main text and the media type beneath it.
            holder.TriangleLabelViewList.setPrimaryText(station.bitrate);
            holder.TriangleLabelViewList.setSecondaryText(station.media_type);
            holder.StationName.setText(station.name + "(" + station.language + ")");
            // The description starts from the location, or from an empty string when there is
            // none, so the suffixes below can still be appended.
            String data = station.location != null ? station.location : "";


            // The language suffix is added only for a non-empty language; for example, name "Radio
            // One" with language "English" gives "Radio One(English)", while null or "" gives just
            // "Radio One".
            if (station.language != null) {
                if (!station.language.isEmpty()) {

                    holder.StationName.setText(station.name + "(" + station.language + ")");
                } else {
                    holder.StationName.setText(station.name);
                }
            } else {
                holder.StationName.setText(station.name);
            }

            // Region and genre are appended only when non-empty; for example, location "Paris",
            // region "IDF" and genre "Jazz" give "Paris(IDF)-Jazz", and with no location the
            // result is "(IDF)-Jazz".
            if (station.region_name != null) {
                if (!station.region_name.isEmpty()) {

                    data = data + "(" + station.region_name + ")";
                }
            }
            if (station.genre_name != null) {
                if (!station.genre_name.isEmpty()) {

                    data = data + "-" + station.genre_name;
                }
            }

            holder.StationDiscrption.setText(data);

            // A load starts only when the logo view's tag differs from this station's logo URL, so
            // rebinding a recycled view for the same station does not restart the request or flash
            // the placeholder.
            if(holder.StationLogo.getTag() == null || (!holder.StationLogo.getTag().equals(station.logo))) {

                ImageLoader.getInstance().displayImage(station.logo, holder.StationLogo, options, new ImageLoadingListener() {
                    // This list belongs to this one listener instance, so each new request fades
                    // its image in on first completion.
                    final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            ImageView imageView = (ImageView) view;
                            // A URI not yet in the list fades in over 500 ms and is then recorded,
                            // so a repeat completion on the same listener shows without animation.
                            boolean firstDisplay = !displayedImages.contains(imageUri);
                            if (firstDisplay) {
                                FadeInBitmapDisplayer.animate(imageView, 500);
                                displayedImages.add(imageUri);
                            }
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

                // The tag is set as soon as the request starts, which is what the check above
                // compares on the next bind.
                holder.StationLogo.setTag(station.logo);



            }
            Log.i("SELECETED", "SELECTED " + mSelectedItemsIds.get(position));


        } catch (Exception e) {


            // Any exception while binding is only printed, and the row is returned with whatever
            // was already set.
            e.printStackTrace();

        }

        // Capture last item in list view
        lastPosition = position;
        return convertView;
    }
    /**
     * Linear scan of the favourite ID snapshot; it returns true only when both ids of one entry
     * match, and false for an empty list.
     */
    boolean AlreadyFavStation(int station_id,int link_id) {


        int i = 0;
        for (i = 0; i < StationsIds.size(); i++) {


            if ( (station_id == StationsIds.get(i).Station_id) && (link_id == StationsIds.get(i).Link_id) ) {
                return true;
            }

        }
        return false;

    }

    /**
     * Caches the row's child views; as an inner class it uses the adapter's context to apply the
     * station name font.
     */
    class ViewHolder {

        ProgressBar ProgressBarLoading;
        TriangleLabelView TriangleLabelViewList;
        TextView StationName, StationDiscrption;

        ImageView StationLogo, ImageView_favourites;
        public ViewHolder(View v) {

            ProgressBarLoading = (ProgressBar) v.findViewById(R.id.ProgressBarLoading);
            StationName = (TextView) v.findViewById(R.id.textVie_station_name);
            StationName.setTypeface(Database.GetFont(context));
            StationDiscrption = (TextView) v.findViewById(R.id.textVie_station_description);
            StationLogo = (ImageView) v.findViewById(R.id.ImageViewCountry);
            TriangleLabelViewList = (TriangleLabelView) v.findViewById(R.id.TriangleLabelViewList);
            ImageView_favourites = (ImageView) v.findViewById(R.id.ImageView_favourites);
            try {

                // Each new row shows the default logo until the image loader replaces it.
                StationLogo.setImageResource(R.drawable.logo);

            } catch (Exception e) {

            }

        }

    }




    /**
     * The static list is shared by every instance in the process, so each image URI fades in only
     * the first time any such listener completes it.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    /**
     * Queries the local station table for rows whose station_code equals the logo argument and
     * decodes the blob in column index 30 of each match; the last non-null image wins. Errors are
     * swallowed, and the result is stored on the station and returned, falling back to Default
     * when nothing decodes.
     */
    private Bitmap LoadLogo(Context context, Station station, String logo) {

        Bitmap StationLogo = null;

        try {

            Log.i("LoadStationById", "CALLED " + logo);

            StationSqlHelper stationSqlHelper = new StationSqlHelper(context);
            SQLiteDatabase db = stationSqlHelper.getWritableDatabase();

            String selection = "station_code = ?";
            // The value is bound as a query argument instead of being joined into the WHERE text;
            // logo + "" turns a null into the string "null".
            String[] selectionArgs = {logo + ""};

            Cursor cursor = null;

            cursor = db.query("station",   // The table to query
                    null,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    null               // The sort order
            );
            Log.i("cursor", "" + cursor.getCount());
            while (cursor.moveToNext()) {

                // With all columns requested, index 30 is the thirty-first column in the table's
                // column order.
                byte[] imageData = cursor.getBlob(30);
                if (imageData != null) {

                    StationLogo = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                }
            }

            cursor.close();
            db.close();
        } catch (OutOfMemoryError e) {

            e.printStackTrace();

        } catch (Exception e) {

        }

        // This overwrites station.StationLogo even when nothing was found, setting it to null.
        station.StationLogo = StationLogo;

        if (StationLogo != null) {
            return StationLogo;
        } else {
            return Default;
        }

    }

    /**
     * Copies every Station field into a new row of the station table, adds an insertion time in
     * epoch milliseconds and the logo bitmap as PNG bytes; failures are logged and the star keeps
     * its new image.
     */
    private void InsertDataIntoLocalDataBase(SQLiteDatabase db, Station station) {

        try {

            Date now = new Date();
            Timestamp currentTimestamp = new Timestamp(now.getTime());

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int id = station.StationId;
            String station_code = station.station_code;
            String name = station.name;
            String slogan = station.slogan;
            String frequency = station.frequency;
            String band = station.band;
            String url = station.url;
            String twitter_id = station.twitter_id;
            String logo = station.logo;
            String location = station.location;
            String description = station.description;
            String countryCode = station.countryCode;
            String email = station.email;
            String phone = station.phone;
            String mailing_address = station.mailing_address;
            String language = station.language;
            String language_id = station.language_id;
            String genre_id = station.genre_id;
            String genre_name = station.genre_name;
            String region_id = station.region_id;
            String region_name = station.region_name;
            String tz = station.tz;
            String tz_offset = station.tz_offset;
            String content_classification = station.content_classification;
            int link_id = station.link_id;
            String listen_url = station.listen_url;
            String bitrate = station.bitrate;
            String media_type = station.media_type;
            String is_direct = station.is_direct;
            Bitmap StationLogo = station.StationLogo;


            byte[] byteArray = null;
            try {

                // PNG is lossless, so the quality value 100 has no effect; a null bitmap throws
                // here, the catch leaves byteArray null, and the logo column is later stored as
                // SQL NULL.
                StationLogo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byteArray = stream.toByteArray();

            } catch (Exception e) {

            }
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("station_code", station_code);
            values.put("name", name);
            values.put("slogan", slogan);
            values.put("frequency", frequency);
            values.put("band", band);
            values.put("url", url);
            values.put("twitter_id", twitter_id);
            values.put("logo", logo);
            values.put("location", location);
            values.put("countryCode", countryCode);
            values.put("description", description);
            values.put("email", email);
            values.put("phone", phone);
            values.put("mailing_address", mailing_address);
            values.put("language", language);
            values.put("language_id", language_id);
            values.put("genre_id", genre_id);
            values.put("genre_name", genre_name);
            values.put("region_id", region_id);
            values.put("region_name", region_name);
            values.put("tz", tz);
            values.put("tz_offset", tz_offset);
            values.put("content_classification", content_classification);
            values.put("link_id", link_id);
            values.put("listen_url", listen_url);
            values.put("bitrate", bitrate);
            values.put("media_type", media_type);
            values.put("is_direct", is_direct);
            // Milliseconds since the epoch taken from the Date created at the start of this
            // method.
            values.put("inserted_at", currentTimestamp.getTime());

            if (byteArray == null) {

                values.putNull("StationLogo");

            } else {
                values.put("StationLogo", byteArray);

            }


            // The "description" argument only matters when values is empty, which cannot happen
            // here; insert reports failure by returning -1, which is not checked.
            db.insert("station", "description", values);
        } catch (Exception e) {

            Log.i("Exception:InsertData", e.getMessage());
        }
    }

    /**
     * Deletes every row matching both the station id and the link id, passing the ints as string
     * arguments, and returns how many rows were removed; the click handler ignores this count.
     */
    private int  DeleteStationFromLocalDatabase(SQLiteDatabase db, int id,int link_id) {

        int count = db.delete("station", "id=? AND link_id=?",
                new String[]{""+id, ""+link_id});

        return count;
    }
}
