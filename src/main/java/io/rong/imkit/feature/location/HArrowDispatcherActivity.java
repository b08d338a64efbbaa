/*
 * Activity for the location detail screen. onCreate inflates layout d_black_activity, tints the
 * status bar, hides the title bar's right icon, sets the location title and then reads the
 * LocationMessage passed as the "location" Parcelable extra. If that extra is missing, the error
 * is logged and initData returns, leaving only the layout and title. The pause, resume, save-state
 * and destroy overrides only call through to RongBaseActivity.
 */
package io.rong.imkit.feature.location;

import android.os.Bundle;

import io.rong.common.RLog;
import io.rong.imkit.R;
import io.rong.imkit.activity.RongBaseActivity;
import io.rong.imlib.location.message.LocationMessage;

/**
 * 位置详情页面
 */
public class HArrowDispatcherActivity extends RongBaseActivity {

    /**
     * The log tag is the fully qualified class name and is used when the location extra is
     * missing.
     */
    private final String TAG = HArrowDispatcherActivity.class.getCanonicalName();

    /**
     * 初始化位置数据。
     * 从Intent中获取位置消息，如果消息为空则记录错误并返回。
     * 否则，读取位置信息（纬度、经度、地址）。
     */
    private void initData() {
        // getParcelableExtra returns null when no extra exists under the key "location", so the
        // caller must supply a LocationMessage under exactly that key.
        final LocationMessage locationMessage = getIntent().getParcelableExtra("location");
        if (locationMessage == null) {
            RLog.e(TAG, "location message is null, return directly!");
            return;
        }

        // 获取位置信息
        locationMessage.getLat();
        locationMessage.getLng();
        locationMessage.getPoi();
    }

    /**
     * 当Activity创建时调用的方法。
     * 初始化活动所需的视图和数据。
     *
     * @param savedInstanceState 保存的实例状态字典。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_black_activity);
        initStatusBar(R.color.drawableProgressbarModal);
        mTitleBar.setRightIconDrawableVisibility(false);
        mTitleBar.setTitle(R.string.rc_location_title);
        // Data is read last, after the views and title are set, so a missing extra still leaves a
        // titled screen.
        initData(); // 初始化数据
    }

    /**
     * 当Activity销毁时调用的方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 当Activity暂停时调用的方法
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 当Activity恢复时调用的方法
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 当Activity保存实例状态时调用的方法
     * @param outState 保存实例状态的Bundle对象
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
