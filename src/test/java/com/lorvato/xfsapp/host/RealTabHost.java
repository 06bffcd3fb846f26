package com.lorvato.xfsapp.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own shadows of TabHost, TabActivity and ActivityGroup replace them with fakes that
 * start no tab activities (and call a tab listener again from setCurrentTabByTag). These empty
 * shadows, registered in robolectric.properties, let the framework's real classes run, so a
 * TabActivity hosts its tab activities through its LocalActivityManager as on a device.
 */
public class RealTabHost {
    /**
     * No method is replaced in these shadows, so every call reaches the framework's own code.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    /** Robolectric's getParent answers only what a test set; a tab activity gets the TabActivity that hosts it, as on a device. */
    @Implements(Activity.class)
    public static class Child extends ShadowActivity {
        @Implementation
        protected Activity getParent() {
            Activity set = super.getParent();
            // The framework sets mParent when a LocalActivityManager starts a tab activity, so a
            // value the test set still comes first.
            return set != null ? set : ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    /** ActivityThread asks it with its system context, which Robolectric leaves null; no tab is an SDK sandbox activity. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class Sandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Tab activities are plain activities, so this always answers false without needing
            // the null context.
            return false;
        }
    }
}
