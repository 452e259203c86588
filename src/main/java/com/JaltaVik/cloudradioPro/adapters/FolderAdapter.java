/*
 * Open fills files for the current folder, and every bind and click indexes into that list. A tap
 * on a directory calls Open, then notifyDataSetChanged, then changeFolderListener. iImageWidth
 * chooses the layout when rows are created: the two-argument constructor passes 0, which gives
 * list rows, and a positive value gives square grid cells of that size. AddToPlayList writes
 * MyPlayListClass entries through Database, directly for a single file, or on a background thread
 * for a folder's audio files with playListListener's start and finish calls around that work.
 */
package com.JaltaVik.cloudradioPro.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.JaltaVik.cloudradioPro.R;
import com.JaltaVik.cloudradioPro.data.MyPlayListClass;
import com.JaltaVik.cloudradioPro.util.Database;
import com.JaltaVik.cloudradioPro.util.Interfaces.ChangeFolderListener;
import com.JaltaVik.cloudradioPro.util.Interfaces.PlayListListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

/**
 * Browses the recordings on the device: the way up, the sub-folders, then the audio files of the
 * folder, as list rows or, with a cell width, as grid cells. A folder opens, a file plays in the
 * local player; the "more" menu adds the file, or every file of a folder, to my playlist.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private final Activity activity;
    private final int iImageWidth;
    /**
     * The folder now shown; files holds its entries in display order.
     */
    private File folder;
    private final List<File> files = new ArrayList<>();
    private ChangeFolderListener changeFolderListener;
    private PlayListListener playListListener;
    /**
     * applyTheme does not call notifyDataSetChanged, so a change shows only on rows bound
     * afterwards.
     */
    private boolean isDark;

    public FolderAdapter(Activity activity, File folder) {
        this(activity, folder, 0);
    }

    public FolderAdapter(Activity activity, File folder, int iImageWidth) {
        this.activity = activity;
        this.iImageWidth = iImageWidth;
        Open(folder);
    }

    public void setChangeFolderListener(ChangeFolderListener changeFolderListener) {
        this.changeFolderListener = changeFolderListener;
    }

    public void addPlayListListener(PlayListListener playListListener) {
        this.playListListener = playListListener;
    }

    /**
     * Light text on the dark themes.
     */
    public void applyTheme(boolean isDark) {
        this.isDark = isDark;
    }

    private static boolean isAudio(File file) {
        // The name is lower-cased first, so "SONG.MP3" matches too. isFile keeps out a folder
        // whose name ends in an audio extension.
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".mp3") || name.endsWith(".aac") || name.endsWith(".ts") || name.endsWith(".m4a"));
    }

    /**
     * Lists the folder; the first entry is its parent, when there is one.
     */
    private void Open(File folder) {
        this.folder = folder;
        files.clear();
        // The root has no parent, so it gets no ".." row; isParent repeats this test, so position
        // 0 is the up row only when a parent exists.
        if (folder.getParentFile() != null) {
            files.add(folder.getParentFile());
        }
        // listFiles gives null when the path is not a readable directory; then only the parent row
        // is left.
        File[] children = folder.listFiles();
        if (children != null) {
            // Sorting File objects orders them by path name. The two passes put all sub-folders
            // first and then the audio files, each group in that order; other files are left out.
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) files.add(child);
            }
            for (File child : children) {
                if (isAudio(child)) files.add(child);
            }
        }
    }

    private boolean isParent(int position) {
        // For example, a folder with a parent, a sub-folder and one song lists [parent,
        // sub-folder, song]: position 0 is "..", 1 is a folder and 2 is a file.
        return position == 0 && folder.getParentFile() != null;
    }

    /**
     * Looks only at direct children, without recursion. It feeds both the file count on a folder
     * row and the add-all action.
     */
    private static List<File> AudioFiles(File folder) {
        List<File> audio = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (isAudio(child)) audio.add(child);
            }
        }
        return audio;
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout choice depends only on iImageWidth, so every row uses the same view type.
        View view = LayoutInflater.from(activity).inflate(iImageWidth > 0 ? R.layout.item_folder_grid : R.layout.item_folder_list, parent, false);
        if (iImageWidth > 0) {
            view.setLayoutParams(new RecyclerView.LayoutParams(iImageWidth, iImageWidth));
        }
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        File file = files.get(position);
        // Colours are set on each bind, so a recycled row follows the current isDark.
        holder.folder_title.setTextColor(isDark ? Color.WHITE : Color.BLACK);
        holder.folder_size.setTextColor(isDark ? Color.LTGRAY : Color.DKGRAY);
        // The parent test comes first because the parent entry is a directory too and would
        // otherwise show as a normal folder.
        if (isParent(position)) {
            holder.folder_title.setText("..");
            holder.folder_size.setText(file.getPath());
            holder.album_art.setImageResource(R.drawable.directory_up);
        } else if (file.isDirectory()) {
            holder.folder_title.setText(file.getName());
            // The count lists the sub-folder again on each bind, on the UI thread.
            holder.folder_size.setText(AudioFiles(file).size() + " files");
            holder.album_art.setImageResource(R.drawable.directory_icon);
        } else {
            holder.folder_title.setText(file.getName());
            holder.folder_size.setText(Formatter.formatShortFileSize(activity, file.length()));
            holder.album_art.setImageResource(R.drawable.file_icon);
        }
        // The up row gets no "more" menu.
        holder.imageView_more.setVisibility(isParent(position) ? View.GONE : View.VISIBLE);
        // findViewById gives null when the inflated layout has no TriangleLabelViewList, so the
        // label is set only where it exists.
        if (holder.TriangleLabelViewList != null) {
            holder.TriangleLabelViewList.setVisibility(file.isFile() ? View.VISIBLE : View.GONE);
            String name = file.getName();
            // The text after the last dot, upper-cased: "song.m4a" gives "M4A". A name with no dot
            // gives the whole name, since lastIndexOf returns -1.
            holder.TriangleLabelViewList.setPrimaryText(name.substring(name.lastIndexOf('.') + 1).toUpperCase());
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    private void AddToPlayList(final File file) {
        // A single file is added on the calling thread. The boolean from InsertIntoMyPlayList
        // picks the toast: true gives file_insert_playlist, and false gives file_already_playlist.
        if (file.isFile()) {
            Toast.makeText(activity, Database.InsertIntoMyPlayList(activity, new MyPlayListClass(file.getName(), file.getPath()))
                    ? R.string.file_insert_playlist : R.string.file_already_playlist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The start callback runs before the thread, on the calling thread.
        if (playListListener != null) playListListener.onStartLoadingPlayList();
        new Thread(new Runnable() {
            public void run() {
                int counter = 0;
                for (File audio : AudioFiles(file)) {
                    // Only inserts that return true are counted. With five audio files of which
                    // two are already listed, the toast starts with "3".
                    if (Database.InsertIntoMyPlayList(activity, new MyPlayListClass(audio.getName(), audio.getPath()))) counter++;
                }
                final int added = counter;
                // The finish callback and the toast run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (playListListener != null) playListListener.onfinishingLoadingPlayList();
                        Toast.makeText(activity, added + " " + activity.getString(R.string.all_files_add_playlist), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView album_art, imageView_more;
        TextView folder_title, folder_size;
        TriangleLabelView TriangleLabelViewList;

        FolderViewHolder(View v) {
            super(v);
            album_art = v.findViewById(R.id.album_art);
            imageView_more = v.findViewById(R.id.imageView_more);
            folder_title = v.findViewById(R.id.folder_title);
            folder_size = v.findViewById(R.id.folder_size);
            TriangleLabelViewList = v.findViewById(R.id.TriangleLabelViewList);
            v.setOnClickListener(this);
            imageView_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the menu is opened, not when the row was bound, so
                    // the file matches the list as it is at that moment.
                    final File file = files.get(getAdapterPosition());
                    PopupMenu popup = new PopupMenu(activity, view);
                    // The menu has one item whose label depends on file or folder, and a click on
                    // it always calls AddToPlayList.
                    popup.getMenu().add(file.isFile() ? R.string.my_playlist : R.string.add_all_playlist);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            AddToPlayList(file);
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }

        @Override
        public void onClick(View view) {
            File file = files.get(getAdapterPosition());
            if (file.isDirectory()) {
                // Open replaces the list before notifyDataSetChanged, and the clicked file was
                // read from it just before that.
                Open(file);
                notifyDataSetChanged();
                if (changeFolderListener != null) changeFolderListener.onChangeFolder();
            } else {
                // A file row plays its path through the local player service.
                Database.StartLocalPlayerService(activity, file.getPath());
            }
        }
    }
}
