package com.fenronex.vendors.infra;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class, RealTabHost.NoSandbox.class})
public class ScratchMainTest extends TestSupport {
    @Test
    public void plain() {
        login();
        try {
            MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            walk(m.getWindow().getDecorView(), "");
            android.widget.TabHost th = (android.widget.TabHost) m.findViewById(android.R.id.tabhost);
            System.out.println("tabs=" + th.getTabWidget().getChildCount() + " tabWidget=" + th.getTabWidget() + " content=" + th.getTabContentView().getChildCount() + " cur=" + th.getCurrentTab() + " curView=" + th.getCurrentView());
            android.app.LocalActivityManager lam = ReflectionHelpers.getField(m, "activityGroup");
            System.out.println("act0=" + lam.getActivity("0") + " cur=" + lam.getCurrentActivity());
            System.out.println("ids tabs=" + Integer.toHexString(android.R.id.tabs) + " found=" + m.findViewById(android.R.id.tabs));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void withSystemContext() {
        login();
        Object at = RuntimeEnvironment.getActivityThread();
        System.out.println("mSystemContext=" + ReflectionHelpers.getField(at, "mSystemContext"));
        ReflectionHelpers.setField(at, "mSystemContext", RuntimeEnvironment.getApplication().getBaseContext());
        try {
            MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            walk(m.getWindow().getDecorView(), "");
            android.widget.TabHost th = (android.widget.TabHost) m.findViewById(android.R.id.tabhost);
            System.out.println("tabs=" + th.getTabWidget().getChildCount() + " tabWidget=" + th.getTabWidget() + " content=" + th.getTabContentView().getChildCount() + " cur=" + th.getCurrentTab() + " curView=" + th.getCurrentView());
            android.app.LocalActivityManager lam = ReflectionHelpers.getField(m, "activityGroup");
            System.out.println("act0=" + lam.getActivity("0") + " cur=" + lam.getCurrentActivity());
            System.out.println("ids tabs=" + Integer.toHexString(android.R.id.tabs) + " found=" + m.findViewById(android.R.id.tabs));
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }

    static void walk(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
