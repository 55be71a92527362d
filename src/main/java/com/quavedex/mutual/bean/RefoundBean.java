/*
 * Holds one refund reason whose text labels a picker row. Callers compare the id as a string.
 */
package com.quavedex.mutual.bean;

/**
 * 退款原因，id "100" 为掉星掉段（赔付）
 */
public class RefoundBean {

    private String id;
    private String reason;

    public String getId() {
        return id;
    }

    /**
     * 选择器显示的文字
     */
    public String getPickerViewText() {
        return reason;
    }
}
