/*
 * Checks the topic picker. It lists fewer topics than the full topic list, and it refuses to
 * confirm without a pick, even after a pull-down refresh has cleared an earlier pick.
 */
package com.alritro.zbk.discover.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BoardTopicSelectActivityTest extends ZbkTestCase {

    @Test
    public void pickerLeavesHiddenTopicsOutAndAsksForOne() {
        BoardTopicActivity all = start(BoardTopicActivity.class);
        RecyclerView allTopics = Screens.find(Screens.root(all), RecyclerView.class);
        // Five topics in the full list against four in the picker: one topic is left out of
        // picking.
        waitUntil("all topics", () -> allTopics.getAdapter().getItemCount() == 5);

        BoardTopicSelectActivity select = start(BoardTopicSelectActivity.class);
        RecyclerView topics = Screens.find(Screens.root(select), RecyclerView.class);
        waitUntil("visible topics", () -> topics.getAdapter().getItemCount() == 4);
        select.findViewById(R.id.tv_title_bar_right).performClick();
        // Confirming with nothing picked only shows a toast.
        assertEquals("请选择话题", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        // Result code 0 is RESULT_CANCELED, so no topic was sent back.
        assertEquals(0, shadowOf(select).getResultCode());
    }

    @Test
    public void refreshClearsThePickedTopic() {
        BoardTopicSelectActivity select = start(BoardTopicSelectActivity.class);
        RecyclerView topics = Screens.find(Screens.root(select), RecyclerView.class);
        waitUntil("topics", () -> topics.getChildCount() == 4);
        topics.getChildAt(1).performClick();
        // The cover image on a topic row marks it as picked.
        waitUntil("picked", () -> topics.getChildAt(1).findViewById(R.id.iv_cover).getVisibility() == View.VISIBLE);
        select.onPullDownRefresh();
        // After the refresh the same row no longer shows the mark.
        waitUntil("refreshed", () -> topics.getChildAt(1).findViewById(R.id.iv_cover).getVisibility() != View.VISIBLE);
        select.findViewById(R.id.tv_title_bar_right).performClick();
        // Confirming is now refused just as when nothing was ever picked.
        assertEquals("请选择话题", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
    }
}
