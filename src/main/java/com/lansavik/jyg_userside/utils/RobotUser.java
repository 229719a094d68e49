/*
 * EaseUser whose username is lower-cased before reaching the parent.
 */
package com.lansavik.jyg_userside.utils;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
	public RobotUser(String username) {
		super(username.toLowerCase());
	}
}
