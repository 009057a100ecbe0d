/*
 * Adapts Picasso to IBird. load turns a BmRequest into a Picasso request and displays the result
 * in the request's ImageView. cancel, cancelAll and cleanCache have empty bodies.
 */
package com.obtalio.lib.birdman.bird;

import android.content.Context;

import com.obtalio.lib.birdman.BmCallback;
import com.obtalio.lib.birdman.BmRequest;
import com.obtalio.lib.birdman.IBird;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PicassoBird implements IBird {
    private Context mContext;

    public PicassoBird(Context context) {
        mContext = context;
    }

    @Override
    public void load(BmRequest bmRequest, BmCallback bmCallback) {
        RequestCreator requestCreator = Picasso.with(mContext).load(bmRequest.url);
        // Resize applies when either dimension is nonzero, so a 0 may be passed along for the
        // other one. The scale type is only looked at inside this branch, so it is ignored when no
        // size is set.
        if (bmRequest.width != 0 || bmRequest.height != 0) {
            requestCreator.resize(bmRequest.width, bmRequest.height);
            if (bmRequest.scaleType != null) {
                switch (bmRequest.scaleType) {
                    case CENTER_CROP:
                        requestCreator.centerCrop();
                        break;
                }
            }
        }
        requestCreator.into(bmRequest.imageView);
    }

    @Override
    public void cancel(BmRequest bmRequest) {

    }

    @Override
    public void cancelAll(Object tag) {

    }

    @Override
    public void cleanCache() {

    }
}
