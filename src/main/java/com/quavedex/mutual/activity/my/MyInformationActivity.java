/*
 * Edits the user's profile: avatar, nickname and sex. On start it shows the cached UserInfo, then
 * fetches the profile from the server and redraws when the response arrives. Save sends the
 * nickname and sex through update. Tapping the avatar opens the photo picker; the pick is
 * compressed with Luban, uploaded to OSS on a background thread, and the resulting URL goes
 * through the same update call. Each successful fetch or update overwrites UserInfo and redraws
 * through showInfo.
 */
package com.quavedex.mutual.activity.my;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.model.PutObjectSamples;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.gilde.GlideCacheUtil;
import com.prirevo.commonlibrary.gilde.GlideCircleTransform;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPickerActivity;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 个人资料：头像（上传到 OSS avatar/用户id.jpg）、昵称、性别
 */
public class MyInformationActivity extends BaseNewActivity {

    private ImageView iv_info_head;
    private EditText et_info_nickname;
    private RadioGroup rg_info_sex;
    private View btn_info_save;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * upload thread run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_information);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getString(R.string.info_title));
    }

    @Override
    public void initView() {
        iv_info_head = (ImageView) findViewById(R.id.iv_info_head);
        et_info_nickname = (EditText) findViewById(R.id.et_info_nickname);
        rg_info_sex = (RadioGroup) findViewById(R.id.rg_info_sex);
        btn_info_save = findViewById(R.id.btn_info_save);
        // Fills the views from cached data at once, before any network response.
        showInfo();
    }

    @Override
    public void afterInitView() {
        // Sends no parameters, because the user id is already part of the URL from getRequestURL.
        getHttpPresenter().sendRequest(getRequestURL(), new HashMap<String, Object>());
    }

    @Override
    public void bindListener() {
        iv_info_head.setOnClickListener(this);
        btn_info_save.setOnClickListener(this);
    }

    private void showInfo() {
        et_info_nickname.setText(UserInfo.getInstance().getNickname());
        // "1" selects the boy button. Any other value, including null, selects the girl button.
        rg_info_sex.check("1".equals(UserInfo.getInstance().getSex()) ? R.id.rb_info_boy : R.id.rb_info_girl);
        // 头像地址固定为用户id，不读缓存才能显示刚上传的头像
        Glide.with(this).load(Constant.HTTP_HEAD_IMG + Constant.BUCKET_USER_HEAD + BaseUserInfo.getInstance().getUserId() + ".jpg")
                .placeholder(R.drawable.ic_avatar_default_boy)
                .error(R.drawable.ic_avatar_default_boy)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideCircleTransform(this))
                .into(iv_info_head);
    }

    @Override
    public String getRequestURL() {
        // For example, user id 42 gives OBTAIN_INFO followed by "42". onRequestSuccessful compares
        // against this same string to recognise the response.
        return Constant.OBTAIN_INFO + BaseUserInfo.getInstance().getUserId();
    }

    /**
     * Shared by the save button and the avatar upload. Both responses come back under UPDATA_INFO
     * and are handled in onRequestSuccessful.
     */
    private void update(Map<String, Object> params) {
        displayLoading();
        getHttpPresenter().sendRequest(Constant.UPDATA_INFO, params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_info_head:
                ActivityGoto.getInstance().gotoPhotoPickerActivity(this);
                break;
            case R.id.btn_info_save:
                // The nickname is trimmed before the check, so input made only of spaces is
                // rejected.
                if (StringUtil.isEmpty(et_info_nickname.getText().toString().trim())) {
                    showToast("请输入昵称");
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("nickname", et_info_nickname.getText().toString().trim());
                    // Uses the same encoding that showInfo reads: "1" for boy and "0" for anything
                    // else.
                    params.put("sex", rg_info_sex.getCheckedRadioButtonId() == R.id.rb_info_boy ? "1" : "0");
                    update(params);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request code are ignored.
        if (requestCode == 233 && resultCode == RESULT_OK) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            Luban.with(this)
                    .load(photos)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(final File file) {
                            displayLoading();
                            // 上传会阻塞，放在子线程
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The key depends only on the user id, so each upload
                                    // overwrites the previous avatar object. This is why showInfo
                                    // bypasses the caches.
                                    final String key = Constant.BUCKET_USER_HEAD + BaseUserInfo.getInstance().getUserId() + ".jpg";
                                    // Blocks until the upload ends and returns whether it
                                    // succeeded.
                                    final boolean ok = new PutObjectSamples(MyApplication.oss, Constant.BUCKET_USER, key, file.getPath()).putObjectFromLocalFile();
                                    // The result is posted back because update and the toast touch
                                    // views, which must happen on the UI thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (ok) {
                                                Map<String, Object> params = new HashMap<>();
                                                params.put("avatar", "http://" + Constant.BUCKET_USER + "." + MyApplication.endpoint + "/" + key);
                                                update(params);
                                            } else {
                                                // No request is sent on failure, so the loading view
                                                // is dismissed here.
                                                dismissLoading();
                                                showToast("头像上传失败");
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Only the profile fetch and the update are handled. Either response carries the full user
        // info, which replaces the stored UserInfo.
        if (getRequestURL().equals(r.getUrl()) || Constant.UPDATA_INFO.equals(r.getUrl())) {
            JsonUtil.json2Entity(r.getResult().toString(), UserInfo.class).commit();
            // The toast and the cache clearing happen only after an update, not after the initial
            // fetch.
            if (Constant.UPDATA_INFO.equals(r.getUrl())) {
                showToast(r.getrMessage());
                // 其他页面（我的）也要重新读取头像
                GlideCacheUtil.getInstance().clearImageAllCache(this);
            }
            showInfo();
        }
    }
}
