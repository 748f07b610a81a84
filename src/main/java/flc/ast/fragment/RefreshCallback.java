package flc.ast.fragment;

import com.zenbetro.horizontalrefreshlayout.HorizontalRefreshLayout;

import qcxx.xhss.xkhes.R;

public class RefreshCallback implements com.zenbetro.horizontalrefreshlayout.RefreshCallBack{
    public final SentenceFragment sentenceFragment;

    public RefreshCallback(SentenceFragment sentenceFragment) {
        this.sentenceFragment = sentenceFragment;
    }

    /** A pull past the first card loads a new set of idioms. */
    @Override
    public void onLeftRefreshing() {
        sentenceFragment.getIdiom();
        finishRefresh();
    }

    /** A pull past the last card loads a new set of idioms too. */
    @Override
    public void onRightRefreshing() {
        sentenceFragment.getIdiom();
        finishRefresh();
    }

    /**
     * The loading runs in the background and replaces the list when done, so the header is
     * hidden right away. mDataBinding is not reachable from here, hence the lookup by id.
     */
    private void finishRefresh() {
        ((HorizontalRefreshLayout) sentenceFragment.getView().findViewById(R.id.refreshLayout)).onRefreshComplete();
    }
}
