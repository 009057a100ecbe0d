/*
 * Tests the discover tab of MainActivity under Robolectric. openDiscover launches the main screen
 * on that tab, and feed switches the pager to a page and returns that page's RecyclerView. Each
 * test then clicks rows, title bar buttons or the list fragment's pull-up, and checks the rows
 * shown, the next started activity and the stub server's store. The expected counts, such as 9
 * upvotes and 16 posts, assume the server's seeded boards and upvotes.
 */
package com.alritro.zbk.discover.presenter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alritro.belt.internal.BeltShareActivity;
import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.presenter.MainActivity;
import com.alritro.zbk.discover.model.Discover;
import com.alritro.zbk.user.presenter.UserAttentionListActivity;

import org.junit.Test;
import org.melritia.alpaca.LoadFrom;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000dp-tall screen lets each RecyclerView lay out more rows at once. Only laid-out rows are
 * children that getChildAt and the text checks can reach.
 */
@Config(qualifiers = "h2000dp")
public class DiscoverFragmentTest extends ZbkTestCase {
    /**
     * The text of the popular board that the upvote, share and guest tests act on.
     */
    private static final String GREAT_WALL = "周末走了一趟箭扣长城，风景绝美。";

    private static DiscoverFragment openDiscover() {
        // Extra 2 selects the tab whose fragment is added under the tag "2", which the lookup
        // below casts to DiscoverFragment. Any other tab would give null or a ClassCastException.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_NOTIFICATION_OPEN, 2);
        MainActivity main = start(MainActivity.class, intent);
        return (DiscoverFragment) main.getSupportFragmentManager().findFragmentByTag("2");
    }

    /** The list of the pager's page at this index. */
    private static RecyclerView feed(DiscoverFragment discover, int index) {
        ViewPager pager = discover.getAlpacaView().getViewPager();
        pager.setCurrentItem(index);
        // The 500 ms advance lets the page switch settle before the search. The search returns the
        // first RecyclerView, depth first, under the pager's child at the same index, or null if
        // there is none.
        advance(500);
        return Screens.find(pager.getChildAt(index), RecyclerView.class);
    }

    @Test
    public void feedsTakeUpvotesAndSharesAndOpenTopicsAndPosting() {
        // Signed in, so the upvote reaches the server instead of asking the user to log in as in
        // the guest test.
        signIn("13800000002");
        DiscoverFragment discover = openDiscover();
        RecyclerView popular = feed(discover, 0);
        waitUntil("popular feed", () -> texts(popular).contains(GREAT_WALL));
        // Checking row 0's second text pins the feed's order, not just its content.
        assertEquals("轻量化登山包横评：五款40L背包上身体验", texts(popular.getChildAt(0)).get(1));

        row(popular, GREAT_WALL).findViewById(R.id.fl_like).performClick();
        // The row is looked up again on each check because RecyclerView may rebind or replace its
        // view after the data changes. The count goes from 2, as the guest test sees it, to 3.
        waitUntil("upvote shown", () -> "3".equals(((TextView) row(popular, GREAT_WALL).findViewById(R.id.tv_like)).getText()));
        // The store records the upvote as kind "board", target 1, user 2.
        assertTrue(server.store().upvotes.stream().anyMatch(v -> v.kind.equals("board") && v.target_id == 1 && v.user_id == 2));
        row(popular, GREAT_WALL).findViewById(R.id.fl_share).performClick();
        // Robolectric does not launch started activities, so each click is checked through the
        // intent it queued.
        assertEquals(BeltShareActivity.class.getName(), Screens.nextStarted(discover.getActivity()));

        // The left title bar button opens the topic list and the right one opens the posting
        // screen.
        discover.getView().findViewById(R.id.tv_title_bar_left).performClick();
        assertEquals(DiscoverTopicActivity.class.getName(), Screens.nextStarted(discover.getActivity()));
        discover.getView().findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals(BoardPostActivity.class.getName(), Screens.nextStarted(discover.getActivity()));

        // Page 2 is the following feed. It must show one post and leave out another, and its first
        // row's title opens the recommended users.
        RecyclerView following = feed(discover, 2);
        waitUntil("following feed", () -> texts(following).contains("求推荐适合夏天的轻量徒步鞋。"));
        assertFalse(texts(following).contains("新入手的帐篷，搭建只要五分钟。"));
        following.getChildAt(0).findViewById(R.id.tv_title).performClick();
        Intent recommended = shadowOf(discover.getActivity()).getNextStartedActivity();
        assertEquals(UserAttentionListActivity.class.getName(), recommended.getComponent().getClassName());
        // The href is built from the stub server's base URL, so the opened screen loads from the
        // same server.
        assertEquals(server.baseUrl() + "/users/recommend/", recommended.getStringExtra("com.alritro.zbk.extra_href"));
    }

    @Test
    public void pullUpAppendsTheNextPageUntilTheLast() {
        DiscoverFragment discover = openDiscover();
        RecyclerView popular = feed(discover, 0);
        // The first page holds 5 items.
        waitUntil("first page", () -> popular.getAdapter().getItemCount() == 5);
        DiscoverListFragment list = (DiscoverListFragment) discover.getChildFragmentManager().getFragments().get(0);
        // Each pull-up adds a page of 5, up to 16 items in all: page 2 gives 10, page 3 gives 15
        // and page 4 gives min(20, 16) = 16.
        for (int page = 2; page <= 4; page++) {
            list.onPullUpRefresh();
            int count = Math.min(page * 5, 16);
            waitUntil("page " + page, () -> popular.getAdapter().getItemCount() == count);
        }
        // A fifth pull-up past the last page must add nothing. There is no change to wait for, so
        // a fixed advance is used.
        list.onPullUpRefresh();
        advance(500);
        assertEquals(16, popular.getAdapter().getItemCount());
    }

    @Test
    public void guestUpvoteAsksToLogInAndSendsNothing() {
        // There is no signIn here, so the user is a guest.
        DiscoverFragment discover = openDiscover();
        RecyclerView popular = feed(discover, 0);
        waitUntil("popular feed", () -> texts(popular).contains(GREAT_WALL));
        View row = row(popular, GREAT_WALL);
        row.findViewById(R.id.fl_like).performClick();
        advance(500);
        // The guest gets the PhoneBindFragment dialog, the store keeps its 9 upvotes and the row
        // still shows 2.
        assertNotNull(discover.getActivity().getSupportFragmentManager().findFragmentByTag("PhoneBindFragment"));
        assertEquals(9, server.store().upvotes.size());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_like)).getText().toString());
    }

    @Test
    public void postOfAnotherTypeShowsAsABlankRow() {
        DiscoverFragment discover = openDiscover();
        RecyclerView popular = feed(discover, 0);
        waitUntil("first page", () -> popular.getAdapter().getItemCount() == 5);
        // The popular page's list is the child fragment at index 0.
        DiscoverListFragment list = (DiscoverListFragment) discover.getChildFragmentManager().getFragments().get(0);
        // A Discover with post_type "review" and no other field set stands for a kind of post the
        // feed has no layout for.
        Discover review = new Discover();
        review.post_type = "review";
        ZbcoolResponseList<Discover> page = new ZbcoolResponseList<>();
        page.data = List.of(review);
        // Filling from PULL_DOWN replaces the 5 loaded rows. One child afterwards shows that the
        // odd post still gets a row.
        list.getAlpacaView().fillView(LoadFrom.PULL_DOWN, page);
        advance(500);
        assertEquals(1, popular.getChildCount());
    }
}
