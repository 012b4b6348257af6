/*
 * Replaces easyviewindicator's RecyclerViewIndicator (com.kingfisher.easyviewindicator, not
 * served): the dots of AnyViewIndicator for a RecyclerView, one per item of its adapter (followed
 * through the adapter's changes, or on forceUpdateItemCount), the first fully shown item marked as
 * the list scrolls. Without a RecyclerView there are no items.
 */
package com.kingfisher.easyviewindicator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewIndicator extends AnyViewIndicator {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter<?> adapter;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            forceUpdateItemCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            forceUpdateItemCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            forceUpdateItemCount();
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            updateCurrentPosition();
        }
    };

    public RecyclerViewIndicator(Context context) {
        super(context);
    }

    public RecyclerViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        forceUpdateItemCount();
    }

    /** Counts the items of the RecyclerView's adapter again (and follows a new adapter). */
    public void forceUpdateItemCount() {
        RecyclerView.Adapter<?> current = recyclerView != null ? recyclerView.getAdapter() : null;
        if (current != adapter) {
            if (adapter != null) adapter.unregisterAdapterDataObserver(dataObserver);
            adapter = current;
            if (adapter != null) adapter.registerAdapterDataObserver(dataObserver);
        }
        setItemCount(adapter != null ? adapter.getItemCount() : 0);
        updateCurrentPosition();
    }

    private void updateCurrentPosition() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = manager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) position = manager.findFirstVisibleItemPosition();
        if (position != RecyclerView.NO_POSITION) setCurrentPosition(position);
    }
}
