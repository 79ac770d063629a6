/*
 * Changes the account password. A click on the submit button runs submitPasswordChange, which
 * checks both fields locally and, only if both pass, shows the loading dialog and sends the old
 * and new password through Http.changPwd. A ChangePwdCallback holding this activity handles the
 * reply.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.widget.ContentDialog;

public class ChangePwdAty extends BaseAty implements View.OnClickListener {
    ContentDialog loadingDialog;
    private EditText oldPasswordEdit, newPasswordEdit;
    private Button submitButton;

    /**
     * Both passwords must be 6 to 16 characters long. An empty or too-short value shows one
     * message and an over-long value shows another. For example, a 5-character old password stops
     * at the first check, and a 17-character new password stops at the fourth; the request is sent
     * only when all four checks pass.
     */
    private void submitPasswordChange() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(oldPassword) || oldPassword.length() < 6) {
            Toast.makeText(this, 2131689846, Toast.LENGTH_SHORT).show();
            return;
        }
        if (oldPassword.length() > 16) {
            Toast.makeText(this, 2131689845, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            Toast.makeText(this, 2131689846, Toast.LENGTH_SHORT).show();
            return;
        }
        if (newPassword.length() > 16) {
            Toast.makeText(this, 2131689845, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        Http.changPwd(
                oldPassword,
                newPassword,
                new ChangePwdCallback(this)
        );
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so any other view is ignored.
        if (v == submitButton) {
            submitPasswordChange();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427373);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689632);

        oldPasswordEdit = (EditText) findViewById(2131296369);
        newPasswordEdit = (EditText) findViewById(2131296367);
        submitButton = (Button) findViewById(2131296305);
        submitButton.setOnClickListener(this);
        // The loading dialog is created here; it is needed before the first submit, which shows
        // it.
        loadingDialog = new ContentDialog(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
