/*
 * Runs the second step of a certification form, where the user picks a three-tier rank from a
 * server-supplied tree and attaches a screenshot, and the two together unlock the submit button.
 * Tapping the rank field fetches the tree from Constant.LEVEL, turns it into the three
 * index-aligned lists the picker needs, and shows the picker; once the tree is loaded, later taps
 * reuse the picker already built. A chosen photo is compressed and then uploaded to object storage
 * on a worker thread, and its public URL is stored in levelImage, after which the Handler
 * re-checks the button on the main thread. Submitting posts level and levelImage to
 * Constant.SKILLAUTH and, on success, stores the returned status and deposit and opens step three.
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

/**
 * 神认证第二步
 *
 */

public class GodCertificationStepTwoActivity extends BaseNewActivity {
    @BindView(R.id.tv_auth_stop_two)
    TextView tv_auth_stop_two;
    @BindView(R.id.tv_capture_level)
    TextView tv_capture_level;
    @BindView(R.id.iv_god_rank_capture)
    ImageView iv_god_rank_capture;
    @BindView(R.id.next)
    Button next;
    /**
     * Object name of the last upload: the user id, a dash and the current yyyy-MM-dd date. It is
     * written on the upload thread and used for both the storage key and levelImage.
     */
    private String ImgCallBackName;
    private PutObjectSamples putobject;
    /**
     * Level number of the picked third-tier entry. It stays empty until a real grandchild is
     * picked, and both the submit check and the request read it.
     */
    private String level = "";
    /**
     * Public URL of the uploaded screenshot. It is set only after putObjectFromLocalFile returns
     * true, so it stays empty while no upload has succeeded.
     */
    private String levelImage = "";
    /**
     * Top tier of the rank tree from Constant.LEVEL and the picker's first column. Whether it is
     * empty decides if a tap on the rank field fetches the tree or only shows the picker.
     */
    private List<LeveInfo> mDatas = new ArrayList<LeveInfo>();
    private OptionsPickerView pvOptions;
    /**
     * Second picker column, index-aligned with mDatas: options2Items.get(i) holds the child names
     * of mDatas.get(i).
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    /**
     * Third picker column, aligned the same way: options3Items.get(i).get(c) holds the grandchild
     * names of child c of top-tier entry i.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    private ArrayList<String> photoPaths;
    /**
     * Created on the main thread in beforeInitView, so posts made from the upload thread run
     * runnableUi on the UI thread.
     */
    private Handler handler;
    /**
     * Receives the status and deposit from the submit response; initView creates a fresh instance.
     */
    private UserInfo.DlInfoBean userInfo;


    @Override
    public String getRequestURL() {
        // Submit endpoint. onRequestSuccessful compares response URLs against it to tell the
        // submit reply apart from the rank-tree reply.
        return Constant.SKILLAUTH;
    }

    @Override
    public void beforeInitView() {
        setTitleText(getString(R.string.god_cer_title));
        handler=new Handler();
    }

    @Override
    public void initView() {
        userInfo=new UserInfo.DlInfoBean();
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
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // authType and orderLimit are sent as fixed strings; level and levelImage carry the user's
        // picker choice and the upload result.
        params.put("authType", "1");
        params.put("level", level);
        params.put("orderLimit", "1");
        params.put("levelImage", levelImage);
        return params;
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Responses are routed by URL: the submit reply leads to step three, and the
        // Constant.LEVEL reply builds the picker lists.
        if (getRequestURL().equals(r.getUrl())) {
            // Both fields are read with toString, so the submit response must contain dlStatus and
            // payableForegift.
            userInfo.setDlStatus(r.getResult().get("dlStatus").toString());
            userInfo.setPayableForegift(r.getResult().get("payableForegift").toString());
            userInfo.twoCommit();
            // With FLAG_ACTIVITY_CLEAR_TOP, if step three is already in the task, the activities
            // above it are finished before it is shown.
            startActivity(new Intent()
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setClass(this, GodCertificationStepThreeActivity.class));

        } else if (Constant.LEVEL.equals(r.getUrl())) {
            //等级
            mDatas = JsonUtil.fromJsonList(r.getResultArray().toString(), LeveInfo.class);
            // Each top-tier entry adds one list to options2Items and one to options3Items, which
            // keeps the columns aligned. Example: entry A with child B1 (grandchildren C1, C2) and
            // child B2 (none) adds [B1, B2] and [[C1, C2], [暂无]]. An entry with no children adds
            // [""] and [[""]].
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
                        // A child without grandchildren still gets a one-element third column, so
                        // the picker has an entry to show under it.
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
            // Called right after the lists are built, so the first tap on the rank field both
            // loads the tree and opens the picker.
            ShowPickerView();
        }
    }

