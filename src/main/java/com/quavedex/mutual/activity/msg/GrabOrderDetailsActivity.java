/*
 * Shows one grab order passed in through the intent and lets the user grab it. The GrabOrderBean
 * arrives under the "GrabOrder" extra, and both initView and onNewIntent fill the same views from
 * it, so a reused screen shows the new order. Tapping tv_grab_sub sends a request to the snatch
 * URL built from the order id. Any reply for that URL is shown as a toast and closes the screen,
 * and a success message also sends an IM text to the ordering user. getRequestURL reads
 * grabOrderBean, so the bean must be loaded before any request goes out.
 */
package com.quavedex.mutual.activity.msg;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.GrabOrderBean;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.prirevo.commonlibrary.gilde.GlideCircleTransform;
import com.prirevo.commonlibrary.net.okhttp.Result;

/**
 * GrabOrder抢单信息
 * */

public class GrabOrderDetailsActivity extends BaseNewActivity {

    @BindView(R.id.iv_graborder_detail) ImageView iv_graborder_detail; //头像

    @BindView(R.id.tv_grab_name) TextView tv_grab_name; //昵称
    @BindView(R.id.iv_grab_sex) ImageView iv_grab_sex; //性别
    @BindView(R.id.tv_grab_sub) TextView tv_grab_sub; //抢单
    @BindView(R.id.tv_grab_amount) TextView tv_grab_amount; //价格

    @BindView(R.id.tv_order_pay_title) TextView tv_order_pay_title; //标题

    @BindView(R.id.tv_grab_brokerage) TextView tv_grab_brokerage; //酬金
    @BindView(R.id.tv_grab_revenue) TextView tv_grab_revenue; //预期收入


    @BindView(R.id.tv_graborder_runeLevel) TextView tv_graborder_runeLevel; //铭文
    @BindView(R.id.tv_graborder_server_name) TextView tv_graborder_server_name; // 游戏
    @BindView(R.id.tv_grab_time) TextView tv_grab_time; //时间

    private String requstUrl = "";

