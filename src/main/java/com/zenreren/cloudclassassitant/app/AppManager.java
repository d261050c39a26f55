package com.zenreren.cloudclassassitant.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

    public static AppManager instance = new AppManager();

    public List<Activity> activities = new ArrayList<Activity>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        push(activity);
    }

    public void removeActivity(Activity activity) {
        remove(activity);
    }

    /**
     * 结束指定类的Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 结束除最底层（V4首页）以外的所有Activity
     */
    public void finishAllActivityV4() {
        for (int i = activities.size() - 1; i >= 1; i--) {
            activities.remove(i).finish();
        }
    }

    /**
     * 指定类的Activity是否在栈中
     */
    public boolean isExistActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
