/*
 * Drives Page through its paging cycle. init sets current, total and mode. A pageDownStart,
 * pageUpStart or pageToStart call records a target and a non-idle state and tells the listener.
 * pageComplete then commits the target, while pageFailed drops back to idle without moving. In
 * MODE_MULTIPLE the tests also follow the loaded range first..end that completed pages widen or a
 * jump collapses.
 */
package com.alritro.machao.common.pagemanager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PageTest {

    /**
     * The constructor gets null and init supplies the whole starting position, so each test builds
     * its Page the same way.
     */
    private static Page page(int current, int total, int mode) throws Exception {
        Page page = new Page(null);
        page.init(current, total, mode);
        return page;
    }

    @Test
    public void singleModeStepsWithinZeroToTotalAndTellsTheListener() throws Exception {
        Page page = page(1, 2, Page.MODE_SINGLE);
        List<Integer> changes = new ArrayList<>();
        // Each callback is flattened into state, current and target, so one call shows up as
        // exactly three entries.
        page.setOnPageChangeListener((mode, state, current, target) -> changes.addAll(Arrays.asList(state, current, target)));

        assertTrue(page.pageDownStart());
        assertEquals(Arrays.asList(Page.STATE_PAGE_DOWN, 1, 2), changes);
        assertTrue(page.pageComplete());
        assertEquals(2, page.getCurrent());
        assertEquals(Page.STATE_IDLE, page.getState());
        // The target falls back to 0 once the move is committed and the state is idle again.
        assertEquals(0, page.getTarget());
        // With current equal to total (2), moving down is refused: pages run from 0 to total
        // inclusive.
        assertFalse(page.pageDownStart());

        page.setCurrent(0);
        assertFalse(page.pageUpStart());
        assertEquals(Page.STATE_IDLE, page.getState());
    }

    @Test
    public void multipleModeGrowsTheLoadedRangeOnePageAtATime() throws Exception {
        Page page = page(3, 9, Page.MODE_MULTIPLE);
        assertTrue(page.pageDownStart());
        page.pageComplete();
        assertTrue(page.pageUpStart());
        assertEquals(2, page.getTarget());
        page.pageComplete();
        // Trace: from 3, down commits 4 (end 4), then up targets first-1 = 2 and commits it,
        // giving first 2, end 4, current 2.
        assertEquals(Arrays.asList(2, 4, 2), Arrays.asList(page.getFirst(), page.getEnd(), page.getCurrent()));

        // Only one page past the loaded range counts as a legal target here: 5 is end+1, while 6
        // and 0 are further out.
        assertTrue(page.isTargetLegal(5));
        assertFalse(page.isTargetLegal(6));
        assertFalse(page.isTargetLegal(0));
        // isLegal answers with an int: 0 for page 3, inside the range, and 1 for page 4, its end.
        assertEquals(0, page.isLegal(3));
        assertEquals(1, page.isLegal(4));
    }

    @Test
    public void jumpCollapsesTheRangeAndFailureKeepsThePages() throws Exception {
        Page page = page(3, 9, Page.MODE_MULTIPLE);
        // A jump past the total of 9 is refused before any state changes.
        assertFalse(page.pageToStart(10));
        assertTrue(page.pageToStart(7));
        page.pageComplete();
        assertEquals(Arrays.asList(7, 7, 7), Arrays.asList(page.getFirst(), page.getEnd(), page.getCurrent()));

        page.pageDownStart();
        page.pageFailed();
        assertEquals(Arrays.asList(7, 7, 7), Arrays.asList(page.getFirst(), page.getEnd(), page.getCurrent()));
        assertEquals(Page.STATE_IDLE, page.getState());
        // Nothing is pending after the failure, so completing again returns false.
        assertFalse(page.pageComplete());
    }

    @Test
    public void currentPastTheTotalGrowsItOnlyWhenAsked() throws Exception {
        Page page = page(1, 5, Page.MODE_SINGLE);
        // With false, a page beyond the total is ignored; the plain setCurrent below raises the
        // total to 8 instead.
        page.setCurrent(8, false);
        assertEquals(Arrays.asList(1, 5), Arrays.asList(page.getCurrent(), page.getTotal()));
        page.setCurrent(8);
        assertEquals(Arrays.asList(8, 8), Arrays.asList(page.getCurrent(), page.getTotal()));

        // init with one argument leaves current and total as they were; only init() resets them to
        // 0 and Integer.MAX_VALUE.
        page.init(2);
        assertEquals(Arrays.asList(8, 8), Arrays.asList(page.getCurrent(), page.getTotal()));
        page.init();
        assertEquals(Arrays.asList(0, Integer.MAX_VALUE), Arrays.asList(page.getCurrent(), page.getTotal()));
    }

    @Test
    public void multipleModeFromPageZeroLoadsNoPageAboveIt() throws Exception {
        Page page = page(0, 5, Page.MODE_MULTIPLE);
        page.pageDownStart();
        page.pageComplete();
        // Starting at page 0, the range's first page stays 0 after moving down, so there is no
        // page above it to load.
        assertFalse(page.pageUpStart());
        assertEquals(0, page.getFirst());
    }

    @Test
    public void multipleModeAtTheTotalLoadsNoPageBelowIt() throws Exception {
        Page page = page(5, 5, Page.MODE_MULTIPLE);
        page.pageUpStart();
        page.pageComplete();
        // Starting at the total, the end stays 5 after moving up, so there is no page below it to
        // load.
        assertFalse(page.pageDownStart());
        assertEquals(5, page.getEnd());
    }
}
