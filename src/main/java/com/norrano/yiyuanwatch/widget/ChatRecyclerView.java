package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

public class ChatRecyclerView extends RecyclerView implements ViewTreeObserver.OnGlobalLayoutListener {
    public ChatRecyclerView(Context context) {
        super(context);
        registerLayoutListener();
    }

    public ChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLayoutListener();
    }

    public ChatRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLayoutListener();
    }

    /**
     * Called from every constructor, so each instance reacts after every global layout pass.
     */
    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
    }

    @Override
    public void onGlobalLayout() {
        int last, first;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            last = linearLayoutManager.findLastVisibleItemPosition();
            first = linearLayoutManager.findFirstVisibleItemPosition();
            Adapter adapter = getAdapter();
            // Acts only while idle, so a layout pass never interrupts a scroll in progress.
            if (adapter != null && getScrollState() == SCROLL_STATE_IDLE) {
                int count = adapter.getItemCount();
                // The threshold is five items. With 20 items it fires once position 15 or later is
                // reported. With fewer than five items the threshold is negative. Once the last item
                // shows there is nothing to scroll, so a layout pass doesn't ask for another one.
                if ((last >= count - 5 || first >= count - 5) && last < count - 1) {
                    scrollToPosition(count - 1);
                }
            }
        }
    }
}
