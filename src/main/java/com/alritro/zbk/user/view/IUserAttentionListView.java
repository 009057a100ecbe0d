/*
 * Declares the view contract for a screen showing a list of users, with three switches that turn
 * level, follow-button and mutual-follow display on or off.
 */
package com.alritro.zbk.user.view;

import com.alritro.zbk.common.viewnew.IZbkRecyclerViewWithTitleBar;
import com.alritro.zbk.user.model.User;

import java.util.List;

public interface IUserAttentionListView extends IZbkRecyclerViewWithTitleBar<List<User>> {
	public void setShowLevel(boolean isShowLevel);
	public void setShowAttention(boolean isShowAttention);
	public void setShowEachOtherAttention(boolean isShowEachAttention);
}
