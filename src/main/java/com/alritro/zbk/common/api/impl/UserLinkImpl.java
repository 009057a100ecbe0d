/*
 * Resolves user-centre hrefs, covering follow, board posts, comments, followers, following, edit,
 * messages, scenes and review products. Each method scans the links for one exact rel and returns
 * the first match's href, or null when none matches.
 */
package com.alritro.zbk.common.api.impl;

import com.alritro.zbk.common.api.UserLink;
import com.alritro.zbk.common.model.Link;

import java.util.List;

public class UserLinkImpl implements UserLink {
    /**
     * Only the first matching link counts, so duplicate rels after it are ignored; an empty list
     * gives null.
     */
    @Override
    public String getFollowHref(List<Link> links) {
        for (Link link : links) {
            if ("/users/me/follow/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUserBoardHref(List<Link> links) {
        for (Link link : links) {
            if ("/users/me/board/posts/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUserCommentList(List<Link> links) {
        for (Link link : links) {
            if ("/users/me/article/comments/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUserFollowerHref(List<Link> links) {
        for (Link link : links) {
            if ("/users/me/followers/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUserFollowingHref(List<Link> links) {
        for (Link link : links) {
            if ("/users/me/following/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUserEdit(List<Link> links) {
        for (Link link : links) {
            if ("/users/me/edit/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    /**
     * getUserMessage matches "/messages/list/" and getUserMessageInbox matches "/messages/".
     * Because equals compares whole strings, neither picks up the other's link.
     */
    @Override
    public String getUserMessage(List<Link> links) {
        for (Link link : links) {
            if ("/messages/list/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUserMessageInbox(List<Link> links) {
        for (Link link : links) {
            if ("/messages/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUserScene(List<Link> links) {
        for (Link link : links) {
            if ("/users/scenes/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    /**
     * This rel has no trailing slash, so a server rel of "/users/scenes/post/" would not match and
     * null would come back.
     */
    @Override
    public String getUserScenePost(List<Link> links) {
        for (Link link : links) {
            if ("/users/scenes/post".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUserReviewProducts(List<Link> links) {
        for (Link link : links) {
            if ("/review/products/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

}
