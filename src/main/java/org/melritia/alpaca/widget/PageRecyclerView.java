package org.melritia.alpaca.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks for the next page when its last item scrolls into view, unless a load
 * is already running.
 */
public class PageRecyclerView extends RecyclerView {

    public enum State {
        IDLE, LOADING
    }

    private State mState = State.IDLE;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that shows the last item asks for more.
                if (dy > 0 && mState == State.IDLE && mOnLastItemVisibleListener != null
                        && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null) {
                    int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                    if (last == getAdapter().getItemCount() - 1) {
                        mOnLastItemVisibleListener.onLastItemVisible();
                    }
                }
            }
        });
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        mOnLastItemVisibleListener = onLastItemVisibleListener;
    }

    /**
     * LOADING holds back further requests until IDLE is set again.
     */
    public void setLoadingStatus(State state) {
        mState = state;
    }
}
