package com.fenronex.vendors.app.home.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the market, preview and shop-info tests. */
public abstract class MarketSupport extends TestSupport {

    public static JsonObject row(String table, int id) { return StubServer.db.byId(table, id); }

    public static int vis(Activity a, int id) { return a.findViewById(id).getVisibility(); }

    public static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    /** The screen's own adapter of a list or grid (pull-to-refresh or plain). */
    public static ListAdapter adapter(Activity a, int id) {
        View v = a.findViewById(id);
        AdapterView<?> av = (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
        ListAdapter ad = (ListAdapter) av.getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    /** Row pos of that list as its adapter binds it, listeners included. */
    public static View item(Activity a, int id, int pos) { return adapter(a, id).getView(pos, null, null); }

    /** Picks a date in the shown DateDialog and confirms it. */
    public static void pickDate(int y, int m, int d) {
        Dialog dd = ShadowDialog.getLatestDialog();
        ((NumberPicker) dd.findViewById(R.id.year)).setValue(y);
        ((NumberPicker) dd.findViewById(R.id.month)).setValue(m);
        ((NumberPicker) dd.findViewById(R.id.day)).setValue(d);
        dd.findViewById(R.id.dialog_btn_submit).performClick();
        settle();
    }

    /** Presses a button of the latest dialog. */
    public static void dialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /** Presses an item of the latest popup window. */
    public static void popup(int id) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(id).performClick();
        settle();
    }

    public static String popupText(int id) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((android.widget.TextView) w.getContentView().findViewById(id)).getText().toString();
    }

    /** Hands the result of the finished screen back to the one that started it. */
    public static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }
}
