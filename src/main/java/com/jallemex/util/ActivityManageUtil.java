/*
 * Keeps a process-wide stack of activities behind a lazily created singleton, so the newest one
 * can be fetched or all of them finished together.
 */
package com.jallemex.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理：BaseActivity创建时入栈、销毁时出栈
 */
public class ActivityManageUtil {
    private static ActivityManageUtil instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManageUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManageUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 栈顶（当前显示）的Activity
     */
    public Activity getPopActivity() {
        // lastElement throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Cleared after finishing, so no finished activity stays referenced.
        activityStack.clear();
    }
}
