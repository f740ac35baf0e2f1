/*
 * Opens the shop-entry application from the login screen and pages its vertical pager to the form.
 * It checks that empty fields are refused, and that a complete form is sent trimmed to the stub
 * server's shopApplications table before the screen closes.
 */
package com.fenronex.vendors.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.widget.VerticalViewPager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JoinTest extends TestSupport {

    void fill(JoinActivity a, String name, String phone, String address) {
        ((EditText) a.findViewById(R.id.name)).setText(name);
        ((EditText) a.findViewById(R.id.phoneno)).setText(phone);
        ((EditText) a.findViewById(R.id.address)).setText(address);
        // Submits straight away, so each call is a single attempt whose toast the caller then
        // reads.
        click(a, R.id.submit);
    }

    @Test
    public void pagesToFormWhichSendsTheApplication() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.shop_enter);
        JoinActivity a = follow(login, JoinActivity.class);
        assertEquals("申请入驻", text(a, R.id.top_bar_title));
        VerticalViewPager pager = (VerticalViewPager) a.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Moves to the last of the five pages, index 4, before the form is filled.
        pager.setCurrentItem(4);
        settle();

        List<JsonObject> sent = StubServer.db.table("shopApplications");
        fill(a, "", "13900000001", "文二路 8 号");
        assertEquals("姓名不为空，请输入...", toast());
        // A phone made of a single space counts as empty, so input is trimmed before the check.
        fill(a, "王小明", " ", "文二路 8 号");
        assertEquals("电话不为空，请输入...", toast());
        fill(a, "王小明", "13900000001", "");
        assertEquals("地址不为空，请输入...", toast());
        assertTrue(sent.isEmpty());
        assertFalse(a.isFinishing());

        // Spaces around the name pass the check and are stripped before sending, so the stored
        // name is 王小明.
        fill(a, " 王小明 ", "13900000001", "文二路 8 号");
        assertEquals("提交申请成功", toast());
        assertTrue(a.isFinishing());
        assertEquals(1, sent.size());
        assertEquals("王小明", sent.get(0).get("name").getAsString());
        assertEquals("13900000001", sent.get(0).get("phoneNo").getAsString());
        assertEquals("文二路 8 号", sent.get(0).get("address").getAsString());
    }
}
