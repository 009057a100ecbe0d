/*
 * Shows an article category as a round badge with its name in white, on a background colour taken
 * from the category's backcolor string. fillViewHolder stores the category in the item view's tag.
 * The click listener built in the constructor reads that tag back to open the category's article
 * list, so taps depend on the holder having been bound first.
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
import com.alritro.zbk.article.model.Category;
import com.alritro.zbk.common.api.NavigationUtil;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.widget.TextDrawable;

public class ArticleCategoryViewHolder extends AlpacaViewHolder<Category> {

    ImageView mTopicBg;
    ImageView mTopicCover;

    public ArticleCategoryViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_board_topic, parent, false));
        mTopicBg = (ImageView) itemView.findViewById(R.id.iv_topic_bg);
        mTopicCover = (ImageView) itemView.findViewById(R.id.iv_cover);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds whichever category was last bound to this reused row, so a tap
                // always opens the current item.
                Category articleCategory = (Category) v.getTag();
                NavigationUtil.navigateToArticleList(v.getContext(), articleCategory.name, articleCategory.href);
            }
        });
    }

    @Override
    public void fillViewHolder(Category articleCategory, int position) {
        itemView.setTag(articleCategory);
        itemView.setTag(R.id.position, position);
        // Zero stands for "no colour yet". An empty string or an unparsable value leaves it at
        // zero, and the gold resource is used instead. A parsed fully transparent black such as
        // "#00000000" also equals zero and so falls back to gold.
        int color = 0;
        if (!TextUtils.isEmpty(articleCategory.backcolor)) {
            try {
                // Surrounding whitespace is trimmed before parsing. Color.parseColor throws on an
                // unrecognised format, and that exception is caught here.
                color = Color.parseColor(articleCategory.backcolor.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (color == 0) {
            color = itemView.getResources().getColor(R.color.gold);
        }

        // The badge text is 16dp converted to pixels for the current screen density.
        TextDrawable textDrawable = TextDrawable.builder().beginConfig()
                .textColor(0xFFFFFFFF)
                .useFont(Typeface.DEFAULT)
                .fontSize(Utils.dp2px(itemView.getContext(), 16) /* size in px */)
                .endConfig()
                .buildRound(articleCategory.name, color);

        mTopicBg.setImageDrawable(textDrawable);
    }
}
