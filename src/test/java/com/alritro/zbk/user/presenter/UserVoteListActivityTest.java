/*
 * Tests the voters list, started directly with the href, title and level extras it reads. After
 * users 3 and 4 are added as voters on the first review application, the screen must show both,
 * latest first, each with its level.
 */
package com.alritro.zbk.user.presenter;

import android.content.Intent;

import com.alritro.zbk.ZbkTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/**
 * A screen 4000dp tall gives the RecyclerView room to lay out every row, so all their texts can be
 * read.
 */
@Config(qualifiers = "h4000dp")
public class UserVoteListActivityTest extends ZbkTestCase {

    @Test
    public void listsTheUsersWhoSupportedAnApplicant() {
        synchronized (server) {
            // Voters are added under the server's lock, 3 then 4, so user 4 is the latest.
            server.store().review_applications.get(0).voters.addAll(Arrays.asList(3, 4));
        }
        // Nothing in the app opens this screen yet; it is started by the extras it reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserVoteListActivity.class)
                .putExtra("com.alritro.zbk.extra_href", server.baseUrl() + "/review/products/1/users/2/voters")
                .putExtra("com.alritro.zbk.extra_title", "支持列表")
                .putExtra(UserVoteListActivity.is_show_level, true);
        UserVoteListActivity voters = start(UserVoteListActivity.class, intent);
        waitUntil("voters", () -> texts(voters.findViewById(android.R.id.content)).contains("越野跑者"));
        List<String> texts = texts(voters.findViewById(android.R.id.content));
        // The title extra is shown as the first text.
        assertEquals("支持列表", texts.get(0));
        // Latest supporter first, each with the level shown.
        assertEquals(Arrays.asList("露营达人", "等级", "越野跑者", "等级"),
                texts.stream().filter(t -> t.matches("露营达人|越野跑者|等级")).collect(Collectors.toList()));
    }
}
