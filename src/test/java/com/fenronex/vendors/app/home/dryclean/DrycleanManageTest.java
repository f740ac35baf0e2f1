/*
 * Checks the dry-clean price screen against the stub server's ganxiGoods table. Category tabs swap
 * the grid, edit mode turns price labels into fields, and submit sends only the prices that differ
 * from the loaded ones. Leaving a tab while editing goes through a confirm dialog and drops that
 * tab's edits. A failed save keeps the edits for a retry, and a list loaded later starts with no
 * pending text.
 */
package com.fenronex.vendors.app.home.dryclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.home.HomeActivity;
import com.fenronex.vendors.app.home.dryclean.adapter.DrycleanManageAdapter;
import com.fenronex.vendors.app.home.snapup.SnapupSupport;
import com.fenronex.vendors.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrycleanManageTest extends SnapupSupport {

    /**
     * Reads the stored price of goods row id from the stub database, so the asserts see what the
     * server saved rather than what the grid shows.
     */
    static double price(int id) { return StubServer.db.byId("ganxiGoods", id).get("price").getAsDouble(); }

    /** Types a new price into row pos of the grid in edit mode. */
    static void editPrice(DrycleanManageActivity a, int pos, String p) {
        ((EditText) item(a, R.id.hmd_list, pos).findViewById(R.id.hdmli_price_et)).setText(p);
    }

    @Test
    public void categoriesServicesAndNewPrices() {
        login();
        HomeActivity home = start(HomeActivity.class, null);
        click(home, R.id.home_menu_dryclean);
        DrycleanManageActivity a = follow(home, DrycleanManageActivity.class);
        RadioGroup tabs = (RadioGroup) a.findViewById(R.id.classify_list);
        assertEquals(6, tabs.getChildCount());                     // three tabs, each with its line
        // Each tab's width is a third of the screen width minus one; for example, a 480-wide
        // screen gives 159.
        assertEquals(Utils.getScreenWidth(a) / 3 - 1, tabs.getChildAt(0).getLayoutParams().width);
        assertEquals(3, ((GridView) a.findViewById(R.id.hmd_list)).getNumColumns());
        assertEquals(3, adapter(a, R.id.hmd_list).getCount());
        assertEquals("衬衫", text(item(a, R.id.hmd_list, 0), R.id.hdmli_name));
        assertEquals("￥：12.0", text(item(a, R.id.hmd_list, 0), R.id.hdmli_price_tv));

        click(a, R.id.edit);
        editPrice(a, 0, "15");
        tabs.getChildAt(2).performClick();                          // 鞋类 while editing: asks first
        dialog(R.id.submit);
        assertEquals("运动鞋", text(item(a, R.id.hmd_list, 0), R.id.hdmli_name));
        editPrice(a, 0, "60");
        editPrice(a, 0, "25.0");                                    // set back: not sent
        editPrice(a, 1, "22.5");
        click(a, R.id.submit);
        // Only row 1 of the shoe tab (id 5) is sent. Row 0 (id 4) went to 60 and back to 25.0, so
        // its stored price stays 25.0.
        assertEquals(22.5, price(5), 0);
        assertEquals(25.0, price(4), 0);
        assertEquals(12.0, price(1), 0);                            // the abandoned edit is not sent
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit).getVisibility());
        assertEquals("￥：22.5", text(item(a, R.id.hmd_list, 1), R.id.hdmli_price_tv));
        click(a, R.id.edit);
        click(a, R.id.submit);                                      // nothing changed
        assertEquals("请输入修改的金额！", toast());

        tabs.getChildAt(4).performClick();                          // 皮具护理: one column with description
        // Edit mode is still on after the refused submit, so this tab switch also needs the
        // confirm dialog.
        dialog(R.id.submit);
        assertEquals(1, ((GridView) a.findViewById(R.id.hmd_list)).getNumColumns());
        assertEquals("清洁、补色、上光", text(item(a, R.id.hmd_list, 0), R.id.desrcibe));
    }

    @Test
    public void failedSaveKeepsEditsAndANewListDropsOldText() {
        login();
        DrycleanManageActivity a = start(DrycleanManageActivity.class, null);
        click(a, R.id.edit);
        editPrice(a, 0, "15");
        // offline runs the click with the stub server unreachable, so the save fails, the toast
        // reports it, and the submit button stays visible.
        offline(() -> click(a, R.id.submit));
        assertEquals("修改失败，请重试", toast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.submit).getVisibility());
        // Nothing was stored, yet the typed 15 is still pending and goes out on the next submit.
        assertEquals(12.0, price(1), 0);
        click(a, R.id.submit);                                      // sent again
        assertEquals(15.0, price(1), 0);

        ((RadioGroup) a.findViewById(R.id.classify_list)).getChildAt(2).performClick();   // 鞋类, in view mode
        settle();
        DrycleanManageAdapter ad = (DrycleanManageAdapter) adapter(a, R.id.hmd_list);
        // Turning on edit mode for the freshly loaded shoe list shows the loaded price in the
        // field with no pending price strings, so text typed on the shirt tab did not carry over.
        ad.updatelistState(true);
        assertEquals("25.0", text(item(a, R.id.hmd_list, 0), R.id.hdmli_price_et));
        assertTrue(ad.getpriceStrs().isEmpty());
    }
}
