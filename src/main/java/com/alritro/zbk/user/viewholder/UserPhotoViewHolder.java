/*
 * Shows one user's avatar item with a verified badge and an optional round number overlay.
 * fillViewHolder resets the overlay to hidden on every bind, so show must be called after it for a
 * number to stay visible.
 */
package com.alritro.zbk.user.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalio.lib.birdman.Birdman;
import com.alritro.zbk.R;
import com.alritro.zbk.common.vendor.ArticleBoardRequest;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.widget.TextDrawable;

public class UserPhotoViewHolder extends AlpacaViewHolder<User> {
    ImageView mImageView;
    ImageView mIvAuth;
    private ImageView mCover;

    public UserPhotoViewHolder(ViewGroup parent, View.OnClickListener clickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_vote_user, parent, false));
        mImageView = (ImageView) itemView.findViewById(R.id.iv_user_photo);
        mIvAuth = (ImageView) itemView.findViewById(R.id.iv_auth);
        mCover = (ImageView) itemView.findViewById(R.id.iv_cover);
        // The avatar and the cover share the caller's listener, but only the avatar carries the
        // User tag.
        mImageView.setOnClickListener(clickListener);
        mCover.setOnClickListener(clickListener);
    }

    @Override
    public void fillViewHolder(User user, int position) {
        // Loads through ArticleBoardRequest, with the literal "!s100" appended to the avatar URL.
        Birdman.load(new ArticleBoardRequest(user.avatar + "!s100", mImageView));
        mImageView.setTag(user);
        mCover.setVisibility(View.GONE);
        mIvAuth.setVisibility(user.verified ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Covers the avatar with a round drawable showing num in the cover color; for example,
     * show(12) draws "12" on it.
     */
    public void show(int num) {
        mCover.setVisibility(View.VISIBLE);
        TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(num),
                itemView.getResources().getColor(R.color.cover));
        mCover.setImageDrawable(drawable);
    }
}
