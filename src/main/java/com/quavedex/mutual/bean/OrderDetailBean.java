/*
 * Carries the full detail of one order as a mutable holder that, unlike GrabOrderBean and
 * RoleBean, is not Serializable. Every field is a String except the int statusMain and the
 * booleans compensate and evaluate. Getters return fields as stored, except getBrokerage,
 * getCouponAmount and getPayAmount, which return "0" when StringUtil.isEmpty flags the stored
 * text, so money code gets a parseable value. The main-status codes listed on statusMain share
 * numbers with OrderStatus constants, such as 110 for MATCH and 190 for COMPLETE.
 */
package com.quavedex.mutual.bean;

import com.prirevo.commonlibrary.util.StringUtil;

/**
 * 订单详情信息
 */


public class OrderDetailBean {


    /**
     * 订单ID
     */
    private String orderId;
    /**
     * 订单流水号
     */
    private String sn;
    /**
     * 订单类型
     */
    private String orderType;
    /**
     * 标题
     */
    private String title;
    /**
     * 详细描述
     */
    private String description;
    /**
     * 卖家ID 店家ID
     */
    private String sellerId;
    /**
     * 支付ID ID
     */
    private String payId;
    /**
     * 卖家昵称
     */
    private String sellerNickname;
    /**
     * 下单昵称
     */
    private String payNickname;
    /**
     * 收取服务费
     * 佣金比例
     */
    private String brokerage;
    /**
     * 订单金额
     */
    private String amount;
    /**
     * 实际支付金额
     */
    private String payAmount;
    /**
     * 账号
     */
    private String account;
    /**
     * 代金券ID
     */
    private String couponId;
    /**
     * 代金券金额 优惠金额
     */
    private String couponAmount;
    /**
     * 角色密码
     */
    private String rolePwd;
    /**
     * 角色名
     */
    private String roleName;
    /**
     * APP类型
     */
    private String appType;
    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 下单时间
     */
    private String createTime;

    /**
     * 支付时间
     */
    private String payTime;

    /**
     * 预计完成时间
     */
    private String expectTime;

    /**
     * 下单性别
     */
    private String paySex;
    /**
     * 接单性别
     */
    private String sellerSex;

    /**
     * 顺延时间
     */
    private String delayTime;
    /**
     * 应付款
     */
    private String payable;
    /**
     * 支付方式
     */
    private String payType;
    /**
     * 伐木累数
     */
    private String runeLevel;
    /**
     * 主状态:0,等待支付 50,支付失败 110,正在匹配 120,等待开始 130,服务中 140,等待验收 190,交易完成 900(7),订单关闭 999,交易失败
     */
    private int statusMain;
    /**
     * 子状态 申请退款_退款失败990000 申请退款_退款成功990100
     * 交易失败_撤单990000
     * 交易失败_规则错误990100
     * 交易失败_等级不符990200
     * 交易失败_时间剩余不足990300
     * 交易完成_正常完成990000
     * 服务中_订单开始990000
     * 服务中_有人抢单990100
     * 等待开始_30分钟未完成990200
     * 等待开始_发起申诉990300
     * 正在匹配_900300
     * 订单关闭_900100
     */

    private String statusSub;

    /**
     * 子状态对应的title
     */
    private String statusSubResult;
    /**
     * 订单取消时间
     */
    private String cancelTime;
    /**
     * 抢单时间
     */
    private String catchTime;
    /**
     * 是否补偿
     */
    private boolean compensate;
    /**
     * 完成时间
     */
    private String completionTime;
    /**
     * 是否被评价
     */
    private boolean evaluate;
    /**
     * 预计结束时间
     */
    private String expectFinshTime;
    /**
     * 完成累数
     */
    private String finishRuneImage;
    /**
     * 完成时间
     */
    private String finishTime;
    /**
     * 开始等级
     */
    private String startLevel;

    /**
     * 结束等级
     */
    private String endLevel;

    /**
     * 结束等级
     */
    private String finshLevelImage;

    /**
     * 开始时间
     */
    private String begStringime;
    /**
     * 订单来源
     */
    private String osType;
    /**
     * 开始累数
     */
    private String beginRuneImage;
    /**
     * 开始等级
     */
    private String beginLevelImage;

    /**
     * 牌桌编号
     */
    private String tableNumber;

    /**
     * 门店编号
     */
    private String storeId;

    /**
     * 预约时间
     */
    private String appointTime;
    /**
     * VIP打款失败原因
     */
    private String vipFailRemark;

    /**
     * 备注
     */
    private String remark;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns the raw amount with no "0" fallback, unlike getPayAmount and getCouponAmount, so it
     * can be null or empty and must be checked before parsing.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getBeginLevelImage() {
        return beginLevelImage;
    }

    public void setBeginLevelImage(String beginLevelImage) {
        this.beginLevelImage = beginLevelImage;
    }

    public String getBeginRuneImage() {
        return beginRuneImage;
    }

    public void setBeginRuneImage(String beginRuneImage) {
        this.beginRuneImage = beginRuneImage;
    }

    /**
     * Accessor names follow the field begStringime as it stands; keep both in step if either is
     * renamed.
     */
    public String getBegStringime() {
        return begStringime;
    }

    public void setBegStringime(String begStringime) {
        this.begStringime = begStringime;
    }

    /**
     * Only the read path defaults: when StringUtil.isEmpty(brokerage) is true the caller gets "0",
     * otherwise the stored text, such as "0.1", passes through unchanged.
     */
    public String getBrokerage() {
        return StringUtil.isEmpty(brokerage)?"0":brokerage;
    }

