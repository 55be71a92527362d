/*
 * Shows the user's invitation records and shares an invite link through QQ, Qzone or WeChat. When
 * the Constant.INVITE_INFO request succeeds, the records are appended to mDatas for the
 * RecyclerView. The response's title, summary, URL and image are kept in the SHARE_TO_* fields,
 * which every share method reads; until then they are empty strings. Tapping the invite image
 * opens a bottom popup with the four share targets. While the popup opens and after it closes,
 * background threads step the shared alpha field and post each value to mHandler, which applies it
 * to the window on the main thread.
 */
package com.quavedex.mutual.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.ShareBean;
import com.quavedex.mutual.utils.MyLayoutManager;
import com.quavedex.mutual.utils.Util;
import com.prirevo.commonlibrary.log.L;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.widget.widget.adapter.ViewHolder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareActivity extends BaseNewActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_share_content)
    TextView tv_share_content;
    @BindView(R.id.iv_share_invitation)
    ImageView iv_share_invitation;
    @BindView(R.id.tv_invitation)
    TextView tv_invitation;
    private IWXAPI api;
    private HomeAdapter mAdapter;
    private List<ShareBean.ListBean> mDatas = new ArrayList<>();
    private BaseUiListener listener;
    /**
     * Width and height in pixels of the WeChat share thumbnail.
     */
    private static final int THUMB_SIZE = 150;
    private Tencent mTencent;
    /**
     * Current window alpha, 1.0 fully opaque; lowered to about 0.5 while the popup shows and
     * raised back on dismiss, written by background threads.
     */
    float alpha = 1.0f;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_share);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.fragment_my_share));
    }


    @Override
    public void initView() {
        //实例化第三方SDk
        mTencent = Tencent.createInstance(Constant.QQ_APP_ID, getApplicationContext());
        listener = new BaseUiListener();
        // WeChat API handle, used only by shareToWxScene.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        recyclerView.setAdapter(mAdapter = new HomeAdapter());
        // fromHtml renders the font tag and the <br /> so the middle phrase shows in black and the
        // text breaks onto two lines.
        tv_share_content.setText(Html.fromHtml("小伙伴在<font color='#000000'>开飞注册并完成首单后</font><br />您即可获得一张5元无门槛优惠券作为奖励"));


    }

    @Override
    public void afterInitView() {
        //邀请记录列表
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // All responses arrive here; only the invite-info URL is handled.
        if (getRequestURL().equals(r.getUrl())) {

            ShareBean shareBean = JsonUtil.json2Entity(r.getResult().toString(), ShareBean.class);
            // Rows are appended, so entries already in mDatas stay.
            for (ShareBean.ListBean newInfo : shareBean.getList()) {
                mDatas.add(newInfo);
            }
            mAdapter.notifyDataSetChanged();
            // A new layout manager is set on every successful response, after the data is in
            // place.
            MyLayoutManager layoutManager = new MyLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // These values feed every share target; shareQQ, shareToQzone and shareToWxScene read
            // them at click time.
            SHARE_TO_TITLE = shareBean.getTitle();
            SHARE_TO_SUMMARY = shareBean.getSummary();
            SHARE_TO_TARGET_URL = shareBean.getUrl();
            SHARE_TO_IMAGE_URL = shareBean.getImg();
            // The count is the list size, e.g. 3 records give (已邀请3人).
            tv_invitation.setText("(已邀请" + mDatas.size() + "人)");
        }
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        showToast(r.getrMessage());
    }

    @Override
    public String getRequestURL() {
        return Constant.INVITE_INFO;
    }

    @Override
    public void bindListener() {
        iv_share_invitation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_share_invitation:
                sharePopup(iv_share_invitation);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a full-width popup anchored at the bottom of the screen with the four share buttons;
     * each button shares and then dismisses, which starts the fade back to full alpha.
     */
    private void sharePopup(View iv_share_invitation) {
        final PopupWindow popupWindow = new PopupWindow(this);
        View mView = ((LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.share_popup, null);
        popupWindow.setContentView(mView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input such as Back; a background drawable is set so it
        // can be dismissed that way on older platforms.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fade back: adds 0.01 every 4 ms until alpha reaches 1, about 50 steps or 200 ms
                // from 0.5; each value goes to mHandler because window attributes are set on the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (alpha < 1f) {
                            try {
                                Thread.sleep(4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            alpha += 0.01f;
                            msg.obj = alpha;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
        popupWindow.showAtLocation(iv_share_invitation, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        // Dim: subtracts 0.01 every 4 ms while alpha is above 0.5, so from 1.0 about 50 steps over
        // roughly 200 ms.
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (alpha > 0.5f) {
                    try {
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    alpha -= 0.01f;
                    msg.obj = alpha;
                    mHandler.sendMessage(msg);
                }

            }
        }).start();
        TextView tv_qq_share = (TextView) mView.findViewById(R.id.tv_qq_share);
        tv_qq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ();
                popupWindow.dismiss();
            }
        });
        TextView tv_share_qzone = (TextView) mView.findViewById(R.id.tv_share_qzone);
        tv_share_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQzone();
                popupWindow.dismiss();
            }
        });
        TextView tv_share_scene = (TextView) mView.findViewById(R.id.tv_share_scene);
        tv_share_scene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true targets a WeChat chat, false the moments timeline.
                shareToWxScene(true);
                popupWindow.dismiss();
            }
        });
        TextView tv_share_timeline = (TextView) mView.findViewById(R.id.tv_share_timeline);
        tv_share_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWxScene(false);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Receives QQ SDK outcomes: completion goes to doComplete, which does nothing, while errors
     * and cancels are only logged.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            doComplete((JSONObject) response);

        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            L.e("onError:", "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);

        }

        @Override
        public void onCancel() {
            L.e("onCancel", "");

        }
    }

    /**
     * Passes results to the Tencent SDK so it can report the QQ or Qzone share outcome to the
     * IUiListener given with the request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (mTencent != null) {
                mTencent.onActivityResult(requestCode, resultCode, data);
            }
        }
    /**
     * Share content from the invite-info response; empty strings until that request succeeds.
     */
    private String SHARE_TO_TITLE = "";
    private String SHARE_TO_SUMMARY = "";
    private String SHARE_TO_TARGET_URL ="";
    private String SHARE_TO_IMAGE_URL = "";
        /**
         * Shares a link card to QQ with the cached title, summary, URL and image; the result comes
         * back through onActivityResult to the shared listener.
         */
        public void shareQQ(){
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title",SHARE_TO_TITLE );//必填
            params.putString("summary",SHARE_TO_SUMMARY);//选填
            params.putString("targetUrl", SHARE_TO_TARGET_URL);//必填
            params.putString("imageUrl",SHARE_TO_IMAGE_URL);//必填
            params.putString("appName", "开飞电竞");//选填
            mTencent.shareToQQ(this, params, listener);
        }

    private void shareToQzone() {
        // Qzone takes image URLs as a list, so the single cached image URL is wrapped in one.
        ArrayList<String> list = new ArrayList<String>();
        list.add(SHARE_TO_IMAGE_URL);
        Bundle params = new Bundle();
        params.putString("title", SHARE_TO_TITLE);//必填
        params.putString("summary", SHARE_TO_SUMMARY);//选填
        params.putString("targetUrl", SHARE_TO_TARGET_URL);//必填
        params.putStringArrayList("imageUrl", list);
        // A new listener per call; it behaves like the shared one.
        mTencent.shareToQzone(this, params, new BaseUiListener());

    }

    /**
     * 分享到微信（聊天界面或朋友圈）
     */
    private void shareToWxScene(boolean WXSceneSession) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = SHARE_TO_TARGET_URL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = SHARE_TO_TITLE;
        msg.description = SHARE_TO_SUMMARY;
        // Thumbnail: the launcher icon is decoded, scaled to 150 by 150 with filtering, and the
        // full-size bitmap is recycled once the scaled copy exists.
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tag made of the type and the current millis, e.g. webpage followed by the time, so
        // requests sent in different milliseconds get different tags.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (WXSceneSession) {
            req.scene = SendMessageToWX.Req.WXSceneSession;//分享到聊天界面
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
        }

        api.sendReq(req);
    }

    /**
     * With a null type the tag is the millis alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Created with the activity on the main thread, so messages from the fade threads run there;
     * what 1 carries the Float alpha to apply.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    setBackgroundAlpha((Float) message.obj);
                    break;
            }
        }
    };

    /**
     * Applies the value to this activity's window alpha, 0 transparent to 1 opaque, and adds
     * FLAG_DIM_BEHIND each time.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0~1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(lp.FLAG_DIM_BEHIND);
    }

    /**
     * Shows one row per mDatas entry with its nick name and remark; the count follows mDatas, so
     * notifyDataSetChanged picks up appended rows.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(
                    ShareActivity.this).inflate(R.layout.item_share, parent,
                    false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv_item_share_name.setText(mDatas.get(position).getNickName());
            holder.tv_item_share_reward.setText(mDatas.get(position).getRemark());
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends ViewHolder {
            TextView tv_item_share_name, tv_item_share_reward;


            public MyViewHolder(View view) {
                super(view);
                tv_item_share_name = (TextView) view.findViewById(R.id.tv_item_share_name);
                tv_item_share_reward = (TextView) view.findViewById(R.id.tv_item_share_reward);
            }
        }
    }

}
