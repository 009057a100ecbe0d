/*
 * Joins the list view contract with the title bar view contract and declares nothing else.
 */
package com.alritro.zbk.common.viewnew;

public interface IZbkRecyclerViewWithTitleBar<Data> extends IZbkRecyclerView<Data>, IZbkView<Data> {

}
