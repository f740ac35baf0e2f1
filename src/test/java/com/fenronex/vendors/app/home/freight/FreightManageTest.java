/*
 * Opens the delivery-fee screen from Home and checks the three stored fees. It then edits the
 * start price, saves it into the stub freights table, and starts the screen again to see the saved
 * value.
 */
package com.fenronex.vendors.app.home.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.fenronex.vendors.R;
import com.fenronex.vendors.app.home.HomeActivity;
import com.fenronex.vendors.app.order.OrderSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The delivery fees from Home's 配送费 button: load, edit, save, load again. */
@RunWith(RobolectricTestRunner.class)
public class FreightManageTest extends OrderSupport {

    @Test
    public void editAndSave() {
        login();
        HomeActivity h = start(HomeActivity.class, null);
        click(h, R.id.home_menu_money);
        FreightManageActivity f = follow(h, FreightManageActivity.class);
        assertEquals("20.0", text(f, R.id.start_price));
        assertEquals("5.0", text(f, R.id.send_freight));
        assertEquals("50.0", text(f, R.id.jian_freight));
        // The save button stays hidden until a field changes; typing into start_price is enough to
        // show it.
        assertEquals(View.GONE, f.findViewById(R.id.submit).getVisibility());

        ((EditText) f.findViewById(R.id.start_price)).setText("25.5");
        assertEquals(View.VISIBLE, f.findViewById(R.id.submit).getVisibility());
        click(f, R.id.submit);
        assertTrue(f.isFinishing());
        // Saving closes the screen and stores 25.5 in freights row 1, compared with a 0.001
        // tolerance because the value is read as a double.
        assertEquals(25.5, row("freights", 1).get("startPrice").getAsDouble(), 0.001);
        assertEquals("25.5", text(start(FreightManageActivity.class, null), R.id.start_price));
    }
}
