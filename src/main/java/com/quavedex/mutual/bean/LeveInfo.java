/*
 * Models one node of a rank tree that nests itself through child, three levels deep.
 * getPickerViewText labels a picker column, and levelNum taken from a third-level node is the
 * value submitted.
 */
package com.quavedex.mutual.bean;

import java.util.List;

/**
 * 段位树：段位 → 级别 → 星级，每一级的 child 为下一级（最后一级为空列表）。
 * 提交时使用第三级的 levelNum。
 */
public class LeveInfo {

    private String levelName;
    private String levelNum;
    private List<LeveInfo> child;

    public String getLevelName() {
        return levelName;
    }

    public String getLevelNum() {
        return levelNum;
    }

    public List<LeveInfo> getChild() {
        return child;
    }

    /**
     * 选择器第一列显示的文字
     */
    public String getPickerViewText() {
        return levelName;
    }
}
