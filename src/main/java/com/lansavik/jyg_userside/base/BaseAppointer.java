/*
 * Gives subclasses the fragment they were built for through the view field.
 */
package com.lansavik.jyg_userside.base;

/**
 * 页面的业务处理类，持有对应的Fragment
 */
public class BaseAppointer<V extends BaseFragment> {

    protected V view;

    public BaseAppointer(V view) {
        this.view = view;
    }
}
