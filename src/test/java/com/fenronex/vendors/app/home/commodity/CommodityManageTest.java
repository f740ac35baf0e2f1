/*
 * Robolectric tests for the goods management screens, plus list helpers that the editor tests
 * import. list() unwraps pull-to-refresh views, row() builds a fresh row view from the adapter,
 * names() joins goods names and tap() clicks an item and settles. The tests walk from the home
 * menu to categories and their second-level tabs, toggle shelf status and delete with
 * confirmation. They also search and batch delete, change stock across a search, and check that
 * failed loads stop the indicator and ask for the same page again.
 */
package com.fenronex.vendors.app.home.commodity;

import static com.fenronex.stub.StubServer.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.home.HomeActivity;
import com.fenronex.vendors.app.model.Classify;
import com.fenronex.vendors.app.model.Commodity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: categories, goods list, shelf on/off, delete, search, stock. */
@RunWith(RobolectricTestRunner.class)
public class CommodityManageTest extends TestSupport {

    @Before
    public void logIn() {
        login();
    }

    static AdapterView<?> list(android.app.Activity a, int id) {
        View v = a.findViewById(id);
        // PullToRefresh wrappers are not AdapterViews themselves, so the inner list is returned;
        // any other view is cast directly.
        return v instanceof PullToRefreshAdapterViewBase ? (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) v).getRefreshableView() : (AdapterView<?>) v;
    }

    static View row(AdapterView<?> v, int pos) {
        // A null convertView makes the adapter build a new row view on each call, so two calls for
        // one position return different views.
        return adapter(v).getView(pos, null, v);
    }

    static String names(AdapterView<?> v) {
        StringBuilder sb = new StringBuilder();
        // Names are joined with single spaces in adapter order, the form the asserts compare
        // against.
        for (int i = 0; i < adapter(v).getCount(); i++) sb.append(((Commodity) adapter(v).getItem(i)).name).append(' ');
        return sb.toString().trim();
    }

    static void tap(AdapterView<?> v, int pos) {
        // The position is passed as the row id too; settle() lets any load that the click starts
        // finish.
        v.performItemClick(row(v, pos), pos, pos);
        settle();
    }

    static JsonObject goods(int id) {
        return db.byId("goods", id);
    }

    static CommodityManageActivity manage() {
        Bundle b = new Bundle();
        // ClassifyId is passed as a string here, while other screens below are given an int under
        // ClassifyId or classifyId.
        b.putString("ClassifyId", "1");
        return start(CommodityManageActivity.class, b);
    }

    @Test
    public void pickCategoryThenGoodsOfItsSecondLevels() {
        HomeActivity home = start(HomeActivity.class, null);
        click(home, R.id.home_menu_commodity);
        ClassSelectionActivity sel = follow(home, ClassSelectionActivity.class);
        AdapterView<?> grid = list(sel, R.id.category_gv_list);
        // The seeded data has 3 first-level categories; the second levels of the first one become
        // the 2 tabs.
        assertEquals(3, adapter(grid).getCount());
        assertEquals("蔬菜水果", ((Classify) adapter(grid).getItem(0)).name);
        tap(grid, 0);
        CommodityManageActivity m = follow(sel, CommodityManageActivity.class);
        RadioGroup tabs = m.findViewById(R.id.classify_list);
        assertEquals(2, tabs.getChildCount());
        assertEquals("新鲜蔬菜", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        assertEquals("土豆 西红柿 本地小白菜", names(list(m, R.id.commodity_gv)));
        tabs.getChildAt(1).performClick();
        settle();
        assertEquals("香蕉 红富士苹果", names(list(m, R.id.commodity_gv)));
    }

    @Test
    public void shelfOnAndOff() {
        CommodityManageActivity m = manage();
        // Row 0 is goods 3, off the shelf, so its button offers to put it on; the label names the
        // action the next click will take.
        View row = row(list(m, R.id.commodity_gv), 0);
        assertEquals("下架商品", text(row, R.id.btn_commodity_isput));
        row.findViewById(R.id.btn_commodity_isput).performClick();
        settle();
        assertEquals("上架成功", toast());
        assertEquals("上架商品", text(row, R.id.btn_commodity_isput));
        // Each click changes isPut on the server and relabels the same row view.
        assertEquals(1, goods(3).get("isPut").getAsInt());
        row.findViewById(R.id.btn_commodity_isput).performClick();
        settle();
        assertEquals("下架成功", toast());
        assertEquals(0, goods(3).get("isPut").getAsInt());
        // A fresh manage screen reads the off-shelf state back from the server.
        assertEquals("下架商品", text(row(list(manage(), R.id.commodity_gv), 0), R.id.btn_commodity_isput));
    }

    @Test
    public void deleteAfterConfirm() {
        CommodityManageActivity m = manage();
        AdapterView<?> grid = list(m, R.id.commodity_gv);
        row(grid, 1).findViewById(R.id.delete_btn).performClick();
        // Cancel keeps all 3 rows; confirming removes goods 2 from both the list and the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_cancle).performClick();
        settle();
        assertEquals(3, adapter(grid).getCount());
        row(grid, 1).findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit).performClick();
        settle();
        assertEquals("土豆 本地小白菜", names(grid));
        assertNull(goods(2));
        assertEquals("土豆 本地小白菜", names(list(manage(), R.id.commodity_gv)));
    }

    @Test
    public void searchThenDeleteTicked_emptyKeywordOpensNothing() {
        CommodityManageActivity m = manage();
        EditText key = m.findViewById(R.id.good_name);
        Intent last = shadowOf(m).peekNextStartedActivity();
        // A keyword of spaces counts as empty: only a toast appears and no search screen starts.
        key.setText("  ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要搜索的关键字!", toast());
        assertSame(last, shadowOf(m).peekNextStartedActivity());
        key.setText("苹果");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CommoditySearchActivity s = follow(m, CommoditySearchActivity.class);
        AdapterView<?> results = list(s, R.id.list);
        assertEquals("红富士苹果", names(results));
        // Edit mode relabels the top bar button and shows the delete bar.
        click(s, R.id.top_bar_edit);
        assertEquals("完成", text(s, R.id.top_bar_edit));
        assertEquals(View.VISIBLE, s.findViewById(R.id.commodity_layout_delete).getVisibility());
        ((CheckBox) row(results, 0).findViewById(R.id.commodity_chosen)).setChecked(true);
        click(s, R.id.commodity_btn_delete);
        assertEquals(0, adapter(results).getCount());
        assertNull(goods(4));
    }

    @Test
    public void stockChangesAreSaved_searchResultsToo_nothingChangedToasts() {
        ClassSelectionActivity sel = start(ClassSelectionActivity.class, null);
        click(sel, R.id.inventory_manage);
        CategoryListActivity cats = follow(sel, CategoryListActivity.class);
        tap(list(cats, R.id.secondCategory), 0);
        InventoryManageActivity inv = follow(cats, InventoryManageActivity.class);
        AdapterView<?> lv = list(inv, R.id.lv_commodity);
        assertEquals("西红柿 本地小白菜", names(lv)); // on shelf only
        // A submit with no change is refused with a toast.
        click(inv, R.id.submit);
        assertEquals("请修改库存数量", toast());
        View tomato = row(lv, 0);
        assertEquals("30", text(tomato, R.id.computing_count));
        // Plus raises the tomato's stock from 30 to 31; a newly bound row shows 31 too, so the
        // count is held in the item, not only in the view.
        tomato.findViewById(R.id.computing_plus).performClick();
        assertEquals("31", text(tomato, R.id.computing_count));
        assertEquals("31", text(row(lv, 0), R.id.computing_count)); // the row bound again
        EditText key = inv.findViewById(R.id.good_name);
        key.setText("白菜");
        // The search replaces the rows with the cabbage, yet the earlier tomato change is still
        // sent on submit.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        View cabbage = row(lv, 0);
        // Minus acts on the first specification, 40 down to 39; the second stays at 20.
        cabbage.findViewById(R.id.computing_minus).performClick();
        assertEquals("39", text(cabbage, R.id.computing_count));
        click(inv, R.id.submit);
        assertEquals("修改成功", toast());
        // A successful save finishes the screen.
        assertTrue(inv.isFinishing());
        assertEquals(31, goods(2).get("goodsCount").getAsInt());
        assertEquals(39, goods(1).getAsJsonArray("spelist").get(0).getAsJsonObject().get("goodsCount").getAsInt());
        assertEquals(20, goods(1).getAsJsonArray("spelist").get(1).getAsJsonObject().get("goodsCount").getAsInt());
    }

    @Test
    public void failedLoadsStopTheIndicatorAndAskForTheSamePageAgain() {
        Bundle b = new Bundle();
        b.putInt("ClassifyId", 11);
        InventoryManageActivity inv = start(InventoryManageActivity.class, b);
        PullToRefreshListView ptr = inv.findViewById(R.id.lv_commodity);
        offline(() -> {
            // setRefreshing(false) shows the indicator without calling the listener, so the
            // pull-down is called by hand while offline; the failure must stop the indicator.
            ptr.setRefreshing(false);
            inv.onPullDownToRefresh(ptr);
            settle();
        });
        assertFalse(ptr.isRefreshing());

        // 18 copies of system goods 1001 join the 3 already in classify 11, making 21: a first
        // page of 20 and one left over.
        for (int i = 0; i < 18; i++) {
            JsonObject c = db.byId("systemGoods", 1001).deepCopy();
            c.remove("id");
            db.insert("systemGoods", c);
        }
        // The same bundle gains a lower-case classifyId, the key given to CategoryEditActivity.
        b.putInt("classifyId", 11);
        CategoryEditActivity pick = start(CategoryEditActivity.class, b);
        AdapterView<?> grid = list(pick, R.id.commodity_gv);
        assertEquals(20, adapter(grid).getCount());
        // A pull-up that fails offline must not move on: the next one, online, asks for page 2
        // again and brings the 21st item.
        offline(() -> {
            pick.onPullUpToRefresh(null);
            settle();
        });
        pick.onPullUpToRefresh(null);
        settle();
        assertEquals(21, adapter(grid).getCount());
    }
}
