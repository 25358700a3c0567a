/*
 * Shows the files in the snapshot folder as a three-column grid, newest modification first. The
 * list is rebuilt on every onResume and after each delete. The fragment and its inner adapter
 * share one list, and every change to it is followed by notifyDataSetChanged. switchChoose toggles
 * choosing mode and redraws the cells to show or hide their delete marks. Taps are ignored unless
 * choosing is on; then a confirmed tap deletes that file and reloads the list. switchChoose needs
 * onCreateView to have run first, since the adapter is created there.
 */
package com.meltazo.ip116.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.meltazo.ip116.BaseFragment;
import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.MainActivity;
import com.meltazo.ip116.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * My folder: the snapshots in FileUtils.getSnapshotFolder(), newest first. The title's
 * folder-choose control calls switchChoose(); while choosing, a tapped picture is deleted once
 * the user confirms.
 */
public class FragmentMyFolder extends BaseFragment implements AdapterView.OnItemClickListener {

    private GridView myGridView;
    /**
     * Final, so PictureAdapter, which reads it directly, always sees the same list object.
     */
    private final List<File> pictures = new ArrayList<File>();
    private PictureAdapter adapter;
    /**
     * Starts false and is not saved, so a new fragment instance always begins outside choosing
     * mode.
     */
    private boolean choosing;
    /**
     * Screen width divided by three, e.g. 1080 px gives 360 px. It is passed to loadImage as the
     * wanted size.
     */
    private int thumbWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_folder, container, false);
        myGridView = (GridView) view.findViewById(R.id.myGridView);
        // The grid has three columns.
        thumbWidth = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new PictureAdapter();
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up snapshots saved from the device list while this page was away.
        loadPictures();
    }

    /** Turns the choosing mode on or off. */
    public void switchChoose() {
        choosing = !choosing;
        adapter.notifyDataSetChanged();
    }

    private void loadPictures() {
        pictures.clear();
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // grid empty.
        File[] files = FileUtils.getSnapshotFolder().listFiles();
        if (files != null) {
            pictures.addAll(Arrays.asList(files));
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a sorts in descending order. For example, a modified at 100 and b
                // at 200 gives a positive value, so b comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!choosing) {
            return;
        }
        // Taken before the dialog opens, so the file deleted is the one tapped even if the list
        // changes meanwhile.
        final File picture = pictures.get(position);
        new AlertDialog.Builder(context)
                .setMessage(R.string.delete_folder)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete result is not checked; the reload shows whether the file is
                        // still there.
                        picture.delete();
                        loadPictures();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.snap_bitmap_list, parent, false);
            }
            ImageView bitmap = (ImageView) convertView.findViewById(R.id.bitmap);
            View iv_delete_save = convertView.findViewById(R.id.iv_delete_save);
            // Clearing the image first stops a reused cell from showing its previous picture while
            // the new one loads.
            bitmap.setImageDrawable(null);
            MainActivity.getImageFetcher().loadImage(pictures.get(position), bitmap, thumbWidth);
            // switchChoose's notifyDataSetChanged reruns this line, which shows or hides the
            // delete mark in every cell.
            iv_delete_save.setVisibility(choosing ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
