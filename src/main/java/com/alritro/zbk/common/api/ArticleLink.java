/*
 * Resolves the URLs an article offers for its comments, its upvote list, upvoting and comment
 * creation. Comment creation can also be looked up as a Link from a raw link list.
 */
package com.alritro.zbk.common.api;

import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.common.model.Link;

import java.util.List;

public interface ArticleLink {
    public String getArticleCommentHref(Article article);
    public String getArticleUpVoteListHref(Article article);
    public String getArticleUpVoteHref(Article article);
    public Link getArticleCommentCreateLink(List<Link> list);
    public String getArticleCommentCreateHref(Article article);
}
