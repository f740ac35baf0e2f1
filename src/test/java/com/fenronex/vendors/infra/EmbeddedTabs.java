/*
 * Robolectric shadow classes that are registered together through @Config. Host and Spec declare
 * no methods, so they take the place of the default shadows and let the framework's own TabHost
 * code start each tab's activity. NoSandbox replaces a single static query.
 */
package com.fenronex.vendors.infra;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting that lets MainActivity's tabs show their screens under Robolectric (SDK 35):
 * use with {@code @Config(shadows = {EmbeddedTabs.Host.class, EmbeddedTabs.Spec.class, EmbeddedTabs.NoSandbox.class})}.
 */
public class EmbeddedTabs {

    /** TabHost runs its own code: Robolectric's default shadow never starts a tab's activity. */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /** TabSpec runs its own code too (its default shadow keeps the content intent unused). */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /** An embedded activity is no SDK-sandbox one; the host has no system context to ask that of. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so an embedded tab's intent is never treated as a sandbox one.
            return false;
        }
    }
}
