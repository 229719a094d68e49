// Stand-in for the Xiaomi push SDK's log uploader (obfuscated names): only what com/xiaomi/push/log/c.java
// needs to compile. Nothing here runs: commonutils.file.c.d() is false.
package com.xiaomi.push.log;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

public class b {
    Context context;
    final ConcurrentLinkedQueue<c> a = new ConcurrentLinkedQueue<c>();

    static void access$4900(b owner, long delay) {
    }

    class b_2 {
        public void b() {
        }

        public void c() {
        }
    }

    class c {
        c(String tag, String note, File file, boolean upload) {
        }
    }
}
