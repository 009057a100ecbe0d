/*
 * Wraps a looping, auto-scrolling banner pager and its page indicator as one list row. Nothing is
 * bound through fillViewHolder; the owner pushes banners in with update and starts or stops
 * automatic scrolling with startLoop and stopLoop. Scroll events from the pager drive the
 * indicator so the two stay in step.
 */
package com.alritro.zbk.article.viewholder;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtalio.lib.widget.AutoAndInfiniteViewPager;
import com.obtalio.lib.widget.Indicator;
import com.alritro.zbk.R;
import com.alritro.zbk.article.model.ArticleBanner;
import com.alritro.zbk.article.presenter.SlideShowPagerAdapter;

import java.util.List;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class SlideShowViewHolder extends AlpacaViewHolder {

    private SlideShowPagerAdapter mPagerAdapter;
    public AutoAndInfiniteViewPager viewPager;
    public Indicator indicator;
    private View.OnClickListener mOnClickListener;

    public SlideShowViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_show, parent, false));
        viewPager = (AutoAndInfiniteViewPager) itemView.findViewById(R.id.vp);
        indicator = (Indicator) itemView.findViewById(R.id.indicator);
        // Must be stored before initViewPager runs, because that method hands it to the pager
        // adapter for banner taps.
        mOnClickListener = onClickListener;
        initViewPager();

    }

    @Override
    public void fillViewHolder(Object o, int position) {

    }

    private void initViewPager() {
        mPagerAdapter = new SlideShowPagerAdapter(itemView.getContext(), mOnClickListener);
        viewPager.setAdapter(mPagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The fractional offset lets the indicator move smoothly between pages rather than
                // jump.
                indicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public int getCount() {
        return mPagerAdapter.getCount();
    }

    /**
     * Updates the adapter data first, then sets the indicator to the list length, then tells the
     * pager its data changed; dataList must not be null.
     */
    public void update(List<ArticleBanner> dataList) {
        mPagerAdapter.updateData(dataList);
        // 设置指示器的图片数量
        indicator.setCount(dataList.size());
        viewPager.notifyDataSetChanged();
    }

    public void startLoop() {
        viewPager.startLoop();
    }

    public void stopLoop() {
        viewPager.stopLoop();
    }
}
