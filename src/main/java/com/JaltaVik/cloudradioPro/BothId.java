/*
 * Pairs a station id with a link id and can turn the pair into a JSON object.
 */
package com.JaltaVik.cloudradioPro;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BothId {

    public int Station_id;
    public int Link_id;
    private static final String JSON_Station_id = "Station_id";
    private static final String JSON_Link_id = "Link_id";
    public BothId(int _Station_id, int _Link_id) {
        Station_id = _Station_id;
        Link_id = _Link_id;
    }

    /**
     * Builds an object keyed Station_id and Link_id, so (5, 12) gives
     * {"Station_id":5,"Link_id":12}, logs it, and returns null if a JSONException is thrown.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(JSON_Station_id, Station_id);
            jsonObject.put(JSON_Link_id, Link_id);
            Log.i("JSONObject",""+jsonObject);
        } catch (JSONException e1) {
            jsonObject = null;
        }
        return jsonObject;
    }

}
