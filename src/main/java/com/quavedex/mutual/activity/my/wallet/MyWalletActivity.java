/*
 * Shows the wallet balance and deposit, and leads to top-up, history, withdrawal, deposit release
 * and coupon screens. Each onResume re-requests the wallet endpoint. onRequestSuccessful tells
 * responses apart by URL and handles wallet data, deposit release, coupon exchange and the
 * withdrawal-account list. The foregift field keeps the deposit from the last response, and the
 * deposit click reads it to decide whether to offer a release. The withdrawal rule is worked out
 * once from the weekday in initView and then read by the withdrawal click.
 */
package com.quavedex.mutual.activity.my.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.MyCouponActivity;
import com.quavedex.mutual.bean.AccountBean;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.utils.DataString;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.utils.SnackbarUtil;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.DialogUtil;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包
 */


public class MyWalletActivity extends BaseNewActivity {

    @BindView(R.id.tv_wallet_amount)
    TextView tv_wallet_amount;
    @BindView(R.id.tv_wallet_amount_frozen)
    TextView tv_wallet_amount_frozen;
    @BindView(R.id.ll_withdraw)
    LinearLayout withdraw;
    @BindView(R.id.top_up)
    TextView top_up;
    @BindView(R.id.deposit_layout)
    LinearLayout deposit_layout;
    @BindView(R.id.ll_wallet_coupon)
    LinearLayout ll_wallet_coupon;
    @BindView(R.id.ll_wallet_exchange_coupon)
    LinearLayout ll_wallet_exchange_coupon;
    @BindView(R.id.tv_wallet_date)
    TextView tv_wallet_date;

