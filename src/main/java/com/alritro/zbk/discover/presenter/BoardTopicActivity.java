/*
 * Shows the list of board topics. Each pull-down refresh requests "/board/topics/", runs the
 * response through check and hands it to fillView, while an exception fills the view with
 * ViewFillStatus.NONE. Subclasses override check to filter the list before display.
 */
package com.alritro.zbk.discover.presenter;

import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.discover.model.BoardTopic;
import com.alritro.zbk.discover.view.IBoardTopicView;
import com.alritro.zbk.discover.view.impl.BoardTopicView;

import org.melritia.alpaca.activity.AlpacaRecyclerViewActivity;
import org.melritia.alpaca.view.ViewFillStatus;

public class BoardTopicActivity extends AlpacaRecyclerViewActivity<IBoardTopicView, ZbcoolResponseList<BoardTopic>> {


    @Override
    protected IBoardTopicView buildAlpacaView() {
        return new BoardTopicView();
    }

    @Override
    protected void setUpAlpacaView(IBoardTopicView alpacaView) {

    }
    @Override
    public void onPullDownRefresh() {
        getBoardTopic();
    }

    private void getBoardTopic() {
        ZbcoolApiService.getZbcoolApi().getBoardTopic("/board/topics/", new BearCallBack<ZbcoolResponseList<BoardTopic>>() {
            @Override
            public void onResponse(boolean isSuccess, ZbcoolResponseList<BoardTopic> response) {
                // The response goes through check whatever isSuccess says.
                fillView(check(response));
            }

            @Override
            public void onException(Exception e) {
                fillView(ViewFillStatus.NONE);
            }
        });
    }

    /**
     * Hook between the response and fillView; here it returns the response unchanged, null
     * included.
     */
    protected ZbcoolResponseList<BoardTopic> check(ZbcoolResponseList<BoardTopic> response){
        return response;
    }
}
