package com.lansavik.jyg_userside.bean;

/**
 * 购物车旧版的菜品（ShopCarBean 中引用）
 */
public class DishBean {
}
