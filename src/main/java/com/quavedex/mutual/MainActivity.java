/*
 * Hosts five tab fragments in one container, driven by five MyRadioButtons whose check changes are
 * routed to showTab. The tabs and fragments arrays share their indexes, so both must list the
 * pages in the same order. current holds the shown index. On startup it shows tab 0, requests the
 * user's profile, commits the parsed result on success, and passes any launch bundle's extraMap to
 * the notification receiver. Each resume refreshes the unread count on the message tab.
 */
package com.quavedex.mutual;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.hyphenate.chat.ChatClient;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.fragment.FindFragment;
import com.quavedex.mutual.fragment.MessageIndexFragment;
import com.quavedex.mutual.fragment.MyIndexFragment;
import com.quavedex.mutual.fragment.ShopIndexFragment;
import com.quavedex.mutual.fragment.StoreFragment;
import com.quavedex.mutual.receiver.MessageActivityReceiver;
import com.quavedex.mutual.view.MyRadioButton;

import java.util.HashMap;

/**
 * 主界面：首页、游戏中心、线下飞、消息、我的五个标签页。
 * Each tab fragment is added on its first selection and switched by show/hide after that, so the
 * fragments that look up their views through the activity find only their own layout.
 */
public class MainActivity extends BaseNewActivity implements MyRadioButton.OnCheckedChangedListener {

    private MyRadioButton[] tabs;
    private Fragment[] fragments;
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
        tabs = new MyRadioButton[]{
                (MyRadioButton) findViewById(R.id.main_tab_shop),
                (MyRadioButton) findViewById(R.id.main_tab_find),
                (MyRadioButton) findViewById(R.id.main_tab_store),
                (MyRadioButton) findViewById(R.id.main_tab_message),
                (MyRadioButton) findViewById(R.id.main_tab_my)};
        // The order must match tabs above: 0 shop, 1 find, 2 store, 3 message, 4 my.
        fragments = new Fragment[]{ShopIndexFragment.getInstance(), new FindFragment(), new StoreFragment(),
                new MessageIndexFragment(), MyIndexFragment.getInstance()};
    }

    @Override
    public void afterInitView() {
        showTab(0);
        // 个人资料（飞神状态、保证金等）供各页面读取
        getHttpPresenter().sendRequest(Constant.OBTAIN_INFO + BaseUserInfo.getInstance().getUserId(), new HashMap<String, Object>());
        // 应用未运行时点开的推送：启动页把 launchBundle 交到这里，按推送类型打开对应页面
        Bundle launchBundle = getIntent().getBundleExtra(Constant.EXTRA_BUNDLE);
        if (launchBundle != null) {
            getIntent().removeExtra(Constant.EXTRA_BUNDLE);
            new MessageActivityReceiver().onNotificationClickedWithNoAction(this, null, null, launchBundle.getString("extraMap"));
        }
    }

    @Override
    public void bindListener() {
        for (MyRadioButton tab : tabs) {
            tab.setOnCheckChangedListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
    }

    @Override
    public void onCheckedChaged(int id, boolean checked) {
        // An id that matches no tab changes nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].getId() == id) {
                showTab(i);
            }
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Responses are told apart by URL, rebuilt from the same user id as the request. Any other
        // response is handled only by super.
        if ((Constant.OBTAIN_INFO + BaseUserInfo.getInstance().getUserId()).equals(r.getUrl())) {
            JsonUtil.json2Entity(r.getResult().toString(), UserInfo.class).commit();
        }
    }

    private void showTab(int index) {
        // The checked states are set for every tab even when the index is unchanged, so exactly
        // one tab stays checked.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setChecked(i == index);
        }
        // Selecting the tab already shown does nothing beyond the check states.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        // Each fragment is added only once. After that, hide and show keep it and its views in the
        // manager instead of creating it again.
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.main_content, fragments[index]);
        }
        ft.commit();
        // Updated only after a switch, so the next call hides the right fragment.
        current = index;
    }

    /**
     * 消息标签上的未读数
     */
    public void updateUnreadLabel() {
        // Index 3 is the message tab in both arrays. The unread total is passed as text, so 0
        // becomes "0".
        tabs[3].updateCounter(String.valueOf(ChatClient.getInstance().chatManager().getUnreadMessageCount()));
    }
}
