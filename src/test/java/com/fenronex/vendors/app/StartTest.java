/*
 * Robolectric tests of app start-up: which screen the splash opens with and without a saved login,
 * the three tabs of MainActivity with their labels, icons and embedded screens, the home tab
 * reloading its shop when MainActivity resumes, and image cache set-up with no external cache
 * folder. Tests that show tabs run with the EmbeddedTabs shadows.
 */
package com.fenronex.vendors.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.fenronex.stub.StubServer;
import com.fenronex.vendors.R;
import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.home.HomeActivity;
import com.fenronex.vendors.app.base.BaseAuth;
import com.fenronex.vendors.app.login.LoginActivity;
import com.fenronex.vendors.app.model.UserInfo;
import com.fenronex.vendors.app.order.OrderActivity;
import com.fenronex.vendors.app.setting.SettingActivity;
import com.fenronex.vendors.infra.EmbeddedTabs;
import com.fenronex.vendors.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

    /**
     * Starts the splash, runs 800 ms of its delayed work, checks that it finished and returns the
     * class name of the screen it started.
     */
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
        // A restart is imitated by clearing the in-memory user and token and rerunning the
        // application's onCreate; the login and the same token must then come back from what login
        // saved.
        String token = MyApplication.token;
        // a new start of the process: nothing in memory, the saved user file read by MyApplication
        UserInfo.getInstance().setUserInfo(null);
        MyApplication.token = "";
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(BaseAuth.isLogin());
        assertEquals(token, MyApplication.token);
        assertEquals(MainActivity.class.getName(), splashGoesTo());
    }

    @Test
    @Config(shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class, EmbeddedTabs.NoSandbox.class})
    public void mainShowsThreeTabsWithTheirScreens() {
        login();
        MainActivity main = start(MainActivity.class, null);
        TabWidget tabs = main.mTabHost.getTabWidget();
        String[] names = {"订单", "服务", "设置"};
        // Two icons per tab, normal then selected, so tab j uses indexes 2j and 2j+1.
        int[] icons = {R.drawable.ic_tabmain_shop_n, R.drawable.ic_tabmain_shop_p, R.drawable.ic_tabmain_service_n,
                R.drawable.ic_tabmain_service_p, R.drawable.ic_tabmain_setting_n, R.drawable.ic_tabmain_setting_p};
        Class<?>[] screens = {OrderActivity.class, HomeActivity.class, SettingActivity.class};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            // Tab 0 is expected to be current right after start, so only the later tabs are
            // clicked.
            if (i > 0) {
                tabs.getChildTabViewAt(i).performClick();
                settle();
            }
            assertEquals(screens[i], main.activityGroup.getCurrentActivity().getClass());
            for (int j = 0; j < 3; j++) {
                View tab = tabs.getChildTabViewAt(j);
                assertEquals(names[j], text(tab, R.id.normal_text));
                assertEquals(names[j], text(tab, R.id.selected_text));
                assertEquals(icons[2 * j], icon(tab, R.id.normal_image));
                assertEquals(icons[2 * j + 1], icon(tab, R.id.selected_image));
                // Only the current tab shows its selected layout; all others show their normal
                // layout.
                assertEquals(i == j, tab.findViewById(R.id.selected_layout).getVisibility() == View.VISIBLE);
                assertEquals(i != j, tab.findViewById(R.id.normal_layout).getVisibility() == View.VISIBLE);
            }
        }
        // The home screen the group holds under id "1" shows the seeded shop name after the tab
        // walk.
        assertEquals("绿叶便利店", text(main.activityGroup.getActivity("1"), R.id.home_shopname));
    }

    @Test
    @Config(shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class, EmbeddedTabs.NoSandbox.class})
    public void homeTabReloadsTheShopWhenMainResumes() {
        login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
        settle();
        HomeActivity home = (HomeActivity) c.get().activityGroup.getCurrentActivity();
        // The shop info screen is opened, and the shop is renamed in StubServer's data while it is
        // away; the pause-to-resume cycle of MainActivity must make the home tab fetch and show
        // the new name.
        home.findViewById(R.id.home_menu_shopinfo).performClick();
        StubServer.db.byId("shops", 1).addProperty("name", "绿叶超市"); // saved there meanwhile
        c.pause().stop().restart().start().resume();
        settle();
        assertEquals("绿叶超市", text(home, R.id.home_shopname));
    }

    /** A start with external storage unmounted, where Android gives no external cache folder. */
    @Test
    public void imageCacheStartsWithoutExternalStorage() {
        // Passes if initImageLoader returns without throwing when getExternalCacheDir gives null.
        ImageUtils.initImageLoader(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalCacheDir() { return null; }
        });
    }

    /**
     * Reads, through the drawable's shadow, the resource id it was created from.
     */
    static int icon(View tab, int id) {
        return shadowOf(((ImageView) tab.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
