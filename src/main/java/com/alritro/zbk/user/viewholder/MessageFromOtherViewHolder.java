/*
 * Renders one chat message from another user with the incoming-message layout; it mirrors the
 * outgoing holder but binds the time without checking for an empty timestamp.
 */
package com.alritro.zbk.user.viewholder;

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

public class MessageFromOtherViewHolder extends AlpacaViewHolder<Message> {
    public ImageView avatarIv;
    public TextView contentTv;
    public TextView timeTv;

    public MessageFromOtherViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_from_other, parent, false));
        avatarIv = (ImageView) itemView.findViewById(R.id.iv_user_photo);
        contentTv = (TextView) itemView.findViewById(R.id.tv_content);
        timeTv = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void fillViewHolder(Message model, int position) {
        // Both msg_user and its avatar are read directly, so every bound message must carry a
        // sender.
        Birdman.load(new BmRequest(model.msg_user.avatar, avatarIv));
        contentTv.setText(model.content);
        // The time view stays visible in every case, and created_at goes to the ISO 8601 formatter
        // as it is, whatever its content.
        timeTv.setText(TimeUtils.getUpdateTimeFromISO8601(model.created_at));
    }
}
