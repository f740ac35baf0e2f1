/*
 * Logs in before each test, then follows Home's today-income button into the income summary and
 * its paged daily list, all fed by the stub server's seeded accounts. The summary's edit button
 * leads to the wallet. The daily list shows ten days first; a pull-up appends the rest and a
 * pull-down reloads the first ten. A refresh broken mid-call must still end the spinner, and an
 * empty table swaps the list for a no-data view.
 */
package com.fenronex.vendors.app.home.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.home.HomeActivity;
import com.fenronex.vendors.app.wallet.WalletActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class IncomeTest extends TestSupport {

    @Before
    public void logIn() {
        login();
    }

    @Test
    public void homeOpensFiguresThenPagedDailyRecords() {
        HomeActivity home = start(HomeActivity.class, null);
        click(home, R.id.home_todayIncome);
        IncomeDetailActivity detail = follow(home, IncomeDetailActivity.class);
        // seeded: today 74.00 + 648.00; all 14 days 9622.20, 1174 visitors, 219 buyers, 258 orders, 66 first orders
        assertEquals("722.0", text(detail, R.id.hid_today_income));
        // The 722.0 total above is this 648.0 online figure plus the 74.0 cash figure below.
        assertEquals("648.0", text(detail, R.id.hid_today_zaixian));
        assertEquals("74.0", text(detail, R.id.hid_today_xianjin));
        assertEquals("9622.2", text(detail, R.id.hid_total_income));
        assertEquals("14.8%", text(detail, R.id.hid_today_closing));
        assertEquals("60.17元", text(detail, R.id.hid_today_unitprice));
        assertEquals("1174人", text(detail, R.id.hid_total_visitors));
        assertEquals("258", text(detail, R.id.hid_total_order));
        // 74.4% matches (258 − 66) / 258 = 192 / 258, the orders beyond first orders over all
        // orders.
        assertEquals("74.4%", text(detail, R.id.hid_buy_again));
        click(detail, R.id.edit);
        assertEquals(WalletActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        click(detail, R.id.hid_data_detail);
        IncomeDataDetailActivity list = follow(detail, IncomeDataDetailActivity.class);
        assertEquals(10, list.adapter.getCount());
        View row = list.adapter.getView(1, null, null);
        // Row 1 holds yesterday, so the days run newest first.
        assertEquals(LocalDate.now().minusDays(1).toString(), text(row, R.id.hiddli_time));
        assertEquals("347.2", text(row, R.id.hiddli_income));
        assertEquals("26", text(row, R.id.hiddli_conut));
        list.onPullUpToRefresh(null);
        settle();
        assertEquals(14, list.adapter.getCount());
        list.onPullDownToRefresh(null);
        settle();
        assertEquals(10, list.adapter.getCount());

        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.hidd_list);
        // The drag from y 5 to 445 starts a refresh while the test holds StubServer.db's lock.
        // cutCalls then breaks the call, and after settle the spinner must have stopped.
        synchronized (StubServer.db) {                            // the network goes while pulling
            drag(ptr, 5, 445);
            assertTrue(ptr.isRefreshing());
            cutCalls();
        }
        settle();
        assertFalse(ptr.isRefreshing());
    }

    @Test
    public void noRecordsShowsNoDataView() {
        // Emptying shopAccounts leaves nothing to show, so the no-data view replaces both the
        // header grid and the list.
        StubServer.db.table("shopAccounts").clear();
        IncomeDataDetailActivity list = start(IncomeDataDetailActivity.class, null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.hidd_nodata).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.hidd_gridtop).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.hidd_list).getVisibility());
    }
}
