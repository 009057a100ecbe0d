/*
 * Reuses the topic list as a picker: tapping a topic returns it with RESULT_OK under the
 * "com.alritro.zbk.extra_detail" extra and closes, which BoardPostActivity reads for
 * REQ_CODE_BOARD_TOPIC. Only topics with is_visibled set stay in the list.
 */
package com.alritro.zbk.discover.presenter;

import android.content.Intent;

import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.discover.model.BoardTopic;
import com.alritro.zbk.discover.view.IBoardTopicSelectView;
import com.alritro.zbk.discover.view.IBoardTopicView;
import com.alritro.zbk.discover.view.impl.BoardTopicSelectView;

import java.util.Iterator;
import java.util.List;

public class BoardTopicSelectActivity extends BoardTopicActivity {

    @Override
    protected IBoardTopicSelectView buildAlpacaView() {
        return new BoardTopicSelectView();
    }

    @Override
    protected void setUpAlpacaView(IBoardTopicView alpacaView) {
        super.setUpAlpacaView(alpacaView);
        // The cast expects the view built by buildAlpacaView above, a BoardTopicSelectView.
        IBoardTopicSelectView boardTopicSelectView = (IBoardTopicSelectView) alpacaView;
        boardTopicSelectView.setOnSelectListener(new IBoardTopicSelectView.OnSelectListener() {
            @Override
            public void onSelect(BoardTopic boardTopic) {
                Intent intent = new Intent();
                intent.putExtra("com.alritro.zbk.extra_detail", boardTopic);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected ZbcoolResponseList<BoardTopic> check(ZbcoolResponseList<BoardTopic> response) {
        // Removes hidden topics from response.data in place through the iterator, so the list is
        // not changed behind a for-each loop; a null response or list passes through unchanged.
        if (response != null) {
            List<BoardTopic> data = response.data;
            if (data != null) {
                Iterator<BoardTopic> iterator = data.iterator();
                while (iterator.hasNext()){
                    BoardTopic next = iterator.next();
                    if (!next.is_visibled) {
                        iterator.remove();
                    }
                }
            }
        }
        return super.check(response);
    }
}
