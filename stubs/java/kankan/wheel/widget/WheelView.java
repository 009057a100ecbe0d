// Stand-in for kankan.wheel.widget (Android Wheel), which no registry serves.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * A vertical wheel: visibleItems rows of the adapter with the current item in the middle one.
 * Dragging moves the current item one row per row height dragged; the scrolling listeners hear
 * when a drag starts and when it ends.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private Drawable wheelForeground;
    private int[] shadowColors;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private float lastTouchY;

    /**
     * A new list of items keeps the current index, as the wheel library does, even past its end.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showItems();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        viewAdapter.registerDataSetObserver(dataObserver);
        dataObserver.onChanged();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * Drawn over the middle row, the one of the current item.
     */
    public void setWheelForeground(int resource) {
        wheelForeground = getResources().getDrawable(resource);
        invalidate();
    }

    /**
     * The colours of the shades above and below the middle row, from the edge inwards.
     */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Scrolls to the item at index, as a drag to it would.
     */
    public void setCurrentItem(int index) {
        notifyScrolling(false);
        moveTo(index);
        notifyScrolling(true);
    }

    private void moveTo(int index) {
        int last = viewAdapter.getItemsCount() - 1;
        currentItem = Math.max(0, Math.min(index, last));
        showItems();
    }

    private void notifyScrolling(boolean finished) {
        for (OnWheelScrollListener listener : scrollingListeners) {
            if (finished) {
                listener.onScrollingFinished(this);
            } else {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void showItems() {
        removeAllViews();
        int first = currentItem - visibleItems / 2;
        for (int i = first; i < first + visibleItems; i++) {
            addView(viewAdapter.getItem(i, this), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyScrolling(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                int rowHeight = Math.max(1, getChildAt(0).getHeight());
                int rows = (int) ((lastTouchY - event.getY()) / rowHeight);
                if (rows != 0) {
                    lastTouchY -= rows * rowHeight;
                    moveTo(currentItem + rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyScrolling(true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View middle = getChildAt(visibleItems / 2);
        if (shadowColors != null) {
            GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
            topShadow.setBounds(0, 0, getWidth(), middle.getTop());
            topShadow.draw(canvas);
            GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
            bottomShadow.setBounds(0, middle.getBottom(), getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
        if (wheelForeground != null) {
            wheelForeground.setBounds(0, middle.getTop(), getWidth(), middle.getBottom());
            wheelForeground.draw(canvas);
        }
    }
}
