/*
 * Stand-in for the stark.common.basic StatusBarUtils (an outside library, not served): a transparent
 * status bar with the given system UI flags.
 */
package stark.common.basic.utils;

import android.app.Activity;
import android.graphics.Color;

public class StatusBarUtils {

    public static void setStatusBarTranslate(Activity activity, int systemUiFlags) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
    }
}
