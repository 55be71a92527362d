/*
 * Collects a before and an after screenshot for one order, uploads each to object storage and then
 * submits both URLs with the order id. Tapping the start image opens a one-photo picker with
 * request code 200, and tapping the end image opens the shared picker helper. onActivityResult
 * routes code 200 to the start slot and any other code to the end slot. It previews the photo,
 * compresses it with Luban, and uploads the compressed file on a new thread, setting
 * beginLevelImage or finshLevelImage only when the upload succeeds. The submit view sends
 * ORDER_FINSHWORK only once both URLs are set, and a successful response closes the screen.
 */
package com.quavedex.mutual.activity.my.god;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.fragment.god.AllRecordFragment;
import com.quavedex.mutual.model.PutObjectSamples;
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
import me.iwf.photopicker.utils.PhotoPickerIntent;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class GameLevelingFinishActivity extends BaseNewActivity {

    /**
     * Public URL of the after screenshot. It stays empty until an upload succeeds. It is written
     * on the upload thread and checked by the submit click.
     */
    private String finshLevelImage = "";
    /**
     * Public URL of the before screenshot. Like finshLevelImage, it is only set after a successful
     * upload.
     */
    private String beginLevelImage = "";
    /**
     * getStringExtra returns null when the intent has no "orderId" extra, and that null replaces
     * this empty default.
     */
    private String orderId = "";
    /**
     * Object key of the latest upload. Each upload thread overwrites it and then reuses it to
     * build the public URL.
     */
    private String ImgCallBackName = "";


    @BindView(R.id.iv_game_start)
    ImageView iv_game_start;

    @BindView(R.id.tv_game_leveling_sub)
    TextView tv_game_leveling_sub;
    @BindView(R.id.iv_game_end)
    ImageView iv_game_end;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_game_leveling_finish);
        init();
    }

    @Override
    public void beforeInitView() {
        // The order id is read before the views are set up, so it is available to both the upload
        // keys and the submit parameters.
        this.orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        setTitleText(getResources().getString(R.string.game_leveling_title));

        iv_game_start.setOnClickListener(this);
        iv_game_end.setOnClickListener(this);

    }

    /**
     * Upload helper for the most recent picked image. A new one is created on every upload.
     */
    private PutObjectSamples putobject;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker gives up nothing here. Both image URLs keep their previous values.
        if (resultCode == RESULT_OK) {
            final ArrayList<String> photos =
                    data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);

            // 200 is the request code that onClick uses for the start image. Any other code,
            // including the one from the end image's picker helper, is treated as the after
            // screenshot.
            if (requestCode == 200) {


                // Only the first selected photo is previewed. The preview appears before
                // compression and upload, so it does not mean the upload has succeeded.
                GlideImgManager.glideLoader(this, photos.get(0), R.drawable.img_picture_default,
                        R.drawable.img_picture_default, iv_game_start);

            } else {
                GlideImgManager.glideLoader(this, photos.get(0), R.drawable.img_picture_default,
                        R.drawable.img_picture_default, iv_game_end);
            }


            // The whole selection list is passed to Luban. Each compressed file that reaches
            // onSuccess starts its own upload.
            Luban.with(this)
                    .load(photos) /** 传人要压缩的图片列表 */
                    .ignoreBy(100) /** 忽略不压缩图片的大小 */
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                            /** 压缩开始前调用，可以在方法内启动 loading UI */
                        }

                        @Override
                        public void onSuccess(final File file) {

                            // putObjectFromLocalFile reports success as a boolean return value, so
                            // it finishes before returning. Running it on a separate thread keeps
                            // that wait off the main thread.
                            new Thread(new Runnable() {
                                public void run() {


                                    // The formatted day becomes a folder segment of the object
                                    // key. Two uploads for the same order on the same day
                                    // therefore produce the same key.
                                    SimpleDateFormat formatter = new SimpleDateFormat(
                                            "yyyy-MM-dd");
                                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                                    String dateStr = formatter.format(curDate);


                                    // requestCode is final so this thread can read it. It is what
                                    // chooses the before or after key suffix and the field that
                                    // gets set.
                                    if (requestCode == 200) {
                                        //                回调参数名称
                                        ImgCallBackName = Constant.BUCKET_ORDER_IMG + dateStr + "/" + orderId + Constant.BUCKET_ORDER_LEVEL;
                                        //                初始化oss
                                        putobject = new PutObjectSamples(
                                                MyApplication.oss, Constant.BUCKET_ORDER,
                                                ImgCallBackName,
                                                file.getPath());
                                        // On failure the URL field keeps its old value, so the
                                        // submit check still blocks if no earlier upload has
                                        // succeeded.
                                        if (putobject.putObjectFromLocalFile()) {
                                            beginLevelImage = "http://" + Constant.BUCKET_ORDER + "." + MyApplication.endpoint + "/" + ImgCallBackName;

                                        }
                                    } else {
                                        //                回调参数名称
                                        ImgCallBackName = Constant.BUCKET_ORDER_IMG + dateStr + "/" + orderId + Constant.BUCKET_ORDER_FINISH_LEVEL;
                                        //                初始化oss
                                        putobject = new PutObjectSamples(
                                                MyApplication.oss, Constant.BUCKET_ORDER,
                                                ImgCallBackName,
                                                file.getPath());
                                        // Same flow as the start image, but it uses the finish
                                        // suffix and sets the after-screenshot URL.
                                        if (putobject.putObjectFromLocalFile()) {
                                            finshLevelImage = "http://" + Constant.BUCKET_ORDER + "." + MyApplication.endpoint + "/" + ImgCallBackName;

                                        }
                                    }


                                }
                            }).start();


                        }

                        // When compression fails, nothing is uploaded and neither URL field
                        // changes.
                        @Override
                        public void onError(Throwable e) {
                            /** 当压缩过程出现问题时调用 */
                        }
                    }).launch();    //启动压缩


        }
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

        tv_game_leveling_sub.setOnClickListener(this);
    }


    @Override
    public void onRequestSuccessful(final Result response) {
        super.onRequestSuccessful(response);
        // Only the finish-work response refreshes the shared record list. The finish call below
        // still runs for every successful response delivered here.
        if (Constant.ORDER_FINSHWORK.equals(response.getUrl())) {
            AllRecordFragment.getInstance().getData(true);

        }
        finish();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The picker is limited to one photo shown in four columns. Request code 200 routes
            // its result to the before-screenshot branch.
            case R.id.iv_game_start:
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                PhotoPickerIntent.setPhotoCount(intent, 1);
                PhotoPickerIntent.setColumn(intent, 4);
                startActivityForResult(intent, 200);
                break;
            case R.id.iv_game_end:
                // This picker's result comes back with the helper's request code. Because that
                // code is not 200, the result lands in the after-screenshot branch.
                ActivityGoto.getInstance().gotoPhotoPickerActivity(this);
                break;
            case R.id.tv_game_leveling_sub:

                // Both URLs are set only after the background uploads succeed. A tap that comes
                // while an upload is still running shows the toast and sends nothing.
                if (StringUtil.isEmpty(beginLevelImage)) {
                    showToast("请上传代练前段位截图");
                    break;
                }

                if (StringUtil.isEmpty(finshLevelImage)) {
                    showToast("请上传代练后段位截图");
                    break;
                }

                // These parameter names are the server's field names and are sent exactly as they
                // are spelled.
                Map<String, Object> params = new HashMap<>();
                params.put("orderId",this.orderId);
                params.put("beginLevelImage",this.beginLevelImage);
                params.put("finshLevelImage",this.finshLevelImage);
                getHttpPresenter().sendRequest(Constant.ORDER_FINSHWORK,params);

                break;
        }
    }

}
