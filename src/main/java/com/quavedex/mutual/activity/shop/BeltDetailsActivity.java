/*
 * Shows one seller's profile and lets the user pick a quantity from 1 to 24, a server region, an
 * appointment slot and a coupon, then places an order and pays for it. beforeInitView reads the
 * intent extras, initView wires the inputs and builds the three-level time picker data, and
 * afterInitView sends the seller-details and usable-coupon requests. onRequestSuccessful branches
 * on each response's URL to fill the profile, apply a coupon, and run the chain from order to pay
 * info to payment popup to result screen. The quantity, unit price, chosen coupon and the shared
 * params map are fields read and written across these steps.
 */
package com.quavedex.mutual.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.bean.BeltGodDetailsBean;
import com.quavedex.mutual.bean.CouponsBean;
import com.quavedex.mutual.bean.OrderPayInfoBean;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.chat.ChatActivity;
import com.quavedex.mutual.chat.MessageHelper;
import com.quavedex.mutual.pay.PayPresenter;
import com.quavedex.mutual.pay.PaymentVipPopupWindows;
import com.quavedex.mutual.utils.GlideRoundImage;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.view.SelectAreaView;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.DialogUtil;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.PxConvertUtil;
import com.prirevo.commonlibrary.util.SPUtil;
import com.prirevo.commonlibrary.util.StringUtil;
import com.prirevo.widget.prckerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initView reads price, so beforeInitView must have parsed it first; the picker lists built in
 * initView depend on the field Calendar c created with the activity.
 */
public class BeltDetailsActivity extends BaseNewActivity {

    @BindView(R.id.iv_belt_god_avatar)
    ImageView iv_belt_god_avatar;
    @BindView(R.id.iv_belt_god_sex)
    ImageView iv_belt_god_sex;
    @BindView(R.id.tv_belt_god_age)
    TextView tv_belt_god_age;
    @BindView(R.id.tv_belt_details_name)
    TextView tv_belt_details_name;
    @BindView(R.id.tv_store_complete_order)
    TextView tv_store_complete_order;
    @BindView(R.id.tv_belt_details_chanceWinning)
    TextView tv_belt_details_chanceWinning;
    @BindView(R.id.server_type)
    SelectAreaView server_type;
    @BindView(R.id.ll_belt_god_details)
    LinearLayout ll_belt_god_details;
    @BindView(R.id.tv_belt_details_expertRole)
    TextView tv_belt_details_expertRole;
    @BindView(R.id.tv_belt_details_serverTypeStr)
    TextView tv_belt_details_serverTypeStr;
    @BindView(R.id.tv_belt_details_unit)
    TextView tv_belt_details_unit;
    @BindView(R.id.tv_belt_details_subtract)
    TextView tv_belt_details_subtract;
    @BindView(R.id.et_belt_god_details_hour)
    EditText et_belt_god_details_hour;
    @BindView(R.id.tv_belt_details_add)
    TextView tv_belt_details_add;
    @BindView(R.id.tv_belt_details_submit)
    TextView tv_belt_details_submit;
    @BindView(R.id.tv_venue_place_time)
    TextView tv_venue_place_time;
    @BindView(R.id.left)
    LinearLayout left;
    @BindView(R.id.right)
    LinearLayout right;
    @BindView(R.id.tv_store_belt_god_amount)
    TextView tv_store_belt_god_amount;
    @BindView(R.id.tv_venue_im)
    TextView tv_venue_im;
    @BindView(R.id.et_belt_god_tableNumber)
    EditText et_belt_god_tableNumber;
    @BindView(R.id.tv_belt_details_price)
    TextView tv_belt_details_price;
    @BindView(R.id.tv_belt_god_details_levelStr)
    TextView tv_belt_god_details_levelStr;
    @BindView(R.id.tv_belt_coupons_amount)
    TextView tv_belt_coupons_amount;
    @BindView(R.id.ll_item_god_age_sex_bg)
    LinearLayout ll_item_god_age_sex_bg;
    @BindView(R.id.tv_shangfen)
    TextView tv_shangfen;
    /**
     * Set from the STORE_ORDER response and then sent with the PAY_INFO request and with every
     * payment call made from the popup.
     */
    private String orderId;
    private String sellerId = "";
    /**
     * Unit price parsed from the "price" extra; every total on screen is BELT_GOD_HOUR times this
     * value, e.g. 3 × 25.0 = 75.0.
     */
    private double price = 0;
    /**
     * Filled from the seller details response and sent as storeId when the order is placed.
     */
    private String storeId = "";
    /**
     * Comes from the seller details; when false the submit button is greyed and disabled.
     */
    private boolean isOnline = false;
    /**
     * Chosen quantity, starting at 1; the text watcher and the add and subtract buttons keep it
     * between 1 and 24.
     */
    private int BELT_GOD_HOUR = 1;

