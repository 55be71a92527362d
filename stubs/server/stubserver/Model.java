/*
 * Stand-in for the app's server: the records it keeps in memory (users, roles, orders, coupons,
 * wallet items, messages, refunds, payment trades, stored objects) and the catalogue it is seeded
 * from (catalogue.json beside this file). See StubServer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Model {

    static class User {
        String userId, phone, nickname, sex = "1", avatar = "", area = "", city = "", province = "", labels = "";
        String realName = "", idCard = "", idCardImage = "", realNameStatus = "0", imPwd, deviceId = "", inviterId = "";
        String dlStatus = "0", accompanyStatus = "0", lastAuthType = "1";
        long balance, foregift, createTime;
        int completed;
        Taking taking = new Taking(), accompany = new Taking();
        Application apply1, apply2;
    }

    /** Order-taking settings of one kind (替我飞 or 带我飞). */
    static class Taking {
        String status = "0", serverType = "", startTime = "0", endTime = "24", levelLimit = "", levelLimitStr = "", orderLimit = "1";
    }

    /** A certification request: what was submitted and what the review said. */
    static class Application {
        String authType, level, levelImage, result = "";
        long reviewAt;
    }

    static class Role {
        int id, runeLevel;
        String userId, osType, appType, gameServer, roleName, account;
        boolean isDefault;
    }

    static class Order {
        int id, minutes, star;
        String sn, orderType, storeId = "", payId, sellerId = "", title, description = "", appType = "", osType = "",
                serverType = "", roleId = "", roleName = "", account = "", gameServer = "", rolePwd = "", runeLevel = "",
                startLevel = "", endLevel = "", categoryId = "", tableNumber = "", appointTime = "", remark = "",
                vipNo = "", vipFailRemark = "", payType = "", couponId = "", beginLevelImage = "", finshLevelImage = "",
                score = "", labels = "";
        long amount, couponAmount, payAmount, brokerage;
        boolean compensate, evaluate;
        int statusMain;
        String statusSub = "0", statusSubResult = "0";
        long createTime, payTime, catchTime, beginTime, expectFinsh, finishTime, completionTime, cancelTime, vipTime;
        int carryLevelNum;
        Refund refund;

        boolean isStore() {
            return !storeId.isEmpty();
        }
    }

    static class Refund {
        String reasonId, reason, explain, image, result = "";
        int currentLevel;
        long compensate, refundAmount, createTime, mediateAt;
        List<Record> records = new ArrayList<>();
    }

    /** One entry of a refund's history; sponsorPerson "2" payer, "1" seller, "0" platform. */
    static class Record {
        String sponsorPerson, type, title, explain, image;
        long time;
    }

    static class Coupon {
        String id, userId, name, orderLimit;
        long amount, limit, startTime, endTime, usedTime;
        int firstLimit, orderId;
        boolean used;
    }

    static class WalletItem {
        String userId, content, remark;
        long amount, time, reviewAt;
    }

    static class Account {
        String id, userId, account, accountName, accountType;
        boolean isDefault;
    }

    static class Message {
        String userId, title, summary, url;
        long time;
    }

    /** A payment started with a provider (Alipay / WeChat); paid only by the provider's notice. */
    static class Trade {
        String tradeNo, kind, userId, channel;
        int orderId;
        long amount;
        boolean paid;
    }

    static class StoredObject {
        byte[] data;
        String contentType, etag;
    }

    /** One star of the rank tree. */
    static class Level {
        int num, minutes;
        String tier, division, star;
        long price;

        String label() {
            return tier + division + " " + star;
        }
    }

    /** The catalogue file and what is derived from it. */
    static class Catalogue {
        final JsonObject root;
        final List<Level> levels = new ArrayList<>();
        final Map<Integer, Level> levelByNum = new LinkedHashMap<>();

        Catalogue(JsonObject root) {
            this.root = root;
            int num = 0;
            for (JsonElement e : root.getAsJsonArray("levels")) {
                JsonObject t = e.getAsJsonObject();
                for (JsonElement d : t.getAsJsonArray("divisions")) {
                    for (int s = 1; s <= t.get("stars").getAsInt(); s++) {
                        Level l = new Level();
                        l.num = ++num;
                        l.tier = t.get("tier").getAsString();
                        l.division = d.getAsString();
                        l.star = s + "星";
                        l.price = cents(t.get("price").getAsString());
                        l.minutes = t.get("minutes").getAsInt();
                        levels.add(l);
                        levelByNum.put(l.num, l);
                    }
                }
            }
        }

        static Catalogue load() throws Exception {
            InputStream in = StubServer.class.getResourceAsStream("catalogue.json");
            if (in == null) {
                in = new FileInputStream("stubs/server/stubserver/catalogue.json");
            }
            try {
                return new Catalogue(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            } finally {
                in.close();
            }
        }

        JsonObject rules() {
            return root.getAsJsonObject("rules");
        }

        long rule(String name) {
            return rules().get(name).getAsLong();
        }

        JsonArray list(String name) {
            return root.getAsJsonArray(name);
        }

        /** First element of list {@code name} whose {@code key} equals {@code value}, or null. */
        JsonObject find(String name, String key, String value) {
            for (JsonElement e : list(name)) {
                JsonElement v = e.getAsJsonObject().get(key);
                if (v != null && v.getAsString().equals(value)) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }

        /** Highest star of a tier, e.g. the rank a carry of that tier needs. */
        int topOfTier(String tier) {
            int top = 0;
            for (Level l : levels) {
                if (l.tier.equals(tier)) {
                    top = l.num;
                }
            }
            return top;
        }

        int firstOfTier(String tier) {
            for (Level l : levels) {
                if (l.tier.equals(tier)) {
                    return l.num;
                }
            }
            return 0;
        }
    }

    // money is kept in fen (cents)
    static long cents(String yuan) {
        return new BigDecimal(yuan.replace(",", "").trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static String time(long ms) {
        return ms == 0 ? "" : new SimpleDateFormat(TIME).format(new Date(ms));
    }

    static long parseTime(String text, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setLenient(false);
            return f.parse(text.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
