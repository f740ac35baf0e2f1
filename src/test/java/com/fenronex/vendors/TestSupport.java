package com.fenronex.vendors;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.login.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the stand-in server, login, starting screens, waiting for answers. */
public abstract class TestSupport {
    public static final String ACCOUNT = "13800000000", PASSWORD = "123456";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Fresh stand-in state, and no login left over from an earlier test (the singleton outlives it). */
    @Before
    public void resetServer() {
        StubServer.reset();
        BaseAuth.setLogin(false);
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            sleep(20);
        }
    }

    /** Idles the main looper until no request has been under way for a while, so answers have arrived. */
    public static void settle() {
        int quiet = 0, seen = -1;
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(40);
            int now = StubServer.served.get();
            quiet = StubServer.busy.get() == 0 && now == seen ? quiet + 1 : 0;
            seen = now;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /** Logs in through LoginActivity with the seeded account. */
    public static void login() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.account)).setText(ACCOUNT);
        ((EditText) a.findViewById(R.id.password)).setText(PASSWORD);
        a.findViewById(R.id.login).performClick();
        waitUntil(BaseAuth::isLogin);
    }

    /** Starts a screen as the app does, with these extras (or none), and waits for its first answers. */
    public static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) i.putExtras(extras);
        T a = Robolectric.buildActivity(cls, i).setup().get();
        settle();
        return a;
    }

    /** Starts the screen that the activity's last startActivity named, with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !expected.getName().equals(i.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + " started, got " + i);
        T a = Robolectric.buildActivity(expected, i).setup().get();
        settle();
        return a;
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
