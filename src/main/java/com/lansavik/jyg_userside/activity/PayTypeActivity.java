/*
 * Supplies BaseActivity with a new PayTypeFragment and a toolbar title; getToolbarTitle also sets
 * the back navigation icon as a side effect.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.PayTypeFragment;

public class PayTypeActivity extends BaseActivity{

  @Override protected Fragment getFragment() {
    return PayTypeFragment.newInstance();
  }

  @Override
  protected String getToolbarTitle() {
    setBackNavigationIcon();
    return "支付";
  }
}
