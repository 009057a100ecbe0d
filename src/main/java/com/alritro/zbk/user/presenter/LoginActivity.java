/*
 * Switches between a login and a register fragment through two title-bar tabs, with index
 * recording the current one: 0 for login, 1 for register. Each tab click updates index, restyles
 * the tabs through show and replaces the container's fragment. The activity closes itself on any
 * LoginEvent from the default EventBus.
 */
package com.alritro.zbk.user.presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.event.LoginEvent;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.common.view.BaseActivity;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity {

    public static final int CONTAINER_ID = R.id.fl_container;

    TextView tv_title_bar_login;
    TextView tv_title_bar_register;
    /**
     * Both fragments are created once with the activity and reused on every tab switch.
     */
    final LoginFragment mLoginFragment = new LoginFragment();
    /**
     * Register is given the host plus /signup/ as its href.
     */
    final RegisterFragment mRegisterFragment = RegisterFragment.newInstance(ZBCoolApi.getHost() + "/signup/");

    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initTitleBar must run before show, which uses the two tab views it looks up.
        initTitleBar();

        show(index);

        getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, mLoginFragment).commit();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        if (!isFinishing()) {
            finish();
        }
    }

    private void initTitleBar() {
        View view = findViewById(R.id.tv_title_bar_left);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title_bar_login = (TextView) findViewById(R.id.tv_title_bar_login);
        tv_title_bar_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already shown does nothing, so the fragment is not
                // replaced with itself.
                boolean isLogin = (index == 0);
                if (!isLogin) {
                    index = 0;
                    show(index);
                    getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, mLoginFragment).commit();
                }
            }
        });

        tv_title_bar_register = (TextView) findViewById(R.id.tv_title_bar_register);
        tv_title_bar_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isRegister = (index == 1);
                if (!isRegister) {
                    index = 1;
                    show(index);
                    getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, mRegisterFragment).commit();
                }
            }
        });
    }

    /**
     * Enlarges and whitens the active tab and shrinks and greys the other: index 1 gives login 12
     * and grey, register 16 and white, sizes in TextView's default unit of scaled pixels.
     */
    private void show(int index) {
        boolean isLogin = index == 0;
        tv_title_bar_login.setTextSize(isLogin ? 16 : 12);
        tv_title_bar_login.setTextColor(isLogin ? Color.WHITE : Color.GRAY);
        tv_title_bar_register.setTextSize(isLogin ? 12 : 16);
        tv_title_bar_register.setTextColor(isLogin ? Color.GRAY : Color.WHITE);
    }
}
