// Stand-in for io.rong.imlib.model.MessageContent (RongCloud IMLib): base of every message body.
package io.rong.imlib.model;

public abstract class MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
