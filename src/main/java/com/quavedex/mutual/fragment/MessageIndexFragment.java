/*
 * Shows the message tab: three fixed header rows (official, system, grab-order) sit above a list
 * of chat conversations sorted newest first. Conversations are read from the chat SDK into
 * conversationList, which the adapter renders. onResume and refresh rebuild that list in place and
 * notify the adapter. Tapping a header opens the matching message screen, tapping a conversation
 * opens chat or logs in first, and a long-press menu deletes a conversation. One request for
 * new-message counts is sent on start, and its reply fills the official and system header texts.
 */
package com.quavedex.mutual.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.util.SmileUtils;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.util.DateUtils;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.msg.GrabOrderMessageActivity;
import com.quavedex.mutual.activity.msg.OfficialMessageActivity;
import com.quavedex.mutual.activity.msg.SystemMessageActivity;
import com.quavedex.mutual.bean.GrabOrderBean;
import com.quavedex.mutual.bean.UserInfo;
import com.prirevo.commonlibrary.gilde.GlideCircleTransform;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.ui.fragment.BaseFragment;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.SPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 消息主页界面
 *
 */

public class MessageIndexFragment extends BaseFragment {

    private ListView listview;
    private ConversationAdapter mAdapter;
    /**
     * Shared with mAdapter, which was built on this same list object. Refreshes clear and refill
     * it in place so the adapter sees the change; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();
    /**
     * Replaced with the parsed array when a reply for the SNATCH URL arrives.
     */
    private List<GrabOrderBean> grabOrderBeanList = new ArrayList<>();
    /**
     * Kept as fields so onRequestSuccessful can write the server counts into the official and
     * system headers after they are inflated.
     */
    private View viewGrabOrderHead, viewOffcialHead, viewSystemHead;
    TextView tv_system_message;
    /**
     * Unread dot on the system header. onResume shows it while the stored "push" flag is true and
     * hides it otherwise.
     */
    TextView tv_system_unread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.fragment_index_message);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        listview = (ListView) getActivity().findViewById(R.id.listview);
        // A long-press on any row, headers included, opens the delete menu built in
        // onCreateContextMenu.
        registerForContextMenu(listview);
        // Filled before setAdapter so the first layout already has rows; onResume reloads the list
        // again right after.
        conversationList.addAll(loadConversationList());
        // Header order fixes click positions: official is 0, system is 1, grab orders 2. Before
        // API 19, headers had to be added before setAdapter.
        viewOffcialHead = View.inflate(getActivity(), R.layout.item_offcial_message_head, null);
        listview.addHeaderView(viewOffcialHead);
        viewSystemHead = View.inflate(getActivity(), R.layout.item_system_message_head, null);
        listview.addHeaderView(viewSystemHead);
        tv_system_unread = (TextView) viewSystemHead.findViewById(R.id.tv_system_unread);
        viewGrabOrderHead = View.inflate(getActivity(), R.layout.item_grab_order_message_head, null);
        listview.addHeaderView(viewGrabOrderHead);
        mAdapter = new ConversationAdapter(getContext(), 1, conversationList);
        listview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The official, system and grab-order header rows hold list positions 0 to 2, so
                // only those three open a message screen here. Every later position is a conversation.
                if (position < 3) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent().setClass(getActivity(), OfficialMessageActivity.class));
                            break;
                        case 1:
                            // Clears the stored "push" flag before opening system messages, so
                            // onResume hides the system unread dot when the user comes back.
                            SPUtil.putBoolean("KEY_USER_INFO", "push", false, getActivity());
                            startActivity(new Intent().setClass(getActivity(), SystemMessageActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent().setClass(getActivity(), GrabOrderMessageActivity.class));
                            break;
                    }
                } else {
                    // Strips the three header rows from the list position. List position 3 is
                    // adapter item 0, the newest conversation.
                    EMConversation conversation = mAdapter.getItem(position - 3);
                    String username = conversation.conversationId();
                    // A conversation whose id is the signed-in user is refused with a toast
                    // instead of opening a chat.
                    if (username.equals(EMClient.getInstance().getCurrentUser())) {
                        Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                    } else {
                        if (ChatClient.getInstance().isLoggedInBefore()) {
                            //直接进入会话页面
                            Constant.toChatActivity(getActivity(), conversation.conversationId(),
                                    UserInfo.getInstance().getNickname(),
                                    username.equals(Constant.DEFAULT_CUSTOMER_ACCOUNT) ? "客服" : UserInfo.getInstance().getNickname()
                                            .equals(conversation.getLastMessage().ext().get("toNickName"))
                                            ? conversation.getLastMessage().ext().get("nickName") + ""
                                            : conversation.getLastMessage().ext().get("toNickName") + "");
                        } else {
                            //登录
                            Constant.loginIM(getActivity(), conversation.conversationId(),
                                    UserInfo.getInstance().getNickname(),
                                    username.equals(Constant.DEFAULT_CUSTOMER_ACCOUNT) ? "客服" : UserInfo.getInstance().getNickname()
                                            .equals(conversation.getLastMessage().ext().get("toNickName"))
                                            ? conversation.getLastMessage().ext().get("nickName") + ""
                                            : conversation.getLastMessage().ext().get("toNickName") + "");
                        }
                        // Runs right after the chat screen is started, so when this tab resumes
                        // and reloads, getView sees zero unread and hides the badge.
                        conversation.markAllMessagesAsRead();
                    }
                }
            }
        });
        // Only the NEW_MESSAGE request is sent here, with no parameters; its reply arrives in
        // onRequestSuccessful.
        getHttpPresenter().sendRequest(Constant.NEW_MESSAGE, null);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The same menu is offered for every row. Header rows yield no conversation and are
        // skipped in onContextItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Replies are told apart by their URL, and any other URL is ignored. For NEW_MESSAGE, the
        // result object's "10" entry goes to the official header text and its "20" entry to the
        // system header text. A missing entry makes get return null, and getAsString then fails.
        if (Constant.SNATCH.equals(r.getUrl())) {
            grabOrderBeanList = JsonUtil.fromJsonList(r.getResultArray().toString(), GrabOrderBean.class);
        } else if (Constant.NEW_MESSAGE.equals(r.getUrl())) {
            ((TextView) viewOffcialHead.findViewById(R.id.tv_offcial_message)).setText(r.getResult().get("10").getAsString());
            ((TextView) viewSystemHead.findViewById(R.id.tv_message)).setText(r.getResult().get("20").getAsString());
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Both menu items make the same deletion call, with the second argument true, for the
        // pressed row's conversation.
        if (item.getItemId() == R.id.delete_message) {
            // The menu position counts header rows, so it is resolved through
            // listview.getItemAtPosition rather than mAdapter; positions 0 to 2 give null.
            EMConversation tobeDeleteCons = (EMConversation) listview.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
            // 头部条目没有对应的会话
            if (tobeDeleteCons != null) {
                ChatClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), true);
            }
        } else if (item.getItemId() == R.id.delete_conversation) {
            EMConversation tobeDeleteCons = (EMConversation) listview.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
            if (tobeDeleteCons != null) {
                ChatClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), true);
            }
        }
        // Runs even when a header was pressed and nothing was deleted. It reloads conversations
        // from the SDK, and then the host's unread label is updated, which needs the host activity
        // to be MainActivity or the cast fails.
        refresh();
        // 更新消息未读数
        ((MainActivity) getActivity()).updateUnreadLabel();
        return true;
    }

    protected BaseHttpPresenter httpPresenter;

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // Created once on first use and reused, with this fragment receiving the request
        // callbacks.
        if (httpPresenter == null) {
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        }
        return httpPresenter;
    }


    @Override
    public String getRequestURL() {
        return null;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return null;
    }


    private void initView() {
        // The message tab hides the base class's back button while keeping its space.
        backBtn.setVisibility(View.INVISIBLE);
        setTitleText(getResources().getString(R.string.message_fragment_title));
    }

    /**
     * Returns a new list on each call, holding only conversations with at least one message;
     * callers copy it into conversationList.
     */
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // 过滤掉messages size为0的conversation
        /**
         * 如果在排序过程中有新消息收到，lastMsgTime会发生变化
         * 影响排序过程，Collection.sort会产生异常
         * 保证Conversation在Sort过程中最后一条消息的时间不变
         * 避免并发问题
         */
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        /**
         * lastMsgTime将直接影响排序结果
         * 两个会话在排序过程中最后一条消息的时间发生变化
         * 有可能会影响排序过程
         *
         * 保证会话在排序过程中最后一条消息的时间不变
         * 避免对最后时间产生影响
         */

        synchronized (conversations) {
            // The loop holds the map's monitor while reading its values.
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A failed sort is only logged; the list is then returned in whatever order it holds at
        // that point.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        // Drops the time snapshots and keeps only the conversations, in sorted order.
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so messages received while another screen was in front, and read
        // state set on click, show here. mAdapter exists by now because onActivityCreated runs
        // before onResume.
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        mAdapter.notifyDataSetChanged();
        // The flag is stored under "KEY_USER_INFO"/"push", defaults to false, and is cleared when
        // the system header is tapped.
        if (SPUtil.get("KEY_USER_INFO", "push", false, getActivity())) {
            tv_system_unread.setVisibility(View.VISIBLE);
        } else {
            tv_system_unread.setVisibility(View.GONE);
        }
    }


    /**
     * 刷新页面
     */
    public void refresh() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        // refresh is public and may run before onActivityCreated has created the adapter, hence
        // the null check; the list is still reloaded.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

    }

    /**
     * Renders one conversation row per item of conversationList. ListView handles the header rows
     * itself, so position here is already the adapter index.
     */
    class ConversationAdapter extends ArrayAdapter<EMConversation> {


        ConversationAdapter(Context context, int resource, List<EMConversation> objects) {
            super(context, resource, objects);

        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder saved in the view's tag instead of repeating
            // findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.em_row_conversation, null);
                holder = new ViewHolder();
                holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
                holder.tvUnreadCount = (TextView) convertView.findViewById(R.id.tv_unread);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EMConversation conversation = getItem(position);
            if (conversation != null) {
                // Visibility is set in both branches so a recycled row never keeps another
                // conversation's badge.
                if (conversation.getUnreadMsgCount() > 0) {
                    holder.tvUnreadCount.setVisibility(View.VISIBLE);
                } else {
                    holder.tvUnreadCount.setVisibility(View.GONE);
                }
                // Always true for lists from loadConversationList, which skips empty
                // conversations.
                if (conversation.getAllMsgCount() != 0) {
                    EMMessage lastMessage = conversation.getLastMessage();
                    // The preview is the last message's digest, with emoji codes turned into
                    // spans.
                    holder.tvMessage
                            .setText(SmileUtils.getSmiledText(getContext(), CommonUtils.getEMMessageDigest(lastMessage, getContext())),
                                    TextView.BufferType.SPANNABLE);
                    holder.tvTime.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                    // Name and avatar depend on the conversation id. The customer account gets
                    // "客服" and the default avatar, because the empty URL falls through to the
                    // error drawable. "admin" shows its id. Any other id takes its name from the
                    // last message ext the same way as the click handler.
                    if (Constant.DEFAULT_CUSTOMER_ACCOUNT.equals(conversation.conversationId())) {
                        holder.tvName.setText("客服");
                        //设置头像
                        Glide.with(getContext()).load("").error(R.drawable.hd_default_avatar).transform(new GlideCircleTransform(getContext())).into(holder.ivAvatar);
                    } else if (conversation.conversationId().equals("admin")) {
                        holder.tvName.setText(conversation.conversationId());
                    } else {
                        if (UserInfo.getInstance().getNickname().equals(conversation.getLastMessage().ext().get("toNickName"))) {
                            holder.tvName.setText(conversation.getLastMessage().ext().get("nickName") + "");
                        } else {
                            holder.tvName.setText(conversation.getLastMessage().ext().get("toNickName") + "");
                        }
                        // The avatar key is the second part after splitting on underscores: id
                        // "u_42_x" splits to "u", "42", "x" and loads "42". An id without an
                        // underscore has no im[1], and the lookup throws.
                        String[] im = conversation.conversationId().split("_");//用户icon
                        Constant.glideLoader(getContext(), im[1], holder.ivAvatar, true);
                    }
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView ivAvatar;
            TextView tvName;
            TextView tvTime;
            TextView tvMessage;
            TextView tvUnreadCount;
        }

    }

    // 根据最后一条消息的时间排序
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts descending by the snapshotted time. For times 100 and 200, compare returns 1, so
        // 200 comes first. Equal times keep their relative order because Collections.sort is
        // stable.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }


    /**
     * Picks a title by testing the special message kinds in a fixed order and taking the first
     * match; a message with both order info and a robot menu gets the order-info title. Anything
     * else is treated as plain text, so its body must be an EMTextMessageBody or the cast throws.
     */
    public String getTextMessageTitle(Message message) {
        String text;
        if (MessageHelper.getEvalRequest(message) != null) {
            text = getString(R.string.message_type_eval_request);
        } else if (MessageHelper.getOrderInfo(message) != null) {
            text = getString(R.string.message_type_order_info);
        } else if (MessageHelper.getVisitorTrack(message) != null) {
            text = getString(R.string.message_type_visitor_track);
        } else if (checkFormChatRow(message)) {
            text = getString(R.string.message_type_form);
        } else if (MessageHelper.isArticlesMessage(message)) {
            text = getString(R.string.message_type_articles);
        } else if (MessageHelper.getRobotMenu(message) != null) {
            text = getString(R.string.message_type_robot);
        } else if (MessageHelper.getToCustomServiceInfo(message) != null) {
            text = getString(R.string.message_type_tocs);
        } else {
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            text = txtBody.getMessage();
        }
        return text;
    }


    /**
     * True only when the "type" attribute equals "html/form". The first lookup, with a null
     * default, checks presence without throwing. A missing attribute, or a HyphenateException from
     * the second lookup, leaves the result false.
     */
    public boolean checkFormChatRow(Message message) {
        boolean isForm = false;
        String type = null;
        try {
            if (message.getStringAttribute("type", null) != null) {
                type = message.getStringAttribute("type");
                if (type.equals("html/form")) {
                    isForm = true;
                } else {
                    isForm = false;
                }
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return isForm;
    }
}
