/*
 * Shows a contact's SMS log and lets the user ask the watch to send a fee SMS. Loading requests
 * device data of type "2" for the contact's IMEI and passes the reply to SmsHistoryCallback. The
 * send button wraps a "feesms" command in a command-type PushEntity and sends it with
 * Http.sendDataToWatch and a FeeSmsCallback. A main-thread EventBus subscriber watches for event
 * code 105; when the sender is the contact's IMEI and the status is "0", it shows a toast and
 * schedules a HistorySmsRefreshRunnable. onDestroy cancels pending runnables and unregisters from
 * EventBus.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.adapter.SmsLogAdapter;
import com.norrano.yiyuanwatch.bean.SMessage;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistorySmsAty extends PlaceholderAty implements View.OnClickListener {
    private Button sendButton;
    private RecyclerView recyclerView;

    AlertDialog progressDialog;
    SmsLogAdapter adapter;

    List<SMessage> messages = new ArrayList<>();
    private ObjectEntity.Contact contact;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Requires contact and progressDialog, which exist only after onCreate's contact check
     * succeeds.
     */
    final void loadSmsHistory() {
        progressDialog.show();
        Http.loadDeviceData(contact.getImei(), "2", NetworkUtils.getRequestParam(), new SmsHistoryCallback(this));
    }

    private void sendFeeSms() {
        PushEntity pushEntity = new PushEntity();
        pushEntity.setPushtype(PushType.command.getName());
        CommandEntity entity = Http.createBaseCommandEntity();
        // If no base command can be built, nothing is sent and no dialog is shown.
        if (entity == null) {
            return;
        }
        entity.setCmd("feesms");
        // The command time is the current epoch time in milliseconds, as text.
        entity.setTime(System.currentTimeMillis() + "");
        // The command's string form becomes the push content, and the push's string form is what
        // gets sent with the "normal" option.
        pushEntity.setContent(entity.toString());

        progressDialog.show();
        Http.sendDataToWatch(contact.getImei(), pushEntity.toString(),
                "normal", new FeeSmsCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            sendFeeSms();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427407);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689755);

        sendButton = (Button) findViewById(R.id.send_button);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        sendButton.setOnClickListener(this);
        adapter = new SmsLogAdapter(messages);
        recyclerView.setAdapter(adapter);

        // Registration comes before the contact check, so when the screen finishes early the
        // unregister in onDestroy still has a registration to match.
        EventBus.getDefault().register(this);

        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }
        progressDialog = DialogFactory.createWaitDialog(this);
        loadSmsHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a pending refresh must not run on a closed screen
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder holder) {
        Bundle extras = holder.getExtras();
        // Events without extras are ignored.
        if (extras == null) {
            return;
        }

        String status = extras.getString("status");
        String msg = extras.getString("msg");
        String sender = extras.getString("sender");

        switch (holder.getCode()) {
            case 105:
                // TextUtils.equals accepts nulls, so a missing sender or status simply fails the
                // match instead of throwing.
                if (TextUtils.equals(sender, contact.getImei()) && TextUtils.equals(status, "0")) {
                    // success
                    handler.postDelayed(new HistorySmsRefreshRunnable(this), 15 * 1000);
                    Toast.makeText(this, 2131689601, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
