/*
 * Stand-in server, Commodity area: categories, the shop's goods (shelf, delete, search, stock, add/edit) and the system catalogue (see StubServer).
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
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Tables (stubs/data/commodity.json): categories {id, parentId (0 = first level), name, iconUrl};
 * goods {id, shopId, categoryId, categoryIds, name, imgurl, price, originalPrice, goodsCount, saleNumber,
 * isPut, describes, goodsImgStr, goodsType, spelist:[{id, specification, price, originalPrice, goodsCount,
 * huohao}], systemId (when added from the catalogue)}; systemGoods (the catalogue, same keys without shop
 * fields). price/originalPrice/goodsCount of a row follow its spelist (first spec's prices, sum of counts).
 */
public class ApiCommodity {
    static void register() {
        route("/category/AppApi/GetShopFirstCategory", req -> {
            ApiInfra.user(req);
            JsonArray list = new JsonArray();
            for (JsonObject c : db.where("categories", "parentId", 0)) {
                JsonObject o = category(c);
                o.add("seconds", Db.array(db.where("categories", "parentId", c.get("id").getAsInt())
                        .stream().map(ApiCommodity::category).collect(Collectors.toList())));
                list.add(o);
            }
            JsonObject o = ok();
            o.add("ClassifyList", list);
            return o;
        });
        route("/category/AppApi/GetSecondCategory", req -> {
            ApiInfra.user(req);
            JsonObject o = ok();
            o.add("SecondList", Db.array(db.where("categories", "parentId", req.i("FirstClassId"))
                    .stream().map(ApiCommodity::category).collect(Collectors.toList())));
            return o;
        });
        // type 1: the goods manager (all goods); type 2: stock, store preview, flash-sale choice (on shelf only).
        // No ClassifyId (or one <= 0): every category.
        route("/goods/AppApi/GetGoodsByCategory", req -> {
            int shopId = ApiInfra.shopId(req);
            int classId = req.i("ClassifyId");
            boolean onShelfOnly = "2".equals(req.p("type"));
            List<JsonObject> rows = db.where("goods", g -> g.get("shopId").getAsInt() == shopId
                    && (classId <= 0 || inCategory(g, classId))
                    && (!onShelfOnly || g.get("isPut").getAsInt() == 1));
            rows.sort(Comparator.comparingInt((JsonObject g) -> g.get("id").getAsInt()).reversed());
            JsonObject o = ok();
            o.add("CmmodityList", views(Db.page(rows, req.i("PageIndex"), req.i("PageSize"))));
            return o;
        });
        route("/goods/AppApi/SearchGoods", req -> {
            int shopId = ApiInfra.shopId(req);
            String key = req.p("KeyWord") == null ? "" : req.p("KeyWord").trim();
            int classId = req.i("ClassifyId");
            List<JsonObject> rows = db.where("goods", g -> g.get("shopId").getAsInt() == shopId
                    && g.get("name").getAsString().contains(key) && (classId <= 0 || inCategory(g, classId)));
            JsonObject o = ok();
            o.add("CommodityList", views(rows));
            return o;
        });
        route("/goods/AppApi/CommodityDetail", req -> {
            int shopId = ApiInfra.shopId(req);
            JsonObject row = "2".equals(req.p("Source")) ? db.byId("systemGoods", req.i("CommodityId"))
                    : own(shopId, req.i("CommodityId"));
            if (row == null) throw new StubServer.Fail("101", "商品不存在");
            JsonObject o = ok();
            o.add("Commodity", view(row));
            return o;
        });
        // With isPut: the shelf switch of one goods. Otherwise the whole goods: a new one, or GoodsId's.
        route("/goods/AppApi/AddCommodity", req -> {
            int shopId = ApiInfra.shopId(req);
            if (req.p("isPut") != null) {
                JsonObject g = own(shopId, req.i("GoodsId"));
                if (g == null) throw new StubServer.Fail("101", "商品不存在");
                if (!"0".equals(req.p("isPut")) && !"1".equals(req.p("isPut"))) throw new StubServer.Fail("101", "参数错误");
                g.addProperty("isPut", req.i("isPut"));
                return ok();
            }
            return saveGoods(req, shopId);
        });
        // Id: one id or "a,b,c" of the shop's goods.
        route("/goods/AppApi/DeleteGoods", req -> {
            int shopId = ApiInfra.shopId(req);
            for (String id : req.need("Id").split(",")) {
                JsonObject g = own(shopId, Integer.parseInt(id.trim()));
                if (g != null) db.table("goods").remove(g);
            }
            return ok();
        });
        // The catalogue goods of a second-level category that this shop has not added yet.
        route("/goods/AppApi/GetSystemGoods", req -> {
            int shopId = ApiInfra.shopId(req);
            Set<Integer> added = db.where("goods", g -> g.get("shopId").getAsInt() == shopId && g.has("systemId"))
                    .stream().map(g -> g.get("systemId").getAsInt()).collect(Collectors.toSet());
            List<JsonObject> rows = db.where("systemGoods", s -> s.get("categoryId").getAsInt() == req.i("ClassId")
                    && !added.contains(s.get("id").getAsInt()));
            JsonObject o = ok();
            o.add("GoodsList", views(Db.page(rows, req.i("PageIndex"), req.i("PageSize"))));
            return o;
        });
        // GoodsGuiGe = {"goodsList":[{goodsId, totalCount, specificationList:[{id, goodsCount, ...}]}]}
        route("/goods/AppApi/UpdateGoodsCount", req -> {
            int shopId = ApiInfra.shopId(req);
            JsonArray list = JsonParser.parseString(req.need("GoodsGuiGe")).getAsJsonObject().getAsJsonArray("goodsList");
            for (JsonElement e : list) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = own(shopId, item.get("goodsId").getAsInt());
                if (g == null) throw new StubServer.Fail("101", "商品不存在");
                for (JsonElement s : item.getAsJsonArray("specificationList")) {
                    JsonObject sent = s.getAsJsonObject(), have = null;
                    for (JsonElement h : g.getAsJsonArray("spelist"))
                        if (h.getAsJsonObject().get("id").getAsInt() == sent.get("id").getAsInt()) have = h.getAsJsonObject();
                    if (have == null) throw new StubServer.Fail("101", "规格不存在");
                    have.addProperty("goodsCount", Math.max(0, sent.get("goodsCount").getAsInt()));
                }
                totals(g);
            }
            return ok();
        });
    }

    /** AddCommodity with the goods' fields (CommodityEditActivity.submit). */
    private static JsonObject saveGoods(StubServer.Req req, int shopId) {
        String name = req.need("Name").trim();
        List<String> imgs = new ArrayList<>();
        for (String u : req.need("ImageUrl").split(",")) if (!u.trim().isEmpty()) imgs.add(u.trim());
        if (imgs.isEmpty()) throw new StubServer.Fail("101", "缺少参数ImageUrl");
        JsonArray specs = JsonParser.parseString(req.need("ModelList")).getAsJsonObject().getAsJsonArray("specificationList");
        if (specs == null || specs.size() == 0) throw new StubServer.Fail("101", "缺少商品型号");
        List<Integer> seconds = new ArrayList<>();
        if (req.p("ClassId") != null) {
            JsonElement cl = JsonParser.parseString(req.p("ClassId")).getAsJsonObject().get("categoryList");
            if (cl != null && cl.isJsonArray()) {
                for (JsonElement f : cl.getAsJsonArray()) {
                    JsonElement sl = f.getAsJsonObject().get("secondList");
                    if (sl != null && sl.isJsonArray())
                        for (JsonElement s : sl.getAsJsonArray()) seconds.add(s.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        JsonObject g;
        if (req.p("GoodsId") != null) {
            g = own(shopId, req.i("GoodsId"));
            if (g == null) throw new StubServer.Fail("101", "商品不存在");
        } else {
            if (seconds.isEmpty()) throw new StubServer.Fail("101", "请选择分类");
            g = new JsonObject();
            g.addProperty("id", db.nextId("goods"));
            g.addProperty("shopId", shopId);
            g.addProperty("saleNumber", 0);
            g.addProperty("isPut", 1);
            g.add("spelist", new JsonArray());
            g.addProperty("goodsImgStr", "");
            Integer sys = systemIdOf(specs);
            if (sys != null) g.addProperty("systemId", sys);
            db.insert("goods", g);
        }
        if (!seconds.isEmpty()) {
            for (int id : seconds)
                if (db.byId("categories", id) == null) throw new StubServer.Fail("101", "分类不存在");
            g.addProperty("categoryId", seconds.get(0));
            JsonArray ids = new JsonArray();
            new LinkedHashSet<>(seconds).forEach(ids::add);
            g.add("categoryIds", ids);
        }
        g.addProperty("name", name);
        g.addProperty("imgurl", String.join(",", imgs));
        if (req.p("Describe") != null) g.addProperty("describes", req.p("Describe"));
        if (req.p("TextImages") != null) g.addProperty("goodsImgStr", req.p("TextImages"));
        g.addProperty("goodsType", "3".equals(req.p("GoodsType")) ? 3 : 1);
        Set<Integer> kept = new LinkedHashSet<>();
        for (JsonElement s : g.getAsJsonArray("spelist")) kept.add(s.getAsJsonObject().get("id").getAsInt());
        JsonArray spelist = new JsonArray();
        int next = nextSpecId();
        for (JsonElement e : specs) {
            JsonObject s = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            int id = s.has("id") ? s.get("id").getAsInt() : 0;
            row.addProperty("id", kept.contains(id) ? id : next++);
            row.addProperty("specification", s.get("specification").getAsString());
            row.addProperty("price", s.get("price").getAsDouble());
            row.addProperty("originalPrice", s.get("originalPrice").getAsDouble());
            row.addProperty("goodsCount", s.get("goodsCount").getAsInt());
            row.addProperty("huohao", s.has("huohao") && !s.get("huohao").isJsonNull() ? s.get("huohao").getAsString() : "");
            spelist.add(row);
        }
        g.add("spelist", spelist);
        totals(g);
        JsonObject o = ok();
        o.addProperty("GoodsId", g.get("id").getAsInt());
        return o;
    }

    /** A goods or catalogue row in the app's Commodity keys, with the derived specification/classId/categoryName/introduce. */
    public static JsonObject view(JsonObject row) {
        JsonObject o = row.deepCopy();
        List<String> parts = new ArrayList<>();
        for (JsonElement e : row.getAsJsonArray("spelist")) {
            JsonObject s = e.getAsJsonObject();
            parts.add(s.get("specification").getAsString() + ":" + s.get("price").getAsDouble() + ":"
                    + s.get("originalPrice").getAsDouble() + ":" + s.get("goodsCount").getAsInt() + ":"
                    + s.get("id").getAsInt() + ":" + (s.has("huohao") ? s.get("huohao").getAsString() : ""));
        }
        o.addProperty("specification", String.join(",", parts));
        o.addProperty("classId", String.valueOf(row.get("categoryId").getAsInt()));
        List<String> names = new ArrayList<>();
        for (int id : categoryIds(row)) {
            JsonObject c = db.byId("categories", id);
            if (c != null) names.add(c.get("name").getAsString());
        }
        o.addProperty("categoryName", String.join(",", names));
        if (row.has("describes")) o.add("introduce", row.get("describes"));
        return o;
    }

    private static JsonArray views(List<JsonObject> rows) {
        return Db.array(rows.stream().map(ApiCommodity::view).collect(Collectors.toList()));
    }

    private static JsonObject category(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "name", "iconUrl"}) o.add(k, c.get(k));
        return o;
    }

    private static List<Integer> categoryIds(JsonObject g) {
        List<Integer> ids = new ArrayList<>();
        if (g.has("categoryIds")) for (JsonElement e : g.getAsJsonArray("categoryIds")) ids.add(e.getAsInt());
        else ids.add(g.get("categoryId").getAsInt());
        return ids;
    }

    private static boolean inCategory(JsonObject g, int classId) {
        return categoryIds(g).contains(classId);
    }

    /** The shop's own goods with this id, or null. */
    private static JsonObject own(int shopId, int id) {
        JsonObject g = db.byId("goods", id);
        return g != null && g.get("shopId").getAsInt() == shopId ? g : null;
    }

    /** Price and original price of the first specification, stock = the sum of their counts. */
    static void totals(JsonObject g) {
        JsonArray specs = g.getAsJsonArray("spelist");
        int count = 0;
        for (JsonElement e : specs) count += e.getAsJsonObject().get("goodsCount").getAsInt();
        g.addProperty("goodsCount", count);
        if (specs.size() > 0) {
            g.addProperty("price", specs.get(0).getAsJsonObject().get("price").getAsDouble());
            g.addProperty("originalPrice", specs.get(0).getAsJsonObject().get("originalPrice").getAsDouble());
        }
    }

    private static int nextSpecId() {
        int max = 0;
        for (String t : new String[] {"goods", "systemGoods"})
            for (JsonObject r : db.table(t))
                for (JsonElement s : r.getAsJsonArray("spelist")) max = Math.max(max, s.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** The catalogue goods whose specification ids the new goods carries (added from the system), or null. */
    private static Integer systemIdOf(JsonArray specs) {
        for (JsonElement e : specs) {
            int id = e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id").getAsInt() : 0;
            if (id == 0) continue;
            for (JsonObject sys : db.table("systemGoods"))
                for (JsonElement s : sys.getAsJsonArray("spelist"))
                    if (s.getAsJsonObject().get("id").getAsInt() == id) return sys.get("id").getAsInt();
        }
        return null;
    }
}
