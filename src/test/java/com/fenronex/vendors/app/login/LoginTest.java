/*
 * Tests the login screen. The right account stores the stub user's token in memory and in the
 * saved user info, then opens MainActivity. A wrong password or a blank field keeps the user
 * logged out, and blank fields are stopped before any request. A further test gives StringCallback
 * a response whose body fails mid-read and expects an IOException.
 */
package com.fenronex.vendors.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.MainActivity;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.base.C;
import com.fenronex.vendors.okhttp.callback.StringCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestSupport {
    LoginActivity a;

    @Before
    public void open() {
        BaseAuth.setLogin(false);
        a = start(LoginActivity.class, null);
    }

    void type(String account, String password) {
        ((EditText) a.findViewById(R.id.account)).setText(account);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        click(a, R.id.login);
    }

    @Test
    public void logsInAndOpensMain() {
        type(ACCOUNT, PASSWORD);
        assertEquals("登录成功", toast());
        assertTrue(BaseAuth.isLogin());
        // The token the stub server keeps for ACCOUNT must be the one the app now holds, both in
        // MyApplication.token and in the stored user info.
        String token = StubServer.db.find("users", "phoneNo", ACCOUNT).get("token").getAsString();
        assertEquals(token, MyApplication.token);
        assertTrue(BaseAuth.getFileUserInfo().isLogin());
        assertEquals(token, BaseAuth.getFileUserInfo().token);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordOrEmptyFieldsDoNotLogIn() {
        type(ACCOUNT, "654321");
        assertFalse(BaseAuth.isLogin());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // served counts the requests the stub server has answered. It is unchanged after both
        // attempts, which shows blank fields are refused without a request.
        int served = StubServer.served.get();
        type(" ", PASSWORD);
        assertEquals("请输入账号！", toast());
        type(ACCOUNT, "");
        assertEquals("请输入密码！", toast());
        assertEquals(served, StubServer.served.get());
        assertFalse(BaseAuth.isLogin());
    }

    /** A reply that breaks off while its body is read is an error, not a null answer the login would parse. */
    @Test
    public void replyCutOffMidBodyIsAnError() {
        // This source throws on every read while the response claims 200 bytes, which models a
        // connection cut off after the headers.
        BufferedSource cut = Okio.buffer(new Source() {
            public long read(Buffer sink, long n) throws IOException { throw new IOException("unexpected end of stream"); }
            public Timeout timeout() { return Timeout.NONE; }
            public void close() {}
        });
        Response r = new Response.Builder().request(new Request.Builder().url(C.api.base + C.api.login).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), 200, cut)).build();
        try {
            new StringCallback() {
                public void onResponse(String response) {}
                public void onError(Call call, Exception e) {}
            }.parseNetworkResponse(r);
            // fail throws AssertionError, which is an Error. The catch below takes only Exception,
            // so it lets this through and the test fails if parsing returns normally.
            fail("no error");
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        }
    }
}
