/*
 * Makes the status bar transparent with the layout drawn under it, then moves content down by the
 * bar's height. darkMode changes only window flags and system UI visibility. setPaddingSmart reads
 * the bar height from the platform dimension resource and adds it to a view's top padding, and
 * also to its height when that height is fixed.
 */
package com.lorvato.xfsapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：透明状态栏 + 深色图标，内容顶部补上状态栏高度
 */
public class StatusBarUtils {

    /**
     * 状态栏透明、内容延伸到状态栏下，图标改为深色（6.0起）
     */
    public static void darkMode(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status has to be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for the
        // window to paint the bar with the color set next.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 给view顶部加上状态栏高度的内边距；固定高度的view同时加高，内容不被挤压
     */
    public static void setPaddingSmart(Context context, View view) {
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a positive pixel height is grown, because MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // are negative. For example, a 48px toolbar under a 72px status bar becomes 120px, which
        // still leaves 48px for its content below the new padding.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        // If the resource is not found the height is 0, and the padding step then adds nothing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
