/*
 * Shows one notification row: the sender's avatar, name, verified badge, HTML description and
 * relative time. The constructor gives the name and content views color state lists and attaches
 * the caller's single listener to both the row and the avatar. fillViewHolder tags both views with
 * the Notification, and the row also with its position, so that one listener can tell which item
 * was tapped. It also marks read rows as selected.
 */
package com.alritro.zbk.user.viewholder;

import android.content.Context;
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
import com.alritro.zbk.user.model.Notification;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class NotificationViewHolder extends AlpacaViewHolder<Notification> {

    public ImageView mIvAvatar;
    public TextView userNameTv;
    public TextView contentTv;
    public TextView timeTv;
    public ImageView mIvAuthV;

    public NotificationViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
        mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_user_photo);
        userNameTv = (TextView) itemView.findViewById(R.id.tv_user_name);
        contentTv = (TextView) itemView.findViewById(R.id.tv_content);
        timeTv = (TextView) itemView.findViewById(R.id.tv_time);
        mIvAuthV = (ImageView) itemView.findViewById(R.id.iv_auth);
        Context context = itemView.getContext();
        // These ColorStateList resources pick a color by view state; the setSelected calls in
        // fillViewHolder set the selected state they respond to.
        userNameTv.setTextColor(context.getResources().getColorStateList(R.color.select_normal_gold_select_gray));
        contentTv.setTextColor(context.getResources().getColorStateList(R.color.select_normal_black_pressed_gray));
        itemView.setOnClickListener(listener);
        mIvAvatar.setOnClickListener(listener);
    }

    @Override
    public void fillViewHolder(Notification model, int position) {
        itemView.setTag(model);
        mIvAvatar.setTag(model);
        // recycler.View click 不附带 position，此处塞进 view 里去。
        itemView.setTag(R.id.position, position);
        User fromUser = model.from_user;
        // from_user must be non-null; the literal suffix "!s60" is appended to its avatar URL
        // before loading.
        Birdman.load(new BmRequest(fromUser.avatar + "!s60", mIvAvatar));
        userNameTv.setText(fromUser.screenname);
        // INVISIBLE keeps the badge's space reserved whether or not the sender is verified.
        mIvAuthV.setVisibility(fromUser.verified ? View.VISIBLE : View.INVISIBLE);
        // desc is parsed as HTML, so markup in it is rendered rather than shown as literal text.
        contentTv.setText(Html.fromHtml(model.desc));
        timeTv.setText(TimeUtils.getUpdateTimeFromISO8601(model.created_at));

        // When readed is true, both text views enter the selected state and take the selected
        // colors from their state lists; when false, they fall back to the normal colors.
        userNameTv.setSelected(model.readed);
        contentTv.setSelected(model.readed);
    }
}
