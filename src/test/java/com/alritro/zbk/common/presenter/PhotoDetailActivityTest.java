/*
 * Checks that the photos of a board post open in PhotoDetailActivity at the tapped photo, and that
 * the index shown in the title keeps pace with the pager. The post is opened through
 * BoardDetailActivityNewTest.open. The intent it starts on a photo tap is captured from the shadow
 * and then started directly, so the extras are checked exactly as the post sent them.
 */
package com.alritro.zbk.common.presenter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.discover.presenter.BoardDetailActivityNew;
import com.alritro.zbk.discover.presenter.BoardDetailActivityNewTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier gives the post room to lay out, so the photo views are there to click.
 */
@Config(qualifiers = "h2000dp")
public class PhotoDetailActivityTest extends ZbkTestCase {

    @Test
    public void postPhotosOpenAtTheTappedOneAndSwipeThrough() {
        BoardDetailActivityNew detail = BoardDetailActivityNewTest.open(3, "今天山里练了二十公里，爬升一千米。");
        // image_1_iv is the second photo, so the viewer should open at pager item 1.
        detail.findViewById(R.id.image_1_iv).performClick();

        Intent intent = shadowOf(detail).getNextStartedActivity();
        String[] photos = intent.getStringArrayExtra(PhotoDetailActivity.EXTRA_STRING_ARRAY);
        assertEquals(3, photos.length);
        // The array holds full URLs; only their ending is fixed here.
        assertTrue(photos[1].endsWith("/images/board-3b.png"));
        PhotoDetailActivity viewer = start(PhotoDetailActivity.class, intent);
        TextView index = (TextView) viewer.findViewById(R.id.tv_title_bar_title);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.photos_vp);
        // The title counts from one: pager item 1 of 3 reads "2/3".
        assertEquals("2/3", index.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // The title is checked right after setCurrentItem with no wait, so the change must update
        // it synchronously.
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/3", index.getText().toString());
    }

    @Test
    public void fourPhotoPostOpensTheTappedPhoto() {
        BoardDetailActivityNew detail = BoardDetailActivityNewTest.open(4, "梅里雪山日照金山，等了三天终于看到。");
        // Four photos stand two by two: the third is the first of the second row.
        detail.findViewById(R.id.line_two).findViewById(R.id.image_0_iv).performClick();
        PhotoDetailActivity viewer = start(PhotoDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        // The third of four photos reads "3/4".
        assertEquals("3/4", ((TextView) viewer.findViewById(R.id.tv_title_bar_title)).getText().toString());
    }
}
