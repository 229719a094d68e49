/*
 * Declares an empty class; it has no fields or methods of its own.
 */
package com.lansavik.jyg_userside.bean;

public class LoginModle {
}
