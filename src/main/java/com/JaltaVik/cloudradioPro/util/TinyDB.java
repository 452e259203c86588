/*
 * Wraps the default SharedPreferences, reading with fixed defaults and writing one value per edit
 * with apply, which saves in the background and reports no success. getListInt and putListInt are
 * built on the string methods, so a list and a string stored under the same key are one entry.
 */
package com.JaltaVik.cloudradioPro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Small typed store over the app's default SharedPreferences. Missing keys read as "", 0 or
 * false; an integer list is kept as one comma-separated string.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // Each put opens and applies its own edit, so several puts mean several writes.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Unlike the other getters, this one takes its default from the caller.
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public ArrayList<Integer> getListInt(String key) {
        ArrayList<Integer> list = new ArrayList<>();
        String joined = getString(key);
        // A missing or empty entry gives an empty list, because splitting "" would yield one empty
        // item that parseInt rejects.
        if (!joined.isEmpty()) {
            for (String item : joined.split(",")) {
                // An item that is not an int makes parseInt throw NumberFormatException, which is
                // not caught here.
                list.add(Integer.parseInt(item));
            }
        }
        return list;
    }

    public void putListInt(String key, ArrayList<Integer> list) {
        // e.g. [3, 7, 12] is stored as "3,7,12"; an empty list is stored as "", which reads back
        // as an empty list.
        putString(key, TextUtils.join(",", list));
    }
}
