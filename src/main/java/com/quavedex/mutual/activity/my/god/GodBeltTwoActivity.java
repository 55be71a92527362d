/*
 * Second step of a skill certification: the user picks a rank from a three-tier picker and uploads
 * a rank screenshot, then submits both. Tapping the level text fetches the LEVEL tree the first
 * time, turns it into index-aligned second- and third-tier name lists, and shows the picker; later
 * taps reuse the data already loaded. A picked screenshot is compressed, previewed and uploaded on
 * a new thread, and a successful upload posts back through the main-thread handler to refresh the
 * next button. Submitting SKILLAUTH stores the returned status and deposit, then opens step three
 * when the deposit is not "0" or the result screen otherwise, and closes this step.
 */
package com.quavedex.mutual.activity.my.god;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.LeveInfo;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.model.PutObjectSamples;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.gilde.GlideImgManager;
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
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPickerActivity;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class GodBeltTwoActivity extends BaseNewActivity {

    @BindView(R.id.iv_god_rank_capture)
    ImageView iv_god_rank_capture;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.tv_capture_level)
    TextView tv_capture_level;

    /**
     * levelNum of the chosen third-tier entry. It stays empty until a real entry is picked,
     * because selecting a placeholder never sets it.
     */
    private String level = "";
    /**
     * Public URL of the uploaded rank screenshot. It is set only on the upload thread, after a
     * successful upload.
     */
    private String levelImage = "";

    @BindView(R.id.tv_auth_stop_two)
    TextView tv_auth_stop_two;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_god_belt_step_two);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getString(R.string.god_cer_title));
        // new Handler() binds to the looper of the thread that creates it, which here is the main
        // thread. Posts from the upload thread therefore run on the main thread, where the button
        // can be changed.
        handler = new Handler();

    }

    /**
     * The three picker lists are parallel by index. For example, a top tier whose two children
     * have three grandchildren and none gives options2Items[i] = [c1, c2] and options3Items[i] =
     * [[g1, g2, g3], ["暂无"]].
     */
    private List<LeveInfo> mDatas = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * The picker is built lazily the first time it is needed. Its data is set only once, when it
     * is built.
     */
    private OptionsPickerView pvOptions;
    private UserInfo.DlInfoBean userInfo;
    private Handler handler;

    @Override
    public void initView() {
        // A fresh bean that the SKILLAUTH response fills in before twoCommit is called.
        userInfo = new UserInfo.DlInfoBean();
    }

    @Override
    public void afterInitView() {
    }

    @Override
    public void bindListener() {
        next.setOnClickListener(this);
        iv_god_rank_capture.setOnClickListener(this);
        tv_capture_level.setOnClickListener(this);
        tv_auth_stop_two.setOnClickListener(this);
    }

    @Override
    public String getRequestURL() {
        return Constant.SKILLAUTH;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("authType", "2");
        params.put("level", level);
        params.put("orderLimit", "1");
        params.put("levelImage", levelImage);
        return params;
    }

    @Override
    public void onRequestSuccessful(Result response) {
        super.onRequestSuccessful(response);
        if (getRequestURL().equals(response.getUrl())) {
            // Both values are converted with toString on the returned elements. The deposit check
            // below compares that text with "0".
            userInfo.setDlStatus(response.getResult().get("dlStatus").toString());
            userInfo.setPayableForegift(response.getResult().get("payableForegift").toString());
            userInfo.twoCommit();
            // A deposit other than "0" leads to the payment step. A deposit of "0" goes straight
            // to the review result. CLEAR_TOP is added in both cases.
            if (!"0".equals(response.getResult().get("payableForegift").toString())) {
                startActivity(new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setClass(this, GodCertificationStepThreeActivity.class));
            } else {
                startActivity(new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setClass(this, GodCertificationResultActivity.class));
            }
            // Closing this step keeps Back from returning to an already submitted form.
            finish();
        } else if (Constant.LEVEL.equals(response.getUrl())) {
            // Parsing replaces mDatas, while the option lists below are appended to. This request
            // is only sent while mDatas is empty, so the lists normally get filled once.
            mDatas = JsonUtil.fromJsonList(response.getResultArray().toString(), LeveInfo.class);

            for (int i = 0; i < mDatas.size(); i++) {
                ArrayList<String> CityList = new ArrayList<>();
                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
                // A top tier with no children gets a single "" second-tier entry, and that same
                // one-item list serves as its only third-tier list. This keeps every index the
                // picker can select filled.
                if (mDatas.get(i).getChild().isEmpty()) {
                    CityList.add("");
                    Province_AreaList.add(CityList);
                } else {
                    for (int c = 0; c < mDatas.get(i).getChild().size(); c++) {
                        String CityName = mDatas.get(i).getChild().get(c).getLevelName();
                        CityList.add(CityName);
                        ArrayList<String> City_AreaList = new ArrayList<>();
                        // A child with no grandchildren gets one placeholder entry, so the third
                        // column is never empty.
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
            // The picker is shown only after every list is complete, because it reads the data
            // just once when it is built.
            ShowPickerView();
        }
    }

    public void ShowPickerView() {
        // 弹出选择器
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // A placeholder ("" for a level without children, "暂无" for one without
                    // grandchildren) names no level, so picking it changes nothing.
                    if (mDatas.get(options1).getChild().isEmpty()
                            || mDatas.get(options1).getChild().get(options2).getChild().isEmpty()) {
                        return;
                    }
                    // The label joins the three tier names with no separator. level stores only
                    // the third tier's levelNum.
                    tv_capture_level.setText(mDatas.get(options1).getLevelName()
                            + mDatas.get(options1).getChild().get(options2).getLevelName()
                            + mDatas.get(options1).getChild().get(options2).getChild().get(options3).getLevelName());

                    level = mDatas.get(options1).getChild().get(options2).getChild().get(options3).getLevelNum();
                    // Choosing a level can enable the next button once a screenshot URL already
                    // exists.
                    isAllowedClicke();

                }
            }).setTitleText("等级选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
            pvOptions.setPicker(mDatas, options2Items, options3Items);
        }
        // Repeated taps while the picker is open do not show it a second time.
        if (!pvOptions.isShowing()) {
            pvOptions.show();
        }
    }

    @Override
    public void onClick(View v) {
        // This map is created on every click but is only sent by the level fetch.
        Map<String, Object> params = new HashMap<>();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_capture_level://查看等级
                // The server is only asked for levels while none are loaded. Once data exists, the
                // cached picker is shown.
                if (mDatas.size() == 0) {
                    params.put("level", "");
                    displayLoading();
                    getHttpPresenter().sendRequest(Constant.LEVEL, params);
                } else {
                    ShowPickerView();
                }
                break;
            case R.id.tv_auth_stop_two:
                //看图说明
                photoPaths = new ArrayList<>();
                photoPaths.add("Skill");
                ActivityGoto.getInstance().gotoPhotoPickerPage(photoPaths, this);

                break;
            case R.id.iv_god_rank_capture:
                ActivityGoto.getInstance().gotoPhotoPickerActivity(this);
                break;
            case R.id.next:
                // Only level is checked here. The button's enabled state from isAllowedClicke also
                // requires levelImage.
                if (StringUtil.isEmpty(level)) {
                    showToast("请选择认证段位");
                    break;
                }
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                break;
        }
    }

    private ArrayList<String> photoPaths;

    private PutObjectSamples putobject;
    private String ImgCallBackName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);

            // Compressed files are written to Constant.getPath(). The compressed file, not the
            // original, is what gets uploaded and previewed.
            Luban.with(this)
                    .load(photos) /** 传人要压缩的图片列表 */
                    .ignoreBy(100) /** 忽略不压缩图片的大小 */
                    .setTargetDir(Constant.getPath()) /** 设置压缩后文件存储位置 */
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                            /** 压缩开始前调用，可以在方法内启动 loading UI */
                        }

                        @Override
                        public void onSuccess(final File file) {
                            /** 压缩成功后调用，返回压缩后的图片文件 */
                            new Thread(new Runnable() {
                                public void run() {


                                    SimpleDateFormat formatter = new SimpleDateFormat(
                                            "yyyy-MM-dd");
                                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                                    String dateStr = formatter.format(curDate);

                                    // The key is built from the user id and the day. Two uploads
                                    // by the same user on the same day therefore produce the same
                                    // object key.
                                    ImgCallBackName = BaseUserInfo.getInstance().getUserId() + "-" + dateStr;

                                    putobject = new PutObjectSamples(
                                            MyApplication.oss, Constant.BUCKET_USER,
                                            Constant.BUCKET_USER_RUNE + ImgCallBackName + ".jpg",
                                            file.getPath());

                                    if (putobject.putObjectFromLocalFile()) {
                                        levelImage = "http://" + Constant.BUCKET_USER + "." + MyApplication.endpoint + "/" + Constant.BUCKET_USER_RUNE + ImgCallBackName + ".jpg";
                                        // The button refresh is posted to the main-thread handler
                                        // instead of being run on this worker thread.
                                        handler.post(runnableUi);
                                    }
                                }
                            }).start();


                            // The preview is shown as soon as compression succeeds, whether or not
                            // the upload later succeeds.
                            GlideImgManager.glideLoader(GodBeltTwoActivity.this,
                                    file.getPath(),
                                    R.drawable.img_banner_default,
                                    R.drawable.img_banner_default,
                                    iv_god_rank_capture);
                        }

                        // When compression fails there is no preview and no upload, and levelImage
                        // keeps its previous value.
                        @Override
                        public void onError(Throwable e) {
                            /** 当压缩过程出现问题时调用 */
                        }
                    }).launch();    //启动压缩


        }
    }

    //    更新UI
    Runnable runnableUi = new Runnable() {
        // Runs on the main thread through the handler after a successful upload.
        @Override
        public void run() {
            isAllowedClicke();
        }
    };

    /**
     * 下一步按钮是否可点击
     */
    private void isAllowedClicke() {

        // The button is enabled only when both a level and an uploaded screenshot exist. Otherwise
        // it is greyed out and disabled.
        if (StringUtil.isEmpty(level) || StringUtil.isEmpty(levelImage)) {
            next.setBackgroundColor(getResources().getColor(R.color.btn_text_color_bg));
            next.setTextColor(getResources().getColor(R.color.btn_text_color));
            next.setEnabled(false);
        } else {
            next.setBackgroundColor(getResources().getColor(R.color.text_red));
            next.setTextColor(getResources().getColor(R.color.white));
            next.setEnabled(true);
        }

    }

    /**
     * 自动隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on a touch-down. super still receives every event, so
        // normal touch handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (HideKeyboard.isShouldHideKeyboard(v, ev)) {
                HideKeyboard.hideKeyboard(v.getWindowToken(),this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


}
