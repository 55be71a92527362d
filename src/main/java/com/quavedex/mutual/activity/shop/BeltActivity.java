/*
 * Fragment that prices a belt order. The user picks a belt level from a two-column list fetched
 * from Constant.BELT_AMOUNT, a server region from two fixed options, and a star count. The screen
 * then shows the unit price, the total (stars × unit price) and the amount of the first usable
 * coupon returned. Level and star changes both re-query Constant.USEABLE_COUPON with the new order
 * price. The fields amount, beltStar, beltstartLevelNum and beltServerType hold the current
 * selection, and submit hands them to BeltOrderActivity once a level and a region are set.
 */
package com.quavedex.mutual.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.BeltLevelAmountBean;
import com.quavedex.mutual.bean.CouponsBean;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.view.SelectStarView;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.ui.fragment.BaseFragment;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;
import com.prirevo.widget.prckerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeltActivity extends BaseFragment {
    @BindView(R.id.tv_shop_belt_level)
    TextView tv_shop_belt_level;
    @BindView(R.id.tv_shop_belt_server)
    TextView tv_shop_belt_server;
    @BindView(R.id.select_star_view)
    SelectStarView select_star_view;
    @BindView(R.id.tv_belt_allamount)
    TextView tv_belt_allamount;
    @BindView(R.id.tv_belt_amount)
    TextView tv_belt_amount;
    @BindView(R.id.btn_shop_submit)
    TextView btn_shop_submit;
    @BindView(R.id.ll_order_belt_place)
    LinearLayout ll_order_belt_place;
    @BindView(R.id.tv_belt_coupons_amount)
    TextView tv_belt_coupons_amount;

    /**
     * Unit price of the chosen level. Before any level is picked it stays 1, so a star change then
     * sends an order price equal to the star count, e.g. 3 stars gives 3.0.
     */
    private double amount = 1;
    /**
     * Id of the chosen level; 0 means no level is chosen, which blocks submit and keeps
     * ll_order_belt_place hidden.
     */
    private int beltstartLevelNum = 0;
    private int beltStar = 1;
    private String beltstartLevelsrc = "";
    /**
     * Empty until a region is picked, then "1" for the first option or "2" for the second.
     */
    private String beltServerType = "";
    private int isStartLevel = 1;

    private OptionsPickerView pvLevelOptions;
    private OptionsPickerView pvServerOptions;
    /**
     * Level groups from the last BELT_AMOUNT response. beltLevelAmountBeanList2Item holds the
     * child level names in the same order and supplies the picker's second column.
     */
    private List<BeltLevelAmountBean> beltLevelAmountBeanList = new ArrayList<>();
    private ArrayList<ArrayList<String>> beltLevelAmountBeanList2Item = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.activity_wzyw_daifei);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_shop_belt_level.setOnClickListener(this);
        tv_shop_belt_server.setOnClickListener(this);
        btn_shop_submit.setOnClickListener(this);

        select_star_view.setOnSelectPlatListener(new SelectStarView.SelectPlatListener(){
            @Override
            public void onResult(int num) {
                beltStar = num;
                // Total = stars × unit price, e.g. 3 × 25.0 = 75.0, shown with two decimals: "75.00".
                tv_belt_allamount.setText(MoneyFormatUtil.getDf(beltStar * amount));
                // Coupon query for the new total, sent with fixed paging values.
                Map<String, Object> params = new HashMap<>();
                params.put("page", 1);
                params.put("pageSize", 3);
                params.put("firstLimit", 2);
                params.put("orderPrice", beltStar * amount );
                getHttpPresenter().sendRequest(Constant.USEABLE_COUPON, params);
            }
            });
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        if (Constant.USEABLE_COUPON.equals(r.getUrl()) ) {
            List<CouponsBean> couponsBeanList = JsonUtil.fromJsonList(r.getResultArray().toString(), CouponsBean.class);
            // Only the first coupon's amount is shown; an empty list clears the text.
            if (couponsBeanList.size() > 0) {
                tv_belt_coupons_amount.setText(Html.fromHtml(getResources().getString(R.string.order_coupons_amount, "<font color='#f54747'>" + couponsBeanList.get(0).getAmount() + "</font>")));
            } else {
                tv_belt_coupons_amount.setText("");
            }
        } else if (Constant.USEABLE_COUPON.equals(r.getUrl()) ) {
            List<CouponsBean> couponsBeanList = JsonUtil.fromJsonList(r.getResultArray().toString(), CouponsBean.class);
            if (couponsBeanList.size() > 0) {
                tv_belt_coupons_amount.setText(Html.fromHtml(getResources().getString(R.string.order_coupons_amount, "<font color='#f54747'>" + couponsBeanList.get(0).getAmount() + "</font>")));
            }
        }else if (Constant.BELT_AMOUNT.equals(r.getUrl())) {
            // Rebuilds the name lists from scratch; clear() keeps a repeated fetch from appending
            // a second copy. For two groups with three and two children the result is
            // [[n1,n2,n3],[n4,n5]], so picker indexes (i, j) point at
            // beltLevelAmountBeanList.get(i).getChild().get(j).
            beltLevelAmountBeanList = JsonUtil.fromJsonList(r.getResultArray().toString(), BeltLevelAmountBean.class);
            beltLevelAmountBeanList2Item.clear();
            for (int i = 0; i < beltLevelAmountBeanList.size(); i++) {
                ArrayList<String> beltLeveList = new ArrayList<>();
                for (int j = 0; j < beltLevelAmountBeanList.get(i).getChild().size(); j++) {
                    beltLeveList.add(beltLevelAmountBeanList.get(i).getChild().get(j).getLevelName());
                }
                beltLevelAmountBeanList2Item.add(beltLeveList);
            }
            // The level picker opens only after this data arrives, which is why tapping the level
            // sends a fetch instead of showing the picker directly.
            ShowBeltLevelPickerView();
        }
    }


    /**
     * Returns null because every request here passes its own URL and params to sendRequest.
     */
    @Override
    public String getRequestURL() {
        return null;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return null;
    }

    /**
     * Builds and shows a new region picker on every call. The two labels are fixed, and the chosen
     * index is converted to beltServerType.
     */
    public void ShowBeltPickerView() {
        final List<String> options1Items = new ArrayList<>();
        options1Items.add("微信大区");
        options1Items.add("QQ大区");
        //条件选择器
        pvServerOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_shop_belt_server.setText(options1Items.get(options1));
                // Index 0 maps to "1"; any other index maps to "2".
                if (options1 == 0) {
                    beltServerType = "1";
                } else {
                    beltServerType = "2";
                }
                beltTash();
            }
        }).setTitleText("大区选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvServerOptions.setPicker(options1Items);

        if (!pvServerOptions.isShowing()) {
            pvServerOptions.show();
        }
    }

    /**
     * Shows ll_order_belt_place only when both a level id and a region are set. It runs after each
     * of those selections, so the view follows both.
     */
    private void beltTash() {
        if (beltstartLevelNum == 0 || StringUtil.isEmpty(beltServerType)) {
            ll_order_belt_place.setVisibility(View.GONE);
        } else {
            ll_order_belt_place.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The level picker is created once and reused, but its data is reset on every call so it lists
     * the latest fetch. The listener reads the fields at selection time, so it always indexes the
     * current lists.
     */
    public void ShowBeltLevelPickerView() {
        if (pvLevelOptions == null) {
            //条件选择器
            pvLevelOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    beltstartLevelsrc = beltLevelAmountBeanList2Item.get(options1).get(options2);
                    tv_shop_belt_level.setText(beltstartLevelsrc);
                    // The price arrives as a string: it is shown as-is, then parsed. A non-numeric
                    // price throws NumberFormatException before the total, level id and coupon
                    // query are updated.
                    tv_belt_amount.setText(beltLevelAmountBeanList.get(options1).getChild().get(options2).getPrice());
                    amount = Double.parseDouble(beltLevelAmountBeanList.get(options1).getChild().get(options2).getPrice());
                    // Recomputes the total with the current star count, e.g. 2 stars × 30.5 =
                    // 61.0.
                    tv_belt_allamount.setText(MoneyFormatUtil.getDf(beltStar * amount));
                    beltstartLevelNum = beltLevelAmountBeanList.get(options1).getChild().get(options2).getId();
                    beltTash();

                    Map<String, Object> params = new HashMap<>();
                    params.put("page", 1);
                    params.put("pageSize", 3);
                    params.put("firstLimit", 2);
                    params.put("orderPrice", beltStar * amount );
                    getHttpPresenter().sendRequest(Constant.USEABLE_COUPON, params);
                }
            }).setTitleText("等级选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
        }
        pvLevelOptions.setPicker(beltLevelAmountBeanList, beltLevelAmountBeanList2Item);

        if (!pvLevelOptions.isShowing()) {
            pvLevelOptions.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The map is filled only for the level tap; the other cases ignore it.
        Map<String, Object> params = new HashMap<>();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_shop_belt_level:
                displayLoading();
                // The reply lands in the BELT_AMOUNT branch of onRequestSuccessful, which builds
                // the lists and opens the picker.
                params.put("level", "");
                getHttpPresenter().sendRequest(Constant.BELT_AMOUNT, params);
                break;
            case R.id.tv_shop_belt_server:
                ShowBeltPickerView();
                break;
            case R.id.btn_shop_submit:
                 // Validation checks the level first, then the region, and the order screen starts
                 // only when both are set. The level id is sent twice, as beltstartLevelNum and
                 // startLevel, alongside unit price, level name, region and star count.
                 if (beltstartLevelNum == 0) {
                    showToast("请选择段位");
                } else if ("".equals(beltServerType)) {
                    showToast("请选择游戏大区");
                } else {
                    startActivity(new Intent().
                            putExtra("beltstartLevelNum",beltstartLevelNum).
                            putExtra("amount", amount).
                            putExtra("beltstartLevelsrc", beltstartLevelsrc).
                            putExtra("beltServerType", beltServerType).
                            putExtra("startLevel",beltstartLevelNum).
                            putExtra("star",beltStar).
                            setClass(getActivity(),BeltOrderActivity.class));
                }
                break;
        }
    }
}
