/*
 * Public-field holder for a user id, time zone, offset and last sync time.
 */
package com.JaltaVik.cloudradioPro.util;

public class SynchroData {
    public long user_id;
    public String   time_zone;
    public long time_offset;
    public long last_synchro;
}
