// Part of the stand-in for the app's HTTP API server, which can't be had.
package apistub;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/**
 * The server's data, in memory: the seed's records (field names as in seed.json) and what requests
 * add. Ids grow with time, so "newest first" is id descending.
 */
public final class Store {

    public static class User {
        public int id;
        public int sex;
        public int credits;
        public boolean verified;
        public String phone;
        public String password;
        public String screenname;
        public String avatar;
        public String desc;
        public String city;
        public String birthday;
        public String level;
        public String verified_desc;
        public String weibo_uid;
        public String weixin_openid;
        public String checked_in_on;
        public String created_at;
        public List<Integer> scene_ids = new ArrayList<>();
    }

    public static class Follow {
        public int from;
        public int to;
    }

    public static class Category {
        public int id;
        public String name;
        public String desc;
        public String backcolor;
    }

    public static class Article {
        public int id;
        public int category_id;
        public int user_id;
        public String title;
        public String summary;
        public String cover;
        public String content;
        public String city;
        public String created_at;
    }

    public static class Banner {
        public int id;
        public String rel;
        public String href;
        public String photo;
    }

    public static class Topic {
        public int id;
        public boolean is_visibled = true;
        public String name;
        public String description;
        public String cover;
        public String backcolor;
    }

    public static class Photo {
        public int width;
        public int height;
        public String src;
    }

    public static class Board {
        public int id;
        public int topic_id;
        public int user_id;
        public String uuid;
        public String content;
        public String city;
        public String created_at;
        public List<Photo> photos = new ArrayList<>();
    }

    /** A comment on an article, a board post or a review post (kind "article", "board", "review_post"). */
    public static class Comment {
        public int id;
        public int target_id;
        public int user_id;
        public String kind;
        public String content;
        public String created_at;
    }

    /** An upvote of an article or a board post. */
    public static class Vote {
        public int target_id;
        public int user_id;
        public String kind;
    }

    public static class Product {
        public int id;
        public int stock;
        public int need_point = 10;
        public float price;
        public String name;
        public String note;
        public String detail;
        public String required;
        public String status;
        public String cover;
        public String created_at;
        public String apply_ended_at;
        public String submit_ended_at;
    }

    /** A user's application for a review product; votes counts supports and credits exchanged. */
    public static class Application {
        public int id;
        public int product_id;
        public int user_id;
        public int votes;
        public int exchanged;
        public String created_at;
        public List<Integer> voters = new ArrayList<>();
    }

    public static class ReviewPost {
        public int id;
        public int product_id;
        public int user_id;
        public String title;
        public String summery;
        public String cover;
        public String content;
        public String created_at;
    }

    public static class Scene {
        public int id;
        public String name;
    }

    public static class Message {
        public int id;
        public int from;
        public int to;
        public boolean readed;
        public String content;
        public String created_at;
    }

    public static class Notification {
        public int id;
        public int user_id;
        public int type_id;
        public int from_id;
        public boolean readed;
        public String desc;
        public String target_rel;
        public String href;
        public String created_at;
    }

    /** Version's fields (latest, deprecated, url, message). */
    public JsonObject version;
    /** The location look-up's answer: ip, city, x, y. */
    public JsonObject location;
    public List<User> users = new ArrayList<>();
    public List<Follow> follows = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Topic> topics = new ArrayList<>();
    public List<Board> boards = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Vote> upvotes = new ArrayList<>();
    public List<Product> review_products = new ArrayList<>();
    public List<Application> review_applications = new ArrayList<>();
    public List<ReviewPost> review_posts = new ArrayList<>();
    public List<Scene> scenes = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();

    // Made by requests
    public transient List<Notification> notifications = new ArrayList<>();
    public transient Map<String, Integer> tokens = new HashMap<>();
    public transient Map<String, String> smsCodes = new HashMap<>();
    /** Each user's last review application form (ReviewApplyUser's fields). */
    public transient Map<Integer, JsonObject> qualifications = new HashMap<>();
    /** Each user's last identity verification application (its fields as sent). */
    public transient Map<Integer, JsonObject> verifications = new HashMap<>();
    public transient Map<String, byte[]> uploads = new HashMap<>();
    /** Share reports from /users/share (platform, post_type, post_id, user_id). */
    public transient List<JsonObject> shares = new ArrayList<>();
    private transient int lastId = 1000;

