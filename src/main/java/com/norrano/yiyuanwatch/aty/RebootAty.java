/*
 * Lets the user reboot the watch described by the intent's "contact" extra. Pressing the button
 * wraps a "reboot" command in a command-type PushEntity. It sends this through
 * Http.sendDataToWatch to the contact's IMEI with RebootCallback, and shows progressDialog
 * meanwhile. The watch's answer arrives later as a DataHolder on EventBus. onMessageEvent accepts
 * only code 108 from the same IMEI, closes the dialog, and then either disables the button on
 * status "0" or toasts the message. onCreate must have run before any click, since it creates the
 * dialog and reads the contact.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.widget.ContentDialog;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RebootAty extends PlaceholderAty implements View.OnClickListener {
    private Button rebootButton;
    /**
     * This field is left package-private so that other classes in this package can reach the
     * dialog.
     */
    ContentDialog progressDialog;

    private ObjectEntity.Contact contact;

    @Override
    public void onClick(View view) {
        if (view == rebootButton) {
            PushEntity pushEntity = new PushEntity();
            pushEntity.setPushtype(PushType.command.getName());
            CommandEntity commandEntity = Http.createBaseCommandEntity();
            commandEntity.setCmd("reboot");
            // The command entity goes into the push as its toString text, and the whole push is
            // then sent as its own toString text.
            pushEntity.setContent(commandEntity.toString());
            progressDialog.show();
            Http.sendDataToWatch(contact.getImei(), pushEntity.toString(), "normal", new RebootCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setContentView(2131427423);
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));

        getSupportActionBar().setTitle(2131689722);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rebootButton = (Button) findViewById(R.id.reboot_button);
        rebootButton.setOnClickListener(this);

        progressDialog = new ContentDialog(this);
        // Cancelling by back or by an outside touch only hides the dialog; the request already
        // sent keeps going.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);

        contact = getIntent().getParcelableExtra("contact");
        // Without a contact the screen closes before the EventBus registration.
        if (contact == null) {
            finish();
            return;
        }

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes the Toast and button changes run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder event) {
        Bundle bundle = event.getExtras();
        if (bundle == null) {
            return;
        }

        String status = bundle.getString("status");
        String msg = bundle.getString("msg");
        String sender = bundle.getString("sender");
        // only answers from this watch are relevant
        if (!TextUtils.equals(sender, contact.getImei())) {
            return;
        }
        // Other event codes, even from this same watch, are ignored and leave the dialog open.
        if (event.getCode() == 108) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (TextUtils.equals(status, "0")) {
                Toast.makeText(this, 2131689600, Toast.LENGTH_SHORT).show();
                if (rebootButton != null) {
                    // After a confirmed reboot the button stays disabled for the rest of this
                    // screen's life, so the command cannot be sent twice.
                    rebootButton.setEnabled(false);
                }
            } else {
                // When the bundle has no "msg", the toast shows the text "null".
                Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // The home item still goes on to super after finish is called.
        return super.onOptionsItemSelected(menuItem);
    }
}
