package com.JaltaVik.cloudradioPro.players.recording;

import java.io.FileOutputStream;

/**
 * The state of one running recording: what is recorded, under which title and file, the open
 * output stream and how many bytes went into it.
 */
public class RunningRecordingInfo {
    private Recordable recordable;
    private String title;
    private String fileName;
    private String filePath;
    private FileOutputStream outputStream;
    private long bytesWritten;

    public Recordable getRecordable() {
        return recordable;
    }

    public void setRecordable(Recordable recordable) {
        this.recordable = recordable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public FileOutputStream getOutputStream() {
        return outputStream;
    }

    public void setOutputStream(FileOutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    public void setBytesWritten(long bytesWritten) {
        this.bytesWritten = bytesWritten;
    }
}
