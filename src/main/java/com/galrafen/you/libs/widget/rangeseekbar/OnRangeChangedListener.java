package com.galrafen.you.libs.widget.rangeseekbar;

/**
 * Events of a QXReceiverPortrait. isLeft tells which thumb is being dragged.
 */
public interface OnRangeChangedListener {
    void onRangeChanged(QXReceiverPortrait view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(QXReceiverPortrait view, boolean isLeft);

    void onStopTrackingTouch(QXReceiverPortrait view, boolean isLeft);
}
