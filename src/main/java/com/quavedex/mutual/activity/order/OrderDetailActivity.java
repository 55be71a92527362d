/*
 * Loads one order from the server and shows it as either a store order or a game order. Names,
 * avatar, amounts and buttons depend on whether the signed-in user is the payer. The id comes from
 * the "orderId" extra or from an ACTION_VIEW link's "id" parameter, and getRequestURL appends it
 * to the detail endpoint. onRequestSuccessful routes each reply by its URL: a detail reply
 * rebuilds the screen and may start one ticker, and an action reply asks for the detail again.
 * onClick turns taps into confirm dialogs, action requests, payment popups or other screens.
 */
package com.quavedex.mutual.activity.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.god.ApplyCancellationsActivity;
import com.quavedex.mutual.activity.my.god.GameLevelingFinishActivity;
import com.quavedex.mutual.activity.order.refund.InitiateRefundActivity;
import com.quavedex.mutual.activity.order.refund.InitiateRefundDetailActivity;
import com.quavedex.mutual.activity.order.refund.RefundProgressActivity;
import com.quavedex.mutual.activity.order.refund.StoreRefundRefuseActivity;
import com.quavedex.mutual.activity.shop.PaymentActivity;
import com.quavedex.mutual.bean.OrderDetailBean;
import com.quavedex.mutual.bean.OrderPayInfoBean;
import com.quavedex.mutual.bean.OrderStatus;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.chat.ChatActivity;
import com.quavedex.mutual.chat.MessageHelper;
import com.quavedex.mutual.pay.PayPresenter;
import com.quavedex.mutual.pay.PaymentPopupWindows;
import com.quavedex.mutual.pay.PaymentVipPopupWindows;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.view.ExpandView;
import com.quavedex.mutual.view.OrderDetailBottomView;
import com.quavedex.mutual.view.OrderDetailContent;
import com.quavedex.mutual.view.OrderDetailStatusTab;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.gilde.GlideCircleTransform;
import com.prirevo.commonlibrary.log.L;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;
import com.prirevo.commonlibrary.util.DialogUtil;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.PxConvertUtil;
import com.prirevo.commonlibrary.util.SPUtil;
import com.prirevo.commonlibrary.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Shows one order as either a store order (storeId set) or a game order, from the payer's or the
 * seller's side. The detail is reloaded on resume, on a new intent, after cancel, complete,
 * confirm or balance pay, and after any failed request other than the detail request itself.
 */
public class OrderDetailActivity extends BaseNewActivity {

    @BindView(R.id.tv_order_orderAmount)
    TextView tv_order_orderAmount;
    @BindView(R.id.iv_order_head)
    ImageView iv_order_head;//用户头像
    @BindView(R.id.iv_person_sex)
    ImageView iv_person_sex;

    @BindView(R.id.tv_orderdetail_name)
    TextView tv_orderdetail_name;//用户名

    @BindView(R.id.tv_order_payment)
    TextView tv_order_payment;//是否赔付
    @BindView(R.id.tv_order_detail_fei)
    TextView tv_order_detail_fei; //啦人飞

    @BindView(R.id.tv_order_account)
    TextView tv_order_account;//游戏账号
    @BindView(R.id.tv_order_rolePwd)
    TextView tv_order_rolePwd;//游戏密码
    @BindView(R.id.tv_order_title)
    TextView tv_order_title;//游戏段位剩余期望段位
    @BindView(R.id.tv_order_runeLevel)
    TextView tv_order_runeLevel;//当前段位
    @BindView(R.id.tv_order_appType)
    TextView tv_order_appType;//游戏
    @BindView(R.id.order_cancle)
    TextView order_cancle;//取消
    @BindView(R.id.complete)
    TextView complete;//完成
    @BindView(R.id.comment_release)
    TextView comment_release;//评论
    @BindView(R.id.order_refunds)
    TextView order_refunds;//退款
    @BindView(R.id.order_pay)
    TextView order_pay;//付款
    @BindView(R.id.tv_order_create_time)
    TextView tv_order_create_time;//创建时间
    @BindView(R.id.tv_order_roleName)
    TextView tv_order_roleName;//游戏角色
    @BindView(R.id.tv_order_sn)
    TextView tv_order_sn;//订单编号
    @BindView(R.id.tv_order_amount)
    TextView tv_order_amount;//订单金额
    @BindView(R.id.complete_time)
    TextView complete_time;//完成按钮下方的时间
    @BindView(R.id.tv_order_coupon_amount)
    TextView tv_order_coupon_amount;//优惠
    @BindView(R.id.tv_order_payAmount)
    TextView tv_order_payAmount;//实付金额

    @BindView(R.id.tv_order_details_amount_title)
    TextView tv_order_details_amount_title; //实付金额名称
    @BindView(R.id.tv_order_details_pay_title)
    TextView tv_order_details_pay_title; //大金额下面的提示
    @BindView(R.id.tv_order_detail_coupon_title)
    TextView tv_order_detail_coupon_title; //优惠券名称

    @BindView(R.id.copy_btn)
    TextView copy_btn;//剪切板按钮
    @BindView(R.id.tv_detail_copy_btn)
    TextView tv_detail_copy_btn;
    @BindView(R.id.extended_schedule)
    TextView extended_schedule;//延长进度
    @BindView(R.id.ll_more)
    LinearLayout ll_more;//进度详情布局
    @BindView(R.id.tv_order_details_ex)
    TextView tv_order_details_ex;//进度详情文字
    @BindView(R.id.iv_version_rotate)
    ImageView iv_version_rotate;
    @BindView(R.id.ll_order_details_mutual)
    LinearLayout ll_order_details_mutual;

