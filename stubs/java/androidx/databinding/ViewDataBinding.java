/*
 * Stand-in for androidx.databinding.ViewDataBinding (Android's data binding runtime, not served):
 * the base of the binding classes that stubs/tools/BindingGenerator.java writes; holds the root.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
