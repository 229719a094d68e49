/*
 * Sets up the four-tab main screen by handing tab labels, icons and text colours to
 * BottomBarUtils, then starts a version update check after the base setup.
 */
package com.lansavik.jyg_userside.activity;

import android.graphics.Color;

import com.lansavik.jyg_userside.bases.BottomBarUtils;
import com.solvefen.version.lib.version.VersionParams;
import com.solvefen.version.lib.version.VersonControl;

/**
 * 主界面：底部四个标签（首页、聚易购、社区、我的），具体功能在BottomBarUtils中
 */
public class MainTabActivity extends BottomBarUtils {

    @Override
    protected void initDatas() {
        //标签的文字、图标和颜色要在选中第一个标签之前设置
        setMenuText("首页", "聚易购", "社区", "我的");
        //选中与未选中用同一套图标，选中状态靠文字颜色区分
        setClickImg(android.R.drawable.ic_menu_mylocation, android.R.drawable.ic_menu_agenda,
                android.R.drawable.sym_action_chat, android.R.drawable.ic_menu_myplaces);
        setNoClickImg(android.R.drawable.ic_menu_mylocation, android.R.drawable.ic_menu_agenda,
                android.R.drawable.sym_action_chat, android.R.drawable.ic_menu_myplaces);
        setClickTextColor(Color.parseColor("#FF7E00"));
        setNoClickTextColor(Color.parseColor("#666666"));
        super.initDatas();
    }

    @Override
    protected void main() {
        // The base main() runs first. The update check then parses VersionParams.AppID with
        // Integer.parseInt, which throws if it is not a plain decimal integer.
        super.main();
        //检查版本更新
        VersonControl.beginVersionUpdate(this, Integer.parseInt(VersionParams.AppID), getPackageName());
    }
}
