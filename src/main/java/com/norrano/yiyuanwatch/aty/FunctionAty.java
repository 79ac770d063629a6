package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;
import com.google.gson.Gson;
import com.norrano.yiyuansdk.push.entity.CommandContent;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.adapter.FunctionAdapter;
import com.norrano.yiyuanwatch.bean.Message;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.util.FunctionMenu;
import com.norrano.yiyuanwatch.util.MenuItemList;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.util.PrefsHelper;
import com.norrano.yiyuanwatch.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Function menu for one device, passed in as the "contact" extra. Tapping an item opens that
 * feature's screen or sends a command to the device. While the screen exists it also receives
 * EventBus events.
 */
public class FunctionAty extends BaseAty implements OnItemClickListener {

    private List<FunctionMenu.Item> items = new ArrayList<>();
    FunctionAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * 对应设备的对象
     */
    ObjectEntity.Contact contact;
    android.support.v7.app.AlertDialog progressDialog;
    int groupUnreadCount = 0;
    int privateUnreadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427401);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(2131689730);

        progressDialog = DialogFactory.createWaitDialog(this);

        // The whole screen acts on this device. Without it the activity closes before the list is
        // built or EventBus registration happens.
        contact = getIntent().getParcelableExtra("contact");

        if (contact == null) {
            finish();
            return;
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // getDtype() must be a decimal integer, or parseInt throws and onCreate fails. The third
        // argument is true only when getMain() is exactly "1".
        items.addAll(MenuItemList.buildItems(false,Integer.parseInt(contact.getDtype()), TextUtils.equals(contact.getMain(),"1")));
        adapter = new FunctionAdapter(items,privateUnreadCount,groupUnreadCount);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        // The "action" extra defaults to -1, so only positive codes are acted on. Only the
        // FAMILY_NUMBER code is handled: it opens FamilyNumberAty in "add" mode on top of this
        // menu.
        int action = getIntent().getIntExtra("action", -1);
        if (action > 0){
            if (action == FunctionMenu.Kind.FAMILY_NUMBER.getCode()){
                Intent intent = new Intent(this,FamilyNumberAty.class);
                intent.putExtra("contact",contact);
                intent.putExtra("action","add");
                startActivity(intent);
            }
        }

        // Registration comes last, so events only arrive once the contact and the list exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder holder){
        // Code 9 refreshes the unread counts and code 210 carries a command result. Every other
        // code is ignored.
        int code = holder.getCode();

        switch (code){

            //刷新未读消息数量
            case 9:
                refreshUnreadCounts();
                break;
            //指令结果
            case 210: {
                Bundle bundle = holder.getExtras();
                if (bundle == null){
                    return;
                }
                String cmdresult = bundle.getString("result");

                String toastStr = null;

                String imei = bundle.getString("imei");
                // The bundle must carry "result", because a switch on a null String throws.
                // Unknown values get the same text as "0".
                switch (cmdresult) {
                    case "0":
                        toastStr = getString(2131689844);
                        break;
                    case "1":
                        toastStr = "";
                        break;
                    case "2":
                        toastStr = getString(2131689565);
                        break;
                    default:
                        toastStr = getString(2131689844);
                        break;
                }

                // "1" shows a dialog instead of a toast, so the empty toastStr is never displayed.
                if (cmdresult.equals("1")) {

                    MessageDialog messageDialog = new MessageDialog(this);
                    messageDialog.setTitleText(getString(2131689913));
                    messageDialog.setMessageText(getString(2131689828));
                    messageDialog.setPositiveButton(getString(2131689782), new DismissDialogListener(this));
                    messageDialog.show();
                } else {

                    String text = toastStr;

                    // The toast is prefixed with the device name. The current contact is checked
                    // first, then the cached "__objects" list. With no imei or no match, the plain
                    // text is shown.
                    if (!TextUtils.isEmpty(imei)){
                        if (contact.getImei().equals(imei)) {
                            text = contact.getOname() + " " + toastStr;
                        } else {
                            String objectStr = PrefsHelper.getInstance(this).getString("__objects", "");
                            if (!TextUtils.isEmpty(objectStr)) {
                                ObjectEntity entity = new Gson().fromJson(objectStr, ObjectEntity.class);
                                List<ObjectEntity.Contact> objectlist = entity.getObjectlist();
                                // This loop variable hides the contact field; the field itself is
                                // not changed here.
                                for (ObjectEntity.Contact contact : objectlist) {
                                    if (contact.getImei().equals(imei)) {
                                        text = contact.getOname() + " " + toastStr;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                }

                break;
            }
        }
    }

    /**
     * 点击位置
     * @param v
     * @param position
     */
    @Override
    public void onItemClick(View v, int position) {

        // position indexes items, the same list handed to the adapter.
        FunctionMenu.Item item = items.get(position);

        switch (item.getType()){
            case FAMILY_NUMBER: {

                Intent intent = new Intent(this, FamilyNumberAty.class);
                intent.putExtra("contact",contact);
                startActivity(intent);

                break;
            }

            case DEVICE_SWITCH:{
                Intent intent = new Intent(this,DeviceControlAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
                break;
            }

            //视频对讲
            case VIDEO_CHAT: {
                progressDialog.show();
                Http.queryservice(contact.getImei(), "vediocall", new VideoServiceQueryCallback(this));
                break;
            }

            case CAMERA: {

                Http.setParam(contact.getImei(), "", "photo", "", new FunctionToastCallback(this));
                break;
            }

            //语音对讲
            case AUDIO_CHAT: {
                progressDialog.show();
                Http.queryservice(contact.getImei(), "voicecall", new QueryServiceCallback(this));
                break;
            }

            //倾听
            case LISTEN: {
                // Listen commands are throttled to one per 10 s from "__key_listen_last_time".
                // Example: stored at 1000 ms and now 9000 ms gives a difference of 8000, so the
                // command is blocked. The default 0 always passes.
                long time = PrefsHelper.getInstance(this).getLong("__key_listen_last_time", 0L);
                if (System.currentTimeMillis() - time <= 10000){
                    Toast.makeText(FunctionAty.this,"10秒内禁止连续下发倾听指令，正在执行倾听指令，请稍等！",Toast.LENGTH_SHORT).show();
                    break;
                }
                String cc = PrefsHelper.getInstance(this).getString("__cc", "");
                // This assumes "__userphone" starts with "__cc". For example, cc "86" and
                // "8612345" give "12345". A stored phone shorter than cc makes substring throw.
                String phone = PrefsHelper.getInstance(this).getString("__userphone","").substring(cc.length());

                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.setTitleText(getString(2131689720));
                messageDialog.setMessageText(getString(2131689785) + phone);
                messageDialog.setNegativeButton(getString(2131689623),null);
                messageDialog.setPositiveButton(getString(2131689643),new ListenTimeClickListener(this,phone));
                messageDialog.show();
                break;
            }

            case RECORD_VOICE: {
                // Recording is throttled to one per 5 s. The check is skipped entirely while no
                // time has been stored (0).
                long time = PrefsHelper.getInstance(this).getLong("__key_record_last_time", 0L);
                if (time != 0){
                    long dif = System.currentTimeMillis() - time;
                    if (dif <= 5000){
                        Toast.makeText(FunctionAty.this,"发送过于频繁",Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.setTitleText(getString(2131689913));
                messageDialog.setMessageText(getString(2131689857));
                messageDialog.setNegativeButton(getString(2131689623),null);
                messageDialog.setPositiveButton(getString(2131689643),new RecordClickListener(this));
                messageDialog.show();
                break;
            }

            case BLE_TRACK: {
                Intent intent = new Intent(this, BleAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
                break;
            }

            //私聊
            case PRIVATE_CHAT: {
                Intent intent = new Intent(this, ChatAty.class);
                intent.putExtra("contact", contact);
                intent.putExtra("conversation", Message.ConversationType.PRIVATE.getName());
                startActivity(intent);
                break;
            }

            //群聊
            case GROUP_CHAT: {
                Intent intent = new Intent(this, ChatAty.class);
                intent.putExtra("contact", contact);
                intent.putExtra("conversation", Message.ConversationType.GROUP.getName());
                startActivity(intent);
                break;
            }

            //用户信息
            case USER_INFO: {
                Intent intent = new Intent(this, InfoAty.class);
                intent.putExtra("contact",contact);
                startActivity(intent);
                break;
            }

            //关机设置
            case SHUT_DOWN: {
                Intent intent = new Intent(this, ShutdownAty.class);
                intent.putExtra("contact",contact);
                startActivity(intent);
                break;
            }

            //闹钟设置
            case ALARM: {
                Intent intent = new Intent(this, AlarmAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
                break;
            }

            //健康警报
            case HEALTH_ALARM: {
                Intent intent = new Intent(this, AlarmAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
                break;
            }

            //定时开关机
            case TIMING_SWITCH: {
                Intent intent = new Intent(this, TimingShutdownAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
                break;
            }

            //计步
            case STEP_COUNT: {
                Intent intent = new Intent(this, StepAty.class);
                intent.putExtra("contact",contact);
                startActivity(intent);
                break;
            }

            //心率数据
            case HEART_RATE: {
                Intent intent = new Intent(this, HeartrateAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
                break;
            }

            case BODY_DATA: {
                Intent intent = new Intent(this, BodyDataAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
                break;
            }

            //血压数据
            case BLOOD_PRESURE: {
                Intent intent = new Intent(this, BloodPressAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
                break;
            }

            //免打扰
            case DISABLETIME: {
                Intent intent = new Intent(this, ClasstimeAty.class);
                intent.putExtra("contact",contact);
                startActivity(intent);
                break;
            }

            //看护
            case CARETIME: {
                Intent intent = new Intent(this, CareAty.class);
                intent.putExtra("contact",contact);
                startActivity(intent);
                break;
            }

            //围栏
            case FENCE: {
                Intent intent = new Intent(this, FenceListAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);

                break;
            }

            //重启
            case REBOOT: {
                Intent intent = new Intent(this, RebootAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
                break;
            }

            //刪除設備
            case DELETE_DEVICE: {
                // When getMain() is "1", event 220 with the imei is posted as soon as the dialog
                // appears, not when the user confirms.
                boolean isAdmin = TextUtils.equals(contact.getMain(),"1");
                if (!isAdmin){
                    MessageDialog messageDialog = new MessageDialog(this);
                    messageDialog.setTitleText(getString(2131689932));
                    messageDialog.setMessageText(getString(2131689658));
                    messageDialog.setNegativeButton(getString(2131689623),null);
                    messageDialog.setPositiveButton(getString(2131689653), new FunctionSecondaryClickListener(this));
                    messageDialog.show();
                }else {

                    MessageDialog messageDialog = new MessageDialog(this);
                    messageDialog.setTitleText(getString(2131689932));
                    messageDialog.setMessageText(getString(2131689657));
                    messageDialog.setNegativeButton(getString(2131689623),null);
                    messageDialog.setPositiveButton(getString(2131689652),new FunctionPrimaryClickListener(this));
                    messageDialog.show();
                    Bundle bundle = new Bundle();
                    bundle.putString("imei",contact.getImei());
                    EventBus.getDefault().post(new DataHolder(220,bundle));
                }
                break;
            }

            //更换管理員
            case CHANGE_ADMIN: {
                Intent intent = new Intent(this, ChangeAdminAty.class);
                intent.putExtra("contact", contact);
                // Request code 1 is the one handled in onActivityResult.
                startActivityForResult(intent,1);
                break;
            }

            case SYNC_WIFI_INFO: {
                Intent intent = new Intent(this, SetWifiAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);

                break;
            }

            case FIND_WATCH: {
                Intent intent = new Intent(this,FindDeviceAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
                break;
            }

            //充值
            case CHARGE: {

                Intent intent = new Intent(this,ToPayAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);

                break;
            }

            case CALL: {
                // The country code is stripped only when the number starts with it. For example,
                // cc "86" and phone "8612345" dial "tel:12345", while "12345" is dialled as is.
                // ACTION_DIAL only opens the dialer and places no call.
                String cc = contact.getCc();
                String phone = contact.getPhone();
                if (phone.startsWith(cc)){
                    phone = phone.substring(cc.length());
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
                break;
            }

            //历史通话
            case HISTORY_CALL: {
                Intent intent = new Intent(this, HistoryCallAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
                break;
            }

            case SMS: {
                Intent intent = new Intent(this, HistorySmsAty.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // After a successful admin change, the contact is marked "0" and the menu is rebuilt
            // with the third argument false; a new adapter recomputes the section headers.
            case 1: {
                if (resultCode == RESULT_OK){
                    contact.setMain("0");
                    items.clear();
                    items.addAll(MenuItemList.buildItems(false,Integer.parseInt(contact.getDtype()),false));
                    adapter = new FunctionAdapter(items,privateUnreadCount,groupUnreadCount);
                    adapter.setOnItemClickListener(this);
                    recyclerView.setAdapter(adapter);
                }
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen; the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //从本地缓存的设备列表中更新当前设备
    @Override
    protected void onRestart() {
        super.onRestart();
        if (contact == null) {
            return;
        }
        if (PrefsHelper.getInstance(this).getInt("__position", -1) != -1) {
            String objectStr = PrefsHelper.getInstance(this).getString("__objects", "");
            if (!TextUtils.isEmpty(objectStr)) {
                ObjectEntity entity = new Gson().fromJson(objectStr, ObjectEntity.class);
                for (ObjectEntity.Contact item : entity.getObjectlist()) {
                    if (item.getImei().equals(contact.getImei())) {
                        contact = item;
                        break;
                    }
                }
            }
        }
    }

    //倾听
    void sendListenCommand(final String phone){

        // The listen command carries the user's phone (country code already removed) as its last
        // field.
        String listenCmd = "YCJT*100*0*" + phone;
        PushEntity pushEntity = new PushEntity();
        pushEntity.setPushtype(PushType.command.getName());
        CommandEntity baseCommandEntity = Http.createBaseCommandEntity();
        // Without a base command entity nothing is sent at all, neither the push nor setParam.
        if (baseCommandEntity == null){
            return;
        }
        CommandContent content = new CommandContent();
        content.setData(listenCmd);
        baseCommandEntity.setContent(content);
        baseCommandEntity.setCmd("listen");
        String userPhone = PrefsHelper.getInstance(this).getString("__userphone", "");
        baseCommandEntity.setPhone(userPhone);
        baseCommandEntity.setTime(System.currentTimeMillis() + "");

        pushEntity.setContent(baseCommandEntity.toString());

        String ver = contact.getVer();

        // version comes from the part after "w" in ver. For example, "Vw120" gives 120. Any other
        // shape, or a non-number, leaves version at 0.
        int version = 0;

        if (!TextUtils.isEmpty(ver)){
            String[] split = ver.split("w");

            try {
                if (split.length == 2){
                    version = Integer.valueOf(split[1]);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The direct push is added only for version >= 100 and dtype "3" or "4". setParam below is
        // always sent.
        if (version >= 100 && (TextUtils.equals(contact.getDtype(), "3") || TextUtils.equals(contact.getDtype(), "4"))){
            Http.sendDataToWatch(contact.getImei(), pushEntity.toString(), "normal", new FunctionCallback(this));
        }

        Http.setParam(contact.getImei(), "null", "ctrl", listenCmd, new FunctionListenResultCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted on every resume so counts stay current after returning from other screens.
        refreshUnreadCounts();
    }

    //刷新未读消息数量
    private void refreshUnreadCounts() {
        // Without the user's own imei no count can be made, so none is queried.
        String myImei = PrefsHelper.getInstance(this).getString("__userimei", "");
        if (TextUtils.isEmpty(myImei)) return;

        // The private count takes messages from the device to this user. The group count takes
        // messages to the device, skipping msgid null, "0" and "-1". Both match only isread "1".
        DataSupport.where("sender = ? and conversation = ? and receiver = ? and isread = ?",contact.getImei(), Message.ConversationType.PRIVATE.getName(),myImei,"1")
                .countAsync(Message.class).listen(new FunctionPrivateCountCallback(this));
        DataSupport.where("msgid is not null and msgid <> '0' and  msgid <> '-1' and receiver = ? and conversation = ? and isread = ?", contact.getImei(), Message.ConversationType.GROUP.getName(), "1")
                .countAsync(Message.class).listen(new FunctionGroupCountCallback(this));
    }

    /**
     * 删除设备
     */
    final void deleteContact() {
        // Called from the delete dialog listeners; ResultFinishCallback receives the server reply.
        Http.delete(contact.getImei(), new ResultFinishCallback(this));
    }

    /**
     * 发送录音指令
     */
    final void requestRecordVoice() {

        // Unlike listen, the command carries the device phone, and timelength is sent as the
        // string "15".
        PushEntity pushEntity = new PushEntity();
        CommandContent content = new CommandContent();
        content.setTimelength("15");
        pushEntity.setPushtype(PushType.command.getName());
        CommandEntity baseCommandEntity = Http.createBaseCommandEntity();
        baseCommandEntity.setCmd("recordvoice");
        baseCommandEntity.setPhone(contact.getPhone());
        baseCommandEntity.setContent(content);
        baseCommandEntity.setTime(System.currentTimeMillis() + "");
        pushEntity.setContent(baseCommandEntity.toString());

        Http.sendDataToWatch(contact.getImei(), pushEntity.toString(), "normal", new FunctionResultCallback(this));
    }
}
