// Stand-in for io.rong.imkit.utils.keyboard.KeyboardHeightObserver (RongCloud IMKit).
package io.rong.imkit.utils.keyboard;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int orientation, boolean isOpen, int keyboardHeight);
}
