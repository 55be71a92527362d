/*
 * Lets the user pick a current and a target level from a three-column picker, fetches a time and
 * price quote for that range and a usable coupon, then passes everything to the order screen.
 * Control runs through requests. A tap on either level field sends a LEVEL request, and its reply
 * rebuilds the picker data and shows the picker. A completed pair of choices sends LEVEL_AMOUNT,
 * and that reply in turn sends USEABLE_COUPON. onRequestSuccessful tells the replies apart only by
 * their URL. isStartLevel, startLevelNum and endLevelNum carry the state from a tap, through the
 * reply, to the selection.
 */
package com.quavedex.mutual.activity.shop;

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

import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.CouponsBean;
import com.quavedex.mutual.bean.LeveInfo;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.ui.fragment.BaseFragment;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;
import com.prirevo.widget.prckerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainingActivity extends BaseFragment {
    @BindView(R.id.tv_leveling_coupons_amount)
    TextView tv_leveling_coupons_amount;
    @BindView(R.id.tv_replace_start)
    TextView tv_replace_start;
    @BindView(R.id.tv_replace_end)
    TextView tv_replace_end;
    @BindView(R.id.tv_replace_time)
    TextView tv_replace_time;
    @BindView(R.id.tv_replace_amount)
    TextView tv_replace_amount;
    @BindView(R.id.ll_time_amount)
    LinearLayout ll_time_amount;
    /**
     * Built once on first use and then reused; its data is replaced on every LEVEL reply.
     */
    private OptionsPickerView pvOptions;
    /**
     * Level numbers of the chosen start and end. An empty string means not chosen yet; when both
     * are set they are compared as integers.
     */
    private String startLevelNum = "";
    private String endLevelNum = "";

    /**
     * First picker column: the level tree from the last LEVEL reply, with each entry holding its
     * children and their children.
     */
    private List<LeveInfo> mDatas = new ArrayList<>();
    /**
     * options2Items[i] lists the child names of mDatas[i], and options3Items[i][c] lists the
     * grandchild names of that child. The three lists must be rebuilt together so their indices
     * stay aligned.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    /**
     * Holds 1 while the start level is being chosen and 2 while the end level is. It is set on
     * each tap and read when the picker reports a selection.
     */
    private int isStartLevel = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.activity_wzyw_tifei);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_replace_start.setOnClickListener(this);
        tv_replace_end.setOnClickListener(this);
        // The order button is looked up in the host activity's layout, not this fragment's. The
        // host must contain R.id.order_btn, or this call throws a NullPointerException.
        getActivity().findViewById(R.id.order_btn).setOnClickListener(this);
    }


    @Override
    public String getRequestURL() {
        return null;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Quote reply: shows the time and, when a price is present, the formatted price, then asks
        // for coupons usable on that price.
        if (Constant.LEVEL_AMOUNT.equals(result.getUrl())) {
            tv_replace_time.setText(result.getResult().get("time").getAsString());
            if (!StringUtil.isEmpty(result.getResult().get("price").getAsString())) {
                tv_replace_amount.setText("" + MoneyFormatUtil.getDf(Double.parseDouble(result.getResult().get("price").getAsString())));
            }
            Map<String, Object> params = new HashMap<>();
            // Asks for the first page of at most 3 coupons; only the first one returned is used.
            params.put("page", 1);
            params.put("pageSize", 3);
            params.put("firstLimit", 1);
            params.put("orderPrice", result.getResult().get("price").getAsString());
            getHttpPresenter().sendRequest(Constant.USEABLE_COUPON, params);
        } else if (Constant.USEABLE_COUPON.equals(result.getUrl())) {
            List<CouponsBean> couponsBeanList = JsonUtil.fromJsonList(result.getResultArray().toString(), CouponsBean.class);
            // The first coupon's amount is shown in red through an HTML font tag rendered by
            // Html.fromHtml. An empty list clears the text.
            if (couponsBeanList.size() > 0) {
                tv_leveling_coupons_amount.setText(Html.fromHtml(getResources().getString(R.string.order_coupons_amount, "<font color='#f54747'>" + couponsBeanList.get(0).getAmount() + "</font>")));
            } else {
                tv_leveling_coupons_amount.setText("");
            }
        } else if (Constant.LEVEL.equals(result.getUrl())) {
            //获取数据
            mDatas.clear();
            options2Items.clear();
            options3Items.clear();
            // For example, a top level with children B1 (grandchildren C1, C2) and B2 (no
            // grandchildren) gives options2 [B1, B2] and options3 [[C1, C2], [暂无]]. A top level
            // with no children gives options2 [""] and options3 [[""]].
            mDatas = JsonUtil.fromJsonList(result.getResultArray().toString(), LeveInfo.class);
            //循环遍历一级数据
            for (int i = 0; i < mDatas.size(); i++) {
                ArrayList<String> CityList = new ArrayList<>();
                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
                if (mDatas.get(i).getChild().isEmpty()) {
                    CityList.add("");
                    Province_AreaList.add(CityList);
                } else {
                    //循环遍历二级数据填充到option2Items
                    for (int c = 0; c < mDatas.get(i).getChild().size(); c++) {
                        String CityName = mDatas.get(i).getChild().get(c).getLevelName();
                        CityList.add(CityName);
                        ArrayList<String> City_AreaList = new ArrayList<>();
                        if (mDatas.get(i).getChild().get(c).getChild().isEmpty()) {
                            City_AreaList.add("暂无");
                            Province_AreaList.add(City_AreaList);
                        } else {
                            //循环遍历三级数据填充到option3Items
                            for (int d = 0; d < mDatas.get(i).getChild().get(c).getChild().size(); d++) {
                                String AreaName = mDatas.get(i).getChild().get(c).getChild().get(d).getLevelName();
                                City_AreaList.add(AreaName);
                            }
                            Province_AreaList.add(City_AreaList);
                        }
                    }
                }
                //填充到option2Items
                options2Items.add(CityList);
                //填充到option3Items
                options3Items.add(Province_AreaList);
            }
            // The picker is shown only after all three lists are rebuilt, so it never receives
            // half-filled data.
            ShowPickerView();
        }
    }

    /**
     * 显示等级选择器
     */
    public void ShowPickerView() {

        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    optionsSelect(options1, options2, options3, v);
                }
            }).setTitleText("等级选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
        }
        // Fresh lists are passed on every call, so reopening the picker reflects the latest reply;
        // it is shown only if not already open.
        pvOptions.setPicker(mDatas, options2Items, options3Items);
        if (!pvOptions.isShowing()) {
            pvOptions.show();
        }
    }

    private void optionsSelect(int options1, int options2, int options3, View v) {
        // A placeholder ("" for a level without children, "暂无" for one without grandchildren)
        // names no level, so picking it changes nothing.
        if (mDatas.get(options1).getChild().isEmpty()
                || mDatas.get(options1).getChild().get(options2).getChild().isEmpty()) {
            return;
        }
        // The displayed text joins the three names as top + child + space + grandchild, so A, B
        // and C give "AB C". Only the grandchild's level number is stored.
        if (isStartLevel == 1) {
            tv_replace_start.setText(mDatas.get(options1).getLevelName() + mDatas.get(options1).getChild().get(options2).getLevelName() + " " + mDatas.get(options1).getChild().get(options2).getChild().get(options3).getLevelName());
            startLevelNum = mDatas.get(options1).getChild().get(options2).getChild().get(options3).getLevelNum();
        } else if (isStartLevel == 2) {
            endLevelNum = mDatas.get(options1).getChild().get(options2).getChild().get(options3).getLevelNum();
            tv_replace_end.setText(mDatas.get(options1).getLevelName() + mDatas.get(options1).getChild().get(options2).getLevelName() + " " + mDatas.get(options1).getChild().get(options2).getChild().get(options3).getLevelName());
            // The time and amount row becomes visible once an end level has been picked.
            ll_time_amount.setVisibility(View.VISIBLE);
        }
        try {
            // A start at or above the end clears the end; for example, start 12 and end 10 resets
            // the end. This also applies when a new start is picked after an end. If either number
            // is empty, parseInt throws and the catch leaves both values as they are.
            if (Integer.parseInt(startLevelNum) >= Integer.parseInt(endLevelNum)) {
                endLevelNum = "";
                tv_replace_end.setText("");
            }

        } catch (Exception e) {
            e.getMessage();
        }

        // The quote is requested only when both numbers are set and the end survived the check
        // above.
        if (!StringUtil.isEmpty(startLevelNum) && !StringUtil.isEmpty(endLevelNum)) {
            displayLoading();

            Map<String, Object> params = new HashMap<>();
            params.put("startLevel", startLevelNum);
            params.put("endLevel", endLevelNum);
            getHttpPresenter().sendRequest(Constant.LEVEL_AMOUNT, params);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Map<String, Object> params = new HashMap<>();
        switch (v.getId()) {
            //当前等级
            case R.id.tv_replace_start:
                displayLoading();
                // The start pick sends an empty level value, while the end pick below sends the
                // chosen start number. Either reply goes to the picker.
                params.put("level", "");
                isStartLevel = 1;
                getHttpPresenter().sendRequest(Constant.LEVEL, params);
                break;
            //目标等级
            case R.id.tv_replace_end:
                // The end cannot be chosen before the start, so here only a toast is shown.
                if (StringUtil.isEmpty(startLevelNum)) {
                    showToast("请先选择当前段位");
                } else {
                    displayLoading();
                    params.put("level", startLevelNum);
                    isStartLevel = 2;
                    getHttpPresenter().sendRequest(Constant.LEVEL, params);
                }
                break;
            //下单
            case R.id.order_btn:
                // Navigation requires both level fields to be filled. The displayed texts are
                // checked, not the stored numbers.
                if (showTask()) {
                    ActivityGoto.getInstance().gotoPlaceOrderActivity(getActivity(), tv_replace_start.getText().toString(), tv_replace_end.getText().toString(), tv_replace_time.getText().toString(), tv_replace_amount.getText().toString(), startLevelNum, endLevelNum);
                }
                break;
        }
    }


    /**
     * Returns true only when both level texts are non-empty; otherwise it shows a toast naming the
     * first one that is missing.
     */
    private boolean showTask() {
        boolean filled = false;
        if (StringUtil.isEmpty(tv_replace_start.getText().toString())) {
            showToast("请选择当前段位");
        } else if (StringUtil.isEmpty(tv_replace_end.getText().toString())) {
            showToast("请选择目标段位");
        } else {
            filled = true;
        }
        return filled;
    }

}
