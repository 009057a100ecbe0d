/*
 * Checks the notification center's tabs: unread counts shown on tabs 2 and 3, and the screen each
 * notification row opens. showTab selects a tab and waits for a row whose text contains the given
 * words. count reads the badge kept as the tab's tag. assertOpens taps a row and checks the
 * started screen and address.
 */
package com.alritro.zbk.user.presenter;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.article.presenter.ArticleDetailWebActivity;
import com.alritro.zbk.common.presenter.WebViewCommonActivity;
import com.alritro.zbk.discover.presenter.BoardDetailActivityNew;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationCenterActivityTest extends ZbkTestCase {

    @Test
    public void listsPerTypeWithUnreadCountsAndOpensTheFollower() {
        signIn("13800000002");
        NotificationCenterActivity center = start(NotificationCenterActivity.class);
        TabLayout tabs = center.findViewById(R.id.tabLayout);
        // Counts come from the server after start, so both badges are waited for; tab 2 expects 3
        // unread and tab 3 expects 1.
        waitUntil("the unread counts", () -> "3".equals(count(tabs, 2)) && "1".equals(count(tabs, 3)));

        View row = showTab(center, 1, "关注了你");
        row.performClick();
        Intent user = shadowOf(center).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
        // The follower row opens that follower's user center, user 4.
        assertEquals(server.baseUrl() + "/users/4", user.getStringExtra("com.alritro.zbk.extra_href"));
    }

    @Test
    public void commentsAndMentionsOpenTheirPostArticleOrPage() {
        signIn("13800000002");
        NotificationCenterActivity center = start(NotificationCenterActivity.class);
        assertOpens(center, showTab(center, 2, "太美了"), BoardDetailActivityNew.class, "/board/posts/1");
        // A comment on a review report opens its content page in the common web view, not a native
        // screen.
        assertOpens(center, showTab(center, 2, "报告写得很用心"), WebViewCommonActivity.class, "/review/posts/1/content");
        assertOpens(center, showTab(center, 3, "你最后选了哪一款"), ArticleDetailWebActivity.class, "/article/posts/1");
    }

    private static String count(TabLayout tabs, int type) {
        // Each tab's tag holds its badge view; a hidden badge counts as no unread and returns
        // null.
        TextView count = (TextView) tabs.getTabAt(type).getTag();
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    /** Selects the tab of this type and returns its row that shows the text, once loaded. */
    private static View showTab(NotificationCenterActivity center, int type, String text) {
        ((TabLayout) center.findViewById(R.id.tabLayout)).getTabAt(type).select();
        View root = center.getWindow().getDecorView();
        // Matches on contained text, so a row whose full text only includes these words is still
        // found.
        waitUntil(text, () -> texts(root).stream().anyMatch(shown -> shown.contains(text)));
        return MeFragmentTest.clickable(root, text);
    }

    private static void assertOpens(NotificationCenterActivity center, View row, Class<?> screen, String path) {
        row.performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + path, intent.getStringExtra("com.alritro.zbk.extra_href"));
    }
}
