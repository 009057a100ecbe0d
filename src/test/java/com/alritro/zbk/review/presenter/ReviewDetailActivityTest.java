/*
 * Tests the review product detail. openDetail, also used by the apply and exchange tests, starts
 * ReviewDetailActivity on a product's href from the stub server and waits for a given applicant's
 * row. The tests then vote, share, open the introduction and rules pages, and rebind a row. Each
 * test signs in as a user whose state decides what the screen allows, and checks the server's
 * store under its lock.
 */
package com.alritro.zbk.review.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alritro.belt.internal.BeltShareActivity;
import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.presenter.WebViewCommonActivity;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.review.model.ReviewProductUser;

import org.junit.Test;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen lays out the product part and every applicant row at once.
 */
@Config(qualifiers = "h4000dp")
public class ReviewDetailActivityTest extends ZbkTestCase {

    /** Opens a product's detail as the review list does, and waits for the applicant's row. */
    static ReviewDetailActivity openDetail(int product, String applicant) {
        // The href is the server's base URL plus "/review/products/" and the id, so product 1
        // gives base + "/review/products/1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewDetailActivity.class)
                .putExtra("com.alritro.zbk.extra_href", server.baseUrl() + "/review/products/" + product);
        ReviewDetailActivity detail = start(ReviewDetailActivity.class, intent);
        // Waiting for an applicant's name ensures the applicant list has loaded, not only the
        // product.
        waitUntil("applicants", () -> texts(detail.findViewById(R.id.rv)).contains(applicant));
        return detail;
    }

    @Test
    public void detailShowsProductAndRankedApplicantsAndTakesAVote() {
        signIn("13800000001");
        ReviewDetailActivity detail = openDetail(1, "露营达人");
        RecyclerView list = detail.findViewById(R.id.rv);
        // Checks the product's name, market price and number offered.
        assertTrue(texts(list).containsAll(Arrays.asList("轻量化登山杖（一对）", "市场价：899.0", "提供数：3")));
        // Filtering to the three names keeps their shown order, which is their ranking.
        assertEquals(Arrays.asList("山野行者", "越野跑者", "露营达人"),
                texts(list).stream().filter(t -> t.matches("山野行者|越野跑者|露营达人")).collect(Collectors.toList()));

        // The vote for 露营达人 must turn the row to "已支持" and raise its count to 4.
        row(list, "露营达人").findViewById(R.id.tv_support_btn).performClick();
        waitUntil("vote", () -> texts(row(list, "露营达人")).contains("已支持"));
        assertTrue(texts(row(list, "露营达人")).contains("4"));
        synchronized (server) {
            // The vote is stored as voter 1 on user 4's application for product 1.
            assertTrue(server.store().review_applications.stream().anyMatch(a -> a.product_id == 1 && a.user_id == 4 && a.voters.contains(1)));
        }
    }

    @Test
    public void applicantSharesTheProductAndTheIntroductionAndRulesPagesOpen() {
        // Signed in as an applicant, unlike the next test, so share opens the share screen.
        signIn("13800000002");
        ReviewDetailActivity detail = openDetail(1, "露营达人");
        detail.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(BeltShareActivity.class.getName(), share.getComponent().getClassName());

        detail.findViewById(R.id.btn_product_info).performClick();
        Intent introduction = shadowOf(detail).getNextStartedActivity();
        assertEquals("产品介绍", introduction.getStringExtra("com.alritro.zbk.extra_title"));
        // The introduction page opens with its title and product 1's introduction href.
        assertEquals(server.baseUrl() + "/review/products/1/introduction", introduction.getStringExtra("com.alritro.zbk.extra_href"));

        detail.findViewById(R.id.tv_title_bar_right).performClick();
        Intent rules = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewCommonActivity.class.getName(), rules.getComponent().getClassName());
        // The rules open in the common web page at the fixed instructions address from ZBCoolApi.
        assertEquals(ZBCoolApi.review_instructions, rules.getStringExtra("com.alritro.zbk.extra_href"));
    }

    @Test
    public void nonApplicantCannotShareAndASecondVoteIsRefused() {
        signIn("13800000001");
        ReviewDetailActivity detail = openDetail(1, "露营达人");
        detail.findViewById(R.id.tv_share).performClick();
        // This user has not applied, so share shows a toast and queues no activity.
        assertEquals("您还未申请，敬请免费申请", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // A vote from user 1 is added to the store after the detail has loaded.
        synchronized (server) {
            // Voted meanwhile from elsewhere: the shown row is out of date.
            server.store().review_applications.stream().filter(a -> a.product_id == 1 && a.user_id == 4)
                    .findFirst().get().voters.add(1);
        }
        RecyclerView list = detail.findViewById(R.id.rv);
        // The row still offers the vote, the server refuses it with a toast, and the row keeps
        // "支持".
        row(list, "露营达人").findViewById(R.id.tv_support_btn).performClick();
        waitUntil("refusal", () -> "你已经支持过了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(row(list, "露营达人")).contains("支持"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowBoundToAnApplicantWithoutUserShowsNoneAndItsAvatarOpensNothing() {
        // There is no signIn here.
        ReviewDetailActivity detail = openDetail(1, "露营达人");
        RecyclerView list = detail.findViewById(R.id.rv);
        // The shown row of 露营达人 bound again, and a new row.
        AlpacaViewHolder<ReviewProductUser> shown = (AlpacaViewHolder<ReviewProductUser>) list.getChildViewHolder(row(list, "露营达人"));
        // createViewHolder with view type 0 gives a holder that is not yet bound to any item.
        AlpacaViewHolder<ReviewProductUser> fresh = (AlpacaViewHolder<ReviewProductUser>) list.getAdapter().createViewHolder(list, 0);
        for (AlpacaViewHolder<ReviewProductUser> holder : List.of(shown, fresh)) {
            // Both holders get an empty ReviewProductUser at position 2. The shown one must drop
            // its earlier name, and the fresh one must cope with fields that were never set.
            holder.fillViewHolder(new ReviewProductUser(), 2);
            assertFalse(texts(holder.itemView).contains("露营达人"));
            holder.itemView.findViewById(R.id.iv_user_photo).performClick();
        }
        // No avatar click queued an activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
