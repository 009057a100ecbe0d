package com.alritro.belt.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.alritro.belt.AuthCallBack;
import com.alritro.belt.IBeltAuthService;
import com.alritro.belt.IBeltSsoHandler;
import com.alritro.belt.ISns;
import com.alritro.belt.R;

/**
 * 授权dialog
 */
public class BeltAuthActivity extends Activity {

    private static final String TAG = BeltAuthActivity.class.getSimpleName();
    /**
     * Set by BeltAuthServiceImpl.openAuth just before this activity starts and cleared when it
     * finishes, so every launch needs a fresh openAuth call.
     */
    static IBeltAuthService sBeltAuthService;
    boolean isFirst;
    IBeltSsoHandler mSsoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started without openAuth, or after an earlier instance cleared the static, so there is
        // nothing to authorize.
        if (sBeltAuthService == null) {
            Log.e(TAG, "IBeltAuthService is null...");
            finish();
            return;
        }

        setContentView(R.layout.activity_belt_auth);
        setUpView();
        // Recreated (e.g. on rotation) while the SNS screen is open: its answer goes to the handler
        // that auth() returned, so that one is kept and no second authorization starts.
        mSsoHandler = (IBeltSsoHandler) getLastNonConfigurationInstance();
        if (mSsoHandler == null) {
            onAuth(sBeltAuthService.getSns());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate. Any later one means control came back from the SNS
        // screen, so the dialog closes.
        if (!isFirst) {
            //首次开启不做任何操作
            isFirst = true;
        } else {
            finish();
        }
    }

    private void setUpView() {
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 授权
     */
    private void onAuth(SNS sns) {
        ISns snsAuth = SnsFactory.getSns(sns);
        // No ISns exists for this SNS, so the activity finishes and the auth callback is never
        // called.
        if(snsAuth == null) {
            Log.e(TAG, "ISns is null，请check");
            finish();
        }else {
            AuthCallBack authCallBack = sBeltAuthService.getAuthCallBack();
            mSsoHandler = snsAuth.auth(this,authCallBack);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the handler that auth() returned. A result means control came back,
        // so the next onResume closes the dialog, also in an instance recreated meanwhile.
        mSsoHandler.authorizeCallBack(requestCode,resultCode,data);
        isFirst = true;
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return mSsoHandler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            sBeltAuthService = null;
        }
    }
}
