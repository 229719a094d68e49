/*
 * Serializable holder of an order id and two float amounts for paying it.
 */
package com.lansavik.jyg_userside.bean;

import java.io.Serializable;

public class PayOrderBean implements Serializable {
    public float payPrice;// 最后需要支付的金额 包括按距离收取的费用
    public float wallet; //需要使用余额支付的
    public String orderid;
}
