/*
 * Gathers navigation helpers, shared through a lazily created instance from getInstance. Most
 * methods build an Intent for one target screen, put the values that screen reads as extras under
 * fixed string keys, and start it. Photo preview instead goes through the PhotoPreview builder.
 * The photo picker and coupon-choice screens are started for a result with request codes 233 and
 * 400, so the calling Activity's onActivityResult must match those codes. The other helpers start
 * their screens without expecting anything back.
 */
package com.quavedex.mutual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavedex.mutual.activity.find.FindGameListActivity;
import com.quavedex.mutual.activity.my.LoginActivity;
import com.quavedex.mutual.activity.my.MyCouponActivity;
import com.quavedex.mutual.activity.my.wallet.AddWithdrawAccountsActivity;
import com.quavedex.mutual.activity.shop.BeltDetailsActivity;
import com.quavedex.mutual.activity.shop.OrderCouponActivity;
import com.quavedex.mutual.activity.shop.PlaceOrderActivity;
import com.quavedex.mutual.bean.AccountBean;
import com.quavedex.mutual.pay.PayResultActivity;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.PhotoPreview;
import me.iwf.photopicker.utils.PhotoPickerIntent;
import me.iwf.photopicker.widget.MultiPickResultView;

public class ActivityGoto {
    private static ActivityGoto instance;

    public static ActivityGoto getInstance() {
        if (instance == null) {
            synchronized (ActivityGoto.class) {
                if (instance == null) {
                    instance = new ActivityGoto();
                }
            }
        }
        return instance;
    }

    public void gotoPlaceOrderActivity(Context context, String startLevel, String endLevel, String time, String price, String startLevelNum, String endLevelNum) {
        // Every value travels as a String extra. The receiving screen must read the same six keys:
        // time, price, startLevel, endLevel, startLevelNum and endLevelNum.
        context.startActivity(new Intent().putExtra("time", time).putExtra("price", price).putExtra("startLevelNum", startLevelNum).putExtra("endLevel", endLevel).putExtra("startLevel", startLevel).putExtra("endLevelNum", endLevelNum).setClass(context, PlaceOrderActivity.class));
    }

    /**
     * type is put as an int, so the receiver must read it as an int. The pay status goes under
     * "pay_status", not "payStatus".
     */
    public void gotoPayResultActivity(Context context, int type, String code, String payStatus, String price) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("pay_status", payStatus);
        intent.putExtra("code", code);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

    public void gotoLoginActivity(Context context, boolean isCloseBeforeLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK so this can start from a non-Activity context such as the application;
        // isCloseBeforeLogin also closes the screens opened before.
        intent.setFlags(isCloseBeforeLogin ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isCloseBeforeLogin", isCloseBeforeLogin);
        context.startActivity(intent);
    }

    public void gotoOrderCancel(Constant constant, String OrderId) {

    }

    /**
     * 皮带大神更多皮带页面
     *
     * @param context
     * @param tableNumber 工号
     * @param price       钻石价格
     */
    public void gotoBeltGodDetails(Context context, boolean isOnline, String categoryId, String unit, String price, String sellerId, String tableNumber, String summary) {
        Intent intent = new Intent();
        intent.putExtra("isOnline", isOnline);
        intent.putExtra("categoryId", categoryId);
        // CLEAR_TOP closes any screens above an existing BeltDetailsActivity in the task and
        // brings that one forward, rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("unit", unit);
        intent.putExtra("price", price);
        intent.putExtra("tableNumber", tableNumber);
        intent.putExtra("sellerId", sellerId);
        intent.putExtra("summary", summary);
        intent.setClass(context, BeltDetailsActivity.class);
        context.startActivity(intent);
    }

    //优惠券页面
    public void gotoCouponActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyCouponActivity.class);
        context.startActivity(intent);
    }

    //图片预览
    public void gotoPhotoPickerPage(ArrayList<String> photoPaths, Activity context) {
        // Opens the preview in show-only mode, starting at the first path in the list.
        PhotoPreview.builder()
                .setPhotos(photoPaths)
                .setAction(MultiPickResultView.ACTION_ONLY_SHOW)
                .setCurrentItem(0)
                .start(context);

    }

    //打开相册
    public void gotoPhotoPickerActivity(Activity context) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        // Allows one photo, shown in a four-column grid. The chosen path returns to context's
        // onActivityResult with request code 233.
        PhotoPickerIntent.setPhotoCount(intent, 1);
        PhotoPickerIntent.setColumn(intent, 4);
        context.startActivityForResult(intent, 233);
    }

    //选择优惠券页面
    public void gotoOrderCouponsActivity(Activity activity, String id, String orderPrice, String firstLimit) {
        Intent intent = new Intent();
        intent.setClass(activity, OrderCouponActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("orderPrice", orderPrice);
        intent.putExtra("firstLimit", firstLimit);
        // The chosen coupon returns to this activity's onActivityResult with request code 400. id,
        // orderPrice and firstLimit go to the chooser as String extras.
        activity.startActivityForResult(intent, 400);
    }
    //跳转提现页面
    public void gotoWithdrawActivity(Activity activity, boolean isModify, AccountBean accounts) {
        Intent intent = new Intent();
        intent.setClass(activity, AddWithdrawAccountsActivity.class);
        intent.putExtra("accounts",accounts);
        intent.putExtra("isModify",isModify);
        // Started without a result, so nothing comes back to activity when the account screen
        // closes.
        activity.startActivity(intent);
    }
    //跳转游戏分类页面
    public void gotoActivityGameList(Activity activity,String type){
        Intent intent=new Intent();
        intent.setClass(activity,FindGameListActivity.class);
        // The game list screen reads its category from the "type" extra.
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }
}
