// Part of the stand-in for the app's HTTP API server, which can't be had.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Reviews: products, applications (the form, the requirements, the ranked applicants), votes for
 * applicants, credits exchanged for votes, and the review posts with their pages and comments.
 */
final class ReviewApi {
    private static final String[] FORM_FIELDS = {"name", "phone", "qq", "addr", "industry", "hobby", "outdoor_age", "plan"};

    private ReviewApi() {
    }

    static void register(Router router) {
        router.get("/review/products", call -> products(call, call.store.review_products));
        router.get("/review/products/instructions", call -> Reply.html("众测规则",
                "<p>申请众测后，好友的支持越多排名越靠前；排名在提供数以内的用户获得试用资格。积分可以兑换支持。</p>"));
        router.get("/review/qualifications", ReviewApi::qualification);
        router.get("/review/products/{id}", call -> call.obj(product(call.store, target(call), call.viewer())));
        router.get("/review/products/{id}/introduction", call -> Reply.html(target(call).name, target(call).detail));
        router.get("/review/products/{id}/share", ReviewApi::sharePage);
        router.get("/review/products/{id}/requirements", ReviewApi::requirements);
        router.post("/review/products/{id}/apply", ReviewApi::apply);
        router.get("/review/products/{id}/users", ReviewApi::ranking);
        router.post("/review/products/{id}/users/{user}/vote", ReviewApi::vote);
        router.get("/review/products/{id}/users/{user}/voters", ReviewApi::voters);
        router.get("/review/products/{id}/users/{user}/exchange/info", call -> call.obj(exchangeInfo(call, application(call))));
        router.post("/review/products/{id}/users/{user}/exchange", ReviewApi::exchange);
        router.get("/review/products/{id}/posts", ReviewApi::posts);
        router.get("/review/posts/{id}", call -> call.obj(post(call.store, post(call), call.viewer())));
        router.get("/review/posts/{id}/content", call -> Reply.html(post(call).title, post(call).content));
        router.get("/review/posts/{id}/comments", call -> ArticleApi.comments(call, "review_post", post(call).id));
        router.post("/review/posts/{id}/comments/create", call -> ArticleApi.comment(call, "review_post", post(call).id));
        router.get("/users/{id}/review/products", call -> products(call, Store.where(call.store.review_products,
                p -> call.store.application(p.id, UserApi.target(call).id) != null)));
    }

    /** ReviewProduct with the links ReviewLinkImpl reads, and apply_user: the viewer's application or null. */
    static JsonObject product(Store store, Store.Product product, Store.User viewer) {
        String self = "/review/products/" + product.id;
        Store.Application mine = viewer == null ? null : store.application(product.id, viewer.id);
        return Json.obj("id", product.id, "name", product.name, "note", product.note, "detail", product.detail,
                "required", product.required, "stock", product.stock, "price", product.price, "status", product.status,
                "apply_users_count", Store.where(store.review_applications, a -> a.product_id == product.id).size(),
                "apply_user", mine == null ? null : application(store, mine, viewer),
                "cover", Json.abs(product.cover), "href", self, "share_href", self + "/share", "rel", "review_product",
                "created_at", product.created_at, "updated_at", product.created_at,
                "apply_ended_at", product.apply_ended_at, "submit_ended_at", product.submit_ended_at,
                "links", Json.array(List.of(
                        Json.link("/review/products/requirements/", self + "/requirements"),
                        Json.link("/review/qualifications/", "/review/qualifications/"),
                        Json.postLink("/review/qualifications/create/", self + "/apply", FORM_FIELDS),
                        Json.link("/review/products/users/rank/", self + "/users"),
                        Json.link("/review/products/posts/", self + "/posts"),
                        Json.link("/review/products/introduction/", self + "/introduction"))));
    }

