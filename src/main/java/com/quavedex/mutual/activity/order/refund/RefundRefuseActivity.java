/*
 * Collects a written explanation and optional photos for a refund order, then submits them as
 * either a refusal or a supplement, chosen by the "status" intent extra. On submit, each picked
 * photo becomes a Task queued in taskList. Tasks run one after another on a Handler: each
 * compresses its photo with Luban and uploads it through PutObjectSamples, and its success
 * callback starts the next task. After the last photo, the uploaded URLs are joined into
 * photo_image and sent with the text through getRequestParams to the endpoint from getRequestURL.
 * A matching successful response closes the screen, and a refusal also posts an RxBus event first.
 */
package com.quavedex.mutual.activity.order.refund;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.OrderStatus;
import com.quavedex.mutual.model.PutObjectSamples;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.util.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.iwf.photopicker.widget.MultiPickResultView;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 退款协商
 */

public class RefundRefuseActivity extends BaseNewActivity {

    @BindView(R.id.multiPickResultView)
    MultiPickResultView multiPickResultView;
    @BindView(R.id.et_refund_refuse_content)
    EditText et_refund_refuse_content;
    @BindView(R.id.tv_refuse_sub)
    TextView tv_refuse_sub;
    /**
     * Comma-joined URLs of the uploaded photos, sent as "image"; it is empty when no photos are
     * picked.
     */
    private String photo_image = "";
    private PutObjectSamples putobject;
    private String ImgCallBackName = "";

