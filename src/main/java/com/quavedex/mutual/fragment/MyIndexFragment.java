/*
 * Shows the "mine" tab. On every resume it fills the avatar, nickname, sex and apply label from
 * the user singletons, and a tap on a profile row opens the matching screen. The dlStatus value
 * "99" sends the order row to received records and the apply row to the god screen; other values
 * route the apply row by status. getInstance reuses a static instance until onDestroy clears it.
 * onHiddenChanged forwards to onPause and onResume, so showing the tab again refreshes the
 * profile.
 */
package com.quavedex.mutual.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.ShareActivity;
import com.quavedex.mutual.activity.my.MyInformationActivity;
import com.quavedex.mutual.activity.my.MyOrderActivity;
import com.quavedex.mutual.activity.my.SettingActivity;
import com.quavedex.mutual.activity.my.god.GodCertificationResultActivity;
import com.quavedex.mutual.activity.my.god.GodCertificationStepOneActivity;
import com.quavedex.mutual.activity.my.god.IamGodActivity;
import com.quavedex.mutual.activity.my.god.ReceiveRecordActivity;
import com.quavedex.mutual.activity.my.wallet.MyWalletActivity;
import com.quavedex.mutual.bean.StoreInfoBean;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.chat.Preferences;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.gilde.GlideCircleTransform;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人主页界面
 *
 */
public class MyIndexFragment extends BaseFragment {

    public static MyIndexFragment instance;

    /**
     * Created on the first call; later calls return the same fragment held in the static field
     * until it is destroyed.
     */
    public static MyIndexFragment getInstance() {
        if (instance == null) {
            instance = new MyIndexFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.fragment_index_my);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar URL is HTTP_HEAD_IMG, then BUCKET_USER_HEAD, then the user id and ".jpg".
        // Skipping the memory cache makes each resume load this URL again instead of reusing the
        // in-memory image, so a changed avatar under the same URL can appear.
        Glide.with(getActivity()).load(Constant.HTTP_HEAD_IMG + Constant.BUCKET_USER_HEAD + BaseUserInfo.getInstance().getUserId() + ".jpg")
                .placeholder(R.drawable.ic_avatar_default_boy)
                .error(R.drawable.ic_avatar_default_boy)
                .skipMemoryCache(true)
                .transform(new GlideCircleTransform(getActivity()))
                .into(iv_person_head);

        tv_person_nikename.setText(UserInfo.getInstance().getNickname());
        // Sex "1" shows 男 and the boy icon; any other value, null included, shows 女 and the girl
        // icon.
        tv_person_sex.setText("1".equals(UserInfo.getInstance().getSex()) ? "男" : "女");
        iv_person_sex.setImageResource("1".equals(UserInfo.getInstance().getSex()) ? R.drawable.ic_sex_boy : R.drawable.ic_sex_girl);
        // Unlike the "99".equals checks in onClick, this call needs getDlStatus to be non-null.
        tv_my_apply.setText(UserInfo.getInstance().getDlStatus().equals("99") ?
                "我是飞神" : getResources().getString(R.string.fragment_my_apply));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next host (a new sign-in, a rebuilt screen) gets a new fragment, not this one bound to
        // the closed screen.
        instance = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding through a fragment transaction does not call onResume, so the change
        // is forwarded here to reload the profile when the tab is shown again.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    /**
     * Bound by ButterKnife; the other views below are found with findViewById in initView.
     */
    @BindView(R.id.tv_my_apply)
    TextView tv_my_apply;

    private TextView tv_person_sex;
    private TextView tv_person_nikename;
    private ImageView iv_person_sex;
    private ImageView iv_person_head;
    private List<StoreInfoBean> mDatas = new ArrayList<>();
    private String storeId = "";//店铺ID
    Map<String, Object> params = new HashMap<>();

    private void initView() {

        // The title bar's menu button gets the settings icon, and its click is handled by the
        // title_bar_menu case in onClick.
        menuBtn.setImageResource(R.drawable.ic_setting);
        backBtn.setVisibility(View.INVISIBLE);
        setTitleText("我的");

        // Views are looked up in the whole activity, so this runs from onActivityCreated, once the
        // fragment's layout is attached.
        tv_person_nikename = (TextView) getActivity().findViewById(R.id.tv_person_nikename);
        tv_person_sex = (TextView) getActivity().findViewById(R.id.tv_person_sex);
        iv_person_head = (ImageView) getActivity().findViewById(R.id.iv_person_head);
        tv_person_nikename.setText(UserInfo.getInstance().getNickname());
        iv_person_sex = (ImageView) getActivity().findViewById(R.id.iv_person_sex);
        // Each row uses this fragment as its click listener, so taps reach onClick.
        getActivity().findViewById(R.id.head_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.wallet_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.order_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.apply_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.share_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.service_layout).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_menu:
                //设置
                Intent it = new Intent(getActivity(), SettingActivity.class);
                startActivity(it);
                break;
            case R.id.head_layout:
                //个人信息界面
                Intent it1 = new Intent(getActivity(), MyInformationActivity.class);
                startActivity(it1);
                break;
            case R.id.wallet_layout:
                //钱包
                Intent it2 = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(it2);
                break;
            case R.id.order_layout:
                //订单
                Intent it3;
                // Status "99" opens received records; any other status, null included, opens the
                // user's own orders.
                if ("99".equals(UserInfo.getInstance().getDlStatus())) {
                    it3 = new Intent(getActivity(), ReceiveRecordActivity.class);
                } else {
                    it3 = new Intent(getActivity(), MyOrderActivity.class);
                }
                startActivity(it3);
                break;
            case R.id.apply_layout:
                //申请
                switch (UserInfo.getInstance().getDlStatus()) {
                    case "99":
                        //已是神--我是飞神
                        Intent it5 = new Intent(getActivity(), IamGodActivity.class);
                        startActivity(it5);
                        break;
                    case "20":
                        startActivity(new Intent().putExtra("result", 20).setClass(getActivity(), GodCertificationResultActivity.class));
                        break;
                    case "15":
                        startActivity(new Intent().putExtra("result", 15).setClass(getActivity(), GodCertificationResultActivity.class));
                        break;
                    default:
                        startActivity(new Intent()
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .setClass(getActivity(), GodCertificationStepOneActivity.class));
                        break;
                }
                break;
            case R.id.share_layout:

                startActivity(new Intent().setClass(getActivity(), ShareActivity.class));
                break;

            case R.id.service_layout:

                // Opens the chat with the customer-service account from Preferences, titled "客服";
                // without an existing chat session it logs in first.
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    //直接进入会话页面
                    Constant.toChatActivity(getActivity(), Preferences.getInstance().getCustomerAccount(), UserInfo.getInstance().getNickname(), "客服");
                } else {
                    //登录
                    Constant.loginIM(getActivity(), Preferences.getInstance().getCustomerAccount(), UserInfo.getInstance().getNickname(), "客服");
                }
                break;
        }
    }

    protected BaseHttpPresenter httpPresenter;

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // Created once and reused, with this fragment receiving the request callbacks.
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


}
