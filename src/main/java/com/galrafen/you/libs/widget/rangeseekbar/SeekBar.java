package com.galrafen.you.libs.widget.rangeseekbar;

/**
 * One thumb of a QXReceiverPortrait: its value and the text drawn above it (the value itself
 * when no text is set).
 */
public class SeekBar {
    float progress;
    String indicatorText;

    public float getProgress() {
        return progress;
    }

    public void setIndicatorText(String text) {
        indicatorText = text;
    }

    String getIndicatorText() {
        return indicatorText != null ? indicatorText : String.valueOf((int) progress);
    }
}
