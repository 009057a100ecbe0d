// Part of the stand-in for the app's HTTP API server, which can't be had.
package apistub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Random;

/**
 * Account calls: SMS codes, sign-up, sign-in (phone, Weibo, WeChat), forgotten and changed
 * passwords, phone binding and the daily check-in. Sign-ins answer LoginModel (token, user_id,
 * is_phone); their refusals come as HTTP 200 with code 1 and a message, which the app shows.
 */
final class AccountApi {
    static final int CHECK_IN_CREDITS = 5;
    private static final Random RANDOM = new Random();
    /** The openid of the stand-in WeChat service's one person, to whom every code of its SDK is issued. */
    private static final String WEIXIN_OPENID = ApiServer.uuid();

    private AccountApi() {
    }

    static void register(Router router) {
        router.post("/request_sms_code", AccountApi::requestSmsCode);
        router.post("/signup", AccountApi::signUp);
        router.post("/signin", AccountApi::signIn);
        router.post("/users/me/password/forget", AccountApi::forgetPassword);
        router.post("/users/me/password/change", AccountApi::changePassword);
        router.post("/users/me/bind/phone", AccountApi::bindPhone);
        router.post("/auth/weibo/signin", call -> thirdPartySignIn(call, true));
        router.post("/auth/weixin/signin", call -> thirdPartySignIn(call, false));
        router.post("/users/me/checkin", AccountApi::checkIn);
    }

    /** Keeps a new 6-digit code for the phone (readable by tests through ApiServer.lastSmsCode). */
    private static Reply requestSmsCode(Call call) {
        String phone = call.text("phone");
        if (!phone.matches("1\\d{10}")) {
            throw ApiError.bad("手机号格式不正确");
        }
        call.store.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return call.ok("验证码已发送");
    }

    private static Reply signUp(Call call) {
        String phone = call.text("phone");
        checkCode(call, phone);
        if (call.store.userByPhone(phone) != null) {
            throw ApiError.refused("该手机号已注册");
        }
        String screenname = call.text("screenname");
        if (screenname.isEmpty() || call.text("password").isEmpty()) {
            throw ApiError.refused("昵称和密码不能为空");
        }
        Store.User user = newUser(call.store, screenname);
        user.phone = phone;
        user.password = call.text("password");
        return login(call, user, "注册成功");
    }

    private static Reply signIn(Call call) {
        String account = call.text("account");
        Store.User user = Store.first(call.store.users, u -> account.equals(u.phone) || account.equals(u.screenname));
        if (user == null || user.password == null || !user.password.equals(call.text("password"))) {
            throw ApiError.refused("账号或密码错误");
        }
        return login(call, user, "登录成功");
    }

    /** Sets a new password for the phone after its code, then signs in. */
    private static Reply forgetPassword(Call call) {
        String phone = call.text("phone");
        checkCode(call, phone);
        Store.User user = call.store.userByPhone(phone);
        if (user == null) {
            throw ApiError.refused("该手机号未注册");
        }
        if (call.text("password").isEmpty()) {
            throw ApiError.refused("密码不能为空");
        }
        user.password = call.text("password");
        return login(call, user, "密码已重置");
    }

    private static Reply changePassword(Call call) {
        Store.User user = call.user();
        if (user.password != null && !user.password.equals(call.text("password"))) {
            throw ApiError.bad("原密码错误");
        }
        if (call.text("new_password").isEmpty()) {
            throw ApiError.bad("新密码不能为空");
        }
        user.password = call.text("new_password");
        return call.ok("密码已修改");
    }

    private static Reply bindPhone(Call call) {
        Store.User user = call.user();
        String phone = call.text("phone");
        checkCode(call, phone);
        Store.User owner = call.store.userByPhone(phone);
        if (owner != null && owner != user) {
            throw ApiError.refused("该手机号已被其他账号绑定");
        }
        user.phone = phone;
        return call.obj(loginModel(user, null), "绑定成功");
    }

    /** What Belt hands over (AuthBean: Weibo's uid and access_token, WeChat's openid or a code exchanged for its person's) names the account; a new one is made on first sign-in. */
    private static Reply thirdPartySignIn(Call call, boolean weibo) {
        String key = weibo ? call.text("uid") : !call.text("openid").isEmpty() ? call.text("openid") : call.text("code").isEmpty() ? "" : WEIXIN_OPENID;
        if (key.isEmpty() || call.text("access_token").isEmpty() && call.text("code").isEmpty()) {
            throw ApiError.refused(weibo ? "微博授权无效" : "微信授权无效");
        }
        Store.User user = Store.first(call.store.users, u -> key.equals(weibo ? u.weibo_uid : u.weixin_openid));
        if (user == null) {
            user = newUser(call.store, (weibo ? "微博用户" : "微信用户") + key);
            if (weibo) {
                user.weibo_uid = key;
            } else {
                user.weixin_openid = key;
            }
        }
        return login(call, user, "登录成功");
    }

    /** Once a day the signed-in user gets CHECK_IN_CREDITS credits. */
    private static Reply checkIn(Call call) {
        Store.User user = call.user();
        String today = LocalDate.now(Json.ZONE).toString();
        if (today.equals(user.checked_in_on)) {
            return call.ok("今天已经签到过了");
        }
        user.checked_in_on = today;
        user.credits += CHECK_IN_CREDITS;
        return call.ok("签到成功，积分+" + CHECK_IN_CREDITS);
    }

    private static void checkCode(Call call, String phone) {
        String code = call.store.smsCodes.get(phone);
        if (code == null || !code.equals(call.text("code"))) {
            throw ApiError.refused("验证码错误");
        }
        call.store.smsCodes.remove(phone);
    }

    private static Store.User newUser(Store store, String screenname) {
        Store.User user = new Store.User();
        user.id = store.nextId();
        user.screenname = screenname;
        user.avatar = "/images/avatar-" + user.id + ".png";
        user.level = "Lv1";
        user.desc = "";
        user.created_at = Json.now();
        store.users.add(user);
        return user;
    }

    private static Reply login(Call call, Store.User user, String message) {
        return call.obj(loginModel(user, newToken(call.store, user)), message);
    }

    /** LoginModel's fields; a null token keeps the user's current one out of the answer. */
    private static JsonObject loginModel(Store.User user, String token) {
        return Json.obj("token", token, "user_id", String.valueOf(user.id), "is_phone", user.phone != null);
    }

    static String newToken(Store store, Store.User user) {
        String token = ApiServer.uuid();
        store.tokens.put(token, user.id);
        return token;
    }
}
