/*
 * Lays out the new-post screen: a content field, a four-column image grid, and location and topic
 * labels that open selection screens. The caller supplies the grid's adapter through setRvAdapter,
 * and changeRv resizes the grid to fit the item count. The pickers are started with request codes
 * from BoardPostActivity; setLocation and setTopic write text back, and getContent and getLocation
 * read trimmed values.
 */
package com.alritro.zbk.discover.view.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.view.SpacesItemDecoration;
import com.alritro.zbk.common.viewnew.impl.ZbkViewWithTitleBar;
import com.alritro.zbk.discover.presenter.BoardPostActivity;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.view.ViewFillStatus;

public class BoardPostView extends ZbkViewWithTitleBar<Void> {
    RecyclerView  mRv;
    EditText mEtContent;
    TextView mTvFeedTopic;
    TextView mTvLocation;

    @Override
    protected void setUpView(View content) {
        // Runs the base setup first, then fills the content area with the post layout; every field
        // is looked up in that layout.
        super.setUpView(content);
        setTitle("发帖");
        Context context = content.getContext();
        View view = setContentView(R.layout.activity_feed_post);
        mEtContent = (EditText) view.findViewById(R.id.et_content);
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        GridLayoutManager lm = new GridLayoutManager(context, 4);
        mRv.setLayoutManager(lm);
        // Four columns with 8dp spacing; changeRv's height formula assumes the same four cells per
        // row.
        mRv.addItemDecoration(new SpacesItemDecoration(mRv, Utils.dp2px(context, 8)));
        mTvLocation = (TextView) view.findViewById(R.id.tv_location);
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "board_post_location_click");
                Activity activity = (Activity) v.getContext();
                // Passes the current trimmed location text and the request code to the location
                // picker. The click view's context is cast to Activity, so it must be one.
                NavigationUtil.navigateToLocationSelect(activity, mTvLocation.getText().toString().trim(), BoardPostActivity.REQ_CODE_LOCATION);
            }
        });
        mTvFeedTopic = (TextView) view.findViewById(R.id.tv_topic);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "board_post_topic_click");
                NavigationUtil.navigateToTopicSelect((Activity)v.getContext(), BoardPostActivity.REQ_CODE_BOARD_TOPIC);
            }
        };
        mTvFeedTopic.setOnClickListener(listener);
    }

    @SuppressWarnings("unchecked")
    public void setRvAdapter(RecyclerView.Adapter adapter) {
        mRv.setAdapter(adapter);
    }

    /**
     * Sets the grid height for count items, treating each cell as a square a quarter of the screen
     * width wide: rows = count / 4 + 1, plus 16 pixels. For example, width 1080 and count 5 give 2
     * rows and 2 * 1080 / 4 + 16 = 556; count 4 also gives 2 rows.
     */
    public void changeRv(int count) {
        int width = Utils.getScreenWidth(getContext());
        int line = count / 4 + 1;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = line * width / 4 + 16;
        mRv.setLayoutParams(params);
    }

    public void setLocation(String location) {
        mTvLocation.setText(location);
    }

    public void setTopic(String topic) {
        mTvFeedTopic.setText(topic);
    }

    public String getContent() {
        return mEtContent.getText().toString().trim();
    }

    public String getLocation() {
        return mTvLocation.getText().toString().trim();
    }

    /**
     * Nothing is loaded into this view, so no fill status is reported.
     */
    @Override
    public ViewFillStatus fillView(Void aVoid) {
        return null;
    }
}
