/*
 * Binds the views of the activity_drive_files layout, rooted at a CoordinatorLayout, into thirteen
 * typed fields. These include a RecyclerView, an ArcMenu and a MaterialIconView. Either inflate
 * overload inflates R.layout.activity_drive_files and passes the root to bind. bind resolves each
 * ID in turn and only then calls the private constructor. A missing view stops binding with a
 * NullPointerException naming that ID, so a built instance has every field set.
 */
package com.JaltaVik.cloudradioPro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.JaltaVik.cloudradioPro.R;
import com.bvapp.arcmenulibrary.ArcMenu;

import net.steamcrafted.materialiconlib.MaterialIconView;

public final class ActivityDriveFilesBinding implements ViewBinding {
    /**
     * The CoordinatorLayout root, cast in bind and returned unchanged by getRoot.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final MaterialIconView ImageViewCloseInfo;

    @NonNull
    public final RelativeLayout RelativeLayoutMessages;

    @NonNull
    public final ArcMenu arcMenu;

    @NonNull
    public final TextView currentFolder;

    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView messageInfoRec;

    @NonNull
    public final RelativeLayout noStoragePermission;

    /**
     * progressBar and progressbar differ only in letter case and are bound to the separate IDs
     * R.id.progressBar and R.id.progressbar. Mixing them up still compiles but drives the wrong
     * indicator.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final ProgressBar progressbarPlaylist;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView textView1;

    /**
     * Private: bind is the only caller and passes views already checked for null, so the
     * constructor just stores them.
     */
    private ActivityDriveFilesBinding(@NonNull CoordinatorLayout rootView,
                                      @NonNull MaterialIconView ImageViewCloseInfo,
                                      @NonNull RelativeLayout RelativeLayoutMessages,
                                      @NonNull ArcMenu arcMenu, @NonNull TextView currentFolder,
                                      @NonNull ImageView imageView1,
                                      @NonNull LinearLayout linearLayout,
                                      @NonNull TextView messageInfoRec,
                                      @NonNull RelativeLayout noStoragePermission,
                                      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressbar,
                                      @NonNull ProgressBar progressbarPlaylist,
                                      @NonNull RecyclerView recyclerview,
                                      @NonNull TextView textView1) {
        this.rootView = rootView;
        this.ImageViewCloseInfo = ImageViewCloseInfo;
        this.RelativeLayoutMessages = RelativeLayoutMessages;
        this.arcMenu = arcMenu;
        this.currentFolder = currentFolder;
        this.imageView1 = imageView1;
        this.linearLayout = linearLayout;
        this.messageInfoRec = messageInfoRec;
        this.noStoragePermission = noStoragePermission;
        this.progressBar = progressBar;
        this.progressbar = progressbar;
        this.progressbarPlaylist = progressbarPlaylist;
        this.recyclerview = recyclerview;
        this.textView1 = textView1;
    }

    /**
     * Narrows ViewBinding's View return type to CoordinatorLayout, so callers can use
     * coordinator-specific methods without a cast.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDriveFilesBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root gets no LayoutParams from its XML layout_
        // attributes until the caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDriveFilesBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, because an attaching inflate returns the parent while
        // bind needs the inflated root. parent still supplies the root's LayoutParams.
        View root = inflater.inflate(R.layout.activity_drive_files, parent, false);
        // Requires parent to be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs a CoordinatorLayout root that contains all thirteen IDs. A missing ID throws
     * NullPointerException, and a root of another type throws ClassCastException at the final
     * cast.
     */
    @NonNull
    public static ActivityDriveFilesBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // Each failed lookup breaks out of this block to the throw, leaving id on the ID that
        // failed. For example, if R.id.arcMenu is absent, id stays R.id.arcMenu, the lookups from
        // current_folder onward never run, and only arcMenu is reported.
        missingId: {
            id = R.id.ImageView_close_info;
            // Lookups search below the root only. A view that has the ID but another class throws
            // ClassCastException at the assignment instead of reaching the missing-view path.
            MaterialIconView ImageViewCloseInfo = ViewBindings.findChildViewById(rootView, id);
            if (ImageViewCloseInfo == null) {
                break missingId;
            }

            id = R.id.RelativeLayout_messages;
            RelativeLayout RelativeLayoutMessages = ViewBindings.findChildViewById(rootView, id);
            if (RelativeLayoutMessages == null) {
                break missingId;
            }

            id = R.id.arcMenu;
            ArcMenu arcMenu = ViewBindings.findChildViewById(rootView, id);
            if (arcMenu == null) {
                break missingId;
            }

            id = R.id.current_folder;
            TextView currentFolder = ViewBindings.findChildViewById(rootView, id);
            if (currentFolder == null) {
                break missingId;
            }

            id = R.id.imageView1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.message_info_rec;
            TextView messageInfoRec = ViewBindings.findChildViewById(rootView, id);
            if (messageInfoRec == null) {
                break missingId;
            }

            id = R.id.no_storage_permission;
            RelativeLayout noStoragePermission = ViewBindings.findChildViewById(rootView, id);
            if (noStoragePermission == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.progressbar_playlist;
            ProgressBar progressbarPlaylist = ViewBindings.findChildViewById(rootView, id);
            if (progressbarPlaylist == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            // The root is cast only after all thirteen lookups succeed, so a wrong root type
            // surfaces last.
            return new ActivityDriveFilesBinding((CoordinatorLayout) rootView, ImageViewCloseInfo,
                    RelativeLayoutMessages, arcMenu, currentFolder, imageView1, linearLayout,
                    messageInfoRec, noStoragePermission, progressBar, progressbar, progressbarPlaylist,
                    recyclerview, textView1);
        }
        // Converts the numeric ID into its resource name, such as one ending in "id/arcMenu", so
        // the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
