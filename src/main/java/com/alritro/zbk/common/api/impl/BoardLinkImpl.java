/*
 * Looks up board post actions by scanning a list of links for a fixed rel string and returning the
 * first match. There is no fallback path, so each lookup yields null when the rel is absent, and
 * an empty list always gives null.
 */
package com.alritro.zbk.common.api.impl;

import com.alritro.zbk.common.api.BoardLink;
import com.alritro.zbk.common.model.Link;

import java.util.List;

public class BoardLinkImpl implements BoardLink {
    @Override
    public String getComments(List<Link> links) {
        for (Link link : links) {
            if ("/board/post/comments/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUpVotePost(List<Link> links) {
        for (Link link : links) {
            if ("/board/post/upvote/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUpVoteList(List<Link> links) {
        for (Link link : links) {
            if ("/board/post/upvote/list/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    /**
     * getCommentCreate and getBoardCreate return the whole Link rather than its href;
     * ZbcoolApi.postBoardComment takes a Link in this form.
     */
    @Override
    public Link getCommentCreate(List<Link> links) {
        for (Link link : links) {
            if ("/board/post/comments/create/".equals(link.rel)) {
                return link;
            }
        }
        return null;
    }

    @Override
    public Link getBoardCreate(List<Link> links) {
        for (Link link : links) {
            if ("/board/post/create/".equals(link.rel)) {
                return link;
            }
        }
        return null;
    }
}
