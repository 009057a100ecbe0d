/*
 * Renders one chat message sent by the current user, using the outgoing-message layout:
 * fillViewHolder loads the sender's avatar through Birdman, sets the text and shows a relative
 * time.
 */
package com.alritro.zbk.user.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.BmRequest;
import com.alritro.machao.common.util.TimeUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.user.model.Message;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class MessageFromMeViewHolder extends AlpacaViewHolder<Message> {
    public ImageView avatarIv;
    public TextView contentTv;
    public TextView timeTv;

    public MessageFromMeViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_from_me, parent, false));
        avatarIv = (ImageView) itemView.findViewById(R.id.iv_user_photo);
        contentTv = (TextView) itemView.findViewById(R.id.tv_content);
        timeTv = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void fillViewHolder(Message model, int position) {
        // model.msg_user must be non-null here, because its avatar is read directly.
        Birdman.load(new BmRequest(model.msg_user.avatar, avatarIv));
        contentTv.setText(model.content);
        // Without a created_at string, the time row is removed from the layout instead of
        // formatting an empty value; otherwise TimeUtils converts the ISO 8601 timestamp.
        boolean show = !TextUtils.isEmpty(model.created_at);
        timeTv.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show)
            timeTv.setText(TimeUtils.getUpdateTimeFromISO8601(model.created_at));
    }
}
