/*
 * Holds four storage figures as strings: the limit, total usage, usage in Drive and usage in Drive
 * trash.
 */
package com.JaltaVik.cloudradioPro.data;

public class DriveStorageModel {


    public String limit;
    public String usage;
    public String usageInDrive;
    public String usageInDriveTrash;

    /**
     * Each value is quoted, and an unset field prints as 'null', for example limit='null'.
     */
    @Override
    public String toString() {
        return "DriveStorageModel{" +
                "limit='" + limit + '\'' +
                ", usage='" + usage + '\'' +
                ", usageInDrive='" + usageInDrive + '\'' +
                ", usageInDriveTrash='" + usageInDriveTrash + '\'' +
                '}';
    }
}
