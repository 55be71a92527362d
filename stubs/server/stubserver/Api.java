/*
 * Stand-in for the app's own server (Constant.HTTP, the /api/... endpoints): users and tokens, SMS
 * codes, game roles, catalogue, orders and their states, payments, refunds, wallet, coupons,
 * certification, grab orders, messages, stores and sellers, all held in memory. The work of the
 * back office, the venue's front desk and the payment providers is done by plain rules on these
 * data (see sweep()).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.Model.*;

class Api {

    /** A refused request: its code and the message the app shows. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A success with its own message (and code 100 for a first login). */
    static class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        Reply(String msg, Object data) {
            this(200, msg, data);
        }
    }

    /** Form fields of a request. */
    static class P {
        final Map<String, String> m;

        P(Map<String, String> m) {
            this.m = m;
        }

        String s(String k) {
            String v = m.get(k);
            return v == null ? "" : v.trim();
        }

        String req(String k, String msg) {
            if (s(k).isEmpty()) {
                throw new Fail(400, msg);
            }
            return s(k);
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static class Sms {
        String code;
        long sentAt;
        boolean used;
    }

    final StubServer server;
    final Catalogue cat;
    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final List<Role> roles = new ArrayList<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<WalletItem> wallet = new ArrayList<>();
    final List<Account> accounts = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Trade> trades = new LinkedHashMap<>();
    final Map<String, Long> cards = new HashMap<>();
    final Set<String> redeemed = new HashSet<>();
    final Map<String, List<Map<String, String>>> pushes = new HashMap<>();
    int nextUser = 30001, nextOrder = 1001, nextRole = 1, nextCoupon = 1, nextAccount = 1, nextTrade = 1;

    Api(StubServer server, Catalogue cat) {
        this.server = server;
        this.cat = cat;
        for (JsonElement e : cat.list("users")) {
            JsonObject j = e.getAsJsonObject();
            User u = newUser(j.get("phone").getAsString(), j.get("userId").getAsString());
            u.nickname = j.get("nickname").getAsString();
            u.sex = j.get("sex").getAsString();
            u.balance = cents(j.get("balance").getAsString());
            u.foregift = j.has("foregift") ? cents(j.get("foregift").getAsString()) : 0;
            if (j.has("realName")) {
                u.realName = j.get("realName").getAsString();
                u.idCard = j.get("idCard").getAsString();
                u.realNameStatus = "1";
            }
            u.dlStatus = j.has("dlStatus") ? j.get("dlStatus").getAsString() : "0";
            u.accompanyStatus = j.has("accompanyStatus") ? j.get("accompanyStatus").getAsString() : "0";
            seedTaking(u.taking, j.getAsJsonObject("taking"));
            seedTaking(u.accompany, j.getAsJsonObject("accompany"));
        }
        for (JsonElement e : cat.list("memberCards")) {
            JsonObject j = e.getAsJsonObject();
            cards.put(j.get("storeId").getAsString() + "|" + j.get("vipNo").getAsString(), cents(j.get("balance").getAsString()));
        }
    }

    private void seedTaking(Taking t, JsonObject j) {
        if (j != null) {
            t.status = j.get("status").getAsString();
            t.serverType = j.get("serverType").getAsString();
            t.levelLimit = j.get("levelLimit").getAsString();
            t.levelLimitStr = cat.levelByNum.get(Integer.parseInt(t.levelLimit)).label();
            t.startTime = j.get("startTime").getAsString();
            t.endTime = j.get("endTime").getAsString();
        }
    }

    long now() {
        return server.now();
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one request of the app with the envelope {code, success, msg, data}. */
    synchronized Map<String, Object> call(String path, Map<String, String> form, String token, String base) {
        sweep();
        try {
            Object r = route(path, new P(form), token == null ? "" : token, base);
            if (r instanceof Reply) {
                Reply rp = (Reply) r;
                return obj("code", rp.code, "success", true, "msg", rp.msg, "data", rp.data);
            }
            return obj("code", 200, "success", true, "msg", "成功", "data", r);
        } catch (Fail f) {
            return obj("code", f.code, "success", false, "msg", f.getMessage(), "data", obj());
        }
    }

    private Object route(String path, P p, String token, String base) {
        switch (path) {
            case "/api/common/smsCaptcha": return smsCaptcha(p);
            case "/api/login": return login(p);
            case "/api/common/actvity": return banners(p);
            case "/api/common/level": return levelTree(p);
            case "/api/common/price": return price(p);
            case "/api/common/accompanyLevel": return cat.list("carryPrices");
            case "/api/store/detail": return storeDetail(p);
            case "/api/store/category/list": return categories(p);
            case "/api/store/seller/list": return sellerList(p);
            case "/api/store/seller/detail": return sellerDetail(p);
            default:
        }
        String uid = tokens.get(token);
        if (uid == null) {
            throw new Fail(403, "鉴权失效，请重新登录");
        }
        User me = users.get(uid);
        String tail = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/api/user/userInfo/")) return userInfo(me, tail);
        if (path.startsWith("/api/order/orderInfo/")) return orderDetail(me, tail);
        if (path.startsWith("/api/snatch/") && !path.equals("/api/snatch/list")) return snatchOrder(me, tail);
        switch (path) {
            case "/api/logout": tokens.remove(token); return new Reply("已退出登录", obj());
            case "/api/role/wzry": return roleList(me);
            case "/api/role/wzry/new/": case "/api/role/wzry/new": return addRole(me, p);
            case "/api/role/wzry/delete": return deleteRole(me, p);
            case "/api/role/wzry/setDefault": return defaultRole(me, p);
            case "/api/order/new": return submitOrder(me, p);
            case "/api/order/accompanyOrderNew": return carryOrder(me, p);
            case "/api/store/order/new": return storeOrder(me, p);
            case "/api/order/list": return orderList(me, p);
            case "/api/order/cancel": return cancel(me, p);
            case "/api/order/beginWork": return begin(me, p);
            case "/api/order/finshWork": return finishWork(me, p);
            case "/api/order/accompanyfinshWork": return storeConfirm(me, p);
            case "/api/order/confirm": return confirm(me, p);
            case "/api/order/evaluate": return evaluate(me, p);
            case "/api/pay/info": return payInfo(me, p);
            case "/api/pay/balance": return balancePay(me, p);
            case "/api/pay/vip": return vipPay(me, p);
            case "/api/pay/alipay": return providerPay(me, p, "ALI", base);
            case "/api/pay/weixin": return providerPay(me, p, "WX", base);
            case "/api/pay/foregift/alipay": return foregiftAlipay(me, base);
            case "/api/pay/foregift/balance": return foregiftBalance(me);
            case "/api/refund/reason": return refundReasons(p);
            case "/api/refund/payer": return refundApply(me, p);
            case "/api/refund/refuse": return refundRefuse(me, p);
            case "/api/refund/supplement": return refundSupplement(me, p);
            case "/api/refund/mediate": return refundMediate(me, p);
            case "/api/refund/agree": return refundAgree(me, p);
            case "/api/refund/cancel": return refundCancel(me, p);
            case "/api/refund/seller": return sellerCancel(me, p);
            case "/api/refund/store": return storeRefund(me, p);
            case "/api/refund/progression": return refundProgression(me, p);
            case "/api/wallet/index": return obj("balance", yuan(me.balance), "foregift", yuan(me.foregift));
            case "/api/wallet/item": return walletItems(me, p);
            case "/api/wallet/withdraw": return withdraw(me, p);
            case "/api/wallet/withdrawAccount": return addAccount(me, p);
            case "/api/wallet/withdrawAccount/list": return accountList(me);
            case "/api/wallet/unlockForegift": return unlockForegift(me);
            case "/api/coupon/my": return myCoupons(me, p);
            case "/api/coupon/useableCoupon": return usableCoupons(me, p);
            case "/api/coupon/change": return redeem(me, p);
            case "/api/user/realName": return realName(me, p);
            case "/api/user/skillAuth": return skillAuth(me, p);
            case "/api/user/skillAuthResult": return authResult(me);
            case "/api/user/ordertaking": return orderTaking(me, p);
            case "/api/user/ordertaking/status": return offOn(me, p);
            case "/api/snatch/list": return snatchList(me);
            case "/api/message": return messageList(me, p);
            case "/api/message/last": return lastMessages(me);
            case "/api/invite/info": return inviteInfo(me, base);
            default:
        }
        if (path.equals("/api/user/") || path.equals("/api/user/" + me.userId)) return updateInfo(me, p);
        throw new Fail(404, "接口不存在");
    }

    // ---------------------------------------------------------------- users

    User newUser(String phone, String userId) {
        User u = new User();
        u.userId = userId;
        u.phone = phone;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.imPwd = hex(4);
        u.createTime = now();
        users.put(userId, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private Object smsCaptcha(P p) {
        String phone = p.s("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "请输入正确的手机号");
        }
        Sms last = sms.get(phone);
        if (last != null && now() - last.sentAt < cat.rule("smsIntervalSeconds") * 1000) {
            throw new Fail(429, "验证码发送过于频繁，请稍后再试");
        }
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1000000));
        s.sentAt = now();
        sms.put(phone, s);
        server.log("短信 -> " + phone + "：验证码 " + s.code + "，" + cat.rule("smsValidMinutes") + "分钟内有效");
        return new Reply("验证码已发送", obj());
    }

    synchronized String lastSmsCode(String phone) {
        Sms s = sms.get(phone);
        return s == null ? null : s.code;
    }

    private Object login(P p) {
        String phone = p.s("phone");
        Sms s = sms.get(phone);
        if (s == null || s.used || !s.code.equals(p.s("captcha"))) {
            throw new Fail(400, "验证码错误");
        }
        if (now() - s.sentAt > cat.rule("smsValidMinutes") * 60000) {
            throw new Fail(400, "验证码已过期，请重新获取");
        }
        s.used = true;
        User u = byPhone(phone);
        boolean first = u == null;
        if (first) {
            u = newUser(phone, String.valueOf(nextUser++));
            // the invite page registers through this call with the inviter's id
            if (users.containsKey(p.s("inviterId"))) {
                u.inviterId = p.s("inviterId");
            }
            for (JsonElement t : cat.rules().getAsJsonArray("newUserCoupons")) {
                grant(u, cat.find("couponTemplates", "id", t.getAsString()));
            }
        }
        if (!p.s("deviceId").isEmpty()) {
            u.deviceId = p.s("deviceId");
        }
        tokens.values().remove(u.userId);
        String token = hex(16);
        tokens.put(token, u.userId);
        Map<String, Object> data = obj("uInfo", token, "userId", u.userId, "imAccount", "im_" + u.userId, "imPwd", u.imPwd);
        return first ? new Reply(100, "首次登录，请完善个人资料", data) : new Reply("登录成功", data);
    }

    private Object userInfo(User me, String id) {
        User u = users.get(id);
        if (u == null) {
            throw new Fail(404, "用户不存在");
        }
        return userJson(u, u == me);
    }

    Map<String, Object> userJson(User u, boolean self) {
        Taking t = u.taking, a = u.accompany;
        Map<String, Object> dl = obj("dlStatus", u.dlStatus, "payableForegift", yuan(payable(u)),
                "ordertakingStatus", t.status, "serverType", t.serverType, "startTime", t.startTime, "endTime", t.endTime,
                "levelLimitStr", t.levelLimitStr, "levelLimit", t.levelLimit, "orderLimit", t.orderLimit,
                "accompanyServerType", a.serverType, "accompanyOrdertakingStatus", a.status, "accompanyApplyLimit", a.orderLimit,
                "accompanyStartTime", a.startTime, "accompanyEndTime", a.endTime, "accompanyLevelLimitStr", a.levelLimitStr,
                "accompanyLevelLimit", a.levelLimit, "hasOrderCount", String.valueOf(activeAsSeller(u)),
                "accompanyStatus", u.accompanyStatus);
        return obj("userId", u.userId, "nickname", u.nickname, "sex", u.sex, "avatar", u.avatar, "area", u.area,
                "city", u.city, "province", u.province, "labels", u.labels, "status", "1",
                "realName", self ? u.realName : "", "realNameStatus", u.realNameStatus, "phone", self ? u.phone : "",
                "serverType", t.serverType, "startTime", t.startTime, "endTime", t.endTime,
                "levelLimitStr", t.levelLimitStr, "levelLimit", t.levelLimit, "dlInfo", dl);
    }

    private Object updateInfo(User me, P p) {
        if (p.m.containsKey("nickname")) {
            me.nickname = p.req("nickname", "昵称不能为空");
        }
        if (p.m.containsKey("sex")) {
            if (!p.s("sex").matches("[01]")) {
                throw new Fail(400, "性别有误");
            }
            me.sex = p.s("sex");
        }
        if (p.m.containsKey("avatar")) me.avatar = p.s("avatar");
        if (p.m.containsKey("area")) me.area = p.s("area");
        if (p.m.containsKey("city")) me.city = p.s("city");
        if (p.m.containsKey("province")) me.province = p.s("province");
        if (p.m.containsKey("labels")) me.labels = p.s("labels");
        return new Reply("保存成功", userJson(me, true));
    }

    /** Deposit still owed: the configured deposit less what is held, once the user applied as a booster. */
    long payable(User u) {
        if ("0".equals(u.dlStatus) && "0".equals(u.accompanyStatus)) {
            return 0;
        }
        return Math.max(0, cents(cat.rules().get("deposit").getAsString()) - u.foregift);
    }

    /** The deposit as a JSON number (the app reads it with toString(): 0 must stay "0"). */
    Object payableNumber(User u) {
        long c = payable(u);
        return c % 100 == 0 ? (Object) (c / 100) : BigDecimal.valueOf(c, 2);
    }

    int activeAsSeller(User u) {
        int n = 0;
        for (Order o : orders.values()) {
            if (u.userId.equals(o.sellerId) && o.statusMain >= 120 && o.statusMain <= 140) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- roles

    private List<Map<String, Object>> roleList(User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Role r : roles) {
            if (r.userId.equals(me.userId)) {
                Map<String, Object> j = obj("id", r.id, "appType", r.appType, "osType", r.osType, "gameServer", r.gameServer,
                        "roleName", r.roleName, "account", r.account, "runeLevel", r.runeLevel, "isDefault", r.isDefault);
                list.add(r.isDefault ? 0 : list.size(), j);
            }
        }
        return list;
    }

    private Role role(User me, String id) {
        for (Role r : roles) {
            if (r.userId.equals(me.userId) && String.valueOf(r.id).equals(id)) {
                return r;
            }
        }
        throw new Fail(404, "角色不存在");
    }

    private Object addRole(User me, P p) {
        Role r;
        if (!p.s("id").isEmpty()) {
            r = role(me, p.s("id"));
        } else {
            r = new Role();
            r.userId = me.userId;
        }
        String os = p.req("osType", "请选择平台"), app = p.req("appType", "请选择平台");
        if (!os.matches("[12]") || !app.matches("[12]")) {
            throw new Fail(400, "平台信息有误");
        }
        r.osType = os;
        r.appType = app;
        r.roleName = p.req("roleName", "请输入角色名");
        r.account = p.req("account", "请输入游戏账号");
        r.gameServer = p.s("gameServer");
        r.runeLevel = p.i("runeLevel", 0);
        if (r.id == 0) {
            r.id = nextRole++;
            r.isDefault = roleList(me).isEmpty();
            roles.add(r);
        }
        if ("true".equals(p.s("isDefault"))) {
            setDefault(me, r);
        }
        return new Reply("保存成功", obj());
    }

    private void setDefault(User me, Role d) {
        for (Role r : roles) {
            if (r.userId.equals(me.userId)) {
                r.isDefault = r == d;
            }
        }
    }

    private Object deleteRole(User me, P p) {
        Role r = role(me, p.s("roleId"));
        roles.remove(r);
        if (r.isDefault) {
            for (Role o : roles) {
                if (o.userId.equals(me.userId)) {
                    o.isDefault = true;
                    break;
                }
            }
        }
        return new Reply("删除成功", obj());
    }

    private Object defaultRole(User me, P p) {
        setDefault(me, role(me, p.s("roleId")));
        return new Reply("设置成功", obj());
    }

    // ---------------------------------------------------------------- catalogue

    private Object banners(P p) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : cat.list("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("postion").getAsString().equals(p.s("postion"))) {
                list.add(obj("imageUrl", b.get("imageUrl"), "activityUrl", b.get("activityUrl"), "title", b.get("title")));
            }
        }
        return list;
    }

    /** The rank tree (tier, division, star); with a level, only the stars above it. */
    private Object levelTree(P p) {
        int above = p.i("level", 0);
        Map<String, Map<String, List<Object>>> tree = new LinkedHashMap<>();
        Map<String, Integer> first = new HashMap<>();
        for (Level l : cat.levels) {
            if (l.num > above) {
                tree.computeIfAbsent(l.tier, k -> new LinkedHashMap<>()).computeIfAbsent(l.division, k -> new ArrayList<>())
                        .add(obj("levelName", l.star, "levelNum", String.valueOf(l.num), "child", new ArrayList<>()));
                first.putIfAbsent(l.tier, l.num);
                first.putIfAbsent(l.tier + "|" + l.division, l.num);
            }
        }
        List<Object> tiers = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Object>>> t : tree.entrySet()) {
            List<Object> divisions = new ArrayList<>();
            for (Map.Entry<String, List<Object>> d : t.getValue().entrySet()) {
                divisions.add(obj("levelName", d.getKey(), "levelNum", String.valueOf(first.get(t.getKey() + "|" + d.getKey())), "child", d.getValue()));
            }
            tiers.add(obj("levelName", t.getKey(), "levelNum", String.valueOf(first.get(t.getKey())), "child", divisions));
        }
        return tiers;
    }

    /** Price and hours of boosting from one star to another: the sum over the stars gained. */
    long[] quote(int start, int end) {
        long price = 0, minutes = 0;
        for (int n = start + 1; n <= end; n++) {
            Level l = cat.levelByNum.get(n);
            if (l == null) {
                throw new Fail(400, "段位信息有误");
            }
            price += l.price;
            minutes += l.minutes;
        }
        return new long[]{price, minutes};
    }

    private Object price(P p) {
        long[] q = quote(p.i("startLevel", 0), p.i("endLevel", 0));
        return obj("price", yuan(q[0]), "time", String.valueOf((q[1] + 59) / 60));
    }

    private JsonObject store(String id) {
        JsonObject s = cat.find("stores", "id", id);
        if (s == null) {
            throw new Fail(404, "门店不存在");
        }
        return s;
    }

    private Object storeDetail(P p) {
        JsonObject s = store(p.s("id"));
        return obj("id", s.get("id"), "name", s.get("name"), "addres", s.get("addres"), "address", s.get("addres"),
                "location", s.get("location"), "logo", s.get("logo"), "summary", s.get("summary"), "phone", s.get("phone"));
    }

    private Object categories(P p) {
        JsonObject seller = p.s("sellerId").isEmpty() ? null : cat.find("sellers", "userId", p.s("sellerId"));
        List<Object> list = new ArrayList<>();
        for (JsonElement e : cat.list("storeCategories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("storeId").getAsString().equals(p.s("storeId"))
                    && (seller == null || seller.getAsJsonArray("categories").contains(c.get("id")))) {
                list.add(obj("id", c.get("id"), "logo", c.get("logo"), "name", c.get("name"), "summary", c.get("summary"),
                        "price", c.get("price"), "unit", c.get("unit"), "url", c.get("url")));
            }
        }
        return list;
    }

    static String serverNames(String types) {
        return types.replace("101", "微信区").replace("102", "QQ区");
    }

    private Map<String, Object> sellerJson(JsonObject s) {
        User u = users.get(s.get("userId").getAsString());
        boolean online = s.get("online").getAsBoolean();
        return obj("sellerId", u.userId, "storeId", s.get("storeId"), "nickName", u.nickname, "sex", u.sex,
                "avatar", u.avatar.isEmpty() ? "{base}/img/avatar-" + u.userId + ".png" : u.avatar,
                "age", s.get("age"), "kingStar", s.get("kingStar"), "completeCount", String.valueOf(u.completed),
                "chanceWinning", s.get("chanceWinning"), "serverStr", serverNames(s.get("serverType").getAsString()),
                "serverTypeStr", serverNames(s.get("serverType").getAsString()), "serverType", s.get("serverType"),
                "expertRole", s.get("expertRole"), "expertHero", s.get("expertHero"), "online", online, "isOnline", online);
    }

    private Object sellerList(P p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : cat.list("sellers")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("storeId").getAsString().equals(p.s("storeId"))
                    && (p.s("categoryId").isEmpty() || s.getAsJsonArray("categories").contains(new JsonPrimitive(p.s("categoryId"))))) {
                list.add(sellerJson(s));
            }
        }
        return page(list, p);
    }

    private Object sellerDetail(P p) {
        JsonObject s = cat.find("sellers", "userId", p.s("sellerId"));
        if (s == null) {
            throw new Fail(404, "陪练不存在");
        }
        return sellerJson(s);
    }

    static <T> List<T> page(List<T> all, P p) {
        int page = Math.max(1, p.i("page", 1)), size = p.i("pageSize", 0);
        if (size <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---------------------------------------------------------------- orders

    private Order newOrder(User me, String type, long amount, int minutes) {
        Order o = new Order();
        o.id = nextOrder++;
        o.sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + o.id;
        o.orderType = type;
        o.payId = me.userId;
        o.amount = amount;
        o.payAmount = amount;
        o.minutes = minutes;
        o.brokerage = new BigDecimal(cat.rules().get("brokerageRate").getAsString())
                .multiply(BigDecimal.valueOf(amount)).setScale(0, RoundingMode.HALF_UP).longValue();
        o.createTime = now();
        return o;
    }

    /** Reserves a coupon for a new order; an order left with nothing to pay is paid by the coupon. */
    private Object place(User me, Order o, String couponId, int firstLimit) {
        if (!couponId.isEmpty()) {
            Coupon c = coupon(me, couponId);
            if (c == null || !usable(c, firstLimit, o.amount) || c.orderId != 0) {
                throw new Fail(400, "优惠券不可用");
            }
            c.orderId = o.id;
            o.couponId = c.id;
            o.couponAmount = Math.min(c.amount, o.amount);
            o.payAmount = o.amount - o.couponAmount;
        }
        orders.put(o.id, o);
        if (o.payAmount == 0) {
            paid(o, "4");
        }
        return new Reply("下单成功", obj("orderId", o.id));
    }

    private Object submitOrder(User me, P p) {
        int start = p.i("startLevel", 0), end = p.i("endLevel", 0);
        if (cat.levelByNum.get(start) == null || end <= start) {
            throw new Fail(400, "请选择正确的段位");
        }
        Role r = role(me, p.s("roleId"));
        long[] q = quote(start, end);
        Order o = newOrder(me, "1", q[0], (int) q[1]);
        o.startLevel = String.valueOf(start);
        o.endLevel = String.valueOf(end);
        o.title = cat.levelByNum.get(start).label() + "-" + cat.levelByNum.get(end).label();
        o.osType = p.s("osType").isEmpty() ? r.osType : p.s("osType");
        o.appType = p.s("appType").isEmpty() ? r.appType : p.s("appType");
        o.serverType = o.osType + o.appType;
        o.description = "王者荣耀 " + zoneName(o.serverType);
        o.roleId = String.valueOf(r.id);
        o.roleName = p.s("roleName").isEmpty() ? r.roleName : p.s("roleName");
        o.account = p.s("account").isEmpty() ? r.account : p.s("account");
        o.gameServer = p.s("gameServer");
        o.rolePwd = p.req("rolePwd", "请输入游戏密码");
        o.runeLevel = String.valueOf(p.i("runeLevel", r.runeLevel));
        o.compensate = !"false".equals(p.s("compensate"));
        return place(me, o, p.s("couponId"), 1);
    }

    static String zoneName(String serverType) {
        switch (serverType) {
            case "11": return "苹果微信大区";
            case "12": return "苹果QQ大区";
            case "21": return "安卓微信大区";
            case "22": return "安卓QQ大区";
            case "101": return "微信大区";
            case "102": return "QQ大区";
            default: return "";
        }
    }

    private Object carryOrder(User me, P p) {
        JsonObject child = null;
        for (JsonElement g : cat.list("carryPrices")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("child")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(p.s("startLevel"))) {
                    child = c.getAsJsonObject();
                }
            }
        }
        int star = p.i("star", 0);
        if (child == null || star < 1) {
            throw new Fail(400, "请选择段位和局数");
        }
        if (!p.s("appType").matches("[12]")) {
            throw new Fail(400, "请选择大区");
        }
        Order o = newOrder(me, "2", star * cents(child.get("price").getAsString()), star * (int) cat.rule("carryMinutesPerGame"));
        o.star = star;
        o.startLevel = child.get("id").getAsString();
        o.carryLevelNum = cat.topOfTier(child.get("levelName").getAsString());
        o.title = child.get("levelName").getAsString() + " " + star + "局";
        o.appType = p.s("appType");
        o.serverType = "10" + o.appType;
        o.description = "王者荣耀 " + zoneName(o.serverType);
        return place(me, o, p.s("couponId"), 2);
    }

    private Object storeOrder(User me, P p) {
        JsonObject s = cat.find("sellers", "userId", p.s("sellerId"));
        JsonObject store = store(p.s("storeId"));
        JsonObject c = cat.find("storeCategories", "id", p.s("categoryId"));
        if (s == null || !s.get("storeId").equals(store.get("id"))) {
            throw new Fail(404, "陪练不存在");
        }
        if (c == null || !c.get("storeId").equals(store.get("id")) || !s.getAsJsonArray("categories").contains(c.get("id"))) {
            throw new Fail(400, "该陪练不提供此项服务");
        }
        if (!s.get("online").getAsBoolean()) {
            throw new Fail(409, "该陪练暂不在线");
        }
        if (me.userId.equals(p.s("sellerId"))) {
            throw new Fail(400, "不能给自己下单");
        }
        if (!p.s("serverType").matches("10[12]") || !s.get("serverType").getAsString().contains(p.s("serverType"))) {
            throw new Fail(400, "请选择陪练服务的大区");
        }
        int hours = p.i("hourNumber", 0);
        if (hours < 1 || hours > 24) {
            throw new Fail(400, "数量需在1到24之间");
        }
        long appoint = parseTime(p.s("appointTime"), "yyyy-M-d H:m");
        if (appoint < 0) {
            throw new Fail(400, "请选择预约时间");
        }
        Order o = newOrder(me, "2", hours * cents(c.get("price").getAsString()), hours * c.get("minutes").getAsInt());
        o.storeId = store.get("id").getAsString();
        o.sellerId = p.s("sellerId");
        o.categoryId = c.get("id").getAsString();
        o.star = hours;
        o.appType = p.s("serverType");
        o.serverType = o.appType;
        o.appointTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(appoint));
        o.remark = p.s("remark");
        o.tableNumber = o.remark.replaceAll("\\D", "");
        o.title = c.get("name").getAsString();
        o.description = store.get("name").getAsString() + " " + hours + c.get("unit").getAsString() + " " + zoneName(o.serverType);
        return place(me, o, p.s("couponId"), 2);
    }

    Order order(String id) {
        try {
            return orders.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The order of the request, where the caller is its payer (or, with seller, its seller). */
    private Order mine(User me, P p, boolean seller) {
        Order o = order(p.s("orderId"));
        if (o == null || !me.userId.equals(seller ? o.sellerId : o.payId)) {
            throw new Fail(404, "订单不存在");
        }
        return o;
    }

    private static void state(Order o, String msg, int... allowed) {
        for (int a : allowed) {
            if (o.statusMain == a && "0".equals(o.statusSub)) {
                return;
            }
        }
        throw new Fail(409, msg);
    }

    private Map<String, Object> orderJson(Order o, User viewer) {
        User payer = users.get(o.payId), seller = users.get(o.sellerId);
        boolean isPayer = viewer.userId.equals(o.payId);
        String sellerName = seller == null ? "" : seller.nickname;
        String expectFinsh = time(o.expectFinsh);
        return obj("orderId", o.id, "sn", o.sn, "orderType", o.orderType, "storeId", o.storeId, "title", o.title,
                "description", o.description, "payId", o.payId, "sellerId", o.sellerId, "payNickname", payer.nickname,
                "sellerNickname", sellerName, "otherNickName", isPayer ? sellerName : payer.nickname,
                "paySex", payer.sex, "sellerSex", seller == null ? "" : seller.sex,
                "amount", yuan(o.amount), "payAmount", yuan(o.payAmount), "payable", yuan(o.payAmount),
                "couponId", o.couponId, "couponAmount", yuan(o.couponAmount), "brokerage", yuan(o.brokerage),
                "payType", o.payType, "statusMain", o.statusMain, "statusSub", o.statusSub, "statusSubResult", o.statusSubResult,
                "evaluate", o.evaluate, "isEvaluate", o.evaluate, "compensate", o.compensate,
                "createTime", time(o.createTime), "create_time", time(o.createTime), "payTime", time(o.payTime),
                "catchTime", time(o.catchTime), "begStringime", time(o.beginTime), "beginTime", time(o.beginTime),
                "expectFinshTime", expectFinsh, "expectTime", String.valueOf((o.minutes + 59) / 60), "delayTime", "",
                "finishTime", time(o.finishTime), "completionTime", time(o.completionTime), "cancelTime", time(o.cancelTime),
                "startLevel", o.startLevel, "endLevel", o.endLevel, "star", o.star, "osType", o.osType, "appType", o.appType,
                "serverType", o.serverType, "roleId", o.roleId, "roleName", o.roleName, "account", o.account,
                "gameServer", o.gameServer, "rolePwd", o.rolePwd, "runeLevel", o.runeLevel,
                "beginLevelImage", o.beginLevelImage, "finshLevelImage", o.finshLevelImage, "beginRuneImage", "",
                "finishRuneImage", "", "tableNumber", o.tableNumber, "appointTime", o.appointTime,
                "vipFailRemark", o.vipFailRemark, "remark", o.remark);
    }

    private Object orderList(User me, P p) {
        boolean asSeller = "1".equals(p.s("role"));
        List<Map<String, Object>> list = new ArrayList<>();
        List<Order> all = new ArrayList<>(orders.values());
        Collections.reverse(all);
        for (Order o : all) {
            if (me.userId.equals(asSeller ? o.sellerId : o.payId)
                    && (p.s("status").isEmpty() || "0".equals(p.s("status")) || p.s("status").equals(String.valueOf(o.statusMain)))) {
                list.add(orderJson(o, me));
            }
        }
        return page(list, p);
    }

    private Object orderDetail(User me, String id) {
        Order o = order(id);
        if (o == null || !(me.userId.equals(o.payId) || me.userId.equals(o.sellerId)
                || o.statusMain == 110 && ("99".equals(me.dlStatus) || "99".equals(me.accompanyStatus)))) {
            throw new Fail(404, "订单不存在");
        }
        return orderJson(o, me);
    }

    private Object cancel(User me, P p) {
        Order o = mine(me, p, false);
        if ((o.statusMain == 0 || o.statusMain == 50) && "0".equals(o.statusSub)) {
            close(o, "200");
        } else if (o.statusMain == 110) {
            o.statusMain = 999;
            o.statusSub = "900";
            o.statusSubResult = "300";
            o.cancelTime = now();
            toPayer(o, o.payAmount, "订单取消退款");
            returnCoupon(o);
        } else {
            throw new Fail(409, "当前订单状态不可取消");
        }
        return new Reply("订单已取消", obj());
    }

    /** Closes an unpaid order: 999/900 with why ("100" payment time out, "200" cancelled by the payer). */
    private void close(Order o, String why) {
        o.statusMain = 999;
        o.statusSub = "900";
        o.statusSubResult = why;
        o.cancelTime = now();
        returnCoupon(o);
    }

    private Object begin(User me, P p) {
        Order o = mine(me, p, true);
        state(o, "当前订单状态不可开始服务", 120);
        o.statusMain = 130;
        o.beginTime = now();
        o.expectFinsh = now() + o.minutes * 60000L;
        message(o.payId, "大神已开始服务", o.title + "，预计" + time(o.expectFinsh) + "前完成", link(o));
        return new Reply("已开始服务", obj());
    }

    private Object finishWork(User me, P p) {
        Order o = mine(me, p, true);
        if (!"1".equals(o.orderType)) {
            throw new Fail(409, "该订单无需上传截图");
        }
        state(o, "当前订单状态不可完成", 130);
        o.beginLevelImage = p.req("beginLevelImage", "请上传开始时的段位截图");
        o.finshLevelImage = p.req("finshLevelImage", "请上传完成时的段位截图");
        finished(o);
        return new Reply("已提交完成", obj());
    }

    private Object storeConfirm(User me, P p) {
        Order o = mine(me, p, true);
        if ("1".equals(o.orderType)) {
            throw new Fail(409, "替我飞订单请上传完成截图");
        }
        state(o, "当前订单状态不可完成", 130);
        finished(o);
        return new Reply("已完成服务", obj());
    }

    private void finished(Order o) {
        o.statusMain = 140;
        o.finishTime = now();
        message(o.payId, "服务已完成", o.title + "，请在" + cat.rule("autoConfirmHours") + "小时内确认完成", link(o));
    }

    private Object confirm(User me, P p) {
        Order o = mine(me, p, false);
        state(o, "当前订单状态不可确认完成", 140);
        complete(o);
        return new Reply("订单已完成", obj());
    }

    /** 999/0/0: the seller is paid the amount less the platform's brokerage. */
    private void complete(Order o) {
        o.statusMain = 999;
        o.completionTime = now();
        User seller = users.get(o.sellerId), payer = users.get(o.payId);
        long income = o.amount - o.brokerage;
        seller.balance += income;
        seller.completed++;
        item(seller, "订单收入", income, o.title);
        message(o.sellerId, "订单已完成", o.title + "，收入" + yuan(income) + "元已到账", link(o));
        message(o.payId, "订单已完成", o.title + "，欢迎评价本次服务", link(o));
        boolean firstOrder = true;
        for (Order x : orders.values()) {
            if (x != o && x.payId.equals(payer.userId) && x.completionTime != 0 && "0".equals(x.statusSub)) {
                firstOrder = false;
            }
        }
        User inviter = users.get(payer.inviterId);
        if (firstOrder && inviter != null) {
            grant(inviter, cat.find("couponTemplates", "id", cat.rules().get("inviteCoupon").getAsString()));
            message(inviter.userId, "邀请奖励", "好友" + payer.nickname + "已完成首单，奖励优惠券已发放");
        }
    }

    private Object evaluate(User me, P p) {
        Order o = mine(me, p, false);
        state(o, "当前订单不可评价", 999);
        if (!"0".equals(o.statusSubResult) || o.evaluate) {
            throw new Fail(409, "该订单不可评价或已评价");
        }
        double score;
        try {
            score = p.s("score").isEmpty() ? 5 : Double.parseDouble(p.s("score"));
        } catch (NumberFormatException e) {
            score = -1;
        }
        if (score < 0 || score > 5) {
            throw new Fail(400, "评分有误");
        }
        o.evaluate = true;
        o.score = String.valueOf(score);
        o.labels = p.s("labels");
        message(o.sellerId, "收到新的评价", o.title + "：" + o.score + "分 " + o.labels, link(o));
        return new Reply("评价成功", obj());
    }

    // ---------------------------------------------------------------- payment

    private long payWindow() {
        return cat.rule("payMinutes") * 60000;
    }

    private Order toPay(User me, P p) {
        Order o = mine(me, p, false);
        if (o.statusMain == 999 && "900".equals(o.statusSub) && "100".equals(o.statusSubResult)) {
            throw new Fail(410, "订单已失效，请重新下单");
        }
        if (o.statusMain != 0 && o.statusMain != 50) {
            throw new Fail(409, "订单已支付或已关闭");
        }
        if (now() >= o.createTime + payWindow()) {
            close(o, "100");
            throw new Fail(410, "订单已失效，请重新下单");
        }
        return o;
    }

    private Object payInfo(User me, P p) {
        Order o = toPay(me, p);
        return obj("balance", yuan(me.balance), "orderInfo", obj("orderId", o.id, "title", o.title, "amount", yuan(o.amount),
                "couponAmount", yuan(o.couponAmount), "price", yuan(o.payAmount), "timeout", o.createTime + payWindow() - now()));
    }

    private Object balancePay(User me, P p) {
        Order o = toPay(me, p);
        if (me.balance < o.payAmount) {
            throw new Fail(400, "余额不足");
        }
        me.balance -= o.payAmount;
        item(me, "订单支付", -o.payAmount, o.title);
        paid(o, "3");
        return new Reply("支付成功", obj());
    }

    /** Payment received: a store order goes to its seller (120), any other to the grab pool (110). */
    void paid(Order o, String payType) {
        o.payType = payType;
        o.payTime = now();
        Coupon c = couponOf(o);
        if (c != null) {
            c.used = true;
            c.usedTime = now();
        }
        if (o.isStore()) {
            o.statusMain = 120;
            o.catchTime = now();
            o.expectFinsh = now() + o.minutes * 60000L;
            message(o.sellerId, "您有新的门店订单", o.title + "，预约时间" + o.appointTime + " " + o.remark, link(o));
        } else {
            o.statusMain = 110;
        }
        message(o.payId, "订单支付成功", o.title + "，已支付" + yuan(o.payAmount) + "元" + (o.isStore() ? "" : "，正在为您匹配大神"), link(o));
    }

    private Object vipPay(User me, P p) {
        Order o = toPay(me, p);
        if (!o.isStore()) {
            throw new Fail(400, "仅门店订单支持会员卡支付");
        }
        if (o.statusMain == 50) {
            throw new Fail(409, "请等待前台确认订单");
        }
        if (!p.s("vipNo").matches("1\\d{10}")) {
            throw new Fail(400, "请输入正确的会员手机号");
        }
        o.statusMain = 50;
        o.payType = "5";
        o.vipNo = p.s("vipNo");
        o.vipTime = now();
        return new Reply("请等待前台确认订单", obj());
    }

    /** The venue's front desk: a member card of the venue with enough balance pays, else the order closes. */
    private void frontDesk(Order o) {
        Long balance = cards.get(o.storeId + "|" + o.vipNo);
        String fail = balance == null ? "会员卡不存在，请到前台办理" : balance < o.payAmount ? "会员卡余额不足，请到前台充值" : null;
        if (fail == null) {
            cards.put(o.storeId + "|" + o.vipNo, balance - o.payAmount);
            paid(o, "5");
            push(o.payId, "下单确认", o.title + "：前台已确认订单", "710", String.valueOf(o.id));
        } else {
            o.statusMain = 999;
            o.statusSub = "200";
            o.vipFailRemark = fail;
            o.cancelTime = now();
            returnCoupon(o);
            message(o.payId, "会员卡支付失败", o.title + "：" + fail, link(o));
            push(o.payId, "下单失败", o.title + "：" + fail, "711", fail);
        }
    }

    private Object providerPay(User me, P p, String channel, String base) {
        Order o = toPay(me, p);
        Trade t = trade("order", me, o.id, o.payAmount, channel);
        return channel.equals("ALI") ? alipay(t, o.title, base) : wechat(t);
    }

    private Trade trade(String kind, User me, int orderId, long amount, String channel) {
        Trade t = new Trade();
        t.tradeNo = "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + (nextTrade++);
        t.kind = kind;
        t.userId = me.userId;
        t.orderId = orderId;
        t.amount = amount;
        t.channel = channel;
        trades.put(t.tradeNo, t);
        return t;
    }

    /** What the Alipay SDK is started with: a signed order string that names where the notice goes. */
    private Object alipay(Trade t, String subject, String base) {
        JsonObject pay = cat.root.getAsJsonObject("payment");
        Map<String, String> f = new TreeMap<>();
        f.put("app_id", pay.get("alipayAppId").getAsString());
        f.put("biz_content", gson.toJson(obj("out_trade_no", t.tradeNo, "total_amount", yuan(t.amount), "subject", subject,
                "product_code", "QUICK_MSECURITY_PAY")));
        f.put("charset", "utf-8");
        f.put("method", "alipay.trade.app.pay");
        f.put("notify_url", base + "/stub/pay/notify");
        f.put("sign_type", "RSA2");
        f.put("timestamp", time(now()));
        f.put("version", "1.0");
        StringBuilder plain = new StringBuilder(), out = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            out.append(out.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(enc(e.getValue()));
        }
        // The sign here is a Base64 SHA-256 digest of the sorted plain string with the catalogue's
        // signKey appended, although the fields name sign_type RSA2. Alipay's RSA2 is an RSA
        // signature with SHA-256 made with the merchant's private key, so this string only
        // imitates the shape of a signed order string.
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", plain + pay.get("signKey").getAsString()));
        return obj("orderInfo", out + "&sign=" + enc(sign), "tradeNo", t.tradeNo);
    }

    /** The fields of the WeChat SDK's PayReq (keys of the app's WXRequest). */
    private Object wechat(Trade t) {
        JsonObject pay = cat.root.getAsJsonObject("payment");
        Map<String, String> f = new TreeMap<>();
        f.put("appid", pay.get("wechatAppId").getAsString());
        f.put("noncestr", hex(16));
        f.put("package", "Sign=WXPay");
        f.put("partnerid", pay.get("wechatPartnerId").getAsString());
        // The prepay id is made here from the trade number with a "wx" prefix, whereas WeChat Pay
        // hands it out from its own unified order call; notifyPaid strips the same prefix to find
        // the trade again.
        f.put("prepayid", "wx" + t.tradeNo);
        f.put("timestamp", String.valueOf(now() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>(f);
        data.put("sign", hexOf(digest("MD5", plain + "key=" + pay.get("signKey").getAsString())).toUpperCase());
        data.put("tradeNo", t.tradeNo);
        return data;
    }

    /**
     * The payment provider's notice: the trade (by trade number, WeChat prepay id or order id) is
     * paid. Returns false when no such unpaid payment was started.
     */
    synchronized boolean notifyPaid(String id) {
        // Only an id is read here. The notices that Alipay and WeChat Pay send are signed posts of
        // many fields, and none of those fields or signatures play any part in this stub.
        Trade t = trades.get(id.startsWith("wx") ? id.substring(2) : id);
        if (t == null) {
            for (Trade x : trades.values()) {
                if (!x.paid && "order".equals(x.kind) && String.valueOf(x.orderId).equals(id)) {
                    t = x;
                }
            }
        }
        if (t == null || t.paid) {
            return t != null;
        }
        t.paid = true;
        User u = users.get(t.userId);
        String payType = "ALI".equals(t.channel) ? "1" : "2";
        if ("foregift".equals(t.kind)) {
            depositPaid(u, t.amount);
        } else {
            Order o = orders.get(t.orderId);
            if ((o.statusMain == 0 || o.statusMain == 50) && "0".equals(o.statusSub)) {
                paid(o, payType);
            } else {
                // the order closed meanwhile: the money goes to the payer's balance
                u.balance += t.amount;
                item(u, "支付退回", t.amount, o.title);
            }
        }
        server.log("支付通知：" + t.tradeNo + " 已支付 " + yuan(t.amount) + " 元");
        return true;
    }

    private Object foregiftAlipay(User me, String base) {
        long amount = payable(me);
        if (amount == 0) {
            throw new Fail(400, "无需缴纳保证金");
        }
        return alipay(trade("foregift", me, 0, amount, "ALI"), "保证金", base);
    }

    private Object foregiftBalance(User me) {
        long amount = payable(me);
        if (amount > 0) {
            if (me.balance < amount) {
                throw new Fail(400, "余额不足");
            }
            me.balance -= amount;
            item(me, "缴纳保证金", -amount, "");
            depositPaid(me, amount);
        }
        return new Reply("保证金缴纳成功", obj());
    }

    /** With the deposit paid, an application waiting for it goes to review ("10" → "15"). */
    private void depositPaid(User u, long amount) {
        u.foregift += amount;
        if (payable(u) == 0) {
            if ("10".equals(u.dlStatus)) {
                u.dlStatus = "15";
                u.apply1.reviewAt = now() + cat.rule("reviewSeconds") * 1000;
            }
            if ("10".equals(u.accompanyStatus)) {
                u.accompanyStatus = "15";
                u.apply2.reviewAt = now() + cat.rule("reviewSeconds") * 1000;
            }
        }
    }

    // ---------------------------------------------------------------- refunds

    private Object refundReasons(P p) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : cat.list("refundReasons")) {
            JsonObject r = e.getAsJsonObject();
            if (p.s("refundType").isEmpty() || r.get("refundType").getAsString().equals(p.s("refundType"))) {
                list.add(obj("id", r.get("id"), "reason", r.get("reason"), "name", r.get("reason"), "pickerViewText", r.get("reason")));
            }
        }
        return list;
    }

    private void record(Order o, User by, String type, String title, String explain, String image) {
        Record r = new Record();
        r.sponsorPerson = by == null ? "0" : by.userId.equals(o.payId) ? "2" : "1";
        r.type = type;
        r.title = title;
        r.explain = explain;
        r.image = image;
        r.time = now();
        o.refund.records.add(r);
    }

    private Refund newRefund(Order o, String reasonId, String explain, String image) {
        JsonObject reason = cat.find("refundReasons", "id", reasonId);
        Refund r = new Refund();
        r.reasonId = reasonId;
        r.reason = reason == null ? "" : reason.get("reason").getAsString();
        r.explain = explain;
        r.image = image;
        r.createTime = now();
        o.refund = r;
        return r;
    }

    private Object refundApply(User me, P p) {
        Order o = mine(me, p, false);
        state(o, "当前订单状态不可申请退款", 120, 130, 140);
        if (cat.find("refundReasons", "id", p.s("reasonId")) == null) {
            throw new Fail(400, "请选择退款原因");
        }
        String explain = p.req("explain", "请填写退款说明");
        Refund r = newRefund(o, p.s("reasonId"), explain, p.s("image"));
        if ("100".equals(r.reasonId)) {
            r.currentLevel = p.i("currentLevel", 0);
            if (r.currentLevel <= 0) {
                throw new Fail(400, "请选择当前段位");
            }
            // stars lost below the order's start, priced as boosting them back
            int start = "1".equals(o.orderType) ? Integer.parseInt(o.startLevel) : 0;
            r.compensate = r.currentLevel < start ? quote(r.currentLevel, start)[0] : 0;
        }
        o.statusSub = "100";
        o.statusSubResult = "0";
        record(o, me, "apply", "买家申请退款：" + r.reason, explain, r.image);
        message(o.sellerId, "买家申请退款", o.title + "：" + r.reason, link(o));
        return new Reply("退款申请已提交", obj());
    }

    private Order inRefund(User me, P p, boolean seller, String... results) {
        Order o = mine(me, p, seller);
        if (o.statusMain == 999 || !"100".equals(o.statusSub) || !Arrays.asList(results).contains(o.statusSubResult)) {
            throw new Fail(409, "当前退款状态不可进行此操作");
        }
        return o;
    }

    private Object refundRefuse(User me, P p) {
        Order o = inRefund(me, p, true, "0");
        String explain = p.req("explain", "请输入说明");
        o.statusSubResult = "100";
        record(o, me, "refuse", "卖家拒绝退款", explain, p.s("image"));
        message(o.payId, "卖家拒绝退款", o.title + "：" + explain, link(o));
        return new Reply("已拒绝退款", obj());
    }

    private Object refundSupplement(User me, P p) {
        Order o = order(p.s("orderId"));
        boolean payer = o != null && me.userId.equals(o.payId);
        o = inRefund(me, p, !payer, "0", "100", "200");
        record(o, me, "supplement", (payer ? "买家" : "卖家") + "补充凭证", p.req("explain", "请输入说明"), p.s("image"));
        return new Reply("补充凭证已提交", obj());
    }

    private Object refundMediate(User me, P p) {
        Order o = inRefund(me, p, false, "100");
        o.statusSubResult = "200";
        o.refund.mediateAt = now();
        record(o, me, "mediate", "买家申请平台介入", p.s("explain"), p.s("image"));
        message(o.sellerId, "平台已介入退款", o.title + "：请及时补充凭证", link(o));
        return new Reply("已申请平台介入", obj());
    }

    private Object refundAgree(User me, P p) {
        Order o = inRefund(me, p, true, "0", "100", "200");
        record(o, me, "agree", "卖家同意退款", p.s("explain"), "");
        fullRefund(o);
        return new Reply("已同意退款", obj());
    }

    private Object refundCancel(User me, P p) {
        Order o = inRefund(me, p, false, "0", "100", "200");
        o.statusSub = "0";
        o.statusSubResult = "0";
        o.refund.result = "cancel";
        record(o, me, "cancel", "买家撤销退款申请", p.s("explain"), "");
        message(o.sellerId, "买家撤销了退款申请", o.title, link(o));
        return new Reply("已撤销退款申请", obj());
    }

    /** The booster backs out of a taken order (撤单): the payer gets everything back. */
    private Object sellerCancel(User me, P p) {
        Order o = mine(me, p, true);
        if (o.isStore()) {
            throw new Fail(409, "门店订单请申请撤单退款");
        }
        state(o, "当前订单状态不可撤单", 120, 130, 140);
        Refund r = newRefund(o, p.s("reasonId"), p.s("explain"), p.s("image"));
        record(o, me, "sellerCancel", "大神撤单" + (r.reason.isEmpty() ? "" : "：" + r.reason), r.explain, r.image);
        fullRefund(o);
        return new Reply("撤单成功，款项已退回买家", obj());
    }

    private Object storeRefund(User me, P p) {
        Order o = mine(me, p, true);
        if (!o.isStore()) {
            // The code is only written to the server log and kept for lastSmsCode; no SMS is sent
            // to the phone.
            throw new Fail(409, "仅门店订单可撤单退款");
        }
        state(o, "当前订单状态不可撤单", 120, 130);
        String remark = p.req("remark", "请输入退款原因");
        newRefund(o, "", remark, "");
        record(o, me, "storeRefund", "商家撤单退款", remark, "");
        fullRefund(o);
        return new Reply("已退款", obj());
    }

    /** 999/100/400: the payment and the coupon go back to the payer, with the compensation for lost stars from the booster's deposit. */
    private void fullRefund(Order o) {
        o.statusMain = 999;
        o.statusSub = "100";
        o.statusSubResult = "400";
        o.cancelTime = now();
        Refund r = o.refund;
        r.result = "400";
        r.refundAmount = o.payAmount;
        toPayer(o, o.payAmount, "订单退款");
        returnCoupon(o);
        User seller = users.get(o.sellerId);
        long comp = Math.min(r.compensate, seller.foregift);
        if (comp > 0) {
            seller.foregift -= comp;
            toPayer(o, comp, "掉星赔付");
            message(seller.userId, "保证金扣除", o.title + "：掉星赔付" + yuan(comp) + "元", link(o));
        }
        message(o.payId, "退款成功", o.title + "：" + yuan(o.payAmount + comp) + "元已退回余额", link(o));
        message(o.sellerId, "订单已退款", o.title, link(o));
    }

    /** Platform mediation: more evidence (pictures) from the payer refunds all, as much refunds half, less refunds nothing. */
    private void mediate(Order o) {
        Refund r = o.refund;
        int payer = evidence(r, "2"), seller = evidence(r, "1");
        if (o.beginTime == 0 || payer > seller) {
            record(o, null, "result", "平台判定：全额退款", "服务未开始或买家凭证充分", "");
            fullRefund(o);
        } else if (payer == seller) {
            record(o, null, "result", "平台判定：部分退款", "双方凭证相当，退还一半款项", "");
            o.statusMain = 999;
            o.statusSubResult = "300";
            o.cancelTime = now();
            r.result = "300";
            r.refundAmount = o.payAmount / 2;
            toPayer(o, r.refundAmount, "订单部分退款");
            User seller1 = users.get(o.sellerId);
            long income = (o.amount - o.brokerage) / 2;
            seller1.balance += income;
            item(seller1, "订单收入", income, o.title + "（部分退款）");
            message(o.payId, "平台判定部分退款", o.title + "：" + yuan(r.refundAmount) + "元已退回余额", link(o));
            message(o.sellerId, "平台判定部分退款", o.title, link(o));
        } else {
            record(o, null, "result", "平台判定：不退款", "卖家凭证充分，订单继续", "");
            o.statusSub = "0";
            o.statusSubResult = "500";
            r.result = "500";
            message(o.payId, "平台判定不退款", o.title + "：订单继续进行", link(o));
            message(o.sellerId, "平台判定不退款", o.title + "：请继续服务", link(o));
        }
    }

    private static int evidence(Refund r, String sponsor) {
        int n = 0;
        for (Record x : r.records) {
            if (x.sponsorPerson.equals(sponsor)) {
                for (String s : x.image.split(",")) {
                    n += s.trim().isEmpty() ? 0 : 1;
                }
            }
        }
        return n;
    }

    private Object refundProgression(User me, P p) {
        Order o = order(p.s("orderId"));
        if (o == null || !(me.userId.equals(o.payId) || me.userId.equals(o.sellerId))) {
            throw new Fail(404, "订单不存在");
        }
        Refund r = o.refund;
        if (r == null) {
            throw new Fail(404, "暂无退款记录");
        }
        List<Object> records = new ArrayList<>();
        for (Record x : r.records) {
            User by = users.get("2".equals(x.sponsorPerson) ? o.payId : o.sellerId);
            records.add(obj("sponsorPerson", x.sponsorPerson, "nickName", "0".equals(x.sponsorPerson) ? "平台客服" : by.nickname,
                    "type", x.type, "title", x.title, "explain", x.explain, "image", x.image, "createTime", time(x.time)));
        }
        return obj("orderId", o.id, "title", o.title, "statusMain", o.statusMain, "statusSub", o.statusSub,
                "statusSubResult", o.statusSubResult, "payId", o.payId, "sellerId", o.sellerId,
                "payAmount", yuan(o.payAmount), "refundAmount", yuan(r.refundAmount), "compensateAmount", yuan(r.compensate),
                "reasonId", r.reasonId, "reason", r.reason, "explain", r.explain, "image", r.image,
                "currentLevel", r.currentLevel, "result", r.result, "createTime", time(r.createTime), "records", records);
    }

    // ---------------------------------------------------------------- wallet

    void item(User u, String content, long amount, String remark) {
        WalletItem w = new WalletItem();
        w.userId = u.userId;
        w.content = content;
        w.amount = amount;
        w.remark = remark;
        w.time = now();
        wallet.add(w);
    }

    private void toPayer(Order o, long amount, String content) {
        if (amount > 0) {
            User p = users.get(o.payId);
            p.balance += amount;
            item(p, content, amount, o.title);
        }
    }

    private Object walletItems(User me, P p) {
        List<Object> list = new ArrayList<>();
        for (int i = wallet.size() - 1; i >= 0; i--) {
            WalletItem w = wallet.get(i);
            if (w.userId.equals(me.userId)) {
                list.add(obj("content", w.content, "createTime", time(w.time), "amount", yuan(w.amount), "remark", w.remark));
            }
        }
        return page(list, p);
    }

    private Account account(User me, String id) {
        for (Account a : accounts) {
            if (a.userId.equals(me.userId) && a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private Object withdraw(User me, P p) {
        Account a = account(me, p.s("accountId"));
        if (a == null) {
            throw new Fail(404, "提现账户不存在");
        }
        long amount;
        try {
            amount = cents(p.s("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            throw new Fail(400, "请输入提现金额");
        }
        if (amount > me.balance) {
            throw new Fail(400, "余额不足");
        }
        me.balance -= amount;
        item(me, "提现", -amount, "审核中");
        WalletItem w = wallet.get(wallet.size() - 1);
        w.reviewAt = now() + cat.rule("reviewSeconds") * 1000;
        return new Reply("提现申请成功", obj());
    }

    private Object addAccount(User me, P p) {
        Account a = new Account();
        a.id = String.valueOf(nextAccount++);
        a.userId = me.userId;
        a.account = p.req("account", "请输入支付宝账号");
        a.accountName = p.s("accountName").isEmpty() ? me.realName : p.s("accountName");
        a.accountType = p.s("accountType").isEmpty() ? "1" : p.s("accountType");
        a.isDefault = "true".equals(p.s("default")) || accountList(me).isEmpty();
        if (a.isDefault) {
            for (Account x : accounts) {
                if (x.userId.equals(me.userId)) {
                    x.isDefault = false;
                }
            }
        }
        accounts.add(a);
        return new Reply("添加成功", obj());
    }

    private List<Object> accountList(User me) {
        List<Object> list = new ArrayList<>();
        for (Account a : accounts) {
            if (a.userId.equals(me.userId)) {
                list.add(a.isDefault ? 0 : list.size(), obj("id", a.id, "account", a.account, "accountName", a.accountName,
                        "accountType", a.accountType, "default", a.isDefault, "isDefault", a.isDefault));
            }
        }
        return list;
    }

    private Object unlockForegift(User me) {
        if (me.foregift <= 0) {
            throw new Fail(400, "当前无可解冻保证金");
        }
        if (activeAsSeller(me) > 0) {
            throw new Fail(409, "您有进行中的订单，暂不能解冻保证金");
        }
        me.balance += me.foregift;
        item(me, "保证金解冻", me.foregift, "");
        me.foregift = 0;
        me.taking.status = "0";
        me.accompany.status = "0";
        return new Reply("保证金已解冻到余额，接单已关闭", obj());
    }

    // ---------------------------------------------------------------- coupons

    void grant(User u, JsonObject t) {
        Coupon c = new Coupon();
        c.id = String.valueOf(nextCoupon++);
        c.userId = u.userId;
        c.name = t.get("name").getAsString();
        c.amount = cents(t.get("amount").getAsString());
        c.limit = cents(t.get("orderAmountLimit").getAsString());
        c.firstLimit = t.get("firstLimit").getAsInt();
        c.orderLimit = t.get("orderLimit").getAsString();
        c.startTime = now();
        c.endTime = now() + t.get("days").getAsLong() * 86400000L;
        coupons.add(c);
    }

    private Coupon coupon(User me, String id) {
        for (Coupon c : coupons) {
            if (c.userId.equals(me.userId) && c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Coupon couponOf(Order o) {
        for (Coupon c : coupons) {
            if (c.id.equals(o.couponId)) {
                return c;
            }
        }
        return null;
    }

    private void returnCoupon(Order o) {
        Coupon c = couponOf(o);
        if (c != null) {
            c.used = false;
            c.usedTime = 0;
            c.orderId = 0;
        }
    }

    private boolean usable(Coupon c, int firstLimit, long price) {
        return !c.used && now() <= c.endTime && (firstLimit == 0 || c.firstLimit == firstLimit) && c.limit <= price;
    }

    private Map<String, Object> couponJson(Coupon c) {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        return obj("id", c.id, "name", c.name, "amount", yuan(c.amount), "orderAmountLimit", yuan(c.limit),
                "orderLimit", c.orderLimit, "firstLimit", c.firstLimit, "startTime", d.format(new Date(c.startTime)),
                "endTime", d.format(new Date(c.endTime)), "status", c.used ? "已使用" : now() > c.endTime ? "已过期" : "未使用");
    }

    private Object myCoupons(User me, P p) {
        boolean history = "2".equals(p.s("statusType"));
        List<Object> list = new ArrayList<>();
        for (int i = coupons.size() - 1; i >= 0; i--) {
            Coupon c = coupons.get(i);
            if (c.userId.equals(me.userId) && history == (c.used || now() > c.endTime)) {
                list.add(couponJson(c));
            }
        }
        return page(list, p);
    }

    private Object usableCoupons(User me, P p) {
        long price = p.s("orderPrice").isEmpty() ? Long.MAX_VALUE : cents(p.s("orderPrice"));
        List<Coupon> found = new ArrayList<>();
        for (Coupon c : coupons) {
            if (c.userId.equals(me.userId) && c.orderId == 0 && usable(c, p.i("firstLimit", 0), price)) {
                found.add(c);
            }
        }
        found.sort(new Comparator<Coupon>() {
            public int compare(Coupon a, Coupon b) {
                return Long.compare(b.amount, a.amount);
            }
        });
        List<Object> list = new ArrayList<>();
        for (Coupon c : found) {
            list.add(couponJson(c));
        }
        return page(list, p);
    }

    private Object redeem(User me, P p) {
        String code = p.req("code", "请输入兑换码").toUpperCase();
        JsonObject rc = cat.find("redeemCodes", "code", code);
        if (rc == null) {
            throw new Fail(404, "兑换码不存在");
        }
        if (now() > parseTime(rc.get("endTime").getAsString(), TIME)) {
            throw new Fail(400, "兑换码已过期");
        }
        String device = p.s("deviceId");
        if (redeemed.contains(code + "|u|" + me.userId) || !device.isEmpty() && redeemed.contains(code + "|d|" + device)) {
            throw new Fail(409, "您已兑换过该兑换码");
        }
        redeemed.add(code + "|u|" + me.userId);
        if (!device.isEmpty()) {
            redeemed.add(code + "|d|" + device);
        }
        for (JsonElement t : rc.getAsJsonArray("templates")) {
            grant(me, cat.find("couponTemplates", "id", t.getAsString()));
        }
        return new Reply("优惠券兑换成功", obj());
    }

    // ---------------------------------------------------------------- certification, order taking

    private Object realName(User me, P p) {
        String name = p.req("realName", "请输入真实姓名");
        if (!p.s("idCard").matches("\\d{17}[\\dXx]")) {
            throw new Fail(400, "请输入正确的身份证号码");
        }
        me.idCardImage = p.req("idCardImage", "请上传身份证照片");
        me.realName = name;
        me.idCard = p.s("idCard").toUpperCase();
        me.realNameStatus = "1";
        return new Reply("实名信息已提交", obj());
    }

    private Object skillAuth(User me, P p) {
        String type = p.s("authType");
        if (!type.matches("[12]")) {
            throw new Fail(400, "认证类型有误");
        }
        Application a = new Application();
        a.authType = type;
        a.level = p.req("level", "请选择段位");
        a.levelImage = p.req("levelImage", "请上传段位截图");
        if ("1".equals(type)) {
            me.apply1 = a;
            me.dlStatus = "10";
        } else {
            me.apply2 = a;
            me.accompanyStatus = "10";
        }
        me.lastAuthType = type;
        if (payable(me) == 0) {
            depositPaid(me, 0);
        }
        return new Reply("资料提交成功", obj("dlStatus", Integer.parseInt(me.dlStatus), "payableForegift", payableNumber(me)));
    }

    /**
     * The back office's review of an application: approved ("99") when the applicant's real name
     * is on file, the claimed rank exists and reaches the minimum tier, and the rank screenshot is
     * an object that was uploaded; otherwise rejected ("20") with the reasons.
     */
    private void review(User u, Application a) {
        List<String> why = new ArrayList<>();
        if (!"1".equals(u.realNameStatus)) {
            why.add("未完成实名认证");
        }
        Level l = null;
        try {
            l = cat.levelByNum.get(Integer.parseInt(a.level));
        } catch (NumberFormatException e) {
            // not a rank
        }
        String minTier = cat.rules().get("minAuthTier").getAsString();
        if (l == null) {
            why.add("段位信息有误");
        } else if (l.num < cat.firstOfTier(minTier)) {
            why.add("段位未达到" + minTier);
        }
        if (!server.hasObject(a.levelImage)) {
            why.add("段位截图未上传或无法查看");
        }
        String status = why.isEmpty() ? "99" : "20";
        a.result = why.isEmpty() ? "恭喜您通过认证，现在可以开始接单了" : String.join("；", why);
        if ("1".equals(a.authType)) {
            u.dlStatus = status;
        } else {
            u.accompanyStatus = status;
        }
        message(u.userId, why.isEmpty() ? "认证审核通过" : "认证审核未通过", a.result);
    }

    private Object authResult(User me) {
        boolean carry = "2".equals(me.lastAuthType);
        Application a = carry ? me.apply2 : me.apply1;
        String status = carry ? me.accompanyStatus : me.dlStatus;
        String text;
        if (a == null) {
            text = "您还没有提交认证资料";
        } else if ("99".equals(status) || "20".equals(status)) {
            text = a.result;
        } else if ("10".equals(status)) {
            text = "资料已提交，请缴纳保证金后等待审核";
        } else {
            text = "平台将尽快完成审核，请耐心等待";
        }
        return obj("status", Integer.parseInt(status), "result", text);
    }

    private static int hour(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private Object orderTaking(User me, P p) {
        Taking t = "2".equals(p.s("orderType")) ? me.accompany : me.taking;
        Level l = cat.levelByNum.get(p.i("levelLimit", 0));
        if (l == null) {
            throw new Fail(400, "请选择段位");
        }
        String types = p.req("serverType", "请选择接单大区");
        int start = hour(p.s("startTime"), -1), end = hour(p.s("endTime"), -1);
        if (start < 0 || start > 23 || end < 1 || end > 24) {
            throw new Fail(400, "请选择接单时间");
        }
        t.levelLimit = String.valueOf(l.num);
        t.levelLimitStr = l.label();
        t.serverType = types;
        t.startTime = String.valueOf(start);
        t.endTime = String.valueOf(end);
        if (!p.s("orderLimit").isEmpty()) {
            t.orderLimit = p.s("orderLimit");
        }
        return new Reply("接单设置已保存", obj("foregift", payableNumber(me)));
    }

    private Object offOn(User me, P p) {
        boolean on = p.i("status", 0) == 1;
        String type = p.s("orderType");
        List<Taking> targets = new ArrayList<>();
        if (!"2".equals(type) && (!on || "99".equals(me.dlStatus))) targets.add(me.taking);
        if (!"1".equals(type) && (!on || "99".equals(me.accompanyStatus))) targets.add(me.accompany);
        if (on && (targets.isEmpty() || !type.isEmpty() && !"99".equals("2".equals(type) ? me.accompanyStatus : me.dlStatus))) {
            throw new Fail(409, "您还未通过接单认证");
        }
        if (on && payable(me) > 0) {
            throw new Fail(409, "请先缴纳保证金");
        }
        for (Taking t : targets) {
            t.status = on ? "1" : "0";
        }
        return new Reply(on ? "已开启接单" : "已关闭接单", obj());
    }

    /** Whether a booster may grab an order: certified and taking orders of its kind, deposit paid, zone, rank and hours of the settings. */
    boolean canGrab(User u, Order o) {
        if (o.statusMain != 110 || o.isStore() || o.payId.equals(u.userId) || payable(u) > 0) {
            return false;
        }
        boolean boost = "1".equals(o.orderType);
        Taking t = boost ? u.taking : u.accompany;
        int level = boost ? Integer.parseInt(o.endLevel) : o.carryLevelNum;
        int h = Integer.parseInt(new SimpleDateFormat("H").format(new Date(now())));
        int start = hour(t.startTime, 0), end = hour(t.endTime, 24);
        boolean inHours = start < end ? h >= start && h < end : h >= start || h < end;
        return "99".equals(boost ? u.dlStatus : u.accompanyStatus) && "1".equals(t.status)
                && Arrays.asList(t.serverType.split(",")).contains(o.serverType)
                && level <= hour(t.levelLimit, 0) && inHours;
    }

    private Object snatchList(User me) {
        List<Object> list = new ArrayList<>();
        List<Order> all = new ArrayList<>(orders.values());
        Collections.reverse(all);
        for (Order o : all) {
            if (canGrab(me, o)) {
                User payer = users.get(o.payId);
                list.add(obj("orderId", o.id, "orderType", Integer.parseInt(o.orderType), "amount", yuan(o.amount),
                        "revenue", yuan(o.amount - o.brokerage), "runeLevel", hour(o.runeLevel, 0), "payTime", time(o.payTime),
                        "serverType", o.serverType, "title", o.title,
                        "time", "1".equals(o.orderType) ? (o.minutes + 59) / 60 + "小时" : o.star + "局", "status", 0,
                        "payInfo", obj("nickName", payer.nickname, "sex", payer.sex, "avatar", payer.avatar, "payId", payer.userId)));
            }
        }
        return list;
    }

    private Object snatchOrder(User me, String id) {
        Order o = order(id);
        if (o == null) {
            throw new Fail(404, "订单不存在");
        }
        if (o.statusMain != 110) {
            throw new Fail(409, "手慢了，订单已被抢");
        }
        if (!canGrab(me, o)) {
            throw new Fail(409, "您暂不满足该订单的接单条件");
        }
        o.sellerId = me.userId;
        o.catchTime = now();
        o.statusMain = 120;
        o.expectFinsh = now() + o.minutes * 60000L;
        message(o.payId, "大神已接单", o.title + "：" + me.nickname + "已接单，请留意消息", link(o));
        return new Reply("抢单成功", obj());
    }

    // ---------------------------------------------------------------- messages, invite

    /** A push to the user's devices (Aliyun push, alias push_{userId}): title, summary and the extras msgType, msgBody. */
    void push(String userId, String title, String summary, String msgType, String msgBody) {
        // The push is only appended to this user's list in pushes; nothing goes out through Aliyun
        // push or reaches a device.
        Map<String, String> p = new LinkedHashMap<>();
        p.put("title", title);
        p.put("summary", summary);
        p.put("msgType", msgType);
        p.put("msgBody", msgBody);
        pushes.computeIfAbsent(userId, k -> new ArrayList<>()).add(p);
    }

    void message(String userId, String title, String summary) {
        message(userId, title, summary, "");
    }

    /** A notice about an order links to the order's view, which the app opens as its detail. */
    void message(String userId, String title, String summary, String url) {
        Message m = new Message();
        m.userId = userId;
        m.title = title;
        m.summary = summary;
        m.url = url;
        m.time = now();
        messages.add(m);
    }

    static String link(Order o) {
        return "com.quavedex.mutual://order?id=" + o.id;
    }

    private List<JsonObject> official() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : cat.list("officialMessages")) {
            list.add(e.getAsJsonObject());
        }
        list.sort(new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return b.get("pubTime").getAsString().compareTo(a.get("pubTime").getAsString());
            }
        });
        return list;
    }

    private Object messageList(User me, P p) {
        List<Object> list = new ArrayList<>();
        if ("10".equals(p.s("type"))) {
            for (JsonObject m : official()) {
                list.add(obj("pubTime", m.get("pubTime"), "titile", m.get("title"), "title", m.get("title"),
                        "summary", m.get("summary"), "image", m.get("image"), "url", m.get("url")));
            }
        } else {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message m = messages.get(i);
                if (m.userId.equals(me.userId)) {
                    list.add(obj("pubTime", time(m.time), "titile", m.title, "title", m.title, "summary", m.summary,
                            "image", "", "url", m.url));
                }
            }
        }
        return page(list, p);
    }

    private Object lastMessages(User me) {
        String system = "";
        for (Message m : messages) {
            if (m.userId.equals(me.userId)) {
                system = m.title;
            }
        }
        List<JsonObject> off = official();
        return obj("10", off.isEmpty() ? "" : off.get(0).get("title").getAsString(), "20", system);
    }

    private Object inviteInfo(User me, String base) {
        JsonObject inv = cat.root.getAsJsonObject("invite");
        List<Object> list = new ArrayList<>();
        for (User u : users.values()) {
            if (me.userId.equals(u.inviterId)) {
                boolean done = false;
                for (Order o : orders.values()) {
                    done |= o.payId.equals(u.userId) && o.completionTime != 0;
                }
                list.add(obj("nickName", u.nickname, "remark", done ? "已完成首单，获得5元优惠券" : "已注册，尚未完成首单"));
            }
        }
        return obj("title", inv.get("title"), "summary", inv.get("summary"),
                "url", inv.get("url").getAsString().replace("{userId}", me.userId), "img", inv.get("img"), "list", list);
    }

    // ---------------------------------------------------------------- back office

    /** Work that falls due with time: payment windows, the front desk, automatic acceptance, mediation, reviews, payouts. */
    void sweep() {
        long now = now(), review = cat.rule("reviewSeconds") * 1000;
        for (Order o : orders.values()) {
            if (o.statusMain == 0 && now >= o.createTime + payWindow()) {
                close(o, "100");
            } else if (o.statusMain == 50 && now >= o.vipTime + review) {
                frontDesk(o);
            } else if (o.statusMain == 140 && "0".equals(o.statusSub) && now >= o.finishTime + cat.rule("autoConfirmHours") * 3600000) {
                complete(o);
            } else if (o.statusMain != 999 && "100".equals(o.statusSub) && "200".equals(o.statusSubResult) && now >= o.refund.mediateAt + review) {
                mediate(o);
            }
        }
        for (User u : users.values()) {
            if ("15".equals(u.dlStatus) && now >= u.apply1.reviewAt) {
                review(u, u.apply1);
            }
            if ("15".equals(u.accompanyStatus) && now >= u.apply2.reviewAt) {
                review(u, u.apply2);
            }
        }
        for (WalletItem w : wallet) {
            if (w.reviewAt != 0 && now >= w.reviewAt) {
                w.reviewAt = 0;
                w.remark = "已打款";
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hexOf(b);
    }

    static String hexOf(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static byte[] digest(String algorithm, String text) {
        return digestBytes(algorithm, text.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] digestBytes(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
