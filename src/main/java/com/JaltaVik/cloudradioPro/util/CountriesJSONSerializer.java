/*
 * Saves a list of Country objects to a private app file as one JSON array and reads such a file
 * back. Saving uses the file name given to the constructor, while loading reads whichever name is
 * passed in, so the two meet only when the caller passes the same name.
 */
package com.JaltaVik.cloudradioPro.util;

import android.content.Context;
import android.util.Log;

import com.JaltaVik.cloudradioPro.data.Country;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class CountriesJSONSerializer {

    private final Context mContext;
    private final String mFilename;

    public CountriesJSONSerializer(Context c, String f) {
        mContext = c;
        mFilename = f;
    }

    public void SaveCountries(ArrayList<Country> countries) throws JSONException, IOException {

        JSONArray array = new JSONArray();

        // Each country's toJson output becomes one array element; the file is overwritten, not
        // appended to.
        for (Country c : countries)
            array.put(c.toJson());

        Writer writer = null;

        try {
            FileOutputStream out = mContext
                    .openFileOutput(mFilename, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            writer.write(array.toString());
        } finally {
            if (writer != null)
                writer.close();
        }

    }

    public ArrayList<Country> LoadCountries(String file) throws IOException, JSONException {

        ArrayList<Country> countries = new ArrayList<>();

        BufferedReader reader = null;

        try {

            FileInputStream in = mContext.openFileInput(file);

            reader = new BufferedReader(new InputStreamReader(in));

            StringBuilder jsonString = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {

                // Lines are joined without separators, which the parser accepts because line
                // breaks in JSON are only whitespace.
                jsonString.append(line);

            }

            // The top-level value must be an array, and each element must be an object for
            // getJSONObject.
            JSONArray array = (JSONArray) new JSONTokener(jsonString.toString())
                    .nextValue();

            for (int i = 0; i < array.length(); i++) {
                countries.add(new Country(array.getJSONObject(i)));
            }
        } catch (FileNotFoundException e) {
            // A missing file is not treated as an error: it is logged and an empty list is
            // returned.
            Log.i("LoadCountries", e.getMessage());
        } finally {
            if (reader != null)
                reader.close();
        }

        return countries;

    }

}
