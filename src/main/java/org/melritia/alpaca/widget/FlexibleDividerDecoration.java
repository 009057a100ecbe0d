/*
 * Shared divider logic for RecyclerView. getItemOffsets reserves space and onDraw paints into it,
 * and both decide per adapter position through hasDivider and getDividerSize. Subclasses supply
 * the direction through setItemOffsets and getDividerBound. A self-typed Builder collects paint or
 * drawable, size, visibility rule and the last-divider switch, which the constructor copies. The
 * drawable starts as the theme's listDivider, read when the Builder is created.
 */
package org.melritia.alpaca.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after each item, in a color or a drawable (the theme's listDivider when neither
 * is set). The last item gets none unless showLastDivider is set.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Divider thickness in px when neither size nor sizeProvider was given.
     */
    private static final int DEFAULT_SIZE = 2;

    private final Paint mPaint;
    private final Drawable mDrawable;
    private final SizeProvider mSizeProvider;
    private final VisibilityProvider mVisibilityProvider;
    private final boolean mShowLastDivider;
    /**
     * A single Rect is reused for every child and frame, so onDraw allocates nothing per child.
     */
    private final Rect mBounds = new Rect();

    protected FlexibleDividerDecoration(Builder<?> builder) {
        mPaint = builder.mPaint;
        mDrawable = builder.mDrawable;
        mSizeProvider = builder.mSizeProvider;
        mVisibilityProvider = builder.mVisibilityProvider;
        mShowLastDivider = builder.mShowLastDivider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A child that is not bound to an adapter position, such as one leaving in an
            // animation, reports NO_POSITION, and hasDivider skips it.
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            getDividerBound(position, parent, child, getDividerSize(position, parent), mBounds);
            // A paint takes precedence over a drawable. With neither set, for example when the
            // theme has no listDivider, space is still reserved but nothing is drawn.
            if (mPaint != null) {
                c.drawRect(mBounds, mPaint);
            } else if (mDrawable != null) {
                mDrawable.setBounds(mBounds);
                mDrawable.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, parent)) {
            setItemOffsets(outRect, getDividerSize(position, parent));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // With 10 items, position 9 is last and gets no divider unless showLastDivider was called.
        // The item count is read on every call, so adding items moves which position counts as
        // last.
        if (!mShowLastDivider && position == parent.getAdapter().getItemCount() - 1) {
            return false;
        }
        // A provider can only hide dividers; it cannot bring back the last-item divider that the
        // check above removed.
        return mVisibilityProvider == null || !mVisibilityProvider.shouldHideDivider(position, parent);
    }

    private int getDividerSize(int position, RecyclerView parent) {
        return mSizeProvider == null ? DEFAULT_SIZE : mSizeProvider.dividerSize(position, parent);
    }

    /**
     * Puts into bounds where the divider of the item at position, whose view is child, is drawn.
     */
    protected abstract void getDividerBound(int position, RecyclerView parent, View child, int size, Rect bounds);

    protected abstract void setItemOffsets(Rect outRect, int size);

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public static class Builder<T extends Builder<T>> {
        private Context mContext;
        private Paint mPaint;
        private Drawable mDrawable;
        private SizeProvider mSizeProvider;
        private VisibilityProvider mVisibilityProvider;
        private boolean mShowLastDivider;

        public Builder(Context context) {
            mContext = context;
            // listDivider is read from the context's theme when the Builder is created; recycle
            // releases the TypedArray.
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            mDrawable = typedArray.getDrawable(0);
            typedArray.recycle();
        }

        /**
         * The cast holds as long as each subclass passes itself as T, as
         * HorizontalDividerItemDecoration.Builder does, so chained calls keep the subclass type.
         */
        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T color(int color) {
            // color does not clear mDrawable, but the paint is preferred in onDraw. A later
            // drawable call clears the paint again, so the last of the two calls decides.
            mPaint = new Paint();
            mPaint.setColor(color);
            return self();
        }

        public T colorResId(int colorId) {
            return color(ContextCompat.getColor(mContext, colorId));
        }

        public T drawable(int drawableId) {
            mDrawable = ContextCompat.getDrawable(mContext, drawableId);
            mPaint = null;
            return self();
        }

        /**
         * One size in px for every divider; it replaces any earlier sizeProvider, and a later
         * sizeProvider replaces it.
         */
        public T size(final int size) {
            return sizeProvider(new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            });
        }

        public T sizeProvider(SizeProvider sizeProvider) {
            mSizeProvider = sizeProvider;
            return self();
        }

        public T visibilityProvider(VisibilityProvider visibilityProvider) {
            mVisibilityProvider = visibilityProvider;
            return self();
        }

        public T showLastDivider() {
            mShowLastDivider = true;
            return self();
        }
    }
}
