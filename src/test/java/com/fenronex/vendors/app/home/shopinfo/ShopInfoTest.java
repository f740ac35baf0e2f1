/*
 * Tests ShopInfoActivity and the screens it opens: editing the shop fields and opening hours,
 * saving and clearing a vacation that Home then shows, and the community list. Values picked in
 * child screens return to the shop info screen through back(...). Only the shop info screen's own
 * submit writes the shop row in the StubServer database, which shop() reads by id 1. Later steps
 * in each test rely on what earlier ones saved.
 */
package com.fenronex.vendors.app.home.shopinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.home.HomeActivity;
import com.fenronex.vendors.app.home.market.MarketSupport;
import com.fenronex.vendors.widget.MyTimePicker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ShopInfoActivity and what it opens: hours, vacation, communities. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest extends MarketSupport {

    static JsonObject shop() { return row("shops", 1); }

    static ShopInfoActivity open(HomeActivity home) {
        click(home, R.id.home_menu_shopinfo);
        return follow(home, ShopInfoActivity.class);
    }

    /** Picks a time in MyTimePicker, opened from the hours screen by the radio button rb. */
    static void pickTime(ShopHourActivity h, int rb, int plusHours) {
        // Each plus-hours tap moves the hour up by one before submit returns the pick to the hours
        // screen.
        click(h, rb);
        MyTimePicker t = follow(h, MyTimePicker.class);
        for (int i = 0; i < plusHours; i++) click(t, R.id.btn_plus_hours);
        click(t, R.id.btn_submit);
        back(t, h);
    }

    @Test
    public void editTheShopAndItsOpeningHours() {
        login();
        HomeActivity home = start(HomeActivity.class, null);
        ShopInfoActivity s = open(home);
        assertEquals("0571-88880000", text(s, R.id.phone_no2));
        assertEquals("翠苑一区,翠苑二区", text(s, R.id.scope_txt));
        assertEquals("00:00-23:59", text(s, R.id.shop_hours));
        assertTrue(((CheckBox) s.findViewById(R.id.pay_goods)).isChecked());
        type(s, R.id.name, "绿叶便利店（翠苑店）");
        type(s, R.id.address, "翠苑路8号");
        type(s, R.id.phone_no2, "0571-66660000");
        type(s, R.id.service_describe, "二十四小时配送");

        click(s, R.id.shop_hours_ll);
        ShopHourActivity h = follow(s, ShopHourActivity.class);
        // Submit checks the opening time first and then the closing time, each with its own toast.
        click(h, R.id.submit);
        assertEquals("请选择开店时间", toast());
        // One tap on the opening picker yields 09:00; the closing picker is submitted untouched,
        // and the range that comes back reads 09:00-21:00.
        pickTime(h, R.id.start_hours_rb, 1);
        assertEquals("开店时间 09:00", text(h, R.id.start_hours_rb));
        click(h, R.id.submit);
        assertEquals("请选择关店时间", toast());
        pickTime(h, R.id.end_hours_rb, 0);
        click(h, R.id.submit);
        // The hours screen ends with result code 1012 rather than RESULT_OK.
        assertEquals(1012, shadowOf(h).getResultCode());
        back(h, s);
        assertEquals("09:00-21:00", text(s, R.id.shop_hours));

        // An empty mobile number is refused, and the stored phone stays unchanged.
        type(s, R.id.phone_no, "");
        click(s, R.id.submit);
        assertEquals("输入为空", toast());
        assertEquals("13800000000", shop().get("phone").getAsString());
        type(s, R.id.phone_no, "13800000001");
        // Changing the stored token makes the save fail with the session-expired toast while the
        // screen stays open. Putting MyApplication.token back lets the same submit succeed.
        row("users", 1).addProperty("token", "elsewhere");        // logged in on another device
        click(s, R.id.submit);
        assertEquals("登录已失效，请重新登录", toast());
        assertFalse(s.isFinishing());
        row("users", 1).addProperty("token", MyApplication.token);
        click(s, R.id.submit);
        assertEquals("保存成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("13800000001", shop().get("phone").getAsString());
        assertEquals("绿叶便利店（翠苑店）", shop().get("name").getAsString());
        assertEquals("翠苑路8号", shop().get("address").getAsString());
        assertEquals("0571-66660000", shop().get("telNumber").getAsString());
        assertEquals("二十四小时配送", shop().get("describe").getAsString());
        assertEquals("09:00-21:00", shop().get("shopHours").getAsString());
        // The pay-on-delivery box, ticked on load, leaves payType stored as 1,2.
        assertEquals("1,2", shop().get("payType").getAsString());
        back(s, home);

        s = open(home);                                            // the next load shows them
        assertEquals("09:00-21:00", text(s, R.id.shop_hours));

        // With no shop row, loading the screen ends in the no-data toast.
        StubServer.db.table("shops").clear();
        start(ShopInfoActivity.class, null);
        assertEquals("没有数据", toast());
    }

    @Test
    public void vacationIsSavedShownOnHomeAndRestored() {
        login();
        HomeActivity home = start(HomeActivity.class, null);
        ShopInfoActivity s = open(home);
        click(s, R.id.shop_vocation);
        ShopVocationActivity v = follow(s, ShopVocationActivity.class);
        click(v, R.id.submit);
        // Submitting with nothing chosen gives the empty-input toast.
        assertEquals("输入为空", toast());
        click(v, R.id.begintime);
        // pickDate(...) answers the date picker opened by the preceding click, once for the start
        // and once for the end.
        pickDate(2025, 10, 1);
        click(v, R.id.endtime);
        pickDate(2025, 10, 7);
        type(v, R.id.reason, "国庆休假");
        click(v, R.id.submit);
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
        back(v, s);
        // The vacation reaches the shop row only when the shop info screen is submitted; it is
        // stored as two date strings and the reason text.
        click(s, R.id.submit);
        assertEquals("2025-10-01", shop().get("startDate").getAsString());
        assertEquals("2025-10-07", shop().get("endDate").getAsString());
        assertEquals("国庆休假", shop().get("remarks").getAsString());
        back(s, home);
        // Home then shows the reason as its business tag.
        assertEquals("国庆休假", text(home, R.id.home_is_business_tag));

        s = open(home);
        // While a vacation is set, the restore label is drawn white.
        assertEquals(Color.WHITE, ((android.widget.TextView) s.findViewById(R.id.restore_shop_txt)).getCurrentTextColor());
        click(s, R.id.shop_vocation);                              // reopened with the saved values
        v = follow(s, ShopVocationActivity.class);
        assertEquals("2025-10-07", text(v, R.id.endtime_txt));
        // Restoring, confirmed in the dialog and then saved, writes empty strings to the date and
        // reason fields. Home then hides the tag and shows ic_is_business as the business
        // background.
        click(s, R.id.restore_shop);
        dialog(R.id.submit);
        click(s, R.id.submit);
        assertEquals("", shop().get("startDate").getAsString());
        assertEquals("", shop().get("remarks").getAsString());
        back(s, home);                                             // open again: the tag goes
        assertEquals(View.GONE, home.findViewById(R.id.home_is_business_tag).getVisibility());
        assertEquals(R.drawable.ic_is_business,
                shadowOf(home.findViewById(R.id.home_is_business).getBackground()).getCreatedFromResId());
    }

    @Test
    public void communitiesOfTheShopAreListed() {
        login();
        ShopInfoActivity s = start(ShopInfoActivity.class, null);
        click(s, R.id.scope);
        CommunityListActivity c = follow(s, CommunityListActivity.class);
        ListView list = (ListView) c.findViewById(R.id.list);
        // The seeded scope yields two rows, the second showing the second community.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("翠苑二区", text(item(c, R.id.list, 1), android.R.id.text1));

        // A scope string holding a single id:name entry shows just that name.
        shop().addProperty("scope", "3:翠苑三区");                  // a single community
        s = start(ShopInfoActivity.class, null);
        assertEquals("翠苑三区", text(s, R.id.scope_txt));
    }
}
