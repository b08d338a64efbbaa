/*
 * Holds two strings that are set in the constructor and read back through getters. The fields are
 * package-private and not final, so code in this package can still change them.
 */
package com.norrero.moon.register;

public class StringPair {
    String first;
    String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond()
    {
        return second;
    }
    public String getFirst()
    {
        return first;
    }
}