    public void ShowPickerView() {// 弹出选择器
        // The picker is built and given its data only once; after that only show is called, so it
        // keeps the lists it was first given.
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
                    //返回的分别是三个级别的选中位置
                    tv_capture_level.setText(
                            mDatas.get(options1).getLevelName()
                                    + mDatas.get(options1).getChild().get(options2).getLevelName()
                                    + mDatas.get(options1).getChild().get(options2).getChild().get(options3).getLevelName()
                    );
                    // Only the third-tier levelNum is stored and sent, although the label shows
                    // all three tier names.
                    level = mDatas.get(options1).getChild().get(options2).getChild().get(options3).getLevelNum();
                    // Re-evaluates the submit button now that level holds a value.
                    isAllowedClicke();
                }
            }).setTitleText("等级选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setContentTextSize(20)
                    .build();
            pvOptions.setPicker(mDatas, options2Items, options3Items);
        }

        // Skips show when the picker is already on screen, for example after a repeated tap.
        if (!pvOptions.isShowing()) {
            pvOptions.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the rank-field branch uses this map; it sends an empty level to request the whole
        // tree.
        Map<String, Object> params = new HashMap<>();
        super.onClick(v);
        switch (v.getId()) {
            //选择等级
            case R.id.tv_capture_level:
                // An empty mDatas means the tree has not loaded yet; the picker then opens from
                // onRequestSuccessful when the reply arrives.
                if (mDatas.size() == 0) {
                    params.put("level", "");
                    displayLoading();
                    getHttpPresenter().sendRequest(Constant.LEVEL, params);
                } else {
                    ShowPickerView();
                }
                break;
            case R.id.tv_auth_stop_two:
                photoPaths = new ArrayList<>();
                photoPaths.add("Skill");
                ActivityGoto.getInstance().gotoPhotoPickerPage(photoPaths, this);
                break;
            case R.id.iv_god_rank_capture:
                // The chosen photo comes back through onActivityResult, which compresses and
                // uploads it.
                ActivityGoto.getInstance().gotoPhotoPickerActivity(this);
                break;
            //    下一步
            case R.id.next:
                // Only level is checked here; isAllowedClicke checks levelImage when it sets the
                // button state.
                if (StringUtil.isEmpty(level)) {
                    showToast("请选择认证段位");
                    return;
                }

                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            // Luban compresses the selected photos, leaves files under 100 KB as they are, and
            // passes a compressed file to onSuccess.
            Luban.with(this)
                    .load(photos)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            //使用多线程实现同时执行任务
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // 创建一个基于yyyy-MM-dd格式化的日期格式
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    // 根据当前时间戳创建一个日期
                                    Date curDate = new Date(System.currentTimeMillis());
                                    // 根据基于yyyy-MM-dd格式化的日期格式将时间戳日期转换成字符串
                                    String dateStr = formatter.format(curDate);
                                    // The name depends only on user and day, so another upload by
                                    // the same user on the same day gets the same key.
                                    ImgCallBackName = BaseUserInfo.getInstance().getUserId() + "-" + dateStr;
                                    putobject = new PutObjectSamples(MyApplication.oss,
                                            Constant.BUCKET_USER,//Bucket名字
                                            Constant.BUCKET_USER_RUNE
                                                    + ImgCallBackName + ".jpg", //上传文件名字
                                            file.getPath());
                                    // levelImage and the button are updated only when the upload
                                    // reports success; otherwise the previous levelImage stays.
                                    if (putobject.putObjectFromLocalFile()) {
                                        levelImage="http://" + Constant.BUCKET_USER + "." + MyApplication.endpoint + "/"
                                                + Constant.BUCKET_USER_RUNE
                                                + ImgCallBackName + ".jpg";
                                        // Views may only be touched on the main thread, so the
                                        // button check is posted through handler.
                                        handler.post(runnableUi);
                                    }
                                }
                            }).start();
                            GlideImgManager.glideLoader(
                                    GodCertificationStepTwoActivity.this, file.getPath(),
                                    R.drawable.img_banner_default,
                                    R.drawable.img_banner_default,
                                    iv_god_rank_capture);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();
        }
    }
    /**
     * Posted from the upload thread once levelImage has been set.
     */
    Runnable runnableUi = new Runnable() {

        @Override
        public void run() {
            //更新界面
            isAllowedClicke();
        }

    };


    /**
     * 根据条件判定下一步可不可点
     */
    private void isAllowedClicke() {
        // Submit is enabled only when both a rank level and an uploaded screenshot URL are
        // present; otherwise it is greyed out and disabled.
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked; every event is then passed on to the normal
        // dispatch.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (HideKeyboard.isShouldHideKeyboard(v, ev)) {
                HideKeyboard.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_god_certification_step_two);
        // Called after setContentView, so init runs with the inflated layout in place.
        init();
    }
}
