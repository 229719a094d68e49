/*
 * Wraps a name so it can be shown as one option in a pickerview selector.
 */
package com.lansavik.jyg_userside.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 发帖范围（省份）选择器的一项
 */
public class PostFanWeiBean implements IPickerViewData {

    private String name;

    public PostFanWeiBean(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
