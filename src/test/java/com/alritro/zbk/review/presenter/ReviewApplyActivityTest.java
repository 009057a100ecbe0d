/*
 * Tests the free-apply screen of a review product. openApply opens it from ReviewDetailActivity's
 * button and waits for the requirement list. fill types values into the form's eight fields, and
 * openWithout strips links from the product handed over in the intent. The tests go from the
 * requirements to the form, check its validation and prefill, and read the stub server's store
 * under its lock to see what was saved.
 */
package com.alritro.zbk.review.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.review.model.ReviewProduct;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 4000dp-tall screen keeps the whole form and the detail's applicant list laid out, so every
 * field and row can be found.
 */
@Config(qualifiers = "h4000dp")
public class ReviewApplyActivityTest extends ZbkTestCase {

    /**
     * The form's fields in the order fill assigns values; fill's arguments must follow this order.
     */
    private static final int[] FIELDS = {R.id.et_user_name, R.id.et_user_phone, R.id.et_user_qq, R.id.et_user_address,
            R.id.et_user_industry, R.id.et_user_hobby, R.id.et_user_outdoor_age, R.id.et_user_plan};

    /** Opens the apply screen from the product's detail, as its free-apply button does. */
    static ReviewApplyActivity openApply(ReviewDetailActivity detail) {
        // The button must be enabled for the signed-in user. Otherwise the click would start
        // nothing and getNextStartedActivity would give null.
        assertTrue(detail.findViewById(R.id.btn_free_apply).isEnabled());
        detail.findViewById(R.id.btn_free_apply).performClick();
        // Robolectric only queues the started intent, so the test starts the activity from it
        // itself.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ReviewApplyActivity apply = start(ReviewApplyActivity.class, intent);
        waitUntil("requirements", () -> texts(apply.findViewById(R.id.fl_container)).contains("绑定手机"));
        return apply;
    }

