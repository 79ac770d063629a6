/*
 * Sends a shutdown command to one watch and waits for that watch's reply on EventBus. The target
 * contact arrives as a Parcelable intent extra. onClick wraps a command entity in a push entity,
 * shows a cancelable loading dialog and sends the command through Http with a ShutdownCallback.
 * onMessageEvent only acts on DataHolder events whose sender matches the contact's IMEI. A code
 * 102 reply closes the dialog and then either disables the button on status "0" or shows the
 * returned message.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.event.DataHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关机
 */

public class ShutdownAty extends PlaceholderAty implements View.OnClickListener {
    com.norrano.yiyuanwatch.widget.ContentDialog loadingDialog;
    private Button btnShutdown;
    /**
     * Required: onCreate finishes the screen when it is missing, and both the send and the reply
     * filter read its IMEI.
     */
    private ObjectEntity.Contact contact; // 目标手表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_shutdown);

        // set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.shutdown);

        btnShutdown = findViewById(R.id.btn_shutdown);
        btnShutdown.setOnClickListener(this);

        // 支持取消
        loadingDialog = new com.norrano.yiyuanwatch.widget.ContentDialog(this);
        // Cancelable, so the user can leave the wait if no reply event ever arrives.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);

        // 从传过来的数据中取出来手表的唯一识别码
        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }

        // Registration happens only after the contact check passes, so onMessageEvent always has a
        // contact to compare against.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder dataHolder) {
        Bundle bundle = dataHolder.getExtras();
        if (bundle == null) return;

        String status = bundle.getString("status");
        String msg = bundle.getString("msg");

        String imei = bundle.getString("sender"); // 对方的IMEI号
        // Replies from any other device are dropped before the code is checked, so they never
        // close this dialog.
        if (!TextUtils.equals(imei, contact.getImei())) {
            return;
        }

        if (dataHolder.getCode() == 102) {
            if (loadingDialog != null)
                loadingDialog.dismiss(); // 关闭加载层

            // Status "0" disables the button, so the command cannot be sent twice. Any other
            // status shows msg, and the "" prefix prints "null" instead of throwing when msg is
            // absent.
            if (TextUtils.equals(status, "0")) {
                Toast.makeText(this, R.string.request_shutdown, Toast.LENGTH_SHORT).show();
                if (btnShutdown != null)
                    btnShutdown.setEnabled(false);
            } else {
                Toast.makeText(this, ""+msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 点击关机按钮
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view == btnShutdown) {
            PushEntity pushEntity = new PushEntity();
            pushEntity.setPushtype(PushType.command.getName());
            // The command entity comes prefilled from Http. Its toString becomes the push content,
            // and the push entity is serialized again for sending.
            CommandEntity commandEntity = Http.createBaseCommandEntity();
            commandEntity.setCmd("shutdown");
            pushEntity.setContent(commandEntity.toString());

            // The dialog is shown before the send and stays up until a matching reply dismisses it
            // or the user cancels it.
            loadingDialog.show();

            // 发送数据
            Http.sendDataToWatch(contact.getImei(), pushEntity.toString(), "normal", new ShutdownCallback(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen, then the call still falls through to super for
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
