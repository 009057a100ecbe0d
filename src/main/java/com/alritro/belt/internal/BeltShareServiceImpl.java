/*
 * Collects what the share dialog needs: content and callbacks per SNS, a default for each, and the
 * ordered list of SNS to show. Adding content is the only way an SNS joins the list, so a callback
 * alone does not make it appear. openShare then hands this instance to the dialog activity, which
 * reads the list and looks up content and callback for each tapped SNS.
 */
package com.alritro.belt.internal;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.alritro.belt.IBeltShareService;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

class BeltShareServiceImpl implements IBeltShareService {
    /**
     * Both maps, like the SNS list, start null and are created on the first add; the getters fall
     * back to the defaults while they are null.
     */
    private SparseArray<ShareContent> mShareContents;
    private ShareContent mDefaultShareContent;
    private SparseArray<ShareCallBack> mShareCallBacks;
    private ShareCallBack mDefaultShareCallBack;
    private List<SNS> snsList;

    @Override
    public void addShareContent(SNS sns, ShareContent shareContent) {
        checkShareContent();
        checkSnsList();
        // Re-adding an SNS keeps its first position in the list and only replaces its content
        // below.
        if (!snsList.contains(sns)) {
            snsList.add(sns);
        }
        mShareContents.put(sns.index, shareContent);
    }

    @Override
    public ShareContent getShareContent(SNS sns) {
        // The default content applies to every SNS without content of its own.
        return mShareContents == null ? mDefaultShareContent : mShareContents.get(sns.index, mDefaultShareContent);
    }

    @Override
    public void setDefaultShareContent(ShareContent shareContent) {
        mDefaultShareContent = shareContent;
    }

    @Override
    public void addShareCallBack(SNS sns, ShareCallBack shareCallBack) {
        checkCallBack();
        mShareCallBacks.put(sns.index, shareCallBack);
    }

    @Override
    public void setDefaultShareCallBack(ShareCallBack shareCallBack) {
        mDefaultShareCallBack = shareCallBack;
    }

    @Override
    public ShareCallBack getShareCallBack(SNS sns) {
        // The same rule applies here: the default callback serves every SNS without its own.
        return mShareCallBacks == null ? mDefaultShareCallBack : mShareCallBacks.get(sns.index, mDefaultShareCallBack);
    }

    @Override
    public List<SNS> getSnsList() {
        // Returns the live list, or null until addShareContent is first called.
        return snsList;
    }


    private void checkShareContent() {
        if (mShareContents == null) {
            mShareContents = new SparseArray<>();
        }
    }

    private void checkSnsList() {
        if (snsList == null) {
            snsList = new ArrayList<>();
        }
    }

    private void checkCallBack() {
        if (mShareCallBacks == null) {
            mShareCallBacks = new SparseArray<>();
        }
    }

    @Override
    public void openShare(Activity  activity) {
        Intent intent=new Intent(activity,BeltShareActivity.class);
        // Hands this instance to the activity through a static field, which the activity clears
        // when it finishes.
        BeltShareActivity.sBeltSocialService = this;
        // The dialog starts only after the static field is set, so its onCreate finds this
        // instance.
        activity.startActivity(intent);
    }
}
