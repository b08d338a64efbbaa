/*
 * Interface fields are implicitly public static final compile-time constants, so code that
 * implements or references TrackEvents reads these values directly and they are inlined where
 * used.
 */
package com.galrafen.you.libs.bean;

/**
 * Event tokens for tracked activation and purchase clicks.
 */
public interface TrackEvents {
    String activation = "z39eno";

    /**
     * Week, month and year products each have a plain and a discount click pair. The remaining
     * groups vary by the quantity in their names.
     */
    String premium_week_click = "6d0gsi";
    String Premium_week_discount_click = "lzuqga";

    String premium_month_click = "qqpk64";
    String Premium_month_discount_click = "81i9bx";

    String premium_year_click = "r43svy";
    String Premium_year_discount_click = "1vpra0";

    String wlm_3_click = "t40tw9";
    String wlm_10_click = "ripmdu";
    String wlm_30_click = "p3kbxc";

    String flash_chat_1_click = "6ckhxw";
    String flash_chat_5_click = "oj8pu6";

    String Privatevideo_10_click = "dbobrb";
    String Privatevideo_30_click = "oz2lpg";

    String Privatephoto_10_click = "33891p";
    String Privatephoto_30_click = "yc7v5v";

    String private_photo_1_click = "ly7tva";
    String private_photo_5_click = "3s885q";

    String private_video_1_click = "zdxiju";
    String private_video_5_click = "hu1fej";
}
