/*
 * Starts the app's screens with explicit Intents through static helpers that share no state. Most
 * entry points funnel into navigateByHref, which logs the target class, stores the title and an
 * href normalized by checkHref under the com.alritro.zbk title and href keys, and then starts the
 * activity. Other helpers send a Serializable or Parcelable detail object, an array of image paths
 * with a start index, or per-screen flags. The picker, location and topic helpers need an Activity
 * because they use startActivityForResult. The two comment-list helpers use the
 * zbcool.intent.extra keys instead and resolve their hrefs through ZbkLinksService.
 */
package com.alritro.zbk.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obtalio.lib.imagepicker.ImagePickerActivity;
import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.article.presenter.ArticleCommentListActivity;
import com.alritro.zbk.article.presenter.ArticleDetailWebActivity;
import com.alritro.zbk.article.presenter.ArticleListActivity;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.presenter.LocationInputActivity;
import com.alritro.zbk.common.presenter.PhotoDetailActivity;
import com.alritro.zbk.common.presenter.WebViewCommonActivity;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.model.BoardImage;
import com.alritro.zbk.discover.model.BoardTopic;
import com.alritro.zbk.discover.presenter.BoardDetailActivityNew;
import com.alritro.zbk.discover.presenter.BoardListActivity;
import com.alritro.zbk.discover.presenter.BoardPostActivity;
import com.alritro.zbk.discover.presenter.BoardTopicSelectActivity;
import com.alritro.zbk.discover.presenter.DiscoverTopicActivity;
import com.alritro.zbk.review.model.ReviewPost;
import com.alritro.zbk.review.model.ReviewProduct;
import com.alritro.zbk.review.presenter.ReviewApplyActivity;
import com.alritro.zbk.review.presenter.ReviewDetailActivity;
import com.alritro.zbk.review.presenter.ReviewListActivity;
import com.alritro.zbk.review.presenter.ReviewPostCommentListActivity;
import com.alritro.zbk.review.presenter.ReviewPostDetailWebActivity;
import com.alritro.zbk.review.presenter.ReviewPostListActivity;
import com.alritro.zbk.user.model.User;
import com.alritro.zbk.user.presenter.AuthenticationActivity;
import com.alritro.zbk.user.presenter.ForgetPasswordActivity;
import com.alritro.zbk.user.presenter.MeUpdatePasswordActivity;
import com.alritro.zbk.user.presenter.MoreActivity;
import com.alritro.zbk.user.presenter.NotificationCenterActivity;
import com.alritro.zbk.user.presenter.UserAttentionListActivity;
import com.alritro.zbk.user.presenter.UserCenterActivity;
import com.alritro.zbk.user.presenter.UserCommentListActivity;
import com.alritro.zbk.user.presenter.UserTalkDetailActivity;
import com.alritro.zbk.user.presenter.UserTalkListActivity;
import com.alritro.zbk.user.presenter.UserUpdateActivity;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NavigationUtil {

    /**
     * Both extras arrive as empty strings, because checkHref maps an empty href to "". The target
     * therefore sees blank values, not missing ones.
     */
    public static void navigate(Context context, Class<?> clazz) {
        navigateByHref(context, clazz, "", "");
    }

    /**
     * The title defaults to the empty string; use the four-argument form when the screen shows a
     * title.
     */
    public static void navigateByHref(Context context, Class<?> clazz, String href) {
        navigateByHref(context, clazz, "", href);
    }

    /**
     * Only href is normalized; title is stored exactly as given, null included. Every call is
     * logged at error level through LogUtils. No intent flags are set.
     */
    public static void navigateByHref(Context context, Class<?> clazz, String title, String href) {
        LogUtils.e("clazz name = " + clazz.getSimpleName() + ",href=" + href);
        Intent intent = new Intent(context, clazz);
        intent.putExtra("com.alritro.zbk.extra_title", title);
        intent.putExtra("com.alritro.zbk.extra_href", checkHref(href));
        context.startActivity(intent);
    }

    /**
     * Works like the four-argument form, but the bundle is merged after title and href are
     * written. A bundle holding either key would replace them.
     */
    public static void navigateByHref(Context context, Class<?> clazz, String title, String href, Bundle extras) {
        LogUtils.e("clazz name = " + clazz.getSimpleName() + ",href=" + href);
        Intent intent = new Intent(context, clazz);
        intent.putExtra("com.alritro.zbk.extra_title", title);
        intent.putExtra("com.alritro.zbk.extra_href", checkHref(href));
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Serializable and Parcelable get separate overloads because Intent.putExtra has one for each.
     * The receiving screen must read extra_detail with the matching getter.
     */
    public static void navigateByDetail(Context context, Class<?> clazz, Serializable detail) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("com.alritro.zbk.extra_detail", detail);
        context.startActivity(intent);
    }

    public static void navigateByDetail(Context context, Class<?> clazz, Parcelable detail) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("com.alritro.zbk.extra_detail", detail);
        context.startActivity(intent);
    }

    /**
     * The board must be non-null; only its href is used, with an empty title.
     */
    public static void navigateToBoardDetail(Context context, Board board) {
        navigateToBoardDetailByHref(context, board.href);
    }

    public static void navigateToBoardDetailByHref(Context context, String href) {
        navigateByHref(context, BoardDetailActivityNew.class, href);
    }

    public static void navigateToArticleDetail(Context context, String href) {
        navigateByHref(context, ArticleDetailWebActivity.class, href);
    }

    public static void navigateToReviewPostDetail(Context context, String href) {
        navigateByHref(context, ReviewPostDetailWebActivity.class, href);
    }

    /**
     * Copies each photo's src into the viewer's array, in list order, and opens it at
     * selectPhotoPosition. For three photos and position 1, the array is [src0, src1, src2] and
     * the second photo shows first. The position is not range-checked here.
     */
    public static void navigateToPhotoDetail(Context context, Board board, int selectPhotoPosition) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra(PhotoDetailActivity.EXTRA_CURRENT_INDEX, selectPhotoPosition);
        List<BoardImage> photos = board.photos;
        String[] stringArray = new String[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            stringArray[i] = photos.get(i).src;
        }
        intent.putExtra(PhotoDetailActivity.EXTRA_STRING_ARRAY, stringArray);
        context.startActivity(intent);
    }

    public static void navigateToPhotoDetailByBoardImages(Context context, List<BoardImage> photos, int selectPhotoPosition) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        String[] stringArray = new String[photos.size()];
        for (int i = 0; i < stringArray.length; i++) {
            stringArray[i] = ImageDownloader.Scheme.FILE.wrap(photos.get(i).src);
        }
        intent.putExtra(PhotoDetailActivity.EXTRA_STRING_ARRAY, stringArray);
        intent.putExtra(PhotoDetailActivity.EXTRA_CURRENT_INDEX, selectPhotoPosition);
        context.startActivity(intent);
    }

    /**
     * The array is passed through untouched, so callers must supply paths already in the form the
     * viewer loads.
     */
    public static void navigateToPhotoDetail(Context context, String[] imagePaths, int selectPhotoPosition) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra(PhotoDetailActivity.EXTRA_CURRENT_INDEX, selectPhotoPosition);
        intent.putExtra(PhotoDetailActivity.EXTRA_STRING_ARRAY, imagePaths);
        context.startActivity(intent);
    }

    /**
     * The array has a single element, so the start index is fixed at 0. The title is sent under
     * the shared title key.
     */
    public static void navigateToPhotoDetail(Context context, String imagePath, String title) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra(PhotoDetailActivity.EXTRA_CURRENT_INDEX, 0);
        intent.putExtra("com.alritro.zbk.extra_title", title);
        intent.putExtra(PhotoDetailActivity.EXTRA_STRING_ARRAY, new String[]{imagePath});
        context.startActivity(intent);
    }

    public static void navigateToUserDetail(Context context, String href) {
        navigateByHref(context, UserCenterActivity.class, href);
    }

    public static void navigateToBoardList(Context context, String title, String href) {
        navigateByHref(context, BoardListActivity.class, title, href);
    }

    /**
     * The topic's name becomes the screen title and its href the list to load.
     */
    public static void navigateToBoardListByTopic(Context context, BoardTopic boardTopic) {
        navigateByHref(context, BoardListActivity.class, boardTopic.name, boardTopic.href);
    }

    public static void navigateToBoardTopic(Context context) {
        Intent intent = new Intent(context, DiscoverTopicActivity.class);
        context.startActivity(intent);
    }

    public static void navigateToTalkDetail(Context context, String title, String href) {
        navigateByHref(context, UserTalkDetailActivity.class, title, href);
    }

    /**
     * Starts the post screen only when SignAnt.isLoginAndShowDialog returns true; otherwise this
     * method starts nothing.
     */
    public static void navigateToBoardPost(Context context) {
        if (SignAnt.isLoginAndShowDialog(context)) {
            Intent intent = new Intent(context, BoardPostActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * This screen reads the "zbcool.intent.extra.*" keys, not the com.alritro.zbk ones. Its hrefs
     * are passed as resolved, without checkHref.
     */
    public static void navigateToArticleCommentList(Context context, Article article) {
        // ZbkLinksService derives the three hrefs from the article at launch time. comment_count
        // and vote_count are copied from the passed object as it stands now.
        Intent intent = new Intent(context, ArticleCommentListActivity.class);
        intent.putExtra("zbcool.intent.extra.DETAIL", article);
        intent.putExtra("zbcool.intent.extra.HREF", ZbkLinksService.getArticleLink().getArticleCommentHref(article));
        intent.putExtra("UpVoteListHref", ZbkLinksService.getArticleLink().getArticleUpVoteListHref(article));
        intent.putExtra("CommentCreateHref", ZbkLinksService.getArticleLink().getArticleCommentCreateHref(article));
        intent.putExtra("CommentCount", article.comment_count);
        intent.putExtra("UpVoteCount", article.vote_count);
        context.startActivity(intent);
    }

    /**
     * Hides the review level; the overloads below turn both attention flags on.
     */
    public static void navigateToUserAttentionList(Context context, String title, String href) {
        navigateToUserAttentionList(context, title, href, false);
    }

    /**
     * Both attention flags default to true.
     */
    public static void navigateToUserAttentionList(Context context, String title, String href, boolean isShowReviewLevel) {
        navigateToUserAttentionList(context, title, href, isShowReviewLevel, true, true);
    }

    /**
     * The fifth argument sets the each-other flag, not the attention flag, which stays true. For
     * (ctx, t, h, true, false) the screen gets level true, attention true and each-other false.
     */
    public static void navigateToUserAttentionList(Context context, String title, String href, boolean isShowReviewLevel, boolean isShowEachOtherStatus) {
        navigateToUserAttentionList(context, title, href, isShowReviewLevel, true, isShowEachOtherStatus);
    }

    /**
     * Title and href travel under the shared keys, with href passed through checkHref. The three
     * display flags go under is_show_level, is_show_attention and is_show_each_other_attention.
     */
    public static void navigateToUserAttentionList(Context context, String title, String href, boolean isShowReviewLevel, boolean isShowEachAttentionStatus, boolean isShowEachOtherStatus) {
        Intent intent = new Intent(context, UserAttentionListActivity.class);
        intent.putExtra("com.alritro.zbk.extra_title", title);
        intent.putExtra("com.alritro.zbk.extra_href", checkHref(href));
        intent.putExtra("is_show_level", isShowReviewLevel);
        intent.putExtra("is_show_attention", isShowEachAttentionStatus);
        intent.putExtra("is_show_each_other_attention", isShowEachOtherStatus);
        context.startActivity(intent);
    }

    /**
     * Opens the same list screen as navigateToBoardList, but with an empty title.
     */
    public static void navigateToDiscoverList(Context context, String href) {
        navigateByHref(context, BoardListActivity.class, href);
    }

    public static void navigateToUserCommentList(Context context, String href) {
        navigateByHref(context, UserCommentListActivity.class, href);
    }

    public static void navigateToUserTalkList(Context context, String href) {
        navigateByHref(context, UserTalkListActivity.class, href);
    }

    /**
     * Sends the src of every already-selected image under default_list, with show_camera false,
     * max_select_count 9 and select_count_mode 1. The picker's result returns to
     * activity.onActivityResult with requestCode, which the caller must match there.
     */
    public static void navigateToPhotoSelect(Activity activity, List<BoardImage> selectImages, int requestCode) {
        ArrayList<String> pathList = new ArrayList<String>();
        for (BoardImage boardImage : selectImages) {
            pathList.add(boardImage.src);
        }
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);
        intent.putStringArrayListExtra("default_list", pathList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The current location goes in under LocationInputActivity.location. The chosen value comes
     * back through onActivityResult with requestCode.
     */
    public static void navigateToLocationSelect(Activity activity, String location, int requestCode) {
        Intent intent = new Intent(activity, LocationInputActivity.class);
        intent.putExtra(LocationInputActivity.location, location);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends no extras; the result comes back through onActivityResult with requestCode.
     */
    public static void navigateToTopicSelect(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BoardTopicSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void navigateToMore(Context context, String href) {
        navigateByHref(context, MoreActivity.class, href);
    }

    /**
     * The user travels under extra_detail, the same key navigateByDetail uses.
     */
    public static void navigateToUserEdit(Context context, User user) {
        Intent intent = new Intent(context, UserUpdateActivity.class);
        intent.putExtra("com.alritro.zbk.extra_detail", user);
        context.startActivity(intent);
    }

    public static void navigateToUserEditPassword(Context context) {
        Intent intent = new Intent(context, MeUpdatePasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * The fixed relative path passes through checkHref, so ZBCoolApi.getHost() is put in front of
     * it.
     */
    public static void navigateToUserAuth(Context context) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra("com.alritro.zbk.extra_href", checkHref("/users/me/verify/"));
        context.startActivity(intent);
    }

    /**
     * This is already an absolute http URL, so checkHref leaves it unchanged.
     */
    public static void navigateToAboutUs(Context context) {
        navigateToWebActivity(context, "关于我们", "http://app-host.example/static/html/aboutus.html");
    }

    public static void navigateToAboutCredit(Context context) {
        navigateToWebActivity(context, "关于积分", "http://app-host.example/static/html/about_credit.html");
    }

    public static void navigateToWebActivity(Context context, String title, String href) {
        navigateByHref(context, WebViewCommonActivity.class, title, href);
    }

    public static void navigateToNotification(Context context) {
        Intent intent = new Intent(context, NotificationCenterActivity.class);
        context.startActivity(intent);
    }

    public static void navigateToUserReviewList(Context context, String title, String href) {
        navigateByHref(context, ReviewListActivity.class, title, href);
    }

    /**
     * The two flags go into a Bundle under show_tag and show_button, and the five-argument
     * navigateByHref merges them in.
     */
    public static void navigateToUserReviewList(Context context, String title, String href, boolean txtShowReviewLevel, boolean isShowOpenReview) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_tag", txtShowReviewLevel);
        bundle.putBoolean("show_button", isShowOpenReview);
        navigateByHref(context, ReviewListActivity.class, title, href, bundle);
    }

    /**
     * Null or empty input becomes "". A value starting with "http" is kept as is; an https URL
     * already passes that first test. Anything else gets the host prepended with no slash added or
     * removed, so "/boards/1/" becomes getHost() + "/boards/1/".
     */
    private static String checkHref(String href) {
        if (TextUtils.isEmpty(href)) {
            href = "";
        } else if (!href.startsWith("http") && !href.startsWith("https")) {
            href = ZBCoolApi.getHost() + href;
        }
        return href;
    }

    /**
     * The href is empty, so the screen receives "" for both title and href.
     */
    public static void navigateToForgetPassword(Context context) {
        navigateByHref(context, ForgetPasswordActivity.class, "");
    }

    public static void navigateToArticleList(Context context, String title, String href) {
        navigateByHref(context, ArticleListActivity.class, title, href);
    }

    public static void navigateToReviewDetail(Context context, String href) {
        navigateByHref(context, ReviewDetailActivity.class, href);
    }

    /**
     * This overload and the next open the same screen. One passes the product under extra_detail
     * and the other passes only an href, so the screen must handle either.
     */
    public static void navigateToReviewApply(Context context, ReviewProduct detail) {
        navigateByDetail(context, ReviewApplyActivity.class, detail);
    }

    public static void navigateToReviewApply(Context context, String href) {
        navigateByHref(context, ReviewApplyActivity.class, href);
    }

    public static void navigateToReviewReportList(Context context, String title, String href) {
        navigateByHref(context, ReviewPostListActivity.class, title, href);
    }

    /**
     * Works like the article comment list, but without upvote extras. Here CommentCreateHref holds
     * a Link object, whereas the article helper stores a String under the same key, so each screen
     * must read it with its own getter.
     */
    public static void navigateToReviewPostComments(Context context, ReviewPost review) {
        Intent intent = new Intent(context, ReviewPostCommentListActivity.class);
        intent.putExtra("zbcool.intent.extra.DETAIL", review);
        intent.putExtra("zbcool.intent.extra.HREF", ZbkLinksService.getReviewLink().getReviewPostCommentHref(review.links));
        intent.putExtra("CommentCreateHref", ZbkLinksService.getReviewLink().getReviewPostCommentCreateHref(review.links));
        intent.putExtra("CommentCount", review.comment_count);
        context.startActivity(intent);
    }
}
