/*
 * Callback contract with a single no-argument notification method.
 */
package com.JaltaVik.cloudradioPro.util.Interfaces;

public interface AlarmListEmpty {

    void onAlarmEmptyList();
}