    /**
     * URLs of the uploads that succeeded during the current submit, in the order the uploads ran.
     */
    private List<String> refundRefuseImage = new ArrayList<>();
    private String orderId = "";
    /**
     * "0" selects the refusal title and endpoint; any other value selects the supplement ones.
     */
    private String status = "0";
    /**
     * Sent as "sponsorPerson"; it stays 2 when the intent has no "OriginatorType" extra.
     */
    private int OriginatorType = 2;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_refund_refuse);
    }

    @Override
    public void beforeInitView() {
        init();
        status = getIntent().getStringExtra("status");
        if (status.equals("0")) {
            setTitleText(getResources().getString(R.string.refund_progress_refuse_title));
        } else {
            setTitleText(getResources().getString(R.string.refund_progress_supplement_title));
        }
        orderId = getIntent().getStringExtra("orderId");
        OriginatorType = getIntent().getIntExtra("OriginatorType", 2);
    }

    @Override
    public void initView() {
        multiPickResultView.init(this, 1, null, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the picker result to the view so its photo list is updated before any later submit
        // reads getPhotos().
        multiPickResultView.onActivityResult(requestCode, resultCode, data);

        refundRefuseImage.clear();

    }

    @Override
    public void afterInitView() {

    }

    @Override
    public String getRequestURL() {
        // Both submit paths call this, so status alone decides which endpoint receives the
        // request.
        return status.equals("0") ? Constant.REFUND_REFUSE : Constant.REFUND_SUPPLEMENT;
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Only the response for this screen's own endpoint closes it; other responses get only the
        // base handling.
        if (getRequestURL().equals(r.getUrl())) {
            // A supplement does not post the event; it only closes the screen.
            if (Constant.REFUND_REFUSE.equals(r.getUrl())) {
                //rxbus退款拒绝成功后刷新退款详情
                RxBus.getInstance().post("status", OrderStatus.REFUND_REFUSE);
            }
            this.finish();
        }
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("sponsorPerson", OriginatorType);
        params.put("explain", et_refund_refuse_content.getText().toString());
        // This must already hold the joined URLs; the upload chain sets it just before it calls
        // sendRequest.
        params.put("image", photo_image);
        return params;
    }

    @Override
    public void bindListener() {
        tv_refuse_sub.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_refuse_sub: {

                if (StringUtil.isEmpty(et_refund_refuse_content.getText().toString())) {
                    showToast("请输入说明");
                    return;
                }
                if (multiPickResultView.getPhotos().size() > 0) {
                    // URLs and uploads left from an earlier attempt are dropped, so each submit
                    // sends the current photos once.
                    photo_image = "";
                    refundRefuseImage.clear();
                    taskList.clear();
                    // The Handler is created on the click's thread, so every posted Task runs on
                    // that thread.
                    final Handler handler = new Handler();
                    for (String path : multiPickResultView.getPhotos()) {

                        // Each Task keeps its own path, so the queued tasks do not all read the
                        // loop variable's last value.
                        class Task implements Runnable {
                            String path;

                            Task(String path) {
                                this.path = path;
                            }

                            @Override
                            public void run() {
                                // Luban leaves files smaller than the ignoreBy threshold (300 KB)
                                // uncompressed.
                                Luban.with(RefundRefuseActivity.this)
                                        .load(new File(path))
                                        .ignoreBy(300)
                                        .setCompressListener(new OnCompressListener() {

                                            @Override
                                            public void onStart() {
                                                // This runs once for each photo, so the loading
                                                // dialog is shown again at the start of every
                                                // upload.
                                                displayLoading();
                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                                Long time = curDate.getTime();
                                                String dateStr = formatter.format(curDate);
                                                // The key is BUCKET_ORDER_IMG, then the day as
                                                // yyyy-MM-dd, then "/refund/", then orderId, "-",
                                                // the epoch millis and one random digit from 0 to 4,
                                                // then ".jpg"; for orderId "88", millis 1000 and
                                                // digit 3 it ends "refund/88-10003.jpg".
                                                ImgCallBackName = Constant.BUCKET_ORDER_IMG + dateStr + "/" + "refund/" + orderId + "-" + time + new Random().nextInt(5) + ".jpg";
                                                putobject = new PutObjectSamples(MyApplication.oss, Constant.BUCKET_ORDER, ImgCallBackName, file.getPath());
                                                // When the upload reports false, no URL is added but
                                                // the chain still goes on, so fewer URLs than photos
                                                // can be sent.
                                                if (putobject.putObjectFromLocalFile()) {
                                                    refundRefuseImage.add("http://" + Constant.BUCKET_ORDER + "." + MyApplication.endpoint + "/" + ImgCallBackName);
                                                    putobject = null;
                                                }
                                                //如果还有待上传的任务，则接着上传，没有则关闭等待框并提交
                                                if (!taskList.isEmpty()) {
                                                    Runnable runnable = taskList.pop();
                                                    handler.post(runnable);
                                                } else {
                                                    dismissLoading();
                                                    StringBuilder sb = new StringBuilder();
                                                    // Commas go only between entries: the URLs a and b
                                                    // give "a,b", a single URL gives just that URL, and
                                                    // no URLs give "".
                                                    for (int i = 0; i < refundRefuseImage.size(); i++) {
                                                        sb.append(refundRefuseImage.get(i));
                                                        if (i < refundRefuseImage.size() - 1) {
                                                            sb.append(",");
                                                        }
                                                    }
                                                    photo_image = sb.toString();
                                                    getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // The chain stops here; the next submit starts it
                                                // again.
                                                dismissLoading();
                                                showToast("图片上传失败");
                                            }
                                        }).launch();
                            }
                        }

                        // Tasks are queued in the picker's photo order.
                        taskList.add(new Task(path));

                    }

                    // Removes the first task and posts it; each success callback pops the next, so
                    // only one upload is running at any time.
                    handler.post(taskList.pop());
                } else {
                    // With no photos, no upload runs and the request goes out at once with an
                    // empty image value.
                    photo_image = "";
                    getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                }
            }
            break;
        }
    }

    /**
     * Upload tasks still waiting to run. onClick fills it and each task's callback empties it, and
     * it is cleared at the start of every photo submit.
     */
    final LinkedList<Runnable> taskList = new LinkedList<>();

}
