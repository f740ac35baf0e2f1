/*
 * Stand-in server, Orders area: orders and their state counts, dispatch, detail; couriers (send users) and their stats; express companies; pickup requests; delivery fees (see StubServer).
 */
package com.fenronex.stub;

import static com.fenronex.stub.StubServer.db;
import static com.fenronex.stub.StubServer.ok;
import static com.fenronex.stub.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;

public class ApiOrders {
    /** Order states kept in the rows: 1 to send, 2 sent (to be received), 3 done. Source of IndentList_1 = state + 1. */
    static final int TO_SEND = 1, SENT = 2, DONE = 3;

    static void register() {
        // ---- orders ----
        route("/order/AppApi/GetOrderStateCount", req -> {
            int shopId = ApiInfra.shopId(req);
            List<JsonObject> mine = db.where("orders", "shopId", shopId);
            JsonObject c = new JsonObject();
            c.addProperty("shippedCount", count(mine, TO_SEND));
            c.addProperty("receivedCount", count(mine, SENT));
            c.addProperty("evaluatedCount", count(mine, DONE));
            c.addProperty("refund", mine.stream().filter(o -> o.has("refund") && o.get("refund").getAsInt() == 1).count());
            c.addProperty("courierCount", db.where("userCouriers", r -> r.get("shopId").getAsInt() == shopId
                    && r.get("statue").getAsInt() == 0).size());
            JsonObject o = ok();
            o.add("orderStateCount", c);
            return o;
        });
        route("/order/AppApi/IndentList_1", req -> {
            int shopId = ApiInfra.shopId(req);
            int state = req.i("Source") - 1;
            List<JsonObject> rows = db.where("orders", r -> r.get("shopId").getAsInt() == shopId && r.get("state").getAsInt() == state);
            rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("order_time").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject r : Db.page(rows, req.i("PageIndex"), req.i("PageSize"))) list.add(listItem(r));
            JsonObject o = ok();
            o.add("IndentList", list);
            return o;
        });
        // Operation 2 dispatches a to-send order (with SendUserId the courier, without it the shop itself),
        // Operation 1 marks a sent order done.
        route("/order/AppApi/ModifyIndentState", req -> {
            JsonObject order = order(req);
            String now = String.valueOf(System.currentTimeMillis());
            switch (req.i("Operation")) {
                case 2:
                    if (order.get("state").getAsInt() != TO_SEND) throw new StubServer.Fail("101", "订单不是待发货状态");
                    JsonObject sender;
                    if (req.p("SendUserId") != null) {
                        sender = db.byId("sendUsers", req.i("SendUserId"));
                        if (sender == null || sender.get("shopId").getAsInt() != order.get("shopId").getAsInt())
                            throw new StubServer.Fail("101", "配送员不存在");
                    } else {
                        sender = new JsonObject();
                        sender.addProperty("id", 0);
                        JsonObject shop = db.byId("shops", order.get("shopId").getAsInt());
                        sender.add("name", shop.get("name"));
                        sender.add("phone", shop.get("phone"));
                    }
                    order.add("sendUserId", sender.get("id"));
                    order.add("name", sender.get("name"));
                    order.add("phone", sender.get("phone"));
                    order.addProperty("send_time", now);
                    order.addProperty("state", SENT);
                    break;
                case 1:
                    if (order.get("state").getAsInt() != SENT) throw new StubServer.Fail("101", "订单不是已发货状态");
                    order.addProperty("finish_time", now);
                    order.addProperty("state", DONE);
                    break;
                default:
                    throw new StubServer.Fail("101", "不支持的操作");
            }
            return ok();
        });
        route("/order/AppApi/IndentDetail", req -> {
            JsonObject order = order(req);
            JsonObject info = new JsonObject();
            info.add("number", order.get("number"));
            info.add("state", order.get("state"));
            info.add("time", order.get("order_time"));
            info.addProperty("payType", order.get("payType").getAsString().equals("1") ? 1 : order.get("payChannel").getAsInt());
            info.add("remarks", order.get("remarks"));
            info.add("realityMoney", order.get("realityMoney"));
            JsonObject shop = db.byId("shops", order.get("shopId").getAsInt());
            info.add("shopName", shop.get("name"));
            info.add("phoneNo", shop.get("phone"));
            JsonArray goods = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("commodityList")) {
                JsonObject g = e.getAsJsonObject(), b = new JsonObject();
                for (String k : new String[] {"id", "name", "imgurl", "specification", "price", "count"}) b.add(k, g.get(k));
                goods.add(b);
            }
            JsonObject o = ok();
            o.add("shippingAddressInfo", order.get("shippingAddress"));
            o.add("shopInfo", info);
            o.add("commodityList", goods);
            return o;
        });

        // ---- couriers of the shop (send users) ----
        route("/user/AppApi/GetSendUser", req -> {
            JsonObject o = ok();
            o.add("SendUserList", Db.array(db.where("sendUsers", "shopId", ApiInfra.shopId(req))));
            return o;
        });
        route("/user/AppApi/AddSendUser", req -> {
            int shopId = ApiInfra.shopId(req);
            String name = req.need("Name").trim(), phone = req.need("Phone").trim();
            JsonObject u;
            if (req.p("Id") != null) {
                u = sendUser(req.i("Id"), shopId);
            } else {
                u = new JsonObject();
                u.addProperty("shopId", shopId);
                db.insert("sendUsers", u);
            }
            u.addProperty("name", name);
            u.addProperty("phone", phone);
            return ok();
        });
        route("/user/AppApi/DeleteSendUser", req -> {
            int shopId = ApiInfra.shopId(req);
            for (String id : req.need("Id").split(",")) db.delete("sendUsers", sendUser(Integer.parseInt(id.trim()), shopId).get("id").getAsInt());
            return ok();
        });
        // Today's, this month's and all orders a courier (or, without sendUserId, the shop's couriers) sent, with their money.
        route("/user/AppApi/GetSendUserData", req -> {
            int shopId = ApiInfra.shopId(req);
            Integer sendUserId = req.p("sendUserId") == null ? null : sendUser(req.i("sendUserId"), shopId).get("id").getAsInt();
            LocalDate today = LocalDate.now();
            int[] n = new int[3];
            double[] money = new double[3];
            for (JsonObject r : db.where("orders", "shopId", shopId)) {
                String sent = r.get("send_time").getAsString();
                if (sent.isEmpty() || (sendUserId != null && r.get("sendUserId").getAsInt() != sendUserId)) continue;
                LocalDate day = Instant.ofEpochMilli(Long.parseLong(sent)).atZone(ZoneId.systemDefault()).toLocalDate();
                boolean[] in = {day.equals(today), day.getYear() == today.getYear() && day.getMonth() == today.getMonth(), true};
                for (int i = 0; i < 3; i++) if (in[i]) { n[i]++; money[i] += r.get("realityMoney").getAsDouble(); }
            }
            JsonObject info = new JsonObject();
            info.addProperty("dateSendOrderCount", n[0]);
            info.addProperty("dateSendOrderMoney", ApiInfra.round2(money[0]));
            info.addProperty("monthSendOrderCount", n[1]);
            info.addProperty("monthSendOrderMoney", ApiInfra.round2(money[1]));
            info.addProperty("totalSendOrder", n[2]);
            info.addProperty("totalSendOrderMoney", ApiInfra.round2(money[2]));
            JsonObject o = ok();
            o.add("sendOrderInfo", info);
            return o;
        });

        // ---- express companies the shop works with (no Token sent) ----
        route("/courier/AppApi/GetShopCourier", req -> {
            int shopId = req.i("shopId");
            JsonArray list = new JsonArray();
            for (JsonObject c : db.table("couriers")) {
                JsonObject item = c.deepCopy();
                item.addProperty("isChooice", chosen(shopId, c.get("courierId").getAsInt()) ? 1 : 0);
                list.add(item);
            }
            JsonObject o = ok();
            o.add("courierList", list);
            return o;
        });
        route("/courier/AppApi/UpdateShopCourier", req -> {
            int shopId = req.i("shopId");
            JsonArray items;
            try {
                items = JsonParser.parseString(req.need("courierMsg")).getAsJsonObject().getAsJsonArray("courierList");
            } catch (RuntimeException e) {
                throw new StubServer.Fail("101", "courierMsg格式错误");
            }
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                int courierId = item.get("courierId").getAsInt();
                if (db.find("couriers", "courierId", courierId) == null) continue;
                boolean want = item.has("isChooice") && item.get("isChooice").getAsInt() == 1;
                if (want && !chosen(shopId, courierId)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("shopId", shopId);
                    row.addProperty("courierId", courierId);
                    db.table("shopCouriers").add(row);
                } else if (!want) {
                    db.table("shopCouriers").removeIf(r -> r.get("shopId").getAsInt() == shopId && r.get("courierId").getAsInt() == courierId);
                }
            }
            return ok();
        });

        // ---- parcels customers left for pickup at the shop (no Token sent) ----
        route("/courier/AppApi/GetShopUserCourier", req -> {
            List<JsonObject> rows = db.where("userCouriers", "shopId", req.i("shopId"));
            rows.sort(Comparator.comparingInt((JsonObject r) -> r.get("id").getAsInt()).reversed());
            JsonObject o = ok();
            o.add("userCourierList", Db.array(Db.page(rows, req.i("pageIndex"), req.i("pageSize"))));
            return o;
        });
        route("/courier/AppApi/UpdatecourierStatue", req -> {
            JsonObject r = userCourier(req.i("id"), req.i("shopId"));
            r.addProperty("statue", req.i("statue"));
            return ok();
        });
        route("/courier/AppApi/DeleteUserCourier", req -> {
            int shopId = req.i("shopId");
            for (String id : req.need("id").split(",")) {
                JsonObject r = userCourier(Integer.parseInt(id.trim()), shopId);
                if (r.get("statue").getAsInt() != 1) throw new StubServer.Fail("101", "未取件的订单不能删除");
            }
            for (String id : req.p("id").split(",")) db.delete("userCouriers", Integer.parseInt(id.trim()));
            return ok();
        });

        // ---- delivery fees (no Token sent) ----
        route("/shop/AppApi/GetFreightList", req -> {
            JsonObject o = ok();
            o.add("freightList", Db.array(db.where("freights", "shopId", req.i("shopId"))));
            return o;
        });
        route("/shop/AppApi/AddFreight", req -> {
            int shopId = req.i("shopId");
            if (db.byId("shops", shopId) == null) throw new StubServer.Fail("101", "店铺不存在");
            double freight = number(req, "freight"), startPrice = number(req, "startPrice"), jianFreight = number(req, "jianFreight");
            JsonObject f;
            if (req.p("id") != null) {
                f = db.byId("freights", req.i("id"));
                if (f == null || f.get("shopId").getAsInt() != shopId) throw new StubServer.Fail("101", "配送费设置不存在");
            } else {
                f = new JsonObject();
                f.addProperty("shopId", shopId);
                db.insert("freights", f);
            }
            f.addProperty("freight", freight);
            f.addProperty("isSelected", req.i("isSelected"));
            f.addProperty("startPrice", startPrice);
            f.addProperty("jianFreight", jianFreight);
            return ok();
        });
    }

    static long count(List<JsonObject> orders, int state) {
        return orders.stream().filter(o -> o.get("state").getAsInt() == state).count();
    }

    /** The order named by param Id, which must belong to the logged-in user's shop. */
    static JsonObject order(StubServer.Req req) {
        int shopId = ApiInfra.shopId(req);
        return ApiInfra.own(db.byId("orders", req.i("Id")), shopId, "订单不存在");
    }

    /** A row of IndentList_1: the order with its goods count (a string) and the buyer's order count so far. */
    static JsonObject listItem(JsonObject r) {
        JsonObject item = r.deepCopy();
        int goods = 0;
        for (JsonElement e : r.getAsJsonArray("commodityList")) goods += e.getAsJsonObject().get("count").getAsInt();
        item.addProperty("totalCount", String.valueOf(goods));
        long at = r.get("order_time").getAsLong();
        item.addProperty("userOrderCount", db.where("orders", o -> o.get("shopId").equals(r.get("shopId"))
                && o.get("userId").equals(r.get("userId")) && o.get("order_time").getAsLong() <= at).size());
        return item;
    }

    static JsonObject sendUser(int id, int shopId) {
        return ApiInfra.own(db.byId("sendUsers", id), shopId, "配送员不存在");
    }

    static JsonObject userCourier(int id, int shopId) {
        return ApiInfra.own(db.byId("userCouriers", id), shopId, "快递订单不存在");
    }

    static boolean chosen(int shopId, int courierId) {
        return !db.where("shopCouriers", r -> r.get("shopId").getAsInt() == shopId && r.get("courierId").getAsInt() == courierId).isEmpty();
    }

    static double number(StubServer.Req req, String name) {
        try {
            return Double.parseDouble(req.need(name).trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("101", name + "不是数字");
        }
    }
}
