/*
 * Asks for one line of text: the constructor inflates dialog_input, shows the message and wires
 * the submit button to this dialog. A click on that button closes the dialog and hands the prompt
 * message and the typed text to the callback, if one has been set.
 */
package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.norrano.yiyuanwatch.R;

public class InputDialog extends android.support.v7.app.AlertDialog implements View.OnClickListener {

    private String message;

    private InputCallback callback;

    public InputDialog(Context context, String message) {
        super(context);
        this.message = message;
        setupView(context);
    }

    private void setupView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(TextUtils.isEmpty(message) ? "" : message);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        setView(view);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        String input = ((EditText) findViewById(R.id.edit_input)).getText().toString();
        // The message is returned beside the input; with no callback set, the typed text is
        // discarded.
        if (callback != null) callback.onInput(message, input);
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    public interface InputCallback{
        void onInput(String message, String input);
    }
}
