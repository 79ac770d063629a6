/*
 * Measures the soft keyboard once and saves that height so the chat panel can match it.
 */
package com.norrano.yiyuanwatch.aty;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.norrano.yiyuanwatch.util.PrefsHelper;

class ChatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ChatAty activity;

    ChatLayoutListener(ChatAty activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.contentView.getBottom();
        Rect r = new Rect();
        activity.contentView.getWindowVisibleDisplayFrame(r);
        // The keyboard height is the root view's height minus the visible frame's height: a
        // 1920-pixel root with a 1000-pixel visible frame gives 920.
        int heightDiff = activity.contentView.getRootView().getHeight() - (r.bottom - r.top);
        if (heightDiff < 100) {
            // 隐藏键盘
            return;
        }
        // Differences from 100 to 200 fall through both checks and change nothing.
        if (heightDiff > 200) {
            // 键盘显示, 获取键盘与输入框高度
            int inputMethodHeight = heightDiff - activity.statusBarHeight;
            // Subtracting the status bar, 920 minus 60 gives an 860-pixel panel.
            activity.panelView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, inputMethodHeight));
            // After one measurement the listener removes itself, using the API 16 method name or
            // the older one below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                activity.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            PrefsHelper.getInstance(activity).putInt("__inputmethod_height_", inputMethodHeight);
        }
    }
}
