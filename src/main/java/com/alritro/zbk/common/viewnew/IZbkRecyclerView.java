/*
 * Marker contract over the alpaca recycler view interface that adds no methods.
 */
package com.alritro.zbk.common.viewnew;

import org.melritia.alpaca.view.IAlpacaRecyclerView;

public interface IZbkRecyclerView<Data> extends IAlpacaRecyclerView<Data> {
}
