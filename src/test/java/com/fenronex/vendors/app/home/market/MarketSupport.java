/*
 * Helpers for market tests that reach views outside the activity, namely the latest dialog and the
 * latest PopupWindow, both found through Robolectric shadows. The click helpers end with settle
 * before returning to the test.
 */
package com.fenronex.vendors.app.home.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the market, preview and shop-info tests. */
public abstract class MarketSupport extends TestSupport {

    public static int vis(Activity a, int id) { return a.findViewById(id).getVisibility(); }

    /** Picks a date in the shown DateDialog and confirms it. */
    public static void pickDate(int y, int m, int d) {
        // Only the most recent dialog is read, so the date dialog must be the last one opened. The
        // month is passed as shown, e.g. 6 for June, which later appears as 2025-06-30.
        Dialog dd = ShadowDialog.getLatestDialog();
        ((NumberPicker) dd.findViewById(R.id.year)).setValue(y);
        ((NumberPicker) dd.findViewById(R.id.month)).setValue(m);
        ((NumberPicker) dd.findViewById(R.id.day)).setValue(d);
        dd.findViewById(R.id.dialog_btn_submit).performClick();
        settle();
    }

    /** Presses an item of the latest popup window. */
    public static void popup(int id) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(id).performClick();
        settle();
    }

    /**
     * Reads an item's label without clicking it, for example to see whether the editor entry
     * offers hide or show.
     */
    public static String popupText(int id) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((android.widget.TextView) w.getContentView().findViewById(id)).getText().toString();
    }
}
