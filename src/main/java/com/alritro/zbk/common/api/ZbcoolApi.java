package com.alritro.zbk.common.api;

import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.article.model.ArticleBanner;
import com.alritro.zbk.article.model.ArticleComment;
import com.alritro.zbk.common.model.Link;
import com.alritro.zbk.common.model.ZbcoolResponse;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.model.BoardComment;
import com.alritro.zbk.discover.model.BoardTopic;
import com.alritro.zbk.discover.model.Discover;
import com.alritro.zbk.discover.model.DiscoverTopic;
import com.alritro.zbk.user.model.LoginModel;
import com.alritro.zbk.user.model.Message;
import com.alritro.zbk.user.model.Notification;
import com.alritro.zbk.user.model.User;
import com.alritro.zbk.user.model.UserScene;

import java.lang.reflect.Type;

/**
 * Network calls for the app's own API. Every method returns void and hands its result to the
 * BearCallBack it is given, so callers read results only inside the callback.
 */
public interface ZbcoolApi {

    <T> void getZbkResponseList(String url, BearCallBack<ZbcoolResponseList<T>> bearCallBack, Class<T> mObject);

    <T> void getZbkResponseObject(String url, BearCallBack<ZbcoolResponseObj<T>> bearCallBack, Class<T> mObject);

    <T> void getObject(String url, BearCallBack<T> bearCallBack, Type mObjType, Type... mExtra);

    /**
     * post login
     *
     * @param url          url
     * @param jsonBody     post status body
     * @param bearCallBack bearCallBack
     */
    public void postLogin(String url, String jsonBody, BearCallBack<ZbcoolResponseObj<LoginModel>> bearCallBack);

    /**
     * get Security Code
     *
     * @param url          url
     * @param jsonBody     post status body
     * @param bearCallBack bearCallBack
     */
    public void getSecurityCode(String url, String jsonBody, BearCallBack<ZbcoolResponseObj> bearCallBack);

    /**
     * The callback is typed with raw ZbcoolResponseObj, so the result carries no element type for
     * the caller to rely on.
     */
    public void postReturnObj(String url, String jsonBody, BearCallBack<ZbcoolResponseObj> bearCallBack, Type... mExtra);

    <T> void postJson(String url, String jsonBody, BearCallBack<T> bearCallBack, Type mObjType, Type... mExtra);

    <T> void putJson(String url, String jsonBody, BearCallBack<T> bearCallBack, Type mObjType, Type... mExtra);

    /**
     * get commect list
     *
     * @param url          url
     * @param bearCallBack bearCallBack
     */
    void getArticleCommentList(String url, BearCallBack<ZbcoolResponseList<ArticleComment>> bearCallBack);

    /**
     * post commect
     *
     * @param link
     * @param zbcoolCallBack bearCallBack
     */
    void postArticleComment(Link link, BearCallBack<ZbcoolResponseList<ArticleComment>> zbcoolCallBack);

    /**
     * post commect upvote
     *
     * @param url
     * @param callBack
     */
    void postAriticleUpVote(String url, BearCallBack<ZbcoolResponseList<Article>> callBack);

    /**
     * get article detail
     *
     * @param callBack
     */
    void getArticleDetail(String url, BearCallBack<ZbcoolResponseObj<Article>> callBack);

    /**
     * The url is passed in whole, so paging is done by calling again with the next href rather
     * than with a page number.
     */
    void getArticles(String url, BearCallBack<ZbcoolResponseList<Article>> callBack);

    // Discover topic
    void getDiscoverTopic(String url, BearCallBack<ZbcoolResponseList<DiscoverTopic>> callBack);


    /**
     * Same signature and callback type as getAttentionUserList. Which endpoint is hit depends only
     * on the url the caller passes.
     */
    void getAttentionUserListFromNet(String url, BearCallBack<ZbcoolResponseList<User>> callBack);

    void getDiscoverListFromNet(String url, BearCallBack<ZbcoolResponseList<Discover>> bearCallBack);

