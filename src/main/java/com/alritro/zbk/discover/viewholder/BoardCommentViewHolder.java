/*
 * Shows one board comment: avatar, author name, relative time, HTML-rendered content and a
 * verified badge. The constructor routes taps on the whole row and on the avatar to one caller
 * listener. fillViewHolder tags both views with the comment, so that listener can tell which
 * comment was tapped and, from the view it receives, whether the avatar was hit.
 */
package com.alritro.zbk.discover.viewholder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.BmRequest;
import com.alritro.machao.common.util.TimeUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.discover.model.BoardComment;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class BoardCommentViewHolder extends AlpacaViewHolder<BoardComment> {

    public ImageView mIvAuthV;
    public ImageView avatarIv;
    public TextView userNameTv;
    public TextView timeTv;
    public TextView contentTv;

    public BoardCommentViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_comment_item, parent, false));
        avatarIv = (ImageView) itemView.findViewById(R.id.iv_user_photo);
        userNameTv = (TextView) itemView.findViewById(R.id.tv_user_name);
        timeTv = (TextView) itemView.findViewById(R.id.tv_time);
        contentTv = (TextView) itemView.findViewById(R.id.tv_content);
        mIvAuthV = (ImageView) itemView.findViewById(R.id.iv_auth);

        itemView.setOnClickListener(onClickListener);
        avatarIv.setOnClickListener(onClickListener);
    }

    @Override
    public void fillViewHolder(BoardComment boardComment, int position) {

        itemView.setTag(boardComment);
        avatarIv.setTag(boardComment);

        // The comment's user must be non-null, since its fields are read without a check.
        User user = boardComment.user;

        // The "!s60" suffix is appended to the avatar address before the request is handed to the
        // image loader, with this row's avatar view as the target.
        BmRequest bmRequest = new BmRequest(user.avatar + "!s60", avatarIv);
        Birdman.load(bmRequest);
        userNameTv.setText(user.screenname);

        timeTv.setText(TimeUtils.getUpdateTimeFromISO8601(boardComment.created_at));
        // The content is parsed as HTML, so markup in it is rendered rather than shown as text.
        contentTv.setText(Html.fromHtml(boardComment.content));

        // INVISIBLE keeps the badge's space, so the name does not shift between verified and
        // unverified authors.
        mIvAuthV.setVisibility(user.verified ? View.VISIBLE : View.INVISIBLE);
    }
}
