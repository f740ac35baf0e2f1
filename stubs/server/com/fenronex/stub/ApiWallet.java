/*
 * Stand-in server, Wallet area: wallet balance and withdrawal password, bank cards, withdrawals, SMS codes, goods comments and replies, user feedback (see StubServer).
 */
package com.fenronex.stub;

import static com.fenronex.stub.StubServer.db;
import static com.fenronex.stub.StubServer.ok;
import static com.fenronex.stub.StubServer.route;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ApiWallet {
    /** At most this many bank cards per shop (the app hides its add button at 3). */
    static final int MAX_CARDS = 3;
    static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        // ---- wallet ----
        route("/cashmsg/AppApi/MyWallet", req -> {
            JsonObject w = wallet(req);
            JsonObject o = ok();
            o.addProperty("isCash", pending(w.get("shopId").getAsInt()) ? 2 : 1);
            o.addProperty("isSetPwd", Db.str(w, "pwd").isEmpty() ? 1 : 2);
            o.addProperty("balance", w.get("balance").getAsDouble());
            o.addProperty("koudian", w.get("koudian").getAsDouble());
            return o;
        });
        // opts 1 set, 2 modify (old one checked), 3 forgot: with pwd after an SMS code to the shop's phone,
        // without pwd only the ID number is checked
        route("/cashmsg/AppApi/SetCashPwd", req -> {
            JsonObject w = wallet(req);
            String pwd = req.p("pwd"), authNumber = req.p("authNumber");
            switch (req.i("opts")) {
                case 1:
                    if (!Db.str(w, "pwd").isEmpty()) throw new StubServer.Fail("101", "已设置提现密码");
                    checkIdNumber(authNumber);
                    w.addProperty("authNumber", authNumber);
                    break;
                case 2:
                    if (!Db.str(w, "pwd").equalsIgnoreCase(req.need("oldpwd"))) throw new StubServer.Fail("101", "原提现密码错误");
                    if (!Db.str(w, "authNumber").equalsIgnoreCase(authNumber)) throw new StubServer.Fail("101", "身份证号码不正确");
                    break;
                case 3:
                    if (pwd == null) {
                        if (!Db.str(w, "authNumber").equalsIgnoreCase(authNumber)) throw new StubServer.Fail("101", "身份证号码不正确");
                        return ok();
                    }
                    String phone = req.need("phone");
                    if (!phone.equals(Db.str(ApiInfra.shop(req), "phone")) && !phone.equals(Db.str(ApiInfra.user(req), "phoneNo")))
                        throw new StubServer.Fail("101", "手机号与店铺不符");
                    if (db.find("authCodes", "phone", phone) == null) throw new StubServer.Fail("101", "请先获取验证码");
                    db.table("authCodes").removeIf(c -> phone.equals(Db.str(c, "phone")));
                    break;
                default:
                    throw new StubServer.Fail("101", "opts错误");
            }
            w.addProperty("pwd", req.need("pwd"));
            return ok();
        });
        // type, PhoneNo -> a fresh 6-digit code, kept for the phone (the app compares it itself)
        route("/user/AppApi/GetAuthCode", req -> {
            String phone = req.need("PhoneNo").trim();
            if (!phone.matches("1\\d{10}")) throw new StubServer.Fail("101", "手机号码格式不正确");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.table("authCodes").removeIf(c -> phone.equals(Db.str(c, "phone")));
            JsonObject c = new JsonObject();
            c.addProperty("phone", phone);
            c.addProperty("type", req.i("type"));
            c.addProperty("code", code);
            c.addProperty("time", System.currentTimeMillis());
            db.insert("authCodes", c);
            JsonObject o = ok();
            o.addProperty("authCode", code);
            return o;
        });

        // ---- bank cards ----
        route("/cashmsg/AppApi/GetBankList", req -> {
            ApiInfra.user(req);
            String name = req.p("bankName") == null ? "" : req.p("bankName").trim();
            JsonObject o = ok();
            o.add("bankList", Db.array(db.where("banks", b -> Db.str(b, "bankName").contains(name))));
            return o;
        });
        route("/cashmsg/AppApi/GetAccountList", req -> {
            int shopId = ApiInfra.shop(req).get("id").getAsInt();
            JsonObject o = ok();
            o.add("AccountList", Db.array(db.where("bankAccounts", "shopId", shopId)));
            return o;
        });
        // new card or edit of one (id): either way it goes (back) under review
        route("/cashmsg/AppApi/AddBankCar", req -> {
            int shopId = ApiInfra.shop(req).get("id").getAsInt();
            // checked before a new row is made, so a refused card leaves none behind
            String account = req.need("account").trim();
            if (account.length() < 4) throw new StubServer.Fail("101", "卡号不正确");
            JsonObject a;
            if (req.i("id") > 0) {
                a = card(shopId, req.i("id"));
            } else {
                if (db.where("bankAccounts", "shopId", shopId).size() >= MAX_CARDS) throw new StubServer.Fail("101", "最多添加" + MAX_CARDS + "张银行卡");
                a = new JsonObject();
                a.addProperty("shopId", shopId);
                db.insert("bankAccounts", a);
            }
            a.addProperty("account", account);
            a.addProperty("accountName", req.need("accountName"));
            a.addProperty("bankName", req.need("bankName"));
            a.addProperty("bankId", req.i("bankId"));
            if (req.p("imageUrl") != null) a.addProperty("imageUrl", req.p("imageUrl"));
            if (!a.has("imageUrl")) a.addProperty("imageUrl", "");
            a.addProperty("accountType", req.i("accountType"));
            a.addProperty("accoutStatue", 2);
            a.addProperty("reasons", "");
            JsonObject o = ok();
            o.addProperty("id", a.get("id").getAsInt());
            return o;
        });
        route("/cashmsg/AppApi/DeleteBankCar", req -> {
            int shopId = ApiInfra.shop(req).get("id").getAsInt();
            List<JsonObject> cards = new ArrayList<>();
            for (String id : req.need("id").split(",")) cards.add(card(shopId, Integer.parseInt(id.trim())));
            db.table("bankAccounts").removeAll(cards);
            return ok();
        });

        // ---- withdrawals ----
        // money is what reaches the card (the amount less the fee): the balance goes down by the amount
        route("/cashmsg/AppApi/AddCashMsg", req -> {
            JsonObject w = wallet(req);
            int shopId = w.get("shopId").getAsInt();
            if (Db.str(w, "pwd").isEmpty()) throw new StubServer.Fail("101", "请先设置提现密码");
            if (!Db.str(w, "pwd").equalsIgnoreCase(req.need("pwd"))) throw new StubServer.Fail("101", "提现密码错误");
            if (pending(shopId)) throw new StubServer.Fail("101", "上次的提现申请正在处理中");
            JsonObject card = card(shopId, req.i("cashAccountId"));
            if (card.get("accoutStatue").getAsInt() != 1) throw new StubServer.Fail("101", "该账户未通过审核");
            BigDecimal net = new BigDecimal(req.need("money").trim());
            double koudian = w.get("koudian").getAsDouble();
            BigDecimal balance = BigDecimal.valueOf(w.get("balance").getAsDouble());
            if (net.signum() <= 0) throw new StubServer.Fail("101", "提现金额不正确");
            if (net.compareTo(afterFee(balance, koudian)) > 0) throw new StubServer.Fail("101", "余额不足");
            // the gross amount: the smallest one in cents whose amount after the fee is net
            BigDecimal amount = net.divide(BigDecimal.ONE.subtract(BigDecimal.valueOf(koudian)), 2, RoundingMode.HALF_UP).min(balance);
            while (afterFee(amount.subtract(CENT), koudian).compareTo(net) == 0) amount = amount.subtract(CENT);
            w.addProperty("balance", balance.subtract(amount).doubleValue());
            JsonObject m = new JsonObject();
            m.addProperty("shopId", shopId);
            m.addProperty("statue", 1);
            m.addProperty("createTime", System.currentTimeMillis());
            m.addProperty("dotime", 0);
            m.addProperty("money", net.doubleValue());
            m.addProperty("amount", amount.doubleValue());
            m.addProperty("remarks", req.p("remarks") == null ? "" : req.p("remarks"));
            m.addProperty("reasons", "");
            m.addProperty("cashAccountId", card.get("id").getAsInt());
            m.addProperty("account", Db.str(card, "account"));
            m.addProperty("accountName", Db.str(card, "accountName"));
            m.addProperty("bankName", Db.str(card, "bankName"));
            db.insert("cashMsgs", m);
            return ok();
        });
        route("/cashmsg/AppApi/GetCashMsgList", req -> {
            int shopId = ApiInfra.shop(req).get("id").getAsInt();
            List<JsonObject> rows = db.where("cashMsgs", "shopId", shopId);
            rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("createTime").getAsLong()).reversed());
            JsonObject o = ok();
            o.add("CashMsgList", Db.array(Db.page(rows, req.i("pageIndex"), req.i("pageSize"))));
            return o;
        });

        // ---- goods comments (no Token: the app sends only ShopId) ----
        route("/comment/AppApi/GoodsCommentLevel", req -> {
            List<JsonObject> all = db.where("goodsComments", "shopId", req.i("ShopId"));
            JsonObject lv = new JsonObject();
            lv.addProperty("goodCommentCount", all.stream().filter(c -> level(c) == 1).count());
            lv.addProperty("zhongCommentCount", all.stream().filter(c -> level(c) == 2).count());
            lv.addProperty("chaCommentCount", all.stream().filter(c -> level(c) == 3).count());
            lv.addProperty("imgCommentCount", all.stream().filter(c -> !Db.str(c, "commentImageUrls").isEmpty()).count());
            JsonObject o = ok();
            o.add("CommLevel", lv);
            return o;
        });
        // Level 1 good (4-5 stars), 2 medium (3), 3 bad (1-2); with the replies to the comments of the page
        route("/comment/AppApi/GoodsCommentList", req -> {
            int level = req.i("Level");
            List<JsonObject> rows = db.where("goodsComments", c -> c.get("shopId").getAsInt() == req.i("ShopId") && level(c) == level);
            rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed());
            List<JsonObject> page = Db.page(rows, req.i("PageIndex"), req.i("PageSize"));
            Set<Integer> ids = page.stream().map(c -> c.get("commentId").getAsInt()).collect(Collectors.toSet());
            JsonObject o = ok();
            o.add("CommentList", Db.array(page));
            o.add("ReplyList", Db.array(db.where("commentReplies", r -> ids.contains(r.get("commentId").getAsInt()))));
            return o;
        });
        // Source 4: the shop replies to comment Id
        route("/comment/AppApi/Comment", req -> {
            JsonObject user = ApiInfra.user(req), shop = ApiInfra.shop(req);
            String content = req.need("Content");
            JsonObject c = db.find("goodsComments", "commentId", req.i("Id"));
            if (c == null || c.get("shopId").getAsInt() != shop.get("id").getAsInt()) throw new StubServer.Fail("101", "评论不存在");
            if (req.i("Source") != 4) throw new StubServer.Fail("101", "Source错误");
            JsonObject r = new JsonObject();
            int id = db.nextId("commentReplies");
            r.addProperty("id", id);
            r.addProperty("replayId", id);
            r.addProperty("commentId", c.get("commentId").getAsInt());
            r.addProperty("replyUserid", user.get("userId").getAsInt());
            r.addProperty("isPraise", 0);
            r.addProperty("praiseCount", 0);
            r.addProperty("replyNickname", Db.str(shop, "name"));
            r.addProperty("byUserid", c.has("userId") ? c.get("userId").getAsInt() : 0);
            r.addProperty("byNickName", Db.str(c, "nickname"));
            r.addProperty("byContent", content);
            r.addProperty("headImgUrl", Db.str(user, "headImgUrl"));
            r.addProperty("time", System.currentTimeMillis());
            db.insert("commentReplies", r);
            return ok();
        });

        // ---- user feedback: a feedback (parentId 0, type 1) and its conversation (type 1 user, 2 shop) ----
        route("/shop/AppApi/GetUserFeedBack", req -> {
            int shopId = ApiInfra.shop(req).get("id").getAsInt();
            List<JsonObject> rows = db.where("feedbacks", f -> f.get("shopId").getAsInt() == shopId && f.get("parentId").getAsInt() == 0);
            rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed());
            JsonObject o = ok();
            o.add("FeedBackList", Db.array(Db.page(rows, req.i("PageIndex"), req.i("PageSize"))));
            return o;
        });
        route("/shop/AppApi/ShopGetUserFeedBack", req -> {
            JsonObject root = feedback(ApiInfra.shop(req).get("id").getAsInt(), req.i("feedBackId"));
            if (!Db.str(root, "userId").equals(req.p("userId"))) throw new StubServer.Fail("101", "反馈不存在");
            root.addProperty("isRead", 1);
            List<JsonObject> conv = new ArrayList<>();
            conv.add(root);
            List<JsonObject> msgs = db.where("feedbacks", "parentId", root.get("id").getAsInt());
            msgs.sort(Comparator.comparingLong(r -> r.get("time").getAsLong()));
            conv.addAll(msgs);
            JsonObject o = ok();
            o.add("FeedBack", Db.array(conv));
            return o;
        });
        route("/shop/AppApi/AddShopReplay", req -> {
            JsonObject shop = ApiInfra.shop(req), user = ApiInfra.user(req);
            JsonObject root = feedback(shop.get("id").getAsInt(), req.i("feedbackId"));
            JsonObject m = new JsonObject();
            m.addProperty("shopId", shop.get("id").getAsInt());
            m.addProperty("parentId", root.get("id").getAsInt());
            m.addProperty("type", 2);
            m.add("userId", root.get("userId"));
            m.addProperty("userPhone", "");
            m.addProperty("nickname", Db.str(shop, "name"));
            m.addProperty("headImgUrl", Db.str(user, "headImgUrl"));
            m.addProperty("time", System.currentTimeMillis());
            m.addProperty("content", req.need("content"));
            m.addProperty("isRead", 1);
            db.insert("feedbacks", m);
            return ok();
        });
        // opts 1: all of the shop's feedback; 2: the ids given. A feedback goes with its conversation.
        route("/shop/AppApi/DeleteFeedBack", req -> {
            int shopId = ApiInfra.shop(req).get("id").getAsInt();
            Set<Integer> gone = new HashSet<>();
            if (req.i("opts") == 1) {
                for (JsonObject f : db.where("feedbacks", f -> f.get("shopId").getAsInt() == shopId && f.get("parentId").getAsInt() == 0))
                    gone.add(f.get("id").getAsInt());
            } else if (req.i("opts") == 2) {
                for (String id : req.need("id").split(",")) gone.add(feedback(shopId, Integer.parseInt(id.trim())).get("id").getAsInt());
            } else {
                throw new StubServer.Fail("101", "opts错误");
            }
            db.table("feedbacks").removeIf(f -> gone.contains(f.get("id").getAsInt()) || gone.contains(f.get("parentId").getAsInt()));
            return ok();
        });
    }

    /** The wallet of the logged-in user's shop. */
    static JsonObject wallet(StubServer.Req req) {
        JsonObject w = db.find("wallets", "shopId", ApiInfra.shop(req).get("id").getAsInt());
        if (w == null) throw new StubServer.Fail("101", "钱包不存在");
        return w;
    }

    static final BigDecimal CENT = new BigDecimal("0.01");

    /** What a withdrawal of gross leaves after the fee, computed and rounded as the app does. */
    static BigDecimal afterFee(BigDecimal gross, double koudian) {
        double g = gross.doubleValue();
        return BigDecimal.valueOf(g - g * koudian).setScale(2, RoundingMode.HALF_UP);
    }

    /** A withdrawal of the shop still being processed. */
    static boolean pending(int shopId) {
        return db.where("cashMsgs", m -> m.get("shopId").getAsInt() == shopId && m.get("statue").getAsInt() == 1).size() > 0;
    }

    static JsonObject card(int shopId, int id) {
        return ApiInfra.own(db.byId("bankAccounts", id), shopId, "银行卡不存在");
    }

    static JsonObject feedback(int shopId, int id) {
        JsonObject f = db.byId("feedbacks", id);
        if (f == null || f.get("shopId").getAsInt() != shopId || f.get("parentId").getAsInt() != 0) throw new StubServer.Fail("101", "反馈不存在");
        return f;
    }

    static void checkIdNumber(String id) {
        if (id == null || !(id.length() == 15 || id.length() == 18)) throw new StubServer.Fail("101", "身份证号码不正确");
    }

    /** 1 good (4-5 stars), 2 medium (3), 3 bad (1-2). */
    static int level(JsonObject c) {
        int stars = c.get("commentLevel").getAsInt();
        return stars >= 4 ? 1 : stars == 3 ? 2 : 3;
    }
}
