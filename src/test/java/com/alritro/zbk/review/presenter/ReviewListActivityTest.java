/*
 * Opens the Me tab of MainActivity, clicks its "我的众测" entry and starts the ReviewListActivity that
 * the entry queues. It then checks the signed-in user's products, their counts and their state
 * tags.
 */
package com.alritro.zbk.review.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.presenter.MainActivity;

import com.obtalio.lib.widget.RotateTagTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h4000dp")
public class ReviewListActivityTest extends ZbkTestCase {

    @Test
    public void myReviewsListTheUsersProductsWithTheirState() {
        signIn("13800000002");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_NOTIFICATION_OPEN, MainActivity.EXTRA_ME));
        View root = main.getWindow().getDecorView();
        // The user's name shows once the Me page has loaded.
        waitUntil("me", () -> texts(root).contains("山野行者"));
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case; the first
        // match is taken.
        root.findViewsWithText(found, "我的众测", View.FIND_VIEWS_WITH_TEXT);
        View entry = found.get(0);
        // The matched text view may not take clicks itself, so the walk climbs to the nearest
        // clickable ancestor. It assumes such an ancestor exists.
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        // Robolectric only queues the intent, so the list is started from it by hand.
        ReviewListActivity list = start(ReviewListActivity.class, shadowOf(main).getNextStartedActivity());
        waitUntil("products", () -> texts(list.findViewById(android.R.id.content)).contains("越野跑鞋"));
        // The user's products only, newest first, each with its state and no apply button.
        assertEquals(Arrays.asList("我的众测", "越野跑鞋", "数量：2", "申请人数：2", "轻量化登山杖（一对）", "数量：3", "申请人数：3"),
                texts(list.findViewById(android.R.id.content)));
        RecyclerView rows = list.findViewById(R.id.rv);
        // The state is read from each row's rotated tag: "体验中" for row 0 and "申请中" for row 1.
        assertEquals("体验中", ((RotateTagTextView) rows.getChildAt(0).findViewById(R.id.status_rttv)).getTagText());
        assertEquals("申请中", ((RotateTagTextView) rows.getChildAt(1).findViewById(R.id.status_rttv)).getTagText());
    }
}
