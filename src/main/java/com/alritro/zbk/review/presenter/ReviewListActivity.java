/*
 * Hosts the review list. It reads the href, the title and two display flags from the launching
 * intent and puts a ReviewListFragment built from them into the container layout. If the href is
 * missing, it shows a toast and closes before setting any content.
 */
package com.alritro.zbk.review.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.view.BaseActivity;

public class ReviewListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String href = getIntent().getStringExtra("com.alritro.zbk.extra_href");

        if (TextUtils.isEmpty(href)) {
            ToastUtils.show("页面跳转数据异常，请返回重新尝试");
            finish();
            // Returning right after finish keeps the layout and the fragment from being created
            // for a finishing activity.
            return;
        }
        boolean isShowTag=getIntent().getBooleanExtra(ReviewListFragment.show_tag, false);
        // The default here is true, so the fragment always receives show_button explicitly and its
        // own fallback of !isShowTag never applies on this path.
        boolean isShowButton=getIntent().getBooleanExtra(ReviewListFragment.show_button,true);
        setContentView(R.layout.activity_container);
        String title = getIntent().getStringExtra("com.alritro.zbk.extra_title");
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, ReviewListFragment.newInstance(href, title,isShowTag,isShowButton)).commitAllowingStateLoss();
    }
}
