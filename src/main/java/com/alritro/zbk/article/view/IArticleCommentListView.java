/*
 * Contract for the comment list screen: besides the paged comment list, it reports send results,
 * shows vote users and counts in the header, and passes typed comments to a send listener.
 */
package com.alritro.zbk.article.view;

import com.alritro.zbk.article.model.ArticleComment;
import com.alritro.zbk.common.api.onSendCommentListener;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.view.IAlpacaRecyclerView;

public interface IArticleCommentListView extends
        IAlpacaRecyclerView<ZbcoolResponseList<ArticleComment>> {
    void sendCommentResponse(boolean commentOk);
    void setVoteHref(String voteHref);
    void fillVoteUser(ZbcoolResponseList<User> voteUsers);
    void setCommentCount(int commentCount);
    void setUpVoteCount(int upVoteCount);
    void setOnSendCommentListener(onSendCommentListener mOnCommentListener);
}
