/*
 * Tab pager view contract typed with Void, so it carries no data type.
 */
package com.alritro.zbk.discover.view;

import com.alritro.zbk.common.viewnew.ITabViewPagerView;

public interface IBoardView extends ITabViewPagerView<Void>
{

}
