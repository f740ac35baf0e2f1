/*
 * Helpers for the order tests: binding a list row, finding the visible tab fragment, reading the
 * latest popup, and counting the requests the stub server answers during a step.
 */
package com.fenronex.vendors.app.order;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.TestSupport;

import org.robolectric.RuntimeEnvironment;

/** Steps shared by the orders and couriers tests. */
public abstract class OrderSupport extends TestSupport {

    /** Row pos as the adapter binds it, with its listeners. */
    public static View item(ListAdapter ad, int pos) { return ad.getView(pos, null, null); }

    /** The root view of the fragment OrderActivity shows now. */
    public static View shown(OrderActivity a) {
        // Scans every child of the tab host's content and keeps the last visible one; if none is
        // visible the result is null.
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

    /** Runs the step and tells how many requests reached the stand-in meanwhile. */
    public static int requests(Runnable step) {
        int before = StubServer.served.get();
        step.run();
        // settle() runs before the second read so that requests the step set going are answered
        // and counted.
        settle();
        return StubServer.served.get() - before;
    }
}
