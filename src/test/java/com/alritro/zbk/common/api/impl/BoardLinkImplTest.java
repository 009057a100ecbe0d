/*
 * Checks that BoardLinkImpl finds each board link only by its exact rel, and that a rel missing
 * from the list gives null rather than a path built some other way.
 */
package com.alritro.zbk.common.api.impl;

import com.alritro.zbk.common.model.Link;

import org.junit.Test;

import java.util.List;

import static com.alritro.zbk.common.api.impl.Links.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class BoardLinkImplTest {

    @Test
    public void eachLinkIsFoundByItsExactRel() {
        List<Link> post = List.of(
                link("/board/post/comments/", "/board/posts/2/comments"),
                link("/board/post/upvote/", "/board/posts/2/upvote"),
                link("/board/post/upvote/list/", "/board/posts/2/upvote/list"));
        BoardLinkImpl links = new BoardLinkImpl();
        assertEquals("/board/posts/2/comments", links.getComments(post));
        assertEquals("/board/posts/2/upvote", links.getUpVotePost(post));
        assertEquals("/board/posts/2/upvote/list", links.getUpVoteList(post));
        // The comment-create and board-create getters return Link objects, and with no matching
        // rel they give null.
        assertNull(links.getCommentCreate(post));
        assertNull(links.getBoardCreate(post));

        Link create = link("/board/post/comments/create/", "/board/posts/2/comments/create");
        // The singular "/board/post/comment/create/" rel is not the comment-create rel, so the
        // plural one after it is found.
        List<Link> page = List.of(link("/board/post/comment/create/", "/elsewhere"), create,
                link("/board/post/create/", "/board/posts/"));
        assertEquals(create, links.getCommentCreate(page));
        assertEquals("/board/posts/", links.getBoardCreate(page).href);
        // getComments finds no comments rel on this page and returns null.
        assertNull(links.getComments(page));
    }
}
