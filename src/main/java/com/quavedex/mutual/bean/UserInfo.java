/*
 * Keeps the current user's profile and a nested block of service settings: Gson fills plain fields
 * from JSON, and chosen values are persisted through SPUtil under the group "KEY_USER_INFO". Most
 * getters read that store rather than the fields. A parsed object therefore changes nothing
 * visible until commit(), commitDlInfo(), oneCommit() or DlInfoBean.twoCommit() passes its fields
 * back through the persisting setters, each of which updates both the field and the store. The
 * outer class and DlInfoBean write several of the same keys, such as serverType and startTime, so
 * whichever setter runs last decides what the getters return.
 */
package com.quavedex.mutual.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.prirevo.commonlibrary.ui.BaseApplication;
import com.prirevo.commonlibrary.util.SPUtil;

public class UserInfo {
    /**
     * Created eagerly when the class is initialised, so getInstance() normally returns it without
     * locking; the locked branch builds one only if this field is null.
     */
    private static UserInfo instance = new UserInfo();
    /**
     * Static, so every instance and DlInfoBean share it; each constructor call reassigns it to the
     * application context, which every SPUtil call here passes along.
     */
    private static Context context;

    /**
     * Gson uses this no-argument constructor when it builds instances from JSON, so every parsed
     * object also resets context; such an object is separate from the singleton and reaches shared
     * state only through the store when a commit method runs.
     */
    public UserInfo() {
        context = BaseApplication.getInstance();
    }

