/*
 * Shared steps for the Robolectric tests, which run against StubServer, started once per class and
 * reset before each test. Steps that make the app talk to the server end in settle, which idles
 * the main looper until neither StubServer nor the app's OkHttp client has work in flight, so
 * assertions see the answers. The app's client is reached by reflection, both to watch its
 * dispatcher and to swap in a client that fails every call for offline.
 */
package com.fenronex.vendors;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.login.LoginActivity;
import com.fenronex.vendors.okhttp.OkHttpUtils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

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
        // The deadline is wall-clock time, checked after each idle; the 20 ms sleep gives
        // background threads time to post their results to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            sleep(20);
        }
    }

    /**
     * Idles the main looper until no request has been under way for a while, in the app's OkHttp client
     * or at the stand-in, so answers have arrived.
     */
    public static void settle() {
        // seen starts at -1, so the first poll normally only records the served count.
        int quiet = 0, seen = -1;
        long end = System.currentTimeMillis() + 10000;
        // quiet counts consecutive polls with StubServer not busy, its served count unchanged
        // since the last poll and no app calls queued or running; four in a row, about 160 ms, end
        // the wait, and any activity resets it to 0. After 10 s the loop ends without failing,
        // leaving a missing answer to the test's own assertions.
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(40);
            int now = StubServer.served.get();
            quiet = StubServer.busy.get() == 0 && now == seen && !appCallsUnderWay() ? quiet + 1 : 0;
            seen = now;
        }
        // A last idle runs whatever the final answers posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the app's OkHttp client has calls queued or running. */
    private static boolean appCallsUnderWay() {
        Dispatcher d = appClient().dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount() > 0;
    }

    /** OkHttpUtils' private client field, reached by reflection so the app is unchanged. */
    private static final Field CLIENT;
    static {
        try {
            // The field is looked up once at class load; if it is gone, loading TestSupport fails
            // with ExceptionInInitializerError, and so does every test using it.
            CLIENT = OkHttpUtils.class.getDeclaredField("mOkHttpClient");
            CLIENT.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static OkHttpClient appClient() {
        try {
            return (OkHttpClient) CLIENT.get(OkHttpUtils.getInstance());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setAppClient(OkHttpClient client) {
        try {
            CLIENT.set(OkHttpUtils.getInstance(), client);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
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
        // Waits only for the login flag, not for settle, so requests that follow the login may
        // still be under way.
        waitUntil(BaseAuth::isLogin);
    }

    /** Starts a screen as the app does, with these extras (or none), and waits for its first answers. */
    public static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // With null extras the intent carries only the component.
        if (extras != null) i.putExtras(extras);
        T a = Robolectric.buildActivity(cls, i).setup().get();
        settle();
        return a;
    }

    /** Starts the screen that the activity's last startActivity named, with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // The started screen must be the expected class; otherwise, or when nothing was started,
        // the test fails naming what was started.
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

    public static JsonObject row(String table, int id) { return StubServer.db.byId(table, id); }

    public static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    /** The adapter of a list, grid or pull-to-refresh view, unwrapped from its header adapter. */
    public static ListAdapter adapter(View v) {
        // A PullToRefreshBase wraps its AdapterView, and a list with headers or footers wraps its
        // adapter in HeaderViewListAdapter, so both layers are peeled off to reach the app's own
        // adapter.
        AdapterView<?> av = (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
        ListAdapter ad = (ListAdapter) av.getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    public static ListAdapter adapter(Activity a, int id) { return adapter(a.findViewById(id)); }

    /** Row pos of that list as its adapter binds it, listeners included. */
    public static View item(Activity a, int id, int pos) { return adapter(a, id).getView(pos, null, null); }

    /** Presses a button of the latest dialog. */
    public static void dialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /** Hands the result of the finished screen back to the one that started it. */
    public static void back(Activity from, Activity to) {
        // The result is delivered as if for the intent that started from, with the result code and
        // data that from set.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** A finger drags over the view from y0 to y1 and lets go: a pull down to refresh, or up to load more. */
    public static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Twenty moves 20 ms apart cover the distance in equal steps, 25 px each from 100 to 600,
        // then the finger lifts at 500 ms; all events land at the view's horizontal middle.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 20; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** Ends the app's calls under way as a lost network does: each one's onError runs. */
    public static void cutCalls() {
        // cancelAll cancels both the queued and the running calls of the client's dispatcher.
        appClient().dispatcher().cancelAll();
    }

    /** Runs the step with the app's requests failing as with no network, then lets them through again. */
    public static <T> T offline(Supplier<T> step) {
        OkHttpClient online = appClient();
        // The interceptor throws for every request, so calls fail as with no network; finally puts
        // the original client back even if step throws.
        setAppClient(online.newBuilder().addInterceptor(c -> { throw new IOException("offline"); }).build());
        try {
            T t = step.get();
            // Settling inside try lets the failing requests finish while the failing client is
            // still in place.
            settle();
            return t;
        } finally {
            setAppClient(online);
        }
    }

    public static void offline(Runnable step) {
        offline(() -> { step.run(); return null; });
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
