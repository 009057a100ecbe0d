/*
 * Binds a User to the header of the "me" profile screen: avatar, sex icon, verified badge,
 * credits, level, follow counts, description and age level. The constructor inflates the layout,
 * caches the child views and installs the click listeners. fillViewHolder later stores the User as
 * the tag on the clickable views, and the listeners read it back on tap, so taps that need a user
 * only act after a fill with a non-null User. Every tap first logs an analytics event.
 * showEditView and showCreditView let the owner toggle the edit button and the credits block
 * independently of the bound data.
 */
package com.alritro.zbk.user.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.BmRequest;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.user.model.User;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class MeHeaderViewHolder extends AlpacaViewHolder<User> {
    private ImageView mUserPhoto;
    private ImageView mSex;
    private TextView mDesc;
    private TextView mCredit;
    private TextView mGrade;
    private TextView mAuthType;
    private TextView mAgeLevel;

    private View mFollowingView;
    private TextView mFollowing;
    private TextView mFollower;
    private View mAuthView;
    private View mFollowerView;
    private View mEditView;
    private View mCreditView;

    public MeHeaderViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_user_info, parent, false));

        mUserPhoto = (ImageView) itemView.findViewById(R.id.iv_user_photo);
        mSex = (ImageView) itemView.findViewById(R.id.iv_sex);
        mDesc = (TextView) itemView.findViewById(R.id.tv_description);
        mCredit = (TextView) itemView.findViewById(R.id.tv_credit);
        mGrade = (TextView) itemView.findViewById(R.id.tv_grade);
        mAuthType = (TextView) itemView.findViewById(R.id.tv_auth_type);
        mAgeLevel = (TextView) itemView.findViewById(R.id.tv_age_level);

        mFollowing = (TextView) itemView.findViewById(R.id.tv_following);
        mFollowingView = itemView.findViewById(R.id.fl_following);

        mFollowerView = itemView.findViewById(R.id.fl_followers);
        mFollower = (TextView) itemView.findViewById(R.id.tv_follower);
        mAuthView = itemView.findViewById(R.id.iv_auth);

        // Opens the photo viewer titled "头像" only when a User is tagged and its avatar URL is
        // non-empty; otherwise the tap just logs the event.
        mUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "me_icon_click");
                User user = (User) v.getTag();
                if (user != null && !TextUtils.isEmpty(user.avatar)) {
                    NavigationUtil.navigateToPhotoDetail(v.getContext(), user.avatar, "头像");
                }
            }
        });

        mFollowingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "me_attention_click");
                Context context = v.getContext();
                // Navigation happens only when signed in and a user has been bound. Otherwise
                // isLoginAndShowDialog handles the prompt and the tap does nothing more here.
                if (SignAnt.isLoginAndShowDialog(context) && v.getTag() != null) {
                    User user = (User) v.getTag();
                    // The list URL is the API host joined with the relative following link taken
                    // from the user's links.
                    String href = ZBCoolApi.getHost() + ZbkLinksService.getUserLink().getUserFollowingHref(user.links);
                    NavigationUtil.navigateToUserAttentionList(context, "我的关注", href);
                }
            }
        });

        mFollowerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "me_follower_click");
                Context context = v.getContext();
                if (SignAnt.isLoginAndShowDialog(context) && v.getTag() != null) {
                    User user = (User) v.getTag();
                    // Works like the following list, but uses the followers link and the "我的粉丝"
                    // title.
                    String href = ZBCoolApi.getHost() + ZbkLinksService.getUserLink().getUserFollowerHref(user.links);
                    NavigationUtil.navigateToUserAttentionList(context, "我的粉丝", href);
                }
            }
        });

        // One listener is shared by the credits block and the level block, so both open the
        // credits explanation page with no login check and no bound user needed.
        View.OnClickListener creditClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "me_credits_click");
                NavigationUtil.navigateToAboutCredit(v.getContext());
            }
        };
        itemView.findViewById(R.id.fl_credits).setOnClickListener(creditClickListener);
        itemView.findViewById(R.id.fl_level).setOnClickListener(creditClickListener);

        mEditView = itemView.findViewById(R.id.tv_user_edit);
        mEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "me_edit_click");
                Context context = v.getContext();
                // After the login check, the User tagged in fillViewHolder is handed as it is to
                // the edit screen.
                if (SignAnt.isLoginAndShowDialog(context)) {
                    User user = (User) v.getTag();
                    NavigationUtil.navigateToUserEdit(context, user);
                }
            }
        });

        // fl_credits is looked up again here and kept so that showCreditView can hide the whole
        // credits block.
        mCreditView = itemView.findViewById(R.id.fl_credits);
    }

    /**
     * INVISIBLE keeps the edit button's space in the layout, so hiding it does not shift the
     * neighbouring views.
     */
    public void showEditView(boolean isShow) {
        mEditView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Unlike showEditView, GONE removes the credits block from the layout entirely, so the
     * remaining views close up.
     */
    public void showCreditView(boolean isShow) {
        mCreditView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void fillViewHolder(User user, int position) {
        // A null User leaves every view and tag as it was after the previous bind.
        if (user != null) {
            mFollowingView.setTag(user);
            mFollowerView.setTag(user);
            mEditView.setTag(user);
            // 查看头像
            mUserPhoto.setTag(user);
            // An empty avatar URL shows the bundled default avatar instead of starting a load.
            if (TextUtils.isEmpty(user.avatar)) {
                mUserPhoto.setImageResource(R.drawable.gn_pic_default_avatar_80);
            } else {
                Birdman.load(new BmRequest(user.avatar, mUserPhoto));
            }

            mAuthView.setVisibility(user.verified ? View.VISIBLE : View.GONE);
            // Sex code 1 shows the male icon and 2 the female icon; any other value hides the
            // icon.
            switch (user.sex) {
                case 1:
                    mSex.setVisibility(View.VISIBLE);
                    mSex.setImageResource(R.drawable.mine_icon_male);
                    break;
                case 2:
                    mSex.setVisibility(View.VISIBLE);
                    mSex.setImageResource(R.drawable.mine_icon_female);
                    break;
                default:
                    mSex.setVisibility(View.GONE);
                    break;
            }
            mCredit.setText(user.credits);
            mFollowing.setText(user.following_count);
            mFollower.setText(user.followers_count);

            mGrade.setText(user.level);
            // Verified users show their verification text under the "认证说明:" label, and others show
            // their own description under "个性签名:". Both lines switch on the same flag, so the text
            // and its label always match.
            mDesc.setText(user.verified ? user.verified_desc : user.desc);
            mAuthType.setText(user.verified ? "认证说明:" : "个性签名:");

            // The age level is hidden when it is empty or equals the placeholder "未填写", so only a
            // real value is shown.
            if (!TextUtils.isEmpty(user.age_level) && !"未填写".equals(user.age_level)) {
                mAgeLevel.setVisibility(View.VISIBLE);
                mAgeLevel.setText(user.age_level);
            } else {
                mAgeLevel.setVisibility(View.GONE);
            }
        }
    }
}
