/*
 * Serializable result with a status, a float wallet amount and an order id.
 */
package com.lansavik.jyg_userside.bean;

import java.io.Serializable;

public class PostVo implements Serializable {
    public int status;
    public float wallet; // 可以用到的钱
    public String orderid;
}
