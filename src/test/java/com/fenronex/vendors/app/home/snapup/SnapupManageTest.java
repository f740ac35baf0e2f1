/*
 * Drives the flash-sale management screen against the stub server's saleTimes and saleGoods
 * tables. Slots become radio tabs over a goods list, an empty slot table offers a button that
 * creates the first slot, each good's button toggles its recommendation, and edit mode deletes
 * ticked goods. Each test logs in and then reads both the adapter and the stored rows, so it
 * checks that the screen and the server agree.
 */
package com.fenronex.vendors.app.home.snapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.home.HomeActivity;
import com.fenronex.vendors.app.model.SaleCommodity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnapupManageTest extends SnapupSupport {

    /**
     * Returns the SaleCommodity model the list's adapter holds at pos. The three-argument
     * item(...) used below returns a row view instead, for clicks and text.
     */
    static SaleCommodity item(SnapupManageActivity a, int pos) {
        return (SaleCommodity) adapter(a, R.id.list).getItem(pos);
    }

    @Test
    public void slotsAsTabsAndTheirGoods() {
        login();
        HomeActivity home = start(HomeActivity.class, null);
        click(home, R.id.home_menu_buyspree);
        SnapupManageActivity a = follow(home, SnapupManageActivity.class);
        RadioGroup tabs = (RadioGroup) a.findViewById(R.id.classify_list);
        assertEquals(4, tabs.getChildCount());
        assertEquals("早场 8:00", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        // The test expects the tab buttons to carry ids counted from 1 in tab order. Checked id 1
        // is therefore the first slot, 早场, and click(a, 4) and click(a, 2) below choose tabs by
        // that id.
        assertEquals(1, tabs.getCheckedRadioButtonId());
        assertEquals(3, adapter(a, R.id.list).getCount());
        assertEquals("红富士苹果", text(item(a, R.id.list, 0), R.id.name));
        assertEquals("￥4.9", text(item(a, R.id.list, 0), R.id.price));

        click(a, 4);    // the empty 夜场 slot: no-data view, the add bar stays
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fs_manage_bar).getVisibility());
        click(a, 2);
        assertEquals(1, adapter(a, R.id.list).getCount());
        assertEquals("抽纸", item(a, 0).getTitle());
    }

    @Test
    public void firstActivityFromTheNoDataButton() {
        login();
        // Emptying the slot table before the activity starts leaves no tab to build, which is the
        // case the nodata1 view and its button handle.
        rows("saleTimes").clear();
        SnapupManageActivity a = start(SnapupManageActivity.class, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata1).getVisibility());
        assertEquals("创办活动", text(a, R.id.nodata_btn));
        click(a, R.id.nodata_btn);
        nameInDialog("");
        assertEquals("请输入分类名称！", toast());
        assertTrue(rows("saleTimes").isEmpty());
        nameInDialog("周末场");
        assertEquals("周末场", rows("saleTimes").get(0).get("name").getAsString());
        assertEquals(1, ((RadioGroup) a.findViewById(R.id.classify_list)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.nodata1).getVisibility());
    }

    @Test
    public void recommendAndUnrecommend() {
        login();
        SnapupManageActivity a = start(SnapupManageActivity.class, null);
        // The first good starts out recommended, so the same button withdraws it. The stored flag
        // and the adapter's model both drop to 0, and the row stays in the list.
        item(a, R.id.list, 0).findViewById(R.id.introduce_btn).performClick();
        settle();
        assertEquals("取消成功！", toast());
        assertEquals(0, StubServer.db.byId("saleGoods", 1).get("isRecommend").getAsInt());
        assertEquals(0, item(a, 0).getIsRecommend());
        assertEquals(3, adapter(a, R.id.list).getCount());

        item(a, R.id.list, 1).findViewById(R.id.introduce_btn).performClick();
        settle();
        assertEquals("提交成功！", toast());
        assertEquals(1, StubServer.db.byId("saleGoods", 2).get("isRecommend").getAsInt());
        assertEquals(1, item(a, 1).getIsRecommend());

        for (int i = 0; i < 10; i++) {                              // 13 in 早场: two pages
            // deepCopy leaves stored row 3 untouched, and removing id lets the insert number the
            // copy; the last of the ten is row 14.
            JsonObject g = row("saleGoods", 3).deepCopy();
            g.remove("id");
            StubServer.db.insert("saleGoods", g);
        }
        // Pull-down reloads page 1 with ten rows, then pull-up appends page 2 with the remaining
        // three: 10 + 3 = 13.
        a.onPullDownToRefresh(null);
        settle();
        a.onPullUpToRefresh(null);
        settle();
        assertEquals(13, adapter(a, R.id.list).getCount());
        item(a, R.id.list, 12).findViewById(R.id.introduce_btn).performClick();
        settle();
        assertEquals(1, row("saleGoods", 14).get("isRecommend").getAsInt());
        assertEquals(10, adapter(a, R.id.list).getCount());          // page 1 again, no row twice
    }

    @Test
    public void refusedRecommendAndDeleteAreNotShownAsDone() {
        login();
        SnapupManageActivity a = start(SnapupManageActivity.class, null);
        // Deleting the row only in the table makes the next recommend and delete requests hit a
        // missing record while the screen still lists it.
        StubServer.db.delete("saleGoods", 3);                       // removed meanwhile on another device
        item(a, R.id.list, 2).findViewById(R.id.introduce_btn).performClick();
        settle();
        assertEquals("记录不存在", toast());
        // A refused delete must neither drop the row nor leave edit mode: three rows stay and
        // fs_manage_bar_1 is still shown.
        click(a, R.id.edit);
        item(a, R.id.list, 2).findViewById(R.id.chosen).performClick();
        click(a, R.id.delete);
        dialog(R.id.ok);
        assertEquals("记录不存在", toast());
        assertEquals(3, adapter(a, R.id.list).getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fs_manage_bar_1).getVisibility());
    }

    @Test
    public void deleteTickedGoods() {
        login();
        SnapupManageActivity a = start(SnapupManageActivity.class, null);
        click(a, R.id.edit);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fs_manage_bar_1).getVisibility());
        // Deleting with nothing ticked only warns by toast.
        click(a, R.id.delete);
        assertEquals("请选择要删除的商品！", toast());

        // Ticking rows 0 and 2 leaves row 1, 本地小白菜, as the first slot's only good once the delete
        // is confirmed.
        item(a, R.id.list, 0).findViewById(R.id.chosen).performClick();
        item(a, R.id.list, 2).findViewById(R.id.chosen).performClick();
        click(a, R.id.delete);
        dialog(R.id.ok);
        assertEquals("删除成功！", toast());
        assertEquals(1, adapter(a, R.id.list).getCount());
        assertEquals("本地小白菜", item(a, 0).getTitle());
        assertEquals(2, rows("saleGoods").size());   // slot 2's good stays
        assertEquals(null, StubServer.db.byId("saleGoods", 1));
        // A successful delete ends edit mode, so the edit button shows again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit).getVisibility());
    }
}
