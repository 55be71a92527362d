/*
 * Shows the conversation with one peer and sends text messages to it. The peer's IM number and
 * both nicknames come from the intent, and the messages list backs an ArrayAdapter on the list
 * view. loadMessages refills that shared list in place from the chat SDK on every resume and after
 * every send, then marks the conversation read and notifies the adapter. Each outgoing text
 * carries both nicknames in its extension fields.
 */
package com.quavedex.mutual.chat;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：与 IntentBuilder 指定的 IM 号的会话，发送文字消息，打开即标记已读
 */
public class ChatActivity extends BaseNewActivity {

    private ListView lv_chat_message;
    private EditText et_chat_input;
    private ArrayAdapter<EMMessage> mAdapter;
    /**
     * The adapter is built over this very list, so it must be changed in place, never replaced, or
     * the list view would stop updating.
     */
    private List<EMMessage> messages = new ArrayList<>();
    /** 对方的 IM 号（会话 id） */
    private String toChatUsername;
    /** 自己的昵称与对方昵称，随消息放在扩展属性里，会话列表据此显示名称 */
    private String nickName, toNickName;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_chat);
        init();
    }

    @Override
    public void beforeInitView() {
        // getView calls equals on this value, so a missing extra would throw there once any
        // message is shown.
        toChatUsername = getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);
        nickName = getIntent().getStringExtra(IntentBuilder.EXTRA_TITLE_NAME);
        toNickName = getIntent().getStringExtra(IntentBuilder.EXTRA_TO_NICK_NAME);
        setTitleText(toNickName);
    }

    @Override
    public void initView() {
        lv_chat_message = (ListView) findViewById(R.id.lv_chat_message);
        et_chat_input = (EditText) findViewById(R.id.et_chat_input);
        // convertView is reused when given, so every call sets both text and gravity; otherwise a
        // recycled row would keep the previous message's side.
        mAdapter = new ArrayAdapter<EMMessage>(this, R.layout.item_chat_message, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_chat_message, parent, false));
                EMMessage message = getItem(position);
                tv.setText(message.getBody().getMessage());
                // 自己发的靠右，对方发的靠左
                tv.setGravity(toChatUsername.equals(message.getFrom()) ? Gravity.LEFT : Gravity.RIGHT);
                return tv;
            }
        };
        // The adapter is attached here but stays empty until onResume calls loadMessages.
        lv_chat_message.setAdapter(mAdapter);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up messages that arrived while the screen was hidden.
        loadMessages();
    }

    /**
     * 载入会话的全部消息并标记为已读
     */
    private void loadMessages() {
        // Reads the whole conversation each time instead of appending, so the list matches what
        // the SDK has stored at that moment.
        EMConversation conversation = ChatClient.getInstance().chatManager().getConversation(toChatUsername);
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        // Marking read on every load keeps the conversation's unread state cleared while the
        // screen is showing it.
        conversation.markAllMessagesAsRead();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_chat_send:
                String content = et_chat_input.getText().toString().trim();
                // Input that is empty after trimming, such as three spaces, sends nothing and
                // leaves the field as it is.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Message message = Message.createTxtSendMessage(content, toChatUsername);
                message.ext().put("nickName", nickName);
                message.ext().put("toNickName", toNickName);
                ChatClient.getInstance().chatManager().sendMessage(message);
                // The field is cleared after the send call, and the reload then shows whatever the
                // SDK holds for the conversation at that point.
                et_chat_input.setText("");
                loadMessages();
                break;
        }
    }
}
