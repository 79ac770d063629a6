/*
 * EditText that checks key events before the input method handles them, looking for the back key,
 * and holds an optional listener set through setOnBackEvent. Every event, including back, still
 * goes on to the default handling, so the keyboard's own back behavior is kept.
 */
package com.norrano.yiyuanwatch.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class ChatEditText extends EditText {
    private OnBackListener backListener;

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Both the press and the release of back arrive here, so one tap passes through this check
        // twice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backListener != null) {
                //OnBackListener declares no callback to invoke
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnBackEvent(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public interface OnBackListener {
    }
}
