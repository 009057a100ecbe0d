/*
 * Finds an article's action hrefs by scanning its links for a matching rel, and builds a default
 * path from the article id when none matches.
 */
package com.alritro.zbk.common.api.impl;

import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.common.api.ArticleLink;
import com.alritro.zbk.common.model.Link;

import java.util.List;

public class ArticleLinkImpl implements ArticleLink {
    @Override
    public String getArticleUpVoteHref(Article article) {
        // The first link with a matching rel wins; for example, an article with id 42 and no such
        // link yields "/article/posts/42/upvote".
        for (Link link : article.links) {
            if ("/article/post/upvote/".equals(link.rel)) {
                return link.href;
            }
        }
        return "/article/posts/" + article.id + "/upvote";
    }

    @Override
    public String getArticleCommentHref(Article article) {
        for (Link link : article.links) {
            if ("/article/post/comments/".equals(link.rel)) {
                return link.href;
            }
        }
        return "/article/posts/" + article.id + "/comments";
    }


    @Override
    public String getArticleUpVoteListHref(Article article) {
        for (Link link : article.links) {
            // Unlike the other rels here, this one has no trailing slash, and equals needs the
            // server's rel to match it exactly.
            if ("/article/post/upvote/list".equals(link.rel)) {
                return link.href;
            }
        }
        return "/article/posts/" + article.id + "/upvote/list";
    }

    @Override
    public String getArticleCommentCreateHref(Article article) {
        for (Link link : article.links) {
            if ("/article/post/comment/create/".equals(link.rel)) {
                return link.href;
            }
        }
        return "/article/posts/" + article.id + "/comments/create";
    }

    /**
     * Unlike the href methods, this returns the whole Link and has no fallback, so it gives null
     * when no link has the comment-create rel.
     */
    @Override
    public Link getArticleCommentCreateLink(List<Link> links) {
        for (Link link : links) {
            if ("/article/post/comment/create/".equals(link.rel)) {
                return link;
            }
        }
        return null;
    }
}
