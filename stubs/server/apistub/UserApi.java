// Part of the stand-in for the app's HTTP API server, which can't be had.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users: profiles (User with the links UserLinkImpl reads), profile edits, scenes, identity
 * verification applications, follows with their lists, recommended users, and messages between users.
 */
final class UserApi {

    private UserApi() {
    }

    static void register(Router router) {
        router.get("/users/me", call -> call.obj(user(call.store, call.user(), call.user())));
        router.put("/users/me/edit", UserApi::edit);
        router.get("/users/scenes", UserApi::scenes);
        router.post("/users/me/verify", UserApi::applyVerification);
        router.get("/users/recommend", UserApi::recommended);
        router.get("/discover/recommended/users", UserApi::recommended);
        router.get("/messages", UserApi::conversations);
        router.get("/users/{id}", call -> call.obj(user(call.store, target(call), call.viewer())));
        router.post("/users/{id}/scenes", UserApi::likeScene);
        router.post("/users/{id}/follow", UserApi::follow);
        router.get("/users/{id}/following", call -> followList(call, true));
        router.get("/users/{id}/followers", call -> followList(call, false));
        router.get("/users/{id}/messages", UserApi::conversation);
        router.post("/users/{id}/messages", UserApi::sendMessage);
    }

    /** User as the viewer sees it; counts are strings as User declares them, the private parts only for oneself. */
    static JsonObject user(Store store, Store.User user, Store.User viewer) {
        boolean me = viewer != null && viewer.id == user.id;
        String self = "/users/" + user.id;
        List<JsonObject> links = new ArrayList<>(List.of(
                Json.link("/users/me/follow/", self + "/follow"),
                Json.link("/users/me/board/posts/", self + "/board/posts"),
                Json.link("/users/me/article/comments/", self + "/article/comments"),
                Json.link("/users/me/followers/", self + "/followers"),
                Json.link("/users/me/following/", self + "/following"),
                Json.link("/messages/", self + "/messages"),
                Json.link("/review/products/", self + "/review/products")));
        if (me) {
            links.add(Json.link("/users/me/edit/", "/users/me/edit"));
            links.add(Json.link("/messages/list/", "/messages"));
            links.add(Json.link("/users/scenes/", "/users/scenes/"));
            links.add(Json.link("/users/scenes/post", self + "/scenes"));
        }
        return Json.obj("id", user.id, "screenname", user.screenname, "avatar", Json.abs(user.avatar),
                "sex", user.sex, "desc", user.desc, "city", user.city, "birthday", user.birthday,
                "country", "中国", "level", user.level, "age_level", user.birthday == null || user.birthday.length() < 4 ? "未填写" : user.birthday.charAt(2) + "0后",
                "verified", user.verified, "verified_desc", user.verified_desc, "verified_type", user.verified ? "personal" : null,
                "created_at", user.created_at, "updated_at", user.created_at, "visited_at", Json.now(),
                "following_count", String.valueOf(Store.where(store.follows, f -> f.from == user.id).size()),
                "followers_count", String.valueOf(Store.where(store.follows, f -> f.to == user.id).size()),
                "credits", String.valueOf(user.credits),
                "is_following", store.follows(viewer, user), "is_followers", viewer != null && store.follows(user, viewer),
                "is_me", me, "href", self, "links", Json.array(links),
                "phone", me ? user.phone : null,
                "unread_messages", me ? Store.where(store.messages, m -> m.to == user.id && !m.readed).size() : 0,
                "unread_notifications", me ? Store.where(store.notifications, n -> n.user_id == user.id && !n.readed).size() : 0);
    }

    static List<JsonElement> users(Store store, List<Store.User> users, Store.User viewer) {
        List<JsonElement> list = new ArrayList<>();
        for (Store.User user : users) {
            list.add(user(store, user, viewer));
        }
        return list;
    }

    static Store.User target(Call call) {
        Store.User user = call.store.user(call.id("id"));
        if (user == null) {
            throw ApiError.notFound();
        }
        return user;
    }

    /** Applies the sent fields of User (screenname, sex 1 or 2, birthday, city, desc, avatar); absent ones stay. */
    private static Reply edit(Call call) {
        Store.User user = call.user();
        JsonObject fields = call.fields();
        if (fields.has("screenname")) {
            if (call.text("screenname").isEmpty()) {
                throw ApiError.bad("昵称不能为空");
            }
            user.screenname = call.text("screenname");
        }
        if (fields.has("sex") && fields.get("sex").getAsInt() > 0) {
            user.sex = fields.get("sex").getAsInt();
        }
        user.birthday = fields.has("birthday") ? call.text("birthday") : user.birthday;
        user.city = fields.has("city") ? call.text("city") : user.city;
        user.desc = fields.has("desc") ? call.text("desc") : user.desc;
        user.avatar = fields.has("avatar") ? call.text("avatar") : user.avatar;
        return call.obj(user(call.store, user, user), "修改成功");
    }

    /** Records the signed-in user's identity verification application; the personal fields and both ID card photos are required. */
    private static Reply applyVerification(Call call) {
        Store.User user = call.user();
        for (String name : new String[]{"name", "gender", "city", "profession", "mobile", "id_card", "desc",
                "id_card_photo_front_url", "id_card_photo_back_url"}) {
            if (call.text(name).isEmpty()) {
                throw ApiError.bad("资料不完整");
            }
        }
        call.store.verifications.put(user.id, call.fields().deepCopy());
        return call.ok("申请已提交");
    }

