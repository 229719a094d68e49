package com.lansavik.jyg_userside.adapter;

/**
 * 聚易购首页分类列表的适配器（VpSimpleForJYGFragment中只声明了字段，没有使用）
 */
public class VpFragmentFourClassListAdapter {
}
