/*
 * Holds one alarm's settings as public fields. These cover the station to play (code, link id,
 * stream URL, media type, direct flag and logo), the start time, play time and repeat pattern as
 * strings, the volume and option flags as shorts, and a timestamp. The class has no behaviour, so
 * callers read and write the fields directly.
 */
package com.JaltaVik.cloudradioPro.data;

public class AlarmClockConfig {
    public int id;
    public String name;
    public String Station_code;
    public String Link_id;
    public String listen_url;
    public String media_type;
    public String is_direct;
    public String logo_url;
    public String Start_time;
    public String Play_time;
    public String Repeat_alarm;
    public short alarm_volume;
    public short vibrate;
    public short inc_sound;
    public short enabled;
    /**
     * Kept as a long beside the string Start_time. Neither constructor derives one value from the
     * other, so callers must keep the two consistent.
     */
    public long alarmTimestamp;




    /**
     * Leaves id at the int default 0. Use the constructor below when the id is known.
     */
    public AlarmClockConfig(String name, String station_code, String link_id, String listen_url, String media_type, String is_direct, String logo_url, String start_time, String play_time, String repeat_alarm, short alarm_volume, short vibrate, short inc_sound, short enabled, long alarmTimestamp) {
        this.name = name;
        this.Station_code = station_code;
        this.Link_id = link_id;
        this.listen_url = listen_url;
        this.media_type = media_type;
        this.is_direct = is_direct;
        this.logo_url = logo_url;
        this.Start_time = start_time;
        this.Play_time= play_time;
        this.Repeat_alarm = repeat_alarm;
        this.alarm_volume = alarm_volume;
        this.vibrate = vibrate;
        this.inc_sound = inc_sound;
        this.enabled = enabled;
        this.alarmTimestamp= alarmTimestamp;

    }


    /**
     * Makes the same field copies as the constructor above and also sets id.
     */
    public AlarmClockConfig(int id, String name, String station_code, String link_id, String listen_url, String media_type, String is_direct, String logo_url, String start_time, String play_time, String repeat_alarm, short alarm_volume, short vibrate, short inc_sound, short enabled, long alarmTimestamp) {
        this.id= id;
        this.name = name;
        this.Station_code = station_code;
        this.Link_id = link_id;
        this.listen_url = listen_url;
        this.media_type = media_type;
        this.is_direct = is_direct;
        this.logo_url = logo_url;
        this.Start_time = start_time;
        this.Play_time= play_time;
        this.Repeat_alarm = repeat_alarm;
        this.alarm_volume = alarm_volume;
        this.vibrate = vibrate;
        this.inc_sound = inc_sound;
        this.enabled = enabled;
        this.alarmTimestamp= alarmTimestamp;

    }

}
