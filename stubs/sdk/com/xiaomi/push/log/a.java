// Stand-in for the Xiaomi push SDK's log zipper (obfuscated names): only what com/xiaomi/push/log/c.java needs
// to compile.
package com.xiaomi.push.log;

import android.content.Context;

import java.io.File;
import java.util.Date;

class a {
    void a(int maxDays) {
    }

    File a(Context context, Date start, Date end, File dir) {
        return null;
    }
}
