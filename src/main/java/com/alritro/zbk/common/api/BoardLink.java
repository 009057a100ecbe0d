/*
 * Picks board URLs out of a link list: comments, upvoting and the upvote list, plus Link objects
 * for creating comments or boards.
 */
package com.alritro.zbk.common.api;

import com.alritro.zbk.common.model.Link;

import java.util.List;

public interface BoardLink {
    String getComments(List<Link> list);

    Link getCommentCreate(List<Link> list);

    String getUpVotePost(List<Link> list);

    String getUpVoteList(List<Link> list);

    Link getBoardCreate(List<Link> list);
}
