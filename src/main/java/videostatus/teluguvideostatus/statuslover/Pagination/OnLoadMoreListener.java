/*
 * Callback run by a scroll listener when more rows should be fetched.
 */
package videostatus.teluguvideostatus.statuslover.Pagination;

public interface OnLoadMoreListener {
    void onLoadMore();
}
