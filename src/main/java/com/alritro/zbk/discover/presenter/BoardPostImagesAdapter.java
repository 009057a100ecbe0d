/*
 * Adapter for the image grid of the post screen, with one cell per chosen BoardImage followed by a
 * KONG cell while fewer than nine images are held. getData returns the live list, so callers that
 * read or change it see the same objects the grid shows.
 */
package com.alritro.zbk.discover.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alritro.zbk.discover.model.BoardImage;
import com.alritro.zbk.discover.viewholder.FeedPostImageViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed发布界面的图片Adapter
 */
public class BoardPostImagesAdapter extends RecyclerView.Adapter<FeedPostImageViewHolder> {
    public static final int IMAGE = 50;

    public static final int KONG = 100;

    /**
     * Never null after construction; updateData and remove change it in place.
     */
    private List<BoardImage> data;
    private View.OnClickListener itemClickListener;

    public BoardPostImagesAdapter() {
        this(null, null);
    }

    public BoardPostImagesAdapter(View.OnClickListener itemClickListener) {
        this(null, itemClickListener);
    }

    public BoardPostImagesAdapter(List<BoardImage> boardImages, View.OnClickListener itemClickListener) {
        this.data = boardImages == null ? new ArrayList<>() : boardImages;
        this.itemClickListener = itemClickListener;
    }

    public List<BoardImage> getData() {
        return data;
    }

    /**
     * Replaces the whole contents rather than appending, then redraws every cell.
     */
    public void updateData(List<BoardImage> imageList) {
        data.clear();
        data.addAll(imageList);
        notifyDataSetChanged();
    }

    public void remove(int position){
        data.remove(position);
        notifyItemRemoved(position);
        // Nine images had no add slot; with eight it comes back at the end.
        if (data.size() == 8) {
            notifyItemInserted(data.size());
        }
    }

    @Override
    public FeedPostImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedPostImageViewHolder(parent.getContext(), itemClickListener);
    }

    @Override
    public void onBindViewHolder(FeedPostImageViewHolder holder, int position) {
        BoardImage boardImage = null;
        // Positions past the data belong to the KONG cell, which is bound with a null image.
        if (position < data.size()) {
            boardImage = data.get(position);

        }
        holder.fillViewHolder(boardImage, position);
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? IMAGE : KONG;
    }

    @Override
    public int getItemCount() {
        if (data == null || data.size() == 0) {
            return 1;
        }
        if (data.size() == 9) {
            return 9;
        }
        return data.size() + 1;
    }
}