    private static Reply scenes(Call call) {
        Store.User viewer = call.viewer();
        List<JsonElement> list = new ArrayList<>();
        for (Store.Scene scene : call.store.scenes) {
            list.add(Json.obj("id", scene.id, "name", scene.name, "is_like", viewer != null && viewer.scene_ids.contains(scene.id)));
        }
        return call.all(list);
    }

    /** Likes a scene ({scene_id}) for oneself, or unlikes it when liked. */
    private static Reply likeScene(Call call) {
        Store.User user = call.user();
        if (user.id != call.id("id")) {
            throw ApiError.forbidden();
        }
        Integer sceneId = call.fields().get("scene_id").getAsInt();
        if (!user.scene_ids.remove(sceneId)) {
            user.scene_ids.add(sceneId);
        }
        return call.ok("");
    }

    /** Follows the user, or unfollows when already following (the app flips is_following on success). */
    private static Reply follow(Call call) {
        Store.User me = call.user();
        Store.User user = target(call);
        Store.Follow follow = Store.first(call.store.follows, f -> f.from == me.id && f.to == user.id);
        if (follow != null) {
            call.store.follows.remove(follow);
            return call.ok("已取消关注");
        }
        follow = new Store.Follow();
        follow.from = me.id;
        follow.to = user.id;
        call.store.follows.add(follow);
        notifyFollow(call.store, me, user);
        return call.ok("关注成功");
    }

    static void notifyFollow(Store store, Store.User from, Store.User to) {
        store.notify(to, from, 1, "关注了你", "follow", "/users/" + from.id);
    }

    private static Reply followList(Call call, boolean following) {
        int id = target(call).id;
        List<Store.User> users = new ArrayList<>();
        List<Store.Follow> follows = new ArrayList<>(call.store.follows);
        Collections.reverse(follows);
        for (Store.Follow follow : follows) {
            if (following ? follow.from == id : follow.to == id) {
                users.add(call.store.user(following ? follow.to : follow.from));
            }
        }
        return call.page(users(call.store, users, call.viewer()));
    }

    /** Users by followers, most followed first, oneself left out. */
    private static Reply recommended(Call call) {
        Store.User viewer = call.viewer();
        List<Store.User> users = Store.where(call.store.users, u -> viewer == null || u.id != viewer.id);
        users.sort(Comparator.comparingInt((Store.User u) -> Store.where(call.store.follows, f -> f.to == u.id).size()).reversed());
        return call.page(users(call.store, users, viewer));
    }

    /** Message as the viewer sees it: msg_from "me" or "other", msg_user and from_user its sender. */
    private static JsonObject message(Store store, Store.Message message, Store.User viewer) {
        JsonObject sender = user(store, store.user(message.from), viewer);
        return Json.obj("id", String.valueOf(message.id), "msg_from", message.from == viewer.id ? "me" : "other",
                "readed", message.readed || message.from == viewer.id, "content", message.content,
                "created_at", message.created_at, "updated_at", message.created_at,
                "msg_user", sender, "from_user", sender);
    }

    /** The viewer's conversations, latest first: each the last message, from_user being the other user. */
    private static Reply conversations(Call call) {
        Store.User me = call.user();
        Map<Integer, Store.Message> last = new LinkedHashMap<>();
        for (Store.Message message : Store.newestFirst(call.store.messages, m -> m.id)) {
            int other = message.from == me.id ? message.to : message.from;
            if ((message.from == me.id || message.to == me.id) && !last.containsKey(other)) {
                last.put(other, message);
            }
        }
        List<JsonElement> list = new ArrayList<>();
        for (Map.Entry<Integer, Store.Message> entry : last.entrySet()) {
            Store.Message message = entry.getValue();
            boolean unread = !Store.where(call.store.messages, m -> m.from == entry.getKey() && m.to == me.id && !m.readed).isEmpty();
            list.add(Json.obj("id", String.valueOf(message.id), "msg_from", message.from == me.id ? "me" : "other",
                    "readed", !unread, "content", message.content, "created_at", message.created_at, "updated_at", message.created_at,
                    "from_user", user(call.store, call.store.user(entry.getKey()), me)));
        }
        return call.page(list);
    }

    /** The messages between the viewer and the user, newest first (the next page is older); those received are then read. */
    private static Reply conversation(Call call) {
        Store.User me = call.user();
        Store.User other = target(call);
        List<Store.Message> messages = Store.newestFirst(Store.where(call.store.messages,
                m -> m.from == me.id && m.to == other.id || m.from == other.id && m.to == me.id), m -> m.id);
        List<Store.Message> page = call.pageOf(messages);
        List<JsonElement> list = new ArrayList<>();
        for (Store.Message message : page) {
            list.add(message(call.store, message, me));
            message.readed = message.readed || message.to == me.id;
        }
        return call.envelope(Json.array(list), "", call.pageLinks(call.path, messages.size()));
    }

    private static Reply sendMessage(Call call) {
        Store.User me = call.user();
        Store.User other = target(call);
        if (call.text("content").isEmpty()) {
            throw ApiError.bad("消息不能为空");
        }
        Store.Message message = new Store.Message();
        message.id = call.store.nextId();
        message.from = me.id;
        message.to = other.id;
        message.content = call.text("content");
        message.created_at = Json.now();
        call.store.messages.add(message);
        return call.obj(message(call.store, message, me));
    }
}
