/*
 * The outer type has no fields of its own. ListBean holds one game entry of a list, and its
 * getters expose the category, package name and download address alongside the display fields.
 */
package com.quavedex.mutual.bean;

/**
 * 游戏列表，data.list 的每一项为 ListBean
 */
public class GameListBean {

    public static class ListBean {
        private String id;
        private String name;
        private String picture;
        private String brochure;
        /**
         * 分类："1"、"2"
         */
        private String classify_id;
        /**
         * The snake_case names are kept as they are; a field-name-based JSON mapper reads keys of
         * exactly these names.
         */
        private String package_name;
        private String game_url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String getBrochure() {
            return brochure;
        }

        public String getClassify_id() {
            return classify_id;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getGame_url() {
            return game_url;
        }
    }
}
