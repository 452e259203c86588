package com.JaltaVik.cloudradioPro.util;

/**
 * The app's shared static helpers: the local data over the StationSqlHelper tables, alarms and
 * schedules, time and text helpers, and the catalog server's addresses and calls.
 */
public class Database {
}
