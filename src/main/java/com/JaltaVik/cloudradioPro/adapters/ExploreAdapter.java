/*
 * Backs a fixed menu list in a RecyclerView. Fourteen localized titles and fourteen icons are
 * built once in the constructor as parallel arrays, so index n of each describes row n. Binding
 * copies the pair at the bound position into a row holder, and each holder forwards taps with its
 * adapter position to onItemClick. That method treats the position itself as the command: some
 * rows open FragmentLoader with the position as an extra, and others start a dedicated activity,
 * show the Theme dialog or open the system equalizer. Reordering either array therefore changes
 * which screen a row opens.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.Activities.AlarmList;
import com.JaltaVik.cloudradioPro.CountryActivity;
import com.JaltaVik.cloudradioPro.Activities.FragmentLoader;
import com.JaltaVik.cloudradioPro.Activities.SettingActivity;
import com.JaltaVik.cloudradioPro.Activities.SleepActivity;
import com.JaltaVik.cloudradioPro.MyIntro;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.Theme;
import com.JaltaVik.cloudradioPro.services.LocalPlayerService;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;

public class ExploreAdapter extends RecyclerView.Adapter<ExploreAdapter.ItemRowHolder> {

    /**
     * Row titles. Its length sets the item count, and mDrawable must keep the same length and
     * order because both are read with the same index.
     */
    private final String[] mData;
    @NonNull
    private final LayoutInflater mInflater;
    @NonNull
    private final Drawable[] mDrawable;
    /**
     * Kept as an Activity rather than a plain context because onItemClick needs getFragmentManager
     * and loadEqualizer needs startActivityForResult.
     */
    private final Activity mContext;

    public ExploreAdapter(@NonNull Activity context) {
        this.mInflater = LayoutInflater.from(context);
        mContext=context;
        // initialise item titles and icon drawables
        this.mData = new String[]{context.getString(R.string.Countries),
                context.getString(R.string.UserTabHostActivity_Genres),
                context.getString(R.string.user_stations),
                context.getString(R.string.Message_bookmark),
                context.getString(R.string.recent_stations),
                context.getString(R.string.last_played_songs),
                context.getString(R.string.title_activity_alarm_clock),
                context.getString(R.string.BaseMenu_Sleep),
                context.getString(R.string.title_activity_schedule),
                context.getString(R.string.audio_equalizer),
                context.getString(R.string.stations_by_language),
                context.getString(R.string.theme_design),
                context.getString(R.string.intro_quick_guide),
                context.getString(R.string.action_settings)};
        // Icons in the same order as mData. For example, index 0 pairs the countries title with
        // the location icon and index 13 pairs the settings title with the settings icon.
        this.mDrawable = new Drawable[]{
                ContextCompat.getDrawable(context, R.drawable.ic_my_location_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_genre_music_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_radio_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_fav_songs_black_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_history_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_av_last_songs_black_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_alarm_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_timer_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_schedule_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_language_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_design_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_guide_black_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_settings_white_24dp)
        };
    }

    @Override
    @NonNull
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent supplies layout params but RecyclerView itself
        // attaches the row.
        View view = mInflater.inflate(R.layout.item_explore, parent, false);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        // position runs from 0 to getItemCount()-1, which keeps both array reads in bounds.
        String item = mData[position];
        holder.item_title.setText(item);
        holder.item_icon.setImageDrawable(mDrawable[position]);
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    @Nullable
    public String getItem(int id) {
        // Returns a row's title by position. onItemClick uses it for its log line.
        return mData[id];
    }

    public boolean isStoragePermissionGranted() {
        // WRITE_EXTERNAL_STORAGE is checked at runtime only from API 23. The result is logged and
        // returned, and the permission is never requested here.
        if (Build.VERSION.SDK_INT >= 23) {
            if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("StationListenActivity","Permission is granted");
                return true;
            } else {
                Log.v("StationListenActivity","Permission is revoked");
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("StationListenActivity","Permission is granted");
            return true;
        }
    }

    /**
     * Non-static inner class, so onClick can call the adapter's onItemClick directly.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView item_title;
        public ImageView item_icon;
        public RelativeLayout backColor;

        public ItemRowHolder(View itemView) {
            super(itemView);
            item_title = itemView.findViewById(R.id.item_title);
            item_icon = itemView.findViewById(R.id.item_icon);
            backColor = itemView.findViewById(R.id.backColor);
            // The whole row is clickable, and the holder itself is the listener, so no extra
            // listener object is created per row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index into mData, which onItemClick turns
            // into an action.
            onItemClick(view, getAdapterPosition());
        }
    }

    public void onItemClick(View view, int which) {
        Log.i("TAG", "You clicked number " + getItem(which) + ", which is at cell position " + which);

        //these positions are shown through FragmentLoader
        if(which>=1 && which<=5 || which==8 || which==10){
            //for schedule
            if(which==8) {
                // The schedule row opens only when at least one favourite station exists. With
                // none, a long toast is shown and nothing starts.
                if(Database.CountFavStations(mContext)>0) {
                    Intent intent = new Intent(mContext, FragmentLoader.class);
                    intent.putExtra("position", which);
                    mContext.startActivity(intent);
                }
                else Toast.makeText(mContext, R.string.add_more_stations, Toast.LENGTH_LONG).show();
            }
            else{//regular loading FragmentLoader
                Intent intent = new Intent(mContext, FragmentLoader.class);
                intent.putExtra("position", which);
                mContext.startActivity(intent);
            }
        }else{
            // Fetched before the switch but used only by the theme case.
            FragmentManager fm = mContext.getFragmentManager();
            switch (which){
                case 0:
                    // intent is declared in this case and reused by the later cases, since all
                    // cases share the switch block's scope.
                    Intent intent=new Intent(mContext, CountryActivity.class);
                    mContext.startActivity(intent);
                    break;
                case 6: //Alarm
                    // The alarm row needs the same favourite-station count above zero as the
                    // schedule row.
                    if(Database.CountFavStations(mContext)>0){
                        intent=new Intent(mContext, AlarmList.class);
                        mContext.startActivity(intent);
                    }else {
                        Toast.makeText(mContext, R.string.add_more_stations, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 7: //sleep
                    intent=new Intent(mContext, SleepActivity.class);
                    mContext.startActivity(intent);
                    break;

                case 9: //equalizer
                    loadEqualizer();
                    break;
                case 11: //theme
                    Theme theme=new Theme();
                    // setCancelable(false) stops back presses and outside taps from dismissing the
                    // theme dialog.
                    theme.setCancelable(false);
                    theme.show(fm, "Theme");
                    break;
                case 12: //quick guide
                    intent = new Intent(mContext,MyIntro.class);
                    mContext.startActivity(intent);
                    break;
                case 13: //settings
                    intent=new Intent(mContext, SettingActivity.class);
                    mContext.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Asks the system to show an audio effect panel bound to the session id of the player
     * currently in use, tagged as music content.
     */
    private void loadEqualizer() {
        try {
            Intent effects = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            // While LocalPlayerService hasn't stopped, the effect panel is tied to its player's
            // audio session. Otherwise it uses MediaService's radio player.
            if(!LocalPlayerService.hasStopped)//if not stopped
                effects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, LocalPlayerService.exoPlayer.getAudioSessionId());
            else effects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MediaService.radioPlayer.getAudioSessionId());

            effects.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
            // Uses request code 0, so any result arrives in the hosting activity's
            // onActivityResult.
            mContext.startActivityForResult(effects, 0);
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException means no installed app handles the effect panel intent.
            Toast.makeText(mContext, R.string.starting_equilizer_error, Toast.LENGTH_SHORT).show();
        }catch (Exception e) {
            // Any other failure while reading a player's session id or starting the panel shows
            // the same short toast instead of ending the click handler with an exception.
            Toast.makeText(mContext, R.string.starting_equilizer_error, Toast.LENGTH_SHORT).show();
        }
    }
}
