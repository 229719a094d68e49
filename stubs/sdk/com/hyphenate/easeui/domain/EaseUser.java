// Stand-in for the EaseUI library (on the Hyphenate IM SDK): a chat contact.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