    /**
     * The outer null test skips the lock on the usual path, and the inner one keeps two threads
     * that both saw null from each creating an instance.
     */
    public static UserInfo getInstance() {
        if (instance == null) {
            synchronized (UserInfo.class) {
                if (instance == null) {
                    instance = new UserInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the stored value, not the area field, and returns an empty string when nothing is
     * stored; most getters below follow the same read-from-store pattern.
     */
    public String getArea() {
        return SPUtil.get("KEY_USER_INFO", "area", "", context);
    }

    /**
     * Sets the field, which commit() later writes back, and the store, which getArea() reads.
     */
    public void setArea(String area) {
        this.area = area;
        SPUtil.put("KEY_USER_INFO", "area", area, context);
    }

    public String getAvatar() {
        return SPUtil.get("KEY_USER_INFO", "avatar", "", context);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        SPUtil.put("KEY_USER_INFO", "avatar", avatar, context);
    }

    /**
     * Falls back to "1" when no city is stored, unlike the empty default of most keys.
     */
    public String getCity() {
        return SPUtil.get("KEY_USER_INFO", "city", "1", context);
    }

    public void setCity(String city) {
        this.city = city;
        SPUtil.put("KEY_USER_INFO", "city", city, context);
    }

    /**
     * dlInfo lives only in memory, set by Gson or setDlInfo, and commit() needs it to be non-null.
     */
    public DlInfoBean getDlInfo() {
        return dlInfo;
    }

    public void setDlInfo(DlInfoBean dlInfo) {
        this.dlInfo = dlInfo;
    }


    /**
     * labels, status, userId and province are held only in fields, so their values are never
     * written to the store and last only as long as the object.
     */
    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getNickname() {
        return SPUtil.get("KEY_USER_INFO", "nickname", "", context);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        SPUtil.put("KEY_USER_INFO", "nickname", nickname, context);
    }

    public String getRealName() {
        return SPUtil.get("KEY_USER_INFO", "realName", "", context);
    }

    public void setRealName(String realName) {
        this.realName = realName;
        SPUtil.put("KEY_USER_INFO", "realName", realName, context);
    }

    public String getRealNameStatus() {
        return SPUtil.get("KEY_USER_INFO", "realNameStatus", "", context);
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
        SPUtil.put("KEY_USER_INFO", "realNameStatus", realNameStatus, context);
    }

    /**
     * Falls back to "0" when no sex value is stored.
     */
    public String getSex() {
        return SPUtil.get("KEY_USER_INFO", "sex", "0", context);
    }

    public void setSex(String sex) {
        this.sex = sex;
        SPUtil.put("KEY_USER_INFO", "sex", sex, context);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Annotated fields take the JSON key given; the rest are matched by field name, which Gson
     * does by default.
     */
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("sex")
    private String sex;
    @SerializedName("avatar")
    private String avatar;
    private String labels;
    private String area;
    private String status;
    private String userId;
    @SerializedName("realName")
    private String realName;
    @SerializedName("realNameStatus")
    private String realNameStatus;
    private DlInfoBean dlInfo;//呼代信息
    @SerializedName("city")
    private String city;
    /**
     * These five are filled by Gson or their setters and reach the store together only through
     * commitDlInfo().
     */
    private String serverType;
    private String startTime;
    private String endTime;
    private String levelLimitStr;
    private String levelLimit;
    @SerializedName("phone")
    private String phone;
    private String province;

    /**
     * Writes the parsed fields back through the persisting setters: profile keys first, then
     * dlInfo's values through DlInfoBean's setters. dlInfo must be non-null, or the first dlInfo
     * call throws NullPointerException after the profile keys are already written.
     * setDlInfo(dlInfo) assigns the same reference back. accompanyStartTime, accompanyEndTime and
     * orderLimit are not written here.
     */
    public void commit() {
        setNickname(nickname);
        setSex(sex);
        setAvatar(avatar);
        setArea(area);
        setRealName(realName);
        setRealNameStatus(realNameStatus);
        setDlInfo(dlInfo);
        setCity(city);
        // DlInfoBean's setters store under the same keys as the outer serverType, startTime,
        // endTime, levelLimitStr and levelLimit setters. For example, if dlInfo.serverType is "2",
        // getServerType() then returns "2" whatever the outer serverType field holds.
        dlInfo.setDlStatus(dlInfo.dlStatus);
        dlInfo.setPayableForegift(dlInfo.payableForegift);
        dlInfo.setServerType(dlInfo.serverType);
        dlInfo.setStartTime(dlInfo.startTime);
        dlInfo.setEndTime(dlInfo.endTime);
        dlInfo.setLevelLimitStr(dlInfo.levelLimitStr);
        dlInfo.setLevelLimit(dlInfo.levelLimit);
        dlInfo.setOrdertakingStatus(dlInfo.ordertakingStatus);
        dlInfo.setAccompanyOrdertakingStatus(dlInfo.accompanyOrdertakingStatus);
        dlInfo.setAccompanyApplyLimit(dlInfo.accompanyApplyLimit);
        dlInfo.setHasOrderCount(dlInfo.hasOrderCount);
        dlInfo.setAccompanyServerType(dlInfo.accompanyServerType);
        dlInfo.setAccompanyStatus(dlInfo.accompanyStatus);
        dlInfo.setAccompanyLevelLimitStr(dlInfo.accompanyLevelLimitStr);
        dlInfo.setAccompanyLevelLimit(dlInfo.accompanyLevelLimit);
    }

    /**
     * Writes the outer copies of serverType, startTime, endTime, levelLimitStr and levelLimit.
     * Calling it after commit() replaces the values commit() took from dlInfo; calling it before
     * lets commit() replace these.
     */
    public void commitDlInfo() {
        setStartTime(startTime);
        setEndTime(endTime);
        setLevelLimitStr(levelLimitStr);
        setLevelLimit(levelLimit);
        setServerType(serverType);
    }

    /**
     * Persists only realNameStatus and leaves every other stored key unchanged.
     */
    public void oneCommit() {
        setRealNameStatus(realNameStatus);
    }

    /**
     * Reads the key that both this class's setPayableForegift and DlInfoBean.setPayableForegift
     * write; the outer setter keeps no field.
     */
    public String getPayableForegift() {
        return SPUtil.get("KEY_USER_INFO", "payableForegift", "", context);
    }

    public void setPayableForegift(String payableForegift) {
        SPUtil.put("KEY_USER_INFO", "payableForegift", payableForegift, context);
    }

    /**
     * Reads the same key as DlInfoBean.getDlStatus; only DlInfoBean.setDlStatus writes it.
     */
    public String getDlStatus() {
        return SPUtil.get("KEY_USER_INFO", "dlStatus", "", context);
    }

    public String getServerType() {
        return SPUtil.get("KEY_USER_INFO", "serverType", "", context);
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
        SPUtil.put("KEY_USER_INFO", "serverType", serverType, context);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
        SPUtil.put("KEY_USER_INFO", "startTime", startTime, context);
    }

    public void setLevelLimit(String levelLimit) {
        this.levelLimit = levelLimit;
        SPUtil.put("KEY_USER_INFO", "levelLimit", levelLimit, context);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
        SPUtil.put("KEY_USER_INFO", "endTime", endTime, context);
    }

    public void setLevelLimitStr(String levelLimitStr) {
        this.levelLimitStr = levelLimitStr;
        SPUtil.put("KEY_USER_INFO", "levelLimitStr", levelLimitStr, context);
    }

    public String getLevelLimitStr() {
        return SPUtil.get("KEY_USER_INFO", "levelLimitStr", "", context);
    }

    /**
     * With no stored value this returns "0", and getEndTime() returns "24".
     */
    public String getStartTime() {
        return SPUtil.get("KEY_USER_INFO", "startTime", "0", context);
    }

    public String getEndTime() {
        return SPUtil.get("KEY_USER_INFO", "endTime", "24", context);
    }

    public String getLevelLimit() {
        return SPUtil.get("KEY_USER_INFO", "levelLimit", "", context);
    }

    /**
     * Filled only by DlInfoBean.setOrdertakingStatus, since the outer class has no setter for this
     * key.
     */
    public String getOrdertakingStatus() {
        return SPUtil.get("KEY_USER_INFO", "ordertakingStatus", "", context);
    }

    /**
     * No commit method writes phone, so a parsed phone field stays in memory until setPhone is
     * called.
     */
    public String getPhone() {
        return SPUtil.get("KEY_USER_INFO", "phone", "", context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        SPUtil.put("KEY_USER_INFO", "phone", phone, context);
    }

    /**
     * These accompany getters read keys written by DlInfoBean's setters or by the outer accompany
     * setters at the end of the class, and each defaults to an empty string.
     */
    public String getAccompanyApplyLimit() {
        return SPUtil.get("KEY_USER_INFO", "accompanyApplyLimit", "", context);
    }

    public String getAccompanyEndTime() {
        return SPUtil.get("KEY_USER_INFO", "accompanyEndTime", "", context);
    }

    public String getHasOrderCount() {
        return SPUtil.get("KEY_USER_INFO", "hasOrderCount", "", context);
    }

    public String getAccompanyServerType() {
        return SPUtil.get("KEY_USER_INFO", "accompanyServerType", "", context);
    }

    public String getAccompanyStartTime() {
        return SPUtil.get("KEY_USER_INFO", "accompanyStartTime", "", context);
    }


    public String getAccompanyLevelLimitStr() {
        return SPUtil.get("KEY_USER_INFO", "accompanyLevelLimitStr", "", context);
    }

    public String getAccompanyLevelLimit() {
        return SPUtil.get("KEY_USER_INFO", "accompanyLevelLimit", "", context);
    }

    public String getAccompanyStatus() {
        return SPUtil.get("KEY_USER_INFO", "accompanyStatus", "", context);
    }

    public String getAccompanyOrdertakingStatus() {
        return SPUtil.get("KEY_USER_INFO", "accompanyOrdertakingStatus", "", context);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }


    /**
     * Gson fills this static nested class from the object under the dlInfo key. Its persisting
     * setters use the outer static context and the "KEY_USER_INFO" group, so they share keys with
     * UserInfo.
     */
    public static class DlInfoBean {

        @SerializedName("dlStatus")
        private String dlStatus;
        @SerializedName("payableForegift")
        private String payableForegift;//支付押金
        @SerializedName("ordertakingStatus")
        private String ordertakingStatus;//接单开关
        @SerializedName("serverType")
        private String serverType;
        @SerializedName("startTime")
        private String startTime;
        @SerializedName("endTime")
        private String endTime;
        @SerializedName("levelLimitStr")
        private String levelLimitStr;
        @SerializedName("levelLimit")
        private String levelLimit;
        @SerializedName("orderLimit")
        private String orderLimit;
        @SerializedName("accompanyServerType")
        private String accompanyServerType;
        @SerializedName("accompanyOrdertakingStatus")
        private String accompanyOrdertakingStatus;

        @SerializedName("accompanyApplyLimit")
        private String accompanyApplyLimit;
        @SerializedName("accompanyEndTime")
        private String accompanyEndTime;
        @SerializedName("accompanyStartTime")
        private String accompanyStartTime;
        @SerializedName("accompanyLevelLimitStr")
        private String accompanyLevelLimitStr;
        @SerializedName("accompanyLevelLimit")
        private String accompanyLevelLimit;
        @SerializedName("hasOrderCount")
        private String hasOrderCount;
        @SerializedName("accompanyStatus")
        private String accompanyStatus;


        /**
         * Persists part of the parsed fields. levelLimitStr, ordertakingStatus, orderLimit,
         * accompanyLevelLimitStr and accompanyLevelLimit keep whatever was stored before. Unlike
         * commit(), it does write accompanyStartTime and accompanyEndTime.
         */
        public void twoCommit() {
            setDlStatus(dlStatus);
            setPayableForegift(payableForegift);
            setEndTime(endTime);
            setStartTime(startTime);
            setServerType(serverType);
            setLevelLimit(levelLimit);
            setAccompanyApplyLimit(accompanyApplyLimit);
            setAccompanyEndTime(accompanyEndTime);
            setAccompanyStartTime(accompanyStartTime);
            setHasOrderCount(hasOrderCount);
            setAccompanyStatus(accompanyStatus);
            setAccompanyServerType(accompanyServerType);
            setAccompanyOrdertakingStatus(accompanyOrdertakingStatus);


        }

        /**
         * Reads the same key as UserInfo.getDlStatus, so both return the same value.
         */
        public String getDlStatus() {
            return SPUtil.get("KEY_USER_INFO", "dlStatus", "", context);
        }

        public void setDlStatus(String dlStatus) {
            this.dlStatus = dlStatus;
            SPUtil.put("KEY_USER_INFO", "dlStatus", dlStatus, context);
        }

        public void setLevelLimit(String levelLimit) {
            this.levelLimit = levelLimit;
            SPUtil.put("KEY_USER_INFO", "levelLimit", levelLimit, context);
        }

        /**
         * Falls back to the in-memory orderLimit, so before anything is stored it returns the
         * parsed value; for example "5" if the JSON held orderLimit "5". Once setOrderLimit runs,
         * the stored value is returned.
         */
        public String getOrderLimit() {
            return SPUtil.get("KEY_USER_INFO", "orderLimit", this.orderLimit, context);
        }

        public void setOrderLimit(String orderLimit) {
            this.orderLimit = orderLimit;
            SPUtil.put("KEY_USER_INFO", "orderLimit", orderLimit, context);
        }

        public void setOrdertakingStatus(String ordertakingStatus) {
            this.ordertakingStatus = ordertakingStatus;
            SPUtil.put("KEY_USER_INFO", "ordertakingStatus", ordertakingStatus, context);
        }

        public void setPayableForegift(String payableForegift) {
            this.payableForegift = payableForegift;
            SPUtil.put("KEY_USER_INFO", "payableForegift", payableForegift, context);
        }

        public void setLevelLimitStr(String levelLimitStr) {
            this.levelLimitStr = levelLimitStr;
            SPUtil.put("KEY_USER_INFO", "levelLimitStr", levelLimitStr, context);
        }

        public void setServerType(String serverType) {
            this.serverType = serverType;
            SPUtil.put("KEY_USER_INFO", "serverType", serverType, context);
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
            SPUtil.put("KEY_USER_INFO", "startTime", startTime, context);
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
            SPUtil.put("KEY_USER_INFO", "endTime", endTime, context);
        }

        public void setAccompanyApplyLimit(String accompanyApplyLimit) {
            this.accompanyApplyLimit = accompanyApplyLimit;
            SPUtil.put("KEY_USER_INFO", "accompanyApplyLimit", accompanyApplyLimit, context);
        }

        public void setAccompanyEndTime(String accompanyEndTime) {
            this.accompanyEndTime = accompanyEndTime;
            SPUtil.put("KEY_USER_INFO", "accompanyEndTime", accompanyEndTime, context);
        }

        public void setAccompanyLevelLimit(String accompanyLevelLimit) {
            this.accompanyLevelLimit = accompanyLevelLimit;
            SPUtil.put("KEY_USER_INFO", "accompanyLevelLimit", accompanyLevelLimit, context);
        }

        public void setAccompanyLevelLimitStr(String accompanyLevelLimitStr) {
            this.accompanyLevelLimitStr = accompanyLevelLimitStr;
            SPUtil.put("KEY_USER_INFO", "accompanyLevelLimitStr", accompanyLevelLimitStr, context);
        }

        public void setAccompanyOrdertakingStatus(String accompanyOrdertakingStatus) {
            this.accompanyOrdertakingStatus = accompanyOrdertakingStatus;
            SPUtil.put("KEY_USER_INFO", "accompanyOrdertakingStatus", accompanyOrdertakingStatus, context);
        }

        public void setAccompanyServerType(String accompanyServerType) {
            this.accompanyServerType = accompanyServerType;
            SPUtil.put("KEY_USER_INFO", "accompanyServerType", accompanyServerType, context);
        }

        public void setAccompanyStartTime(String accompanyStartTime) {
            this.accompanyStartTime = accompanyStartTime;
            SPUtil.put("KEY_USER_INFO", "accompanyStartTime", accompanyStartTime, context);
        }

        public void setAccompanyStatus(String accompanyStatus) {
            this.accompanyStatus = accompanyStatus;
            SPUtil.put("KEY_USER_INFO", "accompanyStatus", accompanyStatus, context);
        }

        public void setHasOrderCount(String hasOrderCount) {
            this.hasOrderCount = hasOrderCount;
            SPUtil.put("KEY_USER_INFO", "hasOrderCount", hasOrderCount, context);
        }


    }

    /**
     * These outer accompany setters keep no field and only write the store, under the same keys as
     * the matching DlInfoBean setters, so the later call decides what the getters return.
     */
    public void setAccompanyServerType(String accompanyServerType) {
        SPUtil.put("KEY_USER_INFO", "accompanyServerType", accompanyServerType, context);
    }

    public void setAccompanyLevelLimitStr(String accompanyLevelLimitStr) {
        SPUtil.put("KEY_USER_INFO", "accompanyLevelLimitStr", accompanyLevelLimitStr, context);
    }

    public void setAccompanyStartTime(String accompanyStartTime) {
        SPUtil.put("KEY_USER_INFO", "accompanyStartTime", accompanyStartTime, context);
    }

    public void setAccompanyEndTime(String accompanyEndTime) {
        SPUtil.put("KEY_USER_INFO", "accompanyEndTime", accompanyEndTime, context);
    }

    public void setAccompanyLevelLimit(String accompanyLevelLimit) {
        SPUtil.put("KEY_USER_INFO", "accompanyLevelLimit", accompanyLevelLimit, context);
    }
}
