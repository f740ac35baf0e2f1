/*
 * Exercises the courier list opened from Home and the per-courier statistics screen, setting up
 * and checking state straight in the StubServer tables. The first test walks through add, inline
 * edit, multi-select delete and the empty state in order. Each of those steps depends on the rows
 * the previous one left. The second test plants a sent order and checks the totals the detail
 * screen shows.
 */
package com.fenronex.vendors.app.home.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.home.HomeActivity;
import com.fenronex.vendors.app.order.OrderSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The couriers list from Home's 配送员 button: add, edit, delete, no data, and a courier's stats. */
@RunWith(RobolectricTestRunner.class)
public class SendManageTest extends OrderSupport {

    @Test
    public void addEditDeleteAndNoData() {
        login();
        HomeActivity h = start(HomeActivity.class, null);
        click(h, R.id.home_menu_shopper);
        SendManageActivity s = follow(h, SendManageActivity.class);
        ListAdapter ad = adapter(s, R.id.hsm_list);
        assertEquals(2, ad.getCount());
        assertEquals("张师傅", text(item(ad, 0), R.id.hsmli_name));

        click(s, R.id.hsm_add);
        View pop = popup();
        // Asserting 0 from requests(...) around the click ties the empty-form rejection to the
        // toast alone.
        assertEquals(0, requests(() -> pop.findViewById(R.id.ok).performClick()));
        assertEquals("输入为空", toast());
        ((EditText) pop.findViewById(R.id.name)).setText(" 王师傅 ");
        ((EditText) pop.findViewById(R.id.phone)).setText("13900000009");
        pop.findViewById(R.id.ok).performClick();
        settle();
        JsonObject added = StubServer.db.find("sendUsers", "phone", "13900000009");
        // The name was typed with surrounding spaces, so the stored value shows the input is
        // trimmed before it is sent.
        assertEquals("王师傅", added.get("name").getAsString());
        // ad was taken before the add, so this checks that the same adapter now holds three rows.
        assertEquals(3, ad.getCount());

        View first = item(ad, 0);
        // The editor control is clicked twice around the text change: the first click opens the
        // name for editing and the second saves it to stub row 1.
        first.findViewById(R.id.hsmli_editor).performClick();
        ((EditText) first.findViewById(R.id.hsmli_name)).setText("张大师傅");
        first.findViewById(R.id.hsmli_editor).performClick();
        settle();
        assertEquals("张大师傅", row("sendUsers", 1).get("name").getAsString());
        assertEquals("张大师傅", text(item(ad, 0), R.id.hsmli_name));

        click(s, R.id.edit);
        // As with the add, an empty selection must give only the toast, with 0 from requests(...).
        assertEquals(0, requests(() -> s.findViewById(R.id.hsm_delete).performClick()));
        assertEquals("请先选择要删除的快递员", toast());
        item(ad, 1).findViewById(R.id.hsmli_chosen).performClick();
        click(s, R.id.hsm_delete);
        assertEquals("删除成功", toast());
        // Ticking the second row removes stub row 2, leaving two of the three couriers.
        assertNull(row("sendUsers", 2));
        assertEquals(2, ad.getCount());

        // Removing every courier of shop 1 and then starting a fresh screen with isEnter true
        // shows the no-data layout and hides the edit bar.
        StubServer.db.table("sendUsers").removeIf(u -> u.get("shopId").getAsInt() == 1);
        Bundle enter = new Bundle();
        enter.putBoolean("isEnter", true);
        SendManageActivity empty = start(SendManageActivity.class, enter);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.hsm_nodata_linear).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.hsm_edit_bar).getVisibility());
    }

    @Test
    public void rowOpensCourierStats() {
        login();
        // Order 1 is set to state 2, given to courier 1 and stamped with the current time in
        // milliseconds, so it falls inside today's and this month's counts.
        JsonObject today = row("orders", 1); // sent by 张师傅 just now
        today.addProperty("state", 2);
        today.addProperty("sendUserId", 1);
        today.addProperty("send_time", String.valueOf(System.currentTimeMillis()));
        Bundle enter = new Bundle();
        enter.putBoolean("isEnter", true);
        SendManageActivity s = start(SendManageActivity.class, enter);
        item(adapter(s, R.id.hsm_list), 0).performClick();
        SendDetailActivity d = follow(s, SendDetailActivity.class);
        // Only the planted order counts for the day and the month, while the all-time total of
        // three and its money also take in that courier's other stub orders.
        assertEquals("1", text(d, R.id.hsd_date_sends));
        assertEquals("23.5元", text(d, R.id.hsd_date_sends_money));
        assertEquals("1", text(d, R.id.hsd_month_sends));
        assertEquals("3", text(d, R.id.hsd_all_sends));
        assertEquals("61.5元", text(d, R.id.hsd_all_sends_money));
    }
}
