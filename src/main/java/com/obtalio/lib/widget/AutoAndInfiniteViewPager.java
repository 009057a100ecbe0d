package com.obtalio.lib.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that shows its adapter's pages over and over in both directions and moves to the
 * next page by itself every few seconds while it is on screen and not touched. Page change
 * listeners get the adapter's own positions.
 */
public class AutoAndInfiniteViewPager extends ViewPager {
    private static final long LOOP_INTERVAL = 3000;

    private PagerAdapter mAdapter;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (getRealCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            postDelayed(this, LOOP_INTERVAL);
        }
    };

    public AutoAndInfiniteViewPager(Context context) {
        super(context);
    }

    public AutoAndInfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter == null ? null : new InfinitePagerAdapter());
        setCurrentItem(getStartItem(), false);
    }

    /**
     * Call after the adapter's data changed; the pager starts over from the first page.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            getAdapter().notifyDataSetChanged();
            setCurrentItem(getStartItem(), false);
        }
    }

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener == null ? null : new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void startLoop() {
        stopLoop();
        postDelayed(mLoopRunnable, LOOP_INTERVAL);
    }

    public void stopLoop() {
        removeCallbacks(mLoopRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The user's swipe is not interrupted; the loop waits a full interval after it.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopLoop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startLoop();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int getRealCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private int toRealPosition(int position) {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : position % realCount;
    }

    /**
     * A page well into the endless range that shows the adapter's first page, so there is room to
     * swipe both ways; not its middle, as ViewPager places a page at its position times its width
     * in int pixels.
     */
    private int getStartItem() {
        int realCount = getRealCount();
        if (realCount <= 1) {
            return 0;
        }
        return realCount * 1000;
    }

    /**
     * Repeats the pages of mAdapter; with one page or none there is nothing to repeat.
     */
    private class InfinitePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int realCount = getRealCount();
            return realCount > 1 ? Integer.MAX_VALUE : realCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mAdapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are made anew after notifyDataSetChanged, since the data behind them changed.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }
    }
}