    /**
     * The order on screen: set from the intent in initView, replaced in onNewIntent, and read by
     * getRequestURL and by the IM message built on success.
     */
    private GrabOrderBean grabOrderBean;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_graborder_details);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("抢单");
    }

    @Override
    public void initView() {
        // The intent must carry a GrabOrderBean under "GrabOrder" with non-null pay info, because
        // the following lines dereference both without checks.
        grabOrderBean = (GrabOrderBean) getIntent().getSerializableExtra("GrabOrder");
        // The avatar is drawn as a circle, and the default boy avatar shows while it loads and if
        // the load fails.
        Glide.with(this).load(grabOrderBean.getPayInfo().getAvatar()).placeholder(R.drawable.ic_avatar_default_boy).error(R.drawable.ic_avatar_default_boy)
                .transform(new GlideCircleTransform(this)).into(iv_graborder_detail);
        tv_grab_name.setText(grabOrderBean.getPayInfo().getNickName());
        // Only the sex value "1" picks the boy icon; any other value, including null, picks the
        // girl icon, since "1".equals(...) is false for them.
        iv_grab_sex.setImageResource("1".equals(grabOrderBean.getPayInfo().getSex())?R.drawable.ic_sex_boy:R.drawable.ic_sex_girl);
        tv_grab_amount.setText("￥"+MoneyFormatUtil.getDf(grabOrderBean.getAmount()));

        tv_order_pay_title.setText(grabOrderBean.getTitle());

        // The brokerage field shows the same amount as tv_grab_amount but without the ￥ prefix,
        // while the expected revenue comes from getRevenue.
        tv_grab_brokerage.setText(MoneyFormatUtil.getDf(grabOrderBean.getAmount()));
        tv_grab_revenue.setText(MoneyFormatUtil.getDf(grabOrderBean.getRevenue()));

        tv_graborder_runeLevel.setText("铭文 "+ Constant.getRuneLevel(grabOrderBean.getRuneLevel()));
        tv_grab_time.setText(grabOrderBean.getTime());
        tv_graborder_server_name.setText(Constant.ServerType(grabOrderBean.getServerType()));
        //设置左边显示图标
        Drawable drawableLeft = null;
        // Switching on a null String throws NullPointerException, so getServerType must not return
        // null. Codes "21", "22" and "101" get the WeChat drawable, while "11", "12", "102" and
        // any other code fall to the QQ drawable, so drawableLeft is always set after the switch.
        switch (grabOrderBean.getServerType()){
            case "21":
                drawableLeft= getResources().getDrawable(R.drawable.ic_wechat_10_dp_white);
                break;
            case "22":
                drawableLeft= getResources().getDrawable(R.drawable.ic_wechat_10_dp_white);
                break;
            case "11":
                drawableLeft= getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                break;
            case "12":
                drawableLeft= getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                break;
            case "101":
                drawableLeft= getResources().getDrawable(R.drawable.ic_wechat_10_dp_white);
                break;
            case "102":
                drawableLeft= getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                break;
            default:
                drawableLeft= getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                break;
        }
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        // Places the icon to the left of the server name and leaves the top, right and bottom
        // drawables empty.
        tv_graborder_server_name.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,null,null);

    }

    @Override
    public void afterInitView() {

    }


    /**
     *  复用界面时按新的Intent重新载入订单
     * */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        grabOrderBean = null;
        // setIntent makes the getIntent call below return the new intent; without it the order
        // from the first launch would be read again.
        setIntent(intent);
        grabOrderBean = (GrabOrderBean) getIntent().getSerializableExtra("GrabOrder");
        // Refills the views exactly as initView does, so a field added to one place has to be
        // added to the other as well.
        Glide.with(this).load(grabOrderBean.getPayInfo().getAvatar()).placeholder(R.drawable.ic_avatar_default_boy).error(R.drawable.ic_avatar_default_boy)
                .transform(new GlideCircleTransform(this)).into(iv_graborder_detail);
        tv_grab_name.setText(grabOrderBean.getPayInfo().getNickName());
        iv_grab_sex.setImageResource("1".equals(grabOrderBean.getPayInfo().getSex())?R.drawable.ic_sex_boy:R.drawable.ic_sex_girl);
        tv_grab_amount.setText("￥"+MoneyFormatUtil.getDf(grabOrderBean.getAmount()));

        tv_order_pay_title.setText(grabOrderBean.getTitle());

        tv_grab_brokerage.setText(MoneyFormatUtil.getDf(grabOrderBean.getAmount()));
        tv_grab_revenue.setText(MoneyFormatUtil.getDf(grabOrderBean.getRevenue()));

        tv_graborder_runeLevel.setText("铭文 "+ Constant.getRuneLevel(grabOrderBean.getRuneLevel()));
        tv_grab_time.setText(grabOrderBean.getTime());
        tv_graborder_server_name.setText(Constant.ServerType(grabOrderBean.getServerType()));

        //设置左边显示图标
        Drawable drawableLeft = null;
        switch (grabOrderBean.getServerType()){
            case "21":
                drawableLeft= getResources().getDrawable(R.drawable.ic_wechat_10_dp_white);
                break;
            case "22":
                drawableLeft= getResources().getDrawable(R.drawable.ic_wechat_10_dp_white);
                break;
            case "11":
                drawableLeft= getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                break;
            case "12":
                drawableLeft= getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                break;
            case "101":
                drawableLeft= getResources().getDrawable(R.drawable.ic_wechat_10_dp_white);
                break;
            case "102":
                drawableLeft= getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                break;
            default:
                drawableLeft= getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                break;
        }
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        tv_graborder_server_name.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,null,null);
    }

    @Override
    public void bindListener() {
        // The activity itself receives clicks, and onClick below reacts only to tv_grab_sub.
        tv_grab_sub.setOnClickListener(this);
    }

    @Override
    public String getRequestURL() {
        // The order id is appended to the snatch base URL, for example base + "1024". The same
        // string is compared with result.getUrl() in onRequestSuccessful to pick out this
        // request's reply.
        return Constant.SNATCH_ORDER+grabOrderBean.getOrderId();
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Only replies whose URL matches this order's snatch URL are handled, and the server
        // message is toasted whatever it says.
        if (getRequestURL().equals(result.getUrl())){
            showToast(result.getrMessage());
            // The IM notice is sent only when the message is exactly "抢单成功"; any other text is
            // only toasted before the screen closes.
            if ("抢单成功".equals(result.getrMessage())){
                //抢单成功后给下单用户发送IM消息
                Message msgIm;
                // Order type 1 gets the notice about the secondary game password. Every other
                // type asks for the account type and game nickname.
                if (grabOrderBean.getOrderType()==1){
                    // The recipient is the IM account that Constant.getImNumber derives from the
                    // ordering user's pay id.
                    msgIm = Message.createTxtSendMessage(
                            "您好，我是本次服务的飞神\n我将尽快开始您的服务\n\n\n请您在服务前及时设置游戏二级密码代练期间请切勿登录游戏或修改密码（微信用户请配合飞神进行验证）",
                            Constant.getImNumber(grabOrderBean.getPayInfo().getPayId()));
                }else{
                    msgIm = Message.createTxtSendMessage(
                            "您好，我是本次服务的飞神\n我将尽快开始您的服务，请提供以下信息：\n\n账号类型：QQ\\微信\n游戏昵称：\n",
                            Constant.getImNumber(grabOrderBean.getPayInfo().getPayId()));
                }

                //设置消息扩展属性
                msgIm.ext().put("toNickName",""+Constant.getImNumber(grabOrderBean.getPayInfo().getPayId()));
                // The current user's nickname is concatenated with "", so a null nickname is
                // stored as the text "null" rather than as null.
                msgIm.ext().put("nickName",""+UserInfo.getInstance().getNickname());

                //发送消息
                ChatClient.getInstance().chatManager().sendMessage(msgIm);
            }
            // Runs after every matching reply, whether or not the grab succeeded, so the user
            // always leaves this screen.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_grab_sub:
                // Sends the snatch request with no parameters; the reply is handled in
                // onRequestSuccessful.
                getHttpPresenter().sendRequest(getRequestURL(),null);
                break;

        }
    }

}
