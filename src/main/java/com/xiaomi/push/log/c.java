/*
 * Background job that packs logs for a date range into a file under the external files directory
 * and hands it to its owner. b() stores the file in logZip. c() adds an entry built from tag,
 * note, that file and upload to the owner's a collection, but only if the file exists, and then
 * calls back into the owner with 0.
 */
package com.xiaomi.push.log;

import java.io.File;
import java.util.Date;

class c extends b.b_2 {
    File logZip;
    final b owner;
    final int maxDays;
    final Date startDate;
    final Date endDate;
    final String tag;
    final String note;
    final boolean upload;

    c(b owner, int maxDays, Date startDate, Date endDate, String tag, String note, boolean upload) {
        // A qualified super call is required because b_2 is an inner class of b.
        owner.super();
        this.owner = owner;
        this.maxDays = maxDays;
        this.startDate = startDate;
        this.endDate = endDate;
        this.tag = tag;
        this.note = note;
        this.upload = upload;
    }

    @Override
    public void b() {
        if (com.xiaomi.channel.commonutils.file.c.d()) {
            try {
                File file = new File(this.owner.context.getExternalFilesDir(null) + "/.logcache");
                // mkdirs returns false when the folder already exists, so isDirectory decides
                // whether to go on.
                file.mkdirs();
                if (file.isDirectory()) {
                    a zipper = new a();
                    zipper.a(this.maxDays);
                    this.logZip = zipper.a(this.owner.context, this.startDate, this.endDate, file);
                }
            } catch (NullPointerException e) {
                // ignored: no cache file is produced
            }
        }
    }

    @Override
    public void c() {
        if (this.logZip != null && this.logZip.exists()) {
            this.owner.a.add(this.owner.new c(this.tag, this.note, this.logZip, this.upload));
        }
        // Runs whether or not a file was queued.
        b.access$4900(this.owner, 0L);
    }
}
