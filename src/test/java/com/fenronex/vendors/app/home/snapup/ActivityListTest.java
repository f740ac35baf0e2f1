/*
 * Tests the snap-up activity list opened from SnapupManageActivity: creating with a cap of five,
 * renaming, deleting several at once, and handing the remaining list back to the manage screen.
 * nameInDialog(...) answers the name dialog the previous click raised, and rows("saleTimes") reads
 * the stub table in stored order. All steps run on one set of stub rows, so each count follows
 * from the step before.
 */
package com.fenronex.vendors.app.home.snapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.model.SaleTime;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityListTest extends SnapupSupport {

    @Test
    public void createRenameDeleteActivities() {
        login();
        SnapupManageActivity m = start(SnapupManageActivity.class, null);
        click(m, R.id.add_fs);
        ActivityListActivity a = follow(m, ActivityListActivity.class);
        assertEquals(4, adapter(a, R.id.list).getCount());

        // Four exist, so a fifth is allowed; once five exist the next create is refused and no row
        // is added.
        click(a, R.id.btnSubmit);          // create the fifth
        nameInDialog("");
        assertEquals("请输入分类名称！", toast());
        nameInDialog("深夜场");
        assertEquals(5, adapter(a, R.id.list).getCount());
        assertEquals("深夜场", rows("saleTimes").get(4).get("name").getAsString());
        click(a, R.id.btnSubmit);          // a sixth is refused
        assertEquals("只能创建五个活动！", toast());
        assertEquals(5, rows("saleTimes").size());

        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
        // ListView positions count header views, so the header count plus 1 targets the second
        // activity, id 2.
        lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 1);   // rename 午场
        nameInDialog("午间场");
        assertEquals("午间场", StubServer.db.byId("saleTimes", 2).get("name").getAsString());
        assertEquals("午间场", ((SaleTime) adapter(a, R.id.list).getItem(1)).getName());

        click(a, R.id.edit);
        assertEquals("删除", text(a, R.id.btnSubmit));
        click(a, R.id.btnSubmit);
        assertEquals("请选择要删除的活动！", toast());
        item(a, R.id.list, 0).findViewById(R.id.chosen_1).performClick();
        item(a, R.id.list, 4).findViewById(R.id.chosen_1).performClick();
        // Deleting the first and fifth activities removes id 1 and also every saleGoods row whose
        // saleTimeId is 1.
        click(a, R.id.btnSubmit);
        dialog(R.id.ok);
        assertEquals(3, adapter(a, R.id.list).getCount());
        assertEquals(null, StubServer.db.byId("saleTimes", 1));
        assertTrue(StubServer.db.where("saleGoods", "saleTimeId", 1).isEmpty());
        assertEquals("创办活动", text(a, R.id.btnSubmit));
        // the deleted ids are no longer ticked
        ShadowToast.reset();
        click(a, R.id.edit);
        click(a, R.id.btnSubmit);
        assertEquals("请选择要删除的活动！", toast());

        click(a, R.id.top_bar_back);
        // Backing out reports RESULT_OK. The manage screen then rebuilds its radio group with
        // three buttons and checks the one whose id is 2.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        back(a, m);
        assertEquals(3, ((RadioGroup) m.findViewById(R.id.classify_list)).getChildCount());
        assertEquals(2, ((RadioGroup) m.findViewById(R.id.classify_list)).getCheckedRadioButtonId());

        // Two more creations bring the count back to five. Deleting all five empties the table,
        // after which a create succeeds, so the cap counts the rows that currently exist.
        click(m, R.id.add_fs);             // five again, all deleted: a new one can be created
        a = follow(m, ActivityListActivity.class);
        for (String name : new String[] {"早间场", "夜宵场"}) {
            click(a, R.id.btnSubmit);
            nameInDialog(name);
        }
        click(a, R.id.edit);
        for (int i = 0; i < 5; i++) item(a, R.id.list, i).findViewById(R.id.chosen_1).performClick();
        click(a, R.id.btnSubmit);
        dialog(R.id.ok);
        assertTrue(rows("saleTimes").isEmpty());
        click(a, R.id.btnSubmit);
        nameInDialog("早场");
        assertEquals(1, rows("saleTimes").size());
    }
}
