/*
 * Gives out shared link-lookup helpers for articles, boards, reviews, users and paging, each
 * created once at class load, plus a fallback link that points at the root path.
 */
package com.alritro.zbk.common.api;

import com.alritro.zbk.common.api.impl.ArticleLinkImpl;
import com.alritro.zbk.common.api.impl.BoardLinkImpl;
import com.alritro.zbk.common.api.impl.PageLink;
import com.alritro.zbk.common.api.impl.PageLinkImpl;
import com.alritro.zbk.common.api.impl.ReviewLinkImpl;
import com.alritro.zbk.common.api.impl.UserLinkImpl;
import com.alritro.zbk.common.model.Link;

public class ZbkLinksService {
    /**
     * One shared Link whose href is set to "/" in the static block below; its fields are public,
     * so a caller that changes it changes it for every other user.
     */
    public static final Link EMPTY_LINK = new Link();

    static {
        EMPTY_LINK.href = "/";
    }


    private static final ArticleLink ARTICLE_LINK = new ArticleLinkImpl();

    private static final BoardLink BOARD_LINK = new BoardLinkImpl();

    private static final ReviewLink REVIEW_LINK = new ReviewLinkImpl();


    private static final UserLink USER_LINK = new UserLinkImpl();

    private static final PageLink PAGE_LINK = new PageLinkImpl();


    public static ArticleLink getArticleLink() {
        return ARTICLE_LINK;
    }

    public static BoardLink getBoardLink() {
        return BOARD_LINK;
    }

    public static PageLink getPageLink() {
        return PAGE_LINK;
    }

    public static UserLink getUserLink() {
        return USER_LINK;
    }

    public static ReviewLink getReviewLink() {
        return REVIEW_LINK;
    }
}
