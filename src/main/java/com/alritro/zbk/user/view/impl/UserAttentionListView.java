/*
 * Lists users under a title bar, each row showing an avatar, name, description, level, verified
 * mark and a follow button. fillView feeds pages into the adapter: a pull-down replaces the list
 * and a pull-up appends to it. Three flags on the adapter decide what each row shows. They are set
 * through the interface methods and read at bind time. A follow-button tap checks login, sends the
 * follow action, flips the user's following flag on success and redraws that row.
 */
package com.alritro.zbk.user.view.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.alritro.machao.common.util.ToastUtils;
import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ActionUtil;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.ZbcoolResponse;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.vendor.ArticleBoardRequest;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerViewWithTitleBar;
import com.alritro.zbk.user.model.User;
import com.alritro.zbk.user.view.IUserAttentionListView;

import java.util.List;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class UserAttentionListView extends ZbkHeaderRecyclerViewWithTitleBar<List<User>> implements IUserAttentionListView{

    private AttentionAdapter mRvAdapter;

    @Override
    protected void setUpRecyclerView(RecyclerView rv) {
        mRvAdapter = new AttentionAdapter();

        Context context = rv.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // LinearLayoutManager is vertical by default, so this call only makes the orientation
        // explicit.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        rv.setAdapter(mRvAdapter);
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        Context context = getRecyclerView().getContext();
        // A 0.5dp line with 8dp margins, drawn after the last row as well.
        return new HorizontalDividerItemDecoration.Builder(context)
                .size(Utils.dp2px(context, 0.5f))
                .margin(Utils.dp2px(context, 8f))
                .showLastDivider()
                .colorResId(R.color.line_divider)
                .build();
    }

    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, List<User> userList) {
        ViewFillStatus status;
        if (userList == null) {
            status = mRvAdapter.getItemCount() == 0? ViewFillStatus.ERROR : ViewFillStatus.NONE;
        } else {
            // LoadFrom values other than PULL_DOWN and PULL_UP change nothing in the adapter, but
            // a status is still returned.
            switch (loadFrom) {
                case PULL_DOWN:
                    mRvAdapter.replaceAll(userList);
                    break;
                case PULL_UP:
                    mRvAdapter.addAll(userList);
                    break;
            }
            // An empty page reports EMPTY even when it was appended after earlier rows.
            status = userList.size() > 0 ? ViewFillStatus.OK : ViewFillStatus.EMPTY;
        }

        return status;
    }

    /**
     * These setters only change the adapter flags and do not refresh, so the change reaches rows
     * bound afterwards.
     */
    @Override
    public void setShowLevel(boolean isShowLevel) {
        mRvAdapter.isShowLevel = isShowLevel;
    }

    @Override
    public void setShowAttention(boolean isShowAttention) {
        mRvAdapter.isShowAttention = isShowAttention;
    }

    @Override
    public void setShowEachOtherAttention(boolean isShowEachAttention) {
        mRvAdapter.isShowEachAttention = isShowEachAttention;
    }

    private class AttentionAdapter extends BaseRecyclerViewAdapter<User> {

        /**
         * All three flags default to true, so every element shows until an owner turns it off.
         */
        private boolean isShowLevel = true;
        private boolean isShowAttention = true;
        private boolean isShowEachAttention = true;

        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new AttentionUserViewHolder(parent, mOnItemChildClickListener);
        }

        /**
         * A single listener serves the avatar and the follow button; each view carries its user as
         * its plain tag and its adapter position under R.id.position.
         */
        View.OnClickListener mOnItemChildClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                final User user = (User) v.getTag();
                final int position = (int) v.getTag(R.id.position);
                switch (v.getId()) {
                    case R.id.iv_user_photo:
                        NavigationUtil.navigateToUserDetail(context, user.href);
                        break;
                    case R.id.btn_attention:
                        // A signed-out user gets the login dialog and no request is sent.
                        if (!SignAnt.isLoginAndShowDialog(context)) {
                            return;
                        }
                        ActionUtil.attentionAction(user, new BearCallBack<ZbcoolResponse>() {
                            @Override
                            public void onResponse(boolean successful, ZbcoolResponse zbcoolResponse) {
                                if (successful) {
                                    // On success the local flag is flipped rather than reloaded,
                                    // and only that row is rebound to show the new label.
                                    user.is_following = !user.is_following;
                                    notifyItemChanged(position);
                                }
                                // A server message is shown whether or not the request succeeded.
                                if (zbcoolResponse != null && !TextUtils.isEmpty(zbcoolResponse.message)) {
                                    ToastUtils.show(zbcoolResponse.message);
                                }
                            }

                            @Override
                            public void onException(Exception e) {

                            }
                        });
                        break;
                }
            }
        };

        private class AttentionUserViewHolder extends AlpacaViewHolder<User> {

            ImageView mImageView;
            TextView mTvScreenName;
            TextView mTvContent;
            TextView mTvAttention;
            TextView mTvLevel;
            View mAuthView;

            public AttentionUserViewHolder(ViewGroup parent, View.OnClickListener onItemChildClickListener) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_attention_user, parent, false));
                mImageView = (ImageView) itemView.findViewById(R.id.iv_user_photo);
                mTvScreenName = (TextView) itemView.findViewById(R.id.tv_user_name);
                mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
                mTvAttention = (TextView) itemView.findViewById(R.id.btn_attention);
                mTvLevel = (TextView) itemView.findViewById(R.id.tv_level);
                mAuthView = itemView.findViewById(R.id.iv_auth);

                mImageView.setOnClickListener(onItemChildClickListener);
                mTvAttention.setOnClickListener(onItemChildClickListener);
            }

            @Override
            public void fillViewHolder(final User user, final int position) {
                // Tags are refreshed on every bind, so a recycled row's clicks act on its current
                // user and position.
                mTvAttention.setTag(user);
                mImageView.setTag(user);
                mTvAttention.setTag(R.id.position, position);
                mImageView.setTag(R.id.position, position);

                Birdman.load(new ArticleBoardRequest(user.avatar, mImageView));
                mTvScreenName.setText(user.screenname);
                mTvContent.setText(user.desc);
                mTvAttention.setVisibility(isShowAttention? View.VISIBLE : View.GONE);
                // Label choice: not following gives the follow label. Following gives the mutual
                // label only when mutual display is on and the user follows back; otherwise it
                // gives the already-following label.
                if (isShowAttention) {
                    String attentionText;
                    if (user.is_following) {
                        if (isShowEachAttention && user.is_followers) {
                            attentionText = "互相关注";
                        } else {
                            attentionText = "已关注";
                        }
                    } else {
                        attentionText = "关注";
                    }
                    mTvAttention.setText(attentionText);
                    // The selected state is true only in the mutual case, matching the mutual
                    // label.
                    mTvAttention.setSelected(isShowEachAttention && user.is_followers && user.is_following);
                }
                // The level view is GONE and takes no space, while the verified mark stays
                // INVISIBLE and keeps its space.
                mTvLevel.setVisibility(isShowLevel? View.VISIBLE : View.GONE);
                mAuthView.setVisibility(user.verified? View.VISIBLE : View.INVISIBLE);
            }
        }

    }
}
