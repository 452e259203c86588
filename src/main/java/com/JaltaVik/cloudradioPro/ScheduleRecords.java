/*
 * Holds one recording schedule as public fields that a constructor fills once and other code then
 * reads directly, for example ScheduleList when it copies each field into an intent.
 */
package com.JaltaVik.cloudradioPro;

public class ScheduleRecords {
    /**
     * The schedule's database key; ScheduleList passes it to Database.RemoveFromSchedule and in
     * the edit intent.
     */
    public int id;
    /**
     * Times, duration and repeat rule are kept as strings exactly as given; nothing here parses or
     * checks them.
     */
    public String Station_name,Station_code,Link_id,listen_url,is_direct,logo_url,
            Start_time,End_time,duration,Repeat_record,Record_name;
    /**
     * Flag-like settings stored as short values and copied as given, with no range check.
     */
    public short active,notify,vibrate,final_state,connectivity;
    /** A recording's state (1 while recording) and percent done, as the schedule list shows them. */
    public int current_state,progress;



    /**
     * Full form, used when the database id is known; neither constructor sets current_state or
     * progress, so both start at 0.
     */
    public ScheduleRecords(int id,String Station_name,String Station_code,String Link_id,String listen_url,String is_direct,String logo_url,
                           String Start_time,String End_time,String duration,String Repeat_record,short active,String Record_name,short notify,
                           short vibrate,short final_state,short connectivity)
    {
        this.id=id;
        this.Station_name=Station_name;
        this.Station_code=Station_code;
        this.Link_id=Link_id;
        this.listen_url=listen_url;
        this.is_direct=is_direct;
        this.logo_url=logo_url;
        this.Start_time=Start_time;
        this.End_time=End_time;
        this.duration=duration;
        this.Repeat_record=Repeat_record;
        this.active=active;
        this.Record_name=Record_name;
        this.notify=notify;
        this.vibrate=vibrate;
        this.final_state=final_state;
        this.connectivity=connectivity;


    }
    /**
     * Same as the first constructor but without an id, which stays at the int default of 0.
     */
    public ScheduleRecords(String Station_name,String Station_code,String Link_id,String listen_url,String is_direct,String logo_url,
                           String Start_time,String End_time,String duration,String Repeat_record,short active,String Record_name,short notify,
                           short vibrate,short final_state,short connectivity)
    {

        this.Station_name=Station_name;
        this.Station_code=Station_code;
        this.Link_id=Link_id;
        this.listen_url=listen_url;
        this.is_direct=is_direct;
        this.logo_url=logo_url;
        this.Start_time=Start_time;
        this.End_time=End_time;
        this.duration=duration;
        this.Repeat_record=Repeat_record;
        this.active=active;
        this.Record_name=Record_name;
        this.notify=notify;
        this.vibrate=vibrate;
        this.final_state=final_state;
        this.connectivity=connectivity;

    }

}
