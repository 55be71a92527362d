/*
 * Collects and submits a refund request for one order. Refund reasons and order details are
 * requested at setup and the level tree when its row is tapped, and onRequestSuccessful routes
 * each reply by comparing its URL, filling the reason list, the order summary, the picker data or
 * the price. In compensate mode the reason is fixed and a current level must be picked from a
 * three-column picker, which also fetches a price. On submit the inputs are checked, each photo is
 * compressed and uploaded in turn through a shared task queue, and the joined image URLs go out
 * with the form; the submit reply closes the screen.
 */
package com.quavedex.mutual.activity.order.refund;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.LeveInfo;
import com.quavedex.mutual.bean.OrderDetailBean;
import com.quavedex.mutual.bean.RefoundBean;
import com.quavedex.mutual.model.PutObjectSamples;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.HideKeyboard;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;
import com.prirevo.widget.prckerview.OptionsPickerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.iwf.photopicker.widget.MultiPickResultView;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class InitiateRefundDetailActivity extends BaseNewActivity {
    @BindView(R.id.recycler_view)
    MultiPickResultView recyclerView;
    @BindView(R.id.tv_refound_reason)
    TextView tv_refound_reason;
    @BindView(R.id.tv_refound_level)
    TextView tv_refound_level;
    @BindView(R.id.et_refound_explain)
    EditText et_refound_explain;
    @BindView(R.id.tv_refound_sub)
    TextView tv_refound_sub;
    @BindView(R.id.ll_initiate_level)
    LinearLayout ll_initiate_level;
    @BindView(R.id.ll_initiate_compensate)
    LinearLayout ll_initiate_compensate;
    @BindView(R.id.tv_initiate_amount)
    TextView tv_initiate_amount;
    @BindView(R.id.tv_place_startLevel)
    TextView tv_place_startLevel;
    @BindView(R.id.tv_place_price)
    TextView tv_place_price;
    @BindView(R.id.tv_refund_amount)
    TextView tv_refund_amount;
    @BindView(R.id.tv_order_refund_servertype)
    TextView tv_order_refund_servertype;
    @BindView(R.id.tv_order_refund_star)
    TextView tv_order_refund_star;
    @BindView(R.id.ll_refund_time)
    LinearLayout ll_refund_time;
    /**
     * Filled from the order's start level for orders whose type is not "2"; a picked level is kept
     * only if it is below this value, which is sent as endLevel when pricing.
     */
    private int endLevelNum;

    private List<RefoundBean> mDatasInfo = new ArrayList<>();// 退款原因数据
    private List<LeveInfo> mDatas = new ArrayList<>();//等级类型数据

    /**
     * Second and third picker columns, built from mDatas in the LEVEL reply so that index i here
     * lines up with entry i of mDatas; entries without children get placeholder strings so the
     * picker still has a cell.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Level number chosen in the picker; 0 means none, which blocks submit when reasonId is "100".
     */
    private int currentLevel = 0;
    private String photo_image = "";//图片地址
    private String orderId = "";
    /**
     * Empty until a reason is picked, which blocks submit; compensate mode presets "100".
     */
    private String reasonId = "";
    private boolean compensate = false;
    private String payId = "";
    /**
     * Object key of the latest upload, rebuilt for every photo.
     */
    private String ImgCallBackName = "";
    private PutObjectSamples putobject;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_initiate_refund_detail);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.initiate_refund_detail_title));
        payId = getIntent().getStringExtra("payId");
        Map<String, Object> params = new HashMap<>();
        // refundType is 2 when the logged-in user's id equals payId and 1 otherwise, and is sent
        // with the reason request.
        params.put("refundType", BaseUserInfo.getInstance().getUserId().equals(payId) ? 2 : 1);
        getHttpPresenter().sendRequest(Constant.REFOUND, params);
        orderId = getIntent().getStringExtra("orderId");
        compensate = getIntent().getBooleanExtra("compensate", false);
        // Compensate mode fixes the reason to "100" and disables its row so ShowOnePickerView
        // cannot replace it; the amount shows "0" until a level is priced.
        if (compensate) {
            tv_refound_reason.setEnabled(false);
            tv_refound_reason.setText("掉星掉段");
            reasonId = "100";
            tv_initiate_amount.setText("0");
        } else {
            tv_refound_reason.setEnabled(true);
        }

    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Replies are told apart only by URL, so each branch must compare against exactly the
        // string its request used.
        if (Constant.REFOUND.equals(result.getUrl())) {
            mDatasInfo = JsonUtil.fromJsonList(result.getResultArray().toString(), RefoundBean.class);
        } else if (getRequestURL().equals(result.getUrl())) {
            finish();
        } else if ((Constant.ORDER_DETAILS + getIntent().getStringExtra("orderId")).equals(result.getUrl())) {
            OrderDetailBean orderDetailBean = JsonUtil.json2Entity(result.getResult().toString(), OrderDetailBean.class);
            tv_place_startLevel.setText(orderDetailBean.getTitle());
            tv_refund_amount.setText("￥" + orderDetailBean.getPayAmount());
            tv_place_price.setText(orderDetailBean.getPayAmount());
            // Order type "2" gets one service label and a hidden time row; any other type also
            // parses the start and end levels as integers, e.g. start 10 and end 15 show "5星" and
            // set endLevelNum to 10.
            if ("2".equals(orderDetailBean.getOrderType())) {
                tv_order_refund_servertype.setText("带我飞");
            } else {
                tv_order_refund_servertype.setText("替我飞");
                endLevelNum = Integer.parseInt(orderDetailBean.getStartLevel());
                tv_order_refund_star.setText(Integer.parseInt(orderDetailBean.getEndLevel()) - Integer.parseInt(orderDetailBean.getStartLevel()) + "星");
            }

            if ("2".equals(orderDetailBean.getOrderType())) {
                ll_refund_time.setVisibility(View.GONE);
            } else {
                ll_refund_time.setVisibility(View.VISIBLE);
            }


        } else if (Constant.LEVEL_AMOUNT.equals(result.getUrl())) {
            try {
                // Formats the server's price through MoneyFormatUtil; if the price is missing or
                // not numeric, the exception is caught and the amount shown before stays.
                tv_initiate_amount.setText("￥" + MoneyFormatUtil
                        .getDf(Double.parseDouble(result.getResult().get("price").getAsString())));
            } catch (Exception e) {
                e.getMessage();
            }

        } else if (Constant.LEVEL.equals(result.getUrl())) {
            //  注：如果选项没有，也需要占位
            mDatas = JsonUtil.fromJsonList(result.getResultArray().toString(), LeveInfo.class);
            // For each top entry, its children's names form column 2 and each child's children's
            // names form column 3; e.g. children X (with a, b) and Y (none) give [X, Y] and [[a,
            // b], ["暂无"]], while an entry with no children gets [""] and [[""]].
            for (int i = 0; i < mDatas.size(); i++) {
                ArrayList<String> CityList = new ArrayList<>();
                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
                if (mDatas.get(i).getChild().isEmpty()) {
                    CityList.add("");
                    Province_AreaList.add(CityList);
                } else {
                    for (int c = 0; c < mDatas.get(i).getChild().size(); c++) {
                        String CityName = mDatas.get(i).getChild().get(c).getLevelName();
                        CityList.add(CityName);
                        ArrayList<String> City_AreaList = new ArrayList<>();
                        if (mDatas.get(i).getChild().get(c).getChild().isEmpty()) {
                            City_AreaList.add("暂无");
                        } else {
                            for (int d = 0; d < mDatas.get(i).getChild().get(c).getChild().size(); d++) {
                                String AreaName = mDatas.get(i).getChild().get(c).getChild().get(d).getLevelName();
                                City_AreaList.add(AreaName);
                            }
                        }
                        Province_AreaList.add(City_AreaList);
                    }
                }
                options2Items.add(CityList);
                options3Items.add(Province_AreaList);
            }
            // The picker opens only from this reply, so each tap on the level row fetches the tree
            // again before showing it.
            ShowPickerView();
        }
    }

    @Override
    public void initView() {
        recyclerView.init(this, 1, null, 3);
        // Relies on beforeInitView having read compensate already; otherwise both rows stay as the
        // layout defines them.
        if (compensate) {
            ll_initiate_level.setVisibility(View.VISIBLE);
            ll_initiate_compensate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the three-column level picker over mDatas and the two built lists; choosing a real
     * level stores it and asks LEVEL_AMOUNT for the price between it and endLevelNum.
     */
    public void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // A placeholder ("" or "暂无") stands for an entry without children: no level is
                // chosen.
                if (mDatas.get(options1).getChild().isEmpty() || mDatas.get(options1).getChild().get(options2).getChild().isEmpty()) {
                    return;
                }
                tv_refound_level.setText(mDatas.get(options1).getLevelName()
                        + mDatas.get(options1).getChild().get(options2).getLevelName()
                        + mDatas.get(options1).getChild().get(options2).getChild().get(options3).getLevelName());
                // The third-column entry's levelNum becomes currentLevel and must parse as an
                // integer.
                currentLevel = Integer.parseInt(mDatas.get(options1).getChild().get(options2).getChild().get(options3).getLevelNum());
                // With endLevelNum 20, picking 25 or 20 resets currentLevel to 0 and clears the
                // label, while picking 15 keeps it.
                if (endLevelNum <= currentLevel) {
                    showToast("当前段位不能大于或小于起始段位");
                    currentLevel = 0;
                    tv_refound_level.setText("");
                }

                // The price request goes out whether or not the level was kept, with currentLevel
                // as it stands after the check.
                Map<String, Object> params = new HashMap<>();
                params.put("startLevel", currentLevel);
                params.put("endLevel", endLevelNum);
                getHttpPresenter().sendRequest(Constant.LEVEL_AMOUNT, params);
            }
        })
                .setTitleText("等级选择")//标题
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();
        // The selection listener reads the three positions back as indexes into mDatas, so these
        // lists must stay in the same order as mDatas.
        pvOptions.setPicker(mDatas, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are not passed on; with data, the photo view handles the picker
        // result itself.
        if (data != null) {
            recyclerView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void afterInitView() {
        displayLoading();
        // The URL ends in the orderId extra, and onRequestSuccessful recognises the reply by
        // building the same string.
        getHttpPresenter().sendRequest(Constant.ORDER_DETAILS + getIntent().getStringExtra("orderId"), null);
    }

    @Override
    public void bindListener() {
        tv_refound_reason.setOnClickListener(this);
        tv_refound_level.setOnClickListener(this);
        tv_refound_sub.setOnClickListener(this);
    }

    @Override
    public String getRequestURL() {
        // Submit endpoint; onRequestSuccessful also uses it to recognise the submit reply and
        // finish.
        return Constant.REFOUND_PAYER;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // Read only after the last upload, so image holds the comma-joined URLs and explain holds
        // the text as it is at that moment.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("explain", et_refound_explain.getText().toString());
        params.put("reasonId", reasonId);
        params.put("image", photo_image);
        params.put("currentLevel", currentLevel);

        return params;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_refound_reason: // 退款原因
                // Uses whatever reason list has arrived; until the REFOUND reply it is empty.
                ShowOnePickerView();
                break;
            case R.id.tv_refound_level:// 退款段位
                Map<String, Object> params = new HashMap<>();
                // Fetches the whole level tree; the picker opens from the reply, not here.
                params.put("level", "");
                getHttpPresenter().sendRequest(Constant.LEVEL, params);
                break;
            case R.id.tv_refound_sub:// 退款提交

                // Cleared on every submit tap, so URLs and uploads left from an earlier attempt are
                // not sent again.
                photo_image ="";
                list.clear();
                taskList.clear();

                // Checks run in this order: explanation, at least one photo, then a reason. The
                // first one that fails shows its toast and ends the tap.
                if (StringUtil.isEmpty(et_refound_explain.getText().toString())) {
                    showToast("退款说明不能为空");
                    break;
                }
                if (recyclerView.getPhotos().size() == 0) {
                    showToast("请上传截图");
                    break;
                }
                if (StringUtil.isEmpty(reasonId)) {
                    showToast("请选择退款原因");
                    break;
                }

                // 逐张压缩并上传图片，全部完成后提交
                final Handler handler = new Handler();
                // One Task is queued per selected photo. The first is posted below, and each later
                // one only after the previous photo's onSuccess, so photos go one at a time in
                // selection order.
                for (final String path : recyclerView.getPhotos()) {
                    class Task implements Runnable {
                        String path;

                        Task(String path) {
                            this.path = path;
                        }

                        @Override
                        public void run() {
                            // ignoreBy(300) leaves files under 300 KB uncompressed.
                            Luban.with(InitiateRefundDetailActivity.this)
                                    .load(new File(this.path))
                                    .ignoreBy(300)
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                            displayLoading();
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                            Date curDate = new Date(System.currentTimeMillis());
                                            Long time = curDate.getTime();
                                            String dateStr = formatter.format(curDate);
                                            // Key is BUCKET_ORDER_IMG, the yyyy-MM-dd date,
                                            // "/refund/", orderId, "-", the epoch milliseconds and
                                            // a random digit 0–4, then ".jpg"; e.g. orderId 42,
                                            // millis 1000 and digit 3 end in
                                            // "/refund/42-10003.jpg".
                                            ImgCallBackName = Constant.BUCKET_ORDER_IMG + dateStr + "/refund/" + orderId + "-" + time + new Random().nextInt(5) + ".jpg";
                                            putobject = new PutObjectSamples(MyApplication.oss, Constant.BUCKET_ORDER
                                                    , ImgCallBackName, file.getPath());
                                            // Only a successful upload adds a URL; a failed one is
                                            // skipped and the chain goes on, so fewer URLs than
                                            // photos can be sent.
                                            if (putobject.putObjectFromLocalFile()) {
                                                list.add("http://" + Constant.BUCKET_ORDER + "." + MyApplication.endpoint + "/" + ImgCallBackName);
                                                putobject = null;
                                            }
                                            // Pops and posts the next queued photo; an empty queue
                                            // means this was the last photo, so the form is sent.
                                            if (!taskList.isEmpty()) {
                                                Runnable runnable = taskList.pop();
                                                handler.post(runnable);
                                            } else {
                                                // 提交
                                                dismissLoading();

                                                // Joins the URLs with commas and no trailing comma:
                                                // ["u1", "u2"] gives "u1,u2".
                                                StringBuilder sb = new StringBuilder();
                                                for (int i = 0; i < list.size(); i++) {
                                                    sb.append(list.get(i));
                                                    if (i < list.size() - 1) {
                                                        sb.append(",");
                                                    }
                                                }

                                                photo_image = sb.toString();
                                                // Reason "100" also needs a picked level. With
                                                // currentLevel 0 nothing is sent, and the next tap
                                                // clears the URLs and uploads all photos again.
                                                if (reasonId.equals("100")){
                                                    if (currentLevel==0){
                                                        showToast("请选择当前段位");
                                                    }else {
                                                        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                                                    }
                                                }else {
                                                    getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                                                }

                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // The chain stops here; the next submit starts it again.
                                            dismissLoading();
                                            showToast("图片上传失败");
                                        }
                                    }).launch();
                        }
                    }
                    // Task keeps its own path, so it still refers to the right photo when it runs
                    // later.
                    taskList.add(new Task(path));
                }
                // Starts the chain; the photo check above means at least one task is queued.
                handler.post(taskList.pop());
                break;
        }
    }

    // 退款原因选择器
    public void ShowOnePickerView() {// 弹出选择器
        // Single-column reason picker over mDatasInfo; the chosen entry's id becomes reasonId and
        // its text fills the reason row.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv_refound_reason.setText(mDatasInfo.get(options1).getPickerViewText());
                reasonId = mDatasInfo.get(options1).getId();
            }
        })
                .setTitleText("退款原因")//标题
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(mDatasInfo);//一级选择器
        pvOptions.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down the soft keyboard is hidden when HideKeyboard.isShouldHideKeyboard
        // says so; dispatch then continues normally, so taps still reach their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (HideKeyboard.isShouldHideKeyboard(v, ev)) {
                HideKeyboard.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Pending upload tasks, taken from the front by pop and cleared at the start of each submit.
     */
    final LinkedList<Runnable> taskList = new LinkedList<>();
    /**
     * URLs of the photos uploaded in the current submit, in upload order.
     */
    private List<String> list = new ArrayList<>();

}
