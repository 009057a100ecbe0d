/*
 * Checks the two ways into BoardListActivity: a topic tile on DiscoverTopicActivity and the
 * my-posts row on the me tab. Each test clicks the entry, starts BoardListActivity from the intent
 * that click started, and waits for a known post. It then checks the title and which posts are
 * listed, and in what order.
 */
package com.alritro.zbk.discover.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.article.model.Category;
import com.alritro.zbk.common.presenter.MainActivity;
import com.alritro.zbk.discover.model.BoardTopic;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2000dp")
public class BoardListActivityTest extends ZbkTestCase {

    @Test
    public void topicFromTheDiscoverTopicsOpensItsPosts() {
        DiscoverTopicActivity topics = start(DiscoverTopicActivity.class);
        RecyclerView grid = Screens.find(Screens.root(topics), RecyclerView.class);
        // Seven tiles: the grid mixes article categories and board topics, and each tile's tag
        // tells which it is.
        waitUntil("topics", () -> grid.getChildCount() == 7);
        List<String> names = new ArrayList<>();
        View camping = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object tag = grid.getChildAt(i).getTag();
            // Any tag that is not a BoardTopic is cast to Category, so a tag of any other type
            // would fail the test with a ClassCastException.
            names.add(tag instanceof BoardTopic ? ((BoardTopic) tag).name : ((Category) tag).name);
            if (tag instanceof BoardTopic && ((BoardTopic) tag).name.equals("露营")) {
                camping = grid.getChildAt(i);
            }
        }
        assertEquals("[装备评测, 户外知识, 活动资讯, 徒步, 露营, 越野跑, 摄影]", names.toString());

        // camping stays null if no topic tile has the expected name, and this click then fails.
        camping.performClick();
        BoardListActivity list = start(BoardListActivity.class, shadowOf(topics).getNextStartedActivity());
        waitUntil("camping posts", () -> texts(Screens.root(list)).contains("第一次在草原上露营，晚上的星星太多了。"));
        List<String> texts = texts(Screens.root(list));
        // The first text on the screen is the title, set to the topic's name.
        assertEquals("露营", texts.get(0));
        // The assertion fixes the order of the two camping posts in the list.
        assertTrue(texts.indexOf("新入手的帐篷，搭建只要五分钟。") < texts.indexOf("第一次在草原上露营，晚上的星星太多了。"));
        assertFalse(texts.contains("周末走了一趟箭扣长城，风景绝美。"));
    }

    @Test
    public void myPostsFromMe() {
        signIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_NOTIFICATION_OPEN, 3);
        MainActivity main = start(MainActivity.class, intent);
        // The lookup goes through the fragment's own view, so only the me tab's list is searched.
        RecyclerView me = Screens.find(main.getSupportFragmentManager().findFragmentByTag("3").getView(), RecyclerView.class);
        waitUntil("my profile", () -> texts(me).contains("周末都在山里"));
        row(me, "我的帖子").performClick();

        BoardListActivity list = start(BoardListActivity.class, shadowOf(main).getNextStartedActivity());
        waitUntil("my posts", () -> texts(Screens.root(list)).contains("周末走了一趟箭扣长城，风景绝美。"));
        List<String> texts = texts(Screens.root(list));
        assertEquals("我的帖子", texts.get(0));
        assertTrue(texts.contains("新入手的帐篷，搭建只要五分钟。"));
        // A post outside the user's own posts must not appear.
        assertFalse(texts.contains("第一次在草原上露营，晚上的星星太多了。"));
    }
}
