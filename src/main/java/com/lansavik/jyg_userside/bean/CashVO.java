/*
 * One serializable cash record: amount as text, an int status and create and update times as
 * longs.
 */
package com.lansavik.jyg_userside.bean;

import java.io.Serializable;

public class CashVO implements Serializable {
    private static final long serialVersionUID = -818298150422450699L;
    public String amount;
    public int status; //	0等待审核 1已通过 2已拒绝
    public long create_time;
    public long update_time;

}
