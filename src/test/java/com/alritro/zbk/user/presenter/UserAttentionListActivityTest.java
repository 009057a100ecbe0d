/*
 * Tests for the following and followers lists: both are reached from the Me tab, and the follow
 * button on a list row changes the stub server's follow records. Signed in as seed user 2, the
 * tests open lists either from Me, by capturing the intent it starts, or directly with an href
 * extra. They then check row texts and the store's follows under the server lock.
 */
package com.alritro.zbk.user.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.presenter.MainActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserAttentionListActivityTest extends ZbkTestCase {

    @Test
    public void meOpensWhomIFollowAndMyFollowers() {
        signIn("13800000002");
        // startMe brings up the Me tab; waiting for the user's name ensures the profile loaded
        // before its counters are clicked.
        MainActivity main = MeFragmentTest.startMe().get();
        waitUntil("Me", () -> texts(main.getWindow().getDecorView()).contains("山野行者"));

        main.findViewById(R.id.fl_following).performClick();
        View following = startList(main);
        waitUntil("the following", () -> texts(following).containsAll(List.of("我的关注", "越野跑者", "装备酷小编")));
        // After the title at index 0, the first row reads its button label, "互相关注", then the name
        // "越野跑者", so the mutual follow is shown as such.
        assertEquals(List.of("互相关注", "越野跑者"), texts(following).subList(1, 3));
        main.findViewById(R.id.fl_followers).performClick();
        View followers = startList(main);
        waitUntil("the followers", () -> texts(followers).containsAll(List.of("我的粉丝", "露营达人", "越野跑者")));
    }

    @Test
    public void followThenUnfollow() {
        signIn("13800000002");
        // Opened straight from an href extra for user 2's followers, without going through Me.
        UserAttentionListActivity list = start(UserAttentionListActivity.class, new Intent()
                .putExtra("com.alritro.zbk.extra_href", server.baseUrl() + "/users/2/followers"));
        waitUntil("露营达人", () -> texts(list.getWindow().getDecorView()).contains("露营达人"));
        // User 2 does not follow the first row's user yet, so the button offers to follow.
        assertEquals("关注", firstButton(list).getText().toString());

        firstButton(list).performClick();
        // After following back, the label becomes "互相关注", since that user already follows user 2.
        waitUntil("followed", () -> "互相关注".equals(firstButton(list).getText().toString()));
        assertTrue(followsCampingUser());
        firstButton(list).performClick();
        waitUntil("unfollowed", () -> "关注".equals(firstButton(list).getText().toString()));
        assertFalse(followsCampingUser());
    }

    /** The follow button of the list's first user, as now bound. */
    private static TextView firstButton(UserAttentionListActivity list) {
        // The holder is looked up on each call so the label is read from the row as bound after
        // each change.
        RecyclerView users = list.findViewById(R.id.rv);
        return users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_attention);
    }

    private static View startList(MainActivity main) {
        // Starts the list activity with the intent Me just fired and returns its root view for
        // text checks.
        return start(UserAttentionListActivity.class, shadowOf(main).getNextStartedActivity()).getWindow().getDecorView();
    }

    /** Whether user 2 follows user 4 (露营达人) on the server. */
    private static boolean followsCampingUser() {
        // Reads the follows while holding the server's monitor, so the read does not interleave
        // with code that holds the same lock.
        synchronized (server) {
            return server.store().follows.stream().anyMatch(f -> f.from == 2 && f.to == 4);
        }
    }
}
