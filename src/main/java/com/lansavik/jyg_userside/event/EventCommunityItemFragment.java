/*
 * Event object carrying a single action string, fixed by the constructor with no setter and read
 * back with getType.
 */
package com.lansavik.jyg_userside.event;

/**
 * EventBus 事件，type 为动作（"close"、"reload"）
 */
public class EventCommunityItemFragment {

    private String type;

    public EventCommunityItemFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
