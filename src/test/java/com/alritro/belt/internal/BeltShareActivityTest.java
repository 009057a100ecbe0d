/*
 * Robolectric tests for the share sheet and the share service. shareArticle shares article 7
 * through ShareUtil, builds the BeltShareActivity that this started, and calls advance(100). tap
 * clicks the row whose text matches a network title. reportedPlatform waits for the server store
 * to record a share, removes it, checks it names article 7 and returns its platform. The last two
 * tests call BeltShareServiceImpl directly and check that an SNS with nothing of its own falls
 * back to the defaults.
 */
package com.alritro.belt.internal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alritro.belt.R;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.model.ShareContent;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.common.api.ShareUtil;
import com.alritro.zbk.common.api.ShareUtilTest;
import com.alritro.zbk.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class BeltShareActivityTest extends ZbkTestCase {

    /** Shares an article from a screen, as its share button does, and returns the opened sheet. */
    private static BeltShareActivity shareArticle() {
        TextView view = ShareUtilTest.view();
        Article article = new Article();
        article.id = 7;
        article.title = "轻量帐篷";
        article.cover = "/images/tent.png";
        article.href = "/articles/7";
        // Sharing starts the sheet as the next activity of the view's screen. The sheet is then
        // built from that same intent, so it gets the same extras.
        ShareUtil.shareArticle(view, article);
        BeltShareActivity sheet = Robolectric.buildActivity(BeltShareActivity.class,
                shadowOf((Activity) view.getContext()).getNextStartedActivity()).setup().get();
        advance(100);
        return sheet;
    }

    private static void tap(BeltShareActivity sheet, String network) {
        RecyclerView list = (RecyclerView) sheet.findViewById(R.id.rv_share_container);
        // The row is found by the title's index in the list's texts. A title that is not listed
        // gives -1, getChildAt returns null, and the click throws NullPointerException.
        list.getChildAt(texts(list).indexOf(network)).performClick();
    }

    private static String reportedPlatform() {
        // The check waits until the store holds a share. Removing that share leaves the store
        // empty for a later share in the same test.
        waitUntil("share report", () -> !server.store().shares.isEmpty());
        JsonObject share = server.store().shares.remove(0);
        assertEquals("article", share.get("post_type").getAsString());
        assertEquals("7", share.get("post_id").getAsString());
        return share.get("platform").getAsString();
    }

    @Test
    public void sharesAnArticleToWechatCircle() {
        BeltShareActivity sheet = shareArticle();
        assertEquals(Arrays.asList("微博", "微信对话", "微信朋友圈", "QQ"),
                texts(sheet.findViewById(R.id.rv_share_container)));
        tap(sheet, "微信朋友圈");

        // WeChat answers through the app's WXEntryActivity
        Intent answer = shadowOf(sheet).getNextStartedActivity();
        // Setting up WXEntryActivity with the intent the sheet started delivers the result, which
        // must show the success toast and produce the share report.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("WechatTimeLine", reportedPlatform());
    }

    @Test
    public void weiboAndQqTellTheResult() {
        BeltShareActivity sheet = shareArticle();
        tap(sheet, "微博");
        Intent answer = shadowOf(sheet).getNextStartedActivity();
        // The Weibo result comes back as an intent with the SDK's response action and is handled
        // by BeltWeiBoEntryActivity.
        assertEquals("com.sina.weibo.sdk.action.RESPONSE", answer.getAction());
        Robolectric.buildActivity(BeltWeiBoEntryActivity.class, answer).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("WeiBo", reportedPlatform());

        // The toast is reset so the QQ check cannot pass on the toast left by Weibo.
        ShadowToast.reset();
        // A fresh sheet is opened for QQ; no entry activity is set up before the toast and report
        // checks.
        tap(shareArticle(), "QQ");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("QQ", reportedPlatform());
    }

    @Test
    public void anSnsWithoutItsOwnContentSharesTheDefault() {
        BeltShareServiceImpl service = new BeltShareServiceImpl();
        ShareContent byDefault = new ShareContent();
        service.setDefaultShareContent(byDefault);
        service.addShareContent(SNS.WEIBO, new ShareContent());
        // Only WEIBO got its own content, so QQ_SESSION must get the default. assertSame checks it
        // is the same object, not just an equal one.
        assertSame(byDefault, service.getShareContent(SNS.QQ_SESSION));
    }

    @Test
    public void anSnsWithoutItsOwnCallbackReportsToTheDefault() {
        BeltShareServiceImpl service = new BeltShareServiceImpl();
        ShareCallBack byDefault = new Callback();
        service.setDefaultShareCallBack(byDefault);
        service.addShareCallBack(SNS.WEIBO, new Callback());
        // The same fallback rule, this time for callbacks.
        assertSame(byDefault, service.getShareCallBack(SNS.QQ_SESSION));
    }

    /**
     * The callback does nothing; only its identity matters to the assertions.
     */
    private static class Callback implements ShareCallBack {
        public void onItemClick(SNS sns) {
        }

        public void onSuccess(SNS sns) {
        }

        public void onFail(String message) {
        }

        public void onCancel() {
        }
    }
}
