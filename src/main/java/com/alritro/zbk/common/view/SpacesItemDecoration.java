package com.alritro.zbk.common.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of space px between the cells of a grid, none at its outer edges. The column count
 * comes from the recycler view's GridLayoutManager.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private RecyclerView mRecyclerView;
    private int mSpace;

    public SpacesItemDecoration(RecyclerView recyclerView, int space) {
        mRecyclerView = recyclerView;
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // each cell gives up the same width: column 0 of 4 with space 8 gets 0 left, 6 right
        outRect.left = column * mSpace / spanCount;
        outRect.right = mSpace - (column + 1) * mSpace / spanCount;
        outRect.top = position < spanCount ? 0 : mSpace;
    }
}