    @BindView(R.id.time_countdown_layout)
    LinearLayout time_countdown_layout;
    @BindView(R.id.tv_head_order_time)
    TextView tv_head_order_time;
    @BindView(R.id.order_status)
    TextView order_status;
    @BindView(R.id.person_layout)
    RelativeLayout person_layout;
    @BindView(R.id.tv_order_details_match)
    TextView tv_order_details_match;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_order_easeui)
    TextView tv_order_easeui;

    /**
     * Bound here by ButterKnife and also fetched by the same id into orderDetailContentV in
     * initView, so both fields refer to one view.
     */
    @BindView(R.id.order_content_view)
    OrderDetailContent order_content_view;

    /**
     * Each detail reply first makes this bar visible, then the status rules in onRequestSuccessful
     * may hide it again, so its final state always comes from the latest reply.
     */
    @BindView(R.id.order_bottom_view)
    OrderDetailBottomView order_bottom_view;
    /**
     * Set in beforeInitView from the extra, replaced in initView or onNewIntent when the intent is
     * an ACTION_VIEW link, and read by getRequestURL and most action requests.
     */
    private String orderId;

    @BindView(R.id.ll_store_order_detail)
    LinearLayout ll_store_order_detail;
    @BindView(R.id.ll_store_order_detail_god)
    LinearLayout ll_store_order_detail_god;
    @BindView(R.id.ll_store_order_detail_god_content)
    LinearLayout ll_store_order_detail_god_content;
    @BindView(R.id.tv_store_order_createtime)
    TextView tv_store_order_createtime;
    @BindView(R.id.tv_store_order_number)
    TextView tv_store_order_number;
    @BindView(R.id.tv_store_order_tableNumber)
    TextView tv_store_order_tableNumber;
    @BindView(R.id.tv_order_server_name)
    TextView tv_order_server_name;
    @BindView(R.id.tv_store_order_title)
    TextView tv_store_order_title;
    @BindView(R.id.tv_store_order_tab)
    TextView tv_store_order_tab;
    @BindView(R.id.tv_order_appointment)
    TextView tv_order_appointment;
    @BindView(R.id.iv_store_order_head)
    ImageView iv_store_order_head;
    @BindView(R.id.iv_store_order_sex)
    ImageView iv_store_order_sex;
    @BindView(R.id.tv_store_order_nickname)
    TextView tv_store_order_nickname;
    @BindView(R.id.tv_store_order_price)
    TextView tv_store_order_price;
    @BindView(R.id.tv_store_order_amount)
    TextView tv_store_order_amount;
    @BindView(R.id.tv_store_order_coupon)
    TextView tv_store_order_coupon;
    @BindView(R.id.tv_store_order_payamount)
    TextView tv_store_order_payamount;

    @BindView(R.id.tv_item_order_status_start)
    TextView tv_item_order_status_start; //开始服务
    @BindView(R.id.tv_item_order_status_complet)
    TextView tv_item_order_status_complet; //确认收款
    /**
     * Starts as "" and is overwritten by each detail reply. Only the PAY_INFO branch reads it,
     * choosing the VIP popup when it is non-empty and the plain popup otherwise.
     */
    private String storeId = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_order_detail);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getString(R.string.orderdetail_title));
        payPresenter = new PayPresenter(this);
        orderId = getIntent().getStringExtra("orderId");
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    /**
     * Handles the WeChat and Alipay steps of payment: it is asked for the pay info and later
     * handed the matching reply.
     */
    PayPresenter payPresenter;
    /**
     * Main status of the latest game-order reply; store-order replies leave it unchanged.
     */
    int status;
    /**
     * Looked up again inside orderDetailContentV on every game-order reply; the ll_more tap
     * toggles it.
     */
    ExpandView mExpandView;
    OrderDetailContent orderDetailContentV;
    OrderDetailStatusTab tabV;

    @Override
    public void initView() {
        // A link-style intent wins over the extra read in beforeInitView, because its "id" query
        // parameter replaces orderId here.
        Intent intent = getIntent();
        if (intent != null) {
            String intentAction = intent.getAction();
            if (Intent.ACTION_VIEW.equals(intentAction)) {
                orderId = intent.getData().getQueryParameter("id");
            }
        }
        tabV = (OrderDetailStatusTab) findViewById(R.id.status_tab);
        orderDetailContentV = (OrderDetailContent) findViewById(R.id.order_content_view);
        displayLoading();
        // Subscribes to the "notification" channel. The first event reloads the detail and then
        // removes the subscription, so later events on that channel no longer reach this screen.
        RxBus.getInstance().toObserverableChildThread("notification", new RxBusResult() {
            @Override
            public void onRxBusResult(Object obj) {
                L.e("@Get diy param : Key=", obj.toString());
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                RxBus.getInstance().removeObserverable("notification");
            }
        });
    }


    @Override
    public void afterInitView() {


    }


    @Override
    protected void onResume() {
        // onResume also runs on first start, so this is the first detail request as well. Coming
        // back from the refund, comment, chat or finish screens fetches the order again.
        super.onResume();
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());

    }

    @Override
    public void bindListener() {
        // Registers all twelve action views with this activity; onClick tells them apart by view
        // id.
        tv_order_easeui.setOnClickListener(this);
        order_cancle.setOnClickListener(this);
        complete.setOnClickListener(this);
        order_refunds.setOnClickListener(this);
        comment_release.setOnClickListener(this);
        copy_btn.setOnClickListener(this);
        tv_detail_copy_btn.setOnClickListener(this);
        extended_schedule.setOnClickListener(this);
        tv_item_order_status_start.setOnClickListener(this);
        tv_item_order_status_complet.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        order_pay.setOnClickListener(this);
    }


    /**
     * The latest parsed detail reply. It is null until the first one arrives, and onClick checks
     * for that.
     */
    OrderDetailBean orderDetailBean;
    private PaymentPopupWindows paymentPopupWindows;
    private PaymentVipPopupWindows paymentVipPopupWindows;

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        if (getRequestURL().equals(r.getUrl())) {
            // Each reply stops the tickers of the last one; the status branches below start
            // those the new status needs.
            handler.removeCallbacksAndMessages(null);
            if (timer != null) {
                timer.cancel();
            }
            // Every field below is read from this fresh bean, so a reload replaces all values the
            // screen shows.
            orderDetailBean = JsonUtil.json2Entity(r.getResult().toString(),
                    OrderDetailBean.class);
            // Saved for the payment step, since the pay-info reply itself carries no store flag
            // that this code reads.
            storeId = orderDetailBean.getStoreId();
            // Passes main status, sub status and whether the signed-in user is the payer, the same
            // test that picks payer or seller views below.
            order_bottom_view.setStatus(orderDetailBean.getStatusMain(), orderDetailBean.getStatusSub(), BaseUserInfo.getInstance().getUserId()
                    .equals(orderDetailBean.getPayId()));
            order_bottom_view.setVisibility(View.VISIBLE);
            // A non-empty storeId selects the store layout and hides the game content view;
            // otherwise the reverse.
            if (!StringUtil.isEmpty(orderDetailBean.getStoreId())) {
                ll_store_order_detail.setVisibility(View.VISIBLE);
                order_content_view.setVisibility(View.GONE);
                //到店
                tv_store_order_createtime.setText(orderDetailBean.getCreateTime());
                tv_store_order_number.setText(orderDetailBean.getSn());
                tv_store_order_tableNumber.setText("备注：" + orderDetailBean.getRemark());
                Drawable drawableLeft;
                // Any appType containing "101" gets the WeChat-area label and icon. Every other
                // value falls to the QQ label and icon.
                if (orderDetailBean.getAppType().contains("101")) {
                    tv_order_server_name.setText("微信区");
                    drawableLeft = getResources().getDrawable(R.drawable.ic_wechat_10_dp_white);
                } else {
                    drawableLeft = getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                    tv_order_server_name.setText("QQ区");

                }
                drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                tv_order_server_name.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                tv_store_order_title.setText(orderDetailBean.getDescription());
                tv_store_order_tab.setText(Constant.getStatus(this, orderDetailBean.getStatusMain()));
                tv_order_appointment.setText("预约时间 " + orderDetailBean.getAppointTime());
                // The payer sees the seller's avatar, name and amounts. The seller sees the
                // payer's avatar and name, and the god sections are hidden.
                if (orderDetailBean.getPayId().equals(BaseUserInfo.getInstance().getUserId())) {
                    Constant.glideLoader(getApplicationContext(), orderDetailBean.getSellerId(), iv_store_order_head, true);
                    tv_store_order_nickname.setText(orderDetailBean.getSellerNickname());
                    // The sex field "0" shows the girl icon; any other value shows the boy icon.
                    iv_store_order_sex.setImageResource("0".equals(orderDetailBean.getSellerSex()) ? R.drawable.ic_sex_girl : R.drawable.ic_sex_boy);
                    // The amounts arrive as strings and are parsed to double before
                    // MoneyFormatUtil formats them, e.g. "30" becomes 30.0 before formatting.
                    tv_store_order_price.setText("￥" + MoneyFormatUtil.getDf(Double.parseDouble(orderDetailBean.getAmount())));
                    tv_store_order_amount.setText(MoneyFormatUtil.getDf(Double.parseDouble(orderDetailBean.getAmount())));
                    tv_store_order_coupon.setText(MoneyFormatUtil.getDf(Double.parseDouble(orderDetailBean.getCouponAmount())));
                    tv_store_order_payamount.setText(MoneyFormatUtil.getDf(Double.parseDouble(orderDetailBean.getPayAmount())));
                    // A payer of a store order never sees the refund button on this screen.
                    order_refunds.setVisibility(View.GONE);
                } else {
                    tv_store_order_nickname.setText(orderDetailBean.getPayNickname());
                    ll_store_order_detail_god_content.setVisibility(View.GONE);
                    ll_store_order_detail_god.setVisibility(View.GONE);
                    iv_store_order_sex.setImageResource("0".equals(orderDetailBean.getPaySex()) ? R.drawable.ic_sex_girl : R.drawable.ic_sex_boy);
                    Constant.glideLoader(getApplicationContext(), orderDetailBean.getPayId(), iv_store_order_head, true);

                }
                // Checked after the payer and seller views are filled, so a closed store order
                // with sub status "100" hides the bar for both sides.
                if (orderDetailBean.getStatusMain() == OrderStatus.CLOSE && orderDetailBean.getStatusSub().equals("100")) {
                    order_bottom_view.setVisibility(View.GONE);
                }
            } else {
                ll_store_order_detail.setVisibility(View.GONE);
                order_content_view.setVisibility(View.VISIBLE);
                // Game order: the raw amount string goes to the large figure, and the pay amount
                // gets a "￥" prefix. The payer-side code below may overwrite both.
                tv_order_orderAmount.setText(orderDetailBean.getAmount());
                tv_order_amount.setText("￥" + orderDetailBean.getPayAmount());
                tv_order_create_time.setText(orderDetailBean.getCreateTime());
                tv_order_roleName.setText(orderDetailBean.getRoleName());
                tv_order_sn.setText(orderDetailBean.getSn());
                tv_order_account.setText(orderDetailBean.getAccount());
                status = orderDetailBean.getStatusMain();
                tv_order_appType.setText(orderDetailBean.getDescription());

                String title = orderDetailBean.getTitle();
                // Every "-" in the title becomes a grey separator before Html.fromHtml. For
                // example, "A-B" becomes "A<font color='#959595'>到</font>B".
                title = title.replace("-", "<font color='#959595'>到</font>");
                tv_order_title.setText(Html.fromHtml(title));
                // The rune level is parsed as an int only when present, then Constant.getRuneLevel
                // maps it to display text. An empty value leaves the previous text in place.
                if (!StringUtil.isEmpty(orderDetailBean.getRuneLevel())) {
                    tv_order_runeLevel.setText(Constant.getRuneLevel(Integer.parseInt(orderDetailBean.getRuneLevel())));
                }
                if (orderDetailBean.isCompensate()) {
                    tv_order_payment.setText("享有");
                } else {
                    tv_order_payment.setText("无");
                }
                mExpandView = (ExpandView) orderDetailContentV.findViewById(R.id.expandView);
                // Order type "2" hides the mutual section and the countdown and uses a 216 dp
                // expand height. Other types show both and use 360 dp. The height is set on the
                // class before initExpand(true) runs on this instance.
                if ("2".equals(orderDetailBean.getOrderType())) {
                    tv_order_detail_fei.setText("带我飞");
                    ll_order_details_mutual.setVisibility(View.GONE);
                    time_countdown_layout.setVisibility(View.GONE);
                    ExpandView.setViewDimensions(PxConvertUtil.dip2px(this, 216));
                } else {
                    time_countdown_layout.setVisibility(View.VISIBLE);
                    ll_order_details_mutual.setVisibility(View.VISIBLE);
                    ExpandView.setViewDimensions(PxConvertUtil.dip2px(this, 360));
                }
                mExpandView.initExpand(true);
                // Both the status tab and the content view get the same main status; the tab also
                // gets the sub status.
                tabV.setStatus(status, orderDetailBean.getStatusSub());
                orderDetailContentV.setStatus(status);

                // For closed orders, the sub status decides the bar: "900" hides it and the chat
                // button, "100" shows it, and any other value hides it.
                if (status == OrderStatus.CLOSE) {
                    if (orderDetailBean.getStatusSub().equals("900")) {
                        tv_order_easeui.setVisibility(View.GONE);
                        tv_store_order_tab.setText("取消订单");
                        order_bottom_view.setVisibility(View.GONE);
                    } else if (orderDetailBean.getStatusSub().equals("100")) {
                        tv_store_order_tab.setText("退款成功");
                        order_bottom_view.setVisibility(View.VISIBLE);
                    } else {
                        tv_store_order_tab.setText("订单完成");
                        order_bottom_view.setVisibility(View.GONE);
                    }
                    // The comment button appears only for the payer when sub status and sub result
                    // are both "0" and the order is not yet evaluated, and the bar is shown with it.
                    // If it is evaluated, the bar is hidden instead.
                    if (orderDetailBean.getPayId().equals(BaseUserInfo.getInstance().getUserId())) {
                        if (orderDetailBean.getStatusSub().equals("0")) {
                            if (orderDetailBean.getStatusSubResult().equals("0")) {
                                if (orderDetailBean.isEvaluate()) {
                                    order_bottom_view.setVisibility(View.GONE);
                                } else {
                                    if (BaseUserInfo.getInstance().getUserId().equals(orderDetailBean.getPayId())) {
                                        comment_release.setVisibility(View.VISIBLE);
                                        order_bottom_view.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        }
                    }
                    time_countdown_layout.setVisibility(View.GONE);
                }
                // Sub status "900" hides the counterpart panel whatever the main status is.
                if (orderDetailBean.getStatusSub().equals("900")) {
                    person_layout.setVisibility(View.GONE);
                }

                tabV.setVisibility(View.VISIBLE);
                order_content_view.setVisibility(View.VISIBLE);
                // The payer sees the seller and what is owed or paid. The seller sees the payer
                // and the profit after the fee.
                if (BaseUserInfo.getInstance().getUserId().equals(orderDetailBean.getPayId())) {
                    tv_order_details_amount_title.setText(getResources().getString(R.string.orderdetail_txt_money_pay));
                    iv_person_sex.setImageResource("0".equals(orderDetailBean.getSellerSex()) ? R.drawable.ic_sex_girl : R.drawable.ic_sex_boy);
                    Glide.with(this.getApplicationContext())
                            .load(Constant.HTTP_HEAD_IMG + Constant.BUCKET_USER_HEAD + orderDetailBean.getSellerId() + ".jpg")
                            .transform(new GlideCircleTransform(this))
                            .error(R.drawable.ic_avatar_default_boy)
                            .into(iv_order_head);
                    tv_orderdetail_name.setText(orderDetailBean.getSellerNickname());
                    order_refunds.setText("申请退款");
                    // While waiting for payment, the due amount is amount minus coupon. For
                    // example, "50" and "5" give 45.0, which is formatted into both the header and
                    // the large figure.
                    if (status == OrderStatus.WAIT_PAY || status == OrderStatus.WAIT_PAY1) {
                        tv_order_details_amount_title.setText("应付金额");
                        tv_order_details_pay_title.setText("应付金额");

                        tv_order_amount.setText("￥" + MoneyFormatUtil.getDf(Double.parseDouble(orderDetailBean.getAmount()) - Double.parseDouble(orderDetailBean.getCouponAmount())));
                        tv_order_payAmount.setText(MoneyFormatUtil.getDf(Double
                                .parseDouble(orderDetailBean.getAmount()) - Double.parseDouble(orderDetailBean.getCouponAmount())));
                    } else {
                        // After payment, the figure is the server's pay amount, not a value
                        // computed here.
                        tv_order_details_amount_title.setText(getResources().getString(R.string.orderdetail_txt_money_pay));
                        tv_order_payAmount.setText(MoneyFormatUtil.getDf(Double
                                .parseDouble(orderDetailBean.getPayAmount())));
                        tv_order_details_pay_title.setText(getResources().getString(R.string.orderdetail_txt_money_pay));
                    }
                    tv_order_detail_coupon_title.setText("优惠");
                    tv_order_coupon_amount.setText(orderDetailBean.getCouponAmount());
                } else {
                    // Seller profit is amount minus brokerage. For example, "50" and "2.5" give
                    // 47.5, which is shown both in the header and in the large figure; the fee row
                    // shows the raw brokerage string.
                    tv_order_amount.setText("￥" + MoneyFormatUtil.getDf(Double.parseDouble(orderDetailBean.getAmount()) - Double.parseDouble(orderDetailBean.getBrokerage())));
                    tv_order_detail_coupon_title.setText("手续费");
                    tv_order_coupon_amount.setText(orderDetailBean.getBrokerage());
                    tv_order_payAmount.setText(MoneyFormatUtil.getDf(Double.parseDouble(orderDetailBean.getAmount()) - Double.parseDouble(orderDetailBean.getBrokerage())));
                    tv_order_details_amount_title.setText(getResources().getString(R.string.orderdetail_txt_money_profit));
                    tv_order_details_pay_title.setText(getResources().getString(R.string.orderdetail_txt_money_profit));
                    iv_person_sex.setImageResource("0".equals(orderDetailBean.getPaySex()) ? R.drawable.ic_sex_girl : R.drawable.ic_sex_boy);
                    tv_orderdetail_name.setText(orderDetailBean.getPayNickname());
                    Glide.with(this.getApplicationContext())
                            .load(Constant.HTTP_HEAD_IMG + Constant.BUCKET_USER_HEAD + orderDetailBean.getPayId() + ".jpg")
                            .transform(new GlideCircleTransform(this))
                            .error(R.drawable.ic_avatar_default_boy)
                            .into(iv_order_head);
                    order_refunds.setText("申请撤单");
                    // While awaiting acceptance, the bar stays only when the sub status is "100"
                    // and the signed-in user is not the seller. In every other case it is hidden.
                    if (orderDetailBean.getStatusMain() == OrderStatus.WAIT_ACCEPTANCE) {
                        if (!"100".equals(orderDetailBean.getStatusSub()) || orderDetailBean.getSellerId().equals(BaseUserInfo.getInstance().getUserId()))
                            order_bottom_view.setVisibility(View.GONE);
                    }
                }

                // Matching replaces the title, hides the tab and starts a one-second ticker on the
                // handler.
                if (status == OrderStatus.MATCH) {
                    setTitleText("匹配大神");
                    tabV.setVisibility(View.GONE);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Now is formatted and then parsed again by getSecondsFromDate, so
                            // both sides of the subtraction are whole seconds. For example, pay
                            // time 12:00:00 and now 12:01:30 give 90. A blank or unparseable pay
                            // time counts as 0, so the elapsed value becomes the full epoch-second
                            // count.
                            Date curDate = new Date(System.currentTimeMillis());
                            String now = formatter.format(curDate);
                            match = getSecondsFromDate(now) - getSecondsFromDate(orderDetailBean.getPayTime());
                            tv_order_details_match.setText(Html.fromHtml("已用时：<font color='#f54747'>" + match + "s</font>"));
                            // The counter is stored per orderId in "ORDER_NUMBER" and starts at 3.
                            // While it is below 200 it grows by 0 to 4 per tick, so 198 can reach
                            // at most 202 and then stops growing. It carries over between visits
                            // because it is saved back each tick.
                            number = SPUtil.getInt("ORDER_NUMBER", orderId, 3, OrderDetailActivity.this);
                            if (number < 200) {
                                number += new Random().nextInt(5);
                            }
                            tv_number.setText("" + number);
                            SPUtil.putInt("ORDER_NUMBER", orderId, number, OrderDetailActivity.this);
                            // Reposts itself, so the ticker keeps running until the next
                            // reply or onDestroy removes it from the handler.
                            handler.postDelayed(this, 1000);
                        }
                    };
                    // The first run comes one second after the reply; after that the runnable
                    // reposts itself.
                    handler.postDelayed(runnable, 1000);
                } else if (status == OrderStatus.WAIT_ACCEPTANCE) {
                    time_countdown_layout.setVisibility(View.GONE);
                    Date curDate = new Date(System.currentTimeMillis());
                    String now = formatter.format(curDate);
                    // The deadline is 24 hours after the finish time. For example, a finish at
                    // 10:00:00 checked at 09:00:00 the next day leaves 3600 s. A deadline already
                    // passed gives a non-positive length.
                    long secondsLeft = getSecondsFromDate(orderDetailBean.getFinishTime()) + 24 * 60 * 60 - getSecondsFromDate(now);
                    // CountDownTimer takes milliseconds, hence secondsLeft * 1000, and ticks every 1000 ms.
                    // The field holds the one running timer.
                    timer = new CountDownTimer(secondsLeft * 1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // The int cast applies before the division, which is fine here: a full
                            // day is 86,400,000 ms and fits in an int.
                            complete_time.setText(PaymentActivity.getTime((int) millisUntilFinished / 1000));
                        }

                        public void onFinish() {

                        }
                    }.start();
                } else if (status == OrderStatus.SERVICE) {
                    // expectFinshTime is parsed with the shared formatter. If it is still ahead, a
                    // countdown runs and marks the order as timed out when it finishes. If it is
                    // already past, the timeout text shows at once. An unparseable value only
                    // prints the exception, leaving the countdown area as it was.
                    Date curDate = new Date(System.currentTimeMillis());
                    try {
                        Date date1 = formatter.parse(orderDetailBean.getExpectFinshTime());
                        if (curDate.getTime() < date1.getTime()) {
                            Date curDate1 = new Date(System.currentTimeMillis());
                            String now = formatter.format(curDate1);
                            long secondsLeft = getSecondsFromDate(orderDetailBean.getExpectFinshTime())
                                    - getSecondsFromDate(now);
                            timer = new CountDownTimer(secondsLeft * 1000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    // formatTime renders the remaining milliseconds as days,
                                    // hours, minutes and seconds on each one-second tick.
                                    tv_head_order_time.setText(OrderDetailActivity.formatTime(millisUntilFinished));
                                }

                                public void onFinish() {
                                    time_countdown_layout.setVisibility(View.GONE);
                                    order_status.setText("服务已超时");
                                    order_status.setTextColor(getResources().getColor(R.color.QuavedexRedColor));
                                }
                            }.start();
                        } else if (curDate.getTime() >= date1.getTime()) {
                            time_countdown_layout.setVisibility(View.GONE);
                            order_status.setText("服务已超时");
                            order_status.setTextColor(getResources().getColor(R.color.QuavedexRedColor));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Set last in the game branch, after every status branch, so it shows for every
                // status.
                tv_order_rolePwd.setText(orderDetailBean.getRolePwd());
            }
        } else if (Constant.ORDER_CANCEL.equals(r.getUrl())) {
            // The cancel request already showed loading when it was sent, so here only the detail
            // is fetched again.
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else if (Constant.ORDER_COMPLET.equals(r.getUrl())) {
            // The complete confirmation does not show loading when it sends, so loading starts
            // here, before the reload.
            displayLoading();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else if (Constant.STORE_ORDER_CONFIRM.equals(r.getUrl())) {
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else if (Constant.PAY_INFO.equals(r.getUrl())) {
            // The balance is read as a raw string from the reply's "balance" member, and the price
            // comes from the parsed order info. Both are passed to whichever popup is built.
            OrderPayInfoBean payInfo = JsonUtil.json2Entity(r.getResult().toString(),
                    OrderPayInfoBean.class);
            if (!StringUtil.isEmpty(storeId)) {
                // Store orders get the VIP popup anchored on the copy button, and its callback
                // also receives the entered VIP number.
                paymentVipPopupWindows = new PaymentVipPopupWindows(this, tv_detail_copy_btn, payInfo, r.getResult().get("balance").getAsString(), payInfo.getOrderInfo().getPrice(), false);
                paymentVipPopupWindows.PaymentSubmit(new PaymentVipPopupWindows.PaymentSubmit() {
                    @Override
                    public void onResult(int paytype, String vip_phone) {
                        //0,支付宝1，微信2。余额3 ，VIP支付
                        if (paytype == 1) {
                            payPresenter.toGetWXpayInfo(orderId);
                        } else if (paytype == 0) {
                            payPresenter.toGetAlipayInfo(orderId);
                        } else if (paytype == 2) {
                            Map<String, Object> params = new HashMap<>();

                            params.put("orderId", orderId);
                            getHttpPresenter().sendRequest(Constant.BALANCE_PAY, params);
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put("orderId", orderId);
                            params.put("vipNo", vip_phone);
                            getHttpPresenter().sendRequest(Constant.VIP_PAY, params);
                        }
                        // Runs for every method, so whatever vip_phone holds is saved under
                        // "vip_phone" even for non-VIP payments.
                        SPUtil.put("vip_phone", "vip_phone", vip_phone, OrderDetailActivity.this);
                        // Only this VIP popup is dismissed here, after the request for the chosen
                        // method has been sent.
                        if (paymentVipPopupWindows.isShowing()) {
                            paymentVipPopupWindows.dismiss();
                        }
                    }
                });

            } else {
                // Non-store orders get the plain popup. Any paytype other than 0 or 1 pays from
                // balance.
                paymentPopupWindows = new PaymentPopupWindows(this, order_bottom_view, payInfo, r.getResult().get("balance").getAsString(), payInfo.getOrderInfo().getPrice(), false);
                paymentPopupWindows.PaymentSubmit(new PaymentPopupWindows.PaymentSubmit() {
                    @Override
                    public void onResult(int paytype) {
                        //0支付宝,1微信,其余余额
                        if (paytype == 1) {
                            payPresenter.toGetWXpayInfo(orderId);
                        } else if (paytype == 0) {
                            payPresenter.toGetAlipayInfo(orderId);
                        } else {
                            Map<String, Object> params = new HashMap<>();

                            params.put("orderId", orderId);
                            getHttpPresenter().sendRequest(Constant.BALANCE_PAY, params);
                        }
                    }
                });
            }
        } else if (Constant.WEIXIN_PAY.equals(r.getUrl())) {
            // WeChat and Alipay replies go back to the presenter, tagged "WX" or "ALI" so it knows
            // which channel to finish.
            payPresenter.payCallback(r, "WX");
        } else if (Constant.ALI_PAY.equals(r.getUrl())) {
            payPresenter.payCallback(r, "ALI");
        } else if (Constant.BALANCE_PAY.equals(r.getUrl())) {
            // A balance payment settles on the server, so a reload is enough to show the new
            // status.
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see the new intent. The order is then switched
        // to the new "orderId" extra, or a link's "id" as in initView, and reloaded.
        setIntent(intent);
        orderId = getIntent().getStringExtra("orderId");
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            orderId = intent.getData().getQueryParameter("id");
        }
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        // A failed action re-sends the detail request, so the screen shows the server's state; a
        // failed detail request is not sent again.
        if (!getRequestURL().equals(r.getUrl())) {
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }

    /**
     * 根据时间获取秒时间戳
     *
     * @param strDate
     * @return
     */
    public static long getSecondsFromDate(String strDate) {
        // Parses the "yyyy-MM-dd HH:mm:ss" pattern in the device's default time zone and divides
        // the milliseconds by 1000. A null, blank or unparseable input gives 0. A new format per
        // call keeps this static method free of shared state.
        if (strDate == null || strDate.trim().equals("")) {
            return 0;
        } else {
            // 设置时间模版
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            try {
                return simpleDateFormat.parse(strDate).getTime() / 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Instance format with the same pattern as getSecondsFromDate. The tickers use it to format
     * now and to parse the expected finish time.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 时间转换
     *
     * @param ms
     * @return
     */
    public static String formatTime(Long ms) {
        // Splits ms by successive remainders. For example, 90,061,500 ms gives 1天1小时1分1秒, and the
        // remaining 500 ms are left out of the text. Zero parts are still printed, such as
        // 0天0小时5分0秒. The parameter is a boxed Long, so the long passed in from onTick is
        // autoboxed.
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second
                * ss;

        StringBuffer sb = new StringBuffer();
        sb.append(day + "天");
        sb.append(hour + "小时");
        sb.append(minute + "分");
        sb.append(second + "秒");
        return sb.toString();
    }

    /**
     * The one countdown of the current reply. It is cancelled at the start of every detail reply
     * and in onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Created with the activity, so its runnables run on the UI thread and may touch views. Only
     * the matching ticker is posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Elapsed matching seconds, recomputed on every tick.
     */
    private long match = 1;
    /**
     * Starts at 3, the same default the ticker uses when reading the stored counter.
     */
    private int number = 3;


    @Override
    protected void onDestroy() {
        // Cancels the running timer and the matching ticker.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getRequestURL() {
        // Both result callbacks rebuild this string and compare it with each reply's URL to
        // recognise detail replies, so it must depend only on orderId.
        return Constant.ORDER_DETAILS + orderId;
    }

    @Override
    public Map<String, Object> getRequestParams() {

        // Adds nothing to the base parameters; the order id travels in the URL path.
        return super.getRequestParams();
    }

    /**
     * One map shared by the pay, direct-start, complete and store-confirm actions. Each puts
     * "orderId" again before sending, overwriting the earlier value, while the cancel and
     * game-start dialogs build their own maps.
     */
    Map<String, Object> params = new HashMap<>();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Copy, chat and the detail toggle read the order of a detail reply, and the bottom bar's
        // actions show only with it; taps before the first one do nothing.
        if (orderDetailBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_detail_copy_btn:
                // Both copy buttons put the order number on the clipboard under the same label.
                mClipData = ClipData.newPlainText("Simple test", orderDetailBean.getSn());
                // 将ClipData内容放到系统剪贴板里。
                mClipboardManager.setPrimaryClip(mClipData);
                showToast("复制成功");
                break;
            case R.id.copy_btn:
                mClipData = ClipData.newPlainText("Simple test", orderDetailBean.getSn());
                mClipboardManager.setPrimaryClip(mClipData);
                showToast("复制成功");
                break;
            case R.id.order_cancle:
                // Only the first button sends the cancel request, after showing loading. The
                // second just closes the dialog. A successful reply triggers a reload.
                new DialogUtil(this)
                        .showConfirmDialog("取消订单", "您还没有达到您理想中的段位，确定取消吗？",
                                "去意已决", "再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Map<String, Object> params = new HashMap<>();
                                        params.put("orderId", orderId);
                                        displayLoading();
                                        getHttpPresenter().sendRequest(Constant.ORDER_CANCEL, params);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                break;
            case R.id.order_pay:
                // Asks for the pay info first; the PAY_INFO reply builds the payment popup.
                params.put("orderId", orderId);
                getHttpPresenter().sendRequest(Constant.PAY_INFO, params);
                break;
            case R.id.order_refunds:
                // The payer gets a refund screen: order type "2" opens the detail form with
                // "compensate" false, and other types open the general form. Anyone else gets a
                // cancellation screen, picked by whether the order has a store.
                if (BaseUserInfo.getInstance().getUserId().equals(orderDetailBean.getPayId())) { // 玩家取消订单
                    if ("2".equals(orderDetailBean.getOrderType())) {
                        Intent it = new Intent(OrderDetailActivity.this, InitiateRefundDetailActivity.class);
                        it.putExtra("orderId", orderDetailBean.getOrderId());
                        it.putExtra("payId", orderDetailBean.getPayId());
                        it.putExtra("compensate", false);
                        startActivity(it);
                    } else {
                        startActivity(new Intent().putExtra("payId", orderDetailBean.getPayId()).setClass(this, InitiateRefundActivity.class).putExtra("orderId", orderId));
                    }

                } else {
                    if (StringUtil.isEmpty(orderDetailBean.getStoreId())) {
                        startActivity(new Intent().putExtra("orderId", orderDetailBean.getOrderId()).setClass(this, ApplyCancellationsActivity.class));
                    } else {
                        startActivity(new Intent().putExtra("orderId", orderDetailBean.getOrderId()).setClass(this, StoreRefundRefuseActivity.class));
                    }
                }
                break;
            case R.id.tv_item_order_status_start:
                // Type "1" orders ask the seller to confirm a screenshot first. Other types send
                // the start request at once, with loading, using the order id from the bean.
                if ("1".equals(orderDetailBean.getOrderType())) {
                    new DialogUtil(this).showConfirmDialog("开始服务", "即将开始服务，请在开始服务前对买家当前段位截图留证",
                            "已截图", "再等等", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("orderId", orderId);
                                    getHttpPresenter().sendRequest(Constant.ORDER_START, params);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                } else {

                    displayLoading();
                    params.put("orderId", orderDetailBean.getOrderId());
                    getHttpPresenter().sendRequest(Constant.ORDER_START, params);
                }

                break;
            case R.id.complete: // 玩家确认完成
                // The confirm sends ORDER_COMPLET without loading; its reply turns loading on and
                // reloads.
                new DialogUtil(this)
                        .showConfirmDialog("确认完成", "请认真确认服务是否完成，并及时修改您的账户信息",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        params.put("orderId", orderId);
                                        getHttpPresenter().sendRequest(Constant.ORDER_COMPLET, params);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                });
                break;
            case R.id.tv_item_order_status_complet: // 商家完成
                // Type "1" orders finish on a separate screen. Other types confirm here and send
                // STORE_ORDER_CONFIRM, whose reply reloads the detail.
                if ("1".equals(orderDetailBean.getOrderType())) {
                    startActivity(new Intent().putExtra("orderId", orderId).setClass(this, GameLevelingFinishActivity.class));
                } else {
                    new DialogUtil(this)
                            .showConfirmDialog("确认完成", "是否确认服务完成", "确认", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    params.put("orderId", orderId);
                                    displayLoading();
                                    getHttpPresenter().sendRequest(Constant.STORE_ORDER_CONFIRM, params);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                }
                break;
            case R.id.comment_release:// 评论
                // The seller's nickname is passed under the key "payNickname", with the seller's
                // id as "SellerId".
                startActivity(new Intent().setClass(this, CommmentActivity.class).putExtra("payNickname", orderDetailBean.getSellerNickname())
                        .putExtra("orderId", orderId).putExtra("SellerId", orderDetailBean.getSellerId()));
                break;
            case R.id.extended_schedule:
                startActivity(new Intent().putExtra("orderId", orderId).setClass(this, RefundProgressActivity.class));
                break;
            case R.id.tv_order_easeui:
                // The chat partner is the seller when the signed-in user is the payer, and the
                // payer otherwise. When the chat SDK is already logged in, the chat screen opens
                // directly.
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    //sdk已经自动登录，此时页面显示聊天记录页面
                    Intent intent = new IntentBuilder(this)
                            .setTargetClass(ChatActivity.class)
                            .setVisitorInfo(MessageHelper.createVisitorInfo())
                            .setServiceIMNumber(Constant.getImNumber(BaseUserInfo.getInstance().getUserId()
                                    .equals(orderDetailBean.getPayId()) ? orderDetailBean.getSellerId() : orderDetailBean.getPayId()))
                            .setTitleName(UserInfo.getInstance().getNickname())
                            .setToNickName(BaseUserInfo.getInstance().getUserId()
                                    .equals(orderDetailBean.getPayId()) ? orderDetailBean.getSellerNickname() : orderDetailBean.getPayNickname())
                            .setShowUserNick(false)
                            .build();
                    intent.putExtra("url", Constant.OBTAIN_INFO);
                    startActivity(intent);
                } else {
                    // sdk未登录，自动登录
                    String username = SPUtil.get("im_number", "im_id", "im_" + UserInfo.getInstance().getUserId(), this);
                    String password = SPUtil.get("im_number", "im_pwd", "", this);
                    ChatClient.getInstance().login(username, password, new com.hyphenate.helpdesk.callback.Callback() {

                        @Override
                        public void onSuccess() {
                            Intent intent = new IntentBuilder(OrderDetailActivity.this)
                                    .setTargetClass(ChatActivity.class)
                                    .setVisitorInfo(MessageHelper.createVisitorInfo())
                                    .setServiceIMNumber(Constant.getImNumber(BaseUserInfo.getInstance().getUserId()
                                            .equals(orderDetailBean.getPayId()) ? orderDetailBean.getSellerId() : orderDetailBean.getPayId()))
                                    .setTitleName(UserInfo.getInstance().getNickname())
                                    .setToNickName(BaseUserInfo.getInstance().getUserId()
                                            .equals(orderDetailBean.getPayId()) ? orderDetailBean.getSellerNickname() : orderDetailBean.getPayNickname())
                                    .setShowUserNick(false)
                                    .build();
                            intent.putExtra("url", Constant.OBTAIN_INFO);
                            OrderDetailActivity.this.startActivity(intent);
                        }

                        @Override
                        public void onError(int code, String error) {
                            Log.e(TAG, "login fail," + "code:" + code + ",error:" + error);
                            showToast("帐号异常，请重新登录");
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });
                }
                break;
            case R.id.ll_more:
                // The label and arrow follow isExpand() read after the toggle, so they always
                // match the new state.
                mExpandView.toggleExpand();
                if (mExpandView.isExpand()) {
                    tv_order_details_ex.setText("收起详情");
                    iv_version_rotate.setImageResource(R.drawable.icon_filter_arrow_up);
                } else {
                    tv_order_details_ex.setText("展开详情");
                    iv_version_rotate.setImageResource(R.drawable.icon_filter_arrow_down);
                }
                break;
            default:
                break;
        }

    }

    private ClipboardManager mClipboardManager;
    private ClipData mClipData;
}
