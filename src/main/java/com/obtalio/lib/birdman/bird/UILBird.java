/*
 * Adapts Universal Image Loader to IBird. The constructor configures the library's process-wide
 * ImageLoader singleton, and load and cleanCache then act on that same shared instance. load shows
 * the request's placeholder resource while loading and its error resource when the uri is empty.
 * It caches every result both in memory and on disk.
 */
package com.obtalio.lib.birdman.bird;

import android.content.Context;

import com.obtalio.lib.birdman.BmCallback;
import com.obtalio.lib.birdman.BmRequest;
import com.obtalio.lib.birdman.IBird;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class UILBird implements IBird {
    private Context mContext;

    public UILBird(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        // Keeps only one decoded size per image in memory, names disk cache files by the MD5 of
        // the uri, and runs the most recently queued task first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void load(BmRequest bmRequest, BmCallback bmCallback) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(bmRequest.placeholderRes)
                .showImageForEmptyUri(bmRequest.errorRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(bmRequest.url, bmRequest.imageView, displayImageOptions);
    }

    @Override
    public void cancel(BmRequest bmRequest) {

    }

    @Override
    public void cancelAll(Object tag) {

    }

    @Override
    public void cleanCache() {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }
}
