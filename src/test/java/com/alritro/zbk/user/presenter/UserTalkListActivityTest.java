/*
 * Tests the path from "我的私信" on Me, through the conversation list, into a conversation, where a
 * sent message appears after the earlier ones and is stored with the right sender and receiver.
 * Each screen is started from the intent the previous one fired.
 */
package com.alritro.zbk.user.presenter;

import android.view.View;
import android.widget.EditText;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.presenter.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import apistub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen 1000dp tall gives the RecyclerViews room to lay out the rows whose texts are checked;
 * rows not laid out have no views to read.
 */
@Config(qualifiers = "h1000dp")
public class UserTalkListActivityTest extends ZbkTestCase {

    @Test
    public void conversationIsOpenedAndAMessageSentShowsInIt() {
        signIn("13800000002");
        MainActivity main = MeFragmentTest.startMe().get();
        waitUntil("Me", () -> texts(main.getWindow().getDecorView()).contains("山野行者"));
        MeFragmentTest.clickable(main.getWindow().getDecorView(), "我的私信").performClick();
        UserTalkListActivity list = start(UserTalkListActivity.class, shadowOf(main).getNextStartedActivity());
        View listRoot = list.getWindow().getDecorView();
        waitUntil("the conversations", () -> texts(listRoot).containsAll(List.of("越野跑者", "装备酷小编")));

        MeFragmentTest.clickable(listRoot, "越野跑者").performClick();
        UserTalkDetailActivity talk = start(UserTalkDetailActivity.class, shadowOf(list).getNextStartedActivity());
        View talkRoot = talk.getWindow().getDecorView();
        waitUntil("the conversation", () -> texts(talkRoot).contains("周末一起去爬山吗？"));
        // The conversation's title, first among the texts, is the other user's name.
        assertEquals("越野跑者", texts(talkRoot).get(0));
        EditText text = talk.findViewById(R.id.et_comment);
        text.setText("好啊，周六见");
        talk.findViewById(R.id.send_tv).performClick();
        // The box empties once the send has been handled, so the checks below see the result.
        waitUntil("the box emptied", () -> text.getText().length() == 0);
        // The new message is shown below the earlier one.
        assertTrue(texts(talkRoot).indexOf("好啊，周六见") > texts(talkRoot).indexOf("周末一起去爬山吗？"));
        // The last stored message must run from user 2 to user 3 with the typed text.
        Store.Message sent = server.store().messages.get(server.store().messages.size() - 1);
        assertEquals(List.of(2, 3, "好啊，周六见"), List.of(sent.from, sent.to, sent.content));
    }
}
