/*
 * Builds the profile edit form: avatar, editable screen name and description, text fields for sex,
 * birthday and city, and a grid of scenes. setUpView inflates the form and prepares the grid; the
 * caller then supplies the grid adapter with setSceneAdapter, sizes the grid with change, routes
 * taps on the avatar, sex, birthday and city rows through setTarget, and reads the edited text
 * back with getScreenName and getDesc. fillView copies a User into the fields, and the
 * single-field setters update a value after the user picks a new one.
 */
package com.alritro.zbk.user.view.impl;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.BmRequest;
import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.app.GlobalData;
import com.alritro.zbk.common.view.SpacesItemDecoration;
import com.alritro.zbk.common.viewnew.impl.ZbkViewWithTitleBar;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.view.ViewFillStatus;

public class UserUpdateView extends ZbkViewWithTitleBar<User> {

    /**
     * Column count of the scene grid, also the divisor that gives each row's height in change.
     */
    private static final int COUNT = 5;
    ImageView mPhoto;
    EditText mEtScreenName;
    TextView mTvSex;
    TextView mTvBirthday;
    TextView mTvCity;
    EditText mEtDescription;

    RecyclerView mScenes;

    @Override
    protected void setUpView(View view) {
        super.setUpView(view);
        View contentView = setContentView(R.layout.activity_me_update);
        mPhoto = (ImageView) contentView.findViewById(R.id.iv_user_photo);
        mEtScreenName = (EditText) contentView.findViewById(R.id.et_user_screen_name);
        mTvSex = (TextView) contentView.findViewById(R.id.tv_sex);
        mTvBirthday = (TextView) contentView.findViewById(R.id.tv_birthday);
        mTvCity = (TextView) contentView.findViewById(R.id.tv_city);
        mEtDescription = (EditText) contentView.findViewById(R.id.et_description);

        mScenes = (RecyclerView) contentView.findViewById(R.id.rv_scenes);
        GridLayoutManager glm = new GridLayoutManager(view.getContext(), COUNT);
        mScenes.setLayoutManager(glm);

        mScenes.addItemDecoration(new SpacesItemDecoration(mScenes, Utils.dp2px(getContext(), 12)));

        // Tapping anywhere on the screen-name row moves focus into its text field.
        contentView.findViewById(R.id.rl_user_scree_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtScreenName.requestFocus();
            }
        });
    }

    public void setSceneAdapter(RecyclerView.Adapter adapter) {
        mScenes.setAdapter(adapter);
    }

    /**
     * Gives the grid the full height of all its rows: rows = (totalCount - 1) / COUNT + 1, e.g. 11
     * items give 10 / 5 + 1 = 3 rows, each SCREEN_WIDTH / COUNT tall, so a 1080 px screen gives
     * 216 * 3 = 648 px. totalCount 0 still gives one row, because -1 / 5 truncates to 0.
     */
    public void change(int totalCount) {
        int row = (totalCount - 1)/COUNT + 1;
        ViewGroup.LayoutParams params = mScenes.getLayoutParams();
        params.height = ((GlobalData.SCREEN_WIDTH) / COUNT) * row;
        params.width = GlobalData.SCREEN_WIDTH;
        mScenes.setLayoutParams(params);
    }

    @Override
    public ViewFillStatus fillView(User user) {
        if (user == null) {
            return ViewFillStatus.NONE;
        }

        // An empty avatar is skipped, so whatever image the view already shows stays.
        if (!TextUtils.isEmpty(user.avatar)) {
            Birdman.load(new BmRequest(user.avatar, mPhoto));
        }
        mEtScreenName.setText(user.screenname);
        setSex(user.sex);
        setBirthday(user.birthday);
        setCity(user.city);
        mEtDescription.setText(user.desc);

        return ViewFillStatus.NONE;
    }

    /**
     * One listener serves all four rows and must tell them apart by view id; needs setUpView to
     * have run, since it searches getView().
     */
    public void setTarget(View.OnClickListener onClickListener) {
        View view = getView();
        view.findViewById(R.id.rl_user_photo).setOnClickListener(onClickListener);
        view.findViewById(R.id.fl_sex).setOnClickListener(onClickListener);
        view.findViewById(R.id.fl_birthday).setOnClickListener(onClickListener);
        view.findViewById(R.id.fl_city).setOnClickListener(onClickListener);
    }

    /**
     * 1 shows 男, 2 shows 女, and any other value, including 0, shows 未设置.
     */
    public void setSex(int sex) {
        String str;
        switch (sex) {
            case 1:
                str = "男";
                break;
            case 2:
                str = "女";
                break;
            default:
                str = "未设置";
                break;
        }
        mTvSex.setText(str);
    }

    public void setBirthday(String birthday) {
        mTvBirthday.setText(birthday);
    }

    /**
     * Trimmed, so input made only of spaces comes back as an empty string.
     */
    public String getScreenName() {
        return mEtScreenName.getText().toString().trim();
    }

    public String getDesc() {
        return mEtDescription.getText().toString().trim();
    }

    public void setUserPhoto(Uri uri) {
        // Each crop keeps the same file name, and an ImageView ignores a Uri equal to its own.
        mPhoto.setImageURI(null);
        mPhoto.setImageURI(uri);
    }

    public void setCity(String city) {
        mTvCity.setText(city);
    }
}
