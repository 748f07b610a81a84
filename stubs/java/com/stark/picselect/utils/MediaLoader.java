/*
 * Stand-in for the picture picker library's media loader (an outside library, not served):
 * loadMedia(context, 1) lists the pictures in the device's storage.
 */
package com.stark.picselect.utils;

import android.content.Context;
import android.os.Environment;

import com.stark.picselect.entity.SelectMediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaLoader {

    private static final String[] PICTURES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    /** type 1 is pictures, the only type the app asks for. */
    public static List<SelectMediaEntity> loadMedia(Context context, int type) {
        List<SelectMediaEntity> found = new ArrayList<>();
        if (type == 1) {
            find(Environment.getExternalStorageDirectory(), found);
        }
        return found;
    }

    private static void find(File dir, List<SelectMediaEntity> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (!child.getName().startsWith(".")) {
                    find(child, found);
                }
                continue;
            }
            String name = child.getName().toLowerCase();
            for (String end : PICTURES) {
                if (name.endsWith(end)) {
                    found.add(new SelectMediaEntity(child.getPath()));
                    break;
                }
            }
        }
    }
}
