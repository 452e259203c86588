/*
 * Pairs a station id with a link id and turns the pair into a JSONObject keyed "Station_id" and
 * "Link_id".
 */
package com.JaltaVik.cloudradioPro.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BothId {

    private static final String JSON_Station_id ="Station_id";
    private static final String JSON_Link_id ="Link_id";

    public int Station_id;
    public int Link_id;

    public BothId(int Station_id, int Link_id) {
        this.Station_id = Station_id;
        this.Link_id = Link_id;
    }
    public JSONObject toJson() {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put(JSON_Station_id, Station_id);
            jobj.put(JSON_Link_id, Link_id);

            Log.i("JSONObject", "" + jobj);

            return jobj;

        } catch (JSONException e) {
            // A JSONException gives null rather than a thrown error, so callers of toJson must
            // check for null.
            return null;
        }

    }

}
