/*
 * Holds one alarm's settings as package-visible fields: the station details and start, play and
 * repeat values as strings, plus four settings as shorts. The constructor copies each argument
 * into its field unchanged.
 */
package com.JaltaVik.cloudradioPro;

public class AlarmClockConfig 
{
	String name;
	String Station_code;
	String Link_id;
	String listen_url;
	String media_type;
	String is_direct;
	String logo_url;
	String Start_time;
	String Play_time;
	String Repeat_alarm;
    
	short alarm_volume;
	short vibrate;
	short inc_sound;
	short enabled;
	/**
	 * Ten String parameters come first and in a fixed order, so swapping two of them still
	 * compiles but stores values in the wrong fields.
	 */
	public AlarmClockConfig(String _name,String _Station_code,String _Link_id,String _listen_url,String _media_type,String _is_direct,String _logo_url,
			String _Start_time,String _Play_time,String _Repeat_alarm, short _alram_volume, short _vibrate, short _inc_sound, short _enabled)
	{
		super();
		name = _name;
		Station_code = _Station_code;
		Link_id = _Link_id;
		listen_url  = _listen_url;
		media_type = _media_type;
		is_direct = _is_direct;
		logo_url  = _logo_url;
		Start_time = _Start_time;
		Play_time = _Play_time;
		Repeat_alarm = _Repeat_alarm;
		
		alarm_volume = _alram_volume;
		vibrate = _vibrate;
		inc_sound = _inc_sound;
		enabled = _enabled;
	}
}
