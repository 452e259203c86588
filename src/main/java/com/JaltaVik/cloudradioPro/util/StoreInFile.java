/*
 * Saves a list of stations as one Java-serialized file in a Backup folder under the recordings
 * directory, and reads such a file back. Export reports progress and outcome with Toasts and
 * swallows errors, while import passes I/O and class errors to its caller. During import, each
 * class the stream names must pass isBackupClass before it is resolved, so a file naming any other
 * class fails before that class is loaded.
 */
package com.JaltaVik.cloudradioPro.util;

import android.content.Context;
import android.widget.Toast;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.StationsSerializable;
import com.JaltaVik.cloudradioPro.players.recording.RecordingsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class StoreInFile {
    static String Folder="/Backup";
    /**
     * Static, reassigned at the start of every export; import takes a full path instead and never
     * reads it.
     */
    static String pathRecordings;

    public static void exportToFile(Context context, List<StationsSerializable> listRadios) {
        pathRecordings = RecordingsManager.getRecordDir(context)+ Folder;
        try{
            Toast.makeText(context, R.string.saving_backup, Toast.LENGTH_LONG).show();
            File folder_radio = new File(pathRecordings);
            if (!folder_radio.exists()) {
                // The result of mkdirs is not checked; if the folder is still missing, the
                // FileOutputStream below throws and the catch shows the error Toast.
                folder_radio.mkdirs();
            }
            // Fixed file name, so each export overwrites the previous backup in the same folder.
            FileOutputStream fop = new FileOutputStream(pathRecordings + "/BackUpCloudRadioPro.cr");
            try {
            ObjectOutputStream o = new ObjectOutputStream(fop);
            o.writeObject(listRadios);
            o.close();
            } finally {
                // Closing the ObjectOutputStream already closes fop; this finally also closes it
                // when writeObject throws first.
                fop.close();
            }
            // The message appends the folder path, not the file name.
            Toast.makeText(context, context.getString(R.string.saved_success) + folder_radio, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, R.string.error_backup, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public static ArrayList<StationsSerializable> importFromFile(String backup_file) throws IOException, ClassNotFoundException {
        ArrayList<StationsSerializable> radios= new ArrayList<>();
        FileInputStream fip = new FileInputStream(backup_file);
        try {
        // Anonymous subclass that vets every class descriptor read from the stream before the
        // normal lookup.
        ObjectInputStream oip= new ObjectInputStream(fip) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!isBackupClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in backup file");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                // Dynamic proxies are refused whatever interfaces they name.
                throw new InvalidClassException("Unexpected proxy class in backup file");
            }
        };
        // The cast is unchecked, so the list's elements are not verified to be
        // StationsSerializable here.
        radios= (ArrayList) oip.readObject();
        oip.close();
        } finally {
            fip.close();
        }

        return radios;
    }

    /**
     * Strips array markers, accepts primitive arrays, unwraps object-array names, and then allows
     * only java.lang (except reflection), java.util, and the StationsSerializable package.
     * Examples: "[[I" becomes "I" and is accepted; "[Ljava.lang.String;" becomes
     * "java.lang.String" and is accepted; "java.lang.reflect.Proxy" is rejected.
     */
    private static boolean isBackupClass(String name) {
        String n = name;
        while (n.startsWith("[")) {
            n = n.substring(1);
        }
        if (n.length() == 1) {
            return true;
        }
        if (n.startsWith("L") && n.endsWith(";")) {
            n = n.substring(1, n.length() - 1);
        }
        if (n.startsWith("java.lang.reflect.")) {
            return false;
        }
        return n.startsWith("java.lang.")
                || n.startsWith("java.util.")
                || n.startsWith(StationsSerializable.class.getPackage().getName() + ".");
    }
}
