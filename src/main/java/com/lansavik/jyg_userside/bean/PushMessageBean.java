/*
 * Message record with a msgId, an int type and a loginKey.
 */
package com.lansavik.jyg_userside.bean;

import com.lansavik.jyg_userside.base.BaseModel;

public class PushMessageBean implements BaseModel {
    public String msgId;
    public int type;
    public String loginKey;

    /**
     * Declared explicitly because adding the three-argument constructor removes the implicit
     * no-argument one.
     */
    public PushMessageBean() {
    }

    public PushMessageBean(String msgId, int type, String loginKey) {
        this.msgId = msgId;
        this.type = type;
        this.loginKey = loginKey;
    }
}
