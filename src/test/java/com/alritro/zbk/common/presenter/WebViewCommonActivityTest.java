/*
 * Checks WebViewCommonActivity as reached through NavigationUtil.navigateToWebActivity. A plain
 * host activity makes the call, and the intent it starts is then used to start the web page. A
 * title passed in stays on the title bar even when the page reports its own, while an empty title
 * is replaced by the page's. In both cases the share button starts BeltShareActivity only once the
 * bar has a title.
 */
package com.alritro.zbk.common.presenter;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.alritro.belt.internal.BeltShareActivity;
import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.vendor.ZBCoolApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WebViewCommonActivityTest extends ZbkTestCase {

    private static WebViewCommonActivity open(String title, String href) {
        // A bare Activity is enough as the caller, since only the intent it tries to start is
        // used.
        Activity host = Robolectric.setupActivity(Activity.class);
        NavigationUtil.navigateToWebActivity(host, title, href);
        // Starting the page from the captured intent keeps the extras exactly as NavigationUtil
        // built them.
        WebViewCommonActivity page = start(WebViewCommonActivity.class, shadowOf(host).getNextStartedActivity());
        advance(100);
        return page;
    }

    private static String barTitle(Activity page) {
        return ((TextView) page.findViewById(R.id.tv_title_bar_title)).getText().toString();
    }

    @Test
    public void showsTheTitledPageAndSharesIt() {
        WebViewCommonActivity page = open("服务条款", ZBCoolApi.agreement);
        WebView web = (WebView) page.findViewById(R.id.wv);
        assertEquals("服务条款", barTitle(page));
        ShadowWebView shadowWeb = shadowOf(web);
        // The loaded URL is expected under the server's base URL, so the agreement link must
        // resolve against it.
        assertEquals(server.baseUrl() + "/static/html/agreement.html", shadowWeb.getLastLoadedUrl());

        // the page reports its title once loaded
        shadowWeb.getWebChromeClient().onReceivedTitle(web, "服务条款 - 装备酷");
        // A title given by the caller wins over the longer one the page reports.
        assertEquals("服务条款", barTitle(page));
        page.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals(BeltShareActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void untitledPageTakesThePagesTitleAndSharesOnlyOnceItHasOne() {
        WebViewCommonActivity page = open("", ZBCoolApi.agreement);
        WebView web = (WebView) page.findViewById(R.id.wv);
        page.findViewById(R.id.tv_title_bar_right).performClick();
        // With no title yet, the share tap starts no activity.
        assertNull(shadowOf(page).getNextStartedActivity());

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "服务条款");
        // With no title given, the title reported by the page is shown on the bar.
        assertEquals("服务条款", barTitle(page));
        page.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals(BeltShareActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
