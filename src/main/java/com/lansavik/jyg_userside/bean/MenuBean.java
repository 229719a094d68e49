/*
 * Holds one shop menu category: an id, a name and a public marker that records whether that
 * category's dishes have been loaded yet.
 */
package com.lansavik.jyg_userside.bean;

/**
 * 店铺菜单分类，实际解析的是 List<MenuBean.MsgBean.Menu>
 */
public class MenuBean {

    /**
     * Has no fields of its own; it only groups the Menu type.
     */
    public static class MsgBean {

        /**
         * cid : 1
         * cname : 热销
         */
        public static class Menu {

            private String cid;
            private String cname;
            /**
             * Public and mutable so callers flip it directly; the initializer sets it to 1 for
             * every new Menu.
             */
            public int type = 1;//1 该分类的菜品还未加载，加载后置 0

            public String getCid() {
                return cid;
            }

            public String getCname() {
                return cname;
            }
        }
    }
}
