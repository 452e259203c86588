/*
 * Backs a nine-row feature menu in a RecyclerView, built the same way as ExploreAdapter: parallel
 * title and icon arrays made in the constructor, bound by position, with taps forwarded from each
 * holder to onItemClick. Here the row index is not reused as the FragmentLoader code. The switch
 * translates it, so the schedule row sends 8, stations sends 2 and favourites sends 3, matching
 * the codes ExploreAdapter sends for those same screens. Schedule and alarm open only when
 * Database.CountFavStations is above zero. Titles and icons must stay in matching order because
 * both arrays are read with one index.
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
import com.JaltaVik.cloudradioPro.Activities.FragmentLoader;
import com.JaltaVik.cloudradioPro.Activities.SettingActivity;
import com.JaltaVik.cloudradioPro.Activities.SleepActivity;
import com.JaltaVik.cloudradioPro.MyIntro;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.Theme;
import com.JaltaVik.cloudradioPro.services.LocalPlayerService;
import com.JaltaVik.cloudradioPro.services.MediaService;
import com.JaltaVik.cloudradioPro.util.Database;

public class FeaturesAdapter extends RecyclerView.Adapter<FeaturesAdapter.ItemRowHolder> {

    /**
     * An Activity is needed for getFragmentManager in the theme case and for
     * startActivityForResult in loadEqualizer.
     */
    private final Activity mContext;
    /**
     * Nine titles whose order defines the case numbers in onItemClick. mData.length is the item
     * count.
     */
    private final String[] mData;
    private final LayoutInflater mInflater;
    private final Drawable[] mDrawable;

    public FeaturesAdapter(Activity context) {
        this.mInflater = LayoutInflater.from(context);
        mContext=context;
        // initialise item titles and icon drawables
        this.mData = new String[]{
                context.getString(R.string.action_settings),
                context.getString(R.string.title_activity_schedule),
                context.getString(R.string.title_activity_alarm_clock),
                context.getString(R.string.BaseMenu_Sleep),
                context.getString(R.string.user_stations),
                context.getString(R.string.Message_bookmark),
                context.getString(R.string.audio_equalizer),
                context.getString(R.string.theme_design),
                context.getString(R.string.intro_quick_guide)};
        // Same order as mData. For example, index 6 pairs the equalizer title with the equalizer
        // icon.
        this.mDrawable = new Drawable[]{
                ContextCompat.getDrawable(context, R.drawable.ic_settings_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_schedule_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_alarm_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_timer_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_radio_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_fav_songs_black_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_design_white_24dp),
                ContextCompat.getDrawable(context, R.drawable.ic_guide_black_24dp)
        };
    }

    @Override
    @NonNull
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the item_explore row layout with ExploreAdapter. attachToRoot is false, so
        // RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.item_explore, parent, false);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        // Title and icon come from the same index, which lies between 0 and 8.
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
        // Returns a row's title by position, used for the log line in onItemClick.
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
     * Non-static, so the holder can reach mContext and onItemClick.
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
            itemView.setOnClickListener(this);
            // Runs once per holder at creation, not on every bind, so recycled rows keep whatever
            // Database.FontSize applied.
            Database.FontSize(mContext,item_title);
        }

        @Override
        public void onClick(View view) {
            // Passes the row's current position, which the switch maps to an action.
            onItemClick(view, getAdapterPosition());
        }
    }

    public void onItemClick(View view, int which) {
        Log.i("TAG", "You clicked number " + getItem(which) + ", which is at cell position " + which);
        // Each case is a row index into mData, and all nine rows have a case. The row index and
        // the FragmentLoader position differ, for example row 1 sends 8.
        switch (which){
            case 0: //settings
                // intent is declared in this case and reused by the later cases, since all cases
                // share the switch block's scope.
                Intent intent=new Intent(mContext, SettingActivity.class);
                mContext.startActivity(intent);
                break;
            case 1: //for schedule
                // Schedule needs at least one favourite station. With none, a long toast is shown
                // and nothing opens.
                if(Database.CountFavStations(mContext)>0){
                    intent = new Intent(mContext, FragmentLoader.class);
                    intent.putExtra("position", 8);//schedule
                    mContext.startActivity(intent);
                }else{
                    Toast.makeText(mContext, R.string.add_more_stations, Toast.LENGTH_LONG).show();
                }
                break;
            case 2: //Alarm
                // Same favourite-station check as the schedule row.
                if(Database.CountFavStations(mContext)>0){
                    intent=new Intent(mContext, AlarmList.class);
                    mContext.startActivity(intent);
                }else {
                    Toast.makeText(mContext, R.string.add_more_stations, Toast.LENGTH_LONG).show();
                }
                break;
            case 3: //sleep
                intent=new Intent(mContext, SleepActivity.class);
                mContext.startActivity(intent);
                break;
            case 4: //stations
                intent=new Intent(mContext, FragmentLoader.class);
                intent.putExtra("position", 2);//stations
                mContext.startActivity(intent);
                break;
            case 5: //favourites
                intent = new Intent(mContext, FragmentLoader.class);
                intent.putExtra("position", 3);//favourite stations
                mContext.startActivity(intent);
                break;

            case 6: //equalizer
                loadEqualizer();
                break;
            case 7: //theme
                // The fragment manager is fetched only in this case. setCancelable(false) stops
                // back presses and outside taps from dismissing the theme dialog.
                FragmentManager fm = mContext.getFragmentManager();
                Theme theme=new Theme();
                theme.setCancelable(false);
                theme.show(fm, "Theme");
                break;
            case 8: //quick guide
                intent = new Intent(mContext,MyIntro.class);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Opens the system audio effect panel for the active player's session, tagged as music
     * content.
     */
    private void loadEqualizer() {
        try {
            Intent effects = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            // While LocalPlayerService hasn't stopped, its player's audio session is used.
            // Otherwise MediaService's radio player session is used.
            if(!LocalPlayerService.hasStopped)//if not stopped
                effects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, LocalPlayerService.exoPlayer.getAudioSessionId());
            else effects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MediaService.radioPlayer.getAudioSessionId());
            effects.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
            // Uses request code 0, so a result goes to the hosting activity's onActivityResult.
            mContext.startActivityForResult(effects, 0);
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException means no installed app handles the effect panel intent.
            Toast.makeText(mContext, R.string.starting_equilizer_error, Toast.LENGTH_SHORT).show();
        }catch (Exception e) {
            // Any other failure while reading a session id or starting the panel ends in the same
            // short toast.
            Toast.makeText(mContext, R.string.starting_equilizer_error, Toast.LENGTH_SHORT).show();
        }
    }
}
