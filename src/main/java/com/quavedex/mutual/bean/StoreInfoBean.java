package com.quavedex.mutual.bean;

/**
 * 门店信息
 */
public class StoreInfoBean {
}
