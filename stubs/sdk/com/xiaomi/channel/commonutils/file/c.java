// Stand-in for the Xiaomi push SDK's file helpers (obfuscated names): only what com/xiaomi/push/log/c.java
// needs to compile.
package com.xiaomi.channel.commonutils.file;

public class c {
    /** whether external storage can be written: never here, so nothing is zipped */
    public static boolean d() {
        return false;
    }
}
