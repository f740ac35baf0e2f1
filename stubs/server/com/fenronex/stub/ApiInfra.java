/*
 * Stand-in server, shared part: login and tokens, file upload and download, the shop, its home
 * dashboard and daily account records, platform feedback, invite links, applications to join.
 */
package com.fenronex.stub;

import static com.fenronex.stub.StubServer.db;
import static com.fenronex.stub.StubServer.ok;
import static com.fenronex.stub.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class ApiInfra {
    static void register() {
        route("/user/AppApi/Login_1", req -> {
            JsonObject user = db.find("users", "phoneNo", req.p("PhoneNo"));
            if (user == null || !user.get("password").getAsString().equals(req.p("Password"))) {
                JsonObject o = new JsonObject();
                o.addProperty("code", "101");
                o.addProperty("msg", "账号或密码错误");
                return o;
            }
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            JsonObject info = new JsonObject();
            for (String k : new String[] {"token", "userId", "shopId", "shopType", "headImgUrl"}) info.add(k, user.get(k));
            JsonObject o = ok();
            o.add("userInfo", info);
            return o;
        });
        // BaseActivity.uploadImage: JSON {fileName, fileContent(base64)}
        route("/file/fileupload", req -> {
            JsonObject f = JsonParser.parseString(req.bodyText()).getAsJsonObject();
            String name = f.get("fileName").getAsString().replaceAll("[^A-Za-z0-9_.]", "_");
            db.files.put(name, Base64.getMimeDecoder().decode(f.get("fileContent").getAsString()));
            JsonObject o = ok();
            o.addProperty("filepath", StubServer.BASE_URL + "/files/" + name);
            return o;
        });
        route("/files", req -> db.files.get(req.path.substring(req.path.lastIndexOf('/') + 1)));

        // HomeActivity: the shop row as it is now, and today's and all-time figures of its daily records.
        route("/shop/AppApi/MyShop", req -> {
            JsonObject shop = shop(req);
            JsonObject info = new JsonObject();
            for (String k : new String[] {"name", "remarks", "shopHours", "isAuth", "isRealNameAuth"}) info.add(k, shop.get(k));
            List<JsonObject> days = accounts(shop);
            JsonObject today = days.isEmpty() || days.get(0).get("daysAgo").getAsInt() != 0 ? null : days.get(0);
            JsonObject t = day(today);
            double xianJin = 0, zaiXian = 0;
            int access = 0, buy = 0, orders = 0, first = 0;
            for (JsonObject d : days) {
                xianJin += d.get("xianJinCome").getAsDouble();
                zaiXian += d.get("zaiXianCome").getAsDouble();
                access += d.get("accessCount").getAsInt();
                buy += d.get("buyCount").getAsInt();
                orders += d.get("ordersCount").getAsInt();
                first += d.get("firstOrders").getAsInt();
            }
            double inCome = round2(xianJin + zaiXian);
            t.addProperty("totalInCome", inCome);
            t.addProperty("totalXianJinCome", round2(xianJin));
            t.addProperty("totalZaiXianCome", round2(zaiXian));
            t.addProperty("totalAccessCount", access);
            t.addProperty("totalBuyCount", buy);
            t.addProperty("totalOrdersCount", orders);
            t.addProperty("totalFirstOrders", first);
            t.addProperty("totalRate", percent(buy, access));
            t.addProperty("totalkeDanPrice", String.format("%.2f", buy == 0 ? 0 : inCome / buy));
            t.addProperty("zaiciBuy", percent(orders - first, orders));
            JsonObject o = ok();
            o.add("ShopInfo", info);
            o.add("TotalPriceInfo", t);
            return o;
        });
        // IncomeDataDetailActivity: the shop's daily records, newest first (sort=1), a page at a time.
        route("/shop/AppApi/ShopAccountList", req -> {
            List<JsonObject> days = accounts(shop(req));
            if (!"1".equals(req.p("sort"))) Collections.reverse(days);
            JsonArray list = new JsonArray();
            for (JsonObject d : Db.page(days, req.i("pageIndex"), req.i("pageSize"))) list.add(day(d));
            JsonObject o = ok();
            o.add("accountList", list);
            return o;
        });
        // setting.FeedBackActivity (sends no Token): kept for the platform.
        route("/shop/AppApi/feedback", req -> {
            JsonObject f = new JsonObject();
            f.addProperty("content", req.need("Content"));
            f.addProperty("type", req.p("Type"));
            f.addProperty("deviceModel", req.p("DeviceModel"));
            f.addProperty("time", LocalDateTime.now().toString());
            db.insert("platformFeedbacks", f);
            return ok();
        });
        // JoinLastFragment: an application to open a shop.
        route("/shop/AppApi/GetOpenShopDesc", req -> {
            JsonObject a = new JsonObject();
            a.addProperty("name", req.need("Name"));
            a.addProperty("phoneNo", req.need("PhoneNO"));
            a.addProperty("address", req.need("Address"));
            a.addProperty("time", LocalDateTime.now().toString());
            db.insert("shopApplications", a);
            return ok();
        });
        // InviteActivity: the shop's invite link; its code is made on the first call and kept.
        route("/version/AppApi/GetFriendUrl", req -> {
            JsonObject shop = shop(req);
            if (!shop.has("inviteCode")) shop.addProperty("inviteCode", md5("invite" + shop.get("id") + UUID.randomUUID()).substring(0, 8));
            JsonObject o = ok();
            o.addProperty("url", "http://www.vendor-app.example:8090/invite?code=" + shop.get("inviteCode").getAsString());
            return o;
        });
    }

    /** The shop's daily account records (shopAccounts: daysAgo, xianJinCome, zaiXianCome, counts), newest first. */
    static List<JsonObject> accounts(JsonObject shop) {
        List<JsonObject> days = new ArrayList<>(db.where("shopAccounts", "shopId", shop.get("id").getAsInt()));
        days.sort(Comparator.comparingInt(d -> d.get("daysAgo").getAsInt()));
        return days;
    }

    /** One day's figures under the app's TotalPriceInfo keys (all zero when there is no record). */
    static JsonObject day(JsonObject d) {
        double xianJin = d == null ? 0 : d.get("xianJinCome").getAsDouble(), zaiXian = d == null ? 0 : d.get("zaiXianCome").getAsDouble();
        int access = d == null ? 0 : d.get("accessCount").getAsInt(), buy = d == null ? 0 : d.get("buyCount").getAsInt();
        JsonObject t = new JsonObject();
        t.addProperty("finishTime", LocalDate.now().minusDays(d == null ? 0 : d.get("daysAgo").getAsInt()).toString());
        t.addProperty("dateInCome", round2(xianJin + zaiXian));
        t.addProperty("dateXianJinCome", xianJin);
        t.addProperty("dateZaiXianCome", zaiXian);
        t.addProperty("accessCount", access);
        t.addProperty("buyCount", buy);
        t.addProperty("ordersCount", d == null ? 0 : d.get("ordersCount").getAsInt());
        t.addProperty("dateFirstOrders", d == null ? 0 : d.get("firstOrders").getAsInt());
        t.addProperty("dataRate", percent(buy, access));
        t.addProperty("dataKeDanPrice", String.format("%.2f", buy == 0 ? 0 : (xianJin + zaiXian) / buy));
        return t;
    }

    static String percent(int part, int whole) {
        return String.format("%.1f", whole == 0 ? 0 : part * 100.0 / whole);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The user whose token the request carries (param Token); code 102 when there is none. */
    public static JsonObject user(StubServer.Req req) {
        String token = req.p("Token");
        JsonObject u = token == null || token.isEmpty() ? null : db.find("users", "token", token);
        if (u == null) throw new StubServer.Fail("102", "登录已失效，请重新登录");
        return u;
    }

    /** The logged-in user's shop id. */
    public static int shopId(StubServer.Req req) {
        return user(req).get("shopId").getAsInt();
    }

    /** The row, when it is there and belongs to the shop; else code 101 with that message. */
    public static JsonObject own(JsonObject row, int shopId, String missing) {
        if (row == null || row.get("shopId").getAsInt() != shopId) throw new StubServer.Fail("101", missing);
        return row;
    }

    /** The shop of the logged-in user. */
    public static JsonObject shop(StubServer.Req req) {
        return db.byId("shops", shopId(req));
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
