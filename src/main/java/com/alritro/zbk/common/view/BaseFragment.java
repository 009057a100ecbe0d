/*
 * Base fragment that keeps its host activity from attach to detach, and a progress dialog that is
 * built on first show and then reused. The dialog is built from the activity reference, so its
 * first show must happen while the fragment is attached, when that reference is not null.
 */
package com.alritro.zbk.common.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    protected Activity mActivity;

    private ProgressDialog mProgressDialog;

    protected BaseFragment mFragment;

    protected View mView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Exceptions from show and dismiss are caught and ignored, and hiding before any show does
     * nothing.
     */
    protected void setProgressDialogShow(boolean isShow) {
       if (isShow) {
            if (mProgressDialog == null)
                mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage("载入中，请稍候...");
            mProgressDialog.setIndeterminate(true);
            try {
                mProgressDialog.show();
            } catch (Exception e) {
            }

        } else {
            if (mProgressDialog != null) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Searches mView, which subclasses must assign first; the cast to T is unchecked, so a wrong
     * type fails at the caller.
     */
    public <T extends View> T $(int id) {

        return (T) mView.findViewById(id);
    }
}
