/*
 * Runs the settings screen, which shows a bind-phone entry when no phone is known and a button
 * whose visibility follows the sign-in state. The phone is read from an intent extra. Tapping the
 * bind entry records an analytics event and opens PhoneBindFragment as a dialog. The activity
 * subscribes to EventBus between onCreate and onDestroy, so a PhoneBindEvent posted after binding
 * hides the entry.
 */
package com.alritro.zbk.user.presenter;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.event.PhoneBindEvent;
import com.alritro.zbk.common.presenter.PhoneBindFragment;
import com.alritro.zbk.user.view.impl.MoreView;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.activity.AlpacaActivity;

import de.greenrobot.event.EventBus;

/**
 *
 * 设置界面
 */
public class MoreActivity extends AlpacaActivity<MoreView, Void> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with unregistering in onDestroy, so the activity receives
        // PhoneBindEvent only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected MoreView buildAlpacaView() {
        return new MoreView();
    }

    @Override
    protected void setUpAlpacaView(MoreView alpacaView) {
        // The extra key contains "href" but its value is used as the phone number; when it is
        // absent or empty, the bind entry is shown.
        final String phone = getIntent().getStringExtra("com.alritro.zbk.extra_href");
        fillView(null);
        // Receives the current sign-in state from SignAnt.
        alpacaView.showNeedLoginButton(SignAnt.getInstance().isLogin());
        alpacaView.showBindPhoneView(TextUtils.isEmpty(phone));
        alpacaView.setOnBindPhoneClick(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                MobclickAgent.onEvent(v.getContext(), "setting_bind_phone_click");
                showBindPhoneDialog();
            }
        });
    }

    public void showBindPhoneDialog() {
        final String tag = "PhoneBindFragment";
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a dialog already attached under this tag; otherwise it creates a new one.
        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new PhoneBindFragment();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragment.show(fragmentTransaction, tag);
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so touching the view here
     * is allowed.
     */
    public void onEventMainThread(PhoneBindEvent event) {
        alpacaView.showBindPhoneView(false);
    }
}
