/*
 * Holds one province from the bundled province file. Its name labels the picker's first column,
 * and child gives the cities for the second column, each with the id that is stored as the chosen
 * city.
 */
package com.quavedex.mutual.bean.city;

import java.util.List;

/**
 * assets/province.json 中的省份及其城市
 */
public class JsonBean {

    private String name;
    private List<CityBean> child;

    public List<CityBean> getChild() {
        return child;
    }

    /**
     * 选择器第一列显示的文字
     */
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        /**
         * 城市ID，选中后存为当前城市
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
