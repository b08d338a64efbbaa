/*
 * Enum of four constants, each carrying a fixed integer from 0 to 3 that getValue returns.
 */
package com.norrero.moon.main.model;

public enum FBSingle {
    match(0),
    Msg(1),
    Me(2),
    MyPro(3),
    ;
    private final int value;

    FBSingle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
