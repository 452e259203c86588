/*
 * Immutable value object for one Drive entry: id, name, MIME type, size and parent id, set once in
 * the constructor and read through getters.
 */
package com.JaltaVik.cloudradioPro.GDrive;

/**
 * One file or folder listed from the user's Drive.
 */
public class DriveFiles {
    private final String id;
    private final String name;
    private final String mimeType;
    private final long size;
    private final String parentId;

    /**
     * Stores every argument as given; nothing is checked or defaulted, so null strings pass
     * through to the getters.
     */
    public DriveFiles(String id, String name, String mimeType, long size, String parentId) {
        this.id = id;
        this.name = name;
        this.mimeType = mimeType;
        this.size = size;
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public String getParentId() {
        return parentId;
    }
}
