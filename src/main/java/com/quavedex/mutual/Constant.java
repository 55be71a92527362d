/*
 * Holds the app's shared configuration and small helpers: the server base URL, object-storage
 * bucket names and paths, and every API endpoint URL, all built as static strings when the class
 * loads. It also provides helpers that load avatars with Glide, log in to the customer-service
 * chat and open the chat screen, and map order status codes and server codes to labels. A lazily
 * built rune-level table is shared by three getters. Remaining helpers resolve a working
 * directory, read manifest meta-data and convert a date string to epoch seconds.
 */
package com.quavedex.mutual;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.quavedex.mutual.bean.OrderStatus;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.chat.ChatActivity;
import com.quavedex.mutual.chat.MessageHelper;
import com.prirevo.commonlibrary.gilde.GlideCircleTransform;
import com.prirevo.commonlibrary.gilde.GlideRoundTransform;
import com.prirevo.commonlibrary.log.L;
import com.prirevo.commonlibrary.util.SPUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Constant {
	public static boolean IS_DEV = true;
	/**
	 * A "mutual.http" system property overrides the base URL; otherwise IS_DEV picks the first
	 * literal when true. Every endpoint string below is concatenated from HTTP once during class
	 * initialization, so reassigning HTTP at runtime leaves them unchanged.
	 */
	public static String HTTP = System.getProperty("mutual.http", IS_DEV ? "http://api.app.example" : "http://api2.dev.app.example");
	public static String BUCKET_USER = IS_DEV ? "demo-user" : "demo-user-dev";
	public static String BUCKET_ORDER = IS_DEV ? "demo-order" : "demo-order-dev";
	public static String BUCKET_USER_HEAD = "avatar/";// 用户头像
	public static String BUCKET_USER_CARD = "idcard/";// 用户身份证
	public static String BUCKET_USER_RUNE = "wzry_rune/";// 用户符文
	/**
	 * Relies on BUCKET_USER being initialized above it, since static fields initialize in textual
	 * order; a "mutual.oss.images" system property replaces the whole prefix.
	 */
	public static String HTTP_HEAD_IMG = System.getProperty("mutual.oss.images", "http://" + BUCKET_USER + ".oss-cn-hangzhou.aliyuncs.com/");// oss服务器地址
	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";// QQ登录appid
	public static String BUCKET_ORDER_IMG = "wzry_dl/";
	public static String BUCKET_ORDER_LEVEL = "-begin_level_image.jpg";
	public static String BUCKET_ORDER_RUNE = "-begin_rune_image.jpg";
	public static String BUCKET_ORDER_FINISH_LEVEL = "-finish_level_image.jpg";
	public static String BUCKET_ORDER_FINISH_RUNE = "-finish_rune_image.jpg";
	// api接口
	public static String UPDATA_INFO = HTTP + "/api/user/";
	public static String OBTAIN_INFO = HTTP + "/api/user/userInfo/";
	public static String LOGOUT = HTTP + "/api/logout";
	public static String ORDER_DETAILS = HTTP + "/api/order/orderInfo/";
	public static String LEVEL = HTTP + "/api/common/level";
	public static String WEIXIN_PAY = HTTP + "/api/pay/weixin";
	public static String ALI_PAY = HTTP + "/api/pay/alipay";
	public static String LEVEL_AMOUNT = HTTP + "/api/common/price";
	public static String SUBMIT_ORDER = HTTP + "/api/order/new";// 提交订单
	public static String WITHDRAW = HTTP + "/api/wallet/withdraw";// 提现接口
	public static String WITHDRAW_LIST = HTTP + "/api/wallet/item";// 提现/充值等流水列表
	public static String LOGIN = HTTP + "/api/login";// 登录
	public static String ORDER_LIST = HTTP + "/api/order/list";// 获取订单列表
	public static String REAL_CARD = HTTP + "/api/user/realName";// 实名认证
	public static String SKILLAUTH = HTTP + "/api/user/skillAuth";// 掌力提交
	public static String ORDER_TAKING = HTTP + "/api/user/ordertaking";// 我要接单接口
	public static String OFF_ON = HTTP + "/api/user/ordertaking/status";// 接单开关
	public static String ADD_ROLE = HTTP + "/api/role/wzry/new/";// 新增角色接口
	public static String ROLE_LIST = HTTP + "/api/role/wzry";// 获取用户王者荣耀角色列表
	public static String WALLET = HTTP + "/api/wallet/index";// 我的钱包
	public static String WALLET_ACCOUNT = HTTP + "/api/wallet/withdrawAccount";// 新增体现账号
	public static String WALLET_ACCOUNT_LIST = HTTP + "/api/wallet/withdrawAccount/list";// 获取体现账号列表
	public static String SNATCH = HTTP + "/api/snatch/list";// 抢单接口
	public static String ORDER_CANCEL = HTTP + "/api/order/cancel";// 订单取消
	public static String ORDER_START = HTTP + "/api/order/beginWork";// 开始接单
	public static String ORDER_COMPLET = HTTP + "/api/order/confirm";// 确认完单
	public static String ORDER_FINSHWORK = HTTP + "/api/order/finshWork";// 完成工作
	public static String ORDER_COMMENT = HTTP + "/api/order/evaluate";// 评价接口
	public static String PAY_INFO = HTTP + "/api/pay/info";// 支付信息
	public static String FOREGIFT_WX_PAY = HTTP + "/api/pay/foregift/weixin";
	public static String FOREGIFT_ALIPAY_PAY = HTTP + "/api/pay/foregift/alipay";
	public static String REFOUND = HTTP + "/api/refund/reason";// 取消订单原因
	public static String BALANCE_PAY = HTTP + "/api/pay/balance";// 余额支付
	public static String REFOUND_PAYER = HTTP + "/api/refund/payer";// 订单退款
	public static String SNATCH_ORDER = HTTP + "/api/snatch/";// 抢单接口
	public static String MESSAGE_LIST = HTTP + "/api/message";// 消息列表
	public static String REFUND_PROGRESSION = HTTP + "/api/refund/progression";// 获取投诉进展
	public static String MEDIATE = HTTP + "/api/refund/mediate";// 投诉接口
	public static String REFUND_REFUSE = HTTP + "/api/refund/refuse";// 拒绝
	public static String REFUND_AGREE = HTTP + "/api/refund/agree";// 同意
	public static String REFUND_SUPPLEMENT = HTTP + "/api/refund/supplement";// 补充
	public static String ORDER_SELLER = HTTP + "/api/refund/seller";// 订单详情卖家
	public static String ORDER_REFUND_CANCEL = HTTP + "/api/refund/cancel";// 订单退款取消
	public static String SMS_CODE = HTTP + "/api/common/smsCaptcha";
	public static String BANNER = HTTP + "/api/common/actvity";// 获取banner和公告
	public static String UNLOCK_FOREGIFT = HTTP + "/api/wallet/unlockForegift";// 解冻保证金
	public static String PAY_BALANCE_FOREGIFT = HTTP + "/api/pay/foregift/balance";// 使用余额支付保证金
	public static String AUTH_RESULT = HTTP + "/api/user/skillAuthResult";// 掌力审核结果接口
	public static String SELLER_LIST = HTTP + "/api/store/seller/list";//陪练商品列表
	public static String STORE_CATEGORY_LIST = HTTP + "/api/store/category/list";//获取品牌和标签
	public static String SELLER_DETAILS = HTTP + "/api/store/seller/detail";//陪练商品详情
	public static String STORE_ORDER = HTTP + "/api/store/order/new";	//门店下单
	public static String STORE_ORDER_REFUND = HTTP + "/api/refund/store";	//门店订单申请退款
	public static String STORE_ORDER_CONFIRM = HTTP + "/api/order/accompanyfinshWork";	//门店订单完单
	public static String ORDER_BELT_PLACE = HTTP + "/api/order/accompanyOrderNew";//挑陪练下单
	public static String BELT_AMOUNT = HTTP + "/api/common/accompanyLevel";//挑陪练分阶价格
	public static String COUPONS = HTTP + "/api/coupon/my";//我的优惠券
	public static String EXCHANGE_COUPONS = HTTP + "/api/coupon/change";//兑换优惠券
	public static String USEABLE_COUPON = HTTP + "/api/coupon/useableCoupon";	//获取当前可用优惠券
	public static String INVITE_INFO = HTTP + "/api/invite/info";//获取分销二维码信息接口
	public static String ROLE_DELETE = HTTP + "/api/role/wzry/delete";//删除王者荣耀角色
	public static String ROLE_DEFAULT = HTTP + "/api/role/wzry/setDefault";//设置默认王者荣耀角色
	public static String NEW_MESSAGE = HTTP + "/api/message/last";//是否有新消息
	public static String STORE_ORDER_APPOINTMENT = HTTP + "/api/store/order/appointment";//商品下单
	public static String VIP_PAY = HTTP + "/api/pay/vip";//充值支付会员
	public static String STORE_LIST = HTTP + "/api/store/info";//门店列表
	public static String STORE_DETAILS = HTTP + "/api/store/detail";//门店详情
	//  顾问信息
	public static final String HUANXIN_GET_USER = "";

	// 客服配置
	public static final String DEFAULT_CUSTOMER_APPKEY = "YOUR_APPKEY";
	public static final String DEFAULT_TENANT_ID = "YOUR_TENANT_ID";
	public static final String DEFAULT_PROJECT_ID = "YOUR_PROJECT_ID";
	public static final String DEFAULT_CUSTOMER_ACCOUNT = "000000";
	public static final String DEFAULT_NICK_NAME = "客服";

	//传值
	public static final String EXTRA_BUNDLE = "launchBundle";
	//获取im账号
	public static String getImNumber(String userID){
		// For user ID "42", this gives "im_42" when IS_DEV is true and "im_42_dev" otherwise.
		return IS_DEV ? "im_" + userID : "im_" + userID + "_dev";
	}
	
	/**
	 * Both branches load the same URL, HTTP_HEAD_IMG + "avatar/" + userID + ".jpg"; isCircle only
	 * changes the transform (circle, or rounded with radius 10) and the error image. The round
	 * variant falls back to a generic picture instead of the default avatar.
	 */
	public static void glideLoader(Context context, String userID, ImageView iv, boolean isCircle) {
		if (isCircle) {
			Glide.with(context).load(Constant.HTTP_HEAD_IMG + Constant.BUCKET_USER_HEAD + userID + ".jpg")
					.placeholder(R.drawable.ic_avatar_default_boy).error(R.drawable.ic_avatar_default_boy)
					.transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(iv);
		} else {
			Glide.with(context).load(Constant.HTTP_HEAD_IMG + Constant.BUCKET_USER_HEAD + userID + ".jpg")
					.placeholder(R.drawable.ic_avatar_default_boy).error(R.drawable.img_picture_default)
					.transform(new BitmapTransformation[]{new GlideRoundTransform(context, 10)}).into(iv);
		}
	}

	/**
	 * Login is asynchronous, so the method returns false at once whatever the outcome; the chat
	 * screen opens only from onSuccess. The login account comes from SharedPreferences and
	 * defaults to "im_" plus the current user ID, which is the same form getImNumber produces when
	 * IS_DEV is true. The password defaults to an empty string. The imNumber argument is not used
	 * to log in; it is only passed on as the chat target.
	 */
	public static boolean loginIM(final Context context, final String imNumber, final String titleName, final String toNickName){
		ChatClient.getInstance().login(SPUtil.get("im_number","im_id","im_"+UserInfo.getInstance().getUserId(),context),
				SPUtil.get("im_number","im_pwd","",context), new Callback() {
					@Override
					public void onSuccess() {
							// Runs inside the SDK callback, so the context captured here must
							// still be able to start an activity when login completes.
							Constant.toChatActivity(context,imNumber,titleName,toNickName);
					}

					@Override
					public void onError(int code, String error) {
						// A failed login is only logged, and the user is not sent to the chat
						// screen.
						L.e("login_im", "login fail,code:" + code + ",error:" + error);
					}

					@Override
					public void onProgress(int progress, String status) {}
				});
		return false;
	}

	public static void toChatActivity(Context context,String imNumber, String titleName,String toNickName){
		// Builds the chat intent with visitor info from MessageHelper, the target service account
		// and title, and hides user nicknames in the chat.
		Intent intent = new IntentBuilder(context)
				.setTargetClass(ChatActivity.class)
				.setVisitorInfo(MessageHelper.createVisitorInfo())
				.setServiceIMNumber(imNumber)
				.setTitleName(titleName)
				.setToNickName(toNickName)
				.setShowUserNick(false)
				.build();
		context.startActivity(intent);
	}
	
	/**
	 * A switch on a String throws NullPointerException for a null type. Codes "21" and "22" give
	 * the same labels as "1" and "2". Every unlisted code, such as "5", falls through to the
	 * default, the same label as "11".
	 */
	public static String ServerType(String type) {
		String serverName = "";
		switch (type) {
		case "1":
			serverName = "安卓微信大区";
			break;
		case "2":
			serverName = "安卓QQ大区";
			break;
		case "11":
			serverName = "苹果微信大区";
			break;
		case "12":
			serverName = "苹果QQ大区";
			break;
		case "21":
			serverName = "安卓微信大区";
			break;
		case "22":
			serverName = "安卓QQ大区";
			break;
		default:
			serverName = "苹果微信大区";
			break;
		}
		return serverName;
	}

	/**
	 * Unknown status values return an empty string. Status 50 uses a literal label, while the
	 * other cases read string resources through mContext.
	 */
	public static String getStatus(Context mContext, int status) {
		String statusTitle = "";
		switch (status) {
		case OrderStatus.WAIT_PAY:
			statusTitle = mContext.getString(R.string.orderdetail_waitpay);
			break;
		case 50:
			statusTitle = "待确认";
			break;
		case OrderStatus.MATCH:
			statusTitle = mContext.getString(R.string.orderdetail_match);
			break;
		case OrderStatus.WAIT_START:
			statusTitle = mContext.getString(R.string.orderdetail_waitstart);
			break;
		case OrderStatus.SERVICE:
			statusTitle = mContext.getString(R.string.orderdetail_service);
			break;
		case OrderStatus.WAIT_ACCEPTANCE:
			statusTitle = mContext.getString(R.string.orderdetail_wait_acceptance);
			break;
		case OrderStatus.COMPLETE:
			statusTitle = mContext.getString(R.string.orderdetail_complete);
			break;
		case OrderStatus.CANCLE:
			statusTitle = mContext.getString(R.string.orderdetail_cancle);
			break;
		case OrderStatus.CLOSE:
			statusTitle = mContext.getString(R.string.orderdetail_close);
			break;
		default:
			break;
		}
		return statusTitle;
	}

	/**
	 * Public and null until one of the three rune-level getters runs runeLevel(); code reading it
	 * directly before that sees null.
	 */
	public static SparseArray<String> resultRuneLevel;

	private static void runeLevel() {
		// SparseArray keeps keys sorted, so index positions are 0 to 4 for keys 99, 119, 139, 149
		// and 150.
		resultRuneLevel = new SparseArray<>(5);
		resultRuneLevel.put(99, "100级以下");
		resultRuneLevel.put(119, "100级—119级");
		resultRuneLevel.put(139, "120级—139级");
		resultRuneLevel.put(149, "139级—149级");
		resultRuneLevel.put(150, "150级");
	}

	/**
	 * Returns the raw shared table, not a copy, so callers that modify it change what the other
	 * getters return.
	 */
	public static SparseArray getRuneLevel() {
		if (resultRuneLevel == null) {
			runeLevel();
		}
		return resultRuneLevel;
	}

	public static String getIndexRuneLevel(int index) {
		String msg = "";
		if (resultRuneLevel == null) {
			runeLevel();
		}
		// The index is positional, not a key: index 2 gives keyAt(2) = 139 and so "120级—139级".
		msg = resultRuneLevel.get(resultRuneLevel.keyAt(index));
		if (msg == null) {
			msg = ("暂无符文等级");
		}
		return msg;
	}

	/**
	 * Looks up an exact key only: code 139 gives "120级—139级", while code 130, which is not a key,
	 * falls back to "暂无符文等级".
	 */
	public static String getRuneLevel(int code) {
		String msg = "";
		if (resultRuneLevel == null) {
			runeLevel();
		}
		msg = resultRuneLevel.get(code);
		if (msg == null) {
			msg = ("暂无符文等级");
		}
		return msg;
	}

	/**
	 * 获取工作路径
	 *
	 * @return 返回工作路径
	 */
	public static String getPath() {
		// The folder sits under the external storage root, so writing there depends on storage
		// being mounted and permitted.
		String path = Environment.getExternalStorageDirectory() + "/demoapp/image/";
		File file = new File(path);
		// mkdirs returns false both when the folder already exists and when creation fails, so the
		// path is returned either way and callers cannot tell the two apart.
		if (file.mkdirs()) {
			// 创建文件夹成功,
		}
		return path;
	}

	/**
	 * 得到在<meta-data>标签设置的值
	 *
	 * @param context
	 *            上下文对象
	 * @param key
	 *            meta-data对应的key
	 * @return key对应的string值
	 */
	public static String getAppMetaData(Context context, String key) {
		// Returns null for a null context or empty key, and also when the package lookup fails,
		// the application has no meta-data, or the key is absent.
		if (context == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				// GET_META_DATA is required; without it applicationInfo.metaData is not filled in.
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData.getString(key);
					}
				}

			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return resultData;
	}

	public static long getSecondsFromDate(String date) {

		long seconds = 0;
		// A null or whitespace-only date skips parsing and returns 0, the same value an
		// unparseable date gives.
		if (date != null && !date.trim().equals("")) {
			// The pattern is interpreted in the device's default time zone, so the same string can
			// yield different seconds on devices in different zones.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			try {
				// Milliseconds are divided by 1000 with integer division, so fractions are
				// dropped; 1999 ms becomes 1 second.
				seconds = sdf.parse(date).getTime() / 1000;
			} catch (ParseException e) {
				// A parse failure is only printed, and seconds stays 0.
				e.printStackTrace();
			}

		}

		return seconds;

	}
}
