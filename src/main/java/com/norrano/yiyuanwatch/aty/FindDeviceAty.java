/*
 * Lets the user make a contact's watch play a sound and shows the watch's reply. The play button
 * sends a "playvoice" command wrapped in a PushEntity of type command through
 * Http.sendDataToWatch, with FindDeviceResultCallback handling the send result. The reply comes
 * back as an EventBus DataHolder with code 101. When its sender matches the contact's IMEI, its
 * status sets the status text and turns the play button on or off.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.event.DataHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindDeviceAty extends BaseAty implements View.OnClickListener {

    private ObjectEntity.Contact contact;
    private Button playButton;
    private Button extraButton;
    TextView statusView;

    private void sendCommand(String cmd) {
        PushEntity pushEntity = new PushEntity();
        pushEntity.setPushtype(PushType.command.getName());
        CommandEntity commandEntity = Http.createBaseCommandEntity();
        // When no base command entity is available, nothing is sent and the status text is left
        // unchanged.
        if (commandEntity == null) return;
        commandEntity.setCmd(cmd);
        // The command carries the current time in milliseconds as a decimal string.
        commandEntity.setTime("" + System.currentTimeMillis());
        pushEntity.setContent(commandEntity.toString());
        // The status text changes before the request goes out, so it shows even while the send is
        // in progress.
        statusView.setText(2131689884);
        Http.sendDataToWatch(contact.getImei(), pushEntity.toString(), "normal", new FindDeviceResultCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427393);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689693);
        statusView = (TextView) findViewById(R.id.statusView);
        playButton = (Button) findViewById(R.id.playButton);
        extraButton = (Button) findViewById(R.id.extraButton);
        playButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }
        // Registration happens only once a contact is present, because onMessageEvent compares
        // senders with the contact's IMEI.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (playButton == v) {
            sendCommand("playvoice");
        } else if (extraButton == v) {
            // This button has no action.
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder dataHolder) {
        Bundle extras = dataHolder.getExtras();
        if (extras == null) return;
        String status = extras.getString("status");
        extras.getString("msg");
        String sender = extras.getString("sender");
        int code = dataHolder.getCode();
        // Events with other codes or from other senders are ignored, and so is any status other
        // than "0" or "1".
        if (code == 101 && TextUtils.equals(sender, contact.getImei())) {
            // Status "0" disables play so the command cannot be sent again, and status "1" enables
            // it again.
            if (TextUtils.equals(status, "0")) {
                statusView.setText(2131689599);
                playButton.setEnabled(false);
            } else if (TextUtils.equals(status, "1")) {
                statusView.setText(2131689602);
                playButton.setEnabled(true);
            }
        }
    }
}
