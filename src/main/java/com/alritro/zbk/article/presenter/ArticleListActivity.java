/*
 * Container screen that shows an article list for the href extra. It closes if there is no href.
 * Otherwise it builds a title bar with a back button and the title extra, falling back to a fixed
 * default. It then puts an ArticleListFragment, created with that href, into the container.
 */
package com.alritro.zbk.article.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.handler.HandlerService;
import com.alritro.zbk.common.view.BaseActivity;

public class ArticleListActivity extends BaseActivity {

    private String mHref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHref = getIntent().getStringExtra("com.alritro.zbk.extra_href");
        if (TextUtils.isEmpty(mHref)) {
            finish();
        } else {
            setContentView(R.layout.activity_container_with_titlebar);

            ImageView titleLeftView = (ImageView) findViewById(R.id.tv_title_bar_left);
            titleLeftView.setImageResource(R.drawable.ic_title_bar_nav_back);
            // The back arrow uses the shared title-bar handler.
            titleLeftView.setOnClickListener(HandlerService.getTitleLeftClickHandler());

            TextView titleView = (TextView) findViewById(R.id.tv_title_bar_title);
            String title = getIntent().getStringExtra("com.alritro.zbk.extra_title");
            if (TextUtils.isEmpty(title)) {
                title = "文章列表";
            }
            titleView.setText(title);

            ArticleListFragment fragment = ArticleListFragment.newInstance(mHref);
            // commitAllowingStateLoss lets the swap go through even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
        }
    }
}
