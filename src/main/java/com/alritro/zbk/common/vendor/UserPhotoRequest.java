/*
 * Image request for user avatars that sizes the load to the target view and uses the default
 * avatar as both placeholder and error image.
 */
package com.alritro.zbk.common.vendor;

import android.widget.ImageView;

import com.obtalio.lib.birdman.BmRequest;
import com.alritro.zbk.R;

public class UserPhotoRequest extends BmRequest {
    public UserPhotoRequest(String url, ImageView imageView) {
        super(url, imageView);
        // The size is read at construction, and it is zero if the view has not been laid out yet.
        width = imageView.getWidth();
        height = imageView.getHeight();
        errorRes = R.drawable.gn_pic_default_avatar_120;
        placeholderRes = R.drawable.gn_pic_default_avatar_120;
    }
}
