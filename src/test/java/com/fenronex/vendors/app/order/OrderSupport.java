package com.fenronex.vendors.app.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.TestSupport;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.RuntimeEnvironment;

/** Steps shared by the orders and couriers tests. */
public abstract class OrderSupport extends TestSupport {

    public static JsonObject row(String table, int id) { return StubServer.db.byId(table, id); }

    /** The adapter of a list, grid or pull-to-refresh view. */
    public static ListAdapter adapter(View v) {
        AdapterView<?> av = (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
        ListAdapter ad = (ListAdapter) av.getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    public static ListAdapter adapter(Activity a, int id) { return adapter(a.findViewById(id)); }

    /** Row pos as the adapter binds it, with its listeners. */
    public static View item(ListAdapter ad, int pos) { return ad.getView(pos, null, null); }

    /** The root view of the fragment OrderActivity shows now. */
    public static View shown(OrderActivity a) {
        ViewGroup tabs = a.findViewById(android.R.id.tabcontent);
        View found = null;
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) found = tabs.getChildAt(i);
        return found;
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Hands the result of the finished screen back to the one that started it. */
    public static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** Runs the step and tells how many requests reached the stand-in meanwhile. */
    public static int requests(Runnable step) {
        int before = StubServer.served.get();
        step.run();
        settle();
        return StubServer.served.get() - before;
    }
}
