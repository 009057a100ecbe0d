/*
 * Shows a titled list of board posts: reads a URL and optional title from the intent, sets up the
 * title bar's back button, and puts a BoardListFragment for that URL in the container.
 */
package com.alritro.zbk.discover.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.handler.HandlerService;
import com.alritro.zbk.common.view.BaseActivity;

/**
 * 帖子列表页
 */
public class BoardListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String href = getIntent().getStringExtra("com.alritro.zbk.extra_href");
		// finish() only schedules closing, so the rest of setup still runs with the empty URL.
		if (TextUtils.isEmpty(href)) {
			finish();
		}
		setContentView(R.layout.activity_container_with_titlebar);
		String title = getIntent().getStringExtra("com.alritro.zbk.extra_title");
		if (TextUtils.isEmpty(title)) {
			title = "帖子列表";
		}
		TextView titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText(title);

		ImageView leftView = (ImageView) findViewById(R.id.tv_title_bar_left);
		leftView.setOnClickListener(HandlerService.getTitleLeftClickHandler());
		leftView.setImageResource(R.drawable.ic_title_bar_nav_back);

		Fragment fragment = BoardListFragment.newInstance(href);

		// Allowing state loss avoids an exception when the activity state was already saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_container, fragment).commitAllowingStateLoss();
	}
}