    /**
     * Deposit from the last wallet response; it is set to 0 after an unlock response with a
     * nonzero code.
     */
    private double foregift = 0.0;
    private  double  balance=0.0;
    /**
     * Stays at its initial 0 if the weekday string matches no case, which the screen then treats
     * as a withdrawal day.
     */
    private long daysToWithdrawDay;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_wallet);
        init();

        // On Lollipop and later the layout extends under a transparent status bar. On API 19 and
        // 20 the status bar is made translucent instead. Older versions keep the default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }


    /**
     * "%,f" prints six decimals with the locale's grouping, and dropping the last four characters
     * keeps two, truncating rather than rounding: 1234.567 becomes "1,234.567000" and then
     * "1,234.56".
     */
    public static String formatPrice(double price) {
        String str = String.format("%,f", price);
        return str.substring(0, str.length() - 4);
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.my_wallet_title));
    }

    @Override
    public void initView() {
        // The withdraw row is made visible only for status "99". Otherwise it keeps the visibility
        // set in the layout.
        if (UserInfo.getInstance().getDlStatus().equals("99")){
            withdraw.setVisibility(View.VISIBLE);
        }
        // These three clicks go to onClick. The other clickable views are bound in bindListener.
        findViewById(R.id.ll_withdraw).setOnClickListener(this);
        findViewById(R.id.history_layout).setOnClickListener(this);
        findViewById(R.id.deposit_layout).setOnClickListener(this);
        if (UserInfo.getInstance().getDlStatus().equals("99")) {
            deposit_layout.setVisibility(View.VISIBLE);
        }else {
            deposit_layout.setVisibility(View.GONE);
        }
        //获取当前日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String today = formatter.format(curDate);
        // The cases are Chinese weekday characters, with "天" for Sunday. For example, Saturday
        // ("六") gives 3, which points to Tuesday.
        String weekDay = DataString.StringData();
        // daysToWithdrawDay: days until the next withdrawal day (Tuesday or Thursday)
        switch (weekDay) {
            case "天":
                daysToWithdrawDay = 2;
                break;
            case "一":
                daysToWithdrawDay = 1;
                break;
            case "三":
                daysToWithdrawDay = 1;
                break;
            case "五":
                daysToWithdrawDay = 4;
                break;
            case "二":
                daysToWithdrawDay = 0;
                break;
            case "四":
                daysToWithdrawDay = 0;
                break;
            case "六":
                daysToWithdrawDay = 3;
                break;

        }
        // daysToWithdrawDay 0 means today is a withdrawal day. The ll_withdraw click checks this
        // same value.
        if (daysToWithdrawDay == 0) {

            tv_wallet_date.setText("今日可提现");
        } else {

            // For example, a Friday gives 4, so the label shows the date of the following Tuesday.
            tv_wallet_date.setText("(下一提现日为" + DataString.getDateStr(today, daysToWithdrawDay)+")");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the balance and deposit refresh after top-up,
        // withdrawal or release. The wallet request carries no parameters.
        displayLoading();
        getHttpPresenter().sendRequest(getRequestURL(), null);

    }

    @Override
    public void afterInitView() {


    }

    @Override
    public void bindListener() {
        top_up.setOnClickListener(this);
        ll_wallet_coupon.setOnClickListener(this);
        ll_wallet_exchange_coupon.setOnClickListener(this);
    }

    @Override
    public String getRequestURL() {
        return Constant.WALLET;
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // A URL that matches no branch gets only the base class handling.
        if (getRequestURL().equals(result.getUrl())) {
            // balance keeps the raw value, while the label shows the formatPrice output. The
            // deposit label uses MoneyFormatUtil after a fixed prefix.
            balance=result.getResult().get("balance").getAsDouble();
            tv_wallet_amount.setText(formatPrice(result.getResult().get("balance").getAsDouble()));
            tv_wallet_amount_frozen.setText("保证金"+ MoneyFormatUtil.getDf(result.getResult().get("foregift").getAsDouble()));
            foregift = result.getResult().get("foregift").getAsDouble();

        } else if (Constant.UNLOCK_FOREGIFT.equals(result.getUrl())) {
            // On a nonzero code the deposit counts as released. foregift is zeroed so a later
            // deposit tap shows the no-deposit toast, the label is blanked, and the wallet is
            // fetched again.
            if (result.getrCode() != 0) {
                Snackbar snackbar=Snackbar.make(tv_wallet_amount, result.getrMessage(), Snackbar.LENGTH_LONG);
                SnackbarUtil.setSnackbarColor(snackbar, getResources().getColor(R.color.QuavedexBlackColor),getResources().getColor(R.color.white));
                SnackbarUtil.SnackbarAddView(snackbar, R.layout.snackbar_addview, 0);
                snackbar.show();
                foregift = 0.0;
                tv_wallet_amount_frozen.setText("");
                getHttpPresenter().sendRequest(getRequestURL(), null);
            } else {
                // With code 0 only the message is shown, using snackbar_error_view. foregift and
                // the labels keep their values.
                Snackbar snackbar=Snackbar.make(tv_wallet_amount, result.getrMessage(), Snackbar.LENGTH_LONG);
                SnackbarUtil.setSnackbarColor(snackbar, getResources().getColor(R.color.QuavedexBlackColor),getResources().getColor(R.color.white));
                SnackbarUtil.SnackbarAddView(snackbar, R.layout.snackbar_error_view, 0);
                snackbar.show();

            }


        } else if (Constant.EXCHANGE_COUPONS.equals((result.getUrl()))) {
            // Of the two listeners, one only dismisses so that another code can be entered, and
            // the other opens MyCouponActivity.
            new DialogUtil(this)
                    .showConfirmDialog("优惠券兑换",
                            "优惠券兑换成功，是否前往查看？", "继续兑换", "去看看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent().setClass(MyWalletActivity.this, MyCouponActivity.class));
                                }
                            });
        } else if (Constant.WALLET_ACCOUNT_LIST.equals(result.getUrl())) {
            // Only the first account in the list goes to WithdrawActivity. An empty list goes
            // through ActivityGoto with false and no account.
            List<AccountBean> accountList = JsonUtil.fromJsonList(result.getResultArray().toString(), AccountBean.class);
            if (accountList.size() > 0) {
                startActivity(new Intent(this, WithdrawActivity.class).putExtra("accounts",accountList.get(0)));
            } else {
                ActivityGoto.getInstance().gotoWithdrawActivity(this, false,null);
            }
        }
    }

    /**
     * Failures get only the base class handling, and no label or field is reset here.
     */
    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
    }
    /**
     * Each call builds a new dialog. Back cancels it, but an outside touch does not.
     */
    private Dialog createDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_exchange_coupon, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);
        TextView tv_wallet_cancel = (TextView) v.findViewById(R.id.tv_wallet_cancel);
        TextView tv_mallet_exchange_coupons = (TextView) v.findViewById(R.id.tv_mallet_exchange_coupons);
        final EditText et_wallet_coupons_code = (EditText) v.findViewById(R.id.et_wallet_coupons_code);
        final Dialog exchangeDialog = new Dialog(context, R.style.MyDialogStyle);
        exchangeDialog.setCancelable(true);
        exchangeDialog.setCanceledOnTouchOutside(false);
        // The content fills the dialog. The window settings below then make it full width, as tall
        // as its content, and centered.
        exchangeDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        Window window = exchangeDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);

        tv_mallet_exchange_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code only shows a toast and keeps the dialog open. Otherwise the code
                // and the push service's device id are sent, and the dialog closes before the
                // reply arrives in the EXCHANGE_COUPONS branch of onRequestSuccessful.
                if (!StringUtil.isEmpty(et_wallet_coupons_code.getText().toString())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", et_wallet_coupons_code.getText().toString());
                    map.put("deviceId", MyApplication.pushService.getDeviceId());
                    getHttpPresenter().sendRequest(Constant.EXCHANGE_COUPONS, map);
                    exchangeDialog.dismiss();
                } else {
                    showToast("请输入兑换码");
                }

            }
        });
        tv_wallet_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeDialog.dismiss();
            }
        });
        return exchangeDialog;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.top_up:
                Intent it = new Intent(MyWalletActivity.this, TopUpActivity.class);
                startActivity(it);
                break;
            case R.id.ll_withdraw:
                // daysToWithdrawDay is computed once in initView, so it reflects the day this screen
                // was opened, not the time of the tap.
                if (daysToWithdrawDay == 0) { //如果可以提现
                    // The reply is handled in the WALLET_ACCOUNT_LIST branch, which picks the
                    // account to withdraw to.
                    getHttpPresenter().sendRequest(Constant.WALLET_ACCOUNT_LIST,null);
                } else { //如果不可以提现
                    // The alert's button listener is empty, so tapping it sends no request.
                    new DialogUtil(this)
                            .alert("发起提现",
                                    "抱歉，当前时间无法提现，您可在周二、周四提现，提现后一周内到账。", "我知道了",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    });
                }
                break;
            case R.id.history_layout:
                Intent it1 = new Intent(MyWalletActivity.this, WallerHistoryActivity.class);
                startActivity(it1);
                break;
            case R.id.deposit_layout:
                // Only a positive deposit offers a release. Its confirm listener sends
                // UNLOCK_FOREGIFT, and the other listener does nothing.
                if (foregift > 0.0) {
                    new DialogUtil(this)
                            .showConfirmDialog("解冻保证金",
                                    "是否解冻保证金？", "确定", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getHttpPresenter().sendRequest(Constant.UNLOCK_FOREGIFT, null);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                } else {
                    showToast("当前无可解冻保证金");
                }
                break;

            case R.id.ll_wallet_coupon:
                ActivityGoto.getInstance().gotoCouponActivity(this);
                break;
            case R.id.ll_wallet_exchange_coupon:
                // Each tap builds and shows a new dialog, so no code typed earlier is kept.
                createDialog(this).show();
                break;

        }
    }
}
