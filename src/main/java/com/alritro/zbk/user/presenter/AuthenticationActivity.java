/*
 * Hosts the personal verification flow: it keeps the href from its intent and starts with an
 * editable information step in fl_container. The photo step later reads qualificationCheckUrl
 * through a cast when it posts.
 */
package com.alritro.zbk.user.presenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.view.BaseActivity;

public class AuthenticationActivity extends BaseActivity {
        /**
         * Package-private so the photo step can read it; null when the extra is absent.
         */
        String qualificationCheckUrl;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                qualificationCheckUrl = getIntent().getStringExtra("com.alritro.zbk.extra_href");
                initView();
        }

        private void initView() {
                setContentView(R.layout.activity_container_with_titlebar);
                initTitleBar();
                initFragmentView();
        }

        private void initTitleBar() {
                View view = findViewById(R.id.tv_title_bar_left);
                view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Back first pops the photo step to reveal the hidden form, and
                                // finishes only when nothing is left to pop.
                                if (!getSupportFragmentManager().popBackStackImmediate()) {
                                        AuthenticationActivity.this.finish();
                                }
                        }
                });
                TextView tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
                tv_title_bar_title.setText("申请认证");
        }

        private void initFragmentView() {
                // The no-argument instance leaves the form editable.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_container, AuthApplyPersonalInformationInputFragment.newInstance()).commit();
        }
}
