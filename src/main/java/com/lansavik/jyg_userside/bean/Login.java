/*
 * Holds the signed-in user's session: an id and token set at construction, plus a name, head
 * image, phone and a new-push marker set afterwards. Only the id and token are fixed; the rest
 * change through setters.
 */
package com.lansavik.jyg_userside.bean;

/**
 * 登录信息，由 MyApplication 用 Gson 存到 SharedPreferences
 */
public class Login {

    private String userid;
    private String token;
    private String username;
    private String userhead;
    private String phone;
    /**
     * Defaults to false until setIsHaveTuiSong changes it.
     */
    private boolean isHaveTuiSong;//是否有新推送（社区小红点）

    /**
     * Only userid and token are set; username, userhead and phone stay null until their setters
     * are called.
     */
    public Login(String userid, String token) {
        this.userid = userid;
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Named with an Is prefix after the field, so mapping that works from getter names sees the
     * property as isHaveTuiSong.
     */
    public boolean getIsHaveTuiSong() {
        return isHaveTuiSong;
    }

    public void setIsHaveTuiSong(boolean isHaveTuiSong) {
        this.isHaveTuiSong = isHaveTuiSong;
    }
}
