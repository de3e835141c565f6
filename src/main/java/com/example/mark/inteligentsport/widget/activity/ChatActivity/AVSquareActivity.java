/*
 * Chat screen for one conversation. The title and conversation id come from Intent extras keyed by
 * Constants, and the conversation is looked up in the shared chat client. Its messages are shown
 * as plain text lines. send posts the trimmed text, and once the send callback reports success it
 * clears the input and rebuilds the whole list from the conversation.
 */
package com.example.mark.inteligentsport.widget.activity.ChatActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.leancloud.ChatManager;

/**
 * 活动群聊: 显示会话的消息, 发送输入的文字
 */
public class AVSquareActivity extends BaseActivity {
    @Bind(R.id.chat_list) ListView list;
    @Bind(R.id.chat_text) EditText text;

    private AVIMConversation conversation;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_av_square);
        ButterKnife.bind(this);
        getHolder().getTitle().setText(getIntent().getStringExtra(Constants.ACTIVITY_TITLE));
        // The conversation is only looked up here by the id from the Intent; this screen never
        // creates one.
        conversation = ChatManager.getInstance().getClient()
                .getConversation(getIntent().getStringExtra(Constants.CONVERSATION_ID));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        showMessages();
    }

    @OnClick(R.id.chat_send)
    public void send() {
        String content = text.getText().toString().trim();
        // Blank or whitespace-only input sends nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        conversation.sendMessage(new AVIMMessage(content), new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // On failure the typed text stays in the box, so it can be sent again.
                if (e != null) {
                    Toast.makeText(AVSquareActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                text.setText("");
                showMessages();
            }
        });
    }

    private void showMessages() {
        // The list is rebuilt from scratch each time, so repeated calls never duplicate rows.
        adapter.clear();
        for (AVIMMessage m : conversation.getMessages()) {
            // Each row reads as HH:mm, then the sender, a colon and the content.
            adapter.add(DateFormat.format("HH:mm", m.getTimestamp()) + " " + m.getFrom() + ": " + m.getContent());
        }
        // Selecting the last index scrolls to the newest message.
        list.setSelection(adapter.getCount() - 1);
    }
}
