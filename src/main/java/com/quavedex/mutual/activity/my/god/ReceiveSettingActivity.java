/*
 * Lets a user set up order taking: which of four app/server areas they accept, a highest level
 * picked from a three-tier list fetched from the server, a daily hour window, and an on/off
 * switch. Starting values come from the UserInfo singleton. Taps update the fields levelLimit,
 * startTime, endTime and the selected-code list, and save posts them to Constant.ORDER_TAKING
 * through the base activity's HTTP presenter. Replies to all three requests this screen sends
 * arrive in onRequestSuccessful, which tells the save, the on/off switch and the level fetch apart
 * by URL. A successful save writes the values back to UserInfo and closes the screen, first
 * opening the deposit step when the reply's foregift is above zero.
 */
package com.quavedex.mutual.activity.my.god;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.LeveInfo;
import com.quavedex.mutual.bean.UserInfo;
import com.prirevo.commonlibrary.log.L;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.DialogUtil;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;
import com.prirevo.widget.prckerview.OptionsPickerView;
import com.prirevo.widget.widget.flowlayout.FlowLayout;
import com.prirevo.widget.widget.flowlayout.TagAdapter;
import com.prirevo.widget.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReceiveSettingActivity extends BaseNewActivity {

    @BindView(R.id.fl_app_type)
    TagFlowLayout mFlowLayout;

    @BindView(R.id.tv_receive_level)
    TextView tv_receive_level;

    @BindView(R.id.tv_receive_date)
    TextView tv_receive_date;

    @BindView(R.id.tv_status)
    TextView tv_status;

    /**
     * Read once when the activity is created. A pick in the level picker replaces it with the
     * chosen third-tier levelNum, and it is written back to UserInfo only after a successful save.
     */
    private String levelLimit = UserInfo.getInstance().getLevelLimit();
    /**
     * Hours are kept as strings. An empty stored value falls back to "0" for the start and "24"
     * for the end, which is the whole day.
     */
    private String startTime = StringUtil.isEmpty(UserInfo.getInstance().getStartTime()) ? "0" : UserInfo.getInstance().getStartTime();
    private String endTime = StringUtil.isEmpty(UserInfo.getInstance().getEndTime()) ? "24" : UserInfo.getInstance().getEndTime();

    /**
     * Tag labels. Index i here pairs with appType[i], so both arrays must keep the same order, and
     * the switch in initView relies on that order as well.
     */
    private String[] mVals = {"苹果 手Q大区",
            "苹果微信大区",
            "安卓 手Q大区",
            "安卓微信大区"
    };

    /**
     * Codes sent in serverType. For example, selecting the first and third tags yields "12" and
     * "22".
     */
    private String[] appType = {
            "12",
            "11",
            "22",
            "21"
    };

    /**
     * Comma-joined codes in the form stored in UserInfo. listToString overwrites it every time it
     * runs.
     */
    private String serverType = UserInfo.getInstance().getServerType();

    /**
     * Codes of the currently selected tags. It is rebuilt from scratch on each selection change.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Start-hour wheel, "0" to "23", so a position equals its hour.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * Level tree from the LEVEL reply, plus the second- and third-wheel names built from it. All
     * three stay index-aligned, with options2Items.get(i) holding the children of
     * mDatasInfo.get(i).
     */
    private List<LeveInfo> mDatasInfo = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * For each start hour, a middle wheel with the single entry "到" and a third wheel of end
     * hours.
     */
    private ArrayList<ArrayList<String>> options2ItemsTime = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3ItemsTime = new ArrayList<>();
    /**
     * Created on the first level pick and kept for reuse, so the LEVEL data is handed to it only
     * once.
     */
    private OptionsPickerView optionsPickerView;
    ArrayList<String> photos = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_receive_setting);
        init();
    }


    @Override
    public void beforeInitView() {
        setTitleText("接替飞");
    }

    /**
     * Joins the selected codes with commas, e.g. ["12","22"] gives "12,22" and an empty list gives
     * "". It also stores the result in serverType, so calling it before a save makes that field
     * match the current selection.
     */
    public String listToString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1)
                sb.append(",");
        }
        serverType = sb.toString();
        return serverType;
    }

    @Override
    public void initView() {
        for (int i = 0; i < 24; i++)//循环添加item
        {
            mDatas.add(i + "");
        }

        //三级数据
        for (int i = 0; i < 24; i++)
        {
            ArrayList<String> time = new ArrayList<>();
            time.add("到");
            options2ItemsTime.add(time);
            ArrayList<ArrayList<String>> time_Area = new ArrayList<>();
            ArrayList<String> time_AreaList = new ArrayList<>();//结束小时列表 1-24
            // Each insert goes to the front, so after the loop the list reads 23, 22, ..., 1, 24.
            // The reverse turns it into 24, 1, 2, ..., 23, putting end hour 24 at index 0.
            for (int j = 0; j < 24; j++) {
                if (j == 0) {
                    time_AreaList.add(0, "24");
                } else {
                    time_AreaList.add(0, j + "");
                }
            }
            Collections.reverse(time_AreaList);
            time_Area.add(time_AreaList);
            options3ItemsTime.add(time_Area);
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The save button has no bound field, so its listener is set here rather than in
        // bindListener. Both routes lead to onClick.
        findViewById(R.id.save).setOnClickListener(this);

        final TagAdapter<String> mAdapter = new TagAdapter<String>(mVals)
        {
            @Override
            public View getView(FlowLayout parent, int position, String app) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv, mFlowLayout, false);
                tv.setText(app);
                return tv;
            }
        };
        mFlowLayout.setAdapter(mAdapter);

        // Returns true and does nothing else; the selection itself is tracked through onSelected
        // below.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });

        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The set holds tag positions, which map to codes through appType. Clearing first
                // keeps list equal to exactly the current selection.
                list.clear();
                for (int pos : selectPosSet) {
                    list.add(appType[pos]);
                }
            }
        });

        // Restores the stored selection. The codes go into list, so a save without touching the
        // tags resends them, and each code is mapped back to its tag position, e.g. "11,21" marks
        // positions 1 and 3.
        if (!"".equals(serverType)) {
            String[] arr = serverType.split(",");
            for (String temp : arr) {
                list.add(temp);
            }

            int[] listSelete = new int[list.size()];


            for (int i = 0; i < list.size(); i++) {
                switch (list.get(i)) {
                    case "12":
                        listSelete[i] = 0;
                        break;
                    case "11":
                        listSelete[i] = 1;
                        break;
                    case "22":
                        listSelete[i] = 2;
                        break;
                    case "21":
                        listSelete[i] = 3;
                        break;
                }
            }

            mAdapter.setSelectedList(listSelete);
            mAdapter.notifyDataChanged();
        }
        tv_receive_level.setText(UserInfo.getInstance().getLevelLimitStr());
        // The initial text uses the "start:00-end:00" form, so the defaults show "0:00-24:00". The
        // time picker later replaces it with its own bracketed form.
        tv_receive_date.setText((startTime + ":00-" + endTime + ":00"));

        L.e("------------------------",UserInfo.getInstance().getOrdertakingStatus());
        // tv_status's selected state serves as the on/off flag throughout: it is selected when the
        // stored status is "1", and onClick sends 0 when it is selected.
        if(UserInfo.getInstance().getOrdertakingStatus().equals("1")) {
            tv_status.setSelected(true);
        }
        else {
            tv_status.setSelected(false);
        }
    }

    @Override
    public void afterInitView() {
    }

    @Override
    public void bindListener() {
        tv_receive_level.setOnClickListener(this);
        tv_receive_date.setOnClickListener(this);
        tv_status.setOnClickListener(this);
    }

    @Override
    public String getRequestURL() {
        return Constant.ORDER_TAKING;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // listToString also refreshes serverType here. orderType is fixed at "1" for this request.
        Map<String, Object> params = new HashMap<>();
        params.put("levelLimit", levelLimit);

        params.put("serverType", listToString());
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("orderType","1");

        return params;
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // One callback serves the save, the on/off switch and the level fetch, so the URL decides
        // which branch runs.
        if (getRequestURL().equals(r.getUrl())) {

            // Values are written back only after the server accepts them, so a failed save leaves
            // the stored settings unchanged. The label text is saved alongside the numeric limit
            // so the next visit can show it without refetching.
            UserInfo.getInstance().setServerType(listToString());
            UserInfo.getInstance().setLevelLimit(levelLimit);
            UserInfo.getInstance().setLevelLimitStr(tv_receive_level.getText().toString());
            UserInfo.getInstance().setStartTime(startTime);
            UserInfo.getInstance().setEndTime(endTime);
            UserInfo.getInstance().setPayableForegift(r.getResult().get("foregift").getAsString());
            UserInfo.getInstance().commitDlInfo();

            // A positive deposit still owed sends the user to the certification step before this
            // screen closes. finish runs in both cases.
            if (r.getResult().get("foregift").getAsDouble() > 0) {
                startActivity(new Intent().setClass(ReceiveSettingActivity.this, GodCertificationStepThreeActivity.class));
            }

            finish();

        } else if (Constant.OFF_ON.equals(r.getUrl())) {
            // The switch flips only after the server confirms the change.
            if (tv_status.isSelected()) {
                tv_status.setSelected(false);
            } else {
                tv_status.setSelected(true);
            }
        } else if (Constant.LEVEL.equals(r.getUrl())) {
            // Builds the second and third wheels parallel to the tree. A top level with no
            // children gets one empty second-wheel entry, whose third wheel is that same one-entry
            // list. A child with no children gets a single "暂无". This way every wheel always has
            // at least one item.
            mDatasInfo = JsonUtil.fromJsonList(r.getResultArray().toString(), LeveInfo.class);
            for (int i = 0; i < mDatasInfo.size(); i++)//遍历段位
            {
                ArrayList<String> CityList = new ArrayList<>();//该段位的二级列表
                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该段位的三级列表
                if (mDatasInfo.get(i).getChild().isEmpty()) {
                    CityList.add("");
                    Province_AreaList.add(CityList);
                } else {
                    for (int c = 0; c < mDatasInfo.get(i).getChild().size(); c++)
                    {
                        String CityName = mDatasInfo.get(i).getChild().get(c).getLevelName();
                        CityList.add(CityName);
                        ArrayList<String> City_AreaList = new ArrayList<>();

                        if (mDatasInfo.get(i).getChild().get(c).getChild().isEmpty())
                            City_AreaList.add("暂无");
                        else {
                            for (int d = 0; d < mDatasInfo.get(i).getChild().get(c).getChild().size(); d++)
                            {
                                String AreaName = mDatasInfo.get(i).getChild().get(c).getChild().get(d).getLevelName();

                                City_AreaList.add(AreaName);
                            }
                        }
                        Province_AreaList.add(City_AreaList);
                    }
                }
                options2Items.add(CityList);
                options3Items.add(Province_AreaList);
            }
            // The picker opens as soon as the first fetch completes, so the tap that triggered the
            // request ends with the picker on screen.
            ShowLevelPickerView();
        }
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        // On failure both branches keep tv_status as it is, so the switch stays in its previous
        // state.
        if (Constant.OFF_ON.equals(r.getUrl())) {
            if (tv_status.isSelected()) {
                tv_status.setSelected(true);
            } else {
                tv_status.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_receive_level:
                // The tree is fetched only while mDatasInfo is empty; after that the cached data
                // is reused.
                if (mDatasInfo.size() == 0) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("level", "");
                    getHttpPresenter().sendRequest(Constant.LEVEL, params);
                } else {
                    ShowLevelPickerView();
                }
                break;
            case R.id.tv_receive_date:
                ShowPickerView();
                break;
            case R.id.save:
                // Checks run in this order and stop at the first empty value with a toast.
                // listToString also brings serverType up to date.
                if (StringUtil.isEmpty(listToString())) {
                    showToast("请选择接单区服");
                    return;
                }
                if (StringUtil.isEmpty(startTime)) {
                    showToast("请选择接单时间");
                    return;
                }
                if (StringUtil.isEmpty(levelLimit)) {
                    showToast("请选择段位上限");
                    return;
                }
                // The reply arrives in onRequestSuccessful or onRequestFailed.
                displayLoading();
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                break;
            case R.id.tv_status:
                try {
                    // A deposit still owed blocks the switch and opens the certification step
                    // instead. Turning off asks for confirmation first, while turning on is sent
                    // at once. In both cases the status sent is the opposite of the current state,
                    // 0 when selected and 1 when not, and only the turn-off request carries
                    // orderType "1".
                    if (Double.parseDouble(UserInfo.getInstance().getPayableForegift()) > 0) { //有保证金待支付
                        startActivity(new Intent().setClass(ReceiveSettingActivity.this, GodCertificationStepThreeActivity.class));
                    } else { //无保证金待支付
                        if (tv_status.isSelected()) {
                            new DialogUtil(ReceiveSettingActivity.this)
                                    .showConfirmDialog(
                                            "是否关闭接单", "关闭后您将无法获得订单推送", "确认", "取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Map<String, Object> params = new HashMap<>();
                                                    params.put("status", tv_status.isSelected() ? 0 : 1);
                                                    params.put("orderType","1");
                                                    displayLoading();
                                                    getHttpPresenter().sendRequest(Constant.OFF_ON, params);
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                }
                                            }
                                    );
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put("status", tv_status.isSelected() ? 0 : 1);
                            displayLoading();
                            getHttpPresenter().sendRequest(Constant.OFF_ON, params);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as parseDouble on a missing or non-numeric stored
                    // deposit, is caught here, and the tap then has no effect.
                    e.getMessage();
                }
                break;
            default:
                break;
        }
    }


    /**
     * A new picker is built on each call. options1 is the start hour, options2 is always 0 (the
     * single "到"), and options3 indexes the end-hour list. For example, 9, 0, 0 sets startTime "9"
     * and endTime "24" and shows "(9:00到24:00)".
     */
    public void ShowPickerView() {// 弹出时间选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_receive_date.setText("(" + mDatas.get(options1)
                        + ":00到"
                        + options3ItemsTime.get(options1).get(options2).get(options3)
                        + ":00)");
                startTime = mDatas.get(options1);
                endTime = options3ItemsTime.get(options1).get(options2).get(options3);
            }
        })
                .setTitleText("接单日期")        //标题
                .setDividerColor(Color.BLACK)        //设置分割线的颜色
                .setTextColorCenter(Color.BLACK)    //设置选中项的颜色
                .setContentTextSize(20)             //滚轮文字大小
                .build();
        pvOptions.setPicker(mDatas, options2ItemsTime, options3ItemsTime);
        pvOptions.show();

    }

    public void ShowLevelPickerView() {// 弹出等级选择器
        // Built once; the data from the first LEVEL reply is set here, and later opens reuse it.
        if (optionsPickerView == null) {
            optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // A placeholder ("" for a level without children, "暂无" for one without
                    // grandchildren) names no level, so picking it changes nothing.
                    if (mDatasInfo.get(options1).getChild().isEmpty()
                            || mDatasInfo.get(options1).getChild().get(options2).getChild().isEmpty()) {
                        return;
                    }
                    // The stored limit is the third-tier levelNum, while the label joins the names
                    // of all three tiers.
                    levelLimit = mDatasInfo.get(options1).getChild().get(options2).getChild().get(options3).getLevelNum();
                    tv_receive_level.setText(mDatasInfo.get(options1).getLevelName() + mDatasInfo.get(options1).getChild().get(options2).getLevelName() + mDatasInfo.get(options1).getChild().get(options2).getChild().get(options3).getLevelName());
                }
            })
                    .setTitleText("等级选择")        //标题
                    .setDividerColor(Color.BLACK)        //设置分割线的颜色
                    .setTextColorCenter(Color.BLACK)    //设置选中项的颜色
                    .setContentTextSize(20)             //滚轮文字大小
                    .build();

            optionsPickerView.setPicker(mDatasInfo, options2Items, options3Items);
        }
        // Skips show when the picker is already on screen.
        if (!optionsPickerView.isShowing()) {
            optionsPickerView.show();
        }
    }
}
