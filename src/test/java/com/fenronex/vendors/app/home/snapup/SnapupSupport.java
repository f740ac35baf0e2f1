package com.fenronex.vendors.app.home.snapup;


import android.app.Dialog;
import android.widget.EditText;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.OkHttpClient;

/** Steps shared by the flash-sale and dry-clean tests. */
public abstract class SnapupSupport extends TestSupport {

    static List<JsonObject> rows(String table) { return StubServer.db.table(table); }

    /** Types into the shown NewCategoryDialog and presses OK. */
    static void nameInDialog(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.msg)).setText(s);
        d.findViewById(R.id.ok).performClick();
        settle();
    }

    /** Runs the step with every request of the app failing, as with no network. */
    public static void offline(Runnable step) {
        try {
            Field f = OkHttpUtils.class.getDeclaredField("mOkHttpClient");
            f.setAccessible(true);
            OkHttpClient c = (OkHttpClient) f.get(OkHttpUtils.getInstance());
            f.set(OkHttpUtils.getInstance(), c.newBuilder().addInterceptor(ch -> { throw new IOException("offline"); }).build());
            try { step.run(); } finally { f.set(OkHttpUtils.getInstance(), c); }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
