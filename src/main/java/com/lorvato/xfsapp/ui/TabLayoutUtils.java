/*
 * Reaches into a TabLayout's private tab strip through reflection and resets each tab view's
 * padding and side margins. The dp values are turned into pixels with the system display metrics.
 * The three-argument form gives every tab a content-sized width, while the four-argument form
 * changes only the tab at the given index and gives it a weighted share of the width. Both print
 * the stack trace and return without changes when the field cannot be found or read.
 */
package com.lorvato.xfsapp.ui;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {
  public static void setIndicator(final TabLayout tabLayout, final int left, final int right) {
    Class<?> tabLayoutClass = tabLayout.getClass();
    Field tabStrip = null;
    try {
      // The lookup uses the fields declared on the runtime class itself, so the field must be
      // declared on that exact class and not on a superclass.
      tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }

    if (tabStrip == null) {
      return;
    }

    tabStrip.setAccessible(true);
    LinearLayout llTab = null;
    try {
      llTab = (LinearLayout) tabStrip.get(tabLayout);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    if (llTab == null) {
      return;
    }
    // The cast truncates: 5 dp at density 1.5 gives 7.5, which becomes 7 px.
    int lef = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, Resources.getSystem().getDisplayMetrics());
    int rig = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, Resources.getSystem().getDisplayMetrics());
    for (int i = 0; i < llTab.getChildCount(); i++) {
      View child = llTab.getChildAt(i);
      child.setPadding(0, 0, 0, 0);
      // New params replace whatever the tab had, including any weight, so each tab becomes as wide
      // as its content plus the two margins.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
      params.leftMargin = lef;
      params.rightMargin = rig;
      child.setLayoutParams(params);
      child.invalidate();
    }
  }


  public static void setIndicator(final TabLayout tabLayout, final int left, final int right, int mPosition) {
    Class<?> tabLayoutClass = tabLayout.getClass();
    Field tabStrip = null;
    try {
      tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }

    if (tabStrip == null) {
      return;
    }

    tabStrip.setAccessible(true);
    LinearLayout llTab = null;
    try {
      llTab = (LinearLayout) tabStrip.get(tabLayout);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    if (llTab == null) {
      return;
    }
    int lef = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, Resources.getSystem().getDisplayMetrics());
    int rig = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, Resources.getSystem().getDisplayMetrics());

    //通过--index:索引 控制指定的Tab
    View child = llTab.getChildAt(mPosition);
    child.setPadding(0, 0, 0, 0);
    // A width of 0 with weight 1 gives this tab an equal share of the leftover width with any
    // siblings that also have weight 1.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    params.leftMargin = lef;
    params.rightMargin = rig;
    child.setLayoutParams(params);
    child.invalidate();
  }
}
