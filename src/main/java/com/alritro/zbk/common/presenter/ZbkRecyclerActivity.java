/*
 * Binds the alpaca recycler activity base class to this app's IZbkRecyclerView for a given data
 * type.
 */
package com.alritro.zbk.common.presenter;

import com.alritro.zbk.common.viewnew.IZbkRecyclerView;

import org.melritia.alpaca.activity.AlpacaRecyclerViewActivity;

public abstract class ZbkRecyclerActivity<Data> extends AlpacaRecyclerViewActivity<IZbkRecyclerView<Data>, Data> {

}