    /**
     * Puts values[i] into FIELDS[i]. Fewer than eight values throws
     * ArrayIndexOutOfBoundsException, and extra values are ignored.
     */
    static void fill(View form, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    @Test
    public void userChecksRequirementsSendsTheFormAndBecomesAnApplicant() {
        signIn("13800000001");
        ReviewDetailActivity detail = ReviewDetailActivityTest.openDetail(1, "露营达人");
        ReviewApplyActivity apply = openApply(detail);
        // Three requirements, then the apply button, in that order.
        assertEquals(Arrays.asList("绑定手机", "积分达到10", "等级达到Lv1", "免费申请"), texts(apply.findViewById(R.id.fl_container)));

        // The first click on the apply button swaps the requirements for the form, which the null
        // check on et_user_name waits for. The same button then sends the form.
        apply.findViewById(R.id.btn_free_apply).performClick();
        waitUntil("form", () -> apply.findViewById(R.id.et_user_name) != null);
        fill(apply.findViewById(R.id.fl_container), "张三", "13800000001", "10001", "北京", "编辑", "徒步", "十年", "每周徒步");
        apply.findViewById(R.id.btn_free_apply).performClick();
        // The screen finishes once the server accepts the form.
        waitUntil("sent", apply::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The detail and the applicants are reloaded by two requests that may answer in either order.
        TextView state = detail.findViewById(R.id.btn_free_apply);
        waitUntil("applicant", () -> texts(detail.findViewById(R.id.rv)).contains("装备酷小编")
                && "已申请".equals(state.getText().toString()));
        // The store is read while holding the server's monitor, as every test here does, so it
        // does not interleave with code that locks the same object.
        synchronized (server) {
            // The qualification saved under key 1 keeps the last field, the plan.
            assertEquals("每周徒步", server.store().qualifications.get(1).get("plan").getAsString());
        }
    }

    @Test
    public void theFormIsPrefilledFromTheLastOneAndStopsAtTheFirstEmptyField() {
        // Seeds a previous form under key 1 in which each field holds "旧" plus its own name, e.g.
        // "旧plan", for the screen to prefill.
        synchronized (server) {
            JsonObject last = new JsonObject();
            for (String field : new String[]{"name", "phone", "qq", "addr", "industry", "hobby", "outdoor_age", "plan"}) {
                last.addProperty(field, "旧" + field);
            }
            server.store().qualifications.put(1, last);
        }
        signIn("13800000001");
        ReviewApplyActivity apply = openApply(ReviewDetailActivityTest.openDetail(1, "露营达人"));
        apply.findViewById(R.id.btn_free_apply).performClick();
        // Waits for the first field's value as well as the form, since the form can appear before
        // the prefill arrives.
        waitUntil("prefilled", () -> apply.findViewById(R.id.et_user_name) != null
                && "旧name".equals(((EditText) apply.findViewById(R.id.et_user_name)).getText().toString()));
        EditText name = apply.findViewById(R.id.et_user_name);
        EditText plan = apply.findViewById(R.id.et_user_plan);
        assertEquals("旧plan", plan.getText().toString());
        // With only the plan empty, the click sets the plan's error and sends nothing.
        plan.setText("");
        apply.findViewById(R.id.btn_free_apply).performClick();
        assertEquals("评测计划不能为空", plan.getError());

        plan.setText("新的计划");
        // Spaces alone count as empty, so the name is refused even though the plan is filled
        // again.
        name.setText("   ");
        apply.findViewById(R.id.btn_free_apply).performClick();
        assertEquals("姓名不能为空", name.getError());
        // A refused form neither closes the screen nor stores an application for user 1.
        assertFalse(apply.isFinishing());
        synchronized (server) {
            assertFalse(server.store().review_applications.stream().anyMatch(a -> a.user_id == 1));
        }
    }

    /** The apply screen of product 1, opened from its detail, with the links of these rels left out. */
    private static ReviewApplyActivity openWithout(String... rels) {
        // Uses the intent queued by the detail's apply button. The ReviewProduct is taken from the
        // extra, pruned of links whose rel is listed, and put back before starting.
        ReviewDetailActivity detail = ReviewDetailActivityTest.openDetail(1, "露营达人");
        detail.findViewById(R.id.btn_free_apply).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ReviewProduct product = (ReviewProduct) intent.getSerializableExtra("com.alritro.zbk.extra_detail");
        product.links.removeIf(link -> Arrays.asList(rels).contains(link.rel));
        return start(ReviewApplyActivity.class, intent.putExtra("com.alritro.zbk.extra_detail", product));
    }

    @Test
    public void aProductWithoutTheFormOrRequirementsLinkSaysSoAndStays() {
        signIn("13800000001");
        // Without the qualifications link the requirements still load, but pressing apply only
        // shows the error toast. No form appears and the requirements stay.
        ReviewApplyActivity apply = openWithout("/review/qualifications/");
        waitUntil("requirements", () -> texts(apply.findViewById(R.id.fl_container)).contains("绑定手机"));
        apply.findViewById(R.id.btn_free_apply).performClick();
        waitUntil("refused", () -> "页面跳转数据异常，请返回重新尝试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(apply.findViewById(R.id.et_user_name) == null && texts(apply.findViewById(R.id.fl_container)).contains("绑定手机"));

        // Clears the last toast so the next check cannot pass on the earlier one.
        ShadowToast.reset();
        // Without the requirements link the toast shows as the screen starts, and the screen stays
        // open.
        ReviewApplyActivity noRequirements = openWithout("/review/products/requirements/");
        assertEquals("页面跳转数据异常，请返回重新尝试", ShadowToast.getTextOfLatestToast());
        assertFalse(noRequirements.isFinishing());
    }

    @Test
    public void requirementsAnsweredWithoutAListLeaveTheScreenUp() {
        signIn("13800000001");
        ReviewDetailActivity detail = ReviewDetailActivityTest.openDetail(1, "露营达人");
        // The status is changed under the server's lock after the detail has loaded but before the
        // apply screen is started, so only the apply screen's requests see it.
        synchronized (server) {
            // The application period ended while the detail was shown.
            server.store().review_products.stream().filter(p -> p.id == 1).findFirst().get().status = "apply_ended";
        }
        detail.findViewById(R.id.btn_free_apply).performClick();
        ReviewApplyActivity apply = start(ReviewApplyActivity.class, shadowOf(detail).getNextStartedActivity());
        // After finishCalls, the screen must still be open and show none of the requirements.
        finishCalls();
        assertFalse(apply.isFinishing());
        assertFalse(texts(apply.findViewById(R.id.fl_container)).contains("绑定手机"));
    }
}
