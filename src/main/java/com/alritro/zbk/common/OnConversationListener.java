/*
 * Lets a view accept the click handler for its conversation action.
 */
package com.alritro.zbk.common;

import android.view.View;

public interface OnConversationListener {
    public void setOnConversationClickListener(View.OnClickListener onClickListener);
}
