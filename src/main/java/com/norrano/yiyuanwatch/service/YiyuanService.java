/*
 * Started service that handles DataHolder events from EventBus on the main thread and listens for
 * battery changes through BatteryReceiver. Codes 201 and 202 send a feedback push to a watch over
 * Http. Code 8 saves an incoming message asynchronously with SaveMessageCallback. Codes 6 and 7
 * start an audio or video call unless a SingleCallAty is first in App.getActivities(), in which
 * case a busy reply is scheduled for 3000 ms later. onNewMessage shows a notification and posts a
 * code 9 event. Code 5 is only logged.
 */
package com.norrano.yiyuanwatch.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.push.entity.FeedbackEntity;
import com.norrano.yiyuansdk.push.entity.MessageEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.app.App;
import com.norrano.yiyuanwatch.aty.ChatAty;
import com.norrano.yiyuanwatch.aty.SingleCallAty;
import com.norrano.yiyuanwatch.bean.Message;
import com.norrano.yiyuanwatch.call.CallLauncher;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.util.NotificationHelper;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 不要在该服务里面添加耗时操作
 */
public class YiyuanService extends Service {

    /**
     * Used to delay the busy replies by 3000 ms.
     */
    private Handler handler = new Handler();
    /**
     * Registered in onCreate for ACTION_BATTERY_CHANGED and unregistered in onDestroy.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only while started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // The battery broadcast is sticky, so the receiver gets the last battery intent right
        // after registering.
        registerReceiver(batteryReceiver, filter);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An unregister failure is caught and printed, so the EventBus unregister below still
        // runs.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder dataHolder) {
        switch (dataHolder.getCode()) {
            case 201:
            case 202: {//发送回执
                // Expects an extras Bundle; missing strings come through as null and are passed on
                // unchanged.
                Bundle bundle = dataHolder.getExtras();
                String cmd = bundle.getString("cmd");
                String status = bundle.getString("status");
                String msg = bundle.getString("msg");
                String receiver = bundle.getString("receiver");
                sendFeedback(receiver, cmd, status, msg);
            }
            break;
            case 8: {
                // Expects a MessageEntity under "message"; each of its fields is copied into a
                // Message row.
                Bundle extras = dataHolder.getExtras();
                MessageEntity entity = extras.getParcelable("message");
                Message message = new Message();
                message.setMsgid(entity.getMsgid());
                message.setTime(entity.getTime());
                message.setConversation(entity.getConversation());
                message.setExtr1(entity.getExtr1());
                message.setExtr2(entity.getExtr2());
                message.setIsread(entity.getIsread());
                message.setMsgtype(entity.getMsgtype());
                message.setReceiver(entity.getReceiver());
                message.setSender(entity.getSender());
                message.setContent(entity.getContent());
                message.setUri(entity.getUri());
                message.setDuration(entity.getDuration());
                // Saved asynchronously; a row with the same msgid is updated instead of a second
                // one being added, and SaveMessageCallback gets the result.
                message.saveOrUpdateAsync("msgid = ?", message.getMsgid()).listen(new SaveMessageCallback(this, message));
            }
            break;
            case 6:
            case 7: {
                //设备发来的拨打电话请求
                Bundle bundle = dataHolder.getExtras();
                String from = bundle.getString("from");//拨打人
                String to = bundle.getString("to");//接听人
                String channelName = bundle.getString("channelName");
                String channelKey = bundle.getString("channelKey");
                String time = bundle.getString("time");
                String phone = bundle.getString("phone");
                String hash = bundle.getString("hash");

                // The avatar stays empty unless a stored contact's IMEI equals the caller, and the
                // first such contact supplies it.
                String avatar = "";
                String lastobject = PrefsHelper.getInstance(this).getString("__objects", "");
                if (!TextUtils.isEmpty(lastobject)) {
                    ObjectEntity objectEntity = new Gson().fromJson(lastobject, ObjectEntity.class);
                    List<ObjectEntity.Contact> objectlist = objectEntity.getObjectlist();
                    if (objectlist != null) {
                        for (ObjectEntity.Contact contact : objectlist) {
                            if (contact.getImei().equals(from)) {
                                avatar = contact.getHeadimgurl();
                                break;
                            }
                        }
                    }
                }

                //监测当前是否已经在接听电话
                List<Activity> activities = App.getActivities();
                // Only the activity at index 0 is checked. If it is a SingleCallAty, the new call
                // is refused and nothing is launched.
                if (activities.size() > 0 && activities.get(0) instanceof SingleCallAty) {
                    // A refused video request (7) is answered through PostEvent201Task and an
                    // audio one (6) through PostEvent202Task, each 3000 ms later with status "1".
                    if (dataHolder.getCode() == 7) {
                        Bundle b201 = new Bundle();
                        b201.putString("receiver", from);
                        b201.putString("cmd", "video");
                        b201.putString("status", "1");
                        b201.putString("msg", "user is busy");
                        handler.postDelayed(new PostEvent201Task(this, b201), 3000);
                    }

                    if (dataHolder.getCode() == 6) {
                        Bundle b202 = new Bundle();
                        b202.putString("receiver", from);
                        b202.putString("cmd", "audio");
                        b202.putString("status", "1");
                        b202.putString("msg", "user is busy");
                        handler.postDelayed(new PostEvent202Task(this, b202), 3000);
                    }
                    return;
                }

                // Code 7 starts a video call and code 6 an audio call, each with the channel,
                // caller, phone, hash and the avatar found above.
                if (dataHolder.getCode() == 7)
                    CallLauncher.startVideoCall(this, channelName, "", avatar, from, phone, hash);
                else if (dataHolder.getCode() == 6)
                    CallLauncher.startAudioCall(this, channelName, "", avatar, from, phone, hash);
            }
            break;
            case 5:
                Log.i("YiyuanService", "onMessageEvent: REQUIRE_LOCATION");
                break;
        }
    }

    /**
     * The FeedbackEntity gets the current time in milliseconds as text. Its toString becomes the
     * content of a feedback-type PushEntity, whose own toString is sent to the receiver with
     * "normal"; a failure goes to LogFailureCallback.
     */
    private void sendFeedback(String receiver, String cmd, String status, String msg) {

        PushEntity pushEntity = new PushEntity();
        FeedbackEntity feedbackEntity = new FeedbackEntity();
        feedbackEntity.setCmd(cmd);
        feedbackEntity.setTime(System.currentTimeMillis() + "");
        feedbackEntity.setStatus(status);
        feedbackEntity.setMsg(msg);
        feedbackEntity.setReceiver(receiver);

        pushEntity.setPushtype(PushType.feedback.getName());
        pushEntity.setContent(feedbackEntity.toString());
        Http.sendDataToWatch(receiver, pushEntity.toString(), "normal", new LogFailureCallback(this));
    }

    /**
     * 新消息通知
     */
    final void onNewMessage(Message message) {
        // A notification is shown unless the current activity is a ChatAty; the code 9 event
        // carrying the receiver is posted in either case.
        Activity currentActivity = App.currentActivity;
        if (currentActivity == null || !(currentActivity instanceof ChatAty)) {
            NotificationHelper.showNotification(this);
        }
        Bundle extras = new Bundle();
        extras.putString("receiver", message.getReceiver());
        EventBus.getDefault().post(new DataHolder(9, extras));
    }
}
