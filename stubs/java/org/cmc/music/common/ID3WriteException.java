// Stand-in for ID3WriteException of the MyID3 library (org.cmc.music), written from its callers in
// this app: MyID3.update throws it when the tag cannot be written.
package org.cmc.music.common;

public class ID3WriteException extends Exception {

    public ID3WriteException(Throwable cause) {
        super(cause);
    }
}