    /**
     * Stores the value as given, null included, so the field itself never holds the "0" default
     * that getBrokerage reports.
     */
    public void setBrokerage(String brokerage) {
        this.brokerage = brokerage;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getCatchTime() {
        return catchTime;
    }

    public void setCatchTime(String catchTime) {
        this.catchTime = catchTime;
    }

    /**
     * Boolean fields use the is prefix for getters and read false until set to true.
     */
    public boolean isCompensate() {
        return compensate;
    }

    public void setCompensate(boolean compensate) {
        this.compensate = compensate;
    }

    /**
     * completionTime and finishTime are stored separately and never synced here, so each must be
     * set on its own.
     */
    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    /**
     * Same "0" fallback as getBrokerage; couponId has none, so a "0" here does not show whether a
     * coupon was linked.
     */
    public String getCouponAmount() {
        return StringUtil.isEmpty(couponAmount)?"0":couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndLevel() {
        return endLevel;
    }

    public void setEndLevel(String endLevel) {
        this.endLevel = endLevel;
    }

    public boolean isEvaluate() {
        return evaluate;
    }

    public void setEvaluate(boolean evaluate) {
        this.evaluate = evaluate;
    }

    /**
     * Independent of expectTime; the bean never reconciles the two expected times.
     */
    public String getExpectFinshTime() {
        return expectFinshTime;
    }

    public void setExpectFinshTime(String expectFinshTime) {
        this.expectFinshTime = expectFinshTime;
    }

    public String getFinishRuneImage() {
        return finishRuneImage;
    }

    public void setFinishRuneImage(String finishRuneImage) {
        this.finishRuneImage = finishRuneImage;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Pairs with getBeginLevelImage, while startLevel and endLevel hold the levels as separate
     * plain text.
     */
    public String getFinshLevelImage() {
        return finshLevelImage;
    }

    public void setFinshLevelImage(String finshLevelImage) {
        this.finshLevelImage = finshLevelImage;
    }

    /**
     * Text here but an int in GrabOrderBean, so matching ids across the two needs String.valueOf
     * or Integer.parseInt.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * A String, while GrabOrderBean.orderType is an int; compare "2" with equals, not against the
     * number 2.
     */
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * Returns "0" when StringUtil.isEmpty flags payAmount; getPayable keeps no such default.
     */
    public String getPayAmount() {
        return StringUtil.isEmpty(payAmount)?"0":payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Raw value with no fallback, so unlike getPayAmount it can return null or an empty string.
     */
    public String getPayable() {
        return payable;
    }

    public void setPayable(String payable) {
        this.payable = payable;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Returns the stored role password text as given; nothing in this bean masks it.
     */
    public String getRolePwd() {
        return rolePwd;
    }

    public void setRolePwd(String rolePwd) {
        this.rolePwd = rolePwd;
    }

    /**
     * Text here, while GrabOrderBean and RoleBean use int; Integer.parseInt throws
     * NumberFormatException on empty or non-numeric text when converting.
     */
    public String getRuneLevel() {
        return runeLevel;
    }

    public void setRuneLevel(String runeLevel) {
        this.runeLevel = runeLevel;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStartLevel() {
        return startLevel;
    }

    public void setStartLevel(String startLevel) {
        this.startLevel = startLevel;
    }

    /**
     * Reads 0 when never set, the same number as OrderStatus.WAIT_PAY, so an unfilled bean looks
     * like an order waiting for payment.
     */
    public int getStatusMain() {
        return statusMain;
    }

    /**
     * Accepts any int with no range check, including codes with no OrderStatus constant.
     */
    public void setStatusMain(int statusMain) {
        this.statusMain = statusMain;
    }

    /**
     * Text, so compare with equals against OrderStatus string constants such as CANCLE_CLOSE
     * ("900100"); == compares references and can fail for equal text.
     */
    public String getStatusSub() {
        return statusSub;
    }

    public void setStatusSub(String statusSub) {
        this.statusSub = statusSub;
    }

    /**
     * Stored title for the sub-status; nothing here derives it from statusSub, so the two can
     * disagree if set apart.
     */
    public String getStatusSubResult() {
        return statusSubResult;
    }

    public void setStatusSubResult(String statusSubResult) {
        this.statusSubResult = statusSubResult;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getSellerNickname() {
        return sellerNickname;
    }

    public void setSellerNickname(String sellerNickname) {
        this.sellerNickname = sellerNickname;
    }

    public String getPayNickname() {
        return payNickname;
    }

    public void setPayNickname(String payNickname) {
        this.payNickname = payNickname;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    /**
     * Both sex fields are free text as stored, with no mapping to codes.
     */
    public String getPaySex() {
        return paySex;
    }

    public void setPaySex(String paySex) {
        this.paySex = paySex;
    }

    public String getSellerSex() {
        return sellerSex;
    }

    public void setSellerSex(String sellerSex) {
        this.sellerSex = sellerSex;
    }

    public String getTableNumber() {
        return tableNumber;
    }

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }

    /**
     * Text store id, not tied to sellerId or tableNumber by any code here.
     */
    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getVipFailRemark() {
        return vipFailRemark;
    }

    public void setVipFailRemark(String vipFailRemark) {
        this.vipFailRemark = vipFailRemark;
    }

    /**
     * Separate from vipFailRemark; both may be set at once and neither overwrites the other.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
