/*
 * Supplies list rows for a radio station list. Each row shows the station name, a description
 * built from media type, bitrate, location, region and genre, and a logo fetched asynchronously
 * through the Universal Image Loader singleton. Multi-selection is kept as a set of row positions
 * that callers toggle and then read back to act on the chosen rows. The constructor loads
 * favourite id pairs, decodes a fallback bitmap, builds display options and initializes the shared
 * ImageLoader, so it runs before any getView call. Private helpers read and write station rows in
 * a local SQLite database opened through StationSqlHelper, storing logos as PNG blobs.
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
import android.widget.TextView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.BothId;
import com.JaltaVik.cloudradioPro.Station;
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
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("CanBeFinal")
public class SingleListViewStation_myradios extends BaseAdapter{

	// Declare Variables

	Context context;
    /**
     * Holds the caller's list by reference rather than a copy, so remove() also changes the list
     * the caller passed in.
     */
    List<Station> Stations;
    /**
     * Favourite (station id, link id) pairs, read once in the constructor; AlreadyFavStation
     * searches this snapshot.
     */
    List<BothId> StationsIds;
	ImageView StationLogo;
	ImageView ImageView_favourites;
    ImageView ImageView_play;
    /**
     * Fallback logo from R.drawable.logo; stays null if decoding throws, and LoadLogo then returns
     * null when no stored logo exists.
     */
    Bitmap Default=null;
    /**
     * Only true entries are stored, because selectView deletes a position when it is deselected,
     * so size() equals the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;
    private ImageLoader imageLoader ;
    StationSqlHelper stationSqlHelper;

    DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


	/**
	 * The list passed in becomes the adapter's backing list directly.
	 */
	public SingleListViewStation_myradios(Context context, List<Station> objects ) {
		this.context = context;
		this.Stations = objects;
        this.StationsIds=Database.LoadIDFavouriteStation(context);
        mSelectedItemsIds = new SparseBooleanArray();
        // OutOfMemoryError and any other failure are swallowed, leaving Default as null.
        try {
            Default = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        } catch (OutOfMemoryError   e) {

        }catch (Exception   e) {

        }
        // default_artwork is shown while loading, for a null or empty URI and on failure; a corner
        // radius of 0 gives square corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading( R.drawable.default_artwork)
                .showImageForEmptyUri(R.drawable.default_artwork)
                .showImageOnFail(R.drawable.default_artwork)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new  RoundedBitmapDisplayer(0))
                .postProcessor(new BitmapProcessor(){
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        // Each logo becomes exactly 150x150 pixels regardless of aspect ratio,
                        // with filtering off, so a 300x200 logo is squeezed rather than cropped.
                        return Bitmap.createScaledBitmap(bmp, 150, 150, false);
                    }
                }).build();
        // Priority NORM_PRIORITY - 2 is 5 - 2 = 3, below normal threads; LIFO loads the most
        // recently requested images, the rows just scrolled into view, first.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY- 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes; disk file names are MD5 hashes of the image URIs.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        // Configures the process-wide singleton, so these settings apply to every user of
        // ImageLoader.getInstance().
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
    /**
     * Relies on Station.equals to find the item, then refreshes the list.
     */
    public void remove(Station object) {
        Stations.remove(object);
        notifyDataSetChanged();
    }
    /**
     * Returns the live backing list, so changes made through it bypass notifyDataSetChanged.
     */
    public List<Station> getWorldPopulation() {
        return Stations;
    }
    /**
     * get() returns false for a missing key, so an unselected position becomes selected and a
     * selected one is removed.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Replaces the array instead of clearing it, so a reference taken earlier from getSelectedIds
     * keeps the old selection.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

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
     * The live array; keys are positions, with values always true.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

	/**
	 * A recycled convertView already carries its ViewHolder in its tag, so inflation and view
	 * lookups happen only for new rows.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declare Variables
		final ViewHolder holder;
        final View row;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with false lets the parent supply layout params without attaching the
			// row, which the ListView does itself.
			row = inflater.inflate(R.layout.single_station_layout_recent, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
		}
		else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

		// Any failure while binding is swallowed, and the row is returned showing whatever it held
		// before.
		try
        {
			final Station Temp = Stations.get(position);
			final String StationName =Temp.name;
			final String StationLogo = Temp .logo;
			// Example: media_type "MP3", bitrate "128", location "Paris", region "North", genre
			// "Jazz" gives "MP3(128)-Paris(North)-Jazz"; a null in the first three fields appears
			// as the text "null".
			String StationDiscrption=Temp.media_type+"("+ Temp.bitrate+")-"+  Temp.location;
            if(Temp.region_name!=null&&!Temp.region_name.isEmpty())
                StationDiscrption+="("+ Temp.region_name+")";

            if(Temp.genre_name!=null&&!Temp.genre_name.isEmpty())
                StationDiscrption+="-"+ Temp.genre_name;
            // The favourite icon is hidden on every row of this list.
            holder.ImageView_favourites.setVisibility(View.GONE);
			 Log.i("GetView",""+position);



			holder.StationName.setText(StationName);
			holder.StationDiscrption.setText(StationDiscrption);

             ImageLoader imageLoader = ImageLoader.getInstance();
            // The logo URI is bound to the holder's ImageView; a null or empty URI shows
            // default_artwork through the options.
            imageLoader.displayImage(Temp.logo, holder.StationLogo, options, new ImageLoadingListener() {
                // Created anew for each getView call, so it only records URIs completed through
                // this one listener.
                final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A URI not yet in the list gets a 500 ms fade-in and is then recorded.
                    if (loadedImage != null) {
                        ImageView imageView = (ImageView) view;
                        boolean firstDisplay = !displayedImages.contains(imageUri);
                        if (firstDisplay) {
                            FadeInBitmapDisplayer.animate(imageView, 500);
                            displayedImages.add(imageUri);
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

		}
		catch(Exception   e)
		{

		}
	return row;

	}

    /**
     * Linear scan; true only when one pair matches both the station id and the link id.
     */
    boolean AlreadyFavStation(int id ,int link_id)
    {
        for(int i=0; i< StationsIds.size(); i++)
        {
            if(StationsIds.get(i).Station_id==id&& StationsIds.get(i).Link_id==link_id)
                return true;
        }
        return  false;

    }
   /**
    * Returns the number of deleted rows, 0 if none match; both ids are passed as string arguments.
    */
   private int DeleteStationFromLocalDatabase(SQLiteDatabase db,int Id,int link_id)
   {
       return  db.delete("station" ,"id=? AND link_id=?",new String[] {"" + Id,"" + link_id});
   }
   /**
    * Queries myradios by station_code and decodes the blob at column index 30; if several rows
    * match, the last one with a non-null blob wins.
    */
   private Bitmap LoadLogo(Context context,final Station station,final String station_code)
   {
       Bitmap Logo=null;
       try{
           Log.i("LoadStationById","CALLED "+station_code);

           // Opens a new writable database for each call and closes it after reading.
           StationSqlHelper stationSqlHelper = new StationSqlHelper(context);
             final SQLiteDatabase db = stationSqlHelper.getWritableDatabase();
           Cursor cursor =  db.query("myradios", null,"station_code = ?" ,
                               new String[]{""+station_code}, null, null, null);
           Log.i("cursor", "" + cursor.getCount());
           byte[] Data_Blob;
           while (cursor.moveToNext())
           {
               Data_Blob=cursor.getBlob(30);
               if(Data_Blob!=null)
                   Logo= BitmapFactory.decodeByteArray(Data_Blob, 0, Data_Blob.length);
           }


           // Close the cursor and database
           cursor.close();
           db.close();
       }catch (OutOfMemoryError e) {
           e .printStackTrace();
       }catch (Exception e) {
       }
       // Stores null, not Default, on the station when no logo was found; only the return value
       // falls back to Default.
       station.StationLogo=Logo;
       if(Logo!=null)
             return  Logo;
       else
           return  Default;
   }

    /**
     * Writes every station field plus the logo as a row of the station table.
     */
    private void InsertDataIntoLocalDataBase(SQLiteDatabase db, Station station)
    {
        try {
                Date date= new Date();
                // inserted_at is stored as epoch milliseconds from this timestamp.
                Timestamp timestamp = new Timestamp(date.getTime());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                byte[] imageInByte ;
                int station_id=station.StationId;
                String station_code=station.station_code;
                String name=station.name;
                String slogan=station.slogan;
                String frequency=station.frequency;
                String band=station.band;
                String url=station.url;
                String twitter_id=station.twitter_id;
                String logo=station.logo;
                String location=station.location;
                String description=station.description;
                String countryCode=station.countryCode;
                String email=station.email;
                String phone=station.phone;
                String mailing_address=station.mailing_address;
                String language=station.language;
                String language_id=station.language_id;
                String genre_id=station.genre_id;
                String genre_name=station.genre_name;
                String region_id=station.region_id;
                String region_name=station.region_name;
                String tz=station.tz;
                String tz_offset=station.tz_offset;
                String content_classification=station.content_classification;
                int link_id=station.link_id;
                String listen_url=station.listen_url;
                String bitrate=station.bitrate;
                String media_type=station.media_type;
                String is_direct=station.is_direct;
                Bitmap StationFavouriteLogo=station.StationLogo;
                // A null StationLogo throws here and is caught, so the row gets a NULL StationLogo
                // column.
                try{
                    // Use the compress method on the BitMap object to write image to the OutputStream
                    StationFavouriteLogo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    imageInByte = stream.toByteArray();
                    }
                catch(Exception   e)
                    {
                     imageInByte =null;
                    }

                final ContentValues values = new ContentValues();

            values.put("id", station_id);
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
            values.put("inserted_at", timestamp.getTime());
                if(imageInByte ==null)
                {
                    values.putNull("StationLogo");
                }
                else
                {
                    values.put("StationLogo", imageInByte );
                }

                // SQLiteDatabase.insert returns -1 on failure instead of throwing, and the result
                // is not checked.
                db.insert(
                        "station",
                        "description",
                        values);
            // Closes the database the caller passed in, on success and on failure, so the caller
            // cannot reuse it afterwards.
            db.close();
        } catch (Exception   e) {
            db.close();
            Log.i("Exception:InsertData", e.getMessage());
        }
    }

	// ViewHolder to avoid findViewById() each time on scroll
	class ViewHolder {
		TextView StationName,StationDiscrption;
		ImageView StationLogo,ImageView_favourites;
		/**
		 * Runs once per inflated row: looks up the child views, applies the font from
		 * Database.GetFont and shows R.drawable.logo until the real logo loads.
		 */
		public ViewHolder(View view) {
            StationName = (TextView) view.findViewById(R.id.textVie_station_name);
            StationName.setTypeface(Database.GetFont(context));
            StationDiscrption = (TextView) view.findViewById(R.id.textVie_station_description);
            StationLogo = (ImageView) view.findViewById(R.id.ImageViewCountry);

            ImageView_favourites = (ImageView) view.findViewById(R.id.ImageView_favourites);

            try {
                    StationLogo .setImageResource(R.drawable.logo);
                            } catch (Exception   e) {

            }

		}
	}

    @Override
    public long getItemId(int p) {
        return p;
    }

    /**
     * The list is static, so it is shared by every adapter instance and a URI fades in only the
     * first time any of them shows it; the synchronized wrapper allows access from more than one
     * thread.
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
