/*
 * Adapts a list of played songs into list rows, showing a 1-based position number, song name,
 * server name and a reformatted play date.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SingleSong extends BaseAdapter
{

	/**
	 * These view fields are reassigned on every getView call, so they only ever hold the most
	 * recently built row's children.
	 */
	Button btn_number;
	TextView textView_song_name;
	TextView textView_radio_name;
	TextView textView_date;

	List<Song> Songs;
	Context context;

	public SingleSong(Context context, List<Song> _Songs)
	{
		Songs = _Songs;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return Songs.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return Songs.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{

		// A fresh row is inflated on every call and the recycled view argument is ignored, so no
		// row is reused.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view1 = inflater.inflate(
				R.layout.single_fragment_songs_history, viewGroup, false);

		btn_number = (Button) view1.findViewById(R.id.btn_number);
		textView_song_name = (TextView) view1
				.findViewById(R.id.textView_song_name);
		textView_radio_name = (TextView) view1
				.findViewById(R.id.textView_radio_name);
		textView_date = (TextView) view1.findViewById(R.id.textView_date);

		Song temp_song = Songs.get(i);
		// Positions are shown from 1, so list index 0 appears as "1".
		btn_number.setText("" + (i + 1));
		textView_song_name.setText(temp_song.Song_name);
		textView_radio_name.setText(temp_song.Server_name);

		try
		{
			// The stored date must match this pattern. The output uses a 24-hour clock,
			// e.g. 14:05 shows as 14:05. On a parse failure the date text is left
			// unchanged.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S")
					.parse(temp_song.Date);
			String newstring = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
					.format(date);
			textView_date.setText(newstring);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return view1;
	}
}
