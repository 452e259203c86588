/*
 * Holds one scheduled recording. It covers the station (name, code, link id, stream URL, direct
 * flag and logo), the start time, end time, duration and repeat pattern as strings, several short
 * flags, and an optional current state and progress. Three constructors fill different subsets of
 * these fields, and none of them checks any value.
 */
package com.JaltaVik.cloudradioPro.data;

public class ScheduleRecords {

    public int id;
    public String Station_code;
    public String Station_name;
    public String Link_id;
    public String listen_url;
    public String is_direct;
    public String logo_url;
    public String Start_time;
    public String End_time;
    /**
     * duration is a string stored beside Start_time and End_time. No constructor derives it from
     * them, so the three can disagree unless callers keep them in step.
     */
    public String duration;
    public String Repeat_record;
    public short active;
    public String Record_name;
    public short notify;
    public short vibrate;
    public short final_state;
    public short connectivity;
    /**
     * current_state and progress are set only by the 19-argument constructor; the other
     * constructors leave both at 0.
     */
    public int current_state;
    public int progress;

    /**
     * Takes station_name before station_code, the reverse of the field order. All three
     * constructors share this parameter order.
     */
    public ScheduleRecords(int id, String station_name,String station_code, String link_id, String listen_url, String is_direct, String logo_url, String start_time, String end_time, String duration, String repeat_record, short active, String record_name, short notify, short vibrate,short final_state,short connectivity) {
        this.id = id;
        this.Station_name = station_name;
        this.Station_code = station_code;
        this.Link_id = link_id;
        this.listen_url = listen_url;
        this.is_direct = is_direct;
        this.logo_url = logo_url;
        this.Start_time = start_time;
        this.End_time = end_time;
        this.duration = duration;
        this.Repeat_record = repeat_record;
        this.active = active;
        this.Record_name = record_name;
        this.notify = notify;
        this.vibrate = vibrate;
        this.final_state=final_state;
        this.connectivity= connectivity;

    }

    /**
     * Makes the same copies as the constructor above and also sets current_state and progress.
     */
    public ScheduleRecords(int id, String station_name,String station_code, String link_id, String listen_url, String is_direct, String logo_url, String start_time, String end_time, String duration, String repeat_record, short active, String record_name, short notify, short vibrate,short final_state,short connectivity,int current_state,int progress) {
        this.id = id;
        this.Station_name = station_name;
        this.Station_code = station_code;
        this.Link_id = link_id;
        this.listen_url = listen_url;
        this.is_direct = is_direct;
        this.logo_url = logo_url;
        this.Start_time = start_time;
        this.End_time = end_time;
        this.duration = duration;
        this.Repeat_record = repeat_record;
        this.active = active;
        this.Record_name = record_name;
        this.notify = notify;
        this.vibrate = vibrate;
        this.final_state=final_state;
        this.connectivity= connectivity;
        this.current_state=current_state;
        this.progress = progress;

    }

    /**
     * Has no id parameter, so id stays 0, as do current_state and progress.
     */
    public ScheduleRecords(String station_name,String station_code, String link_id, String listen_url, String is_direct, String logo_url, String start_time, String end_time, String duration, String repeat_record, short active, String record_name, short notify, short vibrate,short final_state,short connectivity) {

        this.Station_name = station_name;
        this.Station_code = station_code;
        this.Link_id = link_id;
        this.listen_url = listen_url;
        this.is_direct = is_direct;
        this.logo_url = logo_url;
        this.Start_time = start_time;
        this.End_time = end_time;
        this.duration = duration;
        this.Repeat_record = repeat_record;
        this.active = active;
        this.Record_name = record_name;
        this.notify = notify;
        this.vibrate = vibrate;
        this.final_state=final_state;
        this.connectivity= connectivity;

    }
}
