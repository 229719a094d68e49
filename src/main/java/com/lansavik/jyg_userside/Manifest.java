/*
 * Holds the custom JPush message permission name as a compile-time string constant.
 */
package com.lansavik.jyg_userside;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE =
                "com.lansavik.jyg_userside.permission.JPUSH_MESSAGE";
    }
}
