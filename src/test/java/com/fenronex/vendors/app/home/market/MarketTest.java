/*
 * Covers the featured-market flow against the stub server's sections and seminars tables.
 * MarketManageActivity lays out each section by its type and draws a hidden section under an
 * overlay. It offers the template list only for types not yet in use, within three sections in
 * all. ModelListActivity needs a date range for every ticked template and reports an expired login
 * without closing. AddMarketActivity needs a template, a display image sized for its slot, and
 * goods before it writes a seminar into that slot. MarketCommodityActivity removes only the ticked
 * goods, after a confirm.
 */
package com.fenronex.vendors.app.home.market;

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
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.home.HomeActivity;
import com.fenronex.vendors.app.home.snapup.CategoryActivity;
import com.fenronex.vendors.app.home.snapup.ChooseCommodityActivity;
import com.fenronex.vendors.app.model.Commodity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Featured-market sections (MarketManageActivity) and the activities in their slots. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest extends MarketSupport {

    /**
     * Clearing the returned list is how these tests empty the sections table before a screen
     * loads.
     */
    static List<JsonObject> sections() { return StubServer.db.table("sections"); }

    /**
     * Uses performClick rather than setChecked so the activity's click listener runs and can
     * refuse the tick.
     */
    static void check(Activity a, int id) { ((CheckBox) a.findViewById(id)).performClick(); }

    @Test
    public void sectionsShowByTypeAndTheNoDataButtonAddsTemplates() {
        login();
        HomeActivity home = start(HomeActivity.class, null);
        click(home, R.id.home_menu_feature);
        MarketManageActivity m = follow(home, MarketManageActivity.class);
        assertEquals(View.VISIBLE, vis(m, R.id.seminar_1));      // type 1, shown
        assertEquals(View.VISIBLE, vis(m, R.id.seminar_01));     // type 5, hidden: overlay
        assertEquals(View.VISIBLE, vis(m, R.id.seminar_bg_01));
        assertEquals("夏日水果节", text(m, R.id.seminar_txt1_1_1));
        assertEquals(View.VISIBLE, vis(m, R.id.seminar_btn_1_3)); // empty slot
        assertEquals("2025-01-01", text(m, R.id.seminarbegintime_1));
        assertEquals(View.VISIBLE, vis(m, R.id.bottomView));      // 2 of 3 in use
        click(m, R.id.btnSubmit);                                 // the types in use are not offered
        ModelListActivity ml = follow(m, ModelListActivity.class);
        assertEquals(View.GONE, vis(ml, R.id.seminar_1));
        assertEquals(View.GONE, vis(ml, R.id.seminar_01));
        assertEquals(View.VISIBLE, vis(ml, R.id.seminar_2));
        check(ml, R.id.chosen_2);                                 // room for one beside the two
        check(ml, R.id.chosen_3);
        // With two sections in use only one more is allowed, so the second tick is refused and
        // left unchecked.
        assertEquals("最多选择1个模板！", toast());
        assertFalse(((CheckBox) ml.findViewById(R.id.chosen_3)).isChecked());

        // With no sections the screen shows the no-data view, and its button opens the template
        // list with every type offered, type 1 included.
        sections().clear();
        m = start(MarketManageActivity.class, null);
        assertEquals(View.VISIBLE, vis(m, R.id.nodata1));
        assertEquals("添加模板", text(m, R.id.nodata_btn));
        click(m, R.id.nodata_btn);
        ml = follow(m, ModelListActivity.class);
        assertEquals(View.VISIBLE, vis(ml, R.id.seminar_1));
    }

    @Test
    public void addTemplateSectionsWithinTheLimitAndWithDates() {
        login();
        sections().clear();
        MarketManageActivity m = start(MarketManageActivity.class, null);
        click(m, R.id.nodata_btn);
        ModelListActivity ml = follow(m, ModelListActivity.class);
        click(ml, R.id.submit);
        assertEquals("请选择模板！", toast());
        check(ml, R.id.chosen_2);
        check(ml, R.id.chosen_3);
        check(ml, R.id.chosen_01);
        check(ml, R.id.chosen_4);                                 // a fourth is refused
        assertEquals("最多选择3个模板！", toast());
        assertFalse(((CheckBox) ml.findViewById(R.id.chosen_4)).isChecked());
        click(ml, R.id.seminarbegintime_ll_2);
        pickDate(2025, 6, 1);
        click(ml, R.id.seminarendtime_ll_2);
        pickDate(2025, 6, 30);
        // Only template 2 has dates so far, while ticked 3 and 01 have none, so the submit is
        // refused and nothing is stored.
        click(ml, R.id.submit);
        assertEquals("请填写选择模板的起止时间！", toast());
        assertTrue(sections().isEmpty());
        check(ml, R.id.chosen_3);                                 // unticked: its dates aren't needed
        click(ml, R.id.seminarbegintime_ll_01);
        pickDate(2025, 7, 1);
        click(ml, R.id.seminarendtime_ll_01);
        pickDate(2025, 7, 15);
        row("users", 1).addProperty("token", "elsewhere");        // logged in on another device
        click(ml, R.id.submit);
        assertEquals("登录已失效，请重新登录", toast());
        // The rejected token gives the relogin toast but leaves the template screen open, so the
        // picks are still there for the retry.
        assertFalse(ml.isFinishing());
        row("users", 1).addProperty("token", MyApplication.token);
        click(ml, R.id.submit);
        // The retry stores two sections in tick order: type 2 with its June range, and type 5 for
        // 01. Back on MarketManageActivity both new sections show with their dates.
        assertEquals(Activity.RESULT_OK, shadowOf(ml).getResultCode());
        assertEquals(2, sections().size());
        assertEquals("2", sections().get(0).get("sectionType").getAsString());
        assertEquals("2025-06-30", sections().get(0).get("endTime").getAsString());
        assertEquals("5", sections().get(1).get("sectionType").getAsString());

        back(ml, m);
        assertEquals(View.VISIBLE, vis(m, R.id.seminar_2));
        assertEquals(View.VISIBLE, vis(m, R.id.seminar_01));
        assertEquals("2025-07-01", text(m, R.id.seminarbegintime_01));
    }

    @Test
    public void editDatesHideShowAndDeleteSections() {
        login();
        MarketManageActivity m = start(MarketManageActivity.class, null);
        // The save button is hidden until a date is picked.
        assertEquals(View.GONE, vis(m, R.id.submit));
        click(m, R.id.seminarbegintime_ll_1);
        pickDate(2025, 3, 1);
        assertEquals(View.VISIBLE, vis(m, R.id.submit));
        click(m, R.id.submit);
        assertEquals("2025-03-01", row("sections", 1).get("startTime").getAsString());
        // A section's chosen control opens a popup whose editor item reads hide for a shown
        // section and show for a hidden one. Pressing it writes statue 1 for hidden and 2 for
        // shown.
        click(m, R.id.chosen_1);
        assertEquals("隐藏", popupText(R.id.editor));
        popup(R.id.editor);
        assertEquals("1", row("sections", 1).get("statue").getAsString());
        assertEquals(View.VISIBLE, vis(m, R.id.seminar_bg_1));
        click(m, R.id.chosen_01);
        assertEquals("显示", popupText(R.id.editor));
        popup(R.id.editor);
        assertEquals("2", row("sections", 2).get("statue").getAsString());

        m = start(MarketManageActivity.class, null);              // the next load shows each change
        assertEquals(View.VISIBLE, vis(m, R.id.seminar_bg_1));
        assertEquals(View.GONE, vis(m, R.id.seminar_bg_01));
        assertEquals("2025-03-01", text(m, R.id.seminarbegintime_1));
        click(m, R.id.chosen_1);
        // Deleting a section also removes its seminars, and the section stays gone after a fresh
        // load.
        popup(R.id.delete);
        assertNull(row("sections", 1));
        assertTrue(StubServer.db.where("seminars", "sectionId", 1).isEmpty());
        assertEquals(View.GONE, vis(m, R.id.seminar_1));
        m = start(MarketManageActivity.class, null);
        assertEquals(View.GONE, vis(m, R.id.seminar_1));
    }

    @Test
    public void createAnActivityInAnEmptySlot() {
        login();
        MarketManageActivity m = start(MarketManageActivity.class, null);
        // seminar_btn_1_3 is the empty third slot of section 1, so the new seminar is later found
        // with sectionId 1 and sort 3.
        click(m, R.id.seminar_btn_1_3);
        AddMarketActivity a = follow(m, AddMarketActivity.class);
        click(a, R.id.submit);
        assertEquals("请选择模板！", toast());
        click(a, R.id.btnSubmit);                                 // a system template
        SystemModelActivity s = follow(a, SystemModelActivity.class);
        assertEquals("系统模板", text(s, R.id.top_bar_title));
        assertEquals(2, adapter(s, R.id.model_list).getCount());
        // Picking a system template fills the title and the skin button text on return.
        item(s, R.id.model_list, 0).performClick();
        back(s, a);
        assertEquals("水果节", text(a, R.id.section_tittle));
        assertEquals("立即抢购", text(a, R.id.chooseskin));
        click(a, R.id.submit);
        assertEquals("请选择展示图！", toast());
        click(a, R.id.choosecover_ll);                            // a display image of the slot's size
        s = follow(a, SystemModelActivity.class);
        assertEquals("选择展示图", text(s, R.id.top_bar_title));
        // Only one display image matches this slot's size, while the filled slot edited in the
        // next test offers two.
        assertEquals(1, adapter(s, R.id.model_list).getCount());
        item(s, R.id.model_list, 0).performClick();
        back(s, a);
        assertEquals("已选", text(a, R.id.choosecover));

        click(a, R.id.choosegood_ll);
        MarketCommodityActivity mc = follow(a, MarketCommodityActivity.class);
        // A new activity starts with no goods, and the edit button refuses the empty list with a
        // toast.
        assertEquals(0, adapter(mc, R.id.list).getCount());
        click(mc, R.id.edit);
        assertEquals("请选择商品", toast());
        click(mc, R.id.add_state);                                // multi-pick through the category screens
        CategoryActivity c = follow(mc, CategoryActivity.class);
        item(c, R.id.secondCategory, 1).performClick();          // 时令水果
        ChooseCommodityActivity ch = follow(c, ChooseCommodityActivity.class);
        assertEquals(2, adapter(ch, R.id.list).getCount());
        item(ch, R.id.list, 0).performClick();
        item(ch, R.id.list, 1).performClick();
        // Submitting the two picks returns them to MarketCommodityActivity's list.
        click(ch, R.id.submit);
        assertEquals(2, adapter(mc, R.id.list).getCount());
        click(mc, R.id.edit);
        back(mc, a);
        assertEquals("已选择2件商品", text(a, R.id.choosegood));

        click(a, R.id.submit);
        assertTrue(a.isFinishing());
        // The new seminar is found by its slot, sectionId 1 and sort 3. It carries the template's
        // title and skin text, the chosen cover image, and both goods.
        JsonObject sem = StubServer.db.where("seminars", r -> r.get("sectionId").getAsInt() == 1
                && r.get("sort").getAsInt() == 3).get(0);
        assertEquals("水果节", sem.get("seminarTitle").getAsString());
        assertEquals("立即抢购", sem.get("skinTitle").getAsString());
        assertTrue(sem.get("imageUrl").getAsString().endsWith("cover_2.jpg"));
        assertEquals(2, sem.getAsJsonArray("goods").size());
        back(a, m);                                               // the slot shows it
        assertEquals(View.VISIBLE, vis(m, R.id.ok_seminar_btn_1_3));
        assertEquals("水果节", text(m, R.id.seminar_txt1_3_1));
    }

    @Test
    public void editAnActivityRemovingOnlyTheTickedGoods() {
        login();
        MarketManageActivity m = start(MarketManageActivity.class, null);
        // ok_seminar_btn_1_1 is the filled first slot, so AddMarketActivity opens with that
        // seminar's data.
        click(m, R.id.ok_seminar_btn_1_1);
        AddMarketActivity a = follow(m, AddMarketActivity.class);
        assertEquals("夏日水果节", text(a, R.id.section_tittle));
        click(a, R.id.choosegood_ll);
        MarketCommodityActivity mc = follow(a, MarketCommodityActivity.class);
        assertEquals(2, adapter(mc, R.id.list).getCount());      // 红富士苹果, 香蕉
        CheckBox all = (CheckBox) mc.findViewById(R.id.chosen);
        click(mc, R.id.edit_state);
        all.performClick();                                       // tick all, then untick all
        all.performClick();
        // Unticking all after ticking all leaves nothing ticked, so delete only toasts and both
        // rows stay.
        click(mc, R.id.delete_state);
        assertEquals("请选择要删除的商品！", toast());
        assertEquals(2, adapter(mc, R.id.list).getCount());
        all.performClick();                                       // tick all, untick the first row
        item(mc, R.id.list, 0).findViewById(R.id.chosen).performClick();
        // Unticking one row also unticks the all box.
        assertFalse(all.isChecked());
        assertEquals(2, adapter(mc, R.id.list).getCount());
        click(mc, R.id.delete_state);
        // Delete asks for confirmation first, then removes only the still-ticked row 1 and keeps
        // the first.
        dialog(R.id.ok);
        assertEquals(1, adapter(mc, R.id.list).getCount());
        assertEquals("红富士苹果", ((Commodity) adapter(mc, R.id.list).getItem(0)).name);
        click(mc, R.id.edit_state);                               // ticking every row ticks "all"
        item(mc, R.id.list, 0).findViewById(R.id.chosen).performClick();
        assertTrue(all.isChecked());
        click(mc, R.id.submit);
        click(mc, R.id.edit);
        back(mc, a);

        click(a, R.id.choosecover_ll);
        SystemModelActivity s = follow(a, SystemModelActivity.class);
        assertEquals(2, adapter(s, R.id.model_list).getCount());  // both of the big size
        item(s, R.id.model_list, 1).performClick();
        back(s, a);
        // Saving the edit rewrites seminar 1 in place: one goods entry with goodsId 4, and still a
        // single seminar at sort 1 of section 1.
        click(a, R.id.submit);
        JsonObject sem = row("seminars", 1);
        assertEquals(1, sem.getAsJsonArray("goods").size());
        assertEquals(4, sem.getAsJsonArray("goods").get(0).getAsJsonObject().get("goodsId").getAsInt());
        assertEquals(1, StubServer.db.where("seminars", "sectionId", 1).stream().filter(r -> r.get("sort").getAsInt() == 1).count());
    }
}
