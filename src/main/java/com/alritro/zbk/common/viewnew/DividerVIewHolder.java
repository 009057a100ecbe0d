/*
 * View holder for a framed divider row: it inflates view_divider_bg_frame into the parent without
 * attaching it, and fillViewHolder binds nothing because the row has no data.
 */
package com.alritro.zbk.common.viewnew;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alritro.zbk.R;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class DividerVIewHolder extends AlpacaViewHolder {

    public DividerVIewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_divider_bg_frame, viewGroup, false));
    }

    @Override public void fillViewHolder(Object data, int position) {

    }
}
