/*
 * Base screen that shows one fragment under a toolbar. onCreate sets the layout, makes the toolbar
 * the action bar titled by getToolbarTitle, and adds getFragment to the container. Once the up
 * arrow is enabled, tapping it finishes the activity.
 */
package com.lansavik.jyg_userside.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.lansavik.jyg_userside.R;

/**
 * 单Fragment页面基类：Toolbar + Fragment容器
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 页面显示的Fragment */
    protected abstract Fragment getFragment();

    /** Toolbar标题 */
    protected abstract String getToolbarTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.base_toolbar));
        getSupportActionBar().setTitle(getToolbarTitle());
        // After recreation the fragment manager restores the fragment that was already added.
        // Adding only on a fresh start avoids a second copy stacked in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.base_container, getFragment()).commit();
        }
    }

    /**
     * 显示返回箭头，点击关闭页面
     */
    public void setBackNavigationIcon() {
        // Needs the action bar that onCreate installs, so call it from a subclass's onCreate after
        // super.onCreate, or later.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param duration Toast时长（Toast.LENGTH_SHORT / Toast.LENGTH_LONG）
     */
    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }
}
