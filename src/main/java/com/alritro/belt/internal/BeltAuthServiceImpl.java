package com.alritro.belt.internal;

import android.app.Activity;
import android.content.Intent;

import com.alritro.belt.AuthCallBack;
import com.alritro.belt.IBeltAuthService;

class BeltAuthServiceImpl implements IBeltAuthService {
    private AuthCallBack mAuthCallBack;
    private SNS mSns;
    @Override
    public void setAuthCallBack(AuthCallBack authCallBack) {
        mAuthCallBack=authCallBack;
    }

    @Override
    public AuthCallBack getAuthCallBack() {
        return mAuthCallBack;
    }

    @Override
    public SNS getSns() {
        return mSns;
    }

    /**
     * Stores the SNS, then publishes this service through a static field that BeltAuthActivity
     * reads in onCreate and clears when it finishes.
     */
    @Override
    public void openAuth(Activity activity,SNS sns) {
        mSns = sns;
        Intent intent=new Intent(activity,BeltAuthActivity.class);
        BeltAuthActivity.sBeltAuthService=this;
        activity.startActivity(intent);
    }
}