    //时间选择器
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Hour labels per day, indexed in step with options1Items: index 0 is today, 1 is tomorrow, 2
     * is the day after.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Minute labels per day and per hour, indexed in step with options2Items so that [day][hour]
     * lists the quarters that can be picked.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * The four quarter-hour minute labels, from which each hour's minute list is picked.
     */
    private ArrayList<String> mTime = new ArrayList<>();
    /**
     * Shared request map: getRequestParams puts sellerId here, and the submit path adds the order
     * fields to this same map before sending STORE_ORDER.
     */
    Map<String, Object> params = new HashMap<>();
    private BeltGodDetailsBean beltGodDetailsBean;
    /**
     * Region code sent with the order; "102" is the default, used both when the region view
     * reports 1 and when the seller serves several regions.
     */
    private String serverType = "102";
    private String categoryId = "";
    private PaymentVipPopupWindows paymentPopupWindows;

    PayPresenter payPresenter;
    /**
     * Result of the latest coupon query; if it is empty, tapping the coupon row shows a toast
     * instead of opening the coupon picker.
     */
    private List<CouponsBean> couponsBeanList = new ArrayList<>();
    /**
     * Coupon now applied; a null value with an empty couponId means the order carries no coupon.
     */
    private CouponsBean couponsBean;
    private String couponId = "";
    /**
     * Controls whether the add and subtract buttons re-query usable coupons; it is set from the
     * "IsUse" extra returned by the coupon picker.
     */
    private boolean IsUse = true;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_belt_details);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("飞神详情");
        // sellerId and categoryId are sent with the order, and categoryId also picks the price
        // label layout.
        sellerId = getIntent().getStringExtra("sellerId");
        categoryId = getIntent().getStringExtra("categoryId");
        // The "price" extra must be a numeric string, because parseDouble throws on null or
        // non-numeric text and the activity would fail to start.
        price = Double.parseDouble(getIntent().getStringExtra("price"));
        payPresenter = new PayPresenter(this);
        // A passed table number is prefilled into the remark field, which is sent as "remark" with
        // the order.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("tableNumber")))
            et_belt_god_tableNumber.setText("桌号：" + getIntent().getStringExtra("tableNumber"));
    }

    @Override
    public void initView() {
        // The unit label shows the raw double, so 25 appears as 25.0, followed by the "unit"
        // extra.
        tv_belt_details_unit.setText(Html.fromHtml("选择数量(<font color='#222222'>" + price + "</font>元/" + getIntent().getStringExtra("unit") + ")"));
        tv_belt_details_price.setText("￥" + price);
        // Keeps the typed quantity between 1 and 24 and refreshes the total on each edit.
        et_belt_god_details_hour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field writes "1" back, which fires this watcher again, so the else
                // branch then sets the quantity to 1.
                if (StringUtil.isEmpty(charSequence.toString())) {
                    et_belt_god_details_hour.setText("1");
                } else {
                    BELT_GOD_HOUR = Integer.parseInt(
                            et_belt_god_details_hour.getText().toString());
                    // Typing 30 clamps the quantity to 24; setText re-enters the watcher with
                    // "24", which passes the check.
                    if (BELT_GOD_HOUR > 24) {
                        BELT_GOD_HOUR = 24;
                        et_belt_god_details_hour.setText("24");
                    }
                }
                // Shows the total without any coupon; the discounted price is written only by the
                // coupon query response or by the coupon picker result.
                tv_belt_details_price.setText("￥" + MoneyFormatUtil.getDf(BELT_GOD_HOUR * price));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Result 1 maps to region "102" and any other result maps to "101".
        server_type.setOnSelectPlatListener(new SelectAreaView.SelectPlatListener() {
            @Override
            public void onResult(int num) {
                if (num == 1) {
                    serverType = "102";
                } else {

                    serverType = "101";
                }
            }
        });

        // c is a field initialised when the activity is created, so m and hour below are the time
        // of creation, not the time the picker opens.
        int m = c.get(Calendar.MINUTE);
        // Day column of the picker: today, tomorrow, the day after.
        options1Items.add("今天");
        options1Items.add("明天");
        options1Items.add("后天");
        // Today's hours begin with a "now" entry, so real hours start at index 1 of this list.
        ArrayList<String> list = new ArrayList<String>(); //定义一个数组来存放选项值-》小时
        list.add("现在");
        ArrayList<String> list1 = new ArrayList<String>();
        mTime.add("00");
        mTime.add("15");
        mTime.add("30");
        mTime.add("45");

        int hour = c.get(Calendar.HOUR_OF_DAY);

        // Past minute 45 the current hour has no quarter left, so today starts at the next hour;
        // at 10:50 the hours run 11 to 23, and at 23:50 the list holds only "now".
        if (m > 45) {
            hour = hour + 1;
        }

        for (int i = hour; i < 24; i++) {
            list.add(i + "");
        }

        // Today's hours go in at index 0; tomorrow and the day after share the single 0–23 list
        // below.
        options2Items.add(0, list);

        for (int i = 0; i < 24; i++) {
            list1.add(i + "");
        }
        options2Items.add(1, list1);
        options2Items.add(2, list1);

        //三级分类
        for (int j = 0; j < options2Items.size(); j++) {
            // Builds one minute list for each day and hour, so options3Items.get(j).get(a) lines
            // up with options2Items.get(j).get(a).
            ArrayList<ArrayList<String>> oplist3s = new ArrayList<>();
            for (int a = 0; a < options2Items.get(j).size(); a++) {
                ArrayList<String> arrayLists1 = new ArrayList<>();
                // 因为是从当前小时开始
                if (a == 0 && j == 0) {
                    // The "now" row has a single empty minute entry, because selecting it uses the
                    // creation time instead.
                    arrayLists1.add("");
                } else if (a == 1 && j == 0) {
                    // For today's first real hour only later quarters remain: at minute 20 the
                    // choices are 30 and 45, and at minute 10 they are 15, 30 and 45.
                    if (m < 15) {
                        arrayLists1.add(mTime.get(1));
                        arrayLists1.add(mTime.get(2));
                        arrayLists1.add(mTime.get(3));
                    } else if (m < 30) {
                        arrayLists1.add(mTime.get(2));
                        arrayLists1.add(mTime.get(3));
                    } else if (m < 45) {
                        arrayLists1.add(mTime.get(3));
                    } else {
                        // Past minute 45 the first real hour is already the next hour, so all four
                        // quarters are offered.
                        arrayLists1.add(mTime.get(0));
                        arrayLists1.add(mTime.get(1));
                        arrayLists1.add(mTime.get(2));
                        arrayLists1.add(mTime.get(3));
                    }
                } else {
                    // Every other hour of today, and every hour of the later days, offers all four
                    // quarters.
                    arrayLists1.add(mTime.get(0));
                    arrayLists1.add(mTime.get(1));
                    arrayLists1.add(mTime.get(2));
                    arrayLists1.add(mTime.get(3));
                }
                oplist3s.add(arrayLists1);
            }
            options3Items.add(oplist3s);
        }
    }

    @Override
    public void afterInitView() {
        // Sends two requests; their responses are told apart by URL in onRequestSuccessful and may
        // arrive in either order.
        displayLoading();
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("pageSize", 1);
        params.put("firstLimit", 2);
        // The quantity starts at 1, so the unit price is the first order total offered for coupon
        // matching.
        params.put("orderPrice", price);
        getHttpPresenter().sendRequest(Constant.USEABLE_COUPON, params);
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Coupon query response: the first coupon returned is applied at once.
        if (Constant.USEABLE_COUPON.equals(result.getUrl())) {
            couponsBeanList = JsonUtil.fromJsonList(result.getResultArray().toString(), CouponsBean.class);
            if (couponsBeanList.size() > 0) {
                couponsBean = couponsBeanList.get(0);
                couponId = couponsBean.getId();
                tv_belt_coupons_amount.setText("-￥" + couponsBean.getAmount());
                tv_belt_coupons_amount.setTextColor(getResources().getColor(R.color.QuavedexRedColor));
                // The total after the coupon never shows below zero: 2 × 25.0 minus a 60 coupon
                // shows 0.0, and minus a 20 coupon shows 30.
                if ((BELT_GOD_HOUR * price - Double.parseDouble(couponsBean.getAmount())) <= 0) {
                    tv_belt_details_price.setText("￥ 0.0");
                } else {
                    tv_belt_details_price.setText("￥" + MoneyFormatUtil.getDf(BELT_GOD_HOUR * price - Double.parseDouble(couponsBean.getAmount())));
                }
            } else {
                // No coupon fits this total: the one applied before no longer goes with the order.
                couponsBean = null;
                couponId = "";
                tv_belt_coupons_amount.setText("当前无可用优惠券");
                tv_belt_details_price.setText("￥" + MoneyFormatUtil.getDf(BELT_GOD_HOUR * price));
                tv_belt_coupons_amount.setTextColor(getResources().getColor(R.color.QuavedexGreyColor));
            }
        } else if (getRequestURL().equals(result.getUrl())) {
            // Seller details response: this fills the profile header, the price label, the region
            // choice and the hero icons.
            beltGodDetailsBean = JsonUtil.json2Entity(result.getResult().toString(), BeltGodDetailsBean.class);
            isOnline = beltGodDetailsBean.isOnline();
            if (!isOnline) {
                tv_belt_details_submit.setTextColor(getResources().getColor(R.color.white));
                tv_belt_details_submit.setBackgroundColor(getResources().getColor(R.color.QuavedexBlackGreyColor));
                tv_belt_details_submit.setEnabled(false);

            }
            storeId = beltGodDetailsBean.getStoreId();


            // Sex "0" selects the girl icon and background; any other value selects the boy ones.
            iv_belt_god_sex.setImageResource("0".equals(beltGodDetailsBean.getSex()) ? R.drawable.ic_sex_girl_12_dp_white : R.drawable.ic_sex_boy_12_dp_white);
            ll_item_god_age_sex_bg.setBackgroundResource("0".equals(beltGodDetailsBean.getSex()) ? R.drawable.sex_girl_bg : R.drawable.sex_boy_bg);
            tv_belt_god_age.setText(beltGodDetailsBean.getAge() + "");
            Glide.with(this).load(beltGodDetailsBean.getAvatar())
                    .transform(new CenterCrop(this), new GlideRoundImage(this))
                    .into(iv_belt_god_avatar);
            tv_belt_details_name.setText(beltGodDetailsBean.getNickName());
            tv_store_complete_order.setText(getResources().getString(R.string.store_complete_order, beltGodDetailsBean.getCompleteCount()));
            tv_belt_details_chanceWinning.setText(Html.fromHtml("胜率<font color='#f54747'>" + beltGodDetailsBean.getChanceWinning() + "%</font>"));
            // Category "4" gets a bracketed price label and a fixed tag text; other categories
            // format the label through a string resource.
            if ("4".equals(categoryId)) {
                tv_store_belt_god_amount.setText(Html.fromHtml("(" + getIntent().getStringExtra("summary") + " <font color='#f54747'>" + price + "元</font>/" + getIntent().getStringExtra("unit") + ")"));
                tv_shangfen.setText("门店约玩");
                tv_belt_god_details_levelStr.setText(beltGodDetailsBean.getKingStar());
            } else {
                tv_store_belt_god_amount.setText(Html.fromHtml(getResources().getString(R.string.store_belt_god_amount, getIntent().getStringExtra("summary") + " <font color='#f54747'>" + price + "元</font>/" + getIntent().getStringExtra("unit"))));
                tv_belt_god_details_levelStr.setText(beltGodDetailsBean.getKingStar());
            }
            tv_belt_details_expertRole.setText(Html.fromHtml("<font color='#757575'>擅长角色：</font><font color='#212121'>" + beltGodDetailsBean.getExpertRole() + "</font>"));
            tv_belt_details_serverTypeStr.setText(Html.fromHtml("<font color='#757575'>可接大区：</font><font color='#212121'>" + beltGodDetailsBean.getServerTypeStr() + "</font>"));

            //只有一个大区时隐藏另一个选项，固定为该大区
            String[] server = beltGodDetailsBean.getServerType().split(",");
            // With exactly one region the other option is hidden and serverType is fixed; "102"
            // keeps the right option visible and highlighted.
            if (server.length == 1) {
                for (String type : server) {
                    if ("102".equals(type)) {
                        left.setVisibility(View.GONE);
                        right.setBackgroundResource(R.drawable.fillet_area_bg_red);
                        ((TextView) right.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                        serverType = type;
                    } else {
                        right.setVisibility(View.GONE);
                        left.setBackgroundResource(R.drawable.fillet_area_bg_red);
                        ((TextView) left.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                        serverType = type;
                    }
                }
            } else {
                // With several regions the default "102" is used until the region view reports a
                // choice.
                serverType = "102";
            }

            // Adds one 20dp icon per comma-separated hero id; the 5 margin is given in pixels, not
            // dp.
            String[] arr = beltGodDetailsBean.getExpertHero().split(",");
            for (String temp : arr) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PxConvertUtil.dip2px(this, 20), PxConvertUtil.dip2px(this, 20));
                layoutParams.setMarginEnd(5);
                imageView.setLayoutParams(layoutParams);
                Glide.with(this).load("http://static.esports-app.example/images/hore/" + temp + ".png").into(imageView);
                ll_belt_god_details.addView(imageView);
            }
        } else if (Constant.STORE_ORDER.equals(result.getUrl())) {
            // Order created: if a coupon covers the whole total nothing is left to pay, so the
            // order detail screen opens.
            orderId = result.getResult().get("orderId").toString();
            Map<String, Object> params = new HashMap<>();
            params.put("orderId", orderId);
            if (couponsBean != null) {
                // For example, 1 × 25.0 minus a 30 coupon is -5 and skips payment; minus a 10
                // coupon leaves 15 and requests pay info.
                if ((BELT_GOD_HOUR * price - Double.parseDouble(couponsBean.getAmount())) <= 0) {
                    startActivity(new Intent(this, OrderDetailActivity.class)
                            .putExtra("orderId", orderId));
                    finish();
                } else {
                    getHttpPresenter().sendRequest(Constant.PAY_INFO, params);
                }
            } else {
                getHttpPresenter().sendRequest(Constant.PAY_INFO, params);
            }
        } else if (Constant.PAY_INFO.equals(result.getUrl())) {
            // Pay info response: a payment popup is built from the order info and the account
            // balance.
            OrderPayInfoBean payInfo = JsonUtil.json2Entity(result.getResult().toString(), OrderPayInfoBean.class);

            paymentPopupWindows = new PaymentVipPopupWindows(this, tv_belt_details_submit, payInfo, result.getResult().get("balance").getAsString(), payInfo.getOrderInfo().getPrice(), true);
            paymentPopupWindows.PaymentSubmit(new PaymentVipPopupWindows.PaymentSubmit() {
                @Override
                public void onResult(int paytype, String vip_phone) {
                    // Pay type 1 calls toGetWXpayInfo, 0 calls toGetAlipayInfo, 2 pays from the
                    // balance, and any other value pays by VIP number, sent as vipNo.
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
                    // The entered VIP phone is stored whatever pay type was chosen.
                    SPUtil.put("vip_phone", "vip_phone", vip_phone, BeltDetailsActivity.this);
                    if (paymentPopupWindows.isShowing()) {
                        paymentPopupWindows.dismiss();
                    }
                }
            });
        } else if (Constant.WEIXIN_PAY.equals(result.getUrl())) {
            // Third-party pay responses are handed to payPresenter, tagged with their channel.
            payPresenter.payCallback(result, "WX");
        } else if (Constant.ALI_PAY.equals(result.getUrl())) {
            payPresenter.payCallback(result, "ALI");
        } else if (Constant.BALANCE_PAY.equals(result.getUrl())) {
            // A balance payment response opens the result screen and closes this one.
            startActivity(new Intent().setClass(this, BeltResultActivity.class));
            finish();
        } else if (Constant.VIP_PAY.equals(result.getUrl())) {
            // A VIP payment response opens the venue result screen with an empty fail remark.
            startActivity(new Intent().putExtra("vipFailRemark", "").setClass(this, VenueResultActivity.class));
            finish();
        }
    }

    @Override
    public String getRequestURL() {
        return Constant.SELLER_DETAILS;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // Writes into the shared params field rather than a new map, so the later order request
        // also carries this sellerId.
        params.put("sellerId", sellerId);
        return params;
    }

    /**
     * 添加黑色半透明背景
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the window alpha and adds dim-behind, so values below 1.0 darken what lies under
        // this window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * A message with what 1 must carry a Float in obj, which becomes the window alpha; other
     * message codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setBackgroundAlpha((Float) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    float alpha = 1.0f;


    /**
     * The creation-time snapshot shared by the picker lists and the picker's result text; month
     * adds 1 because Calendar.MONTH counts from 0.
     */
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH) + 1;
    int day_of_month = c.get(Calendar.DAY_OF_MONTH);
    /**
     * hour and minute are written as-is when "now" is picked, so minute 5 shows as 5, not 05.
     */
    int hour = c.get(Calendar.HOUR_OF_DAY);
    int minute = c.get(Calendar.MINUTE);

    @Override
    public void bindListener() {
        // The activity itself handles each click through onClick below.
        tv_belt_details_submit.setOnClickListener(this);
        tv_belt_details_subtract.setOnClickListener(this);
        tv_belt_details_add.setOnClickListener(this);
        tv_belt_coupons_amount.setOnClickListener(this);
        tv_venue_place_time.setOnClickListener(this);
        tv_venue_im.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 400 carries the coupon picker's choice.
        if (resultCode == 400) {
            // An empty "coupons" string means the user chose no coupon; IsUse then defaults to
            // false, which stops re-querying coupons on quantity changes.
            if ("".equals(data.getStringExtra("coupons"))) {
                couponsBean = null;
                couponId = "";
                IsUse = data.getBooleanExtra("IsUse", false);
                tv_belt_coupons_amount.setText("不使用优惠券");
                tv_belt_coupons_amount.setTextColor(getResources().getColor(R.color.QuavedexGreyColor));
                tv_belt_details_price.setText("￥" + MoneyFormatUtil.getDf(BELT_GOD_HOUR * price));
            } else {
                // A chosen coupon comes back as a serialized CouponsBean and is applied with the
                // same zero floor as the query response.
                IsUse = data.getBooleanExtra("IsUse", true);
                couponsBean = (CouponsBean) data.getSerializableExtra("coupons");
                couponId = couponsBean.getId();
                tv_belt_coupons_amount.setText("-￥" + couponsBean.getAmount());
                tv_belt_coupons_amount.setTextColor(getResources().getColor(R.color.QuavedexRedColor));
                if ((BELT_GOD_HOUR * price - Double.parseDouble(couponsBean.getAmount())) <= 0) {
                    tv_belt_details_price.setText("￥ 0.0");
                } else {
                    tv_belt_details_price.setText("￥" + MoneyFormatUtil.getDf(BELT_GOD_HOUR * price -
                            Double.parseDouble(couponsBean.getAmount())));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_venue_place_time:
                ShowPickerView();
                break; //点击弹出预约时间选择器
            case R.id.tv_belt_details_subtract:
                // Checks the stored quantity, then re-reads the text before decrementing; setText
                // also runs the text watcher with the new value.
                if (BELT_GOD_HOUR > 1) { //大于1才减
                    BELT_GOD_HOUR = Integer.parseInt(et_belt_god_details_hour.getText().toString());
                    BELT_GOD_HOUR--;
                    et_belt_god_details_hour.setText(BELT_GOD_HOUR + "");
                    tv_belt_details_price.setText("￥" + MoneyFormatUtil.getDf(BELT_GOD_HOUR * price));
                    if (IsUse) {
                        displayLoading();
                        Map<String, Object> params = new HashMap<>();
                        params.put("page", 1);
                        params.put("pageSize", 1);
                        params.put("firstLimit", 2);
                        // This branch sends orderPrice as the formatted total, while the add
                        // branch sends the raw double.
                        params.put("orderPrice", MoneyFormatUtil.getDf(BELT_GOD_HOUR * price));
                        getHttpPresenter().sendRequest(Constant.USEABLE_COUPON, params);
                    }

                }
                break;
            case R.id.tv_belt_details_add:
                // Mirrors subtract with an upper bound of 24, re-querying coupons for the new
                // total when IsUse is true.
                if (BELT_GOD_HOUR < 24) { //小于24才增加
                    BELT_GOD_HOUR = Integer.parseInt(et_belt_god_details_hour.getText().toString());
                    BELT_GOD_HOUR++;
                    et_belt_god_details_hour.setText(BELT_GOD_HOUR + "");
                    tv_belt_details_price.setText("￥" + MoneyFormatUtil.getDf(BELT_GOD_HOUR * price));
                    if (IsUse) {
                        displayLoading();
                        Map<String, Object> params = new HashMap<>();
                        params.put("page", 1);
                        params.put("pageSize", 1);
                        params.put("firstLimit", 2);
                        params.put("orderPrice", BELT_GOD_HOUR * price);
                        getHttpPresenter().sendRequest(Constant.USEABLE_COUPON, params);
                    }

                }
                break;
            case R.id.tv_belt_coupons_amount:
                if (couponsBeanList.size() > 0) {
                    // Opens the coupon picker with the current coupon id, the total as a string
                    // and the value "2"; its choice returns through onActivityResult.
                    ActivityGoto.getInstance().gotoOrderCouponsActivity(this, couponId, "" + BELT_GOD_HOUR * price, "2");
                } else {
                    showToast("当前无可有优惠券");
                }
                break;
            case R.id.tv_venue_im:
                // Needs the seller details to be loaded, because beltGodDetailsBean supplies the
                // seller id and nickname for the chat.
                Intent intent = new IntentBuilder(this)
                        .setTargetClass(ChatActivity.class)
                        .setVisitorInfo(MessageHelper.createVisitorInfo())
                        .setServiceIMNumber(Constant.getImNumber(beltGodDetailsBean.getSellerId()))
                        .setTitleName(UserInfo.getInstance().getNickname())
                        .setToNickName(beltGodDetailsBean.getNickName())
                        .setShowUserNick(false)
                        .build();
                startActivity(intent);
                break;
            case R.id.tv_belt_details_submit:
                // An appointment time must be chosen before the order is placed.
                if (StringUtil.isEmpty(tv_venue_place_time.getText().toString())) {
                    showToast("请选择预约时间");
                } else if (BELT_GOD_HOUR <= 0) {
                    showToast("数量不能小于或等于0");
                } else {
                    //若价格为零则不用弹出支付选择
                    if (!StringUtil.isEmpty(couponId)) {
                        // When the coupon covers the whole total, the user confirms in a dialog
                        // before the order is placed, since no payment step follows.
                        if ((BELT_GOD_HOUR * price - Double.parseDouble(couponsBean.getAmount())) <= 0) {
                            new DialogUtil(BeltDetailsActivity.this).showConfirmDialog("优惠券", "确定使用优惠券支付订单？", "确定使用", "我再想想", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    displayLoading();
                                    // Each of the three submit branches adds the same fields to
                                    // the shared params map; appointTime is the picker text as a
                                    // CharSequence.
                                    params.put("storeId", storeId);
                                    params.put("remark", et_belt_god_tableNumber.getText().toString());
                                    params.put("sellerId", sellerId);
                                    params.put("serverType", serverType);
                                    params.put("couponId", couponId);
                                    params.put("categoryId", categoryId);
                                    params.put("appointTime", tv_venue_place_time.getText());
                                    params.put("hourNumber", et_belt_god_details_hour.getText().toString());
                                    getHttpPresenter().sendRequest(Constant.STORE_ORDER, params);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // A coupon leaves part of the total to pay, so the order goes out at
                            // once and payment follows from the pay info response.
                            displayLoading();
                            params.put("storeId", storeId);
                            params.put("remark", et_belt_god_tableNumber.getText().toString());
                            params.put("sellerId", sellerId);
                            params.put("serverType", serverType);
                            params.put("couponId", couponId);
                            params.put("categoryId", categoryId);
                            params.put("appointTime", tv_venue_place_time.getText());
                            params.put("hourNumber", et_belt_god_details_hour.getText().toString());
                            getHttpPresenter().sendRequest(Constant.STORE_ORDER, params);
                        }
                    } else {
                        // With no coupon, couponId is sent as an empty string.
                        displayLoading();
                        params.put("storeId", storeId);
                        params.put("remark", et_belt_god_tableNumber.getText().toString());
                        params.put("sellerId", sellerId);
                        params.put("serverType", serverType);
                        params.put("couponId", couponId);
                        params.put("categoryId", categoryId);
                        params.put("appointTime", tv_venue_place_time.getText());
                        params.put("hourNumber", et_belt_god_details_hour.getText().toString());
                        getHttpPresenter().sendRequest(Constant.STORE_ORDER, params);
                    }
                }
                break;
        }
    }

    //预约时间选择
    private void ShowPickerView() {
        // 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Indices follow the lists built in initView: options1 picks the day, options2 the
                // hour row, options3 the minute.
                if (options1 == 0) { // 今天
                    if (options2 == 0) // 刚开始的第一个 小时
                    {
                        // The "now" row writes the creation-time snapshot, not the current time.
                        tv_venue_place_time.setText(year + "-" + month + "-" + day_of_month + " " + hour + ":" + minute);
                    } else {
                        // Other rows of today join the hour label and minute label picked from the
                        // parallel lists.
                        tv_venue_place_time.setText(year + "-" + month + "-" + day_of_month + " " + options2Items.get(options1).get(options2) + ":" + options3Items.get(options1).get(options2).get(options3));
                    }
                } else if (options1 == 1) {
                    // Cloning keeps c unchanged; adding a day rolls the month and year over when
                    // needed.
                    Calendar day = (Calendar) c.clone();
                    day.add(Calendar.DAY_OF_MONTH, 1);
                    tv_venue_place_time.setText(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH) + " " + options2Items.get(options1).get(options2) + ":" + options3Items.get(options1).get(options2).get(options3));
                } else if (options1 == 2) {
                    Calendar day = (Calendar) c.clone();
                    day.add(Calendar.DAY_OF_MONTH, 2);
                    tv_venue_place_time.setText(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH) + " " + options2Items.get(options1).get(options2) + ":" + options3Items.get(options1).get(options2).get(options3));

                }


            }
        }).setTitleText("选择预约时间")
                .setTitleColor(getResources().getColor(R.color.QuavedexBlackGreyColor))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setSubmitColor(getResources().getColor(R.color.QuavedexRedColor))
                .setCancelColor(getResources().getColor(R.color.QuavedexRedColor))
                .build();
        // The three lists must stay index-aligned for the picker to link each day to its hours and
        // each hour to its minutes.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }
}
