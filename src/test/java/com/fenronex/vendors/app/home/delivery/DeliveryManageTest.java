/*
 * Drives the courier-choice screen from Home against the stub server. The list loads four couriers
 * with only the first chosen, and a submit with nothing flipped leaves the screen open. Flipping
 * the first two rows lights up the submit button, and submitting closes the screen and writes one
 * shopCouriers row. A fresh start then reads the swapped choices back.
 */
package com.fenronex.vendors.app.home.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.app.home.HomeActivity;
import com.fenronex.vendors.app.model.Courier;
import com.fenronex.vendors.app.order.OrderSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The express companies from Home's 快递 button: flip choices, submit, the next load shows them. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryManageTest extends OrderSupport {

    /**
     * Reads the chosen flag from the Courier behind row pos, 1 for chosen and 0 for not, so the
     * checks don't depend on how the row draws it.
     */
    static int chosen(ListAdapter ad, int pos) { return ((Courier) ad.getItem(pos)).getIschooice(); }

    @Test
    public void flipChoicesAndSubmit() {
        login();
        HomeActivity h = start(HomeActivity.class, null);
        click(h, R.id.home_menu_send);
        DeliveryManageActivity d = follow(h, DeliveryManageActivity.class);
        ListAdapter ad = adapter(d, R.id.list);
        assertEquals(4, ad.getCount());
        assertEquals("圆通速递", text(item(ad, 1), R.id.name));
        assertEquals(1, chosen(ad, 0));
        assertEquals(0, chosen(ad, 1));
        click(d, R.id.submit); // nothing flipped yet
        assertFalse(d.isFinishing());

        item(ad, 0).performClick();
        item(ad, 1).performClick();
        assertTrue(d.findViewById(R.id.submit).isSelected());
        click(d, R.id.submit);
        assertTrue(d.isFinishing());
        assertEquals(1, StubServer.db.table("shopCouriers").size());

        ListAdapter again = adapter(start(DeliveryManageActivity.class, null), R.id.list);
        assertEquals(0, chosen(again, 0));
        assertEquals(1, chosen(again, 1));
    }
}
