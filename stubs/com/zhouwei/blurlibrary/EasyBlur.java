// Stand-in for com.zhouwei.blurlibrary.EasyBlur (EasyBlur library): blurs a bitmap. The bitmap is
// scaled down by `scale`, box-blurred with `radius` (two passes, rows then columns) and returned
// at the reduced size.
package com.zhouwei.blurlibrary;

import android.content.Context;
import android.graphics.Bitmap;

public class EasyBlur {
    public enum BlurPolicy {
        RS_BLUR, FAST_BLUR
    }

    private Bitmap bitmap;
    private int radius = 10;
    private int scale = 8;
    private BlurPolicy policy = BlurPolicy.FAST_BLUR;

    private EasyBlur() {
    }

    public static EasyBlur with(Context context) {
        return new EasyBlur();
    }

    public EasyBlur bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public EasyBlur radius(int radius) {
        this.radius = radius;
        return this;
    }

    public EasyBlur scale(int scale) {
        this.scale = scale;
        return this;
    }

    public EasyBlur policy(BlurPolicy policy) {
        this.policy = policy;
        return this;
    }

    /**
     * policy and the context given to with are ignored in this stub: both policies run the same
     * box blur, while EasyBlur uses RenderScript for RS_BLUR and a stack blur for FAST_BLUR.
     */
    public Bitmap blur() {
        if (bitmap == null) {
            throw new IllegalStateException("bitmap is null");
        }
        int s = Math.max(1, scale);
        int w = Math.max(1, bitmap.getWidth() / s);
        int h = Math.max(1, bitmap.getHeight() / s);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        int r = Math.max(0, radius);
        boxBlur(px, w, h, r, true);
        boxBlur(px, w, h, r, false);
        small.setPixels(px, 0, w, 0, 0, w, h);
        return small;
    }

    private static void boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] out = new int[len];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = px[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[i] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
            for (int i = 0; i < len; i++) {
                px[horizontal ? line * w + i : i * w + line] = out[i];
            }
        }
    }
}
