package com.alritro.belt.internal;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.alritro.belt.IBeltShareService;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Content and callbacks are stored per SNS, keyed by sns.index. Each map is created on its first
 * add.
 */
class BeltShareServiceImpl implements IBeltShareService {
    private SparseArray<ShareContent> mShareContents;
    private ShareContent mDefaultShareContent;
    private SparseArray<ShareCallBack> mShareCallBacks;
    private ShareCallBack mDefaultShareCallBack;
    private List<SNS> snsList;

    @Override
    public void addShareContent(SNS sns, ShareContent shareContent) {
        checkShareContent();
        checkSnsList();
        // snsList keeps insertion order with no duplicates and drives the share grid.
        if (!snsList.contains(sns)) {
            snsList.add(sns);
        }
        mShareContents.put(sns.index, shareContent);
    }

    @Override
    public ShareContent getShareContent(SNS sns) {
        // The default content applies only while no content has ever been added. Once the map
        // exists, an SNS without content yields null.
        return mShareContents == null ? mDefaultShareContent : mShareContents.get(sns.index);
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
        // The same rule applies here: the default callback is used only until the first
        // addShareCallBack.
        return mShareCallBacks == null ? mDefaultShareCallBack : mShareCallBacks.get(sns.index);
    }

    @Override
    public List<SNS> getSnsList() {
        // Null until addShareContent is first called.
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
        // Hands this instance to the activity through a static field, which the activity clears in
        // onDestroy.
        BeltShareActivity.sBeltSocialService = this;
        activity.startActivity(intent);
    }
}
