/*
 * Tabbed view pager view for the article sections, needing no data.
 */
package com.alritro.zbk.article.view;

import com.alritro.zbk.common.viewnew.ITabViewPagerView;

public interface IArticlesView extends ITabViewPagerView<Void> {

}
