// Stand-in for the Advanced Luban image compression library: hands back the same files uncompressed (an
// error if one is missing), on the main looper.
package me.shaohui.advancedluban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private final List<File> files;

    private Luban(List<File> files) {
        this.files = new ArrayList<>(files);
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(files);
    }

    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    if (!file.isFile()) {
                        listener.onError(new FileNotFoundException(file.getPath()));
                        return;
                    }
                }
                listener.onSuccess(files);
            }
        });
    }
}
