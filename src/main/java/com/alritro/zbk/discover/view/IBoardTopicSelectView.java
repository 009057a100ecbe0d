/*
 * Topic list view that adds a selection callback, which receives the chosen BoardTopic.
 */
package com.alritro.zbk.discover.view;

import com.alritro.zbk.discover.model.BoardTopic;

public interface IBoardTopicSelectView extends IBoardTopicView {

    void setOnSelectListener(OnSelectListener onSelectListener);

    interface OnSelectListener {
        void onSelect(BoardTopic topic);
    }
}
