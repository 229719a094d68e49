/*
 * Carries a single action string as an event; the value is fixed at construction and exposed
 * through getType.
 */
package com.lansavik.jyg_userside.event;

/**
 * EventBus 事件，type 为动作（"close"、"reload"）
 */
public class EventPostActivity {

    private String type;

    public EventPostActivity(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
