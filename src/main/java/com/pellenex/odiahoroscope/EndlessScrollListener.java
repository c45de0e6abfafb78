/*
 * Calls onLoadMore with a rising page number when a list backed by a LinearLayoutManager is
 * scrolled near its end, then waits until the item count grows before it can call it again. The
 * layout manager passed in must be the one attached to the scrolled RecyclerView, because the
 * total and first-visible counts come from it while the visible count comes from the view.
 */
package com.pellenex.odiahoroscope;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessScrollListener.class.getSimpleName();
    /**
     * The item count seen when the last page arrived; it starts at 0, so the first non-empty count
     * clears loading.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 1;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Starts at 1, so the first onLoadMore call receives 2.
     */
    private int currentPage = 1;
    private LinearLayoutManager layoutManager;
    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        visibleItemCount = view.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // A grown item count means the previous page has arrived
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Near the end of the list: ask for the next page
        if (!loading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }
    protected abstract void onLoadMore(int currentPage);
}
