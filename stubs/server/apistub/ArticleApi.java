// Part of the stand-in for the app's HTTP API server, which can't be had.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles: categories, banners, lists, detail and its html, upvotes and comments (also the
 * review posts' comments, which share ArticleComment's shape).
 */
final class ArticleApi {

    private ArticleApi() {
    }

    static void register(Router router) {
        router.get("/article/categorys", ArticleApi::categories);
        router.get("/article/categorys/{id}/posts", call -> articles(call, call.id("id")));
        router.get("/article/banners", ArticleApi::banners);
        router.get("/article/posts", call -> articles(call, 0));
        router.get("/article/posts/{id}", call -> call.obj(article(call.store, target(call), call.viewer())));
        router.get("/article/posts/{id}/content", ArticleApi::content);
        router.post("/article/posts/{id}/upvote", ArticleApi::upvote);
        router.get("/article/posts/{id}/upvote/list", ArticleApi::upvoters);
        router.get("/article/posts/{id}/comments", call -> comments(call, "article", target(call).id));
        router.post("/article/posts/{id}/comments/create", call -> comment(call, "article", target(call).id));
        router.get("/users/{id}/article/comments", ArticleApi::userComments);
    }

    static JsonObject category(Store.Category category) {
        return Json.obj("id", category.id, "name", category.name, "desc", category.desc, "backcolor", category.backcolor,
                "order", category.id, "rel", "category", "href", "/article/categorys/" + category.id + "/posts");
    }

    /** Article with the links ArticleLinkImpl reads (their paths are also its fallbacks). */
    static JsonObject article(Store store, Store.Article article, Store.User viewer) {
        String self = "/article/posts/" + article.id;
        return Json.obj("id", article.id, "category_id", article.category_id,
                "category", category(store.category(article.category_id)),
                "user", UserApi.user(store, store.user(article.user_id), viewer),
                "comment_count", store.comments("article", article.id).size(),
                "vote_count", store.votes("article", article.id).size(),
                "is_voted", store.voted("article", article.id, viewer),
                "title", article.title, "summary", article.summary, "cover", Json.abs(article.cover),
                "contenttype", "html", "href", self, "rel", "article", "city", article.city,
                "created_at", article.created_at, "updated_at", article.created_at,
                "links", Json.array(List.of(
                        Json.link("/article/post/upvote/", self + "/upvote"),
                        Json.link("/article/post/comments/", self + "/comments"),
                        Json.link("/article/post/upvote/list", self + "/upvote/list"),
                        Json.postLink("/article/post/comment/create/", self + "/comments/create", "content"))));
    }

    private static Store.Article target(Call call) {
        Store.Article article = call.store.article(call.id("id"));
        if (article == null) {
            throw ApiError.notFound();
        }
        return article;
    }

    private static Reply categories(Call call) {
        List<JsonElement> list = new ArrayList<>();
        for (Store.Category category : call.store.categories) {
            list.add(category(category));
        }
        return call.all(list);
    }

    /** Articles newest first, of one category or (0) of all. */
    private static Reply articles(Call call, int categoryId) {
        List<JsonElement> list = new ArrayList<>();
        for (Store.Article article : Store.newestFirst(call.store.articles, a -> a.id)) {
            if (categoryId == 0 || article.category_id == categoryId) {
                list.add(article(call.store, article, call.viewer()));
            }
        }
        return call.page(list);
    }

    private static Reply banners(Call call) {
        List<JsonElement> list = new ArrayList<>();
        for (int i = 0; i < call.store.banners.size(); i++) {
            Store.Banner banner = call.store.banners.get(i);
            list.add(Json.obj("id", banner.id, "position", i, "order", i, "photo", Json.abs(banner.photo),
                    "href", banner.href, "rel", banner.rel, "platform", "android"));
        }
        return call.all(list);
    }

    private static Reply content(Call call) {
        Store.Article article = target(call);
        return Reply.html(article.title, article.content);
    }

