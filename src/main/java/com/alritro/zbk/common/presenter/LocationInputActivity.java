/*
 * Edits a location string and a show-location switch, then returns both to the caller. The
 * starting text comes from the location extra. The title bar's right button packs the text and the
 * switch state into the result under the location and isLocationShow keys.
 */
package com.alritro.zbk.common.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.handler.HandlerService;
import com.alritro.zbk.common.view.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class LocationInputActivity extends BaseActivity {

    EditText mEt;
    Switch mSwitch;
    TextView mTextView;
    /**
     * Keys shared with the caller: location is read from the starting intent and written back in
     * the result, while isLocationShow appears only in the result.
     */
    public static final String location = "location";
    public static final String isLocationShow = "isLocationShow";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_location_input);
        String locationStr = getIntent().getStringExtra(LocationInputActivity.location);
        initTitleBar();
        // Must run before the extra is applied, since it assigns mEt.
        initInputView();

        // A null or empty extra leaves the field as the layout has it.
        if (!TextUtils.isEmpty(locationStr)) {
            mEt.setText(locationStr);
        }
    }

    private void initTitleBar() {

        TextView title = (TextView) findViewById(R.id.tv_title_bar_title);
        title.setText("地址");

        ImageView titleLeft = (ImageView) findViewById(R.id.tv_title_bar_left);
        titleLeft.setImageResource(R.drawable.ic_title_bar_nav_back);
        titleLeft.setOnClickListener(HandlerService.getTitleLeftClickHandler());

        TextView titleBarRightTv = (TextView) findViewById(R.id.tv_title_bar_right);
        titleBarRightTv.setText("确定");
        titleBarRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDone();
            }
        });
    }

    private void inputDone() {
        String locationStr = mEt.getText().toString();
        // The starting intent carries no switch state, so this is whatever the layout set and the
        // user changed.
        boolean isShow = mSwitch.isChecked();
        Intent intent = new Intent();
        // An empty field is returned as an empty string rather than left out.
        intent.putExtra(location, locationStr);
        intent.putExtra(isLocationShow, isShow);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initInputView() {
        mEt = (EditText) findViewById(R.id.location_et);
        mSwitch = (Switch) findViewById(R.id.swc);
        mTextView = (TextView) findViewById(R.id.tv_content);

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label beside the switch follows its state, and each toggle logs an analytics
                // event for opening or closing.
                mTextView.setText(isChecked ? "显示地址" : "不显示地址");
                if (isChecked) {
                    MobclickAgent.onEvent(getActivity(), "location_select_open_click");
                } else {
                    MobclickAgent.onEvent(getActivity(), "location_select_close_click");
                }
            }
        });
    }

}
