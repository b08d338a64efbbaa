/*
 * Holds a privilege's title, content and icon resource ids. The constructor used decides isVip.
 * The five-argument form marks the item VIP and stores 0 as its alternative icon, while the
 * six-argument form marks it non-VIP with a given alternative. getSize and getVipIcon both take a
 * display type, where 2 selects a different variant.
 */
package com.galrafen.you.libs.bean;

import com.flipped.gobump.R;

public class PrivilegeItem {
    private String title;
    private String content;
    private boolean isVip;
    private int smallIcon;
    private int vipIcon;
    private int bigIcon;
    private int altVipIcon;

    /**
     * Because altVipIcon is 0 here, getVipIcon returns vipIcon for every type.
     */
    public PrivilegeItem(String title, String content, int vipIcon, int bigIcon, int smallIcon) {
        this.title = title;
        this.content = content;
        this.isVip = true;
        this.vipIcon = vipIcon;
        this.altVipIcon = 0;
        this.bigIcon = bigIcon;
        this.smallIcon = smallIcon;
    }

    /**
     * Returns dimension resource ids, not pixel values, which the caller must resolve. Type 2
     * pairs baseSize with secondaryHeight, and any other type uses baseSize for both.
     */
    public int[] getSize(int i) {
        return i == 2 ? new int[]{R.dimen.baseSize, R.dimen.secondaryHeight} : new int[]{R.dimen.baseSize, R.dimen.baseSize};
    }

    public PrivilegeItem(String title, String content, int vipIcon, int altVipIcon, int bigIcon, int smallIcon) {
        this.title = title;
        this.content = content;
        this.isVip = false;
        this.vipIcon = vipIcon;
        this.altVipIcon = altVipIcon;
        this.bigIcon = bigIcon;
        this.smallIcon = smallIcon;
    }

    // Type 2 always uses the main icon; other types prefer the alternative one when set.
    public int getVipIcon(int i) {
        if (i != 2) {
            int altIcon = this.altVipIcon;
            // 0 is treated as unset. Example: altVipIcon 0 with type 1 falls through to vipIcon.
            if (altIcon != 0) {
                return altIcon;
            }
        }
        return this.vipIcon;
    }

    public int getBigIcon() {
        return this.bigIcon;
    }

    public int getSmallIcon() {
        return this.smallIcon;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public boolean isVip() {
        return this.isVip;
    }
}
