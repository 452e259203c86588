/*
 * Plain Gson data holder for one trending-station record. Each private field is bound to a
 * snake_case JSON key and exposed through a getter and setter pair, with no logic of its own.
 */
package com.JaltaVik.cloudradioPro.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrendingStation {

    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * Changing the annotation value rather than the Java field name breaks parsing of payloads
     * that use station_code.
     */
    @SerializedName("station_code")
    @Expose
    private String stationCode;

    @SerializedName("link_id")
    @Expose
    private Integer linkId;

    @SerializedName("country")
    @Expose
    private String country;


    /**
     * All numeric fields are boxed Integer, so a key absent from the JSON leaves null, and
     * unboxing a getter result into int would then throw NullPointerException.
     */
    @SerializedName("first_time")
    @Expose
    private Integer firstTime;

    @SerializedName("days_since")
    @Expose
    private Integer daysSince;

    @SerializedName("today_count")
    @Expose
    private Integer todayCount;

    @SerializedName("last_day_count")
    @Expose
    private Integer lastDayCount;

    @SerializedName("total_count")
    @Expose
    private Integer totalCount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public Integer getLinkId() {
        return linkId;
    }

    public void setLinkId(Integer linkId) {
        this.linkId = linkId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Integer getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(Integer firstTime) {
        this.firstTime = firstTime;
    }

    public Integer getDaysSince() {
        return daysSince;
    }

    public void setDaysSince(Integer daysSince) {
        this.daysSince = daysSince;
    }

    public Integer getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(Integer todayCount) {
        this.todayCount = todayCount;
    }

    public Integer getLastDayCount() {
        return lastDayCount;
    }

    public void setLastDayCount(Integer lastDayCount) {
        this.lastDayCount = lastDayCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
