/*
 * Builds a message box whose title, message and up to two buttons are chosen through chained
 * setters and applied to the views once, in onCreate. Until then the setters only store values, so
 * they must run before the dialog is first shown; later calls do not reach the views. Each button
 * click goes through NegativeButtonClickListener or PositiveButtonClickListener, which read the
 * listener fields below, dismiss the dialog and then report which button was pressed.
 */
package com.norrano.yiyuanwatch.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.norrano.yiyuanwatch.R;

public class MessageDialog extends Dialog {

    private String message;

    /**
     * Package-private so the two button click classes can read them when a button is pressed; a
     * null listener means a click only dismisses.
     */
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener positiveListener;
    private String mNegativeText;
    private String title;

    private String mPositiveText;
    private Bitmap image = null;
    private int iconResId = -1;

    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;

    private TextView titleView;
    private ImageView iconView;
    private View buttonBar;
    private View buttonDivider;

    public MessageDialog(Context context) {
        super(context, R.style.message_dialog);

    }

    /**
     * Sizes the window to 80% of the screen width from the system display metrics, so 1080 px
     * gives 864 px, with the height fitted to the content; it runs in onCreate after the layout is
     * set.
     */
    private void setWindow() {
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Each setter returns this so calls chain, as in new
     * MessageDialog(ctx).setTitleText(t).setPositiveButton(ok, l).show().
     */
    public MessageDialog setMessageText(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setNegativeButton(String negativeText, OnClickListener listener) {
        this.negativeListener = listener;
        this.mNegativeText = negativeText;
        return this;
    }

    public MessageDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setPositiveButton(String positiveText, OnClickListener listener) {
        this.positiveListener = listener;
        this.mPositiveText = positiveText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        setWindow();
        titleView = (TextView) findViewById(R.id.message_title);
        iconView = (ImageView) findViewById(R.id.message_icon);
        messageView = (TextView) findViewById(R.id.message_message);
        negativeButton = (TextView) findViewById(R.id.negative_button);
        positiveButton = (TextView) findViewById(R.id.positive_button);
        buttonBar = findViewById(R.id.button_bar);
        buttonDivider = findViewById(R.id.button_divider);

        // Every part starts hidden and is shown below only when its value is non-empty, so a
        // dialog with only a message shows no title and no button bar.
        titleView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        buttonBar.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (image != null && !image.isRecycled()) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageBitmap(image);
        }
        if (iconResId != -1) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconResId);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        // Either button makes the shared button bar visible; a button appears only when its text
        // is non-empty, even if a listener was given.
        if (!TextUtils.isEmpty(mNegativeText)) {
            buttonBar.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(mNegativeText);
            negativeButton.setOnClickListener(new NegativeButtonClickListener(this));
        }
        if (!TextUtils.isEmpty(mPositiveText)) {
            buttonBar.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(mPositiveText);
            positiveButton.setOnClickListener(new PositiveButtonClickListener(this));
        }
        // The divider sits between the buttons, so it is shown only when both are visible.
        if (negativeButton.getVisibility() == View.VISIBLE && positiveButton.getVisibility() == View.VISIBLE) {
            buttonDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
