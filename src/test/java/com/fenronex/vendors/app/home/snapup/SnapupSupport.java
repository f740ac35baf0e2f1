/*
 * Helpers the snapup tests share for reading the stub server's tables and answering the name
 * dialog.
 */
package com.fenronex.vendors.app.home.snapup;


import android.app.Dialog;
import android.widget.EditText;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Steps shared by the flash-sale and dry-clean tests. */
public abstract class SnapupSupport extends TestSupport {

    /**
     * The tests clear and read this list as the table itself, so changes to it reach the stub
     * server's data.
     */
    static List<JsonObject> rows(String table) { return StubServer.db.table(table); }

    /** Types into the shown NewCategoryDialog and presses OK. */
    static void nameInDialog(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.msg)).setText(s);
        d.findViewById(R.id.ok).performClick();
        // settle() follows the OK click so the caller's asserts see what that click led to.
        settle();
    }
}
