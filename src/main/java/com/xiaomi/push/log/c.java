package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class c extends b.b_2 {
    File a;
    final b h;
    final int b_3;
    final Date c_3;
    final Date d;
    final String e;
    final String f;
    final boolean g;

    c(b owner, int maxDays, Date startDate, Date endDate, String tag, String note, boolean upload) {
        owner.super();
        this.h = owner;
        this.b_3 = maxDays;
        this.c_3 = startDate;
        this.d = endDate;
        this.e = tag;
        this.f = note;
        this.g = upload;
    }

    @Override
    public void b() {
        if (com.xiaomi.channel.commonutils.file.c.d()) {
            try {
                File file = new File(this.h.b_3.getExternalFilesDir(null) + "/.logcache");
                file.mkdirs();
                if (file.isDirectory()) {
                    a zipper = new a();
                    zipper.a(this.b_3);
                    this.a = zipper.a(this.h.b_3, this.c_3, this.d, file);
                }
            } catch (NullPointerException e) {
                // ignored: no cache file is produced
            }
        }
    }

    @Override
    public void c() {
        if (this.a != null && this.a.exists()) {
            this.h.a.add(this.h.new c(this.e, this.f, this.a, this.g));
        }
        b.access$4900(this.h, 0L);
    }
}
