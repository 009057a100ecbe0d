/*
 * Tests that the conversation screen ignores a message of blanks. It opens user 2's conversation
 * with user 3 through NavigationUtil.navigateToTalkDetail. Then it sends "   " and "好" and checks
 * that the server and the list each grew by one.
 */
package com.alritro.zbk.user.presenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.api.NavigationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserTalkDetailActivityTest extends ZbkTestCase {

    @Test
    public void messageWithNoTextIsNotSent() {
        signIn("13800000002");
        Activity user = Robolectric.setupActivity(Activity.class);
        NavigationUtil.navigateToTalkDetail(user, "越野跑者", "/users/3/messages");
        UserTalkDetailActivity talk = start(UserTalkDetailActivity.class, shadowOf(user).getNextStartedActivity());
        waitUntil("the conversation", () -> texts(talk.getWindow().getDecorView()).contains("周末一起去爬山吗？"));
        // Baselines taken after the conversation loaded, so later counts compare against what is
        // already stored and shown.
        int messages = server.store().messages.size();
        RecyclerView.Adapter<?> rows = ((RecyclerView) talk.findViewById(R.id.rv)).getAdapter();
        int shown = rows.getItemCount();

        EditText text = talk.findViewById(R.id.et_comment);
        // Only spaces: this send must store and show nothing.
        text.setText("   ");
        talk.findViewById(R.id.send_tv).performClick();
        text.setText("好");
        talk.findViewById(R.id.send_tv).performClick();
        // The input box emptying marks that "好" was sent and its reply handled.
        waitUntil("the second message sent", () -> text.getText().length() == 0);
        // Exactly one more in each: the blank send added nothing.
        assertEquals(messages + 1, server.store().messages.size());
        assertEquals(shown + 1, rows.getItemCount());
    }
}
