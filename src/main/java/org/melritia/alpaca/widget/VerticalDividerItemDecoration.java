/*
 * Handles the horizontal-list case of FlexibleDividerDecoration. Each item gets space to its right
 * equal to the divider size. getDividerBound places the divider in that space, starting past the
 * child's right margin and spanning the RecyclerView's padded height. This Builder adds nothing to
 * the shared settings; there is no margin support here.
 */
package org.melritia.alpaca.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider to the right of each item of a horizontal list, across the list's height.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void getDividerBound(int position, RecyclerView parent, View child, int size, Rect bounds) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int translationY = (int) child.getTranslationY();
        bounds.top = parent.getPaddingTop() + translationY;
        bounds.bottom = parent.getHeight() - parent.getPaddingBottom() + translationY;
        // Example: right 300, rightMargin 4, translationX 0 and size 2 give left 304 and right
        // 306. The translation keeps the divider with an animating child.
        bounds.left = child.getRight() + params.rightMargin + (int) child.getTranslationX();
        bounds.right = bounds.left + size;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        // Space is reserved only on the right, and its width equals the divider.
        outRect.set(0, 0, size, 0);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
