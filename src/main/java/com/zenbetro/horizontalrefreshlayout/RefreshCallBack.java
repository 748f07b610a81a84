package com.zenbetro.horizontalrefreshlayout;

/**
 * Told by {@link HorizontalRefreshLayout} when a pull past one of its edges has been released far
 * enough to start a refresh. The receiver ends the refresh with
 * {@link HorizontalRefreshLayout#onRefreshComplete()}.
 */
public interface RefreshCallBack {

    /** A refresh started from the start (left) edge. */
    void onLeftRefreshing();

    /** A refresh started from the end (right) edge. */
    void onRightRefreshing();
}
