/*
 * Pairs a language id with its display name, both as strings.
 */
package com.JaltaVik.cloudradioPro.data;

public class Langs {

    public String lang_id;
    public String lang_name;

    public Langs(String id, String name) {
        this.lang_id = id;
        this.lang_name = name;
    }
}
