/*
 * Stand-in for the stark.common.basic permission helper (an outside library, not served): hands on
 * to utilcodex PermissionUtils. "Manage external storage" and stark.permission.ACCESS_IMAGE_VIDEO
 * stand for the platform's storage and media permissions.
 */
package stark.common.basic.utils;

import android.Manifest;
import android.os.Build;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class StkPermissionHelper {

    private static final String ACCESS_IMAGE_VIDEO = "stark.permission.ACCESS_IMAGE_VIDEO";

    public static Builder reqManageExternalStoragePermission() {
        return new Builder(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public static Builder permission(String... permissions) {
        List<String> platform = new ArrayList<>();
        for (String permission : permissions) {
            if (!ACCESS_IMAGE_VIDEO.equals(permission)) {
                platform.add(permission);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                platform.add(Manifest.permission.READ_MEDIA_IMAGES);
                platform.add(Manifest.permission.READ_MEDIA_VIDEO);
            } else {
                platform.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        return new Builder(platform.toArray(new String[0]));
    }

    public abstract static class ACallback {

        public abstract void onGranted();

        public void onDenied() {
        }
    }

    public static class Builder {

        private final String[] mPermissions;
        private ACallback mCallback;

        private Builder(String[] permissions) {
            mPermissions = permissions;
        }

        /** The text that says why the permissions are asked for. */
        public Builder reqPermissionDesc(String desc) {
            return this;
        }

        public Builder callback(ACallback callback) {
            mCallback = callback;
            return this;
        }

        public void request() {
            PermissionUtils.permission(mPermissions).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    mCallback.onGranted();
                }

                @Override
                public void onDenied() {
                    mCallback.onDenied();
                }
            }).request();
        }
    }
}
