/*
 * Shared constants for the app: intent extra keys, paging and HTTP envelope field names, chat list
 * item ids and chat types, broadcast actions, location keys and request codes, and timing values
 * in milliseconds.
 */
package com.prirevo.commonlibrary.constance;

/**
 * 通用常量和变量定义
 * 
 */
public class Constant {

	/** extra key */
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_CHAT_TYPE = "chatType";

	/** request / response */
	public static final int PAGE_SIZE = 20;
	public static final String HTTP_HEADER = "header";
	public static final String HTTP_BODY = "data";

	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	/**
	 * The three chat types are numbered 1 to 3, and each value is distinct.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;

    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String ACCOUNT_CONFLICT = "kicked_by_change_password";

	/** attr */
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype"; //Robot Message Type

    /**
     * A zero minimum means a loading indicator need not stay up for any set time.
     */
    public static final long MinLoadingTime = 0;

	/** 默认省市 */
	public static final String CurrentProvince = "CurrentProvince";

	public static final String CurrentCity = "CurrentCity";

	public static final String CurrentLocation = "CurrentLocation";
	public static final String CurrentOther = "CurrentOther";

	/**
	 * Clicks are treated as separate only when they are 500 ms or more apart.
	 */
	public static final long onClickSplitTime = 500;//点击间隔

	/**
	 * 60 * 1000 gives a 60000 ms countdown, which ticks at the 1000 ms interval below, so 60
	 * ticks.
	 */
	public static final long VER_CODE_COUNT_DOWN_TIME = 60 * 1000;//验证码倒计时时间

	public static final long VER_CODE_COUNT_DOWN_INTERVAL = 1000;//验证码倒计时间隔

	public static final int LocationRequest = 0x0008;
	/**
	 * Derived from the request code, so 0x0008 + 1 gives 9 and the pair stays adjacent.
	 */
	public static final int LocationResponse = LocationRequest + 1;

	public static final int UpdateCurrentNaviLatLng = 0x00ffffff;

	public static final int discover_auto_flip_over_interval = 4000;//发现页面自动滚动间隔
}
