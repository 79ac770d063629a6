/*
 * TextView that always reports itself as focused. TextView runs its marquee scrolling animation
 * only for a focused view, so this lets the text scroll without taking real input focus.
 */
package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

//用于使系统的Marquee文字动画起效用的TextView
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
