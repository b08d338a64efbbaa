/*
 * Application-wide lifecycle tracker: once the constructor registers it, each created activity is
 * locked to portrait and appended to an ordered list, and is removed again on destruction. Resume
 * and pause record the foreground activity and forward to Adjust's session calls, while start and
 * stop keep a running count. The finish helpers walk the list from newest to oldest, and
 * getCurrentActivity falls back to the newest created activity when none is resumed.
 */
package com.galrafen.you.libs.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.yalantis.ucrop.UCropActivity;

import java.util.LinkedList;

import app.util2.OrientationLock;
import app.util2.StatusBarUtil2;

public class KPTaskArrow implements Application.ActivityLifecycleCallbacks {

    private final String tag = "KPTaskArrow";
    /**
     * 已创建且未销毁的 Activity 栈
     */
    private final LinkedList<Activity> activityStack = new LinkedList<Activity>();
    /**
     * 当前显示的Activity（只保存一个）
     */
    private Activity currentActivity;
    /**
     * 已启动且未停止的 Activity 个数
     */
    private int startedCount = 0;

    /**
     * 全局构造器（注册生命周期监听）
     *
     * @param application 用于注册生命周期监听的 Application
     */
    public KPTaskArrow(Application application) {
        // 注册生命周期监听
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 处理activity入栈（加入栈中）
     */
    private void trackActivity(Activity activity) {
        // 保存打开的Activity
        if (!activityStack.contains(activity)) {
            // The contains check keeps each instance once, so a repeated create callback does not
            // add a duplicate; it scans the whole list each time.
            activityStack.add(activity);
        }


    }

    private void handleEmptyStack(boolean isFront) {
    }

    /**
     * 处理activity出栈（移除出栈）
     */
    private void untrackActivity(Activity activity) {
        // 移除已经关闭的Activity
        activityStack.remove(activity);

    }

    /**
     * 关闭除指定类型以外的所有 Activity
     */
    public void finishOtherActivities(Class<? extends AppCompatActivity> activity) {
        if (null == activityStack) {
            return;
        }
        // Index-based iteration is unaffected by finish(), which only marks the activity as
        // finishing; the entry leaves the list later, in onActivityDestroyed.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity curActivity = activityStack.get(i);
            if (null != curActivity) {
                // getClass().equals is an exact match, so subclasses of the kept class are
                // finished too; activities already finishing are skipped.
                if (!curActivity.getClass().equals(activity) && !curActivity.isFinishing()) {
                    curActivity.finish();
                }
            }
        }
    }

    /**
     * 关闭指定类型的所有 Activity
     */
    public void finishActivity(Class<? extends Activity> activity) {
        // Newest to oldest, like finishOtherActivities; only an exact class match is finished.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity curActivity = activityStack.get(i);
            if (null != curActivity && curActivity.getClass().equals(activity) && !curActivity.isFinishing()) {
                curActivity.finish();
            }
        }
    }

    /**
     * 获取当前显示的 Activity
     */
    public Activity getCurrentActivity() {
        // currentActivity is null between a pause and the next resume, for example during a
        // transition, so the last-created activity is returned then even if it is not visible.
        if (currentActivity != null) {
            return currentActivity;
        }
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        OrientationLock.lockPortrait(activity);
        trackActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 追踪 Activity 销毁
        untrackActivity(activity);
        if (activityStack.size() <= 0) {
            handleEmptyStack(false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
        // Cleared on every pause whichever activity pauses, so it is non-null only while some
        // activity is resumed.
        currentActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
        currentActivity = activity;
        // The UCrop crop activity is matched by type and given light status bar icons on each
        // resume.
        if (activity instanceof UCropActivity) {
            StatusBarUtil2.setLightStatusBarIcons(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // nothing to do
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 已启动Activity数加一
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 已启动Activity数减一
        startedCount--;
    }
}
