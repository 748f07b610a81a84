/*
 * Stand-in for the reader library's MediaStoreHelper (an outside library, not served): finds the
 * .txt book files in the device's storage, on a worker thread, and hands them over on the main thread.
 */
package com.stark.novelreader.book.utils.media;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import stark.common.basic.utils.RxUtil;

public class MediaStoreHelper {

    public interface MediaResultCallback {

        void onResultCallback(List<File> files);
    }

    public static void getAllBookFile(Activity activity, MediaResultCallback callback) {
        RxUtil.create(new RxUtil.Callback<List<File>>() {
            @Override
            public void doBackground(ObservableEmitter<List<File>> emitter) {
                List<File> files = new ArrayList<>();
                find(Environment.getExternalStorageDirectory(), files);
                emitter.onNext(files);
            }

            @Override
            public void accept(List<File> files) {
                callback.onResultCallback(files);
            }
        });
    }

    private static void find(File dir, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory() && !child.getName().startsWith(".")) {
                find(child, found);
            } else if (child.getName().toLowerCase().endsWith(".txt")) {
                found.add(child);
            }
        }
    }
}
