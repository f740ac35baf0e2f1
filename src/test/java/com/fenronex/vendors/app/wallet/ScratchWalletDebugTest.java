package com.fenronex.vendors.app.wallet;

import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.stub.StubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchWalletDebugTest extends TestSupport {
    @Test
    public void dbg() throws Exception {
        login();
        System.out.println("TOKEN=" + MyApplication.token + " users=" + StubServer.db.table("users") + " wallets=" + StubServer.db.table("wallets"));
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("http://api.vendor.example:8090/buskmi/cashmsg/AppApi/MyWallet?shopId=1&Token=" + MyApplication.token).build()).execute();
        System.out.println("RESP=" + r.body().string());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        start(WalletActivity.class, null);
    }
}
