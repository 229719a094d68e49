/*
 * Holds a status code and a list of CashVO records.
 */
package com.lansavik.jyg_userside.bean;

import java.util.List;

public class WithdrawListDetailVo {

    public int status;
    public List<CashVO> data;
}
