/*
 * Drives MainActivity's tab host under Robolectric. Each test starts the activity, clicks tab
 * views taken from the TabWidget, and waits until the fragments, the unread badge or the review
 * list reach the expected state. The helpers tab, fragment, list and firstShown look their views
 * up afresh on every call, so they always see whatever fragment the manager currently holds under
 * the tab's index as its tag. The back-key test installs a process-wide SecurityManager and
 * removes it again in a finally block, so no other test runs with exits refused.
 */
package com.alritro.zbk.common.presenter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.article.presenter.ArticlesFragment;
import com.alritro.zbk.discover.presenter.DiscoverFragment;
import com.alritro.zbk.review.presenter.ReviewListFragment;
import com.alritro.zbk.user.presenter.MeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MainActivityTest extends ZbkTestCase {

    @Test
    public void eachTabOpensItsFragment() {
        MainActivity main = start(MainActivity.class);
        // The array follows the tab order: index i is both the tab that gets clicked and the
        // fragment tag that gets looked up.
        Class<?>[] fragments = {ArticlesFragment.class, ReviewListFragment.class, DiscoverFragment.class, MeFragment.class};
        // From the last tab back, so that the tap on the home tab switches to it too.
        for (int i = fragments.length - 1; i >= 0; i--) {
            tab(main, i).performClick();
            int index = i;
            // index copies i into an effectively final local because the lambda cannot capture the
            // loop variable. The null check guards the isVisible call while no fragment has that
            // tag yet.
            waitUntil(fragments[i].getSimpleName(), () -> fragment(main, index) != null && fragment(main, index).isVisible());
            assertTrue(fragments[i].isInstance(fragment(main, i)));
            assertEquals(i, ((TabHost) main.findViewById(R.id.main_tab_host)).getCurrentTab());
        }
    }

    @Test
    public void meTabBadgeShowsTheServersUnreadCount() {
        signIn("13800000002");
        MainActivity main = start(MainActivity.class);
        TextView badge = tab(main, 3).findViewById(R.id.tab_indicator_hint_tv);
        // The expected count adds the unread notifications for user 2 to the unread messages sent
        // to user 2, both read straight from the server's store. For example, 3 unread
        // notifications and 2 unread messages make the badge text "5".
        long unread = server.store().notifications.stream().filter(n -> n.user_id == 2 && !n.readed).count()
                + server.store().messages.stream().filter(m -> m.to == 2 && !m.readed).count();
        tab(main, 3).performClick();
        waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unread), badge.getText().toString());
        // All read on the server: the next visit to the tab hides the badge.
        synchronized (server) {
            server.store().notifications.forEach(n -> n.readed = true);
            server.store().messages.forEach(m -> m.readed = true);
        }
        // Tab 0 is selected first so that the next click on tab 3 switches back to it rather than
        // tapping the tab that is already current.
        tab(main, 0).performClick();
        tab(main, 3).performClick();
        // The hidden state checked is INVISIBLE, not GONE.
        waitUntil("the badge hidden", () -> badge.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void repeatTapOnTheCurrentTabReachesItsFragment() {
        MainActivity main = start(MainActivity.class);
        tab(main, 1).performClick();
        // The wait needs both the fragment and at least one child row, because firstShown and
        // scrollBy mean nothing on an empty list.
        waitUntil("the reviews", () -> fragment(main, 1) != null && list(main).getChildCount() > 0);
        assertEquals(0, firstShown(main));
        // The scroll is 600 pixels. The wait below confirms that the first visible position
        // actually moved before the repeat tap is tested.
        list(main).scrollBy(0, 600);
        waitUntil("scrolled", () -> firstShown(main) > 0);
        // ReviewListFragment's answer to a repeat tap away from the top: back to the first item.
        tab(main, 1).performClick();
        waitUntil("back at the top", () -> firstShown(main) == 0);
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = start(MainActivity.class);
        // Handed to onKeyDown as the window does: the host is not in touch mode, so through the
        // view tree a focused view would get the key first.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Records each status passed to System.exit while the manager is installed. The last
        // assertion expects exactly one exit, with status 0.
        List<Integer> exits = new ArrayList<>();
        // Refuses System.exit for this test only, so the JVM goes on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit refused in the test");
            }
        });
        try {
            // The first back press must only show the toast and keep the activity alive.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            waitUntil("the toast", () -> "再按一次退出装备酷".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(main.isFinishing());
            try {
                // The second press must reach System.exit, and the refused exit surfaces here as
                // the SecurityException. Reaching fail means no exit was attempted.
                main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
                fail("no exit");
            } catch (SecurityException expected) {
                // the refused exit
            }
        } finally {
            System.setSecurityManager(null);
        }
        // The exit attempt throws, so no code after it runs. The activity therefore finishing
        // shows that finish was called before System.exit.
        assertTrue(main.isFinishing());
        assertEquals(List.of(0), exits);
    }

    private static View tab(MainActivity main, int index) {
        // Resolves the tab's indicator view by its position in the TabWidget; clicking that view
        // is how these tests switch tabs.
        return ((TabHost) main.findViewById(R.id.main_tab_host)).getTabWidget().getChildTabViewAt(index);
    }

    private static Fragment fragment(MainActivity main, int index) {
        // Fragments are looked up with the tab index as a string tag, so index 1 finds the tag
        // "1".
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
    }

    private static RecyclerView list(MainActivity main) {
        // The cast is unchecked, so this must only be called once tab 1 holds a
        // ReviewListFragment.
        return ((ReviewListFragment) fragment(main, 1)).getAlpacaView().getRecyclerView();
    }

    private static int firstShown(MainActivity main) {
        // Gives the adapter position of the first row at least partly on screen: 0 means the list
        // is at its top, and -1 means no row is shown.
        return ((LinearLayoutManager) list(main).getLayoutManager()).findFirstVisibleItemPosition();
    }
}
