/*
 * Loads the discover topics from one fixed path and hands the response to the recycler view when
 * the user pulls down. No next-page link is kept and no pull-up handler is defined here, so each
 * pull-down fetches the same single page. An exception fills the view with NONE.
 */
package com.alritro.zbk.discover.presenter;

import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.discover.model.DiscoverTopic;
import com.alritro.zbk.discover.view.impl.DiscoverTopicView;

import org.melritia.alpaca.activity.AlpacaRecyclerViewActivity;
import org.melritia.alpaca.view.ViewFillStatus;

public class DiscoverTopicActivity extends AlpacaRecyclerViewActivity<DiscoverTopicView, ZbcoolResponseList<DiscoverTopic>> {

    @Override
    protected DiscoverTopicView buildAlpacaView() {
        return new DiscoverTopicView();
    }

    /**
     * Left empty because this screen needs no arguments or extra view setup.
     */
    @Override
    protected void setUpAlpacaView(DiscoverTopicView alpacaView) {
    }

    @Override
    public void onPullDownRefresh() {
        getDiscoverTopic();
    }

    private void getDiscoverTopic() {
        // Relative fixed path; the callback passes the response to fillView without looking at the
        // success flag.
        ZbcoolApiService.getZbcoolApi().getDiscoverTopic("/discover/topics", new BearCallBack<ZbcoolResponseList<DiscoverTopic>>() {

            @Override
            public void onResponse(boolean success, ZbcoolResponseList<DiscoverTopic> list) {
                fillView(list);
            }

            @Override
            public void onException(Exception e) {
                fillView(ViewFillStatus.NONE);
            }
        });
    }
}
