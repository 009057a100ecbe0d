/*
 * Shares an article, a review and a board post through ShareUtil and reads back the ShareContent
 * that the share screen holds for each network. view() hands ShareUtil a view on a running
 * activity, as a share button would. opened() reaches the static share service inside
 * BeltShareActivity. When a user is signed in, every link gets that user's id appended, and the
 * board test, run as a guest, shows a link without it.
 */
package com.alritro.zbk.common.api;

import android.app.Activity;
import android.widget.TextView;

import com.alritro.belt.IBeltShareService;
import com.alritro.belt.internal.BeltShareActivity;
import com.alritro.belt.internal.SNS;
import com.alritro.belt.model.ShareContent;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.review.model.ReviewProduct;
import com.alritro.zbk.review.model.ReviewProductUser;
import com.alritro.zbk.user.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ShareUtilTest extends ZbkTestCase {

    /** A view shown on a screen, as a share button hands it to ShareUtil. */
    public static TextView view() {
        // setupActivity runs the activity up to resumed, so the returned view belongs to a live
        // screen.
        Activity host = Robolectric.setupActivity(Activity.class);
        TextView view = new TextView(host);
        view.setText("分享");
        host.setContentView(view);
        advance(100);
        return view;
    }

    /** The content the opened share sheet holds for a network. */
    private static ShareContent opened(SNS sns) throws Exception {
        // sBeltSocialService is a private static field, so it is made accessible and read with
        // field.get(null), which needs no instance.
        java.lang.reflect.Field field = BeltShareActivity.class.getDeclaredField("sBeltSocialService");
        field.setAccessible(true);
        // The service returns the content set for one network, or null for a network that was
        // given none.
        return ((IBeltShareService) field.get(null)).getShareContent(sns);
    }

    @Test
    public void articleCarriesItsKindPerNetworkAndTheSharerInTheLink() throws Exception {
        // The phone number signs in user 2, the id that appears in the links as user_id=2.
        signIn("13800000002");
        Article article = new Article();
        article.id = 7;
        article.title = "轻量帐篷";
        article.cover = "http://img.example/tent.png";
        article.href = "/articles/7";
        ShareUtil.shareArticle(view(), article);

        // The article href "/articles/7" has no query, so the sharer is appended with "?", giving
        // base URL + "/articles/7?user_id=2".
        String link = server.baseUrl() + "/articles/7?user_id=2";
        // Weibo receives a single text: the prefix, the title and the link joined with no
        // separator.
        assertEquals("来自#装备酷#的资讯:轻量帐篷" + link, opened(SNS.WEIBO).shareTextContent);
        assertEquals("来自装备酷的资讯", opened(SNS.WECHAT_SESSION).shareTextTitle);
        assertEquals("轻量帐篷", opened(SNS.WECHAT_SESSION).shareTextContent);
        assertEquals(link, opened(SNS.WECHAT_SESSION).shareTargetUrl);
        assertEquals("-装备酷资讯轻量帐篷", opened(SNS.WECHAT_CIRCLE).shareTextTitle);
        assertEquals("来自装备酷的资讯", opened(SNS.QQ_SESSION).shareTextTitle);
        assertEquals("http://img.example/tent.png", opened(SNS.QQ_SESSION).shareImage.imageUrl);
        // QZONE has no content of its own, so a share on it is not covered.
        assertNull(opened(SNS.QZONE));
    }

    @Test
    public void reviewAsksForVotesOnItsShareLink() throws Exception {
        signIn("13800000002");
        ReviewProduct review = new ReviewProduct();
        review.id = 3;
        review.cover = "/images/stove.png";
        // This share_href already carries "?from=app", so at 150 the sharer is joined with "&"
        // instead of "?".
        review.share_href = "/review/products/3/share?from=app";
        review.apply_user = new ReviewProductUser();
        review.apply_user.user = new User();
        review.apply_user.user.screenname = "山野行者";
        ShareUtil.shareReview(view(), review);

        // The title is built from the applicant's screenname followed by a fixed request for
        // votes.
        String title = "山野行者 正在申请免费装备，快给他投票吧";
        String link = server.baseUrl() + "/review/products/3/share?from=app&user_id=2";
        assertEquals(title + link, opened(SNS.WEIBO).shareTextContent);
        assertEquals("户外装备免费评测-装备酷", opened(SNS.WECHAT_SESSION).shareTextTitle);
        assertEquals(title, opened(SNS.WECHAT_CIRCLE).shareTextTitle);
    }

    @Test
    public void boardWithoutPhotoIsSharedWithoutPicture() throws Exception {
        Board board = new Board();
        board.id = 5;
        board.content = "周末去爬山";
        board.href = "/board/posts/5";
        // No one is signed in here, so the board link carries no user_id.
        ShareUtil.shareBoard(view(), board);

        assertEquals("来自#装备酷#的帖子:周末去爬山" + server.baseUrl() + "/board/posts/5",
                opened(SNS.WEIBO).shareTextContent);
        // A board without a cover still gets a share image, and its imageUrl is an empty string
        // rather than null.
        assertEquals("", opened(SNS.QQ_SESSION).shareImage.imageUrl);
    }
}
