// Part of the stand-in for the app's HTTP API server, which can't be had.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The board (topics, posts with photos, comments, upvotes, new posts) and the discover feeds and
 * topics built from it and from the articles.
 */
final class BoardApi {

    private BoardApi() {
    }

    static void register(Router router) {
        router.get("/board/topics", BoardApi::topics);
        router.get("/board/topics/{id}/posts", call -> boards(call, b -> b.topic_id == call.id("id")));
        router.get("/board/posts/create/links", BoardApi::createLink);
        router.post("/board/posts", BoardApi::create);
        router.get("/board/posts/{id}", call -> call.obj(board(call.store, target(call), call.viewer())));
        router.delete("/board/posts/{id}", BoardApi::delete);
        router.get("/board/posts/{id}/comments", call -> ArticleApi.comments(call, "board", target(call).id));
        router.post("/board/posts/{id}/comments/create", call -> ArticleApi.comment(call, "board", target(call).id));
        router.post("/board/posts/{id}/upvote", BoardApi::upvote);
        router.get("/board/posts/{id}/upvote/list", call -> ArticleApi.voters(call, "board", target(call).id));
        router.get("/users/{id}/board/posts", call -> boards(call, b -> b.user_id == UserApi.target(call).id));
        router.get("/discover/posts/popular", BoardApi::popular);
        router.get("/discover/posts", BoardApi::latest);
        router.get("/discover/posts/following", BoardApi::following);
        router.get("/discover/topics", BoardApi::discoverTopics);
    }

    static JsonObject topic(Store.Topic topic) {
        return Json.obj("id", topic.id, "rel", "topic", "name", topic.name, "href", "/board/topics/" + topic.id + "/posts",
                "description", topic.description, "cover", Json.abs(topic.cover), "is_visibled", topic.is_visibled,
                "backcolor", topic.backcolor);
    }

    /** Board with its topic, author, photos and the links BoardLinkImpl reads. */
    static JsonObject board(Store store, Store.Board board, Store.User viewer) {
        String self = "/board/posts/" + board.id;
        Store.Topic topic = store.topic(board.topic_id);
        List<JsonElement> photos = new ArrayList<>();
        for (Store.Photo photo : board.photos) {
            photos.add(Json.obj("src", Json.abs(photo.src), "width", photo.width, "height", photo.height));
        }
        return Json.obj("id", board.id, "uuid", board.uuid, "topic", topic(topic), "topic_id", topic.id, "topic_name", topic.name,
                "user", UserApi.user(store, store.user(board.user_id), viewer), "user_id", board.user_id,
                "content", board.content, "city", board.city,
                "is_voted", store.voted("board", board.id, viewer),
                "vote_count", store.votes("board", board.id).size(),
                "comment_count", store.comments("board", board.id).size(),
                "photos", Json.array(photos), "href", self,
                "created_at", board.created_at, "updated_at", board.created_at,
                "links", Json.array(List.of(
                        Json.link("/board/post/comments/", self + "/comments"),
                        Json.link("/board/post/upvote/", self + "/upvote"),
                        Json.link("/board/post/upvote/list/", self + "/upvote/list"))));
    }

    /** BoardComment, its author flat and as user. */
    static JsonObject comment(Store store, Store.Comment comment, Store.User viewer) {
        Store.User user = store.user(comment.user_id);
        return Json.obj("id", comment.id, "content", comment.content, "created_at", comment.created_at, "updated_at", comment.created_at,
                "user_id", user.id, "user_href", "/users/" + user.id, "user_screen_name", user.screenname,
                "user_avatar", Json.abs(user.avatar), "user_verified", user.verified,
                "user", UserApi.user(store, user, viewer));
    }

    private static Store.Board target(Call call) {
        Store.Board board = call.store.board(call.id("id"));
        if (board == null) {
            throw ApiError.notFound();
        }
        return board;
    }

    /** All topics, the hidden ones too (the topic picker leaves those out). */
    private static Reply topics(Call call) {
        List<JsonElement> list = new ArrayList<>();
        for (Store.Topic topic : call.store.topics) {
            list.add(topic(topic));
        }
        return call.all(list);
    }

    private static Reply boards(Call call, Predicate<Store.Board> test) {
        List<JsonElement> list = new ArrayList<>();
        for (Store.Board board : Store.newestFirst(Store.where(call.store.boards, test), b -> b.id)) {
            list.add(board(call.store, board, call.viewer()));
        }
        return call.page(list);
    }

