package com.norrero.moon.me.bean;

/**
 * One selectable body-type tag: its name, icon drawable and selected flag (kept as JSON by Gson).
 */
public class ZRBackgroundMatchsuccessBean {
    private String name;
    private int res;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
