package com.JaltaVik.cloudradioPro.players.recording;

import java.util.Map;

/**
 * A source that can be recorded. Bytes go to the listener given to startRecording; getExtension
 * and getNameFormattingArgs shape the recording's file name.
 */
public interface Recordable {
    /**
     * @return if the object can currently be recorded
     */
    public boolean canRecord();
    /**
     * Start recording
     * @param listener the listener to publish the received bytes to
     */
    public void startRecording(RecordableListener listener);
    /**
     * Stop recording
     */
    public void stopRecording();
    /**
     * @return the current recording status
     */
    public boolean isRecording();
    /**
     * @return the file extension to use for recording
     */
    public String getExtension();
    /**
     * @return a set of fields to replace when formatting a recording title
     */
    public Map<String, String> getNameFormattingArgs();
}