    public void getBoardListFromNet(String url, BearCallBack<ZbcoolResponseList<Board>> bearCallBack);

    public void getBoardDetailFromNet(String url, BearCallBack<ZbcoolResponseObj<Board>> bearCallBack);

    public void getBoardCommentsFromNet(String url, BearCallBack<ZbcoolResponseList<BoardComment>> bearCallBack);


    public void getBoardTopic(String url, BearCallBack<ZbcoolResponseList<BoardTopic>> boardTopicBearCallBack);


    void getArticleBannersFromNet(String url, BearCallBack<ZbcoolResponseList<ArticleBanner>> bearCallBack);

    public void getNotificationList(String url, BearCallBack<ZbcoolResponseList<Notification>> callBack);

    /**
     * The list is typed Void, so no items are read from the response. Callers learn the outcome
     * from the callback alone.
     */
    public void postBoard(String url, String jsonBody, BearCallBack<ZbcoolResponseList<Void>> bearCallBack);

    /************** user center api start *****************/

    public void getUserInfo(String url, BearCallBack<ZbcoolResponseObj<User>> bearCallBack);

    public void getAttentionUserList(String url, BearCallBack<ZbcoolResponseList<User>> bearCallBack);

    /**
     * Takes the url of the up-vote list, as the article link helpers produce it.
     */
    public void getUpVoteList(String url, BearCallBack<ZbcoolResponseList<User>> callBack);

    public void getUserCommentsList(String url, BearCallBack<ZbcoolResponseList<ArticleComment>> callBack);

    public void getUserSence(String url, BearCallBack<ZbcoolResponseList<UserScene>> reponseCallBack);

    /**
     * Raw ZbcoolResponseObj callback, as with postUserChangePassword and putUserEdit.
     */
    public void postUserScene(String url, String jsonBody, BearCallBack<ZbcoolResponseObj> bearCallBack);

    /**
     * follow or unfollow a user.
     *
     * @param url
     * @param bearCallBack
     */
    public void postFollowing(String url, BearCallBack<ZbcoolResponse> bearCallBack);

    /**
     * get user talk list. (messages)
     *
     * @param url
     * @param bearCallBack
     */
    public void getUserTalkList(String url, BearCallBack<ZbcoolResponseList<Message>> bearCallBack);


    /**
     * post user conversation. (message content)
     *
     * @param url
     * @param bearCallBack
     */
    public void postUserConversation(String url, String jsonBody, BearCallBack<ZbcoolResponseObj<Message>> bearCallBack);

    /**
     * get board comment publish create.
     *
     * @param link
     * @param bearCallBack
     */
    public void postBoardComment(Link link, BearCallBack<ZbcoolResponseList<BoardComment>> bearCallBack);

    /**
     * get board up vote post.
     *
     * @param url
     * @param bearCallBack
     */
    public void postBoardUpVote(String url, BearCallBack<ZbcoolResponseList<Board>> bearCallBack);

    /**
     * delete one's own board post.
     *
     * @param url
     * @param bearCallBack
     */
    public void deleteBoard(String url, BearCallBack<ZbcoolResponse> bearCallBack);

    /**
     * get board create link
     *
     * @param url
     * @param bearCallBack
     */
    public void getBoardCreateLink(String url, BearCallBack<ZbcoolResponseList<Void>> bearCallBack);

    /**
     * Void-typed list response. Only the outcome and any fields on the wrapper reach the caller.
     */
    public void getRoot(String url, BearCallBack<ZbcoolResponseList<Void>> bearCallBack);

    /**
     * post String change password.
     *
     * @param url
     * @param jsonBody
     * @param bearCallBack
     */
    public void postUserChangePassword(String url, String jsonBody, BearCallBack<ZbcoolResponseObj> bearCallBack);

    /**
     * put String
     *
     * @param url
     * @param jsonBody
     * @param bearCallBack
     */
    public void putUserEdit(String url, String jsonBody, BearCallBack<ZbcoolResponseObj> bearCallBack);
}
