/*
 * Contract for a board detail screen: a comment list under a title bar, plus a header filled from
 * a Board, its vote count and the users who voted.
 */
package com.alritro.zbk.discover.view;

import com.alritro.zbk.common.IShareCommentBottomViewListener;
import com.alritro.zbk.common.api.onSendCommentListener;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.viewnew.IZbkRecyclerViewWithTitleBar;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.model.BoardComment;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public interface IBoardDetailView extends IZbkRecyclerViewWithTitleBar<ZbcoolResponseList<BoardComment>>, IShareCommentBottomViewListener {
    void setOnSendCommentListener(onSendCommentListener listener);

    /**
     * Reports the outcome of a comment send started through the listener given to
     * setOnSendCommentListener.
     */
    void sendCommentResponse(boolean success);

    void fillHeader(Board item);

    void updateVoteCount(Board item);

    /**
     * Receives a page of voting users.
     */
    void fillVoteUsers(ZbcoolResponseList<User> item);

    AlpacaViewHolder getHeaderViewHolder();
}
