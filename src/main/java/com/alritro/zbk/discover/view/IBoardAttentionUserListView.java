/*
 * Recycler view contract for pages of User items.
 */
package com.alritro.zbk.discover.view;

import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.view.IAlpacaRecyclerView;

public interface IBoardAttentionUserListView extends IAlpacaRecyclerView<ZbcoolResponseList<User>> {
}
