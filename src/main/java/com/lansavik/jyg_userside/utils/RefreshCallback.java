package com.lansavik.jyg_userside.utils;

/**
 *刷新回调
 */

public interface RefreshCallback {


    //刷新
    public void Refresh();
}
