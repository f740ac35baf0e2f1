package com.fenronex.vendors.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.login.LoginActivity;
import com.fenronex.vendors.app.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

    String splashGoesTo() {
        SplashActivity splash = start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWhenLoggedOutAndMainWithSavedLogin() {
        BaseAuth.setLogin(false);
        assertEquals(LoginActivity.class.getName(), splashGoesTo());

        login();
        String token = MyApplication.token;
        // a new start of the process: nothing in memory, the saved user file read by MyApplication
        UserInfo.getInstance().setUserInfo(null);
        MyApplication.token = "";
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(BaseAuth.isLogin());
        assertEquals(token, MyApplication.token);
        assertEquals(MainActivity.class.getName(), splashGoesTo());
    }
}
