// Stand-in for the EaseUI library (on the Hyphenate IM SDK): the single-chat screen. Shows the in-memory
// conversation with the user named by argument "userId" and has an input to send text to that user.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

public class EaseChatFragment extends Fragment {
    protected String toChatUsername;
    private TextView messageList;
    private EditText inputMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toChatUsername = getArguments().getString("userId");
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        messageList = new TextView(context);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        inputMenu = new EditText(context);
        bar.addView(inputMenu, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputMenu.getText().toString().trim();
                if (content.length() == 0) return;
                EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
                onSetMessageAttributes(message);
                EMClient.getInstance().sendMessage(message);
                inputMenu.setText("");
                // The list is redrawn only after a send here; incoming messages show up only when
                // the view is rebuilt, while the real fragment refreshes as new messages arrive.
                showMessages();
            }
        });
        bar.addView(send);
        root.addView(bar);
        showMessages();
        return root;
    }

    /** called for every outgoing message before it is sent */
    protected void onSetMessageAttributes(EMMessage message) {
    }

    private void showMessages() {
        StringBuilder text = new StringBuilder();
        for (EMMessage message : EMClient.getInstance().getConversation(toChatUsername)) {
            text.append(message.getFrom()).append(": ").append(message.getText()).append('\n');
        }
        messageList.setText(text);
    }
}
