/*
 * Inflates a fixed header row whose title text alone forwards taps to the caller's listener.
 */
package com.alritro.zbk.discover.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritro.zbk.R;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class BoardAttentionHeaderViewHolder extends AlpacaViewHolder {

    public BoardAttentionHeaderViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_board_attention_header, parent, false));
        TextView textView = (TextView) itemView.findViewById(R.id.tv_title);
        textView.setOnClickListener(onClickListener);
    }

    /**
     * Nothing is bound, so the row looks the same for any item.
     */
    @Override
    public void fillViewHolder(Object o, int position) {

    }
}
