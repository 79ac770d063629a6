/*
 * Lists the Wi-Fi networks a watch can see and sends the watch credentials for a chosen network.
 * The exchange is asynchronous: requestWifiList and sendWifiConfig push a command through
 * Http.sendDataToWatch, and the watch's answers arrive later as DataHolder events on EventBus.
 * Event code 103 carries the network list as JSON, and 104 carries the outcome of a credential
 * push. Events from other devices are dropped by comparing the sender with the contact's IMEI. The
 * screen registers with EventBus only after the contact check, and onDestroy unregisters it and
 * drops any pending delayed refresh.
 */
package com.norrano.yiyuanwatch.aty;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;
import com.google.gson.Gson;
import com.norrano.yiyuansdk.push.entity.CommandContent;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.adapter.WifiAdapter;
import com.norrano.yiyuanwatch.bean.Wifi;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.util.NetworkUtils;
import com.norrano.yiyuanwatch.widget.ContentDialog;
import com.norrano.yiyuanwatch.widget.InputDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetWifiAty extends PlaceholderAty
    implements OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

  private RecyclerView wifiList;
  private SwipeRefreshLayout refreshLayout;
  private ObjectEntity.Contact contact;
  private WifiAdapter wifiAdapter;
  /**
   * This list is shared with the adapter and refilled in place by parseWifiList.
   */
  private List<Wifi> wifis = new ArrayList<>();
  /**
   * The handler holds the delayed refresh that follows a successful credential push, and onDestroy
   * clears it.
   */
  private Handler handler = new Handler();
  ContentDialog loadingDialog;
  TextView emptyView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131427436);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(2131689887);
    refreshLayout = findViewById(R.id.swipe_container);
    refreshLayout.setColorSchemeColors(Color.LTGRAY, Color.CYAN, Color.YELLOW);
    refreshLayout.setOnRefreshListener(this);
    wifiList = (RecyclerView) findViewById(R.id.image_list);
    emptyView = (TextView) findViewById(R.id.empty);
    wifiList.setHasFixedSize(false);
    LinearLayoutManager manager = new LinearLayoutManager(this);
    wifiList.setLayoutManager(manager);
    wifiList.setItemAnimator(new DefaultItemAnimator());
    wifiAdapter = new WifiAdapter(wifis);
    wifiList.setAdapter(wifiAdapter);
    wifiAdapter.setItemClickListener(this);
    contact = getIntent().getParcelableExtra("contact");
    if (contact == null) {
      finish();
      return;
    }
    loadingDialog = new ContentDialog(this);
    // Registration comes after the contact check, so every handled event can rely on contact being
    // set.
    EventBus.getDefault().register(this);
    // 请求WiFi列表
    requestWifiList();
  }

  final void requestWifiList() {
    // Without a network connection, only an alert is shown and no command is sent.
    if (!NetworkUtils.isNetworkAvailable(this)) {
      DialogFactory.createAlertDialog(this).show();
      return;
    }
    PushEntity pushEntity = new PushEntity();
    pushEntity.setPushtype(PushType.command.getName());
    CommandEntity entity = Http.createBaseCommandEntity();
    entity.setCmd("getwifi");
    entity.setTime(System.currentTimeMillis() + "");
    pushEntity.setContent(entity.toString());
    // The screen may be closing by the time this runs, for example when it is called from the
    // delayed refresh. Showing a dialog on a finishing activity can fail, so the request is
    // skipped.
    if (isFinishing()) {
      return;
    }
    loadingDialog.show();
    Http.sendDataToWatch(contact.getImei(), pushEntity.toString(), "normal",
        new SetWifiStatusCallback(this));
  }

  @Override
  public void onRefresh() {
    // The swipe spinner stops at once, and the loading dialog shows progress instead.
    refreshLayout.setRefreshing(false);
    requestWifiList();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(DataHolder event) {
    Bundle bundle = event.getExtras();
    if (bundle == null) {
      return;
    }
    String status = bundle.getString("status");
    String msg = bundle.getString("msg");
    String imei = bundle.getString("sender");
    // Replies from any other watch are ignored.
    if (!TextUtils.equals(contact.getImei(), imei)) {
      return;
    }
    switch (event.getCode()) {
      case 103:
        parseWifiList(msg);
        break;
      case 104:
        if (loadingDialog != null) {
          loadingDialog.dismiss();
        }
        // A status of "0" counts as success: the toast shows and SetWifiRefreshTask requests the
        // list again after 5000 ms. Any other status, including a missing one, shows the failure
        // toast.
        if (TextUtils.equals(status, "0")) {
          Toast.makeText(this, 2131689590, Toast.LENGTH_SHORT).show();
          handler.postDelayed(new SetWifiRefreshTask(this), 5000);
        } else {
          Toast.makeText(this, 2131689589, Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  private void parseWifiList(String json) {
    Gson gson = new Gson();
    List<Wifi> list = null;
    try {
      // Gson returns null for null JSON, so a missing or malformed message leaves the current list
      // unchanged.
      list = gson.fromJson(json, new WifiListTypeToken(this).getType());
    } catch (Exception e) {
      // malformed data leaves the current list unchanged
    }
    if (list != null) {
      wifis.clear();
      wifis.addAll(list);
      if (wifiAdapter != null) {
        wifiAdapter.notifyDataSetChanged();
      }
    }
    String hint = "";
    // The hint always reflects the list as it now stands, so after a failed parse it still
    // describes the previous list.
    if (wifis.size() <= 0) {
      hint = getString(2131689592);
    } else {
      hint = getString(2131689604);
    }
    if (emptyView != null) {
      emptyView.setText(hint);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    handler.removeCallbacksAndMessages(null);
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onItemClick(View view, int position) {
    Wifi wifi = wifis.get(position);
    String ssid = wifi.getSsid();
    // A network reported as connected (value 1) opens no dialog.
    if (wifi.isconnected() == 1) { // 已连接
      return;
    }
    // The dialog is created with the tapped SSID, and its input is handled by WifiInputListener.
    InputDialog dialog = new InputDialog(this, ssid);
    dialog.setCallback(new WifiInputListener(this));
    dialog.show();
  }

  final void sendWifiConfig(String ssid, String psw) {
    // An empty SSID stops here with its own toast, before the password is checked.
    if (TextUtils.isEmpty(ssid)) {
      Toast.makeText(this, 2131689777, Toast.LENGTH_SHORT).show();
      return;
    }
    // A password shorter than 8 characters is rejected, so "1234567" fails while "12345678"
    // passes; an empty password is rejected the same way.
    if (TextUtils.isEmpty(psw) || psw.length() < 8) {
      Toast.makeText(this, 2131689776, Toast.LENGTH_SHORT).show();
    } else {
      PushEntity pushEntity = new PushEntity();
      pushEntity.setPushtype(PushType.command.getName());
      CommandEntity entity = Http.createBaseCommandEntity();
      entity.setTime(System.currentTimeMillis() + "");
      entity.setCmd("syncwifi");
      CommandContent content = new CommandContent();
      content.setSsid(ssid);
      content.setPassword(psw);
      // The SSID and password travel inside the command's content object, and the whole command is
      // serialized into the push entity's content.
      entity.setContent(content);
      pushEntity.setContent(entity.toString());
      loadingDialog.show();
      Http.sendDataToWatch(contact.getImei(), pushEntity.toString(), "normal",
          new SetWifiResultCallback(this));
    }
  }
}
