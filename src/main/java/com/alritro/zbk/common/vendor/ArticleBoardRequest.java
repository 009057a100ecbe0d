/*
 * Image request for article board pictures that sizes the load to the target view and uses one
 * default picture as both placeholder and error image.
 */
package com.alritro.zbk.common.vendor;

import android.widget.ImageView;

import com.obtalio.lib.birdman.BmRequest;
import com.alritro.zbk.R;

public class ArticleBoardRequest extends BmRequest {
    public ArticleBoardRequest(String url, ImageView view) {
        super(url, view);
        // The size is read at construction, and it is zero if the view has not been laid out yet.
        width = view.getWidth();
        height = view.getHeight();
        errorRes = R.drawable.ic_default_320x320;
        placeholderRes = R.drawable.ic_default_320x320;
    }
}
