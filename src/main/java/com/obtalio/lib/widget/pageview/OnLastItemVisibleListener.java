/*
 * Callback with one method, called when the last item becomes visible.
 */
package com.obtalio.lib.widget.pageview;

public interface OnLastItemVisibleListener {
    public void onLastItemVisible();
}
