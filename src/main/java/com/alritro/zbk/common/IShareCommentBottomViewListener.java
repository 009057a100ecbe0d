/*
 * Lets a bottom bar accept click handlers for its like and share actions.
 */
package com.alritro.zbk.common;

import android.view.View;

public interface IShareCommentBottomViewListener {
    public void setOnLikeListener(View.OnClickListener listener);

    public void setOnShareListener(View.OnClickListener listener);
}
