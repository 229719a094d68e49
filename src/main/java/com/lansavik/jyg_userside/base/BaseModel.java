package com.lansavik.jyg_userside.base;

import java.io.Serializable;

/**
 * 数据模型标记接口
 */
public interface BaseModel extends Serializable {
}
