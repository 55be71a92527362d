/*
 * Describes one top-level rank in a two-column picker. getPickerViewText labels the first column,
 * and each ChildBean in child is one option of the second column, carrying its id and per-game
 * price.
 */
package com.quavedex.mutual.bean;

import java.util.List;

/**
 * 带我飞段位价格：第一级段位名，child 为该段位下可选的级别及每局价格
 */
public class BeltLevelAmountBean {

    private String levelName;
    /**
     * Java leaves this null when the data has no child list, so iterating it for the second column
     * needs a check first.
     */
    private List<ChildBean> child;

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * 选择器第一列显示的文字
     */
    public String getPickerViewText() {
        return levelName;
    }

    public static class ChildBean {
        /**
         * 下单时作为 startLevel
         */
        private int id;
        private String levelName;
        /**
         * 每局价格
         */
        private String price;

        public int getId() {
            return id;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getPrice() {
            return price;
        }
    }
}
