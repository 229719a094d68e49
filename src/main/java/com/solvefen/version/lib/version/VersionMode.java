/*
 * Plain serializable holder for a version-check reply: a status key, the new version number, the
 * force-upgrade flag, a description, a download url and an application id. Being Serializable lets
 * it travel as an Intent or Bundle extra.
 */
package com.solvefen.version.lib.version;

import java.io.Serializable;

/**
 * 版本检查返回：{key, message, result:{newversion, isforceupgrade, desc, url}}
 */
public class VersionMode implements Serializable {

    private int key;
    /**
     * message has a setter but no getter in this class.
     */
    private String message;
    private int newversion;
    private boolean isforceupgrade;
    private String desc;
    private String url;
    private String applicationId;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNewversion() {
        return newversion;
    }

    public void setNewversion(int newversion) {
        this.newversion = newversion;
    }

    public boolean getIsforceupgrade() {
        return isforceupgrade;
    }

    public void setIsforceupgrade(boolean isforceupgrade) {
        this.isforceupgrade = isforceupgrade;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}
