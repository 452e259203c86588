/*
 * Single-method callback interface whose onAlarmEmptyList takes no arguments and returns nothing.
 */
package com.JaltaVik.cloudradioPro.util;

public interface AlarmListEmpty {
    public void onAlarmEmptyList();
}
