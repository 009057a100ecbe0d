/*
 * Maps every ZbcoolApi endpoint onto one OkHttp request and hands it to
 * ZbcoolApiService.getBEAR().doAnythingAsync together with a ZbkCallBack that is told which
 * response type to parse into. Reads go through getZbkResponseList or getZbkResponseObject into
 * getObject. Writes go through postJson, putJson, link2Request or the DELETE in deleteBoard. Every
 * request starts from getZbcoolRequestBuilder, which passes the href through ZbkUrlUtil.checkUrl
 * and attaches the JSON headers and the token SignAnt currently holds. No method returns data;
 * results reach the caller only through its BearCallBack.
 */
package com.alritro.zbk.common.api.impl;

import android.support.v4.util.ArrayMap;

import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.article.model.ArticleBanner;
import com.alritro.zbk.article.model.ArticleComment;
import com.alritro.zbk.common.api.ZbcoolApi;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.Link;
import com.alritro.zbk.common.model.ZbcoolResponse;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.net.ZbkCallBack;
import com.alritro.zbk.common.util.JsonParser;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.util.ZbkUrlUtil;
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
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;

public class ZbcoolApiImpl implements ZbcoolApi {
    /**
     * Media type given to every request body this class creates with RequestBody.create.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Body for endpoints that need a POST but carry no payload, such as the upvote and follow
     * calls.
     */
    public static final String EMPTY_JSON = "{}";
    @Override
    public void getRoot(String href, BearCallBack<ZbcoolResponseList<Void>> callBack) {
        // Void as element type fits callers that type their callback as ZbcoolResponseList<Void>
        // and only need the wrapper.
        getZbkResponseList(href, callBack, Void.class);
    }

    @Override
    public void getArticles(String href, BearCallBack<ZbcoolResponseList<Article>> callBack) {
        getZbkResponseList(href, callBack, Article.class);
    }

    @Override
    public void getArticleDetail(String href, BearCallBack<ZbcoolResponseObj<Article>> callBack) {
        getZbkResponseObject(href, callBack, Article.class);
    }
    @Override
    public void getArticleCommentList(String href, BearCallBack<ZbcoolResponseList<ArticleComment>> callBack) {
        getZbkResponseList(href, callBack, ArticleComment.class);
    }
    @Override
    public void getArticleBannersFromNet(String href, BearCallBack<ZbcoolResponseList<ArticleBanner>> callBack) {
        getZbkResponseList(href, callBack, ArticleBanner.class);
    }

    @Override
    public void getBoardListFromNet(String href, BearCallBack<ZbcoolResponseList<Board>> callBack) {
        getZbkResponseList(href, callBack, Board.class);
    }
	@Override
	public void getBoardDetailFromNet(String href, BearCallBack<ZbcoolResponseObj<Board>> callBack) {
		getZbkResponseObject(href, callBack, Board.class);
	}

	@Override
	public void getBoardCreateLink(String href, BearCallBack<ZbcoolResponseList<Void>> callBack) {
		getZbkResponseList(href, callBack, Void.class);
	}

	@Override
	public void getBoardCommentsFromNet(String href, BearCallBack<ZbcoolResponseList<BoardComment>> callBack) {
		getZbkResponseList(href, callBack, BoardComment.class);
	}

	@Override
	public void getAttentionUserListFromNet(String href, BearCallBack<ZbcoolResponseList<User>> callBack) {
		getZbkResponseList(href,callBack,User.class);

	}
	/**
	 * 为文章点赞
	 * @param href url
	 * @param callBack callBack
	 */
	@Override
	public void postAriticleUpVote(String href, BearCallBack<ZbcoolResponseList<Article>> callBack){
		// The outer type ZbcoolResponseList and the element type Article are passed separately, so
		// ZbkCallBack receives the raw wrapper class plus its type argument.
		postJson(href, EMPTY_JSON, callBack, ZbcoolResponseList.class, Article.class);
	}

	@Override
	public void postBoardUpVote(String href, BearCallBack<ZbcoolResponseList<Board>> callBack) {
		postJson(href, EMPTY_JSON, callBack, ZbcoolResponseList.class, Board.class);
	}

	@Override
	public void deleteBoard(String href, BearCallBack<ZbcoolResponse> callBack) {
		// DELETE with no body; the reply is read as a bare ZbcoolResponse with no type argument.
		Request request = getZbcoolRequestBuilder(href).delete().build();
		ZbcoolApiService.getBEAR().doAnythingAsync(request, new ZbkCallBack(callBack, ZbcoolResponse.class));
	}

