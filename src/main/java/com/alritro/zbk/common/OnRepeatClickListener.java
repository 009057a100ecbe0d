/*
 * Callback for a repeat click; it takes no arguments and returns nothing.
 */
package com.alritro.zbk.common;

public interface OnRepeatClickListener {
    public void onRepeatClick();
}
