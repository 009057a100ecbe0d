/*
 * Lets a view accept the click handler for its attention action.
 */
package com.alritro.zbk.common;

import android.view.View;

public interface OnAttentionListener {
    public void setOnAttentionClickListener(View.OnClickListener attentionListener);
}