    /** The link to post a board with, carrying the uuid the new post is sent with. */
    private static Reply createLink(Call call) {
        call.user();
        JsonObject link = Json.postLink("/board/post/create/", "/board/posts/", "uuid");
        link.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("value", ApiServer.uuid());
        return call.envelope(Json.array(List.of()), "", Json.array(List.of(link)));
    }

    /** A new post of the signed-in user (Board's uuid, content, photos, city, topic_id), shown first in its topic. */
    private static Reply create(Call call) {
        Store.User user = call.user();
        Store.Board board = Json.GSON.fromJson(call.fields(), Store.Board.class);
        if (board.content == null || board.content.trim().isEmpty() || call.store.topic(board.topic_id) == null) {
            throw ApiError.bad("内容和话题不能为空");
        }
        board.id = call.store.nextId();
        board.user_id = user.id;
        board.created_at = Json.now();
        call.store.boards.add(board);
        return call.envelope(Json.array(List.of()), "发帖成功", Json.array(List.of()));
    }

    /** The author's own post only; anyone else is refused with 400 (a 403 would sign them out). */
    private static Reply delete(Call call) {
        Store.User user = call.user();
        Store.Board board = target(call);
        if (board.user_id != user.id) {
            throw ApiError.bad("只能删除自己的帖子");
        }
        call.store.boards.remove(board);
        return call.ok("删除成功");
    }

    private static Reply upvote(Call call) {
        Store.User user = call.user();
        Store.Board board = target(call);
        if (call.store.voted("board", board.id, user)) {
            throw ApiError.refused("你已经赞过了");
        }
        ArticleApi.addVote(call.store, "board", board.id, user);
        call.store.notify(call.store.user(board.user_id), user, 0, "赞了你的帖子", "board", "/board/posts/" + board.id);
        return call.envelope(Json.array(List.of(board(call.store, board, user))), "点赞成功", Json.array(List.of()));
    }

    /** Discover: post_type "board" or "article" with the item under that name. */
    private static List<JsonElement> feed(Store store, List<Store.Board> boards, List<Store.Article> articles, Store.User viewer) {
        List<JsonElement> list = new ArrayList<>();
        for (Store.Board board : boards) {
            list.add(Json.obj("post_type", "board", "board", board(store, board, viewer)));
        }
        for (Store.Article article : articles) {
            list.add(Json.obj("post_type", "article", "article", ArticleApi.article(store, article, viewer)));
        }
        return list;
    }

    /** Boards and articles, most upvoted and commented first. */
    private static Reply popular(Call call) {
        List<JsonElement> list = feed(call.store, call.store.boards, call.store.articles, call.viewer());
        list.sort(Comparator.comparingInt(BoardApi::heat).reversed());
        return call.page(list);
    }

    private static int heat(JsonElement discover) {
        JsonObject item = discover.getAsJsonObject().getAsJsonObject(discover.getAsJsonObject().get("post_type").getAsString());
        return item.get("vote_count").getAsInt() + item.get("comment_count").getAsInt();
    }

    /** The newest board posts. */
    private static Reply latest(Call call) {
        return call.page(feed(call.store, Store.newestFirst(call.store.boards, b -> b.id), List.of(), call.viewer()));
    }

    /** Posts and articles of the users the viewer follows, newest first; empty for a guest. */
    private static Reply following(Call call) {
        Store.User viewer = call.viewer();
        List<Store.Board> boards = Store.where(call.store.boards, b -> call.store.follows(viewer, call.store.user(b.user_id)));
        List<Store.Article> articles = Store.where(call.store.articles, a -> call.store.follows(viewer, call.store.user(a.user_id)));
        List<JsonElement> list = feed(call.store, Store.newestFirst(boards, b -> b.id), Store.newestFirst(articles, a -> a.id), viewer);
        list.sort(Comparator.comparing((JsonElement d) -> created(d)).reversed());
        return call.page(list);
    }

    private static String created(JsonElement discover) {
        JsonObject object = discover.getAsJsonObject();
        return object.getAsJsonObject(object.get("post_type").getAsString()).get("created_at").getAsString();
    }

    /** DiscoverTopic: the article categories (type "category") and the visible board topics (type "topic"). */
    private static Reply discoverTopics(Call call) {
        List<JsonElement> list = new ArrayList<>();
        for (Store.Category category : call.store.categories) {
            list.add(Json.obj("type", "category", "category", ArticleApi.category(category)));
        }
        for (Store.Topic topic : call.store.topics) {
            if (topic.is_visibled) {
                list.add(Json.obj("type", "topic", "topic", topic(topic)));
            }
        }
        return call.all(list);
    }
}
