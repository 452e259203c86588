package com.JaltaVik.cloudradioPro.players.recording;

/**
 * Receives recorded bytes in arrival order. onRecordingEnded may come more than once, so
 * implementations should tolerate repeats.
 */
public interface RecordableListener {
    /**
     * Called when bytes are available for writing to the recording
     * (typically after recording has been started)
     * @param buffer
     *     the byte array
     * @param offset
     *     the offset in the byte array where the available bytes start
     * @param length
     *     the number of available bytes
     */
    public void onBytesAvailable(byte[] buffer, int offset, int length);
    /**
     * Called when either it has no more data to publish or the user has signaled that recording
     * should be stopped.
     */
    public void onRecordingEnded();
}
