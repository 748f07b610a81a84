/*
 * Stand-in for the stark.common.basic ads and statistics proxy (an outside service, not rebuilt):
 * the calls are accepted and do nothing; the ad containers stay empty.
 */
package stark.common.basic.event;

import android.app.Activity;
import android.view.ViewGroup;

public class EventStatProxy {

    private static final EventStatProxy INSTANCE = new EventStatProxy();

    public static EventStatProxy getInstance() {
        return INSTANCE;
    }

    public void statEvent1(Activity activity, ViewGroup container) {
    }

    public void statEvent1(Activity activity, ViewGroup container, boolean small) {
    }
}
