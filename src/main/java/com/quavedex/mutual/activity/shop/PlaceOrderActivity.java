/*
 * Builds and pays for one order covering the level range, price and time passed in the launching
 * Intent. After the layout is set, afterInitView asks the server for the first usable coupon and
 * the saved roles, and onRequestSuccessful routes every response by its URL. It fills the role
 * fields and the coupon state, and getRequestParams later reads both. Tapping place_order checks
 * the input, then sends SUBMIT_ORDER; a successful submit leads to PAY_INFO and a
 * PaymentPopupWindows choice of WeChat, Alipay or wallet. Payment ends on OrderDetailActivity or
 * BeltResultActivity, reached from a direct response or from a "PayResult" RxBus event.
 */
package com.quavedex.mutual.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.WebViewActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.bean.CouponsBean;
import com.quavedex.mutual.bean.OrderPayInfoBean;
import com.quavedex.mutual.bean.RoleBean;
import com.quavedex.mutual.pay.PayPresenter;
import com.quavedex.mutual.pay.PaymentPopupWindows;
import com.quavedex.mutual.rxbusinfo.PayResultEvent;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;
import com.prirevo.commonlibrary.util.DialogUtil;
import com.prirevo.commonlibrary.util.HideKeyboard;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceOrderActivity extends BaseNewActivity {


    /**
     * Used as the request code when opening UserManageActivity, and matched as the result code
     * that carries a chosen role back in onActivityResult.
     */
    public final static int RESULT_ROLE = 200;

    /**
     * Set in beforeInitView and cleared in onDestroy only while it still points at the screen
     * being destroyed.
     */
    private static PlaceOrderActivity instance;

    @BindView(R.id.tv_item_role_name)
    TextView tv_item_role_name;
    @BindView(R.id.tv_item_role_id)
    TextView tv_item_role_id;
    @BindView(R.id.tv_item_role_runeLevel)
    TextView tv_item_role_runeLevel;
    @BindView(R.id.tv_place_server)
    TextView tv_place_server;
    @BindView(R.id.tv_place_Level)
    TextView tv_place_Level;
    @BindView(R.id.tv_place_price)
    TextView tv_place_price;
    @BindView(R.id.tv_place_totalprice)
    TextView tv_place_totalprice;
    @BindView(R.id.tv_place_time)
    TextView tv_place_time;
    @BindView(R.id.tv_place_coupon)
    TextView tv_place_coupon;
    @BindView(R.id.et_place_pwd)
    EditText et_place_pwd;
    @BindView(R.id.place_order)
    TextView place_order;
    @BindView(R.id.ll_place_role)
    LinearLayout ll_place_role;
    @BindView(R.id.ll_csp)
    LinearLayout ll_csp;
    @BindView(R.id.ll_place_pwd)
    LinearLayout ll_place_pwd;
    @BindView(R.id.tv_placeorder_pwd)
    TextView tv_placeorder_pwd;
    @BindView(R.id.add_user_layout)
    LinearLayout add_user_layout;
    @BindView(R.id.tv_user_protocol)
    TextView tv_user_protocol;
    @BindView(R.id.checkBox)
    CheckBox checkBox;

    /**
     * The numeric "startLevelNum"/"endLevelNum" extras that go to the server; the text shown uses
     * the separate "startLevel"/"endLevel" extras.
     */
    private String startLevel;
    private String endLevel;
    /**
     * appType stays null and osType stays "2" until a role is loaded or chosen; both are then
     * overwritten from that role.
     */
    private String appType;
    private String osType = "2";
    private int roleId = 0;
    private String roleName = "";
    private String account = "";
    private int runeLevel = 0;
    /**
     * Mirrors the checkbox and starts true to match its default check; it is sent as "compensate".
     */
    private boolean isCompensate = true;
    private String gameServer = "";
    /**
     * Kept as the Intent string and parsed with Double.parseDouble each time a total is worked
     * out, so a non-numeric extra makes those steps throw NumberFormatException.
     */
    private String price;
    /**
     * Replaced by each ROLE_LIST response; its size decides whether the role areas open the role
     * manager or the add-role screen.
     */
    private List<RoleBean> mDatas = new ArrayList<>();
    /**
     * couponId and couponsBean are always set or cleared together, so a non-empty couponId means
     * couponsBean is non-null; "" means no coupon.
     */
    private String couponId = "";
    private CouponsBean couponsBean;
    RoleBean roleBean;
    PayPresenter payPresenter;
    private PaymentPopupWindows paymentPopupWindows;
    /**
     * Taken from the SUBMIT_ORDER response and reused for PAY_INFO, every payment call and the
     * order-detail screen.
     */
    private String orderId;

    /**
     * The latest of these screens that is not destroyed, or null; a screen made by its constructor
     * would have no window or context.
     */
    public static PlaceOrderActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard keeps an older screen, destroyed after a newer one has started, from clearing
        // the newer reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_place_order);
        // Called only after setContentView, so the views bound with @BindView exist when init
        // runs.
        init();
    }

    @Override
    public void beforeInitView() {
        instance = this;
        payPresenter = new PayPresenter(this);
        setTitleText(getResources().getString(R.string.place_oder_title));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button, "确定", finishes the screen; the second only dismisses the
                // dialog.
                new DialogUtil(PlaceOrderActivity.this).showConfirmDialog("确定返回", "点击返回订单信息将无法保存，确定返回？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
        startLevel = getIntent().getStringExtra("startLevelNum");
        endLevel = getIntent().getStringExtra("endLevelNum");
        price = getIntent().getStringExtra("price");

        // Display text joins the two label extras, e.g. "A" and "B" become "A 到 B"; a missing
        // extra shows as "null".
        tv_place_Level.setText(getIntent().getStringExtra("startLevel") + " 到 " + getIntent().getStringExtra("endLevel"));
        // Both the unit price and the total start at the raw price; a later coupon response or
        // coupon choice rewrites only the total.
        tv_place_price.setText("￥" + price);
        tv_place_totalprice.setText("￥" + price);
        tv_place_time.setText(getIntent().getStringExtra("time") + "小时");
        // The check is set before the listener is attached, so it does not fire for the default;
        // isCompensate already starts true.
        checkBox.setChecked(true);//默认勾选
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCompensate = isChecked;
            }
        });

    }

    @Override
    public void initView() {
        findViewById(R.id.place_order).setOnClickListener(this);
        // Sets a new listener on the same backBtn as beforeInitView, so whichever runs last
        // decides which dialog appears. Here the first button, "再想想", has an empty handler, and
        // "去意已决" finishes the screen.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogUtil(PlaceOrderActivity.this).showConfirmDialog("取消支付", "您距离理想中的段位只差最后一步，确定离开么？", "再想想", "去意已决", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
    }


    @Override
    public void afterInitView() {
        // Asks for one page of size one, so the USEABLE_COUPON branch gets at most one coupon for
        // this order price and auto-applies it.
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("pageSize", 1);
        params.put("firstLimit", 1);
        params.put("orderPrice", price);
        getHttpPresenter().sendRequest(Constant.USEABLE_COUPON, params);
        // The coupon and role requests are both in flight at once and may answer in either order;
        // each is handled by its own URL branch.
        displayLoading();
        getHttpPresenter().sendRequest(Constant.ROLE_LIST, null);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Subscribes on every resume. The event carries isSucc, where 0 means success, and a msg
        // that is always toasted.
        RxBus.getInstance().toObserverableChildThread("PayResult",
                new RxBusResult() {

                    @Override
                    public void onRxBusResult(Object data) {
                        final PayResultEvent payResultEvent = (PayResultEvent) data;
                        // the callback runs on a worker thread, so the toast is posted to the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PlaceOrderActivity.this, payResultEvent.msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        if (payResultEvent.isSucc == 0) {//成功
                            // An Intent "type" of "2" goes to BeltResultActivity; any other value
                            // opens OrderDetailActivity for orderId. Either way this screen
                            // finishes.
                            if ("2".equals(getIntent().getStringExtra("type"))) {
                                startActivity(new Intent().setClass(PlaceOrderActivity.this, BeltResultActivity.class));
                            } else {
                                startActivity(new Intent().putExtra("orderId", orderId).setClass(PlaceOrderActivity.this, OrderDetailActivity.class));
                            }
                            finish();
                        }
                        // The subscription is dropped after the first event, success or failure;
                        // after a failure it comes back only when onResume runs again.
                        RxBus.getInstance().removeObserverable("PayResult");
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving for good drops the subscription before the next screen subscribes in its
        // onResume; a pause for the payment's result page keeps it.
        if (isFinishing()) {
            RxBus.getInstance().removeObserverable("PayResult");
        }
    }


    @Override
    public void bindListener() {
        // Every tap is routed to onClick, which branches on the view id.
        ll_place_role.setOnClickListener(this);
        add_user_layout.setOnClickListener(this);
        place_order.setOnClickListener(this);
        tv_placeorder_pwd.setOnClickListener(this);
        ll_place_pwd.setOnClickListener(this);
        ll_csp.setOnClickListener(this);
        tv_place_coupon.setOnClickListener(this);
        tv_user_protocol.setOnClickListener(this);
    }

    /**
     * Supplies the SUBMIT_ORDER body; role fields come from the last loaded or chosen role, and
     * the password is read from the field at call time.
     */
    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("startLevel", startLevel);
        params.put("endLevel", endLevel);
        params.put("osType", osType);
        params.put("appType", appType);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("account", account);
        params.put("gameServer", gameServer);
        params.put("rolePwd", et_place_pwd.getText().toString());
        params.put("runeLevel", runeLevel);
        params.put("compensate", isCompensate);
        params.put("couponId", couponId);
        return params;
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // The amount due decides whether payment is skipped. Price "30" with coupon "30" gives 0 ≤
        // 0, so the order-detail screen opens at once. Coupon "10" leaves 20, so PAY_INFO is
        // requested.
        if (Constant.SUBMIT_ORDER.equals(result.getUrl())) {
            orderId = result.getResult().get("orderId").toString();
            Map<String, Object> pars = new HashMap<>();
            pars.put("orderId", orderId);
            if (couponsBean != null) {
                if (Double.parseDouble(price) - Double.parseDouble(couponsBean.getAmount()) <= 0) {
                    startActivity(new Intent(this, OrderDetailActivity.class).putExtra("orderId", orderId));
                    finish();
                } else {
                    getHttpPresenter().sendRequest(Constant.PAY_INFO, pars);
                }
            } else {
                getHttpPresenter().sendRequest(Constant.PAY_INFO, pars);
            }
        } else if (Constant.USEABLE_COUPON.equals(result.getUrl())) {
            //可用优惠券
            List<CouponsBean> couponsBeanList = JsonUtil.fromJsonList(result.getResultArray().toString(), CouponsBean.class);
            // The first coupon is applied at once. Price "25" with amount "5" shows "￥" plus
            // getDf(20.0); amount "30" gives -5, which is shown as "￥ 0.0".
            if (couponsBeanList.size() > 0) {
                couponsBean = couponsBeanList.get(0);
                tv_place_coupon.setText("-￥" + couponsBean.getAmount());
                couponId = couponsBean.getId();
                tv_place_coupon.setTextColor(getResources().getColor(R.color.QuavedexRedColor));
                if (Double.parseDouble(price) - Double.parseDouble(couponsBean.getAmount()) <= 0) {
                    tv_place_totalprice.setText("￥ 0.0");
                } else {
                    tv_place_totalprice.setText("￥" + MoneyFormatUtil.getDf(Double.parseDouble(price) - Double.parseDouble(couponsBean.getAmount())));
                }
            } else {
                // With no coupon, couponId keeps its "" and couponsBean stays null, so submission
                // takes the no-coupon path.
                tv_place_coupon.setText("当前无可用优惠券");
                tv_place_totalprice.setText("￥" + price);
                tv_place_coupon.setTextColor(getResources().getColor(R.color.QuavedexGreyColor));
            }
        } else if (Constant.ROLE_LIST.equals(result.getUrl())) {
            //角色列表
            mDatas.clear();
            // The list is reassigned from the parsed response, so the clear above affects only the
            // previous list object.
            mDatas = JsonUtil.fromJsonList(result.getResultArray().toString(), RoleBean.class);
            if (mDatas.size() > 0) {//有数据
                add_user_layout.setVisibility(View.GONE);
                ll_place_role.setVisibility(View.VISIBLE);
                ll_place_pwd.setVisibility(View.VISIBLE);

                // The first role becomes the default; copying its fields here is what
                // getRequestParams later sends.
                roleBean = mDatas.get(0);
                tv_item_role_name.setText(roleBean.getRoleName());
                tv_item_role_id.setText("(" + roleBean.getAccount() + ")");
                roleId = roleBean.getId();
                account = roleBean.getAccount();
                roleName = roleBean.getRoleName();
                runeLevel = roleBean.getRuneLevel();
                appType = roleBean.getAppType();
                osType = roleBean.getOsType();
                gameServer = roleBean.getGameServer();
                tv_item_role_runeLevel.setText("铭文" + Constant.getRuneLevel(roleBean.getRuneLevel()));
                // appType "1" picks the first background; for the icon, "2" picks the WeChat
                // drawable, and "1" or any other value picks the QQ drawable.
                tv_place_server.setBackgroundResource(roleBean.getAppType().equals("1") ? R.drawable.grab_wx_bg_server : R.drawable.grab_bg_server);
                tv_place_server.setText(Constant.ServerType(roleBean.getOsType() + roleBean.getAppType()));
                Drawable drawable = null;
                switch (roleBean.getAppType()) {
                    case "1":
                        drawable = getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                        break;
                    case "2":
                        drawable = getResources().getDrawable(R.drawable.ic_wechat_10_dp_white);
                        break;
                    default:
                        drawable = getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                        break;
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv_place_server.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                add_user_layout.setVisibility(View.VISIBLE);
                ll_place_role.setVisibility(View.GONE);
                ll_place_pwd.setVisibility(View.GONE);
                // A null roleBean makes onClick refuse to submit with a toast.
                roleBean = null;
            }
        } else if (Constant.PAY_INFO.equals(result.getUrl())) {
            // The popup gets the wallet balance from the response's "balance" field and the order
            // price from the parsed bean.
            OrderPayInfoBean payInfo = JsonUtil.json2Entity(result.getResult().toString(), OrderPayInfoBean.class);
            paymentPopupWindows = new PaymentPopupWindows(this, place_order, payInfo, result.getResult().get("balance").getAsString(),
                    payInfo.getOrderInfo().getPrice(), true);
            paymentPopupWindows.PaymentSubmit(new PaymentPopupWindows.PaymentSubmit() {

                // paytype 1 goes to WeChat and 0 goes to Alipay, both through payPresenter with
                // orderId; any other value pays from the wallet through BALANCE_PAY.
                @Override
                public void onResult(int paytype) {
                    //微信支付
                    if (paytype == 1) {
                        payPresenter.toGetWXpayInfo(orderId);
                    } else if (paytype == 0) {
                        // 支付宝支付
                        payPresenter.toGetAlipayInfo(orderId);
                    } else {// 钱包支付
                        Map<String, Object> params = new HashMap<>();
                        params.put("orderId", orderId);//订单ID
                        getHttpPresenter().sendRequest(Constant.BALANCE_PAY, params);
                    }
                }
            });
        } else if (Constant.WEIXIN_PAY.equals(result.getUrl())) {
            // WEIXIN_PAY and ALI_PAY responses are handed back to payPresenter with a "WX" or
            // "ALI" tag.
            payPresenter.payCallback(result, "WX");
        } else if (Constant.ALI_PAY.equals(result.getUrl())) {
            payPresenter.payCallback(result, "ALI");
        } else if (Constant.BALANCE_PAY.equals(result.getUrl())) {
            // A wallet payment that succeeds goes straight to the order details; no "PayResult"
            // event is involved.
            startActivity(new Intent().putExtra("orderId", orderId).setClass(this, OrderDetailActivity.class));
            finish();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are handled as follows: 500 reloads the roles with no loading view,
        // RESULT_ROLE takes the returned role, and 300 reloads the roles with a loading view.
        if (resultCode == 500) {//刷新数据
            getHttpPresenter().sendRequest(Constant.ROLE_LIST, null);
        } else if (resultCode == RESULT_ROLE) {//返回角色
            add_user_layout.setVisibility(View.GONE);
            ll_place_role.setVisibility(View.VISIBLE);
            ll_place_pwd.setVisibility(View.VISIBLE);

            // Expects a non-null data Intent with a Serializable "RoleInfo" extra; the same fields
            // as in the ROLE_LIST branch are then copied from it.
            roleBean = (RoleBean) data.getSerializableExtra("RoleInfo");
            tv_item_role_name.setText(roleBean.getRoleName());
            tv_item_role_id.setText(roleBean.getAccount() + "");
            roleId = roleBean.getId();
            appType = roleBean.getAppType();
            osType = roleBean.getOsType();
            account = roleBean.getAccount();
            roleName = roleBean.getRoleName();
            runeLevel = roleBean.getRuneLevel();
            gameServer = roleBean.getGameServer();
            tv_item_role_runeLevel.setText(Constant.getRuneLevel(roleBean.getRuneLevel()));
            tv_place_server.setBackgroundResource(roleBean.getAppType().equals("1") ? R.drawable.grab_wx_bg_server : R.drawable.grab_bg_server);
            tv_place_server.setText(Constant.ServerType(roleBean.getOsType() + roleBean.getAppType()));
            Drawable drawable = null;
            switch (roleBean.getAppType()) {
                case "1":
                    drawable = getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                    break;
                case "2":
                    drawable = getResources().getDrawable(R.drawable.ic_wechat_10_dp_white);
                    break;
                default:
                    drawable = getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                    break;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_place_server.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (resultCode == 300) {//添加后回调
            displayLoading();
            getHttpPresenter().sendRequest(Constant.ROLE_LIST, null);
        }

        // Checked separately from the chain above. A "coupons" String extra of "" clears the
        // coupon. Any other extra is read as a Serializable CouponsBean, because getStringExtra
        // returns null for a non-String value, and "".equals(null) is false.
        if (resultCode == 400) {//优惠券回调
            if ("".equals(data.getStringExtra("coupons"))) {
                couponsBean = null;
                couponId = "";
                tv_place_coupon.setText("");
                tv_place_totalprice.setText("￥" + price);
            } else {
                couponsBean = (CouponsBean) data.getSerializableExtra("coupons");
                couponId = couponsBean.getId();
                tv_place_coupon.setText("-￥" + couponsBean.getAmount());
                // The same total rule as the coupon response: for example, price "12" and amount
                // "20" give -8, so "￥ 0.0" is shown.
                if (Double.parseDouble(price) - Double.parseDouble(couponsBean.getAmount()) <= 0) {
                    tv_place_totalprice.setText("￥ 0.0");
                } else {
                    tv_place_totalprice.setText("￥" + MoneyFormatUtil.getDf(Double.parseDouble(price) - Double.parseDouble(couponsBean.getAmount())));
                }
            }
        }

    }

    @Override
    public void onRequestFailed(Result result) {
        // Adds no handling of its own for failed requests.
        super.onRequestFailed(result);
    }

    @Override
    public String getRequestURL() {
        return Constant.SUBMIT_ORDER;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only asks; the dialog's "确定" is what leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DialogUtil(PlaceOrderActivity.this).showConfirmDialog("确定返回", "点击返回订单信息将无法保存，确定返回？", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_place_coupon:
                //选择优惠券
                ActivityGoto.getInstance().gotoOrderCouponsActivity(this, couponId, price, "1");
                break;
            case R.id.tv_user_protocol:
                //跳转用户协议
                startActivity(new Intent().setClass(this, WebViewActivity.class).putExtra("title", "用户协议").putExtra("url", "http://static.shop.example/api/html/user_protocol.html"));
                break;
            case R.id.add_user_layout://添加角色
                // With saved roles, opens the manager, whose choice returns as RESULT_ROLE. With
                // none, opens AddUserActivity with request code 300, and a returned result code
                // 300 reloads the list.
                if (mDatas.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, UserManageActivity.class);
                    intent.putExtra("appType", appType);
                    startActivityForResult(intent, RESULT_ROLE);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    intent.putExtra("modity", false);
                    intent.setClass(this, AddUserActivity.class);
                    startActivityForResult(intent, 300);
                }
                break;
            case R.id.ll_place_role:
                if (mDatas.size() > 0) {
                    Intent it = new Intent();
                    it.setClass(this, UserManageActivity.class);
                    it.putExtra("appType", appType);
                    startActivityForResult(it, RESULT_ROLE);
                } else {
                    // Opened without a result, so returning from here does not reload the role
                    // list.
                    startActivity(new Intent().setClass(this, AddUserActivity.class));
                }
                break;
            case R.id.ll_place_pwd://二级密码
                startActivity(new Intent().setClass(this, WebViewActivity.class).putExtra("title", "二级密码").putExtra("url", "http://static.shop.example/api/html/ejmm.html"));
                break;
            case R.id.tv_placeorder_pwd://二级密码
                startActivity(new Intent().setClass(this, WebViewActivity.class).putExtra("title", "二级密码").putExtra("url", "http://static.shop.example/api/html/ejmm.html"));
                break;
            case R.id.ll_csp://超时赔
                startActivity(new Intent().setClass(this, WebViewActivity.class).putExtra("title", "超时赔").putExtra("url", "http://static.shop.example/api/html/timeout.html"));
                break;
            case R.id.place_order://提交订单
                // The checks run in order: a role, then a non-empty password, then the coupon. Any
                // failure stops before a request is sent.
                if (roleBean == null) {
                    showToast("请添加角色信息");
                    return;
                }
                if (StringUtil.isEmpty(et_place_pwd.getText().toString())) {
                    showToast("请输入帐号登录密码");
                    // setFocusable only makes the field focusable; it does not move focus or open
                    // the keyboard.
                    et_place_pwd.setFocusable(true);
                    return;
                }
                if (!StringUtil.isEmpty(couponId)) {
                    // couponsBean is non-null here because couponId is non-empty. For example,
                    // price 20 with coupon 20 gives 0 ≤ 0, so submitting waits for the "确定使用"
                    // button.
                    if (Double.parseDouble(price) - Double.parseDouble(couponsBean.getAmount()) <= 0) {
                        new DialogUtil(this).showConfirmDialog("优惠券", "确定使用优惠券支付订单？", "确定使用", "我再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                    }
                } else {
                    getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                }


                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, HideKeyboard decides from the focused view and the event whether to
        // hide the keyboard. The event is always passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (HideKeyboard.isShouldHideKeyboard(v, ev)) {
                HideKeyboard.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
