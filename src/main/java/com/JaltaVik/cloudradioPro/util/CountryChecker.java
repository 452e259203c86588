/*
 * Works out the user's country from two sources: a CountryJson record stored as JSON text under
 * "countryJson" through TinyDB, and the SIM or network country ISO code from TelephonyManager.
 * Each public getter catches every exception and falls back to an empty string, false or null
 * instead of throwing. Where both sources are consulted, the stored record wins. The telephony
 * code serves as a fallback only for GetCountryCode and GetCountryCodeTunisia.
 */
package com.JaltaVik.cloudradioPro.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.JaltaVik.cloudradioPro.data.CountryJson;
import com.google.gson.Gson;

import java.util.Locale;

public class CountryChecker {

    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager  tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // Only a two-letter code is accepted; an empty string or null falls through to the
            // network check. For example, a SIM reporting "TN" returns "tn".
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is only used on non-CDMA phones
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception ignored) {}
        return null;
    }

    public static CountryJson LoadCountryInfo(Context _context) {
        CountryJson customObject = null;
        try {
            final TinyDB tinyDB = new TinyDB(_context);
            final Gson gson = new Gson();
            String json = tinyDB.getString("countryJson");
            // Any lookup or parse failure is caught and leaves the result null, which callers read
            // as "no stored record".
            customObject = gson.fromJson(json, CountryJson.class);

            return customObject;
        } catch (Exception ignored) {}

        return customObject;
    }

    public static String GetCountryCode(Context _context){
        try
        {
            final CountryJson countryJson = LoadCountryInfo(_context);
            final String countryCode = getUserCountry(_context);
            Log.i("LoadCountryInfo",countryJson + " " + countryCode);
            // For example, with no stored record and a SIM code "de" the result is "de"; with
            // neither source the caller gets "".
            if (countryJson != null)
                return countryJson.getCountryCode();
            else if (countryCode != null)
                return countryCode;
            else
                return "";
        }
        catch (Exception ignored)
        {

        }
        return "";
    }

    public static String GetCountry(Context _context){
        try
        {
            final CountryJson countryJson = LoadCountryInfo(_context);
            // The telephony code is only logged here; without a stored record the result is ""
            // whatever that code is.
            final String countryCode = getUserCountry(_context);
            Log.i("LoadCountryInfo City",countryJson + " " + countryCode);
            if (countryJson != null)
                return countryJson.getCountry();
            else
                return "";
        }
        catch (Exception ignored)
        {

        }
        return "";
    }

    public static String GetCity(Context _context){
        try
        {
            final CountryJson countryJson = LoadCountryInfo(_context);
            final String countryCode = getUserCountry(_context);
            Log.i("LoadCountryInfo City",countryJson + " " + countryCode);
            if (countryJson != null)
                return countryJson.getCity();
            else if (countryCode != null)
                return "";
            else
                return "";
        }
        catch (Exception ignored)
        {

        }
        return "";
    }

    public static boolean GetCountryCodeTunisia(Context _context){
        try
        {
            final CountryJson countryJson = LoadCountryInfo(_context);
            final String countryCode = getUserCountry(_context);
            Log.i("LoadCountryInfo",countryJson + " " + countryCode);
            // A "tn" from either source, in any letter case, gives true, and the stored record is
            // checked first.
            if (countryJson != null && countryJson.getCountryCode().equalsIgnoreCase("tn"))
                return true;
            else if (countryCode != null && countryCode.equalsIgnoreCase("tn"))
                return true;
            else
                return false;
        }
        catch (Exception ignored)
        {

        }
        return false;
    }
}
