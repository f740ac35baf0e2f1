/*
 * Stand-in server, Market area: featured-market sections and their activities (seminars), the
 * system templates, skins and display images, the store preview, shop details and shop notices.
 */
package com.fenronex.stub;

import static com.fenronex.stub.StubServer.db;
import static com.fenronex.stub.StubServer.ok;
import static com.fenronex.stub.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ApiMarket {
    static void register() {
        // MarketManageActivity: the shop's sections, each with its seminars (in slot order).
        route("/seminar/AppApi/GetSectionList", req -> {
            JsonObject shop = ApiInfra.shop(req);
            JsonArray list = new JsonArray();
            for (JsonObject s : db.where("sections", "shopId", shop.get("id").getAsInt())) list.add(section(s));
            JsonObject o = ok();
            o.add("sectionList", list);
            return o;
        });
        // ModelListActivity (opts 1: new sections {startTime, endTime, sectionType}) and
        // MarketManageActivity (opts 2: the shown sections with edited dates, by id).
        route("/seminar/AppApi/SaveOrEditSection", req -> {
            JsonObject shop = ApiInfra.shop(req);
            JsonArray given = JsonParser.parseString(req.need("sectionList")).getAsJsonObject().getAsJsonArray("sectionList");
            for (JsonElement e : given) {
                JsonObject g = e.getAsJsonObject();
                if ("1".equals(req.p("opts"))) {
                    JsonObject s = new JsonObject();
                    s.addProperty("shopId", shop.get("id").getAsInt());
                    s.addProperty("sectionType", g.get("sectionType").getAsString());
                    s.addProperty("statue", "2");
                    s.addProperty("startTime", Db.str(g, "startTime"));
                    s.addProperty("endTime", Db.str(g, "endTime"));
                    db.insert("sections", s);
                } else {
                    JsonObject s = ownSection(shop, g.get("id").getAsInt());
                    s.addProperty("startTime", Db.str(g, "startTime"));
                    s.addProperty("endTime", Db.str(g, "endTime"));
                }
            }
            return ok();
        });
        // The popup's hide/show: statue "1" hidden, "2" shown.
        route("/seminar/AppApi/HideSection", req -> {
            JsonObject s = ownSection(ApiInfra.shop(req), req.i("id"));
            s.addProperty("statue", req.need("statue"));
            return ok();
        });
        // The popup's delete: the section and its seminars.
        route("/seminar/AppApi/DeleteSection", req -> {
            JsonObject s = ownSection(ApiInfra.shop(req), req.i("id"));
            db.table("seminars").removeIf(m -> m.get("sectionId").getAsInt() == s.get("id").getAsInt());
            db.delete("sections", s.get("id").getAsInt());
            return ok();
        });
        // SystemModelActivity: Source 1 templates, 2 skins, 3 display images (of a chicunCode).
        route("/seminar/AppApi/GetSeminarTem", req -> {
            ApiInfra.user(req);
            int source = req.i("Source"), code = req.i("chicunCode");
            List<JsonObject> rows = db.where("seminarTems", r -> (source == 0 || r.get("source").getAsInt() == source)
                    && (code == 0 || !r.has("chicunCode") || r.get("chicunCode").getAsInt() == code));
            JsonObject o = ok();
            o.add("seminarList", Db.array(rows));
            return o;
        });
        // MarketCommodityActivity: the goods of a seminar, in the Commodity keys plus isRecommend.
        route("/seminar/AppApi/GetSeminarGoods", req -> {
            ApiInfra.user(req);
            JsonObject m = db.byId("seminars", req.i("seminarId"));
            List<JsonObject> rows = new ArrayList<>();
            if (m != null) {
                for (JsonElement e : m.getAsJsonArray("goods")) {
                    JsonObject g = db.byId("goods", e.getAsJsonObject().get("goodsId").getAsInt());
                    if (g == null) continue;
                    JsonObject c = g.deepCopy();
                    c.add("isRecommend", e.getAsJsonObject().get("isRecommend"));
                    rows.add(c);
                }
            }
            JsonObject o = ok();
            o.add("CommodityList", Db.array(Db.page(rows, req.i("pageIndex"), req.i("pageSize"))));
            return o;
        });
        // AddMarketActivity: create (no id) or edit (id) the seminar of a slot. The skin gives the
        // skinTitle, the display image (chicunId) the imageUrl; goodsId, when sent, replaces the goods.
        route("/seminar/AppApi/SaveOrEditSeminar", req -> {
            JsonObject shop = ApiInfra.shop(req);
            JsonObject section = ownSection(shop, req.i("sectionId"));
            JsonObject m = req.i("id") > 0 ? db.byId("seminars", req.i("id")) : new JsonObject();
            if (m == null) throw new StubServer.Fail("101", "活动不存在");
            m.addProperty("sectionId", section.get("id").getAsInt());
            m.addProperty("sort", req.i("sort"));
            m.addProperty("seminarTitle", req.need("seminarTitle"));
            m.addProperty("describes", req.need("describes"));
            m.addProperty("temId", req.i("temId"));
            if (req.i("skinId") > 0) {
                JsonObject skin = db.byId("seminarTems", req.i("skinId"));
                m.addProperty("skinId", req.i("skinId"));
                m.addProperty("skinTitle", skin == null ? "" : skin.get("skinTitle").getAsString());
            }
            if (req.i("chicunId") > 0) {
                JsonObject cover = db.byId("seminarTems", req.i("chicunId"));
                m.addProperty("chicunId", req.i("chicunId"));
                m.addProperty("imageUrl", cover == null ? "" : cover.get("imageUrl").getAsString());
            }
            if (req.p("goodsId") != null) {
                m.add("goods", JsonParser.parseString(req.p("goodsId")).getAsJsonObject().getAsJsonArray("goodsList"));
            } else if (!m.has("goods")) {
                m.add("goods", new JsonArray());
            }
            if (!m.has("id")) {
                // A slot holds one seminar: a new one replaces what the slot held.
                db.table("seminars").removeIf(o -> o.get("sectionId").getAsInt() == section.get("id").getAsInt()
                        && o.get("sort").getAsInt() == req.i("sort"));
                db.insert("seminars", m);
            }
            return ok();
        });

        // StorePreviewActivity (no Token): what a buyer sees of the shop.
        route("/shop/AppApi/ShopPreview", req -> {
            int shopId = req.i("shopId");
            if (db.byId("shops", shopId) == null) throw new StubServer.Fail("101", "店铺不存在");
            JsonObject notice = null;
            for (JsonObject n : notices(shopId)) {
                if (n.get("type").getAsInt() == 2 && n.get("status").getAsInt() != 3 && n.get("status").getAsInt() != 4) {
                    notice = n;
                    break;
                }
            }
            JsonArray sections = new JsonArray();
            for (JsonObject s : db.where("sections", "shopId", shopId)) {
                if (!"1".equals(s.get("statue").getAsString())) sections.add(section(s));
            }
            List<JsonObject> recommend = db.where("saleGoods", r -> r.has("isRecommend") && r.get("isRecommend").getAsInt() == 1
                    && (!r.has("shopId") || r.get("shopId").getAsInt() == shopId));
            JsonObject o = ok();
            o.add("Notification", notice == null ? new JsonObject() : notice);
            o.add("sectionList", sections);
            o.add("RecommendList", Db.array(recommend));
            o.add("ConvenienceList", Db.array(db.where("conveniences", "shopId", shopId)));
            o.add("FirstClassifyList", Db.array(db.where("categories", "parentId", 0)));
            return o;
        });
        // ShopInfoActivity: the shop row's details, every value a string (no "Shop" without a row).
        route("/shop/AppApi/ShopDetail", req -> {
            JsonObject shop = ApiInfra.shop(req);
            if (shop == null) return ok();
            JsonObject s = new JsonObject();
            for (String k : new String[] {"name", "phone", "telNumber", "address", "describe", "shopHours", "scope",
                    "startDate", "endDate", "remarks", "payType"}) {
                s.addProperty(k, Db.str(shop, k));
            }
            JsonObject o = ok();
            o.add("Shop", s);
            return o;
        });
        // ShopInfoActivity's save; opts 1 starts a vacation, opts 2 ends it.
        route("/shop/AppApi/UpdateShop", req -> {
            JsonObject shop = ApiInfra.shop(req);
            if (req.p("Name") != null) shop.addProperty("name", req.p("Name"));
            if (req.p("Address") != null) shop.addProperty("address", req.p("Address"));
            shop.addProperty("phone", req.need("PhoneNo"));
            shop.addProperty("telNumber", req.need("Tel"));
            if (req.p("Describe") != null) shop.addProperty("describe", req.p("Describe"));
            shop.addProperty("shopHours", req.need("ShopHours"));
            if (req.p("PayType") != null) shop.addProperty("payType", req.p("PayType"));
            if ("1".equals(req.p("opts"))) {
                shop.addProperty("startDate", req.need("StartDate"));
                shop.addProperty("endDate", req.need("EndDate"));
                shop.addProperty("remarks", req.p("Remarks") == null ? "" : req.p("Remarks"));
            } else if ("2".equals(req.p("opts"))) {
                shop.addProperty("startDate", "");
                shop.addProperty("endDate", "");
                shop.addProperty("remarks", "");
            }
            return ok();
        });
        // NoticeManageActivity: the shop's notices, newest first, a page at a time.
        route("/shop/AppApi/GetShopNotice", req -> {
            JsonObject shop = ApiInfra.shop(req);
            JsonObject o = ok();
            o.add("noticeList", Db.array(Db.page(notices(shop.get("id").getAsInt()), req.i("pageIndex"), req.i("pageSize"))));
            return o;
        });
        // AddNoticeActivity: isNotice 1 flags it as the shop's notification (type 2), which goes to
        // review (status 4); isNotice 2 is a plain notice (type 1, status 1).
        route("/shop/AppApi/SaveAndEditNotice", req -> {
            JsonObject shop = ApiInfra.shop(req);
            JsonObject n;
            if (req.i("articleId") > 0) {
                n = ownNotice(shop, req.i("articleId"));
            } else {
                n = new JsonObject();
                int id = db.nextId("notices");
                n.addProperty("id", id);
                n.addProperty("articleId", id);
                n.addProperty("shopId", shop.get("id").getAsInt());
                db.insert("notices", n);
            }
            boolean flagged = "1".equals(req.p("isNotice"));
            n.addProperty("title", req.need("title"));
            n.addProperty("content", req.need("content"));
            n.addProperty("type", flagged ? 2 : 1);
            n.addProperty("status", flagged ? 4 : 1);
            n.addProperty("reason", "");
            return ok();
        });
        // NoticeManageActivity's delete: id = comma-joined articleIds.
        route("/shop/AppApi/DeleteShopNotice", req -> {
            JsonObject shop = ApiInfra.shop(req);
            for (String id : req.need("id").split(",")) {
                db.delete("notices", ownNotice(shop, Integer.parseInt(id.trim())).get("id").getAsInt());
            }
            return ok();
        });
    }

    /** A section row as the app reads it: id, statue, sectionType as strings, its seminars by sort. */
    private static JsonObject section(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.get("id").getAsString());
        for (String k : new String[] {"startTime", "endTime", "statue", "sectionType"}) o.addProperty(k, Db.str(s, k));
        List<JsonObject> seminars = db.where("seminars", "sectionId", s.get("id").getAsInt());
        seminars.sort(Comparator.comparingInt(m -> m.get("sort").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject m : seminars) {
            JsonObject c = m.deepCopy();
            c.remove("goods");
            list.add(c);
        }
        o.add("seminarList", list);
        return o;
    }

    private static JsonObject ownSection(JsonObject shop, int id) {
        return ApiInfra.own(db.byId("sections", id), shop.get("id").getAsInt(), "板块不存在");
    }

    private static List<JsonObject> notices(int shopId) {
        List<JsonObject> rows = db.where("notices", "shopId", shopId);
        Collections.reverse(rows);
        return rows;
    }

    private static JsonObject ownNotice(JsonObject shop, int articleId) {
        return ApiInfra.own(db.find("notices", "articleId", articleId), shop.get("id").getAsInt(), "通知不存在");
    }
}
