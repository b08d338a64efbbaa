/*
 * Holds the Android Context passed at construction in a final field and defines no other behavior.
 */
package io.rong.imkit.feature.location;

import android.content.Context;

public class BInput {

    private final Context context;

    /**
     * 构造函数，初始化Context
     *
     * @param context 上下文对象
     */
    public BInput(Context context) {
        this.context = context;
    }
}
