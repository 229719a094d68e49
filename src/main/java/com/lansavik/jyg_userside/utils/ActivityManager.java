/*
 * Lazily created singleton keeping a stack of weak references to activities. addActivity pushes
 * one without keeping that activity from being garbage collected.
 */
package com.lansavik.jyg_userside.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Activity 栈管理
 */
public class ActivityManager {

    private static ActivityManager instance;
    /**
     * Entries stay in the stack after their activity is collected; get() on such an entry returns
     * null.
     */
    private Stack<WeakReference<Activity>> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(new WeakReference<>(activity));
    }
}
