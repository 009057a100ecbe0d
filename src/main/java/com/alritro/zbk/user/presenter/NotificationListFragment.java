/*
 * Shows a paged list of notifications in a recycler view and opens the screen that matches a
 * tapped notification. newInstance puts the first-page href into the fragment arguments.
 * setUpAlpacaView reads that href, adds dividers, and wires an adapter that has a divider header
 * and a click listener. Pull-down reloads from that href and replaces the adapter's items. Pull-up
 * follows mNext, the next-page link taken from the last successful response, and appends. A tap
 * marks the item read, redraws its row, then picks a destination from the notification's
 * target_rel.
 */
package com.alritro.zbk.user.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.presenter.ZbkRecyclerFragment;
import com.alritro.zbk.common.viewnew.DividerVIewHolder;
import com.alritro.zbk.common.viewnew.IZbkRecyclerView;
import com.alritro.zbk.user.model.Notification;
import com.alritro.zbk.user.model.NotificationObj;
import com.alritro.zbk.user.viewholder.NotificationViewHolder;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.callback.OnLoadingListener;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class NotificationListFragment extends ZbkRecyclerFragment<NotificationObj> implements OnLoadingListener {
    private NotificationRecyclerViewAdapter mAdapter;
    /**
     * First-page href read from the arguments; every pull-down starts again from it.
     */
    String mHref;
    /**
     * Next-page href from the latest response that carried data; while it is null or empty,
     * pull-up loads nothing.
     */
    String mNext;

    @Override
    protected void setUpAlpacaView(final IZbkRecyclerView<NotificationObj> alpacaView) {
        super.setUpAlpacaView(alpacaView);
        Bundle args = this.getArguments();
        if (args != null) {
            // The key must match the one newInstance writes.
            this.mHref = args.getString("com.alritro.zbk.extra_href");
            if (TextUtils.isEmpty(this.mHref)) {
                this.getActivity().finish();
            }
        } else {
            this.getActivity().finish();
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // The row view must carry its Notification as the default tag and its list
                // position as an Integer under R.id.position, or these casts fail.
                Notification notification = (Notification) v.getTag();
                String target_rel = notification.target_rel;
                int position = ((Integer) v.getTag(R.id.position)).intValue();
                // The tagged position goes through getActualPosition before the item is read and
                // redrawn, so the read flag and notifyItemChanged both use the mapped index.
                position = NotificationListFragment.this.mAdapter.getActualPosition(position);
                NotificationListFragment.this.mAdapter.getItem(position).readed = true;
                NotificationListFragment.this.mAdapter.notifyItemChanged(position);
                // A switch on a null String throws NullPointerException, so a missing rel becomes
                // "" and lands in the default branch.
                if (target_rel == null) {
                    target_rel = "";
                }
                Context context = v.getContext();
                switch (target_rel) {
                    // These three rels all open the user detail screen with the raw href.
                    case "apply_user":
                    case "user":
                    case "follow":
                        NavigationUtil.navigateToUserDetail(context, notification.href);
                        return;
                    // Board and article hrefs go through checkHref first; user and web hrefs do
                    // not.
                    case "board":
                        NavigationUtil.navigateToBoardDetailByHref(context, checkHref(notification.href));
                        return;
                    case "article":
                        NavigationUtil.navigateToArticleDetail(context, checkHref(notification.href));
                        return;
                    // Any other rel, including a missing one, opens the href in a web screen with
                    // an empty title.
                    default:
                        NavigationUtil.navigateToWebActivity(context, "", notification.href);
                        return;
                }
            }
        };

        RecyclerView recyclerView = alpacaView.getRecyclerView();
        Context ctx = recyclerView.getContext();
        // The divider is 0.5dp converted to pixels, and one is also drawn after the last row.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(ctx).size(Utils.dp2px(ctx, 0.5f))
                .colorResId(R.color.line_divider).showLastDivider().build());

        this.mAdapter = new NotificationRecyclerViewAdapter(onClickListener);
        // The divider header is set before the adapter reaches the view.
        this.mAdapter.setHeaderViewHolder(new DividerVIewHolder(recyclerView));
        alpacaView.setAdapter(this.mAdapter);
    }

    // Links to a comment are cut back to the resource that owns the comments.
    private String checkHref(String target_href) {
        // The test looks for "comments" anywhere in the href. For example,
        // "/articles/7/comments/3" loses its last segment and becomes "/articles/7/comments".
        if (target_href.contains("comments")) {
            int last = target_href.lastIndexOf("/");
            target_href = target_href.substring(0, last);
        }
        return target_href;
    }

    public void onPullDownRefresh() {
        this.getNotificationList(LoadFrom.PULL_DOWN, this.mHref);
    }

    public void onPullUpRefresh() {
        // An empty mNext means there is no further page, so no request is sent.
        if (!TextUtils.isEmpty(this.mNext)) {
            this.getNotificationList(LoadFrom.PULL_UP, this.mNext);
        }
    }

    private void getNotificationList(final LoadFrom loadFrom, String href) {
        ZbcoolApiService.getZbcoolApi().getZbkResponseObject(href, new BearCallBack<ZbcoolResponseObj<NotificationObj>>() {
            public void onResponse(boolean successful, ZbcoolResponseObj<NotificationObj> result) {
                // mNext is replaced only when the response has data; after a failure the previous
                // next link stays.
                if (successful && result != null && result.data != null) {
                    NotificationListFragment.this.mNext = ZbkLinksService.getPageLink().getNextHref(result.links);
                    // A pull-down page replaces the whole list, and a pull-up page is appended.
                    switch (loadFrom) {
                        case PULL_DOWN:
                            NotificationListFragment.this.mAdapter.replaceAll(result.data.notifications);
                            break;
                        case PULL_UP:
                            NotificationListFragment.this.mAdapter.addAll(result.data.notifications);
                            break;
                    }
                }
                // A count above one gives OK. Otherwise a successful call gives EMPTY and a failed
                // one gives ERROR. For example, a successful page with no notifications and a
                // count of 1 gives EMPTY.
                ViewFillStatus status = NotificationListFragment.this.mAdapter.getItemCount() > 1 ? ViewFillStatus.OK :
                        successful ? ViewFillStatus.EMPTY : ViewFillStatus.ERROR;
                NotificationListFragment.this.fillView(status);
            }

            // A thrown exception shows NONE rather than ERROR.
            public void onException(Exception e) {
                NotificationListFragment.this.fillView(ViewFillStatus.NONE);
            }
        }, NotificationObj.class);
    }

    /**
     * Stores the href under the key that setUpAlpacaView reads back.
     */
    public static NotificationListFragment newInstance(String href) {
        NotificationListFragment fragment = new NotificationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.alritro.zbk.extra_href", href);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passes the click listener it receives to each NotificationViewHolder it creates, so every
     * row shares the fragment's routing.
     */
    private class NotificationRecyclerViewAdapter extends BaseRecyclerViewAdapter<Notification> {
        public NotificationRecyclerViewAdapter(View.OnClickListener onClickListener) {
            super(onClickListener);
        }

        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new NotificationViewHolder(parent, this.mOnClickListener);
        }
    }
}
