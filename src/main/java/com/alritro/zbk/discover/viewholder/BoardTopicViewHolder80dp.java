/*
 * Shows a board topic as a round badge with its name in white on a colour parsed from backcolor,
 * inflated from the 80dp topic layout. A cover overlay appears only while the topic is selected.
 * Taps go to the caller's listener, which reads the topic and its adapter position from the item
 * view's tags set on each bind.
 */
package com.alritro.zbk.discover.viewholder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.discover.model.BoardTopic;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.widget.TextDrawable;

public class BoardTopicViewHolder80dp extends AlpacaViewHolder<BoardTopic> {

    ImageView mTopicBg;
    ImageView mTopicCover;

    public BoardTopicViewHolder80dp(ViewGroup parent, View.OnClickListener onClickListener) {
        // Only this layout resource separates it from BoardTopicViewHolder, whose binding code is
        // the same.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_board_topic_80dp, parent, false));
        mTopicBg = (ImageView) itemView.findViewById(R.id.iv_topic_bg);
        mTopicCover = (ImageView) itemView.findViewById(R.id.iv_cover);
        itemView.setOnClickListener(onClickListener);
    }

    @Override
    public void fillViewHolder(BoardTopic boardTopic, int position) {
        itemView.setTag(boardTopic);
        itemView.setTag(R.id.position, position);
        // INVISIBLE keeps the overlay's space, so the cell size does not change with selection.
        mTopicCover.setVisibility(boardTopic.isSelect ? View.VISIBLE : View.INVISIBLE);

        // Zero means "no colour". An empty backcolor, a value Color.parseColor rejects (caught
        // below) or a parsed transparent black all fall back to the gold resource.
        int color = 0;
        if (!TextUtils.isEmpty(boardTopic.backcolor)) {
            try {
                color = Color.parseColor(boardTopic.backcolor.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (color == 0) {
            color = itemView.getResources().getColor(R.color.gold);
        }

        TextDrawable textDrawable = TextDrawable.builder().beginConfig()
                .textColor(0xFFFFFFFF)
                .useFont(Typeface.DEFAULT)
                .fontSize(Utils.dp2px(itemView.getContext(), 16) /* size in px */)
                .endConfig()
                .buildRound(boardTopic.name, color);

        mTopicBg.setImageDrawable(textDrawable);
    }
}
