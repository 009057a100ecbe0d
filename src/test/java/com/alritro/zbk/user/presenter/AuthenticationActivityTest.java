/*
 * Walks the two-step personal verification flow: personal fields, then ID card photos, and finally
 * the submission to the server. fill types into the first step's fragment, step finds whichever
 * step fragment is shown, and pick answers the photo picker with a written picture. One test
 * checks a full application is stored with uploaded photo URLs. The other checks that an empty
 * field, a bad gender or a missing photo stops the flow before anything is sent.
 */
package com.alritro.zbk.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.api.NavigationUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics, so that the picked photos decode into the image views. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthenticationActivityTest extends ZbkTestCase {

    /**
     * Order matters: fill writes values[i] into FIELDS[i], so callers pass values in this order,
     * and fewer than seven values throws.
     */
    private static final int[] FIELDS = {R.id.et_name, R.id.et_gender, R.id.et_city, R.id.et_profession,
            R.id.et_mobile, R.id.et_id_card, R.id.et_description};

    @Test
    public void personalApplicationWithPhotosIsRecorded() throws IOException {
        signIn("13800000002");
        AuthenticationActivity auth = open();
        View input = fill(auth, "张山", "男", "北京", "向导", "13800000002", "110101199007010011", "带队十年");
        input.findViewById(R.id.btn_information_commit).performClick();
        // Gives the fragment transaction to the photo step time to run before step looks for it.
        advance(10);
        View photos = step(auth, AuthApplyPersonalUploadPhotoFragment.class);
        pick(auth, photos, R.id.iv_identity_card_front, "front.jpg");
        pick(auth, photos, R.id.iv_identity_card_back, "back.jpg");
        photos.findViewById(R.id.btn_information_commit).performClick();

        waitUntil("the application sent", auth::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Applications are stored under the signed-in user's id, here 2.
        JsonObject sent = server.store().verifications.get(2);
        // The gender typed as text is sent coded, so "男" arrives as "1".
        assertEquals(List.of("张山", "1", "带队十年"), List.of(sent.get("name").getAsString(),
                sent.get("gender").getAsString(), sent.get("desc").getAsString()));
        String upload = server.baseUrl() + "/uploads/";
        // Both photo URLs point under the server's upload path, which shows the pictures were
        // uploaded before the application was sent.
        assertTrue(sent.get("id_card_photo_front_url").getAsString().startsWith(upload));
        assertTrue(sent.get("id_card_photo_back_url").getAsString().startsWith(upload));
    }

    @Test
    public void incompleteStepsGoNoFurther() throws IOException {
        signIn("13800000002");
        AuthenticationActivity auth = open();
        View input = fill(auth, "张山", "男", "", "向导", "13800000002", "110101199007010011", "带队十年");
        input.findViewById(R.id.btn_information_commit).performClick();
        // The empty city is caught on the device with a field error, before any gender check.
        assertEquals("内容不能为空", ((EditText) input.findViewById(R.id.et_city)).getError());
        fill(auth, "张山", "保密", "北京", "向导", "13800000002", "110101199007010011", "带队十年");
        input.findViewById(R.id.btn_information_commit).performClick();
        // "保密" passes the empty check but is not an accepted gender, so a toast refuses it.
        assertEquals("请填写正确的性别", ShadowToast.getTextOfLatestToast());
        advance(10);
        // Still a single fragment, so neither refusal moved on to the photo step.
        assertEquals(1, auth.getSupportFragmentManager().getFragments().size());

        fill(auth, "张山", "女", "北京", "向导", "13800000002", "110101199007010011", "带队十年");
        input.findViewById(R.id.btn_information_commit).performClick();
        advance(10);
        View photos = step(auth, AuthApplyPersonalUploadPhotoFragment.class);
        pick(auth, photos, R.id.iv_identity_card_front, "front.jpg");
        photos.findViewById(R.id.btn_information_commit).performClick();
        assertEquals("请选择身份证背面照片", ShadowToast.getTextOfLatestToast());
        // Waits long enough for a request to arrive if one had been made; the null below then
        // shows none was sent.
        advance(500);
        assertNull(server.store().verifications.get(2));
    }

    /** The verification screen as settings' 申请认证 opens it. */
    private static AuthenticationActivity open() {
        // A bare activity stands in as the caller, so the intent NavigationUtil builds can be
        // captured and started.
        Activity settings = Robolectric.setupActivity(Activity.class);
        NavigationUtil.navigateToUserAuth(settings);
        return start(AuthenticationActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    /** Types the personal fields into the first step and returns its view. */
    private static View fill(AuthenticationActivity auth, String... values) {
        View input = step(auth, AuthApplyPersonalInformationInputFragment.class);
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) input.findViewById(FIELDS[i])).setText(values[i]);
        }
        return input;
    }

    /**
     * Searches the fragments currently added and returns the view of the first one of this class;
     * throws an AssertionError naming the class if none is shown.
     */
    private static View step(AuthenticationActivity auth, Class<? extends Fragment> step) {
        for (Fragment fragment : auth.getSupportFragmentManager().getFragments()) {
            if (step.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(step.getSimpleName() + " is not shown");
    }

    /** Taps a photo slot and answers the picker with a picture the test writes. */
    private static void pick(AuthenticationActivity auth, View photos, int slot, String name) throws IOException {
        photos.findViewById(slot).performClick();
        // The slot starts its picker for a result, and the answer must go back against this same
        // intent.
        Intent picker = shadowOf(auth).getNextStartedActivityForResult().intent;
        File picture = UserUpdateActivityTest.picture(new File(auth.getCacheDir(), name));
        ArrayList<String> selected = new ArrayList<>(List.of(picture.getAbsolutePath()));
        // Answers as the picker would: RESULT_OK with one absolute path in the "select_result"
        // list.
        shadowOf(auth).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
    }
}
