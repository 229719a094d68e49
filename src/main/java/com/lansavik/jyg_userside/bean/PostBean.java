package com.lansavik.jyg_userside.bean;

import java.io.Serializable;
import java.util.List;

public class PostBean implements Serializable {

    public int topid; // 对应的置顶id,没有置顶可为0
    public String content; //  内容
    public List<String>picList; // 图片列表
    public int num; //  红包个数
    public float money; //  红包金额,单位:元
    public int mode; //  领取类型。 1随意领取 2只有登录的用户可以领取
    public String address; // 红包的地址
}
