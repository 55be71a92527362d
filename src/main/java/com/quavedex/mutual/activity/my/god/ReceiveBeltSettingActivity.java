/*
 * Lets a user edit their order-taking settings (accepted server regions, a daily hour window and a
 * rank ceiling) and switch order taking on or off. Field defaults and the first screen come from
 * the UserInfo singleton. The tag selection, the two pickers and the level list fetched on first
 * use then update list, startTime, endTime and levelLimit. Saving validates those fields and sends
 * them to the ORDER_TAKING endpoint. onRequestSuccessful dispatches on the result URL and writes
 * the saved values back to UserInfo before closing the screen. The status toggle posts to OFF_ON
 * and flips the selected state only after a successful reply.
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

public class ReceiveBeltSettingActivity extends BaseNewActivity {
    @BindView(R.id.fl_app_type)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.tv_receive_date)
    TextView tv_receive_date;
    @BindView(R.id.tv_receive_level)
    TextView tv_receive_level;
    @BindView(R.id.tv_status)
    TextView tv_status;
    private OptionsPickerView optionsPickerView;
    private String levelLimit = UserInfo.getInstance().getAccompanyLevelLimit();
    /**
     * Defaults come from the stored profile; empty start and end hours fall back to "0" and "24",
     * which is a full-day window.
     */
    private String startTime = StringUtil.isEmpty(UserInfo.getInstance().getAccompanyStartTime()) ? "0" : UserInfo.getInstance().getAccompanyStartTime();
    private String endTime = StringUtil.isEmpty(UserInfo.getInstance().getAccompanyEndTime()) ? "24" : UserInfo.getInstance().getAccompanyEndTime();
    /**
     * mVals and appType are parallel arrays: the tag at position i shows mVals[i] and stands for
     * server code appType[i], so position 1 means "102".
     */
    private String[] mVals = new String[]
            {"微信大区", "QQ大区"};
    private String[] appType = new String[]
            {"101", "102"};
    /**
     * Comma-separated server codes, read to preselect tags and rewritten by every listToString
     * call.
     */
    private String serverType = UserInfo.getInstance().getAccompanyServerType();
    /**
     * Selected server codes, in the order the tag layout reports them; listToString joins them.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Start-hour column of the time picker, "0" to "23".
     */
    private List<String> mDatas = new ArrayList<>();
    private List<LeveInfo> mDatasInfo = new ArrayList<>();
    /**
     * Second and third columns of the level picker, filled from the LEVEL reply; index i lines up
     * with mDatasInfo.get(i).
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Middle and end columns of the time picker; the middle column holds only the word "到", so its
     * selected index is always 0.
     */
    private ArrayList<ArrayList<String>> options2ItemsTime = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3ItemsTime = new ArrayList<>();
    ArrayList<String> photos = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_receive_setting);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.god_set_bele));
    }

    /**
     * Joins the selected codes with commas, so ["101","102"] becomes "101,102", and stores the
     * result in serverType as a side effect; an empty selection yields "". Save validation, the
     * request params and the post-save write-back each call it, so all of them see the current
     * selection.
     */
    public String listToString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(",");
            }
        }
        serverType = sb.toString();
        return serverType;
    }

    @Override
    public void initView() {
        // One start hour per pass, each paired with a single-entry middle column.
        for (int i = 0; i < 24; i++) {
            mDatas.add(i + "");
            ArrayList<String> time = new ArrayList<>();
            time.add("到");
            options2ItemsTime.add(time);
        }
        // Each value is inserted at the front, which leaves [23, …, 1, 24]; the reverse turns this
        // into ["24","1",…,"23"], so end index 0 means 24 and index k means k. Every start hour
        // gets the same end choices, wrapped in a one-element list to match the middle column.
        for (int i = 0; i < 24; i++) {
            ArrayList<ArrayList<String>> time_Area = new ArrayList<>();
            ArrayList<String> time_AreaList = new ArrayList<>();
            for (int j = 0; j < 24; j++) {
                if (j == 0){
                    time_AreaList.add(0,"24");
                }else
                time_AreaList.add(0, j+"");
            }
            Collections.reverse(time_AreaList);
            time_Area.add(time_AreaList);
            options3ItemsTime.add(time_Area);
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        findViewById(R.id.save).setOnClickListener(this);

        // Each tag is inflated from R.layout.tv and cast to TextView, so that layout needs a
        // TextView root.
        TagAdapter<String> mAdapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        mFlowLayout.setAdapter(mAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        // Rebuilds list from scratch on every change, so it mirrors the current selection instead
        // of piling up codes.
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                list.clear();
                for (int i : selectPosSet) {
                    list.add(appType[i]);
                }
            }
        });
        // Preselects tags for the stored codes, with "101" at position 0 and "102" at position 1,
        // so "102,101" gives [1, 0]. list is filled here too, so saving without touching the tags
        // resends the stored codes.
        if (!"".equals(serverType)) {
            String[] arr = serverType.split(",");
            for (String temp : arr) {
                list.add(temp);
            }
            int[] listSelete = new int[list.size()];
            for (int j = 0; j < list.size(); j++) {
                switch (list.get(j)) {
                    case "101":
                        listSelete[j] = 0;
                        break;
                    case "102":
                        listSelete[j] = 1;
                        break;
                }
            }
            mAdapter.setSelectedList(listSelete);
            mAdapter.notifyDataChanged();
        }
        tv_receive_level.setText(UserInfo.getInstance().getAccompanyLevelLimitStr());
        // Shows the initial window; the defaults give "( 0:00-24:00 )".
        tv_receive_date.setText("( " + startTime + ":00-" + endTime + ":00 )");

        //接单状态
        if (UserInfo.getInstance().getAccompanyOrdertakingStatus().equals("1")) {  //开启
            tv_status.setSelected(true);
        } else {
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
        // Builds the save body; orderLimit and orderType are fixed at "1" and "2", and serverType
        // is recomputed from list.
        Map<String, Object> params = new HashMap<>();
        params.put("levelLimit", levelLimit);
        params.put("orderLimit", "1");
        params.put("serverType", listToString());
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("orderType", "2");
        return params;
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Every request made here comes back through this method, so the URL tells which one
        // succeeded.
        if (getRequestURL().equals(r.getUrl())) {
            // Persists the saved values together with the level label shown on screen, then
            // commits them.
            UserInfo.getInstance().setAccompanyLevelLimit(levelLimit);
            UserInfo.getInstance().setAccompanyLevelLimitStr(tv_receive_level.getText().toString());
            UserInfo.getInstance().setAccompanyStartTime(startTime);
            UserInfo.getInstance().setAccompanyEndTime(endTime);
            UserInfo.getInstance().setAccompanyServerType(listToString());
            UserInfo.getInstance().setPayableForegift(r.getResult().get("foregift").getAsString());
            UserInfo.getInstance().commitDlInfo();
            // A positive deposit in the reply opens the certification step before this screen
            // closes.
            if (r.getResult().get("foregift").getAsDouble() > 0)
                startActivity(new Intent().setClass(this, GodCertificationStepThreeActivity.class));
            finish();
        } else if (Constant.OFF_ON.equals(r.getUrl())) {
            // The switch flips only after the server confirms, so the shown state follows the
            // server.
            if (tv_status.isSelected()) {
                tv_status.setSelected(false);
            } else {
                tv_status.setSelected(true);
            }
        } else if (Constant.LEVEL.equals(r.getUrl())) {
            // Converts the level tree into picker columns. A top level with no children gets a
            // second column [""] and a third [[""]]; a child with no children gets a third column
            // ["暂无"]. For example, children A (grandchildren x, y) and B (none) yield [A, B] and
            // [[x, y], ["暂无"]].
            mDatasInfo = JsonUtil.fromJsonList(r.getResultArray().toString(), LeveInfo.class);
            for (int i = 0; i < mDatasInfo.size(); i++) {
                ArrayList<String> CityList = new ArrayList<>();
                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
                if (mDatasInfo.get(i).getChild().isEmpty()) {
                    CityList.add("");
                    Province_AreaList.add(CityList);
                } else {
                    for (int c = 0; c < mDatasInfo.get(i).getChild().size(); c++) {
                        String CityName = mDatasInfo.get(i).getChild().get(c).getLevelName();
                        CityList.add(CityName);
                        ArrayList<String> City_AreaList = new ArrayList<>();
                        if (mDatasInfo.get(i).getChild().get(c).getChild().isEmpty()) {
                            City_AreaList.add("暂无");
                        } else {
                            for (int d = 0; d < mDatasInfo.get(i).getChild().get(c).getChild().size(); d++) {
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
            ShowLevelPickerView();
        }
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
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
                // The level tree is fetched only while mDatasInfo is empty, and the reply opens
                // the picker; later taps reuse the loaded data.
                if (mDatasInfo.size() == 0) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("level", "");
                    getHttpPresenter().sendRequest(Constant.LEVEL, params);
                } else
                    ShowLevelPickerView();
                break;
            case R.id.tv_receive_date:
                ShowPickerView();
                break;
            case R.id.save:
                // Checks run in order and stop at the first missing value: server regions, then
                // start time, then level limit.
                if (StringUtil.isEmpty(listToString())) {
                    showToast("请选择接单区服");
                } else if (StringUtil.isEmpty(startTime)) {
                    showToast("请选择接单时间");
                } else if (StringUtil.isEmpty(levelLimit)) {
                    showToast("请选择段位上限");
                } else {
                    displayLoading();
                    getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                }
                break;
            case R.id.tv_status:
                // A positive payable deposit blocks the toggle and opens the certification step
                // instead. A null or non-numeric value makes parseDouble throw, and the catch ends
                // the tap without sending a request.
                try {
                    if (Double.parseDouble(UserInfo.getInstance().getPayableForegift()) > 0) {
                        startActivity(new Intent().setClass(this, GodCertificationStepThreeActivity.class));
                    } else {
                        // Turning off needs confirmation and sends status 0 with orderType "2";
                        // turning on sends status 1 at once. The selected state is read when the
                        // confirm button is pressed and changes only on the OFF_ON reply.
                        if (tv_status.isSelected()) {
                            new DialogUtil(this).showConfirmDialog("是否关闭接单", "关闭后您将无法获得订单推送", "确认", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Map<String, Object> params = new HashMap<>();
                                            params.put("status", tv_status.isSelected() ? 0 : 1);
                                            params.put("orderType", "2");
                                            displayLoading();
                                            getHttpPresenter().sendRequest(Constant.OFF_ON, params);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put("status", tv_status.isSelected() ? 0 : 1);
                            displayLoading();
                            getHttpPresenter().sendRequest(Constant.OFF_ON, params);
                        }
                    }
                }catch (Exception e){
                    e.getMessage();
                }
                break;
        }
    }

    /**
     * Builds a new picker on each call. A selection sets both fields from the same columns, so
     * indexes (8, 0, 0) give startTime "8" and endTime "24".
     */
    public void ShowPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv_receive_date.setText("(" + mDatas.get(options1)+":00"+ "到" + options3ItemsTime.get(options1).get(options2).get(options3)+":00" + ")");
                startTime = mDatas.get(options1);
                endTime = options3ItemsTime.get(options1).get(options2).get(options3);
            }
        }).setTitleText("接单日期").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
        pvOptions.setPicker(mDatas, options2ItemsTime, options3ItemsTime);
        pvOptions.show();
    }

    /**
     * The picker is built once, on the first call, from the columns as they are then, and reused
     * afterwards; the isShowing check keeps it from being shown twice.
     */
    public void ShowLevelPickerView() {// 弹出选择器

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
                    //返回的分别是三个级别的选中位置
                    levelLimit = mDatasInfo.get(options1).getChild().get(options2).getChild().get(options3).getLevelNum();

                    tv_receive_level.setText(mDatasInfo.get(options1).getLevelName() + mDatasInfo.get(options1).getChild().get(options2).getLevelName() + mDatasInfo.get(options1).getChild().get(options2).getChild().get(options3).getLevelName());
                }
            }).setTitleText("等级选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
            optionsPickerView.setPicker(mDatasInfo, options2Items, options3Items);
        }
        if (!optionsPickerView.isShowing())
            optionsPickerView.show();

    }
}
