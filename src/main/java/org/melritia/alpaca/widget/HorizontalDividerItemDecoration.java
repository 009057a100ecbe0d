/*
 * Handles the vertical-list case of FlexibleDividerDecoration. Each item gets space below it equal
 * to the divider size, and the divider is drawn in that space. It spans the RecyclerView's padded
 * width, less margins from an optional MarginProvider. The Builder adds the margin settings to the
 * shared ones, and build passes the Builder to the constructor, which copies the provider.
 */
package org.melritia.alpaca.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider below each item of a vertical list, across the list's width less the margins.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private final MarginProvider mMarginProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        mMarginProvider = builder.mMarginProvider;
    }

    @Override
    protected void getDividerBound(int position, RecyclerView parent, View child, int size, Rect bounds) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Adding the translation moves the divider with a child while it animates, so it does not
        // lag behind during moves or swipes.
        int translationX = (int) child.getTranslationX();
        bounds.left = parent.getPaddingLeft() + translationX;
        bounds.right = parent.getWidth() - parent.getPaddingRight() + translationX;
        if (mMarginProvider != null) {
            // Margins are asked per position, so different rows can be indented differently.
            bounds.left += mMarginProvider.dividerLeftMargin(position, parent);
            bounds.right -= mMarginProvider.dividerRightMargin(position, parent);
        }
        // The reserved space lies just outside the child's bottom margin. Example: bottom 200,
        // bottomMargin 8, translationY 0 and size 2 give top 208 and bottom 210.
        bounds.top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        bounds.bottom = bounds.top + size;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        // Space is reserved only at the bottom, and its height equals the divider, so spacing and
        // drawing agree.
        outRect.set(0, 0, 0, size);
    }

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private MarginProvider mMarginProvider;

        public Builder(Context context) {
            super(context);
        }

        /**
         * The same margin on the left and on the right of every divider.
         */
        public Builder margin(final int margin) {
            // The same px value is used on both sides, for every position.
            return marginProvider(new MarginProvider() {
                @Override
                public int dividerLeftMargin(int position, RecyclerView parent) {
                    return margin;
                }

                @Override
                public int dividerRightMargin(int position, RecyclerView parent) {
                    return margin;
                }
            });
        }

        public Builder marginProvider(MarginProvider marginProvider) {
            mMarginProvider = marginProvider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
