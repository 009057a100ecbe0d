/*
 * Shows the password-recovery form, a ForgetPasswordFragment, for the href from the intent or a
 * default path on the API host. It listens on the default EventBus for LoginEvent and closes
 * itself when one arrives.
 */
package com.alritro.zbk.user.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.event.LoginEvent;
import com.alritro.zbk.common.handler.HandlerService;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.common.view.BaseActivity;

import de.greenrobot.event.EventBus;

public class ForgetPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String href = getIntent().getStringExtra("com.alritro.zbk.extra_href");
        // A null or empty extra falls back to the host plus /users/me/password/forget/.
        if (TextUtils.isEmpty(href)) {
            href = ZBCoolApi.getHost() + "/users/me/password/forget/";
        }

        setContentView(R.layout.activity_container_with_titlebar);

        TextView tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
        tv_title_bar_title.setText("找回密码");


        ImageView leftView = (ImageView) findViewById(R.id.tv_title_bar_left);
        leftView.setImageResource(R.drawable.ic_title_bar_nav_back);
        leftView.setOnClickListener(HandlerService.getTitleLeftClickHandler());
        ForgetPasswordFragment forgetPasswordFragment = ForgetPasswordFragment.newInstance(href);
        // Allowing state loss lets the commit go through even if the activity state was already
        // saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, forgetPasswordFragment).commitAllowingStateLoss();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted LoginEvent; the isFinishing check
     * avoids a second finish.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if (!isFinishing()) {
            finish();
        }
    }
}
