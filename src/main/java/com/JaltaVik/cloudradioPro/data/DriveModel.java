/*
 * Holds one fixed gdrive-table row, its path, name, file-or-folder type and drive id, read back
 * through getters. The GDriveStatus enum names two upload states; this class has no status field
 * of its own.
 */
package com.JaltaVik.cloudradioPro.data;

/**
 * One row of the gdrive table: a recorded file or folder and its upload state.
 */
public class DriveModel {
    public enum FileType {
        FILE, FOLDER
    }

    public enum GDriveStatus {
        NOT_YET_UPLODED, UPLOADED
    }

    private final String path;
    private final String name;
    private final FileType type;
    /**
     * Set once in the constructor, with no setter.
     */
    private final String drive_id;

    public DriveModel(String path, String name, FileType type, String drive_id) {
        this.path = path;
        this.name = name;
        this.type = type;
        this.drive_id = drive_id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public FileType getType() {
        return type;
    }

    public String getDrive_id() {
        return drive_id;
    }
}
