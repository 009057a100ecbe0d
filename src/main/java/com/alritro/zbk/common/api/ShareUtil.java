/*
 * Shares content through BeltUtils. Each method snapshots the given view to a file with
 * Utils.convertViewToFile, normalizes the target URL with ZbkUrlUtil.checkUrl, turns the numeric
 * id into a string, and passes these on together with a title or text and a cover. The view's
 * context is cast to Activity, so the view must belong to an Activity, or the cast throws
 * ClassCastException.
 */
package com.alritro.zbk.common.api;

import android.app.Activity;
import android.view.View;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.common.util.BeltUtils;
import com.alritro.zbk.common.util.ZbkUrlUtil;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.review.model.ReviewPost;
import com.alritro.zbk.review.model.ReviewProduct;

public class ShareUtil {
    public static void shareArticle(View view, Article article) {
        String title = article.title;
        String cover = article.cover;
        String dest = Utils.convertViewToFile(view);
        String targetUrl = ZbkUrlUtil.checkUrl(article.href);
        BeltUtils.shareFromArticle((Activity) view.getContext(), title, targetUrl, dest, cover, String.valueOf(article.id));
    }

    public static void shareReviewPost(View view, ReviewPost reviewPost) {
        String title = reviewPost.title;
        String cover = reviewPost.cover;
        String dest = Utils.convertViewToFile(view);
        String targetUrl = ZbkUrlUtil.checkUrl(reviewPost.href);
        BeltUtils.shareFromReviewPost((Activity) view.getContext(), title, targetUrl, dest, cover, String.valueOf(reviewPost.id));
    }

    /**
     * Uses the first photo as the picture; a board with no photos is shared without one.
     */
    public static void shareBoard(View view, Board board) {
        String content = board.content;
        String cover = board.photos.isEmpty() ? "" : board.photos.get(0).src;
        String dest = Utils.convertViewToFile(view);
        String targetUrl = ZbkUrlUtil.checkUrl(board.href);
        BeltUtils.shareFromBoard((Activity) view.getContext(), content, targetUrl, dest, cover, String.valueOf(board.id));
    }

    public static void shareReview(View view, ReviewProduct reviewProduct) {
        // The title is built from the applicant's screenname followed by a fixed Chinese sentence.
        // apply_user and its user must both be non-null.
        String title = reviewProduct.apply_user.user.screenname + " 正在申请免费装备，快给他投票吧";
        String cover = reviewProduct.cover;
        String dest = Utils.convertViewToFile(view);
        String targetUrl = ZbkUrlUtil.checkUrl(reviewProduct.share_href);
        BeltUtils.shareReviewForSupport((Activity) view.getContext(), title, targetUrl, dest, cover, String.valueOf(reviewProduct.id));
    }

    public static void shareWebView(View view, String title, String url) {
        String dest = Utils.convertViewToFile(view);
        String targetUrl = ZbkUrlUtil.checkUrl(url);
        // Uses ShareSource.OTHER with empty strings in place of a cover and an id. Note that the
        // argument order differs from the typed helpers: dest comes before targetUrl.
        BeltUtils.share((Activity) view.getContext(), BeltUtils.ShareSource.OTHER, title, dest, "", targetUrl, "");
    }
}
