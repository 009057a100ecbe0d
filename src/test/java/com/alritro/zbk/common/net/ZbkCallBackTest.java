/*
 * Calls the app's API through ZbcoolApiService against the test server, passing Answer as the
 * callback. Answer records what onResponse gets, and await waits until an answer has arrived. A
 * successful response is parsed into its model. A 404 gives isSuccess false and a null result and
 * keeps the user signed in, while a 403 logs the user out with a toast. The connection-pool test
 * checks that the 404's connection is no longer counted as in use.
 */
package com.alritro.zbk.common.net;

import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.article.model.ArticleComment;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.Link;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.user.model.User;
import com.squareup.okhttp.ConnectionPool;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's calls answer through ZbkCallBack, on BaseCallBack's parsing. */
public class ZbkCallBackTest extends ZbkTestCase {

    @Test
    public void successIsParsedAndOtherStatusesGiveNoResult() {
        signIn("13800000002");
        Answer<ZbcoolResponseObj<User>> me = new Answer<>();
        // User 2 is signed in, so "/users/me" returns that user, whose screenname is checked.
        ZbcoolApiService.getZbcoolApi().getUserInfo("/users/me", me);
        me.await();
        assertTrue(me.isSuccess);
        assertEquals("山野行者", me.result.data.screenname);

        Answer<ZbcoolResponseObj<Article>> missing = new Answer<>();
        // The store holds no article 999, so the server answers with a non-success status.
        ZbcoolApiService.getZbcoolApi().getArticleDetail("/article/posts/999", missing);
        missing.await();
        assertFalse(missing.isSuccess);
        assertNull(missing.result);
        // Only a forbidden answer logs the user out, so the 404 leaves the login in place.
        assertTrue(SignAnt.getInstance().isLogin());
    }

    @Test
    public void forbiddenLogsTheUserOut() {
        // The user is set with a token the server does not know, so "/users/me" is answered
        // forbidden.
        SignAnt.getInstance().setUser("a-token-the-server-does-not-know", "2");
        Answer<ZbcoolResponseObj<User>> me = new Answer<>();
        ZbcoolApiService.getZbcoolApi().getUserInfo("/users/me", me);
        me.await();
        assertFalse(me.isSuccess);
        assertNull(me.result);
        // MyApp's answer to LogoutEvent code 1 (token expired).
        waitUntil("the logout", () -> !SignAnt.getInstance().isLogin());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** A 404's body is closed, so its connection goes back to the pool. */
    @Test
    public void otherStatusesGiveTheirConnectionBack() {
        ConnectionPool pool = ConnectionPool.getDefault();
        // Connections in use are the total minus the idle ones. The same figure after the 404
        // means that its connection was handed back.
        int inUse = pool.getConnectionCount() - pool.getIdleConnectionCount();
        Answer<ZbcoolResponseObj<Article>> missing = new Answer<>();
        ZbcoolApiService.getZbcoolApi().getArticleDetail("/article/posts/999", missing);
        missing.await();
        assertEquals(inUse, pool.getConnectionCount() - pool.getIdleConnectionCount());
    }

    /** A link without data is still posted, and the server's answer (an empty comment) comes back. */
    @Test
    public void linkWithoutDataIsPosted() {
        signIn("13800000002");
        Link create = new Link();
        // The Link has only an href and no data, as the test name says.
        create.href = "/article/posts/1/comments/create";
        Answer<ZbcoolResponseList<ArticleComment>> answer = new Answer<>();
        ZbcoolApiService.getZbcoolApi().postArticleComment(create, answer);
        answer.await();
        // An answer does arrive, but isSuccess is false.
        assertFalse(answer.isSuccess);
    }

    /** Keeps what the call answered. */
    private static class Answer<Result> implements BearCallBack<Result> {
        boolean answered;
        boolean isSuccess;
        Result result;

        @Override
        public void onResponse(boolean isSuccess, Result result) {
            this.answered = true;
            this.isSuccess = isSuccess;
            this.result = result;
        }

        @Override
        public void onException(Exception e) {
            // An exception is not an expected answer in these tests, so it is rethrown as an
            // AssertionError instead of being recorded.
            throw new AssertionError(e);
        }

        void await() {
            // The wait ends once onResponse has set answered.
            waitUntil("the answer", () -> answered);
        }
    }
}
