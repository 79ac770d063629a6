/*
 * Shows the dialog_content layout in a support-library AlertDialog, inflating it and setting it as
 * the dialog's view from the constructor, before any show.
 */
package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import com.norrano.yiyuanwatch.R;

public class ContentDialog extends android.support.v7.app.AlertDialog{

    public ContentDialog(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_content, null);
        setView(view);
    }
}
