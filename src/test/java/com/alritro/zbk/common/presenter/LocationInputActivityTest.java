/*
 * Follows the location input from BoardPostActivity. Tapping the location starts
 * LocationInputActivity for a result with the current city filled in. The text the user types and
 * the confirm button produce an OK result. The test passes that result back to the post with
 * receiveResult, along with the request intent, and checks that the post's location label now
 * shows the typed text.
 */
package com.alritro.zbk.common.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.discover.presenter.BoardPostActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LocationInputActivityTest extends ZbkTestCase {

    @Test
    public void typedLocationGoesBackToThePost() {
        signIn("13800000002");
        BoardPostActivity post = start(BoardPostActivity.class);
        TextView location = (TextView) post.findViewById(R.id.tv_location);
        // The location label fills in with the city asynchronously, so the test waits for it
        // before tapping.
        waitUntil("city", () -> location.getText().length() > 0);
        location.performClick();

        // The intent started for a result is reused both to start the input screen and, at 787, to
        // match the result to its request.
        Intent request = shadowOf(post).getNextStartedActivityForResult().intent;
        LocationInputActivity input = start(LocationInputActivity.class, request);
        EditText text = (EditText) input.findViewById(R.id.location_et);
        // The input opens with the city from the post, here "北京".
        assertEquals("北京", text.getText().toString());
        text.setText("杭州 西湖");
        ((Switch) input.findViewById(R.id.swc)).setChecked(true);
        // With the switch on, the label reads "显示地址".
        assertEquals("显示地址", ((TextView) input.findViewById(R.id.tv_content)).getText().toString());
        input.findViewById(R.id.tv_title_bar_right).performClick();

        ShadowActivity shadowInput = shadowOf(input);
        assertEquals(Activity.RESULT_OK, shadowInput.getResultCode());
        shadowOf(post).receiveResult(request, shadowInput.getResultCode(), shadowInput.getResultIntent());
        assertEquals("杭州 西湖", location.getText().toString());
    }
}
