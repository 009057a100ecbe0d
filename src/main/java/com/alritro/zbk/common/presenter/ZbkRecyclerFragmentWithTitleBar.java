/*
 * Same as ZbkRecyclerFragment, except that the view it supplies is the title-bar variant of the
 * common recycler view implementation.
 */
package com.alritro.zbk.common.presenter;

import com.alritro.zbk.common.viewnew.IZbkRecyclerView;
import com.alritro.zbk.common.viewnew.impl.ZbkCommonRecyclerViewWithTitleBar;

import org.melritia.alpaca.fragment.AlpacaRecyclerFragment;

public abstract class ZbkRecyclerFragmentWithTitleBar<Data> extends AlpacaRecyclerFragment<IZbkRecyclerView<Data>, Data> {
    /**
     * A new title-bar view object is built on each call, typed to the subclass's data type.
     */
    @Override
    protected IZbkRecyclerView<Data> buildAlpacaView() {
        return new ZbkCommonRecyclerViewWithTitleBar<>();
    }
}
