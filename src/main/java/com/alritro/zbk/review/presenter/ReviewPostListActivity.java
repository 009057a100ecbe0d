/*
 * Hosts the review-post list fragment below a title bar with a back button. The activity closes at
 * once when no href is passed in the intent. Otherwise the title comes from an intent extra,
 * falling back to a fixed default. The href is then passed on as the fragment's argument.
 */
package com.alritro.zbk.review.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.handler.HandlerService;
import com.alritro.zbk.common.view.BaseActivity;

public class ReviewPostListActivity extends BaseActivity {

	private String mHref;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHref = getIntent().getStringExtra("com.alritro.zbk.extra_href");
        // The layout is set only when an href exists, so a finishing activity never inflates
        // views.
        if (TextUtils.isEmpty(mHref)) {
            finish();
        } else {
            setContentView(R.layout.activity_container_with_titlebar);

            ImageView backButton = (ImageView) findViewById(R.id.tv_title_bar_left);
            backButton.setImageResource(R.drawable.ic_title_bar_nav_back);
            backButton.setOnClickListener(HandlerService.getTitleLeftClickHandler());

            TextView titleTextView = (TextView) findViewById(R.id.tv_title_bar_title);
            String title = getIntent().getStringExtra("com.alritro.zbk.extra_title");
            // An empty or missing title extra falls back to the built-in default text.
            if (TextUtils.isEmpty(title))
            	title = "评测报告列表";
            titleTextView.setText(title);

            ReviewPostListFragment reviewPostListFragment = ReviewPostListFragment.newInstance(mHref);
            // commitAllowingStateLoss lets the transaction commit even after the activity's state
            // has been saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_container, reviewPostListFragment)
                    .commitAllowingStateLoss();
        }
    }
}
