/*
 * Checks UserLinkImpl's lookups on a user's links. Each getter returns the href of the first link
 * whose rel is exactly its string, so a rel without the trailing slash and a later duplicate are
 * both passed over. Absent rels give null. The message list rel and the inbox rel are kept apart.
 */
package com.alritro.zbk.common.api.impl;

import com.alritro.zbk.common.model.Link;

import org.junit.Test;

import java.util.List;

import static com.alritro.zbk.common.api.impl.Links.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UserLinkImplTest {

    private final UserLinkImpl links = new UserLinkImpl();

    @Test
    public void eachLinkIsFoundByItsExactRelAndTheFirstOneWins() {
        // The rels "/users/scenes/" and "/users/scenes/post" differ only by their ending, and each
        // getter still picks its own link.
        List<Link> user = List.of(link("/users/me/follow", "/wrong"), link("/users/me/follow/", "/follow"),
                link("/users/me/follow/", "/later"), link("/users/me/board/posts/", "/posts"),
                link("/users/me/article/comments/", "/comments"), link("/users/me/followers/", "/followers"),
                link("/users/me/following/", "/following"), link("/users/me/edit/", "/edit"),
                link("/review/products/", "/reviews"), link("/users/scenes/", "/scenes"),
                link("/users/scenes/post", "/scene"));
        assertEquals("/follow", links.getFollowHref(user));
        assertEquals("/posts", links.getUserBoardHref(user));
        assertEquals("/comments", links.getUserCommentList(user));
        assertEquals("/followers", links.getUserFollowerHref(user));
        assertEquals("/following", links.getUserFollowingHref(user));
        assertEquals("/edit", links.getUserEdit(user));
        assertEquals("/reviews", links.getUserReviewProducts(user));
        assertEquals("/scenes", links.getUserScene(user));
        assertEquals("/scene", links.getUserScenePost(user));
        // Neither message rel appears in this list, so both message getters return null.
        assertNull(links.getUserMessage(user));
        assertNull(links.getUserMessageInbox(user));
    }

    @Test
    public void messageListAndInboxAreDistinctRels() {
        List<Link> inboxOnly = List.of(link("/messages/", "/users/3/messages"));
        assertEquals("/users/3/messages", links.getUserMessageInbox(inboxOnly));
        assertNull(links.getUserMessage(inboxOnly));
        // The list rel "/messages/list/" comes first, yet the inbox getter still takes the
        // "/messages/" link, which shows that the two rels never stand in for each other.
        List<Link> both = List.of(link("/messages/list/", "/messages"), link("/messages/", "/users/2/messages"));
        assertEquals("/messages", links.getUserMessage(both));
        assertEquals("/users/2/messages", links.getUserMessageInbox(both));
    }
}
