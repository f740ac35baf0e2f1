/*
 * Stand-in server, Snapup area: sale activities (time slots), sale goods, dry-clean services and prices.
 */
package com.fenronex.stub;

import static com.fenronex.stub.StubServer.db;
import static com.fenronex.stub.StubServer.ok;
import static com.fenronex.stub.StubServer.route;

import com.fenronex.stub.StubServer.Fail;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ApiSnapup {
    /** Most sale activities a shop may have. */
    static final int MAX_ACTIVITIES = 5;

    static void register() {
        // ---- sale activities (table saleTimes: id, shopId, name) ----
        route("/salegoods/AppApi/GetSaleTime", req -> {
            int shopId = ApiInfra.shopId(req);
            JsonObject o = ok();
            o.add("SaleTimeList", Db.array(db.where("saleTimes", "shopId", shopId)));
            return o;
        });
        route("/shop/AppApi/AddOrEditShopActivity", req -> {
            int shopId = ApiInfra.shopId(req);
            String name = req.need("name").trim();
            if (name.isEmpty()) throw new Fail("101", "请输入活动名称");
            if (req.i("id") > 0) {
                ApiInfra.own(db.byId("saleTimes", req.i("id")), shopId, "记录不存在").addProperty("name", name);
                return ok();
            }
            if (db.where("saleTimes", "shopId", shopId).size() >= MAX_ACTIVITIES)
                throw new Fail("101", "只能创建五个活动！");
            JsonObject row = new JsonObject();
            row.addProperty("shopId", shopId);
            row.addProperty("name", name);
            db.insert("saleTimes", row);
            return ok();
        });
        route("/shop/AppApi/DeleteShopActivity", req -> {
            int shopId = ApiInfra.shopId(req);
            List<Integer> ids = ids(req.need("id"));
            for (int id : ids) ApiInfra.own(db.byId("saleTimes", id), shopId, "记录不存在");
            for (int id : ids) {
                db.delete("saleTimes", id);
                db.table("saleGoods").removeIf(g -> g.get("saleTimeId").getAsInt() == id);
            }
            return ok();
        });

        // ---- sale goods (table saleGoods, SaleCommodity keys + saleTimeId, goodsId, specificationId, shopId) ----
        route("/salegoods/AppApi/GetSaleGoodsList", req -> {
            int shopId = ApiInfra.shopId(req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : db.where("saleGoods", r -> r.get("shopId").getAsInt() == shopId
                    && r.get("saleTimeId").getAsInt() == req.i("saleId"))) {
                JsonObject c = g.deepCopy();
                Integer stock = stock(g);
                if (stock != null) c.addProperty("goodsCount", stock);
                rows.add(c);
            }
            JsonObject o = ok();
            o.add("CommodityList", Db.array(Db.page(rows, req.i("pageIndex"), req.i("pageSize"))));
            return o;
        });
        route("/salegoods/AppApi/AddSaleGoods", req -> {
            int shopId = ApiInfra.shopId(req);
            ApiInfra.own(db.byId("saleTimes", req.i("saleId")), shopId, "记录不存在");
            JsonObject row, stored = null;
            int count;
            if (req.i("id") > 0) {
                // Editing: saleCount is the old remaining count, newSaleCount the old one plus the typed one.
                // A copy is changed, and put back only when every check has passed.
                stored = ApiInfra.own(db.byId("saleGoods", req.i("id")), shopId, "记录不存在");
                row = stored.deepCopy();
                count = req.i("newSaleCount") - req.i("saleCount");
                int old = row.get("saleCount").getAsInt();
                row.addProperty("totalSaleCount", row.get("totalSaleCount").getAsInt() - old + count);
            } else {
                if (req.p("goodsId") == null) throw new Fail("101", "请选择抢购商品");
                row = new JsonObject();
                row.addProperty("shopId", shopId);
                row.addProperty("isRecommend", 0);
                count = req.i("saleCount");
                row.addProperty("totalSaleCount", count);
            }
            if (count <= 0) throw new Fail("101", "抢购数量有误");
            if (req.p("goodsId") != null) {
                row.addProperty("goodsId", req.i("goodsId"));
                row.addProperty("specificationId", req.i("specificationId"));
                row.addProperty("imgUrl", req.p("imgUrl"));
                row.addProperty("price", req.d("price"));
            }
            Integer stock = stock(row);
            if (stock != null) {
                if (count > stock) throw new Fail("101", "抢购库存应小于" + stock);
                row.addProperty("goodsCount", stock);
            }
            row.addProperty("title", req.need("title").trim());
            row.addProperty("salePrice", req.d("salePrice"));
            row.addProperty("originalPrice", req.d("originalPrice"));
            row.addProperty("saleCount", count);
            row.addProperty("saleTimeId", req.i("saleId"));
            if (stored == null) db.insert("saleGoods", row);
            else for (String k : row.keySet()) stored.add(k, row.get(k));
            return ok();
        });
        route("/salegoods/AppApi/RecommendSaleGoods", req -> {
            JsonObject row = ApiInfra.own(db.byId("saleGoods", req.i("saleGoodsId")), ApiInfra.shopId(req), "记录不存在");
            row.addProperty("isRecommend", req.i("opts") == 1 ? 1 : 0);
            return ok();
        });
        route("/salegoods/AppApi/DeleteSaleGoods", req -> {
            int shopId = ApiInfra.shopId(req);
            List<Integer> ids = ids(req.need("saleGoodsId"));
            for (int id : ids) ApiInfra.own(db.byId("saleGoods", id), shopId, "记录不存在");
            for (int id : ids) db.delete("saleGoods", id);
            return ok();
        });

        // ---- dry-clean: ganxiClassify (id, name, code), ganxiGoods (id, shopId, classifyId, name, price, ...) ----
        route("/ganxi/AppApi/GetGanXiClassify", req -> {
            JsonObject o = ok();
            o.add("classifyList", Db.array(db.table("ganxiClassify")));
            return o;
        });
        route("/ganxi/AppApi/GetGanXiGoods", req -> {
            int shopId = ApiInfra.shopId(req);
            JsonObject o = ok();
            o.add("shopGanXiList", Db.array(db.where("ganxiGoods", r -> r.get("shopId").getAsInt() == shopId
                    && (req.i("id") <= 0 || r.get("classifyId").getAsInt() == req.i("id")))));
            return o;
        });
        route("/ganxi/AppApi/ModifyPrice", req -> {
            int shopId = ApiInfra.shopId(req);
            List<JsonObject> rows = new ArrayList<>();
            List<Double> prices = new ArrayList<>();
            for (String pair : req.need("priceStr").split(",")) {
                String[] f = pair.split(":");
                double price;
                try {
                    price = Double.parseDouble(f[1].trim());
                } catch (Exception e) {
                    throw new Fail("101", "价格有误");
                }
                if (price < 0) throw new Fail("101", "价格有误");
                rows.add(ApiInfra.own(db.byId("ganxiGoods", Integer.parseInt(f[0].trim())), shopId, "记录不存在"));
                prices.add(price);
            }
            for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("price", prices.get(i));
            return ok();
        });
    }

    static List<Integer> ids(String csv) {
        List<Integer> l = new ArrayList<>();
        try {
            for (String s : csv.split(",")) l.add(Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            throw new Fail("101", "参数有误");
        }
        return l;
    }

    /** The stock of a sale good's goods spec in the goods table, or null when that goods is unknown. */
    static Integer stock(JsonObject saleGood) {
        if (!saleGood.has("goodsId")) return null;
        JsonObject goods = db.byId("goods", saleGood.get("goodsId").getAsInt());
        if (goods == null) return null;
        if (goods.has("spelist") && goods.get("spelist").isJsonArray() && saleGood.has("specificationId")) {
            for (JsonElement e : goods.getAsJsonArray("spelist")) {
                JsonObject sp = e.getAsJsonObject();
                if (sp.get("id").getAsInt() == saleGood.get("specificationId").getAsInt())
                    return sp.get("goodsCount").getAsInt();
            }
        }
        return goods.has("goodsCount") ? goods.get("goodsCount").getAsInt() : null;
    }
}
