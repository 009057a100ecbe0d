/*
 * Base view that inflates a root layout of ViewStub slots and fills each slot on demand with a
 * chosen layout. onCreateView inflates the root and runs the subclass's setUpView. It then makes
 * sure a hidden error view exists and captures its reload button. The progress and empty views are
 * created with default layouts the first time they are shown or queried. Each slot is filled at
 * most once, so later set calls return the first view and ignore the new layout.
 */
package org.melritia.alpaca.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import org.melritia.alpaca.R;
import org.melritia.alpaca.view.IAlpacaView;

public abstract class AlpacaView<Data> implements IAlpacaView<Data> {

    private View mView;
    private View mContentView;
    private View mTitleView;
    private View mBottomView;
    private View mEmptyView;
    private View mErrorView;
    private View mErrorButton;
    private View mProgressView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.view_alpaca, container, false);
        // setUpView runs before the default error view is added. A subclass can therefore call
        // setErrorView with its own layout there, and the default call then does nothing.
        setUpView(mView);
        setUpErrorView();

        return mView;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public Context getContext() {
        return mView.getContext();
    }

    @Override
    public void setErrorReloadOnClickListener(View.OnClickListener errorReloadOnClickListener) {
        // Works only after onCreateView, which sets the reload button through setUpErrorView.
        mErrorButton.setOnClickListener(errorReloadOnClickListener);
    }

    protected abstract void setUpView(View view);

    @Override
    public View setContentView(@LayoutRes int layoutId) {
        if (mContentView == null) {
            mContentView = initViewStub(mView, R.id.vs_container, layoutId);
        }
        return mContentView;
    }

    @Override
    public View setTitleView(@LayoutRes int layoutId) {
        if (mTitleView == null) {
            mTitleView = initViewStub(mView, R.id.vs_title, layoutId);
        }
        return mTitleView;
    }

    @Override
    public View setBottomView(@LayoutRes int layoutId) {
        if (mBottomView == null) {
            mBottomView = initViewStub(mView, R.id.vs_bottom, layoutId);
        }
        return mBottomView;
    }

    @Override
    public View setProgressView(@LayoutRes int layoutId) {
        if (mProgressView == null) {
            mProgressView = initViewStub(mView, R.id.vs_progress, layoutId);
        }
        return mProgressView;
    }

    @Override
    public View setEmptyView(@LayoutRes int layoutId) {
        if (mEmptyView == null) {
            mEmptyView = initViewStub(mView, R.id.vs_empty, layoutId);
        }
        return mEmptyView;
    }

    @Override
    public View setErrorView(@LayoutRes int layoutId) {
        if (mErrorView == null) {
            mErrorView = initViewStub(mView, R.id.vs_error, layoutId);
            // Starts hidden, so the error view appears only through showError(true).
            mErrorView.setVisibility(View.GONE);
            // The reload button is looked up by btn_reload in whichever error layout was inflated.
            mErrorButton = mErrorView.findViewById(R.id.btn_reload);
        }
        return mErrorView;

    }

    private void setUpProgressView() {
        setProgressView(R.layout.view_progress);
    }

    private void setUpEmptyView() {
        setEmptyView(R.layout.view_empty);
    }

    private void setUpErrorView() {
        setErrorView(R.layout.view_error);
    }

    private View initViewStub(View rootView, int viewStubId, int layoutId) {
        ViewStub viewStub = (ViewStub) rootView.findViewById(viewStubId);
        // Once inflated, a stub is replaced in the hierarchy, so a slot filled before is no longer
        // found here. The null checks in the set methods keep their own slots from reaching this
        // case.
        if (viewStub == null || viewStub.isShown()) {
            throw new RuntimeException("is newone");
        }
        // The layout is chosen here, at inflation time, so one root layout serves every subclass.
        viewStub.setLayoutResource(layoutId);
        return viewStub.inflate();
    }

    @Override
    public void showProgressBar(boolean isShow) {
        // The default progress view is inflated lazily on the first call, even a call that only
        // hides it.
        if (mProgressView == null) {
            setUpProgressView();
        }
        if (mProgressView != null) {
            int visibility = mProgressView.getVisibility();
            if (isShow) {
                // Visibility is written only when it changes.
                if (visibility != View.VISIBLE) {
                    mProgressView.setVisibility(View.VISIBLE);
                }
            } else {
                if (visibility != View.GONE) {
                    mProgressView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public ImageView getDefaultEmptyIconImageView() {
        if (mEmptyView == null) {
            setUpEmptyView();
        }
        // The ids iv_empty_icon and tv_empty_content are looked up inside the current empty view.
        // With a custom empty layout set earlier, these lookups find only views that carry the
        // same ids.
        return mEmptyView != null ? (ImageView) mEmptyView.findViewById(R.id.iv_empty_icon) : null;
    }

    @Override
    public TextView getDefaultEmptyContentTextView() {
        if (mEmptyView == null) {
            setUpEmptyView();
        }
        return mEmptyView != null ? (TextView) mEmptyView.findViewById(R.id.tv_empty_content) : null;
    }

    @Override
    public void showEmpty(boolean isShow) {
        if (mEmptyView == null) {
            setUpEmptyView();
        }
        if (mEmptyView != null) {
            int visibility = mEmptyView.getVisibility();
            if (isShow) {
                if (visibility != View.VISIBLE) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (visibility != View.GONE) {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showError(boolean isShow) {
        // Unlike the progress and empty views, the error view is not created here, because it
        // already exists once onCreateView has completed.
        if (mErrorView != null) {
            int visibility = mErrorView.getVisibility();
            if (isShow) {
                if (visibility != View.VISIBLE) {
                    mErrorView.setVisibility(View.VISIBLE);
                }
            } else {
                if (visibility != View.GONE) {
                    mErrorView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {

    }
}
