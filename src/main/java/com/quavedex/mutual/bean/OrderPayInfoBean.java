/*
 * Wraps the payable price and remaining pay time under orderInfo. Both types are Serializable, so
 * the whole object can be passed between screens.
 */
package com.quavedex.mutual.bean;

import java.io.Serializable;

/**
 * 订单支付信息；余额 balance 由调用方直接从返回的 JSON 读取
 */
public class OrderPayInfoBean implements Serializable {

    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public static class OrderInfoBean implements Serializable {
        /**
         * 应付金额
         */
        private String price;
        /**
         * 剩余支付时间（毫秒）
         */
        private long timeout;

        public String getPrice() {
            return price;
        }

        public long getTimeout() {
            return timeout;
        }
    }
}
