/*
 * Backs a list of stations in which each row shows the name with its language, a built description
 * line, a rounded logo fetched through the shared image loader, a favourite star, and a
 * highlighted background when MediaService reports that row's stream as playing. Favourite state
 * is read from the ID pairs loaded with Database.LoadIDFavouriteStation. Tapping a star deletes or
 * inserts the station's row in the "station" table and then reloads those pairs, so later
 * AlreadyFavStation checks match the database. The constructor must run first, because it loads
 * the pairs and configures the ImageLoader singleton that getView uses.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.BothId;
import com.JaltaVik.cloudradioPro.Station;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.StationSqlHelper;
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

public class SingleListViewStation_recent extends BaseAdapter {
    Context context;
    List<Station> Stations;
    StationSqlHelper stationSqlHelper;
    ImageView ImageView_play;
    ImageView StationLogo;
    ImageView ImageView_favourites;
    /**
     * Cached favourite pairs of station id and link id, scanned by AlreadyFavStation; this adapter
     * replaces it only after a star tap.
     */
    List<BothId> StationsIds;
    /**
     * Fallback that LoadLogo returns when no stored blob decodes; it stays null if decoding the
     * resource fails.
     */
    Bitmap Default = null;
    private ImageLoader imageLoader;
    DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public SingleListViewStation_recent(Context context, List<Station> Stations) {
        this.context = context;
        this.Stations = Stations;
        StationsIds = Database.LoadIDFavouriteStation(this.context);
        // Any decode failure, OutOfMemoryError included, is swallowed so that construction still
        // finishes.
        try{
            Default = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        }
        catch (OutOfMemoryError | Exception e1){

        }

        // Loading, empty-URI and failed requests all show default_artwork; results are cached in
        // memory and on disk, and drawn with a corner radius of 20.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_artwork)
                .showImageForEmptyUri(R.drawable.default_artwork)
                .showImageOnFail(R.drawable.default_artwork)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Loader threads run 2 below normal priority, memory keeps one size per image, disk files
        // get MD5 names under a 50 MB cap, and queued loads run last-in-first-out, so the most
        // recently requested row loads first.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration
        imageLoader.getInstance().init(config.build());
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only new rows are inflated and get a holder in their tag; recycled rows keep theirs, so
        // each state below is set in both branches of its condition to clear whatever the previous
        // row left.
        if (convertview == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertview = inflater.inflate(R.layout.single_station_layout_recent, parent, false);
            viewHolder = new ViewHolder(convertview);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();

        }
        // Any exception while binding is swallowed, and the row is returned as far as it got.
        try {
            final Station F = Stations.get(position);
            final String Url = F.logo;
            Log.i("GetView", "" + position);

            // The star is filled only when both the StationId and the link_id of this station
            // match one cached pair.
            if (AlreadyFavStation(Stations.get(position).StationId, Stations.get(position).link_id)) {
                Log.i("AlreadyFavStation", Stations.get(position).StationId + " " + Stations.get(position).name);
                viewHolder.ImageView_favourites.setImageResource(R.drawable.star);
            } else {
                viewHolder.ImageView_favourites.setImageResource(R.drawable.star_grey);
            }
            // The tag carries the position, so the listener resolves the station at click time
            // even after this view has been recycled.
            viewHolder.ImageView_favourites.setTag(position);

            // Looked up on each bind because the holder does not keep it; the field therefore
            // refers to the row bound last.
            ImageView_play = (ImageView) convertview.findViewById(R.id.imageView_play);
            RelativeLayout  RelativeLayout_single_station = (RelativeLayout ) convertview.findViewById(R.id.RelativeLayout_single_station);


            // The row is highlighted only while something is playing and its listen_url equals the
            // current stream URL.
            if (MediaService.isPlaying && MediaService.CurrentstreamUrl.equals(F.listen_url))
            {
                Log.e("play icon", position + " " + F.listen_url);
                ImageView_play.setVisibility(View.VISIBLE);
                RelativeLayout_single_station.setBackgroundColor(Color.parseColor("#3b5998"));

            }
            else
            {
                ImageView_play.setVisibility(View.INVISIBLE);
                RelativeLayout_single_station.setBackgroundColor(Color.TRANSPARENT);
            }

            // Toggles the station in the favourites table
            viewHolder.ImageView_favourites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A writable database is opened for each tap and closed once the write is
                    // done.
                    stationSqlHelper = new StationSqlHelper(context);
                    SQLiteDatabase db = stationSqlHelper.getWritableDatabase();
                    int ID = Stations.get((int) v.getTag()).StationId;
                    int link_id =Stations.get((int) v.getTag()).link_id;
                    // The choice comes from the cached pairs rather than the database, and the
                    // icon is switched before the write happens.
                    if (AlreadyFavStation(ID,link_id)) {
                        ((ImageView) v).setImageResource(R.drawable.star_grey);
                        DeleteStationFromLocalDatabase(db,  Stations.get((int) v.getTag()).StationId , Stations.get((int) v.getTag()).link_id);
                    } else {
                        ((ImageView) v).setImageResource(R.drawable.star);
                        InsertDataIntoLocalDataBase(db, Stations.get((int) v.getTag()));
                    }
                    db.close();
                    // Reloading after the write keeps the cache in step, so the next bind or tap
                    // sees the new state.
                    StationsIds = Database.LoadIDFavouriteStation(context);

                }

            });

            // For example, a name "Radio One" with language "English" shows as "Radio
            // One(English)".
            viewHolder.StationName.setText(F.name+"("+F.language+")");

            // Gives, for example, "MP3(128)-London(England)-Rock". Region and genre are added only
            // when non-null and non-empty. A null location gives an empty text; media type and
            // bitrate are always concatenated, so a null one appears as "null".
            String Description = F.media_type + "(" + F.bitrate + ")-" + (F.location != null ? F.location : "");
            if(F.region_name!=null && !F.region_name.isEmpty())Description +="("+F.region_name+")";
            if(F.genre_name!=null && !F.genre_name.isEmpty())Description +="-"+F.genre_name;
            viewHolder.StationDiscrption.setText(Description);

            // The tag remembers the logo URL last requested for this ImageView. If a recycled view
            // is bound again to the same URL, no new request is made; otherwise a load starts and
            // the tag is updated right after.
            if (viewHolder.StationLogo.getTag() == null || !viewHolder.StationLogo.getTag().equals(F.logo))
            {
                ImageLoader.getInstance()
                        .displayImage(F.logo, viewHolder.StationLogo, options, new ImageLoadingListener() {

                            // This list belongs to the listener, and a new listener is created for
                            // each request, so every completed load is faded in.
                            final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    ImageView imageView = (ImageView) view;
                                    if (!displayedImages.contains(imageUri)) {
                                        // The fade-in lasts 500 ms.
                                        FadeInBitmapDisplayer.animate(imageView, 500);
                                        displayedImages.add(imageUri);
                                    }
                                }


                            }

                            @Override
                            public void onLoadingCancelled(String s, View view)
                            {

                            }
                        }
                        );
                viewHolder.StationLogo.setTag(F.logo);
            }

        }
        catch (Exception e1){

        }
        return convertview;

    }

    /**
     * Holds a row's child views, looked up once when the row is inflated; the custom font is
     * applied to the name only at that moment.
     */
    class ViewHolder {
        TextView StationName;
        TextView StationDiscrption;
        ImageView StationLogo;
        ImageView ImageView_favourites;

        public ViewHolder(View base) {
            StationName = (TextView) base.findViewById(R.id.textVie_station_name);
            Typeface CustomFonts = Database.GetFont(context);
            StationName.setTypeface(CustomFonts);
            StationDiscrption = (TextView) base.findViewById(R.id.textVie_station_description);
            StationLogo = (ImageView) base.findViewById(R.id.ImageViewCountry);
            ImageView_favourites = (ImageView) base.findViewById(R.id.ImageView_favourites);
            try{
                // The placeholder logo shows until the image loader replaces it.
                StationLogo.setImageResource(R.drawable.logo);
            }
            catch (Exception e1){

            }
        }

    }

    /**
     * Both ids must match in the same pair. With pairs (5,1) and (5,2), station 5 with link 3 is
     * not a favourite.
     */
    boolean AlreadyFavStation(int ID, int link_Id) {
        for (int i = 0; i < StationsIds.size(); i++) {
            if (StationsIds.get(i).Station_id == ID && StationsIds.get(i).Link_id == link_Id)
                return true;
        }
        return false;
    }


    /**
     * Deletes the "station" rows whose id and link_id match, passing both as string arguments, and
     * returns the number of rows removed.
     */
    private int DeleteStationFromLocalDatabase(SQLiteDatabase db, int ID,int link_Id) {

        String whereClause_recent = "id=? AND link_id=?";

        String[] whereArgs_recent = { "" +ID, "" + link_Id };
        return db.delete("station", whereClause_recent, whereArgs_recent);
    }

    /**
     * Queries the "recent" table for rows whose station_code equals id and decodes the blob in
     * column index 30 of each; when several rows match, the last non-null blob wins.
     */
    private Bitmap LoadLogo(Context context, Station station, String id) {
        Bitmap StationLogo = null;
        try {
            Log.i("LoadStationById", "CALLED " + id);
            StationSqlHelper stationSqlHelper = new StationSqlHelper(context);
            SQLiteDatabase db = stationSqlHelper.getWritableDatabase();
            Cursor cursor = db.query(
                    "recent",
                    null,
                    "station_code = ?",
                    new String[]{"" + id},
                    null,
                    null,
                    null
            );
            Log.i("cursor", "" + cursor.getCount());
            while (cursor.moveToNext()) {
                byte[] blob = cursor.getBlob(30);
                if (blob != null)
                {
                    StationLogo = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                }

            }
            cursor.close();
            db.close();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        catch (Exception s){

        }
        // The station keeps null when nothing decoded, while the return value substitutes Default.
        station.StationLogo = StationLogo;
        return (StationLogo ==null? Default :StationLogo);
    }

    /**
     * Copies every station field into one new "station" row, adding the insertion time and the
     * logo encoded as PNG bytes; any exception is only logged.
     */
    private void InsertDataIntoLocalDataBase(SQLiteDatabase db, Station station) {
        try {
            java.util.Date date = new java.util.Date();
            Timestamp timestamp = new Timestamp(date.getTime());
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int station_id = station.StationId;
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
            String phone= station.phone;
            String mailing_address= station.mailing_address;
            String language= station.language;
            String language_id= station.language_id;
            String genre_id= station.genre_id;
            String genre_name= station.genre_name;
            String region_id= station.region_id;
            String region_name= station.region_name;
            String tz= station.tz;
            String tz_offset= station.tz_offset;
            String content_classification= station.content_classification;
            int link_id= station.link_id;
            String listen_url= station.listen_url;
            String bitrate= station.bitrate;
            String media_type= station.media_type;
            String is_direct= station.is_direct;

            Bitmap StationLogo =station.StationLogo;
            byte[] bitmaparray = null;
            try{
                // A null StationLogo throws here and is caught, so the row stores SQL NULL; PNG is
                // lossless, so the quality value has no effect.
                StationLogo.compress(Bitmap.CompressFormat.PNG, 100, out);
                bitmaparray = out.toByteArray();
            }
            catch (Exception e){
                bitmaparray = null;
            }


            ContentValues values_recent = new ContentValues();
            values_recent.put("id", station_id);
            values_recent.put("station_code", station_code);
            values_recent.put("name", name);
            values_recent.put("slogan", slogan);
            values_recent.put("frequency", frequency);
            values_recent.put("band", band);
            values_recent.put("url", url);
            values_recent.put("twitter_id", twitter_id);
            values_recent.put("logo", logo);
            values_recent.put("location", location);
            values_recent.put("countryCode", countryCode);
            values_recent.put("description", description);
            values_recent.put("email", email);
            values_recent.put("phone", phone);
            values_recent.put("mailing_address", mailing_address);
            values_recent.put("language", language);
            values_recent.put("language_id", language_id);
            values_recent.put("genre_id", genre_id);
            values_recent.put("genre_name", genre_name);
            values_recent.put("region_id", region_id);
            values_recent.put("region_name", region_name);
            values_recent.put("tz", tz);
            values_recent.put("tz_offset", tz_offset);
            values_recent.put("content_classification", content_classification);
            values_recent.put("link_id", link_id);
            values_recent.put("listen_url", listen_url);
            values_recent.put("bitrate", bitrate);
            values_recent.put("media_type", media_type);
            values_recent.put("is_direct", is_direct);

            // Stored as milliseconds since the epoch.
            values_recent.put("inserted_at", timestamp.getTime());
            if(bitmaparray==null) {
                values_recent.putNull("StationLogo");
            }
            else {
                values_recent.put("StationLogo", bitmaparray);
            }

            // "description" is the null-column hack, and SQLiteDatabase.insert reports failure by
            // returning -1 instead of throwing.
            db.insert("station", "description", values_recent);

        } catch (Exception e) {
            Log.i("Exception:InsertData", e.getMessage());
        }
    }

    /**
     * Fades a loaded image in only the first time its URI completes. Because the list is static,
     * that record is shared by every instance for the life of the class.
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
}
