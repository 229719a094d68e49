/*
 * Static helpers that post command events on the default EventBus. Screens subscribed to these
 * event types can close or reload, and each event carries only a command string.
 */
package com.lansavik.jyg_userside.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 调用EventBus的DispatchEventBusUtils
 */

public class DispatchEventBusUtils {

    /**
     * 成功发布动态后需要关闭的页面
     */
    public static void sendMsgPostSuccess() {
        // A single call posts seven events. Five carry "close" for the posting screens and two
        // carry "reload" for the personal and community views.
        EventBus.getDefault().post(new EventPostActivity("close"));
        EventBus.getDefault().post(new EventPostCostFragment("close"));
        EventBus.getDefault().post(new EventPostTopSetFragment("close"));
        EventBus.getDefault().post(new EventPostShareSet1Fragment("close"));
        EventBus.getDefault().post(new EventPostShareSet2Fragment("close"));
        EventBus.getDefault().post(new EventPersonalActivity("reload"));
        EventBus.getDefault().post(new EventCommunityItemFragment("reload"));
    }

    public static void sendMsgChatUnreadNavigation(boolean isUnread) {
    }

    public static void reloadBankcartList(){
        EventBus.getDefault().post(new EventTakeCashFragment("reload"));
    }

}
