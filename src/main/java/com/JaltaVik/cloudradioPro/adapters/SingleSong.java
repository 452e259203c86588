/*
 * Feeds a numbered list of song-history rows showing the song name, the server name and the played
 * time, each with a button that opens a menu. getView inflates a fresh row for every call and
 * binds one Song to it; the button's click listener captures that song, so showMenu and the
 * intents it starts act on the row that was tapped. The menu offers a lyrics view in
 * FloatingLyrics, a YouTube search and a Google Play music search, all built from the song name.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.JaltaVik.cloudradioPro.Activities.FloatingLyrics;
import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.Song;
import com.JaltaVik.cloudradioPro.util.Database;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SingleSong extends BaseAdapter
{
    Context              context;
    List<Song>           Songs;
    /**
     * Overwritten on every getView call, so these fields only ever point at the views of the most
     * recently bound row.
     */
    TextView             textView_song_name, textView_radio_name, textView_date;
    Button               btn_number;
    ImageView            imageView_playlist;
    
    
    
    
    
    
    
    public SingleSong(Context context, List<Song> world)
    {
        Songs = world;
        this.context = context;
    }
    
    
    
    
    
    @Override
    public int getCount()
    {
        
        return Songs.size();
    }
    
    
    
    
    
    @Override
    public Object getItem(int position)
    {
        
        return Songs.get(position);
    }
    
    
    
    
    
    @Override
    public long getItemId(int position)
    {
        
        return position;
    }
    
    
    
    
    
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No recycled view is reused; each call inflates a new row.
        View myView = layoutInflater.inflate(R.layout.single_fragment_songs_history, parent, false);
        btn_number = myView.findViewById(R.id.btn_number);
        textView_song_name = myView.findViewById(R.id.textView_song_name);
        textView_radio_name = myView.findViewById(R.id.textView_radio_name);
        textView_date = myView.findViewById(R.id.textView_date);
        imageView_playlist = myView.findViewById(R.id.imageView_playlist);
        Song temp_song = Songs.get(position);
        // Rows are numbered from 1, so position 0 shows "1".
        btn_number.setText((position + 1) + "");
        textView_song_name.setText(temp_song.Song_name);
        textView_radio_name.setText(temp_song.Server_name);
        
        imageView_playlist.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showMenu(view, temp_song);
            }
        });
        try
        {
            // Rewrites the stored time from year-month-day with fractional seconds into
            // day/month/year order; if parsing fails, the stack trace is printed and the date view
            // keeps its layout text.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").parse(temp_song.Date);
            String sDate = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(date);
            textView_date.setText(sDate);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return myView;
    }
    
    
    
    
    //load the menu item
    public void showMenu(View view, Song tempRecord)
    {
        PopupMenu popupMenu = new PopupMenu(context, view);
        //set menu listener
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId())
                {
                    case R.id.search_lyrics:
                        //open lyrics
                        SearchForLyricsV2(tempRecord.Song_name);
                        return true;
                    
                    case R.id.play_youtube:
                        //open youtube
                        try
                        {
                            // Starts a YouTube search page for the name cleaned by
                            // Database.Cleanup; any failure, such as no app that can view the
                            // link, is ignored.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?" + "search_query=" + Database.Cleanup(tempRecord.Song_name))));
                        }
                        catch (Exception e)
                        {
                        }
                        return true;
                    
                    case R.id.play_google_play:
                        //open Google play
                        try
                        {
                            // Uri.encode escapes the song name for the query, and the c=music
                            // parameter limits the store search to music.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" + Uri.encode(tempRecord.Song_name) + "&c=music")));
                        }
                        catch (Exception e)
                        {
                        }
                        return true;
                    
                    
                    default:
                        return false;
                }
            }
        });
        //inflate the menu xml
        popupMenu.inflate(R.menu.bookmark_menu);
        // bookmark_menu also carries an artwork-removal entry, which is hidden because it has no
        // handler here and would fall to the default case.
        popupMenu.getMenu().findItem(R.id.remove_artwork).setVisible(false);
        //show the menu
        popupMenu.show();
    }
    
    
    
    
    
    //open lyrics
    private synchronized void SearchForLyricsV2(String COMBO)
    {
        try
        {
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context, and
            // CLEAR_TOP brings an existing FloatingLyrics forward with the new song name instead
            // of stacking another.
            Intent intent = new Intent(context, FloatingLyrics.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("trackName", COMBO);
            intent.putExtra("innerOpen", true);
            context.startActivity(intent);
        }
        catch (Exception ex)
        {
        }
    }
    
}
