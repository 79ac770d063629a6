package com.norrano.yiyuanwatch.event;

/**
 * An event carrying only a type code.
 */
public class MessageEvent {
    private int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
