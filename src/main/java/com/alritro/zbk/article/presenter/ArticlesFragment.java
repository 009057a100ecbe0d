/*
 * Hosts the article section tabs. The constructor seeds one fixed latest-posts tab. loadData
 * fetches the category list, appends one tab per category after the fixed tab, then hands the
 * whole list to the view pager. isLoadOk lets the append happen only once, so later reloads reuse
 * the same tabs instead of duplicating them, and a failed first load still shows the fixed tab. A
 * repeat click is passed down to the current page when that page listens for it.
 */
package com.alritro.zbk.article.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alritro.zbk.article.model.Category;
import com.alritro.zbk.article.view.IArticlesView;
import com.alritro.zbk.article.view.impl.ArticlesView;
import com.alritro.zbk.common.OnRepeatClickListener;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.TabEntity;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;

import java.util.ArrayList;

import org.melritia.alpaca.fragment.AlpacaFragment;

public class ArticlesFragment extends AlpacaFragment<IArticlesView, Void>
        implements OnRepeatClickListener {

    private boolean isLoadOk = false;
    /**
     * Shared by the constructor and every load reply; the fixed tab stays at index 0, and category
     * tabs follow in the order the server returns them.
     */
    private final ArrayList<TabEntity> mTabEntities;

    public ArticlesFragment() {
        mTabEntities = new ArrayList<>();
        TabEntity tabEntity = new TabEntity();
        tabEntity.name = "最新文章";
        tabEntity.href = "/article/posts/";
        mTabEntities.add(tabEntity);
    }

    @Override
    protected IArticlesView buildAlpacaView() {
        return new ArticlesView();
    }

    @Override
    protected void setUpAlpacaView(IArticlesView alpacaView) {
        alpacaView.setUpViewPager(getChildFragmentManager());
    }

    @Override
    protected void loadData() {
        super.loadData();
        ZbcoolApiService.getZbcoolApi().getZbkResponseList("/article/categorys/",
                new BearCallBack<ZbcoolResponseList<Category>>() {
                    @Override
                    public void onResponse(boolean isOk, ZbcoolResponseList<Category> response) {
                        if (isOk && !isLoadOk && response != null && response.data != null) {
                            isLoadOk = true;
                            for (Category category : response.data) {
                                TabEntity tabEntity = new TabEntity();
                                tabEntity.name = category.name;
                                tabEntity.href = category.href;
                                mTabEntities.add(tabEntity);
                            }
                        }
                        // Runs even when the reply failed or was empty, so the pager always gets
                        // at least the fixed tab.
                        alpacaView.setUpTabs(mTabEntities);
                    }

                    @Override
                    public void onException(Exception exception) {
                        // After a good load the tabs are already set, so an exception on a reload
                        // leaves them as they are.
                        if (!isLoadOk) {
                            alpacaView.setUpTabs(mTabEntities);
                        }
                    }
                }, Category.class);
    }

    @Override
    public void onRepeatClick() {
        ViewPager viewPager = getAlpacaView().getViewPager();
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        int currentItem = viewPager.getCurrentItem();
        // Only the fragment the adapter returns for the current index is told, and only if it
        // implements the listener.
        Fragment fragment = adapter.getItem(currentItem);
        if (fragment instanceof OnRepeatClickListener) {
            ((OnRepeatClickListener) fragment).onRepeatClick();
        }
    }
}