	@Override
	public void postArticleComment(Link link, BearCallBack<ZbcoolResponseList<ArticleComment>> callBack) {
		// The body and the target URL both come from the Link, so the caller does not pass an href
		// separately.
		Request request = link2Request(link);
		ZbcoolApiService.getBEAR().doAnythingAsync(request, new ZbkCallBack(callBack, ZbcoolResponseList.class, ArticleComment.class));
	}

	@Override
	public void postBoardComment(Link link, BearCallBack<ZbcoolResponseList<BoardComment>> callBack) {
		Request request = link2Request(link);
		ZbcoolApiService.getBEAR().doAnythingAsync(request, new ZbkCallBack(callBack, ZbcoolResponseList.class, BoardComment.class));
	}

	/**
	 * Turns a Link into a form-encoded POST. Only entries with required set are added, in list
	 * order. A form body is built only when link.data is non-null; otherwise EMPTY_JSON is sent.
	 */
	private Request link2Request (Link link){
		// Kept only when link.data is null. Example: entries a (required) and b (not required)
		// yield a form body of just a=value.
		RequestBody requestBody = RequestBody.create(JSON, EMPTY_JSON);

		if(null != link.data){
			FormEncodingBuilder formEncodingBuilder =  new FormEncodingBuilder();

			for(Link.Data data : link.data){
				if(data.required){
					formEncodingBuilder.add(data.name, data.value);
					LogUtils.e("name="+data.name +",value="+ data.value);
				}
			}
			requestBody = formEncodingBuilder.build();
		}

		// The request goes to link.href, and it carries the same common headers as every other
		// call here.
		return getZbcoolRequestBuilder(link.href).post(requestBody).build();
	}

	//得到点赞的用户列表
	@Override
	public void getUpVoteList(String href, BearCallBack<ZbcoolResponseList<User>> callBack) {
		getZbkResponseList(href,callBack,User.class);
	}

	@Override
	public void getAttentionUserList(String href, BearCallBack<ZbcoolResponseList<User>> callBack) {
		getZbkResponseList(href, callBack, User.class);
	}

	@Override
	public void getBoardTopic(String href, BearCallBack<ZbcoolResponseList<BoardTopic>> callBack) {
		getZbkResponseList(href, callBack, BoardTopic.class);
	}

	@Override
	public void getDiscoverTopic(String href, BearCallBack<ZbcoolResponseList<DiscoverTopic>> callBack) {
		getZbkResponseList(href, callBack, DiscoverTopic.class);
	}

	@Override
	public void getDiscoverListFromNet(String href, BearCallBack<ZbcoolResponseList<Discover>> callBack) {
		getZbkResponseList(href,callBack, Discover.class);
	}

	@Override
	public void postBoard(String href, String json, BearCallBack<ZbcoolResponseList<Void>> callBack) {
		// Only the wrapper type is given, so ZbkCallBack receives no element type for this call.
		postJson(href, json, callBack, ZbcoolResponseList.class);
	}

	@Override
	public void postLogin(String href, String json, BearCallBack<ZbcoolResponseObj<LoginModel>> callBack) {
		postJson(href, json, callBack, ZbcoolResponseObj.class, LoginModel.class);
	}

	@Override
	public void getUserInfo(String href, BearCallBack<ZbcoolResponseObj<User>> callBack) {
		getZbkResponseObject(href, callBack, User.class);
	}

	@Override
	public void getUserCommentsList(String href, BearCallBack<ZbcoolResponseList<ArticleComment>> callBack) {
		getZbkResponseList(href, callBack, ArticleComment.class);
	}

	@Override
	public void postFollowing(String href, BearCallBack<ZbcoolResponse> callBack) {
		postJson(href, EMPTY_JSON, callBack, ZbcoolResponse.class);
	}

	@Override
	public void getNotificationList(String href, BearCallBack<ZbcoolResponseList<Notification>> callBack) {
		getZbkResponseList(href, callBack, Notification.class);
	}

	@Override
	public void getUserTalkList(String href, BearCallBack<ZbcoolResponseList<Message>> callBack) {
		getZbkResponseList(href, callBack, Message.class);
	}

