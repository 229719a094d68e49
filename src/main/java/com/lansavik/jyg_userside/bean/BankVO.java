/*
 * Bundles a card number, a name and a user name as serializable text.
 */
package com.lansavik.jyg_userside.bean;

import java.io.Serializable;

public class BankVO implements Serializable {
    /**
     * Fixed version id, the same value CashVO uses.
     */
    private static final long serialVersionUID = -818298150422450699L;

    public String name;
    public String cardNo;
    public String username;
}