    static Store load(Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            Store store = Json.GSON.fromJson(reader, Store.class);
            store.init();
            return store;
        }
    }

    /** Gives seed records without a time one spaced back from now, and replays the seed's follows and comments as notifications. */
    private void init() {
        OffsetDateTime now = OffsetDateTime.now(Json.ZONE);
        for (int i = 0; i < users.size(); i++) {
            users.get(i).created_at = since(users.get(i).created_at, now, users.size() - i);
        }
        for (int i = 0; i < articles.size(); i++) {
            articles.get(i).created_at = since(articles.get(i).created_at, now, articles.size() - i);
        }
        for (int i = 0; i < boards.size(); i++) {
            boards.get(i).created_at = since(boards.get(i).created_at, now, boards.size() - i);
        }
        for (int i = 0; i < comments.size(); i++) {
            comments.get(i).created_at = since(comments.get(i).created_at, now, comments.size() - i);
            comments.get(i).id = nextId();
        }
        for (int i = 0; i < review_posts.size(); i++) {
            review_posts.get(i).created_at = since(review_posts.get(i).created_at, now, review_posts.size() - i);
        }
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).created_at = since(messages.get(i).created_at, now, messages.size() - i);
            messages.get(i).id = nextId();
        }
        for (Product product : review_products) {
            product.created_at = since(product.created_at, now, 24 * 10);
            product.apply_ended_at = product.apply_ended_at != null ? product.apply_ended_at : Json.time(now.plusDays(7));
            product.submit_ended_at = product.submit_ended_at != null ? product.submit_ended_at : Json.time(now.plusDays(30));
        }
        for (Application application : review_applications) {
            application.id = nextId();
            application.created_at = since(application.created_at, now, 24);
        }
        for (Follow follow : follows) {
            UserApi.notifyFollow(this, user(follow.from), user(follow.to));
        }
        for (Comment comment : comments) {
            notifyComment(comment);
        }
    }

    private static String since(String time, OffsetDateTime now, int hours) {
        return time != null ? time : Json.time(now.minusHours(3L * hours));
    }

    int nextId() {
        return ++lastId;
    }

    public User user(int id) {
        return first(users, u -> u.id == id);
    }

    public User userByPhone(String phone) {
        return first(users, u -> phone.equals(u.phone));
    }

    Article article(int id) {
        return first(articles, a -> a.id == id);
    }

    Board board(int id) {
        return first(boards, b -> b.id == id);
    }

    Topic topic(int id) {
        return first(topics, t -> t.id == id);
    }

    Category category(int id) {
        return first(categories, c -> c.id == id);
    }

    Product product(int id) {
        return first(review_products, p -> p.id == id);
    }

    ReviewPost reviewPost(int id) {
        return first(review_posts, p -> p.id == id);
    }

    Application application(int productId, int userId) {
        return first(review_applications, a -> a.product_id == productId && a.user_id == userId);
    }

    boolean follows(User from, User to) {
        return from != null && first(follows, f -> f.from == from.id && f.to == to.id) != null;
    }

    List<Vote> votes(String kind, int targetId) {
        return where(upvotes, v -> v.kind.equals(kind) && v.target_id == targetId);
    }

    boolean voted(String kind, int targetId, User user) {
        return user != null && first(upvotes, v -> v.kind.equals(kind) && v.target_id == targetId && v.user_id == user.id) != null;
    }

    /** Comments on one article, board post or review post, newest first. */
    List<Comment> comments(String kind, int targetId) {
        return newestFirst(where(comments, c -> c.kind.equals(kind) && c.target_id == targetId), c -> c.id);
    }

    /** A notification for a user caused by another one (none for one's own doing). */
    void notify(User to, User from, int typeId, String desc, String targetRel, String href) {
        if (to != null && from != null && to.id != from.id) {
            Notification notification = new Notification();
            notification.id = nextId();
            notification.user_id = to.id;
            notification.from_id = from.id;
            notification.type_id = typeId;
            notification.desc = desc;
            notification.target_rel = targetRel;
            notification.href = href;
            notification.created_at = Json.now();
            notifications.add(notification);
        }
    }

    /** A comment tells the author of what it is on (type 2) and each user it @names (type 3). */
    void notifyComment(Comment comment) {
        User from = user(comment.user_id);
        User author;
        String rel;
        String href;
        if ("article".equals(comment.kind)) {
            author = user(article(comment.target_id).user_id);
            rel = "article";
            href = "/article/posts/" + comment.target_id + "/comments";
        } else if ("board".equals(comment.kind)) {
            author = user(board(comment.target_id).user_id);
            rel = "board";
            href = "/board/posts/" + comment.target_id + "/comments";
        } else {
            author = user(reviewPost(comment.target_id).user_id);
            rel = "review_post";
            href = "/review/posts/" + comment.target_id + "/content";
        }
        notify(author, from, 2, "评论了你：" + comment.content, rel, href);
        for (User named : users) {
            if (comment.content.contains("@" + named.screenname)) {
                notify(named, from, 3, "在评论中提到了你：" + comment.content, rel, href);
            }
        }
    }

    static <T> T first(List<T> list, Predicate<T> test) {
        for (T item : list) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    static <T> List<T> where(List<T> list, Predicate<T> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    static <T> List<T> newestFirst(List<T> list, ToIntFunction<T> id) {
        List<T> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingInt(id).reversed());
        return sorted;
    }
}
