package com.fenronex.vendors.app.home.snapup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Steps shared by the flash-sale and dry-clean tests. */
public abstract class SnapupSupport extends TestSupport {

    static List<JsonObject> rows(String table) { return StubServer.db.table(table); }

    /** The screen's own adapter of a list, grid or pull-to-refresh view. */
    public static ListAdapter adapter(Activity a, int id) {
        View v = a.findViewById(id);
        AdapterView<?> av = (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
        ListAdapter ad = (ListAdapter) av.getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    /** Row pos of that list as the adapter binds it (with its listeners). */
    public static View row(Activity a, int id, int pos) {
        return adapter(a, id).getView(pos, null, null);
    }

    public static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    /** Types into the shown NewCategoryDialog and presses OK. */
    static void nameInDialog(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.msg)).setText(s);
        d.findViewById(R.id.ok).performClick();
        settle();
    }

    /** Presses the confirming button of the latest dialog. */
    public static void confirm(int okId) {
        ShadowDialog.getLatestDialog().findViewById(okId).performClick();
        settle();
    }

    /** Hands the result of the finished screen back to the one that started it. */
    static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }
}
