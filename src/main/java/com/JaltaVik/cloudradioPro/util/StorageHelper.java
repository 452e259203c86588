/*
 * Lets a screen ask the user, through the system document picker, where to create a document or
 * which existing one to open, then writes bytes to or reads text from the returned content URI.
 * Both constructors register two activity-result launchers right away. A result that arrives later
 * goes to the callback stored by the latest createFile or openFile call. Reading and writing go
 * through the application context's ContentResolver and report back through FileOperationCallback.
 */
package com.JaltaVik.cloudradioPro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageHelper {

    /**
     * Application context, so holding this helper does not keep the activity or fragment alive; it
     * is used only to reach the ContentResolver.
     */
    private final Context context;
    private ActivityResultLauncher<Intent> createDocumentLauncher;
    private ActivityResultLauncher<Intent> openDocumentLauncher;
    /**
     * One pending callback per picker kind: calling createFile again before the first picker
     * returns replaces the stored callback, so the first caller never hears back.
     */
    private UriCallback createFileCallback;
    private UriCallback openFileCallback;

    /**
     * registerForActivityResult must run before the activity is started, so this helper has to be
     * constructed during creation, for example as a field or in onCreate.
     */
    public StorageHelper(AppCompatActivity activity) {
        this.context = activity.getApplicationContext();
        initLaunchers(activity);
    }

    public StorageHelper(Fragment fragment) {
        // requireContext throws if the fragment is not attached yet; like the activity form, this
        // must also be built before the fragment is started.
        this.context = fragment.requireContext().getApplicationContext();
        initLaunchers(fragment);
    }

    // ========== إعداد المنفذين ==========

    private void initLaunchers(AppCompatActivity activity) {
        createDocumentLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleCreateDocumentResult(result.getResultCode(), result.getData())
        );

        openDocumentLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleOpenDocumentResult(result.getResultCode(), result.getData())
        );
    }

    private void initLaunchers(Fragment fragment) {
        createDocumentLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleCreateDocumentResult(result.getResultCode(), result.getData())
        );

        openDocumentLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleOpenDocumentResult(result.getResultCode(), result.getData())
        );
    }

    /**
     * A cancelled picker (any result other than RESULT_OK), a missing intent or URI, or no stored
     * callback all end silently; the callback is kept afterwards.
     */
    private void handleCreateDocumentResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null && createFileCallback != null) {
                createFileCallback.onUriReceived(uri);
            }
        }
    }

    private void handleOpenDocumentResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null && openFileCallback != null) {
                openFileCallback.onUriReceived(uri);
            }
        }
    }

    // ========== التحكم بالملفات ==========

    public void createFile(String suggestedName, String mimeType, UriCallback callback) {
        // Stored before launching because the picker's answer comes back later, through the
        // launcher registered at construction.
        this.createFileCallback = callback;
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams, which
        // writeToFile and readFromFile rely on.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        // EXTRA_TITLE only pre-fills the name; the user may change it, so later work should use
        // the URI passed to the callback, not suggestedName.
        intent.putExtra(Intent.EXTRA_TITLE, suggestedName);
        createDocumentLauncher.launch(intent);
    }

    public void openFile(String mimeType, UriCallback callback) {
        this.openFileCallback = callback;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        openDocumentLauncher.launch(intent);
    }

    // ========== الكتابة والقراءة ==========

    public void writeToFile(Uri uri, byte[] data, FileOperationCallback callback) {
        // Try-with-resources closes the stream even when writing fails. If the resolver returns no
        // stream, neither callback is called, and only IOException is passed to onFailure.
        try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
            if (os != null) {
                os.write(data);
                os.flush();
                if (callback != null) callback.onSuccess("File written successfully");
            }
        } catch (IOException e) {
            if (callback != null) callback.onFailure(e);
        }
    }

    public void readFromFile(Uri uri, FileOperationCallback callback) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads 1024-byte chunks until read reports no more data. The whole content is then
        // decoded at once with the platform default charset, which is UTF-8 on Android, so a
        // multi-byte character split across chunks is not broken.
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is != null) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) > 0) {
                    bos.write(buffer, 0, read);
                }
                if (callback != null) callback.onSuccess(new String(bos.toByteArray()));
            }
        } catch (IOException e) {
            if (callback != null) callback.onFailure(e);
        }
    }

    // ========== الواجهات ==========

    public interface UriCallback {
        void onUriReceived(Uri uri);
    }

    public interface FileOperationCallback {
        /**
         * For writes the content is a fixed status message; for reads it is the full decoded text
         * of the file.
         */
        void onSuccess(String content);
        void onFailure(Exception e);
    }
}