    /** ReviewProductUser: the applicant, votes, rank, whether the viewer voted, and its vote and exchange links. */
    static JsonObject application(Store store, Store.Application application, Store.User viewer) {
        Store.Product product = store.product(application.product_id);
        String self = "/review/products/" + product.id + "/users/" + application.user_id;
        return Json.obj("id", application.id, "user_id", application.user_id,
                "review_product_id", String.valueOf(product.id), "status", "applied", "votes", application.votes,
                "is_voted", viewer != null && application.voters.contains(viewer.id),
                "user_ranked", String.valueOf(rank(store, application)),
                "review_product", Json.obj("id", product.id, "name", product.name, "stock", product.stock, "status", product.status),
                "user", UserApi.user(store, store.user(application.user_id), viewer),
                "points", store.user(application.user_id).credits, "href", self + "/voters", "rel", "review_product_user",
                "created_at", application.created_at, "updated_at", application.created_at,
                "links", Json.array(List.of(
                        Json.link("/review/products/user/vote/", self + "/vote"),
                        Json.link("/review/products/user/exchange/info/", self + "/exchange/info"),
                        Json.link("/review/products/user/exchange/", self + "/exchange"))));
    }

    /** A product's applications, most votes first (earlier application first on a tie). */
    private static List<Store.Application> ranked(Store store, int productId) {
        List<Store.Application> list = Store.where(store.review_applications, a -> a.product_id == productId);
        list.sort(Comparator.comparingInt((Store.Application a) -> -a.votes).thenComparingInt(a -> a.id));
        return list;
    }

    private static int rank(Store store, Store.Application application) {
        return ranked(store, application.product_id).indexOf(application) + 1;
    }

    private static Store.Product target(Call call) {
        Store.Product product = call.store.product(call.id("id"));
        if (product == null) {
            throw ApiError.notFound();
        }
        return product;
    }

    private static Store.Application application(Call call) {
        Store.Application application = call.store.application(target(call).id, call.id("user"));
        if (application == null) {
            throw ApiError.notFound();
        }
        return application;
    }

    private static Store.ReviewPost post(Call call) {
        Store.ReviewPost post = call.store.reviewPost(call.id("id"));
        if (post == null) {
            throw ApiError.notFound();
        }
        return post;
    }

    private static Reply products(Call call, List<Store.Product> products) {
        List<JsonElement> list = new ArrayList<>();
        for (Store.Product product : Store.newestFirst(products, p -> p.id)) {
            list.add(product(call.store, product, call.viewer()));
        }
        return call.page(list);
    }

    private static Reply sharePage(Call call) {
        Store.Product product = target(call);
        return Reply.html(product.name, "<p>" + product.note + "</p><p>快来支持申请免费试用的装备酷用户吧！</p>");
    }

    /** The signed-in user's last application form (ReviewApplyUser), empty before the first. */
    private static Reply qualification(Call call) {
        JsonObject form = call.store.qualifications.get(call.user().id);
        return call.obj(form != null ? form : Json.obj());
    }

    /** VerifiedRequire rows for the viewer: a bound phone, enough credits, and a level; refused outside the application period. */
    private static Reply requirements(Call call) {
        Store.User user = call.user();
        Store.Product product = target(call);
        if (!"apply_began".equals(product.status)) {
            throw ApiError.refused("该众测不在申请期");
        }
        return call.all(List.of(
                Json.obj("name", "绑定手机", "rel", "phone", "value", user.phone != null),
                Json.obj("name", "积分达到" + product.need_point, "rel", "userpoint", "value", user.credits >= product.need_point),
                Json.obj("name", "等级达到Lv1", "rel", "userlevel", "value", user.level != null)));
    }

    /** The signed-in user applies with the form (all of ReviewApplyUser's fields); it is kept for the next form. */
    private static Reply apply(Call call) {
        Store.User user = call.user();
        Store.Product product = target(call);
        if (!"apply_began".equals(product.status)) {
            throw ApiError.bad("该众测不在申请期");
        }
        JsonObject form = new JsonObject();
        for (String field : FORM_FIELDS) {
            if (call.text(field).isEmpty()) {
                throw ApiError.bad("申请资料不完整");
            }
            form.addProperty(field, call.text(field));
        }
        call.store.qualifications.put(user.id, form);
        Store.Application application = call.store.application(product.id, user.id);
        if (application == null) {
            application = new Store.Application();
            application.id = call.store.nextId();
            application.product_id = product.id;
            application.user_id = user.id;
            application.created_at = Json.now();
            call.store.review_applications.add(application);
        }
        return call.obj(application(call.store, application, user), "申请成功");
    }

