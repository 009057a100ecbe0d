/*
 * Recycler view filled from a paged list of articles; it adds no methods of its own.
 */
package com.alritro.zbk.article.view;

import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.viewnew.IZbkRecyclerView;

public interface IArticleListView extends IZbkRecyclerView<ZbcoolResponseList<Article>> {
}
