/*
 * Pairs a header title with the stations under it, both fixed at construction; the getter returns
 * the same list the caller passed in, so changes to it show in every holder of the section.
 */
package com.JaltaVik.cloudradioPro.data;

import com.JaltaVik.cloudradioPro.Station;

import java.util.ArrayList;

/**
 * One genre section of a list: its header and its stations.
 */
public class SectionDataModelGenre {
    private final String headerTitle;
    private final ArrayList<Station> allItemInSection;

    public SectionDataModelGenre(String headerTitle, ArrayList<Station> allItemInSection) {
        this.headerTitle = headerTitle;
        this.allItemInSection = allItemInSection;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public ArrayList<Station> getAllItemInSection() {
        return allItemInSection;
    }
}