	@Override
	public void postUserConversation(String href, String content, BearCallBack<ZbcoolResponseObj<Message>> callBack) {
		// Builds a one-entry map so the body serialises as a JSON object with a single content
		// field.
		ArrayMap<String, String> map = new ArrayMap<>();
		map.put("content",content);
		String json = JsonParser.toJson(map);
		postJson(href, json, callBack, ZbcoolResponseObj.class, Message.class);
	}

	@Override
	public void putUserEdit(String href, String json, BearCallBack<ZbcoolResponseObj> callBack) {
		// Same as postJson except that the builder uses put(body), so the server sees an HTTP PUT.
		putJson(href, json, callBack, ZbcoolResponseObj.class);
	}

	@Override
	public void postUserChangePassword(String href, String json, BearCallBack<ZbcoolResponseObj> callBack) {
		postJson(href, json, callBack, ZbcoolResponseObj.class);
	}

	@Override
	public void getUserSence(String href, BearCallBack<ZbcoolResponseList<UserScene>> callBack) {
		getZbkResponseList(href, callBack, UserScene.class);
	}

	@Override
	public void postUserScene(String href, String json, BearCallBack<ZbcoolResponseObj> callBack) {
		postJson(href, json, callBack, ZbcoolResponseObj.class);
	}

	@Override
	public void getSecurityCode(String href, String json, BearCallBack<ZbcoolResponseObj> callBack) {
		// Despite the get prefix, this sends a POST with the caller's JSON and reads the reply as
		// ZbcoolResponseObj.
		postJson(href, json, callBack, ZbcoolResponseObj.class);
	}

	@Override
	public <T> void getZbkResponseList(String href, BearCallBack<ZbcoolResponseList<T>> callBack, Class<T> tClass) {
	    // Trace for getArticles(href, cb): getObject(href, cb, ZbcoolResponseList.class,
	    // Article.class), which builds a GET and gives ZbkCallBack both types.
	    getObject(href, callBack, ZbcoolResponseList.class, tClass);
    }
	@Override
    public <T> void getObject(String href, BearCallBack<T> callBack, Type tClass, Type... tClasss){
		// No method is set on the builder, so OkHttp issues a GET.
		Request request = getZbcoolRequestBuilder(href).build();
		// tClass is the outer response class and tClasss its type arguments; both are forwarded to
		// ZbkCallBack unchanged.
		ZbcoolApiService.getBEAR().doAnythingAsync(request, new ZbkCallBack(callBack, tClass, tClasss));
	}
	@Override
	public <T> void getZbkResponseObject(String href, BearCallBack<ZbcoolResponseObj<T>> callBack, Class<T> tClass) {
	    getObject(href, callBack, ZbcoolResponseObj.class, tClass);
    }
	@Override
	public <T> void postJson(String href, String json, BearCallBack<T> callBack, Type tClass, Type... tClasss) {
		// The string is sent as-is under the JSON media type; this method neither validates nor
		// re-encodes it.
		RequestBody body = RequestBody.create(JSON, json);
		Request request = getZbcoolRequestBuilder(href).post(body).build();
		ZbcoolApiService.getBEAR().doAnythingAsync(request, new ZbkCallBack(callBack, tClass, tClasss));
	}

	@Override
	public <T> void putJson(String href, String json, BearCallBack<T> callBack, Type tClass, Type... tClasss) {
		RequestBody body = RequestBody.create(JSON, json);
		Request request = getZbcoolRequestBuilder(href).put(body).build();
		ZbcoolApiService.getBEAR().doAnythingAsync(request, new ZbkCallBack(callBack, tClass, tClasss));
	}
	@Override
	public void postReturnObj(String href, String json, BearCallBack<ZbcoolResponseObj> callBack, Type... tClasss) {
		// Fixes the outer type to ZbcoolResponseObj and forwards whatever type arguments the
		// caller supplies.
		postJson(href, json, callBack, ZbcoolResponseObj.class, tClasss);
	}
    private Request.Builder getZbcoolRequestBuilder(String href) {
		// The token is read from SignAnt each time a request is built, so a login or logout takes
		// effect on the very next call. Each header() call replaces any earlier value under the
		// same name.
		return new Request.Builder()
                .url(ZbkUrlUtil.checkUrl(href))
                .header("Content-Type", "application/json")
                .header("Accept", "application/vnd.zbcool.4+json")
                .header("X-ZBK-Token", SignAnt.getInstance().getToken());
    }
}
