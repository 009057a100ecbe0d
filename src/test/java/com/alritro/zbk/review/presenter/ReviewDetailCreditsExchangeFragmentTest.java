/*
 * Tests the dialog where an applicant trades credits for supports. openExchange opens the
 * product's detail, clicks the exchange button in the applicant's row and returns the dialog's
 * view once its info has loaded. The tests check the dialog's texts, its width and the credits
 * left in the store.
 */
package com.alritro.zbk.review.presenter;

import android.view.View;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@Config(qualifiers = "h4000dp")
public class ReviewDetailCreditsExchangeFragmentTest extends ZbkTestCase {

    /** Opens the exchange dialog from the applicant's own row in the product's detail. */
    static View openExchange(int product) {
        ReviewDetailActivity detail = ReviewDetailActivityTest.openDetail(product, "露营达人");
        // The first tv_use_integral under the list, in the applicant's row, opens the dialog; the
        // dialog's own button has the same id.
        detail.findViewById(R.id.rv).findViewById(R.id.tv_use_integral).performClick();
        // Gives the fragment transaction time to add the dialog under the tag "EditNameDialog".
        advance(100);
        ReviewDetailCreditsExchangeFragment dialog = (ReviewDetailCreditsExchangeFragment)
                detail.getSupportFragmentManager().findFragmentByTag("EditNameDialog");
        View view = dialog.getView();
        // tv_1 stays empty until the exchange info arrives.
        waitUntil("exchange info", () -> ((TextView) view.findViewById(R.id.tv_1)).length() > 0);
        return view;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void applicantExchangesCreditsForASupport() {
        signIn("13800000003");
        View dialog = openExchange(1);
        // Expects 60 credits, rank 2, no gap to rank 3, a cost of 10 credits and 0 supports
        // exchanged so far.
        assertEquals(Arrays.asList("60", "目前排名2", "与第3名相差0点支持", "本次兑换将扣除10积分，已累计兑换0点支持", "兑换"), texts(dialog));

        dialog.findViewById(R.id.tv_use_integral).performClick();
        // One exchange costs 10, so 60 - 10 = 50, and the tally goes from 0 to 1.
        waitUntil("credits taken", () -> "50".equals(text(dialog, R.id.tv_integral)));
        assertEquals("本次兑换将扣除10积分，已累计兑换1点支持", text(dialog, R.id.tv_3));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            assertEquals(50, server.store().userByPhone("13800000003").credits);
        }
    }

    /** Native graphics measure the text as drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dialogIsWideEnoughForALineOfText() {
        signIn("13800000003");
        View dialog = openExchange(1);
        advance(100);
        // tv_2 must fit its text on one line, which shows the dialog is wide enough.
        assertEquals(1, ((TextView) dialog.findViewById(R.id.tv_2)).getLineCount());
    }

    @Test
    public void creditsThatDoNotSufficeAreRefused() {
        signIn("13800000004");
        View dialog = openExchange(2);
        dialog.findViewById(R.id.tv_use_integral).performClick();
        waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // After the refusal the store still holds 8 credits for this user.
            assertEquals(8, server.store().userByPhone("13800000004").credits);
        }
    }
}
