/*
 * Exercises the order screens against the stub server's orders and userCouriers tables. Dispatch
 * sets an order's state to 2 and completion sets it to 3. The labels of the tabs 待发货, 已发货 and 已完成
 * carry counts that must follow every change made from a list row, the logistics screen or the
 * detail screen. Lists are read through the visible fragment's adapter and rows through freshly
 * bound views. The courier pickup list loads pages of ten by pull-down and pull-up.
 */
package com.fenronex.vendors.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.home.send.SendManageActivity;
import com.fenronex.vendors.app.login.LoginActivity;
import com.fenronex.vendors.app.model.MyIndent;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The 订单 tab as MainActivity opens it: counts, lists, dispatch, logistics, detail, refunds, pickups. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends OrderSupport {

    /**
     * Reads the list adapter of whichever tab fragment is visible now, so it follows tab clicks
     * and recreation.
     */
    static ListAdapter list(OrderActivity o) { return adapter(shown(o).findViewById(R.id.list)); }

    @Test
    public void tabsShowCountsSurviveRecreateAndStaleTokenOpensLogin() {
        login();
        // Built through a controller rather than start(...) so the same activity can be recreated
        // below.
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
        settle();
        OrderActivity o = c.get();
        assertEquals("待发货(2)", text(o, R.id.btnToSend));
        assertEquals("已发货(1)", text(o, R.id.btnHasSend));
        assertEquals("已完成(1)", text(o, R.id.btnToComment));
        assertEquals(View.GONE, o.findViewById(R.id.delivery_redpoint).getVisibility()); // a parcel waits
        click(o, R.id.btnHasSend);
        assertTrue(o.findViewById(R.id.btnHasSend).isSelected());
        assertEquals(1, list(o).getCount());
        assertEquals("订单编号   201801070003", text(item(list(o), 0), R.id.number));
        click(o, R.id.btnToComment);
        assertEquals("订单编号   201801060004", text(item(list(o), 0), R.id.number));
        c.recreate(); // as on rotation: the tabs are built afresh
        settle();
        assertEquals("已发货(1)", text(c.get(), R.id.btnHasSend));
        // Two rows match the 待发货 count, so after recreation the visible list is that tab's, even
        // though 已完成 was picked before.
        assertEquals(2, list(c.get()).getCount());

        // With a token that matches no stored user, opening the orders must send the user to
        // LoginActivity.
        MyApplication.token = "stale";
        OrderActivity again = start(OrderActivity.class, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listRowsDialAndNoData() {
        login();
        // Removing order 1's address tests both fresh and recycled rows for an order with no
        // consignee data.
        row("orders", 1).remove("shippingAddress");
        OrderActivity o = start(OrderActivity.class, null);
        ListAdapter toSend = list(o);
        assertEquals(2, toSend.getCount());
        // Row 0 is the newest order, id 2, and row 1 is order 1.
        View newest = item(toSend, 0);
        assertEquals("收货人：陈芳", text(newest, R.id.name));
        assertEquals("收货地址：翠苑二区5幢102", text(newest, R.id.address));
        assertEquals("在线支付", text(newest, R.id.paytype));
        assertEquals("￥15.0(运费 ￥3.0)", text(newest, R.id.realpay));
        assertEquals("首", text(newest, R.id.user_buy_counts));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.deliver).getVisibility());
        View older = item(toSend, 1);
        assertEquals("货到付款", text(older, R.id.paytype));
        assertEquals("6", text(older, R.id.count));
        assertEquals("2", text(older, R.id.user_buy_counts)); // the buyer's second order here
        ListView goods = older.findViewById(R.id.list);
        assertEquals(3, goods.getAdapter().getCount());
        assertEquals("X4", text(goods.getAdapter().getView(0, null, goods), R.id.count));

        newest.findViewById(R.id.contact).performClick();
        assertEquals("tel:13711110002", shadowOf(o).getNextStartedActivity().getDataString());
        shadowOf(o).clearNextStartedActivities();
        // Passing the newest order's row as convertView makes the adapter rebind it for order 1.
        // The fields must be emptied rather than left showing 陈芳, and the contact button must
        // start no call when there is no phone to dial.
        View recycled = toSend.getView(1, newest, null); // the older order has no address
        assertEquals("", text(recycled, R.id.name));
        assertEquals("", text(recycled, R.id.phone));
        assertEquals("", text(recycled, R.id.address));
        recycled.findViewById(R.id.contact).performClick();
        assertNull(shadowOf(o).getNextStartedActivity());

        // State 3 is what completion sets, so removing those rows leaves the 已完成 tab empty, and
        // its no-data view must replace the list.
        StubServer.db.table("orders").removeIf(r -> r.get("state").getAsInt() == 3);
        click(o, R.id.btnToComment);
        assertEquals(View.VISIBLE, shown(o).findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, shown(o).findViewById(R.id.list).getVisibility());
    }

    @Test
    public void dispatchWithPickedCourierThenComplete() {
        login();
        OrderActivity o = start(OrderActivity.class, null);
        // Row 1 is order 1; its deliver button opens LogisticsActivity with that order as the
        // MyIndent extra.
        item(list(o), 1).findViewById(R.id.deliver).performClick();
        LogisticsActivity l = follow(o, LogisticsActivity.class);
        assertEquals(1, ((MyIndent) l.getIntent().getSerializableExtra("MyIndent")).getId());
        // Submitting before a courier is chosen must send nothing: zero requests and a toast.
        assertEquals(0, requests(() -> l.findViewById(R.id.submit).performClick()));
        assertEquals("请选择配送员信息", toast());

        click(l, R.id.select);
        SendManageActivity pick = follow(l, SendManageActivity.class);
        // Row 1 of the courier list is 李师傅, stored as courier 2, which becomes the order's
        // sendUserId below.
        item(adapter(pick, R.id.hsm_list), 1).performClick(); // 李师傅
        assertTrue(pick.isFinishing());
        back(pick, l);
        assertTrue(text(l, R.id.select).contains("李师傅"));
        click(l, R.id.submit);
        assertTrue(l.isFinishing());
        JsonObject order = row("orders", 1);
        assertEquals(2, order.get("state").getAsInt());
        assertEquals(2, order.get("sendUserId").getAsInt());
        assertFalse(order.get("send_time").getAsString().isEmpty());
        // Dispatch moves one order from 待发货 (2 to 1) to 已发货 (1 to 2), and the open list drops it.
        assertEquals("待发货(1)", text(o, R.id.btnToSend));
        assertEquals("已发货(2)", text(o, R.id.btnHasSend));
        assertEquals(1, list(o).getCount());

        click(o, R.id.btnHasSend);
        item(list(o), 0).findViewById(R.id.logistics).performClick();
        LogisticsActivity done = follow(o, LogisticsActivity.class);
        // For a dispatched order the logistics screen shows two timeline steps and hides courier
        // selection.
        assertEquals(2, ((LinearLayout) done.findViewById(R.id.container)).getChildCount());
        assertEquals(View.GONE, done.findViewById(R.id.select).getVisibility());
        // Without the complete tick, submit sends no request and asks for confirmation instead.
        assertEquals(0, requests(() -> done.findViewById(R.id.submit).performClick()));
        assertEquals("请确认订单已完成", toast());
        click(done, R.id.complete);
        click(done, R.id.submit);
        // Completion sets state 3 and moves the order from 已发货 to 已完成: 2 to 1 and 1 to 2.
        assertEquals(3, row("orders", 1).get("state").getAsInt());
        assertEquals("已发货(1)", text(o, R.id.btnHasSend));
        assertEquals("已完成(2)", text(o, R.id.btnToComment));
    }

    @Test
    public void logisticsTimelineOfDoneOrder() {
        login();
        OrderActivity o = start(OrderActivity.class, null);
        click(o, R.id.btnToComment);
        item(list(o), 0).findViewById(R.id.logistics).performClick();
        LogisticsDetailActivity d = follow(o, LogisticsDetailActivity.class);
        assertEquals("订单号：201801060004", text(d, R.id.order_id));
        assertEquals("商品数量：2", text(d, R.id.commodity_count));
        assertEquals(1, adapter(d, R.id.list).getCount());
        LinearLayout steps = d.findViewById(R.id.container);
        assertEquals(3, steps.getChildCount());
        assertTrue(text(steps.getChildAt(0), R.id.msg).startsWith("订单已完成"));
        assertEquals("订单已由配送员：张师傅配送 ,手机号：13900000001", text(steps.getChildAt(1), R.id.msg));
        assertEquals("您已提交订单，等待商家确认", text(steps.getChildAt(2), R.id.msg));
        // Tapping the courier's step dials the phone number shown in its text.
        steps.getChildAt(1).performClick();
        assertEquals("tel:13900000001", shadowOf(d).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailFromRowAndDispatchThere() {
        login();
        OrderActivity o = start(OrderActivity.class, null);
        // Row 0 is order 2, 201801080002, whose detail offers dispatch without choosing a courier.
        item(list(o), 0).performClick();
        OrderDetailActivity d = follow(o, OrderDetailActivity.class);
        assertEquals("收货人：陈芳", text(d, R.id.tv_address_name));
        assertEquals("绿叶便利店", text(d, R.id.tv_shop_name));
        assertEquals("201801080002", text(d, R.id.tv_order_number));
        assertEquals("待发货", text(d, R.id.tv_order_state));
        assertEquals("￥15.0", text(d, R.id.tv_order_realityMoney));
        assertEquals("微信支付", text(d, R.id.tv_order_paytype));
        assertEquals(1, adapter(d, R.id.lv_order_commoditys).getCount());
        assertEquals("确认配送", text(d, R.id.btn_order_cancle));
        // Dispatch from the detail closes it and must refresh the order screen still open beneath
        // it, so 待发货 drops from 2 to 1.
        click(d, R.id.btn_order_cancle);
        assertTrue(d.isFinishing());
        assertEquals(2, row("orders", 2).get("state").getAsInt());
        assertEquals("绿叶便利店", row("orders", 2).get("name").getAsString());
        assertEquals("待发货(1)", text(o, R.id.btnToSend));           // the order screens are told
        assertEquals(1, list(o).getCount());
    }

    @Test
    public void refundModeFromMorePopup() {
        login();
        OrderActivity o = start(OrderActivity.class, null);
        // The refund button lives in the popup that btnMore opens, and its label shows what the
        // third tab would switch to.
        click(o, R.id.btnMore);
        Button refund = popup().findViewById(R.id.btnRefund);
        assertEquals("退款中(0)", refund.getText().toString());
        // Refund mode replaces the third tab with a fragment that has no list, here showing only
        // its no-data view, and relabels btnToComment.
        refund.performClick();
        settle();
        assertEquals("退款中(0)", text(o, R.id.btnToComment));
        assertNull(shown(o).findViewById(R.id.list)); // MyIndentReFund
        assertEquals(View.VISIBLE, shown(o).findViewById(R.id.nodata).getVisibility());
        // Switching tabs and back keeps refund mode.
        click(o, R.id.btnToSend);
        click(o, R.id.btnToComment);
        assertNull(shown(o).findViewById(R.id.list));

        // The same Button is read again, so the popup's content is kept between openings; it now
        // offers the way back to 已完成.
        click(o, R.id.btnMore);
        assertEquals("已完成(1)", refund.getText().toString());
        refund.performClick();
        settle();
        assertEquals("已完成(1)", text(o, R.id.btnToComment));
        assertEquals(1, list(o).getCount());
    }

    @Test
    public void courierPickupsPickAndDelete() {
        login();
        OrderActivity o = start(OrderActivity.class, null);
        // Courier pickups are listed newest id first: rows 0, 1 and 2 are ids 3, 2 and 1, and only
        // id 1 is not yet picked up.
        click(o, R.id.delivery_order);
        DeliveryOrderActivity d = follow(o, DeliveryOrderActivity.class);
        ListAdapter ad = adapter(d, R.id.list);
        assertEquals(3, ad.getCount());
        assertEquals("已取件", text(item(ad, 0), R.id.statue));
        assertEquals("预约取件时间：2018-01-09 10:00-11:00", text(item(ad, 2), R.id.time));

        click(d, R.id.edit);
        click(d, R.id.delete);
        assertEquals("请选择要删除的快递订单！", toast());
        CheckBox notPicked = item(ad, 2).findViewById(R.id.chosen);
        // A row that is not picked up cannot be ticked for deletion: the tick is undone and a
        // toast says why.
        notPicked.performClick();
        assertFalse(notPicked.isChecked());
        assertEquals("未取件的订单不能删除", toast());
        item(ad, 1).findViewById(R.id.chosen).performClick(); // id 2, picked up
        click(d, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        settle();
        assertNull(row("userCouriers", 2));
        assertEquals(2, ad.getCount());
        // After the delete, edit mode ends and its bottom bar is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.bottomView).getVisibility());

        // Row 1 is now id 1; tapping its status marks it picked up, stored as statue 1.
        item(ad, 1).findViewById(R.id.statue).performClick();
        settle();
        assertEquals(1, row("userCouriers", 1).get("statue").getAsInt());
        assertEquals("已取件", text(item(ad, 1), R.id.statue));
    }

    @Test
    public void tabsRecreatedBySystemLoadAndPullRefreshesCounts() {
        login();
        OrderActivity o = start(OrderActivity.class, null);
        int toSend = 2;
        for (Class<?> tab : new Class<?>[] {MyIndentToSend.class, MyIndentHasSend.class, MyIndentToComment.class}) {
            // Fragment.instantiate builds each tab the way the system does when restoring it,
            // without the setup OrderActivity normally gives it, and each tab must still load its
            // list.
            Fragment f = Fragment.instantiate(o, tab.getName()); // as the system restores a tab
            o.getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, f).commitAllowingStateLoss();
            settle();
            assertTrue(adapter(f.getView().findViewById(R.id.list)).getCount() > 0);
            // A copy of order 1 is a new 待发货 order; removing id lets the insert number it.
            JsonObject more = row("orders", 1).deepCopy(); // a new order arrives
            more.remove("id");
            StubServer.db.insert("orders", more);
            ((PullToRefreshBase.OnRefreshListener2<?>) f).onPullDownToRefresh(null);
            settle();
            // A pull-down in any tab must refresh the counts, so ++toSend expects 3, 4 and 5 over
            // the three loops.
            assertEquals("待发货(" + ++toSend + ")", text(o, R.id.btnToSend));
        }
    }

    @Test
    public void pullUpPastLastPageKeepsOrders() {
        login();
        OrderActivity o = start(OrderActivity.class, null);
        for (int tab : new int[] {R.id.btnToSend, R.id.btnHasSend, R.id.btnToComment}) {
            click(o, tab);
            int n = list(o).getCount();
            ((PullToRefreshBase.OnRefreshListener2<?>) o.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent)).onPullUpToRefresh(null);
            settle();
            assertEquals(View.VISIBLE, shown(o).findViewById(R.id.list).getVisibility());
            assertEquals(View.GONE, shown(o).findViewById(R.id.nodata).getVisibility());
            assertEquals(n, list(o).getCount());
        }
    }

    @Test
    public void detailShownAfterFailedLoadForPullToRetry() {
        login();
        OrderActivity o = start(OrderActivity.class, null);
        item(list(o), 0).performClick();
        OrderDetailActivity d = offline(() -> follow(o, OrderDetailActivity.class));
        // Even after a failed first load the detail keeps its scroll view shown, which is what a
        // pull to retry needs.
        assertEquals(View.VISIBLE, d.findViewById(R.id.scrollview).getVisibility());
    }

    @Test
    public void courierPickupsLaterPages() {
        login();
        // Copies of unpicked courier order 1 with ids 4 to 12 make twelve rows, enough for two
        // pages.
        for (int id = 4; id <= 12; id++) {
            JsonObject r = row("userCouriers", 1).deepCopy();
            r.addProperty("id", id);
            StubServer.db.insert("userCouriers", r);
        } // page 1 holds ids 12..3, page 2 ids 2 and 1
        DeliveryOrderActivity d = offline(() -> start(DeliveryOrderActivity.class, null));
        // Page 1 never loaded, yet this pull-up fetches page 2, so the adapter holds only ids 2
        // and 1.
        d.onPullUpToRefresh(null); // after a failed first load
        settle();
        ListAdapter ad = adapter(d, R.id.list);
        assertEquals(2, ad.getCount());

        // Pull-down reloads page 1 with ten rows, and pull-up appends the last two: 10 + 2 = 12.
        d.onPullDownToRefresh(null);
        settle();
        d.onPullUpToRefresh(null);
        settle();
        assertEquals(12, ad.getCount());
        // Marking id 12 picked up reloads the list from page 1 alone, hence 10 rows with id 12
        // first, now showing 已取件.
        item(ad, 0).findViewById(R.id.statue).performClick(); // id 12, on page 1
        settle();
        assertEquals(10, ad.getCount());
        assertEquals("已取件", text(item(ad, 0), R.id.statue));
    }
}
