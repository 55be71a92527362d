/*
 * Keeps a user profile and a nested order-taking record, and stores most values through SPUtil
 * under the KEY_USER_INFO group, so most getters return the stored value rather than the in-memory
 * field. When Gson fills the fields from JSON it does not run the setters, so commit,
 * commitDlInfo, oneCommit or twoCommit must be called to push chosen field values into storage.
 * UserInfo and DlInfoBean write several of the same keys (serverType, startTime, endTime,
 * levelLimit, levelLimitStr, payableForegift), so whichever writes last wins. Both classes use the
 * one static context for every read and write.
 */
package com.hyphenate.helpdesk.easeui;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.prirevo.commonlibrary.ui.BaseApplication;
import com.prirevo.commonlibrary.util.SPUtil;

public class UserInfo {

    @SerializedName("nickname")
    private String nickname;
    /**
     * Created when the class loads, and its constructor sets the static context, so DlInfoBean's
     * methods can use context once UserInfo is loaded. Nothing shown sets this back to null, so
     * getInstance returns this object.
     */
    private static UserInfo instance = new UserInfo();
    @SerializedName("realNameStatus")
    private String realNameStatus;
    private String area;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("sex")
    private String sex;
    private String city;
    @SerializedName("phone")
    private String phone;
    private String labels;
    private String provice;
    private DlInfoBean dlInfo;
    private String realName;
    private String startTime;
    private String serverType;
    private String levelLimit;
    private String userId;
    private String endTime;
    private String levelLimitStr;
    private String status;
    /**
     * Shared by every instance and by DlInfoBean. Each new UserInfo sets it again to the
     * application object, including instances Gson builds through the no-arg constructor.
     */
    private static Context context;

