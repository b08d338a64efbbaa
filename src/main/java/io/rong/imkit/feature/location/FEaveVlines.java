/*
 * Activity that shows the location screen: onCreate calls the base setup, inflates layout
 * uv_idle_space, tints the status bar, titles the screen with the location title string, and then
 * runs an empty data hook. It uses the base activity's mTitleBar right after setContentView.
 */
package io.rong.imkit.feature.location;

import android.os.Bundle;

import io.rong.imkit.R;
import io.rong.imkit.activity.RongBaseActivity;

/**
 * 位置页面
 */
public class FEaveVlines extends RongBaseActivity {

    private final String TAG = FEaveVlines.class.getCanonicalName();

    /**
     * 创建Activity时的生命周期方法，初始化视图和数据
     *
     * @param savedInstanceState 保存实例状态的Bundle对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the status bar and title bar are configured, in the same order
        // the detail screen uses.
        setContentView(R.layout.uv_idle_space);
        initStatusBar(R.color.drawableProgressbarModal);
        mTitleBar.setTitle(R.string.rc_location_title);
        initData();
    }

    /**
     * 初始化数据的方法（当前为空）
     */
    private void initData() {
    }

    /**
     * 当Activity销毁时调用的方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
