/*
 * Runs the app from its launch intent through splash, login and every tab of MainActivity,
 * printing the visible text of each screen to standard output. It asserts nothing beyond the
 * screen hand-offs that follow checks. Each print settles pending requests first, so the output
 * shows loaded data.
 */
package com.fenronex.vendors;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenronex.vendors.app.MainActivity;
import com.fenronex.vendors.app.SplashActivity;
import com.fenronex.vendors.app.login.LoginActivity;
import com.fenronex.vendors.infra.EmbeddedTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Starts the app as its launcher does, against the stand-in, logs in with the seeded account and prints
 * what each screen shows, MainActivity once per tab:
 * mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class, EmbeddedTabs.NoSandbox.class})
public class AppStart extends TestSupport {

    @Test
    public void run() {
        // The package manager's launch intent is the one a launcher would send, so the splash gets
        // the same action and categories.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        print(splash, "");
        // Moves the main looper's clock 800 ms forward so the splash's delayed work runs before
        // its next screen is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        LoginActivity login = follow(splash, LoginActivity.class);
        print(login, "");
        ((EditText) login.findViewById(R.id.account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        click(login, R.id.login);
        System.out.println("toast: " + toast());

        MainActivity main = follow(login, MainActivity.class);
        TabWidget tabs = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Clicking each tab view in turn switches the host to that tab before its text is
            // printed.
            tabs.getChildTabViewAt(i).performClick();
            print(main, ", tab " + i);
        }
    }

    static void print(Activity a, String where) {
        settle();
        System.out.println("\n== " + a.getClass().getSimpleName() + where + " ==");
        walk(a.getWindow().getDecorView());
    }

    static void walk(View v) {
        // Hidden views and their children are skipped; EditText and Button are TextViews too, so
        // typed text and button labels print as well.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i));
        }
    }
}
