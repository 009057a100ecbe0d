/*
 * Checks how ArticleLinkImpl picks an article's action links from the links the server sent. A
 * link whose rel matches exactly wins. Otherwise the href getters build the path from the article
 * id, and the Link-returning create getter returns null instead.
 */
package com.alritro.zbk.common.api.impl;

import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.common.model.Link;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.alritro.zbk.common.api.impl.Links.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ArticleLinkImplTest {

    private final ArticleLinkImpl links = new ArticleLinkImpl();

    private static Article article(Link... links) {
        Article article = new Article();
        article.id = 42;
        // The links are copied into an ArrayList, so the article holds a modifiable list rather
        // than the fixed one List.of returns.
        article.links = new ArrayList<>(List.of(links));
        return article;
    }

    @Test
    public void theServersLinksWinAndPathsFromTheIdStandInForMissingOnes() {
        // The "next" rel is ignored. The upvote-list rel here has no trailing slash, unlike the
        // other rels.
        Article linked = article(link("next", "/x"), link("/article/post/upvote/", "/v/1"), link("/article/post/comments/", "/c/1"),
                link("/article/post/upvote/list", "/vl/1"), link("/article/post/comment/create/", "/cc/1"));
        assertEquals("/v/1", links.getArticleUpVoteHref(linked));
        assertEquals("/c/1", links.getArticleCommentHref(linked));
        assertEquals("/vl/1", links.getArticleUpVoteListHref(linked));
        assertEquals("/cc/1", links.getArticleCommentCreateHref(linked));

        // The only link has the upvote-list rel with a trailing slash, which does not match, so
        // every getter falls back to a path built from id 42, such as
        // "/article/posts/42/upvote/list".
        Article bare = article(link("/article/post/upvote/list/", "/wrong"));
        assertEquals("/article/posts/42/upvote", links.getArticleUpVoteHref(bare));
        assertEquals("/article/posts/42/comments", links.getArticleCommentHref(bare));
        assertEquals("/article/posts/42/upvote/list", links.getArticleUpVoteListHref(bare));
        assertEquals("/article/posts/42/comments/create", links.getArticleCommentCreateHref(bare));
    }

    @Test
    public void theCreateLinkHasNoFallback() {
        Link create = link("/article/post/comment/create/", "/cc/1");
        // assertSame shows that the very Link instance found in the list is returned, not a copy.
        assertSame(create, links.getArticleCommentCreateLink(List.of(link("next", "/x"), create)));
        assertNull(links.getArticleCommentCreateLink(List.of(link("next", "/x"))));
    }
}
