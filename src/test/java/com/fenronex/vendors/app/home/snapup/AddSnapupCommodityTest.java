/*
 * Tests adding and editing a flash-sale good. It follows the chain from AddSnapupCommodity through
 * the category, goods and specification pickers, the checks submit makes in order, the saleGoods
 * row that is stored, and how the manage screen shows it. It also checks that paging in
 * ChooseCommodityActivity keeps a search result apart from a category load. search() types a key
 * and fires the keyboard search action, and tickSlot() toggles one entry in the slot grid.
 */
package com.fenronex.vendors.app.home.snapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.SaleCommodity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddSnapupCommodityTest extends SnapupSupport {

    static void search(ChooseCommodityActivity ch, String key) {
        // Firing IME_ACTION_SEARCH through onEditorAction acts like the keyboard's search key, and
        // settle() lets the result reach the list before it is read.
        EditText e = (EditText) ch.findViewById(R.id.good_name);
        e.setText(key);
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** Ticks the slot at pos in the slot grid (a second tap unticks it). */
    static void tickSlot(AddSnapupCommodity a, int pos) {
        item(a, R.id.flashsaletime, pos).findViewById(R.id.chosen_1).performClick();
    }

    @Test
    public void pickGoodsAndSaveInASlot() {
        login();
        SnapupManageActivity m = start(SnapupManageActivity.class, null);
        click(m, R.id.edit_fs);
        AddSnapupCommodity a = follow(m, AddSnapupCommodity.class);
        // With no good chosen, submit stops at the first check.
        click(a, R.id.submit);
        assertEquals("请选择抢购商品！", toast());

        click(a, R.id.commodity_name_ll);
        CategoryActivity c = follow(a, CategoryActivity.class);
        assertEquals(3, adapter(c, R.id.firstCategory).getCount());
        assertEquals(2, adapter(c, R.id.secondCategory).getCount());
        ListView first = (ListView) c.findViewById(R.id.firstCategory);
        // Choosing the second top category shows three subcategories instead of two; going back to
        // the first lets its first subcategory be opened.
        first.performItemClick(item(c, R.id.firstCategory, 1), 1, 1);
        settle();
        assertEquals(3, adapter(c, R.id.secondCategory).getCount());
        first.performItemClick(item(c, R.id.firstCategory, 0), 0, 0);
        settle();
        item(c, R.id.secondCategory, 0).performClick();          // 新鲜蔬菜
        ChooseCommodityActivity ch = follow(c, ChooseCommodityActivity.class);
        assertEquals("新鲜蔬菜", text(ch, R.id.top_bar_title));
        assertEquals(2, adapter(ch, R.id.list).getCount());
        search(ch, "土豆");                                        // off the shelf and sold out
        assertEquals(1, adapter(ch, R.id.list).getCount());
        item(ch, R.id.list, 0).performClick();
        // The sold-out good is listed by the search but refused when tapped.
        assertEquals("该商品已售罄，请选择其他商品", toast());
        search(ch, "小白菜");
        item(ch, R.id.list, 0).performClick();
        ChooseSpecificationActivity s = follow(ch, ChooseSpecificationActivity.class);
        click(s, R.id.submit);
        assertEquals("请选择型号！", toast());
        item(s, R.id.list, 1).findViewById(R.id.wbli_chosen_right).performClick();   // 1kg, 20 in stock
        click(s, R.id.submit);
        // Choosing a specification finishes all three pickers at once and fills the name, the
        // price and a stock hint on the add screen.
        assertTrue(c.isFinishing() && ch.isFinishing() && s.isFinishing());
        assertEquals("本地小白菜", text(a, R.id.commodity_name));
        assertEquals("8.0", text(a, R.id.commodity_price));
        assertEquals("剩余库存为20", ((EditText) a.findViewById(R.id.flashsalegoodscount)).getHint().toString());

        // Submit then checks, in order: empty price or count, the count against the stock of 20,
        // and a ticked slot. 25 fails the stock check and 12 passes it.
        click(a, R.id.submit);
        assertEquals("输入为空", toast());
        type(a, R.id.flashsale_price, "5.5");
        type(a, R.id.flashsalegoodscount, "25");
        click(a, R.id.submit);
        assertEquals("抢购库存应小于20", toast());
        type(a, R.id.flashsalegoodscount, "12");
        tickSlot(a, 0);                                           // unticks the preset 早场
        click(a, R.id.submit);
        assertEquals("请选择抢购活动！", toast());
        // No row is written while a check fails, so the table still holds its four seeded goods.
        assertEquals(4, rows("saleGoods").size());
        tickSlot(a, 1);
        click(a, R.id.submit);
        assertTrue(a.isFinishing());
        // The new row, fifth in the table, holds slot 2, specification 102, the count 12 and the
        // price 5.5 as typed.
        JsonObject g = rows("saleGoods").get(4);
        assertEquals(2, g.get("saleTimeId").getAsInt());
        assertEquals(102, g.get("specificationId").getAsInt());
        assertEquals(12, g.get("saleCount").getAsInt());
        assertEquals(5.5, g.get("salePrice").getAsDouble(), 0);

        back(a, m);                                               // the manage screen shows that slot
        // The manage screen checks the slot the good was saved in and lists it second, with a
        // goods count of 20 (the stock) rather than the sale count of 12.
        assertEquals(2, ((RadioGroup) m.findViewById(R.id.classify_list)).getCheckedRadioButtonId());
        assertEquals(2, adapter(m, R.id.list).getCount());
        SaleCommodity added = (SaleCommodity) adapter(m, R.id.list).getItem(1);
        assertEquals("本地小白菜", added.getTitle());
        assertEquals(20, added.getGoodsCount());
    }

    @Test
    public void editASaleGood() {
        login();
        SnapupManageActivity m = start(SnapupManageActivity.class, null);
        item(m, R.id.list, 1).performClick();                      // 本地小白菜, 10 on sale, 40 in stock
        AddSnapupCommodity a = follow(m, AddSnapupCommodity.class);
        assertEquals("本地小白菜", text(a, R.id.commodity_name));
        assertEquals("10", text(a, R.id.flashsalegoodscount));
        type(a, R.id.flashsalegoodscount, "41");
        click(a, R.id.submit);
        // The limit now comes from that specification's stock of 40.
        assertEquals("抢购库存应小于40", toast());
        type(a, R.id.flashsalegoodscount, "0");                     // refused by the server: the screen stays
        click(a, R.id.submit);
        assertEquals("抢购数量有误", toast());
        assertFalse(a.isFinishing());
        type(a, R.id.flashsalegoodscount, "15");
        type(a, R.id.flashsale_price, "1.5");
        click(a, R.id.submit);
        // A successful edit sets both saleCount and totalSaleCount to the new count and stores the
        // new price, which the list shows with a ￥ sign after returning.
        JsonObject g = StubServer.db.byId("saleGoods", 2);
        assertEquals(15, g.get("saleCount").getAsInt());
        assertEquals(15, g.get("totalSaleCount").getAsInt());
        assertEquals(1.5, g.get("salePrice").getAsDouble(), 0);
        back(a, m);
        assertEquals("￥1.5", text(item(m, R.id.list, 1), R.id.price));
    }

    @Test
    public void pullUpAfterASearchAddsNoCategoryPage() {
        login();
        for (int i = 0; i < 10; i++) {                                // 12 on the shelf in 新鲜蔬菜: two pages
            // Copies of goods row 2, with the id removed before insert, give twelve shelf goods in
            // that category, so the list spans two pages.
            JsonObject g = row("goods", 2).deepCopy();
            g.remove("id");
            StubServer.db.insert("goods", g);
        }
        Bundle b = new Bundle();
        b.putInt("classifyId", 11);
        b.putString("classifyname", "新鲜蔬菜");
        ChooseCommodityActivity ch = start(ChooseCommodityActivity.class, b);
        // The first page shows ten.
        assertEquals(10, adapter(ch, R.id.list).getCount());
        search(ch, "小白菜");
        // A pull up after a search keeps the single search result and adds no category page. A
        // pull down reloads the category, and the next pull up then reaches all twelve.
        ch.onPullUpToRefresh(null);
        settle();
        assertEquals(1, adapter(ch, R.id.list).getCount());
        ch.onPullDownToRefresh(null);                                 // the category again, with its pages
        settle();
        ch.onPullUpToRefresh(null);
        settle();
        assertEquals(12, adapter(ch, R.id.list).getCount());
    }
}
