/*
 * Stand-in for the LoadMoreRecyclerView of the "refreshloadmore" library
 * (net.wecare.refreshloadmore), which is not served here. A SwipeRefreshLayout around a
 * RecyclerView: pulling down asks the listener to refresh; scrolling to the end of the list asks it
 * to load more while more data may exist, showing the load-more view under the list meanwhile, or
 * the no-more-data view once there is none. Only the members the app calls.
 */
package net.wecare.refreshloadmore.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class LoadMoreRecyclerView extends SwipeRefreshLayout {

    /** Pull down: onRefresh; the end of the list reached: onLoadMore. */
    public interface RefreshLoadMoreListener extends SwipeRefreshLayout.OnRefreshListener {
        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private final FrameLayout footer;
    private View loadMoreDataView;
    private View noMoreDataView;
    private RefreshLoadMoreListener listener;
    private boolean hasMore = true;
    private boolean loadingMore;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(context);
        content.addView(recyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        footer = new FrameLayout(context);
        content.addView(footer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    /** The pull-down gesture starts only when the list is at its top. */
    @Override
    public boolean canChildScrollUp() {
        return recyclerView.canScrollVertically(-1);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setNoMoreDataView(View view) {
        noMoreDataView = view;
        updateFooter();
    }

    public void setLoadMoreDataView(View view) {
        loadMoreDataView = view;
        updateFooter();
    }

    public void setRefreshLoadMoreListener(RefreshLoadMoreListener l) {
        listener = l;
        setOnRefreshListener(l);
    }

    /** Ends the pull-down refresh. */
    public void refreshComplete() {
        setRefreshing(false);
    }

    /** Ends the load-more in progress (the load-more view goes away). */
    public void loadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    /** Whether older data may still exist; false shows the no-more-data view and stops asking. */
    public void setHasMore(boolean more) {
        hasMore = more;
        updateFooter();
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    private void checkLoadMore() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (listener == null || adapter == null || !hasMore || loadingMore || isRefreshing()
                || adapter.getItemCount() == 0 || recyclerView.canScrollVertically(1)) {
            return;
        }
        loadingMore = true;
        updateFooter();
        listener.onLoadMore();
    }

    private void updateFooter() {
        View show = loadingMore ? loadMoreDataView : (hasMore ? null : noMoreDataView);
        if (show != null && show.getParent() == footer) {
            return;
        }
        footer.removeAllViews();
        if (show != null) {
            if (show.getParent() instanceof ViewGroup) {
                ((ViewGroup) show.getParent()).removeView(show);
            }
            footer.addView(show);
        }
    }
}
