package org.melritia.alpaca.widget;

/**
 * The list's name for com.obtalio.lib.widget.pageview.OnLastItemVisibleListener, which holds the
 * callback.
 */
public interface OnLastItemVisibleListener extends com.obtalio.lib.widget.pageview.OnLastItemVisibleListener {
}
