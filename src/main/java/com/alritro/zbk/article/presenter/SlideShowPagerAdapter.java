/*
 * Adapts a list of banners to a ViewPager. For each position the pager asks for, it creates a
 * fresh ImageView, tags it with its banner, gives it the shared click listener, adds it to the
 * container and requests the photo through Birdman. When the pager drops a page, the view is
 * removed. updateData swaps the list that getCount and instantiateItem read.
 */
package com.alritro.zbk.article.presenter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalio.lib.birdman.Birdman;
import com.alritro.zbk.article.model.ArticleBanner;
import com.alritro.zbk.common.vendor.ArticleBoardRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per banner: its photo, tagged with the banner for the click listener.
 */
public class SlideShowPagerAdapter extends PagerAdapter {
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private List<ArticleBanner> mData = new ArrayList<>();

    public SlideShowPagerAdapter(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    /**
     * The pager must be notified afterwards.
     */
    public void updateData(List<ArticleBanner> data) {
        // The caller's list is kept by reference, so passing null would make getCount throw.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page object, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ArticleBanner banner = mData.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A listener shared by all pages can read this tag to tell which banner was tapped.
        imageView.setTag(banner);
        imageView.setOnClickListener(mOnClickListener);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Birdman.load(new ArticleBoardRequest(banner.photo, imageView));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
