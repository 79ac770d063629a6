/*
 * Sets a new password for the account identified by the phone extra. On submit, both fields are
 * trimmed and checked in order, and a toast reports the first failed check. When all checks pass,
 * the loading dialog shows and Http.resetpwd sends the phone, the confirmation and the new
 * password, with SetPwdCallback handling the reply.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.util.DialogFactory;

public class SetPwdAty extends PlaceholderAty implements View.OnClickListener {

  private String phone;
  private EditText newPwdInput;
  private EditText confirmPwdInput;
  private Button submitButton;
  AlertDialog loadingDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131427434);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(2131689885);

    newPwdInput = findViewById(R.id.new_pwd);
    confirmPwdInput = findViewById(R.id.confirm_pwd);
    submitButton = findViewById(R.id.btn_submit);
    submitButton.setOnClickListener(this);

    // A missing extra leaves phone null, and it is passed on to resetpwd unchanged.
    phone = getIntent().getStringExtra("phone");
    loadingDialog = DialogFactory.createWaitDialog(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_submit) {
      submitPassword();
    }
  }

  private void submitPassword() {
    // Trimming means a field of only spaces counts as empty.
    String newpwd = newPwdInput.getText().toString().trim();
    String confirm = confirmPwdInput.getText().toString().trim();
    if (TextUtils.isEmpty(newpwd)) {
      Toast.makeText(this, 2131689896, Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(confirm)) {
      Toast.makeText(this, 2131689851, Toast.LENGTH_SHORT).show();
    } else if (confirm.length() < 6) {
      Toast.makeText(this, 2131689850, Toast.LENGTH_SHORT).show();
    } else {
      loadingDialog.show();
      // Argument order matters: the confirmation goes second and the new password third.
      Http.resetpwd(phone, confirm, newpwd, new SetPwdCallback(this));
    }
  }

}
