/*
 * Scroll listener that calls onLoadMore when a downward scroll brings the list near its end. An
 * isLoading flag blocks further calls until the caller runs setLoaded after each batch.
 */
package videostatus.teluguvideostatus.statuslover.Pagination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Calls onLoadMore once when the last rows come into view, then is loading until setLoaded().
public class RecyclerViewLoadMoreScroll extends RecyclerView.OnScrollListener {
    /**
     * Fires when at most two rows remain past the last visible one: with 19 items, a last visible
     * position of 17 gives 17 + 2 >= 19.
     */
    private int visibleThreshold = 2;
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private LinearLayoutManager mLayoutManager;

    public RecyclerViewLoadMoreScroll(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Returns isLoading, so true means a load is still pending.
     */
    public boolean getLoaded() {
        return isLoading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and scrolls with no vertical movement never start a load.
        if (dy <= 0 || isLoading) {
            return;
        }
        if (mLayoutManager.findLastVisibleItemPosition() + visibleThreshold >= mLayoutManager.getItemCount()) {
            // The flag is set even when no listener is attached, so later scrolls do nothing until
            // setLoaded.
            isLoading = true;
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }
}
