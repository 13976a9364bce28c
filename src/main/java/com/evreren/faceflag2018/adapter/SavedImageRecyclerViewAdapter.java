/*
 * Binds each entry of a file array, in array order, to an ImageView that shows the decoded file.
 * It passes the path and position of a tapped entry to the listener given at construction. The
 * array is kept as passed, so the list shows only what it held at that time.
 */
package com.evreren.faceflag2018.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evreren.faceflag2018.R;
import com.evreren.faceflag2018.interfaces.ItemSeletedListener;
import com.evreren.faceflag2018.utils.Utils;

import java.io.File;

/**
 * One picture per saved file; a tap hands that file's path to the listener.
 */
public class SavedImageRecyclerViewAdapter extends RecyclerView.Adapter<SavedImageRecyclerViewAdapter.ViewHolder> {
    private File[] files;
    private ItemSeletedListener itemSeletedListener;

    public SavedImageRecyclerViewAdapter(File[] files, ItemSeletedListener itemSeletedListener) {
        this.files = files;
        this.itemSeletedListener = itemSeletedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be an ImageView, since it is cast and used as the holder's
        // picture.
        return new ViewHolder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Utils.loadImage(files[position].getAbsolutePath(), holder.ivPic);
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    /**
     * Non-static, so the click handler can read the adapter's files and listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivPic;

        ViewHolder(ImageView ivPic) {
            super(ivPic);
            this.ivPic = ivPic;
            ivPic.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at click time, so the index matches the entry this holder currently shows.
            int position = getAdapterPosition();
            itemSeletedListener.onItemSelected(files[position].getAbsolutePath(), position);
        }
    }
}
