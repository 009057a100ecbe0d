/*
 * Fragment base class that binds the alpaca recycler fragment to this app's recycler view
 * interface and supplies its common implementation.
 */
package com.alritro.zbk.common.presenter;

import com.alritro.zbk.common.viewnew.IZbkRecyclerView;
import com.alritro.zbk.common.viewnew.impl.ZbkCommonRecyclerView;

import org.melritia.alpaca.fragment.AlpacaRecyclerFragment;

public abstract class ZbkRecyclerFragment<Data> extends AlpacaRecyclerFragment<IZbkRecyclerView<Data>, Data> {

    /**
     * A new view object is built on each call, typed to the subclass's data type.
     */
    @Override
    protected IZbkRecyclerView<Data> buildAlpacaView() {
        return new ZbkCommonRecyclerView<>();
    }
}
