/*
 * Looks up review URLs from a list of Link entries: user votes, lists and exchanges, application
 * checks and forms, and review posts with their content and comments. Comment creation returns a
 * Link rather than a String, despite the Href suffix.
 */
package com.alritro.zbk.common.api;

import com.alritro.zbk.common.model.Link;

import java.util.List;

public interface ReviewLink {
    String getUserVote(List<Link> links);

    String getUserList(List<Link> links);

    String getUserExchange(List<Link> links);

    String getUserExchangeInfo(List<Link> links);

    String getApplyCheck(List<Link> links);

    String getApplyInformation(List<Link> links);

    String getApplyInformationPost(List<Link> links);

    String getReviewPosts(List<Link> links);

    String getReviewPostsInformation(List<Link> links);

    String getReviewPostCommentHref(List<Link> links);

    String getReviewPostContent(List<Link> links);

    Link getReviewPostCommentCreateHref(List<Link> links);
}
