/*
 * Extends the EaseUI chat screen so each outgoing message gets "user" and "name" attributes copied
 * from this fragment's argument bundle. No other bundle values are attached.
 */
package com.lansavik.jyg_userside.fragment;

import android.os.Bundle;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 与商家聊天：发出的消息带上当前用户的 id 和昵称（token 不发给对方）
 */
public class ChatFragment extends EaseChatFragment {

    @Override
    protected void onSetMessageAttributes(EMMessage message) {
        Bundle b = getArguments();
        message.setAttribute("user", b.getString("user"));
        message.setAttribute("name", b.getString("name"));
    }
}
