/*
 * Groups a menu position, a dish position, a dish count and a DishBean.
 */
package com.lansavik.jyg_userside.bean;

public class ShopCarBean {
    private int menuPosition;
    private int dishPosition;
    private int dishNum;
    private DishBean bean;



}
