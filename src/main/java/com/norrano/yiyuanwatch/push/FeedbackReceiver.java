/*
 * Turns feedback entities pushed to the app into EventBus events. The entity's command string is
 * first split on semicolons into a command name and, when exactly three parts exist, a result code
 * and an IMEI. The name then picks an integer event code. Most commands post a Bundle of the
 * entity's status, msg, sender, extr and time fields, the schedule-style commands post only the
 * result code and IMEI, and unknown names post nothing.
 */
package com.norrano.yiyuanwatch.push;

import android.os.Bundle;
import android.util.Log;

import com.norrano.yiyuansdk.push.entity.FeedbackEntity;
import com.norrano.yiyuansdk.push.listener.OnFeedbackReceiverListener;
import com.norrano.yiyuanwatch.event.DataHolder;

import org.greenrobot.eventbus.EventBus;

public class FeedbackReceiver implements OnFeedbackReceiverListener {
    @Override
    public void onReceive(FeedbackEntity feedbackEntity) {
        // These five entity fields are read once, up front, so each status-style branch below can
        // copy them into its Bundle unchanged.
        String status = feedbackEntity.getStatus();
        String msg = feedbackEntity.getMsg();
        String sender = feedbackEntity.getSender();
        String extr = feedbackEntity.getExtr();
        String time = feedbackEntity.getTime();

        String cmd = feedbackEntity.getCmd();
        // Assigned only in the status-style branches; the result-code branches and watch_busy pass
        // their codes as literals instead.
        int event;
        // These empty defaults are what the result-code branches send when the command did not
        // have three parts, e.g. a bare "setalarm" yields result "" and imei "".
        String cmdCode = "";
        String imei = "";
        // the command may carry a result code and an IMEI: "cmd;code;imei"
        String[] split = cmd.split(";");
        // Any count other than three keeps only the first part, so "getwifi;ok" gives cmd
        // "getwifi" with code and IMEI left empty. String.split drops trailing empty parts, so
        // "setalarm;;" gives length 1, not 3, while "setalarm;1;123" gives cmd "setalarm", code
        // "1" and imei "123".
        if (split.length==3){
            cmd = split[0];
            cmdCode = split[1];
            imei = split[2];
        } else {
            cmd = split[0];
        }
        // Logs the whole entity at error level after parsing; the log shows the raw command
        // string, not the split name.
        Log.e(FeedbackReceiver.class.getSimpleName(),"feedback:"+feedbackEntity);
        // Matching is exact and case-sensitive on the part before the first semicolon.
        switch (cmd){
            // Codes 101 to 111 carry the same five-key Bundle (status, msg, sender, extr, time)
            // and differ only in number: playvoice 101, shutdown 102, getwifi 103, syncwifi 104,
            // feesms 105, openble 106, closeble 107, reboot 108, getstep 109, audio 110, video
            // 111.
            case "playvoice":
                event = 101;
                Bundle bundlePlayvoice = new Bundle();
                bundlePlayvoice.putString("status", status);
                bundlePlayvoice.putString("msg", msg);
                bundlePlayvoice.putString("sender", sender);
                bundlePlayvoice.putString("extr", extr);
                bundlePlayvoice.putString("time", time);
                EventBus.getDefault().post(new DataHolder(event,bundlePlayvoice));
                break;
            case "closeble":
                event = 107;
                Bundle bundleClosebluetooth = new Bundle();
                bundleClosebluetooth.putString("status", status);
                bundleClosebluetooth.putString("msg", msg);
                bundleClosebluetooth.putString("sender", sender);
                bundleClosebluetooth.putString("extr", extr);
                bundleClosebluetooth.putString("time", time);
                EventBus.getDefault().post(new DataHolder(event,bundleClosebluetooth));
                break;
            case "openble":
                event = 106;
                Bundle bundleOpenBluetooth = new Bundle();
                bundleOpenBluetooth.putString("status", status);
                bundleOpenBluetooth.putString("msg", msg);
                bundleOpenBluetooth.putString("sender", sender);
                bundleOpenBluetooth.putString("extr", extr);
                bundleOpenBluetooth.putString("time", time);
                EventBus.getDefault().post(new DataHolder(event,bundleOpenBluetooth));
                break;
            case "getwifi":
                event = 103;
                Bundle bundleGetWifi = new Bundle();
                bundleGetWifi.putString("status", status);
                bundleGetWifi.putString("msg", msg);
                bundleGetWifi.putString("sender", sender);
                bundleGetWifi.putString("extr", extr);
                bundleGetWifi.putString("time", time);
                EventBus.getDefault().post(new DataHolder(event,bundleGetWifi));
                break;
            case "syncwifi":
                event = 104;
                Bundle bundleSyncWifi = new Bundle();
                bundleSyncWifi.putString("status", status);
                bundleSyncWifi.putString("msg", msg);
                bundleSyncWifi.putString("sender", sender);
                bundleSyncWifi.putString("extr", extr);
                bundleSyncWifi.putString("time", time);
                EventBus.getDefault().post(new DataHolder(event,bundleSyncWifi));
                break;
            case "feesms":
                event = 105;
                Bundle bundleFeeSMS = new Bundle();
                bundleFeeSMS.putString("status", status);
                bundleFeeSMS.putString("msg", msg);
                bundleFeeSMS.putString("sender", sender);
                bundleFeeSMS.putString("extr", extr);
                bundleFeeSMS.putString("time", time);
                EventBus.getDefault().post(new DataHolder(event,bundleFeeSMS));
                break;
            case "shutdown":
                event = 102;
                Bundle bundle = new Bundle();
                bundle.putString("status", status);
                bundle.putString("msg", msg);
                bundle.putString("sender", sender);
                bundle.putString("extr", extr);
                bundle.putString("time", time);
                EventBus.getDefault().post(new DataHolder(event,bundle));
                break;
            case "reboot":
                event = 108;
                Bundle bundleReboot = new Bundle();
                bundleReboot.putString("status", status);
                bundleReboot.putString("msg", msg);
                bundleReboot.putString("sender", sender);
                bundleReboot.putString("extr", extr);
                bundleReboot.putString("time", time);
                EventBus.getDefault().post(new DataHolder(event,bundleReboot));
                break;
            case "getstep":
                event = 109;
                Bundle bundleGetStep = new Bundle();
                bundleGetStep.putString("status", status);
                bundleGetStep.putString("msg", msg);
                bundleGetStep.putString("sender", sender);
                bundleGetStep.putString("extr", extr);
                bundleGetStep.putString("time", time);
                EventBus.getDefault().post(new DataHolder(event,bundleGetStep));
                break;
            // Feedback for audio and video posts 110 and 111, distinct from the 6 and 7 that
            // MessageReceiver posts for audio and video messages, so subscribers tell the two
            // sources apart by code.
            case "audio":
                event = 110;
                Bundle bundleAudio = new Bundle();
                bundleAudio.putString("status", status);
                bundleAudio.putString("msg", msg);
                bundleAudio.putString("sender", sender);
                bundleAudio.putString("extr", extr);
                bundleAudio.putString("time", time);
                EventBus.getDefault().post(new DataHolder(event,bundleAudio));
                break;
            case "video":
                event = 111;
                Bundle bundleVideo = new Bundle();
                bundleVideo.putString("status", status);
                bundleVideo.putString("msg", msg);
                bundleVideo.putString("sender", sender);
                bundleVideo.putString("extr", extr);
                bundleVideo.putString("time", time);
                EventBus.getDefault().post(new DataHolder(event,bundleVideo));
                break;
            // Codes 210 to 213 carry a Bundle with only result and imei, taken from the second and
            // third parts of the command: getlisten 210, setclasstime 211, setcaretime 212,
            // setalarm 213.
            case "getlisten":
                Bundle bundleListen = new Bundle();
                bundleListen.putString("result",cmdCode);
                bundleListen.putString("imei",imei);
                EventBus.getDefault().post(new DataHolder(210,bundleListen));
                break;
            case "setcaretime":
                Bundle bundleCare = new Bundle();
                bundleCare.putString("result",cmdCode);
                bundleCare.putString("imei",imei);
                EventBus.getDefault().post(new DataHolder(212,bundleCare));
                break;
            case "setalarm":
                Bundle setAlarmBundle = new Bundle();
                setAlarmBundle.putString("result", cmdCode);
                setAlarmBundle.putString("imei", imei);
                EventBus.getDefault().post(new DataHolder(213, setAlarmBundle));
                break;
            case "setclasstime":
                Bundle setClassBundle = new Bundle();
                setClassBundle.putString("result", cmdCode);
                setClassBundle.putString("imei", imei);
                EventBus.getDefault().post(new DataHolder(211, setClassBundle));
                break;
            // Posts event 214 with no Bundle, so a subscriber receives only the code.
            case "watch_busy":
                EventBus.getDefault().post(new DataHolder(214));
                break;
            // Unrecognised names return without posting anything; the entity log above is their
            // only trace.
            default:
                return;
        }

    }
}