    private static Reply upvote(Call call) {
        Store.User user = call.user();
        Store.Article article = target(call);
        if (call.store.voted("article", article.id, user)) {
            throw ApiError.refused("你已经赞过了");
        }
        addVote(call.store, "article", article.id, user);
        call.store.notify(call.store.user(article.user_id), user, 0, "赞了你的文章《" + article.title + "》", "article", "/article/posts/" + article.id);
        return call.envelope(Json.array(List.of(article(call.store, article, user))), "点赞成功", Json.array(List.of()));
    }

    static void addVote(Store store, String kind, int targetId, Store.User user) {
        Store.Vote vote = new Store.Vote();
        vote.kind = kind;
        vote.target_id = targetId;
        vote.user_id = user.id;
        store.upvotes.add(vote);
    }

    /** The users who upvoted (an article or a board post), latest first, in pages larger than the header's 8 avatars, whose 8th cell opens this list. */
    static Reply voters(Call call, String kind, int targetId) {
        call.pageSize = 20;
        List<Store.User> users = new ArrayList<>();
        List<Store.Vote> votes = call.store.votes(kind, targetId);
        for (int i = votes.size() - 1; i >= 0; i--) {
            users.add(call.store.user(votes.get(i).user_id));
        }
        return call.page(UserApi.users(call.store, users, call.viewer()));
    }

    private static Reply upvoters(Call call) {
        return voters(call, "article", target(call).id);
    }

    /** ArticleComment (kind "article" or "review_post"), with its author flat and as user. */
    static JsonObject comment(Store store, Store.Comment comment, Store.User viewer) {
        Store.User user = store.user(comment.user_id);
        return Json.obj("id", comment.id, "blogs_id", comment.target_id, "content", comment.content,
                "created_at", comment.created_at, "updated_at", comment.created_at,
                "user_id", user.id, "user_href", "/users/" + user.id, "user_screen_name", user.screenname,
                "user_avatar", Json.abs(user.avatar), "user_verified", user.verified,
                "user", UserApi.user(store, user, viewer),
                "article", "article".equals(comment.kind) ? article(store, store.article(comment.target_id), viewer) : null);
    }

    /** A page of comments newest first, with the create link the comment screens post to. */
    static Reply comments(Call call, String kind, int targetId) {
        List<JsonElement> list = new ArrayList<>();
        for (Store.Comment comment : call.store.comments(kind, targetId)) {
            list.add("board".equals(kind) ? BoardApi.comment(call.store, comment, call.viewer()) : comment(call.store, comment, call.viewer()));
        }
        return call.page(listPath(kind, targetId), list, createLink(kind, targetId));
    }

    private static String listPath(String kind, int targetId) {
        return ("article".equals(kind) ? "/article/posts/" : "board".equals(kind) ? "/board/posts/" : "/review/posts/") + targetId + "/comments";
    }

    /** The create link under the rel each comment screen looks for. */
    private static JsonObject createLink(String kind, int targetId) {
        String rel = "article".equals(kind) ? "/article/post/comment/create/" : "board".equals(kind) ? "/board/post/comments/create/" : "/review/post/comment/create/";
        return Json.postLink(rel, listPath(kind, targetId) + "/create", "content");
    }

    /** Adds the signed-in user's comment (the form field content) and answers the first page of comments. */
    static Reply comment(Call call, String kind, int targetId) {
        Store.User user = call.user();
        if (call.text("content").isEmpty()) {
            throw ApiError.bad("评论不能为空");
        }
        Store.Comment comment = new Store.Comment();
        comment.id = call.store.nextId();
        comment.kind = kind;
        comment.target_id = targetId;
        comment.user_id = user.id;
        comment.content = call.text("content");
        comment.created_at = Json.now();
        call.store.comments.add(comment);
        call.store.notifyComment(comment);
        return comments(call, kind, targetId);
    }

    /** The user's comments on articles, newest first, each with its article. */
    private static Reply userComments(Call call) {
        Store.User user = UserApi.target(call);
        List<JsonElement> list = new ArrayList<>();
        for (Store.Comment comment : Store.newestFirst(call.store.comments, c -> c.id)) {
            if (comment.user_id == user.id && "article".equals(comment.kind)) {
                list.add(comment(call.store, comment, call.viewer()));
            }
        }
        return call.page(list);
    }
}
