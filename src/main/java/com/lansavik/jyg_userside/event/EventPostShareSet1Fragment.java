/*
 * Single-field event: the constructor stores the action string unchecked, and getType returns it
 * unchanged.
 */
package com.lansavik.jyg_userside.event;

/**
 * EventBus 事件，type 为动作（"close"、"reload"）
 */
public class EventPostShareSet1Fragment {

    private String type;

    public EventPostShareSet1Fragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