    private static Reply ranking(Call call) {
        List<JsonElement> list = new ArrayList<>();
        for (Store.Application application : ranked(call.store, target(call).id)) {
            list.add(application(call.store, application, call.viewer()));
        }
        return call.page(list);
    }

    /** One support per user and applicant while the product takes applications. */
    private static Reply vote(Call call) {
        Store.User user = call.user();
        Store.Application application = application(call);
        if (!"apply_began".equals(target(call).status)) {
            throw ApiError.refused("申请已结束，不能再支持");
        }
        if (application.voters.contains(user.id)) {
            throw ApiError.refused("你已经支持过了");
        }
        application.voters.add(user.id);
        application.votes += 1;
        call.store.notify(call.store.user(application.user_id), user, 0, "支持了你的众测申请", "user", "/users/" + user.id);
        return call.obj(application(call.store, application, user), "支持成功");
    }

    private static Reply voters(Call call) {
        Store.Application application = application(call);
        List<Store.User> users = new ArrayList<>();
        for (int i = application.voters.size() - 1; i >= 0; i--) {
            users.add(call.store.user(application.voters.get(i)));
        }
        return call.page(UserApi.users(call.store, users, call.viewer()));
    }

    /** ReviewUserInfo for the applicant: credits, rank, the votes between it and the last place within stock, the price of one vote. */
    private static JsonObject exchangeInfo(Call call, Store.Application application) {
        Store.User user = call.user();
        Store.Product product = target(call);
        List<Store.Application> ranked = ranked(call.store, product.id);
        int place = Math.min(product.stock, ranked.size());
        int differ = place == 0 ? 0 : Math.max(0, ranked.get(place - 1).votes - application.votes);
        return Json.obj("current_point", String.valueOf(user.credits), "current_vote", String.valueOf(application.exchanged),
                "need_point", String.valueOf(product.need_point), "product_num", String.valueOf(product.stock),
                "differ_vote", String.valueOf(differ), "user_ranked", String.valueOf(rank(call.store, application)));
    }

    /** The applicant exchanges the product's need_point credits for one vote. */
    private static Reply exchange(Call call) {
        Store.User user = call.user();
        Store.Product product = target(call);
        Store.Application application = application(call);
        if (application.user_id != user.id) {
            throw ApiError.forbidden();
        }
        if (user.credits < product.need_point) {
            // HTTP 200 with code 1: the exchange dialog shows the message of an answer it can read.
            throw ApiError.refused("积分不足");
        }
        user.credits -= product.need_point;
        application.exchanged += 1;
        application.votes += 1;
        return call.obj(exchangeInfo(call, application), "兑换成功");
    }

    /** ReviewPost (note the field name summery) with the links ReviewLinkImpl reads. */
    static JsonObject post(Store store, Store.ReviewPost post, Store.User viewer) {
        String self = "/review/posts/" + post.id;
        return Json.obj("id", post.id, "title", post.title, "summery", post.summery, "cover", Json.abs(post.cover),
                "contenttype", "html", "href", self, "rel", "review_post", "is_voted", false, "vote_count", 0,
                "comment_count", store.comments("review_post", post.id).size(),
                "user", UserApi.user(store, store.user(post.user_id), viewer),
                "created_at", post.created_at, "updated_at", post.created_at,
                "links", Json.array(List.of(
                        Json.link("/review/posts/content/", self + "/content"),
                        Json.link("/review/posts/comments/", self + "/comments"),
                        Json.postLink("/review/post/comment/create/", self + "/comments/create", "content"))));
    }

    private static Reply posts(Call call) {
        int productId = target(call).id;
        List<JsonElement> list = new ArrayList<>();
        for (Store.ReviewPost post : Store.newestFirst(Store.where(call.store.review_posts, p -> p.product_id == productId), p -> p.id)) {
            list.add(post(call.store, post, call.viewer()));
        }
        return call.page(list);
    }
}
