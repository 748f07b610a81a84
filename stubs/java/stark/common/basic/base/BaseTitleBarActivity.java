/*
 * Stand-in for the stark.common.basic title bar activity base (an outside library, not served):
 * an activity base whose title bar's back control goes back.
 */
package stark.common.basic.base;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hjq.bar.TitleBar;

public abstract class BaseTitleBarActivity<DB extends ViewDataBinding> extends BaseNoModelActivity<DB> {

    @NonNull
    public abstract TitleBar getTitleBar();

    @Override
    public void initView() {
        getTitleBar().getLeftView().setOnClickListener(v -> onBackPressed());
    }
}
