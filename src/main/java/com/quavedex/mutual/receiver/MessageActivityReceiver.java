/*
 * Handles Alibaba Cloud push callbacks for the app. onNotification republishes push extras on
 * RxBus, plays a sound for two message types and marks in preferences that a push arrived. The two
 * tap callbacks parse the extras JSON and pick a target screen from msgType. When the app process
 * is alive, they start MainActivity with the target stacked above it; otherwise they start the
 * app's launch intent and pass the raw extras along in a Bundle. The remaining callbacks only log.
 */
package com.quavedex.mutual.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.msg.GrabOrderDetailsActivity;
import com.quavedex.mutual.activity.msg.OfficialMessageActivity;
import com.quavedex.mutual.activity.my.god.GodCertificationResultActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.activity.shop.VenueResultActivity;
import com.quavedex.mutual.bean.GrabOrderBean;
import com.quavedex.mutual.utils.SystemUtils;
import com.prirevo.commonlibrary.log.L;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.ui.BaseApplication;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.SPUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * REC_TAG is the log tag that every callback in this receiver uses.
 */
public class MessageActivityReceiver extends MessageReceiver {
    public static final String REC_TAG = "receiver";

    @Override
    public void onNotification(final Context context, String title, String summary, Map<String, String> extraMap) {

        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                L.e(MessageActivityReceiver.REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());

                // Because && binds tighter than ||, this posts msgBody when the msgType entry is
                // "106" or when any entry's value is "701", whatever its key; it runs once per
                // entry, so several matches post several times.
                if (entry.getKey().equals("msgType") && entry.getValue().equals("106") || entry.getValue().equals("701")) {
                    RxBus.getInstance().post("distribute", extraMap.get("msgBody"));

                }
                // Tests values only, not keys, so any extra equal to "701" or "106" plays the
                // alert once per matching entry.
                if (entry.getValue().equals("701") || entry.getValue().equals("106")){
                    playSound(R.raw.aaa, context);
                }
            }
            // Posts the whole map once after the loop, whatever the per-entry checks found.
            RxBus.getInstance().post("notification", extraMap);
        } else {
            L.i(MessageActivityReceiver.REC_TAG, "@收到通知 && 自定义消息为空");
        }
        L.i(MessageActivityReceiver.REC_TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
        // Set on every notification, including those with no extras.
        SPUtil.putBoolean("KEY_USER_INFO", "push", true, context);
    }

    /**
     * 播放一段音频
     *
     * @param context 上下文对象
     * @param rawId   R.raw.xx时的xx
     *                5.0以上使用了audioAttributes标签
     */
    public static void playSound(int rawId, final Context context) {
        // Each call builds a new SoundPool limited to one stream, loads the clip through
        // BaseApplication's context and plays it from the load-complete callback.
        SoundPool soundPool;
        // API 21 and up configure the pool through AudioAttributes on the music stream; older
        // versions use the deprecated constructor on the system stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(1);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             *第三个参数：int srcQuality：采样率转换器的质量。目前没有效果。使用0作为默认值。
             */
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }
        //第二个参数即为资源文件，第三个为音乐的优先级
        soundPool.load(BaseApplication.getInstance(), rawId, 1);
        //异步需要等待加载完成，音频才能播放成功
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 返回当前AudioManager对象的最大音量值
                float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC); // 返回当前AudioManager对象的音量值
                // Plays at the music stream's current level as a fraction of its maximum: 5 of 15
                // gives 0.333 for both channels.
                float volumnRatio = volumnCurrent / audioMaxVolumn;
                // Priority 1; a loop count of 0 plays the clip once, and a rate of 1 is normal
                // speed.
                soundPool.play(1, volumnRatio, volumnRatio, 1, 0, 1);

            }
        });
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // Only logs; no routing or RxBus post happens for this callback.
        L.i(MessageActivityReceiver.REC_TAG, "onNotificationReceivedInApp \uFF1A  : " + title + " : "
                + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Custom messages are logged and never dispatched.
        L.i(MessageActivityReceiver.REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        L.i(MessageActivityReceiver.REC_TAG, "onNotificationOpened \uFF1A  : " + title + " : " + summary + " : " + extraMap);
        // Routing depends on whether the app's process is alive: if it is, the target screen opens
        // over MainActivity; if not, the app is cold-started with the raw extras.
        if(SystemUtils.isAppAlive(context,"com.quavedex.mutual")){
            Intent mainIntent = new Intent(context, MainActivity.class);
            Intent intent=new Intent();
            // NEW_TASK is set because a receiver's context is not an Activity.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                JSONObject jsob=new JSONObject(extraMap);
                // Branches test with contains and run in order, so the first matching substring
                // wins. "106" goes to order detail because it contains "10", "3001" goes to
                // grab-order details, and "701" reaches its own equals test because it contains
                // none of "10", "50" or "30". A msgType that matches no branch leaves the intent
                // without a component.
                if(jsob.getString("msgType").contains("10")){
                    intent.setClass(context,OrderDetailActivity.class);
                    intent.putExtra("orderId",jsob.getString("msgBody"));
                }else if(jsob.getString("msgType").contains("50")){
                    intent.setClass(context,GodCertificationResultActivity.class);
                }else if(jsob.getString("msgType").contains("30")){
                    intent.setClass(context,GrabOrderDetailsActivity.class);
                    // msgBody is itself JSON here; it is converted to a GrabOrderBean and passed
                    // as an extra.
                    intent.putExtra("GrabOrder", JsonUtil.json2Entity(jsob.getString("msgBody"), GrabOrderBean.class));
                }else if(jsob.getString("msgType").equals("701")){
                    intent.setClass(context,OrderDetailActivity.class);
                    intent.putExtra("orderId",jsob.getString("msgBody"));
                }else if(jsob.getString("msgType").contains("200")){
                    intent.setClass(context,OfficialMessageActivity.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Extras that cannot be read give no target.
                intent.setComponent(null);
            }
            // MainActivity comes first so the target sits on top and Back returns to the main
            // screen. A push with no target (unknown type or unreadable extras) opens the main
            // screen alone.
            Intent[] intents = intent.getComponent() == null ? new Intent[]{mainIntent} : new Intent[]{mainIntent, intent};
            context.startActivities(intents);
        }
       else {
            // 从包名获取启动类的intent(getLaunchIntentForPackage)
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.quavedex.mutual");
            // Starts the launcher activity in a new task, or brings an existing task forward and
            // resets it when needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();
            // The extras JSON is passed unparsed under Constant.EXTRA_BUNDLE; no routing by
            // msgType is done on this path.
            bundle.putString("extraMap", extraMap);

            // 赋值打开目的Activity传递的参数Bundle(如果需要的话)
            intent.putExtra(Constant.EXTRA_BUNDLE, bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        L.i(MessageActivityReceiver.REC_TAG, "onNotificationRemoved \uFF1A " + messageId);
    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        L.i(MessageActivityReceiver.REC_TAG, "onNotificationOpened \uFF1A  : " + title + " : " + summary + " : " + extraMap);
        // Same routing as onNotificationOpened, with two more msgType cases.
        if(SystemUtils.isAppAlive(context,"com.quavedex.mutual")){
            Intent mainIntent = new Intent(context, MainActivity.class);
            Intent intent=new Intent();
            // NEW_TASK is added only for a non-Activity context, since starting an activity from
            // any other context requires it.
            if (!(context instanceof Activity)) {
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                JSONObject jsob=new JSONObject(extraMap);
                if(jsob.getString("msgType").contains("10")){
                    intent.setClass(context,OrderDetailActivity.class);
                    intent.putExtra("orderId",jsob.getString("msgBody"));
                }else if(jsob.getString("msgType").contains("50")){
                    intent.setClass(context,GodCertificationResultActivity.class);
                }else if(jsob.getString("msgType").contains("30")){
                    intent.setClass(context,GrabOrderDetailsActivity.class);
                    intent.putExtra("GrabOrder", JsonUtil.json2Entity(jsob.getString("msgBody"), GrabOrderBean.class));
                }else if(jsob.getString("msgType").equals("701")){
                    intent.setClass(context,OrderDetailActivity.class);
                    intent.putExtra("orderId",jsob.getString("msgBody"));
                }else if(jsob.getString("msgType").contains("200")){
                    intent.setClass(context,OfficialMessageActivity.class);
                }else if(jsob.getString("msgType").equals("710")){
                    intent.setClass(context,OrderDetailActivity.class);
                    intent.putExtra("orderId",jsob.getString("msgBody"));
                }else if(jsob.getString("msgType").equals("711")){
                    // "711" contains none of the earlier substrings, so it reaches this test and
                    // opens the venue result with msgBody as the failure remark.
                    intent.setClass(context,VenueResultActivity.class);
                    intent.putExtra("vipFailRemark",jsob.getString("msgBody"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unreadable extras clear the component, so only MainActivity starts.
                intent.setComponent(null);
            }
            Intent[] intents = intent.getComponent() == null ? new Intent[]{mainIntent} : new Intent[]{mainIntent, intent};
            context.startActivities(intents);
        }else {
            // 从包名获取启动类的intent(getLaunchIntentForPackage)
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.quavedex.mutual");
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();
            bundle.putString("extraMap", extraMap);

            // 赋值打开目的Activity传递的参数Bundle(如果需要的话)
            intent.putExtra(Constant.EXTRA_BUNDLE, bundle);
            context.startActivity(intent);
        }
    }
}
