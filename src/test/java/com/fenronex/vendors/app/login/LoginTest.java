package com.fenronex.vendors.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.MainActivity;
import com.fenronex.vendors.app.MyApplication;
import com.fenronex.vendors.app.base.BaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        int served = StubServer.served.get();
        type(" ", PASSWORD);
        assertEquals("请输入账号！", toast());
        type(ACCOUNT, "");
        assertEquals("请输入密码！", toast());
        assertEquals(served, StubServer.served.get());
        assertFalse(BaseAuth.isLogin());
    }
}
