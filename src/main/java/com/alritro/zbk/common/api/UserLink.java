/*
 * Extracts user URLs from a user's link list. It covers scenes, boards, profile editing, comments,
 * following, messages and inbox, following and follower lists, and review products. ActionUtil
 * uses the follow lookup.
 */
package com.alritro.zbk.common.api;

import com.alritro.zbk.common.model.Link;

import java.util.List;

public interface UserLink {
    String getUserScene(List<Link> links);

    String getUserScenePost(List<Link> links);

    String getUserBoardHref(List<Link> links);

    String getUserEdit(List<Link> links);

    String getUserCommentList(List<Link> links);

    String getFollowHref(List<Link> links);

    String getUserMessage(List<Link> links);

    String getUserMessageInbox(List<Link> links);

    String getUserFollowingHref(List<Link> links);

    String getUserFollowerHref(List<Link> links);

    String getUserReviewProducts(List<Link> links);
}