    public UserInfo() {
        context = BaseApplication.getInstance();
    }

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
     * Reads the stored value, not the area field, so a value Gson put only on the field is not
     * seen here until setArea or commit stores it. Returns "" when nothing is stored.
     */
    public String getArea() {
        return SPUtil.get("KEY_USER_INFO", "area", "", context);
    }
    public void setArea(String area) {
        this.area = area;
        SPUtil.put("KEY_USER_INFO","area",area,context);
    }
    public String getAvatar() {
        return SPUtil.get("KEY_USER_INFO","avatar","",context);
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
        SPUtil.put("KEY_USER_INFO","avatar",avatar,context);
    }
    /**
     * city, dlInfo, labels, provice, realName, status and userId live only on this object and are
     * never written to storage.
     */
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public DlInfoBean getDlInfo() {
        return dlInfo;
    }
    public void setDlInfo(DlInfoBean dlInfo) {
        this.dlInfo = dlInfo;
    }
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
        SPUtil.put("KEY_USER_INFO","nickname",nickname,context);
    }
    public String getProvice() {
        return provice;
    }
    public void setProvice(String provice) {
        this.provice = provice;
    }
    public String getRealName() {
        return realName;
    }
    public void setRealName(String realName) {
        this.realName = realName;
    }
    public String getRealNameStatus() {
        return SPUtil.get("KEY_USER_INFO","realNameStatus","",context);
    }
    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
        SPUtil.put("KEY_USER_INFO","realNameStatus",realNameStatus,context);
    }
    /**
     * Falls back to "0", not "", when no sex has been stored.
     */
    public String getSex() {
        return SPUtil.get("KEY_USER_INFO","sex","0",context);
    }
    public void setSex(String sex) {
        this.sex = sex;
        SPUtil.put("KEY_USER_INFO","sex",sex,context);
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
     * dlInfo must be non-null here, since its fields are read directly. The profile fields are
     * stored first, then each DlInfoBean value. Those later writes replace any serverType,
     * startTime, endTime, levelLimit or levelLimitStr that commitDlInfo stored from this object's
     * own fields.
     */
    public void commit() {
        setNickname(nickname);
        setSex(sex);
        setAvatar(avatar);
        setArea(area);
        setRealNameStatus(realNameStatus);
        setDlInfo(dlInfo);
        dlInfo.setDlStatus(dlInfo.dlStatus);
        dlInfo.setPayableForegift(dlInfo.payableForegift);
        dlInfo.setServerType(dlInfo.serverType);
        dlInfo.setStartTime(dlInfo.startTime);
        dlInfo.setEndTime(dlInfo.endTime);
        dlInfo.setLevelLimitStr(dlInfo.levelLimitStr);
        dlInfo.setLevelLimit(dlInfo.levelLimit);
        dlInfo.setOrdertakingStatus(dlInfo.ordertakingStatus);
    }
    /**
     * Stores the order-taking values kept on this object itself, not those in dlInfo. A later
     * commit overwrites the same keys with dlInfo's values.
     */
    public void commitDlInfo() {
        setStartTime(startTime);
        setEndTime(endTime);
        setLevelLimitStr(levelLimitStr);
        setLevelLimit(levelLimit);
        setServerType(serverType);
    }
    /**
     * Stores only realNameStatus. The other parsed fields stay unsaved.
     */
    public void oneCommit(){
        setRealNameStatus(realNameStatus);
    }

    /**
     * payableForegift has no field read here. The value comes from storage, written either by this
     * setter or by DlInfoBean.setPayableForegift under the same key.
     */
    public String getPayableForegift() {
        return SPUtil.get("KEY_USER_INFO","payableForegift","",context);
    }

    public void setPayableForegift(String payableForegift) {
        SPUtil.put("KEY_USER_INFO","payableForegift",payableForegift,context);
    }

    /**
     * No setter in this class writes dlStatus. The value comes from DlInfoBean.setDlStatus, called
     * by commit or twoCommit.
     */
    public String getDlStatus() {
        return SPUtil.get("KEY_USER_INFO","dlStatus","",context);
    }

    public String getServerType() {
        return SPUtil.get("KEY_USER_INFO","serverType","",context);
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
        SPUtil.put("KEY_USER_INFO","serverType",serverType,context);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
        SPUtil.put("KEY_USER_INFO","startTime",startTime,context);
    }

    public void setLevelLimit(String levelLimit) {
        this.levelLimit = levelLimit;
        SPUtil.put("KEY_USER_INFO","levelLimit",levelLimit,context);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
        SPUtil.put("KEY_USER_INFO","endTime",endTime,context);
    }

    public void setLevelLimitStr(String levelLimitStr) {
        this.levelLimitStr = levelLimitStr;
        SPUtil.put("KEY_USER_INFO","levelLimitStr",levelLimitStr,context);
    }
    public String getLevelLimitStr() {
        return SPUtil.get("KEY_USER_INFO","levelLimitStr","",context);
    }

    /**
     * When nothing is stored, start and end read as "0" and "24" rather than "".
     */
    public String getStartTime() {
        return SPUtil.get("KEY_USER_INFO","startTime","0",context);
    }

    public String getEndTime() {
        return SPUtil.get("KEY_USER_INFO","endTime","24",context);
    }

    public String getLevelLimit() {
        return SPUtil.get("KEY_USER_INFO","levelLimit","",context);
    }
    /**
     * Written only by DlInfoBean.setOrdertakingStatus, which commit calls and twoCommit does not.
     */
    public String getOrdertakingStatus() {
        return SPUtil.get("KEY_USER_INFO","ordertakingStatus","",context);
    }

    public String getPhone() {
        return SPUtil.get("KEY_USER_INFO","phone","",context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        SPUtil.put("KEY_USER_INFO","phone",phone,context);
    }
    /**
     * Holds the nested dlInfo JSON object. Its setters store into the same KEY_USER_INFO group
     * through the outer class's static context, so its values are read back through UserInfo
     * getters such as getServerType and getStartTime, as well as through its own getDlStatus and
     * getOrderLimit.
     */
    public static class DlInfoBean {
        @SerializedName("payableForegift")
        private String payableForegift;
        @SerializedName("endTime")
        private String endTime;
        @SerializedName("dlStatus")
        private String dlStatus;
        @SerializedName("ordertakingStatus")
        private String ordertakingStatus;
        @SerializedName("startTime")
        private String startTime;
        @SerializedName("levelLimitStr")
        private String levelLimitStr;
        @SerializedName("serverType")
        private String serverType;
        @SerializedName("levelLimit")
        private String levelLimit;
        @SerializedName("orderLimit")
        private String orderLimit;

        /**
         * Stores six fields. levelLimitStr, ordertakingStatus and orderLimit keep whatever was
         * stored before.
         */
        public void twoCommit(){
            setDlStatus(dlStatus);
            setPayableForegift(payableForegift);
            setEndTime(endTime);
            setStartTime(startTime);
            setServerType(serverType);
            setLevelLimit(levelLimit);
        }

        public String getDlStatus() {
            return SPUtil.get("KEY_USER_INFO","dlStatus","",context);
        }

        public void setDlStatus(String dlStatus) {
            this.dlStatus = dlStatus;
            SPUtil.put("KEY_USER_INFO","dlStatus",dlStatus,context);
        }

        public void setLevelLimit(String levelLimit) {
            this.levelLimit = levelLimit;
            SPUtil.put("KEY_USER_INFO","levelLimit",levelLimit,context);
        }

        public String getOrderLimit() {
            // When nothing is stored, falls back to the in-memory orderLimit field rather than "".
            // Only setOrderLimit writes this key, since neither commit nor twoCommit calls it.
            return SPUtil.get("KEY_USER_INFO","orderLimit",orderLimit,context);
        }

        public void setOrderLimit(String orderLimit) {
            this.orderLimit = orderLimit;
            SPUtil.put("KEY_USER_INFO","orderLimit",orderLimit,context);
        }

        public void setOrdertakingStatus(String ordertakingStatus) {
            this.ordertakingStatus = ordertakingStatus;
            SPUtil.put("KEY_USER_INFO","ordertakingStatus",ordertakingStatus,context);
        }

        public void setPayableForegift(String payableForegift) {
            this.payableForegift = payableForegift;
            SPUtil.put("KEY_USER_INFO","payableForegift",payableForegift,context);
        }

        public void setLevelLimitStr(String levelLimitStr) {
            this.levelLimitStr = levelLimitStr;
            SPUtil.put("KEY_USER_INFO","levelLimitStr",levelLimitStr,context);
        }

        public void setServerType(String serverType) {
            this.serverType = serverType;
            SPUtil.put("KEY_USER_INFO","serverType",serverType,context);
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
            SPUtil.put("KEY_USER_INFO","startTime",startTime,context);
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
            SPUtil.put("KEY_USER_INFO","endTime",endTime,context);
        }


    }
}
