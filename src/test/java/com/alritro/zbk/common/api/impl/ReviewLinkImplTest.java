/*
 * Checks ReviewLinkImpl's lookups for product, applicant and post links. Each getter returns the
 * href of the first link whose rel is exactly its string. A rel that differs only by a trailing
 * slash is skipped, later duplicates are ignored, and a missing rel gives null. The post's
 * comment-create getter returns the whole Link rather than its href.
 */
package com.alritro.zbk.common.api.impl;

import com.alritro.zbk.common.model.Link;

import org.junit.Test;

import java.util.List;

import static com.alritro.zbk.common.api.impl.Links.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ReviewLinkImplTest {

    private final ReviewLinkImpl links = new ReviewLinkImpl();

    @Test
    public void eachLinkIsFoundByItsExactRelAndTheFirstOneWins() {
        // The first link lacks the trailing slash, so "/check" is chosen, and "/later", which has
        // the same rel, loses to it.
        List<Link> product = List.of(link("/review/products/requirements", "/wrong"),
                link("/review/products/requirements/", "/check"), link("/review/products/requirements/", "/later"),
                link("/review/qualifications/", "/form"), link("/review/qualifications/create/", "/send"),
                link("/review/products/users/rank/", "/rank"), link("/review/products/posts/", "/posts"),
                link("/review/products/introduction/", "/intro"));
        assertEquals("/check", links.getApplyCheck(product));
        assertEquals("/form", links.getApplyInformation(product));
        assertEquals("/send", links.getApplyInformationPost(product));
        assertEquals("/rank", links.getUserList(product));
        assertEquals("/posts", links.getReviewPosts(product));
        assertEquals("/intro", links.getReviewPostsInformation(product));

        // The exchange-info rel comes first and begins with the exchange rel, yet getUserExchange
        // returns "/exchange", so matching is by the whole rel and not by its prefix.
        List<Link> applicant = List.of(link("/review/products/user/vote/", "/vote"),
                link("/review/products/user/exchange/info/", "/info"), link("/review/products/user/exchange/", "/exchange"));
        assertEquals("/vote", links.getUserVote(applicant));
        assertEquals("/info", links.getUserExchangeInfo(applicant));
        assertEquals("/exchange", links.getUserExchange(applicant));
    }

    @Test
    public void aPostsCommentCreateLinkComesWholeAndMissingLinksGiveNull() {
        Link create = link("/review/post/comment/create/", "/create");
        List<Link> post = List.of(link("/review/posts/content/", "/content"), link("/review/posts/comments/", "/comments"), create);
        assertEquals("/content", links.getReviewPostContent(post));
        assertEquals("/comments", links.getReviewPostCommentHref(post));
        // The comment-create link is returned as the same object, so a caller gets its href
        // together with anything else the Link carries.
        assertSame(create, links.getReviewPostCommentCreateHref(post));

        assertNull(links.getReviewPostCommentCreateHref(List.of(link("/review/posts/comments/", "/comments"))));
        // The post's links contain no vote rel, so the applicant getter gives null.
        assertNull(links.getUserVote(post));
    }
}
