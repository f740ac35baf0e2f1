/*
 * Tests the notice list reached from ShopInfoActivity: paging by pull down and pull up, the tag
 * and the screen each review state opens, the empty state, and publishing, editing and deleting.
 * open() goes through the shop info screen each time, so the list loads fresh from the StubServer
 * table, and count() reads the list adapter's size. The second test is one sequence whose row
 * positions and counts depend on what earlier steps added or removed.
 */
package com.fenronex.vendors.app.home.shopinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.home.market.MarketSupport;
import com.fenronex.vendors.app.model.Notice;
import com.fenronex.vendors.app.wallet.AuthFailActivity;
import com.fenronex.vendors.app.wallet.WaitAuthActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop's notices: paged list, publish, edit, review states, delete. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends MarketSupport {

    static NoticeManageActivity open() {
        // Starting ShopInfoActivity and following its notice click gives a freshly loaded list;
        // the empty-state check after the table is cleared relies on this.
        ShopInfoActivity s = start(ShopInfoActivity.class, null);
        click(s, R.id.notice);
        return follow(s, NoticeManageActivity.class);
    }

    static int count(NoticeManageActivity n) { return adapter(n, R.id.list).getCount(); }

    @Test
    public void noticesArePagedAndOpenByTheirReviewState() {
        login();
        NoticeManageActivity n = open();
        // The four seeded notices fit on one page.
        assertEquals(4, count(n));                                  // newest first
        assertEquals("晚间配送延长到十点", ((Notice) adapter(n, R.id.list).getItem(0)).getTitle());
        // The tag shows on the fourth row and is gone on the third, so it depends on each notice's
        // own fields.
        assertEquals(View.VISIBLE, item(n, R.id.list, 3).findViewById(R.id.tag).getVisibility());
        assertEquals(View.GONE, item(n, R.id.list, 2).findViewById(R.id.tag).getVisibility());
        item(n, R.id.list, 0).performClick();                       // under review
        // The under-review notice opens WaitAuthActivity with an int extra type of 3; the 0 here
        // is only the fallback when the extra is missing.
        assertEquals(3, follow(n, WaitAuthActivity.class).getIntent().getIntExtra("type", 0));
        item(n, R.id.list, 1).performClick();                       // rejected, with the reason
        assertEquals("内容与实际价格不符", text(follow(n, AuthFailActivity.class), R.id.waf_reason));

        // Eight more notices for shop 1 with type 1 and status 1 bring the table to twelve, more
        // than one page.
        for (int i = 0; i < 8; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("id", 10 + i);
            r.addProperty("articleId", 10 + i);
            r.addProperty("shopId", 1);
            r.addProperty("title", "通知" + i);
            r.addProperty("content", "内容");
            r.addProperty("type", 1);
            r.addProperty("status", 1);
            StubServer.db.insert("notices", r);
        }
        // Pulling down reloads from the start and shows ten rows, so a page holds ten. Pulling up
        // then appends the last two, putting the oldest seeded notice at index 11.
        n.onPullDownToRefresh(null);
        settle();
        assertEquals(10, count(n));
        n.onPullUpToRefresh(null);
        settle();
        assertEquals(12, count(n));
        assertEquals("春节期间正常营业", ((Notice) adapter(n, R.id.list).getItem(11)).getTitle());

        // With the table empty, the reopened list shows the no-data view, whose button opens
        // AddNoticeActivity.
        StubServer.db.table("notices").clear();
        n = open();
        assertEquals(View.VISIBLE, vis(n, R.id.nodata1));
        assertEquals("发布", text(n, R.id.nodata_btn));
        click(n, R.id.nodata_btn);
        follow(n, AddNoticeActivity.class);
    }

    @Test
    public void publishEditAndDeleteNotices() {
        login();
        NoticeManageActivity n = open();
        click(n, R.id.btnSubmit);
        AddNoticeActivity a = follow(n, AddNoticeActivity.class);
        assertEquals("添加通知", text(a, R.id.top_bar_title));
        // Title and content are checked in that order, each with its own toast, before the form is
        // accepted.
        click(a, R.id.submit);
        assertEquals("请填写标题！", toast());
        type(a, R.id.notice_tittle, "中秋月饼到货");
        click(a, R.id.submit);
        assertEquals("请填写内容！", toast());
        type(a, R.id.notice_content, "多种口味，欢迎选购");
        CheckBox flag = (CheckBox) a.findViewById(R.id.chosen);
        // Ticking the checkbox raises a confirm dialog: cancel leaves it unticked and submit keeps
        // it ticked.
        flag.performClick();
        dialog(R.id.cancle);                                        // not set as the shop's notice
        assertFalse(flag.isChecked());
        flag.performClick();
        dialog(R.id.submit);
        assertTrue(flag.isChecked());
        click(a, R.id.submit);                                      // set as notice: goes to review
        follow(a, WaitAuthActivity.class);
        assertTrue(a.isFinishing());
        JsonObject added = StubServer.db.find("notices", "title", "中秋月饼到货");
        // A notice ticked as the shop's notice is stored with type 2 and status 4, and the add
        // screen finishes after opening WaitAuthActivity.
        assertEquals(2, added.get("type").getAsInt());
        assertEquals(4, added.get("status").getAsInt());
        back(a, n);
        // Back on the list, the new notice makes five rows.
        assertEquals(5, count(n));

        item(n, R.id.list, 3).performClick();                       // 新到东北大米: edit
        a = follow(n, AddNoticeActivity.class);
        assertEquals("修改通知", text(a, R.id.top_bar_title));
        assertEquals("新到东北大米", text(a, R.id.notice_tittle));
        type(a, R.id.notice_content, "五常大米已到店");
        click(a, R.id.submit);
        // Editing an unticked notice keeps type 1 in the stored row, and the edit screen reports
        // RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("五常大米已到店", row("notices", 2).get("content").getAsString());
        assertEquals(1, row("notices", 2).get("type").getAsInt());

        click(n, R.id.edit);
        // In edit mode the same button deletes; with nothing ticked it only toasts.
        assertEquals("删除", text(n, R.id.btnSubmit));
        click(n, R.id.btnSubmit);
        assertEquals("请选择要删除的通知！", toast());
        item(n, R.id.list, 0).findViewById(R.id.chosen).performClick();
        item(n, R.id.list, 3).findViewById(R.id.chosen).performClick();
        // Rows 0 and 3 are the new notice and the edited one. After confirming, both the table and
        // the list drop to three and the button reads publish again.
        click(n, R.id.btnSubmit);
        dialog(R.id.ok);
        assertNull(StubServer.db.find("notices", "title", "中秋月饼到货"));
        assertNull(row("notices", 2));
        assertEquals(3, StubServer.db.table("notices").size());
        assertEquals(3, count(n));
        assertEquals("发布", text(n, R.id.btnSubmit));

        item(n, R.id.list, 2).performClick();                       // 春节期间正常营业, removed meanwhile
        a = follow(n, AddNoticeActivity.class);
        // The row is deleted after the edit screen opened, so the submit targets a missing notice:
        // the screen toasts and stays open.
        StubServer.db.delete("notices", 1);
        click(a, R.id.submit);
        assertEquals("通知不存在", toast());
        assertFalse(a.isFinishing());
    }
}
