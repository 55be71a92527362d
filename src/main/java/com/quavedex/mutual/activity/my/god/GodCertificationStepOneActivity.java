/*
 * Collects a real name, an ID card number and a photo of the ID card, then submits all three to
 * the real-card endpoint and moves on to step two. Both text watchers and the upload callback call
 * isAllowedClicke, which turns the next button on only when all three values are non-empty. A
 * picked photo is compressed by Luban and uploaded through PutObjectSamples on a new thread. On
 * success its URL is stored in idCardImage and the button state is refreshed on the main thread
 * through the Handler. Pressing next still runs AuthenInfo before the request is sent.
 */
package com.quavedex.mutual.activity.my.god;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.model.PutObjectSamples;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.gilde.GlideImgManager;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPickerActivity;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 大神认证-认证信息.
 */

public class GodCertificationStepOneActivity extends BaseNewActivity {

    @BindView(R.id.et_real_name)
    EditText et_real_name;
    @BindView(R.id.et_real_idCard)
    EditText et_real_idCard;
    @BindView(R.id.iv_god_certi_authen)
    ImageView iv_god_certi_authen;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.tv_auth_big)
    TextView tv_auth_big;
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    /**
     * Empty until an upload succeeds; while empty, next stays disabled and AuthenInfo refuses to
     * submit.
     */
    private String idCardImage = "";
    private UserInfo userInfo;
    /**
     * Created in initView on the main thread, so Runnables posted from the upload thread run on
     * the main thread.
     */
    private Handler handler;
    private PutObjectSamples putobject;
    /**
     * Object key stem made of the user id, a hyphen and the date as yyyy-MM-dd. For user id 42 it
     * reads 42-yyyy-MM-dd, so uploads by one user on the same day share one key.
     */
    private String  ImgCallBackName;
    /**
     * Rebuilt on each tap of tv_auth_big as a one-entry list holding "auth", which is then passed
     * to the picker page.
     */
    private ArrayList<String> photoPaths;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_god_certification_step_one);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getString(R.string.god_cer_title));
    }

    @Override
    public void initView() {
        handler = new Handler();
        // A new UserInfo rather than the shared getInstance one; this object is the one
        // onRequestSuccessful updates and commits.
        userInfo = new UserInfo();
        et_real_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every change, so clearing a field disables next again.
                isAllowedClicke();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_real_idCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same check as the name field; either field being emptied disables next.
                isAllowedClicke();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Html.fromHtml turns the font tags into coloured spans, so the prefix and the phrase
        // about real-name details stand out in the notice.
        tv_tip.setText(Html.fromHtml("<font color='#f54747'>*注：</font>请使用<font color='#212121'>本人真实实名</font>认证信息，云帆将在佣金提现环节比对提现账号实名信息，为保障顺利提现，请如实填写"));
    }

    @Override
    public void afterInitView() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is handled; on cancel, idCardImage and the preview stay as they
        // were.
        if (resultCode == RESULT_OK) {
            // The picked paths arrive under PhotoPickerActivity.KEY_SELECTED_PHOTOS as a list;
            // each one is handed to Luban.
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            // ignoreBy(100) makes Luban skip compression for images of 100 KB or less; onSuccess
            // receives the file to upload.
            Luban.with(this)
                    .load(photos)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onSuccess(final File file) {
                            // The upload is blocking network work, so it runs on its own thread,
                            // while the preview below loads at once, before the upload has
                            // finished.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    final Date curDate = new Date(System.currentTimeMillis());
                                    final String dateStr = formatter.format(curDate);

                                    ImgCallBackName = BaseUserInfo.getInstance().getUserId() + "-" + dateStr;
                                    // Target is the user bucket, with a key built from the
                                    // card-folder prefix, the key stem and ".jpg"; the source is
                                    // the compressed file's path.
                                    putobject = new PutObjectSamples(MyApplication.oss, Constant.BUCKET_USER, Constant.BUCKET_USER_CARD + ImgCallBackName + ".jpg", file.getPath());
                                    // idCardImage changes only if putObjectFromLocalFile reports
                                    // success; a failed upload leaves it unchanged, so next stays
                                    // off if it was empty.
                                    if (putobject.putObjectFromLocalFile()) {
                                        idCardImage = "http://" + Constant.BUCKET_USER + "." + MyApplication.endpoint + "/" + Constant.BUCKET_USER_CARD + ImgCallBackName + ".jpg";
                                        // isAllowedClicke changes views, so it is posted to the
                                        // main-thread Handler rather than called from this thread.
                                        handler.post(runnableUi);
                                    }
                                }
                            }).start();
                            // The default banner drawable serves as both placeholder and error
                            // image for the preview.
                            GlideImgManager.glideLoader(GodCertificationStepOneActivity.this, file.getPath(),R.drawable.img_banner_default,R.drawable.img_banner_default,iv_god_certi_authen);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();

        }

    }
    /**
     * Shared Runnable posted after each successful upload so the button picks up the new
     * idCardImage.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            isAllowedClicke();
        }
    };
    @Override
    public void bindListener() {
        next.setOnClickListener(this);
        iv_god_certi_authen.setOnClickListener(this);
        tv_auth_big.setOnClickListener(this);
    }

    /**
     * Enables next with a red background and white text only when the name, the ID number and
     * idCardImage are all non-empty; otherwise it greys the button out and disables it.
     */
    private void isAllowedClicke() {
        if (StringUtil.isEmpty(et_real_name.getText().toString()) || StringUtil.isEmpty(et_real_idCard.getText().toString()) || StringUtil.isEmpty(idCardImage)) {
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
    public String getRequestURL() {
        return Constant.REAL_CARD;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // Keys realName, idCard and idCardImage are the request fields; the values are taken from
        // the inputs at send time.
        Map<String, Object> params = new HashMap<>();
        params.put("realName", et_real_name.getText().toString());
        params.put("idCard", et_real_idCard.getText().toString());
        params.put("idCardImage", idCardImage);
        return params;
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        showToast(r.getrMessage());
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Every request sent through the presenter ends up here, so only a reply to the real-card
        // URL leads on to step two.
        if (getRequestURL().equals(r.getUrl())) {
            // Real-name status "1" is stored on the local UserInfo and committed before step two
            // opens with CLEAR_TOP.
            userInfo.setRealNameStatus("1");
            userInfo.oneCommit();
            startActivity(new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setClass(GodCertificationStepOneActivity.this, GodCertificationStepTwoActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                // AuthenInfo repeats the checks so that a toast names the first missing item.
                if (AuthenInfo())
                    getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                break;
            case R.id.tv_auth_big:
                photoPaths = new ArrayList<>();
                photoPaths.add("auth");
                // Opens the picker page with the one-entry "auth" list.
                ActivityGoto.getInstance().gotoPhotoPickerPage(photoPaths,this);
                break;
            case R.id.iv_god_certi_authen:
                ActivityGoto.getInstance().gotoPhotoPickerActivity(this);
                break;

        }
    }

    /**
     * Checks the name, then the ID number, then the image, and shows a toast only for the first
     * one that is empty. It returns true only when all three are set.
     */
    private boolean AuthenInfo() {
        boolean flag = false;
        if (StringUtil.isEmpty(et_real_name.getText().toString())) {
            showToast("真实姓名不能为空");
        } else if (StringUtil.isEmpty(et_real_idCard.getText().toString())) {
            showToast("身份证号不能为空");
        } else if (StringUtil.isEmpty(idCardImage)) {
            showToast("请上传身份证图");
        } else {
            flag = true;
        }
        return flag;
    }

}
