/*
 * Looks up review-area hrefs from a list of server links. Each method matches one fixed rel string
 * and returns the first matching link's href, or null when none matches. Only the comment-create
 * lookup returns the Link object itself.
 */
package com.alritro.zbk.common.api.impl;

import com.alritro.zbk.common.api.ReviewLink;
import com.alritro.zbk.common.model.Link;

import java.util.List;

public class ReviewLinkImpl implements ReviewLink {

    /**
     * Callers must handle null here, because a list without the requirements rel falls through the
     * loop.
     */
    @Override
    public String getApplyCheck(List<Link> links) {
        for (Link link : links) {
            if ("/review/products/requirements/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getApplyInformation(List<Link> links) {
        for (Link link : links) {
            if ("/review/qualifications/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    /**
     * The create counterpart of getApplyInformation uses a separate rel ending in "create/", so
     * the two lookups never return each other's link.
     */
    @Override
    public String getApplyInformationPost(List<Link> links) {
        for (Link link : links) {
            if ("/review/qualifications/create/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUserList(List<Link> links) {
        for (Link link : links) {
            if ("/review/products/users/rank/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    /**
     * getUserVote, getUserExchangeInfo and getUserExchange differ only in their rel suffix. For
     * example, a list holding only ".../user/exchange/" gives null from getUserExchangeInfo,
     * because equals compares the whole string.
     */
    @Override
    public String getUserVote(List<Link> links) {
        for (Link link : links) {
            if ("/review/products/user/vote/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUserExchangeInfo(List<Link> links) {
        for (Link link : links) {
            if ("/review/products/user/exchange/info/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getUserExchange(List<Link> links) {
        for (Link link : links) {
            if ("/review/products/user/exchange/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getReviewPosts(List<Link> links) {
        for (Link link : links) {
            if ("/review/products/posts/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    /**
     * Shares the /review/products/ prefix with getReviewPosts but matches "introduction/" instead
     * of "posts/".
     */
    @Override
    public String getReviewPostsInformation(List<Link> links) {
        for (Link link : links) {
            if ("/review/products/introduction/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    @Override
    public String getReviewPostContent(List<Link> links) {
        for (Link link : links) {
            if ("/review/posts/content/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    /**
     * This rel uses plural "posts", while the create rel below uses singular "post"; a match needs
     * the exact string.
     */
    @Override
    public String getReviewPostCommentHref(List<Link> links) {
        for (Link link : links) {
            if ("/review/posts/comments/".equals(link.rel)) {
                return link.href;
            }
        }
        return null;
    }

    /**
     * Returns the whole Link rather than a String, so callers read href themselves or pass the
     * Link on; null when the rel is absent.
     */
    @Override
    public Link getReviewPostCommentCreateHref(List<Link> links) {
        for (Link link : links) {
            if ("/review/post/comment/create/".equals(link.rel)) {
                return link;
            }
        }
        return null;
    }

}
