/*
 * Keeps one app-wide stack of open Activity references that callers push with addActivity and pop
 * by identity with removeActivity.
 */
package com.lorvato.xfsapp;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开中的界面栈
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    /**
     * An added activity stays referenced until removeActivity gets the same instance; remove drops
     * only the first match and does nothing for an absent one.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
