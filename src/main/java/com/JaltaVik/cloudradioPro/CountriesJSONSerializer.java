/*
 * Saves and loads lists of Country objects as a JSON array in the app's private files.
 * SaveCountries turns each country into a JSON object through toJson and writes the array to the
 * file named at construction; LoadCountries reads the file named by its argument, joins its lines
 * and rebuilds each Country from its JSON object.
 */
package com.JaltaVik.cloudradioPro;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class CountriesJSONSerializer {
 private Context mContext;
 private String mFilename;
 
 public CountriesJSONSerializer (Context context,String filename)
 {
	 mContext =context;
	 mFilename=filename;
	 
 }
 
 public void SaveCountries(ArrayList<Country> Countries)throws JSONException,IOException
 {
	// Make an array in JSON format
	 JSONArray jsonArray = new JSONArray();
	 for (Country C: Countries)
		 jsonArray.put(C.toJson()); // Adding array items.
	 // Write the file to disk
	 Writer writer = null;
	 try
	 {
		 // MODE_PRIVATE replaces any earlier content and keeps the file private to this app.
		 OutputStream out = mContext.openFileOutput(mFilename,Context.MODE_PRIVATE);
		 writer = new OutputStreamWriter(out);
		 writer.write(jsonArray.toString());
	 }
	 finally{
	 // Closing the writer flushes it and closes the stream; if opening fails, writer stays null
	 // and the exception propagates.
	 if (writer != null) 
		 writer.close();
		 }
 }
 
 /**
  * Reads the file named by Continent, not mFilename, so callers must pass the name used when
  * saving. A missing file is logged and gives an empty list; other I/O and JSON errors propagate.
  */
 public ArrayList<Country> LoadCountries(String Continent) throws IOException,JSONException {
	 ArrayList<Country> Countries = new ArrayList<Country>();
	 BufferedReader reader = null;
	 try{
		// Open and read the file into a StringBuilder
		 InputStream in=mContext.openFileInput(Continent);
		 reader = new BufferedReader(new InputStreamReader(in));
	
		 StringBuilder jsonString = new StringBuilder();
		 String line = null;
		 while((line = reader.readLine()) != null)
		 { // Line breaks are omitted and irrelevant
			 
			 jsonString.append(line);
		 }
		// Parse JSON using JSONTokener
		  JSONArray array = (JSONArray) new JSONTokener(jsonString.toString()).nextValue();
		  // Build the array of countries from JSONObjects
		  for (int i = 0; i<array.length(); i++) {
			  Countries.add(new Country(array.getJSONObject(i)));
			  }
	 }catch(FileNotFoundException e)
	 {Log.i("LoadCountries",e.getMessage());}
	 finally {
	 if (reader != null)
	 reader.close();
	 }
	return Countries;
 }
}
