/*
 * Holds one lazily created, process-wide list of activities that callers register, so that exit
 * can finish each of them and then empty the list. Activities are finished in the order they were
 * added, and one added twice is finished twice.
 */
package com.welrolia.tsdpfcommittest.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的界面，退出时逐个关闭（不调用 System.exit）
 */
public class SysApplication {
    private static SysApplication instance;
    private final List<Activity> mList = new ArrayList<>();

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    public void exit() {
        for (Activity activity : mList) {
            activity.finish();
        }
        mList.clear();
    }
}
