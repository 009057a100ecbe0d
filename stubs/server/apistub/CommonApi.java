// Part of the stand-in for the app's HTTP API server, which can't be had.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Common calls: the version check, uploads (/storage hands out where to PUT, the upload is then
 * served back at its url), generated images, the location look-up, notifications, share reports
 * and the static pages the web views show.
 */
final class CommonApi {
    /** Where SogouApiImpl is pointed (system property zbk.location.url). */
    static final String LOCATION_PATH = "/location/ipcity/json?contenttype=UTF-8";

    private CommonApi() {
    }

    static void register(Router router) {
        router.get("/version/update", CommonApi::version);
        router.get("/storage", CommonApi::storage);
        router.put("/uploads/*name", CommonApi::upload);
        router.get("/uploads/*name", CommonApi::uploaded);
        router.get("/images/*name", CommonApi::image);
        router.get("/location/ipcity/json", CommonApi::location);
        router.get("/notifications", CommonApi::notifications);
        router.post("/users/share", CommonApi::share);
        router.get("/static/html/*name", CommonApi::page);
    }

    /** {android: Version} from the seed's version, its url made full for the download. */
    private static Reply version(Call call) {
        JsonObject version = call.store.version.deepCopy();
        version.addProperty("url", Json.abs(version.get("url").getAsString()));
        return call.obj(Json.obj("android", version));
    }

    /** Upyun (not in the envelope): the host and path to PUT the file to, and the url it is then served at. */
    private static Reply storage(Call call) {
        String md5 = call.query.get("md5");
        if (md5 == null || md5.isEmpty()) {
            throw ApiError.bad("缺少md5");
        }
        String base = ApiServer.start().baseUrl();
        String path = "/uploads/" + md5 + ".jpg";
        return Reply.json(200, Json.obj("action", base + path, "method", "PUT", "host", base.substring("http://".length()),
                "path", path, "url", base + path, "base_url", base, "headers", Json.obj("Content-Type", "image/jpeg")));
    }

    private static Reply upload(Call call) {
        if (call.body.length == 0) {
            throw ApiError.bad("空文件");
        }
        call.store.uploads.put(call.values.get("name"), call.body);
        // Upyun answers a stored file with an empty body; the app reads only the status.
        return new Reply(200, "text/plain", new byte[0]);
    }

    /** An upload by its name; a suffix after "!" (the app's size hints like "!s60") is ignored. */
    private static Reply uploaded(Call call) {
        byte[] bytes = call.store.uploads.get(call.values.get("name").split("!")[0]);
        if (bytes == null) {
            throw ApiError.notFound();
        }
        return new Reply(200, "image/jpeg", bytes);
    }

    /** A small PNG in a colour made from its name, for the images the seed names. */
    private static Reply image(Call call) throws IOException {
        String name = call.values.get("name").split("!")[0];
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(name.hashCode() & 0xFFFFFF);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? color.getRGB() : color.brighter().getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** Sogou (not in the envelope): status and the seed's location. */
    private static Reply location(Call call) {
        return Reply.json(200, Json.obj("status", "ok", "response", call.store.location));
    }

    /**
     * NotificationObj for ?type_id= (0 system, 1 follows, 2 comments, 3 mentions): the signed-in
     * user's notifications of that type, newest first, and the unread count of each type; the
     * page's notifications are then read.
     */
    private static Reply notifications(Call call) {
        Store.User user = call.user();
        int type = Integer.parseInt(call.query.getOrDefault("type_id", "0"));
        List<Store.Notification> mine = Store.newestFirst(Store.where(call.store.notifications,
                n -> n.user_id == user.id && n.type_id == type), n -> n.id);
        List<JsonElement> unread = new ArrayList<>();
        for (int typeId = 0; typeId <= 3; typeId++) {
            final int t = typeId;
            unread.add(Json.obj("type_id", t, "unread_count",
                    Store.where(call.store.notifications, n -> n.user_id == user.id && n.type_id == t && !n.readed).size()));
        }
        List<JsonElement> list = new ArrayList<>();
        for (Store.Notification notification : call.pageOf(mine)) {
            list.add(Json.obj("id", String.valueOf(notification.id), "name", notification.desc, "desc", notification.desc,
                    "target_rel", notification.target_rel, "href", notification.href, "target_href", notification.href,
                    "from_user", UserApi.user(call.store, call.store.user(notification.from_id), user),
                    "readed", notification.readed, "created_at", notification.created_at));
            notification.readed = true;
        }
        return call.envelope(Json.obj("notifications", Json.array(list), "unread_list", Json.array(unread)), "",
                call.pageLinks(call.path, mine.size()));
    }

    /** The static pages: the agreement, about us, about credits. */
    private static Reply page(Call call) {
        switch (call.values.get("name")) {
            case "agreement.html":
                return Reply.html("服务条款", "<p>使用装备酷即表示你同意遵守社区规范，尊重他人，不发布违法内容。</p>");
            case "aboutus.html":
                return Reply.html("关于我们", "<p>装备酷：户外装备资讯、众测与社区。</p>");
            case "about_credit.html":
                return Reply.html("关于积分", "<p>每日签到可得" + AccountApi.CHECK_IN_CREDITS + "积分，积分可在众测中兑换支持。</p>");
            default:
                throw ApiError.notFound();
        }
    }

    /** Records a share report (platform, post_type, post_id) with the user who shared, if signed in. */
    private static Reply share(Call call) {
        JsonObject share = call.fields().deepCopy();
        Store.User user = call.viewer();
        share.addProperty("user_id", user == null ? 0 : user.id);
        call.store.shares.add(share);
        return call.ok("");
    }
}
