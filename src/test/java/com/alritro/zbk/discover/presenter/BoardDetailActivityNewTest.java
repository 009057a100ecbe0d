/*
 * Exercises the board post detail screen against the stub server. open starts
 * BoardDetailActivityNew on a post URL and waits for a given text, and the tests then follow the
 * author, upvote, share, comment, page through comments and delete. Screen state is read as the
 * list of texts under the root view, so order checks compare positions in that list. popupMenu
 * searches every window root for a ListView, since the overflow menu is not part of the activity's
 * own view tree. Other tests also call open to reach a post.
 */
package com.alritro.zbk.discover.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import com.alritro.belt.internal.BeltShareActivity;
import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2000dp")
public class BoardDetailActivityNewTest extends ZbkTestCase {

    /** The post's detail, once this text of it is shown. */
    public static BoardDetailActivityNew open(int boardId, String shown) {
        // The post is addressed by a full URL in the href extra, built from the server's base URL
        // and the board id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardDetailActivityNew.class)
                .putExtra("com.alritro.zbk.extra_href", server.baseUrl() + "/board/posts/" + boardId);
        BoardDetailActivityNew detail = start(BoardDetailActivityNew.class, intent);
        // Waiting for a known text means the post's content has loaded before callers act on it.
        waitUntil("post", () -> texts(Screens.root(detail)).contains(shown));
        return detail;
    }

    @Test
    public void readerFollowsUpvotesSharesAndComments() {
        signIn("13800000002");
        BoardDetailActivityNew detail = open(2, "草原的星空确实震撼。");
        List<String> texts = texts(Screens.root(detail));
        assertTrue(texts.containsAll(List.of("露营达人", "内蒙古", "关注", "露营", "第一次在草原上露营，晚上的星星太多了。",
                "共有0人点赞", "共1人评论", "草原的星空确实震撼。")));

        detail.findViewById(R.id.btn_attention).performClick();
        // The follow button's text disappearing marks success; the store check then confirms that
        // user 2 now follows user 4.
        waitUntil("followed", () -> !texts(Screens.root(detail)).contains("关注"));
        assertTrue(server.store().follows.stream().anyMatch(f -> f.from == 2 && f.to == 4));
        detail.findViewById(R.id.fl_like).performClick();
        waitUntil("upvoted", () -> texts(Screens.root(detail)).contains("共有1人点赞"));
        // Once the vote is counted, the like text view is disabled.
        assertFalse(detail.findViewById(R.id.fl_like).findViewById(R.id.tv_like).isEnabled());
        detail.findViewById(R.id.fl_share).performClick();
        assertEquals(BeltShareActivity.class.getName(), Screens.nextStarted(detail));

        detail.findViewById(R.id.fl_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("我也想去");
        detail.findViewById(R.id.send_tv).performClick();
        waitUntil("comment shown", () -> texts(Screens.root(detail)).contains("共2人评论"));
        texts = texts(Screens.root(detail));
        // The new comment is listed above the older one, so comments are shown newest first.
        assertTrue(texts.indexOf("我也想去") < texts.indexOf("草原的星空确实震撼。"));
        // The comment input is emptied after sending.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_comment)).getText().toString());
        // The reload after the comment brings the upvoter's avatar.
        RecyclerView list = Screens.find(Screens.root(detail), RecyclerView.class);
        // The list's first child is the post header, and its nested rv holds the upvoters'
        // avatars.
        RecyclerView voters = (RecyclerView) list.getChildAt(0).findViewById(R.id.rv);
        waitUntil("upvoters", () -> voters.getAdapter().getItemCount() == 1);
    }

    @Test
    public void commentsPageOnPullUp() {
        // The added comments on board 2 bring its total to seven, the count reached after paging
        // below.
        addComments("board", 2, 1, 6);
        BoardDetailActivityNew detail = open(2, "第6条");
        RecyclerView list = Screens.find(Screens.root(detail), RecyclerView.class);
        // One header row plus a first page of five comments.
        assertEquals(1 + 5, list.getAdapter().getItemCount());
        detail.onPullUpRefresh();
        // The second page adds the last two comments, including the one the post already had.
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 1 + 7);
        assertTrue(texts(list).contains("草原的星空确实震撼。"));
    }

    /** The list of the shown popup menu, or null. */
    private static ListView popupMenu() {
        // Time is moved forward first so the popup is on screen before the windows are searched.
        advance(100);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The first ListView in any root window is returned; with no popup open, none is found and
        // null is returned.
        for (String name : windows.getViewRootNames()) {
            ListView list = Screens.find(windows.getRootView(name), ListView.class);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void onlyTheAuthorGetsTheDeleteMenu() {
        signIn("13800000002");
        BoardDetailActivityNew other = open(2, "草原的星空确实震撼。");
        // For another user's post, the title bar's right button opens no menu.
        other.findViewById(R.id.tv_title_bar_right).performClick();
        assertNull(popupMenu());

        // The test expects board 1 to belong to the signed-in user, so the same tap now yields the
        // delete menu.
        BoardDetailActivityNew own = open(1, "照片很棒，可以投稿到首页。");
        own.findViewById(R.id.tv_title_bar_right).performClick();
        ListView menu = popupMenu();
        assertEquals("[删除]", texts(menu).toString());
        // Choosing the only item asks for confirmation before anything is deleted.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals("你确定要删除这个帖子吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletes the post on the server, finishes the activity and shows a success
        // toast.
        waitUntil("the post deleted", own::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().boards.stream().noneMatch(b -> b.id == 1));
    }

    /** At a phone's height the post is taller than the screen; native graphics lay it out as drawn. */
    @Test
    @Config(qualifiers = "h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onePhotoPostOpensAtItsTopWithoutEmptyPhotoRows() {
        BoardDetailActivityNew detail = open(1, "周末走了一趟箭扣长城，风景绝美。");
        advance(1000);
        RecyclerView list = Screens.find(Screens.root(detail), RecyclerView.class);
        // A scroll offset of 0 means the list shows the post from its top.
        assertEquals(0, list.computeVerticalScrollOffset());
        for (int line : new int[]{R.id.line_one, R.id.line_two, R.id.line_three}) {
            // With one photo, each of the three photo rows must collapse to zero height.
            assertEquals(0, list.findViewById(line).getHeight());
        }
    }
}
