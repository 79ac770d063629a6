/*
 * Builds a command push carrying one setting value and sends it over one or two paths. setParam
 * always stores the value on the server. The same command is also pushed directly to the watch
 * only when the contact's version number is 100 or more and its device type is "3" or "4". The two
 * callbacks stay separate, so the caller can tell which path answered.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Context;
import android.text.TextUtils;

import com.norrano.yiyuansdk.push.entity.CommandContent;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.util.PrefsHelper;

/**
 * Saves one watch setting (caretime, classtime, alarmtime): stores it with setParam and, for
 * watches that take it directly, also pushes it to the watch as a command.
 */
final class SettingCommandSender {
    /**
     * Only the static send method is used; no instances are made.
     */
    private SettingCommandSender() {
    }

    /** Sends nothing when no command can be built (logged out). */
    static void send(Context context, ObjectEntity.Contact contact, String cmd, String value,
                        AppCallback<EmptyEntity> pushCallback, AppCallback<EmptyEntity> paramCallback) {
        // The push entity is built first, even when the watch will not receive it directly.
        PushEntity pushEntity = new PushEntity();
        pushEntity.setPushtype(PushType.command.getName());
        CommandEntity commandEntity = Http.createBaseCommandEntity();
        if (commandEntity == null) return;
        CommandContent commandContent = new CommandContent();
        commandContent.setData(value);
        commandEntity.setContent(commandContent);
        // An empty phone is sent when no login phone is stored.
        commandEntity.setPhone(PrefsHelper.getInstance(context).getString("__userphone", ""));
        commandEntity.setCmd(cmd);
        // The command time is the current time in milliseconds, as a decimal string.
        commandEntity.setTime(System.currentTimeMillis() + "");
        // The command is sent as a string inside the push, not as a nested object.
        pushEntity.setContent(commandEntity.toString());

        // 版本号格式为 w + 数字
        String ver = contact.getVer();
        int version = 0;
        if (!TextUtils.isEmpty(ver)) {
            // "w105" splits into "" and "105", which gives 105. "105" without a w, or "1w2w3",
            // does not give two parts, so version stays 0. "wabc" throws the caught exception and
            // also leaves 0.
            String[] verArray = ver.split("w");
            try {
                if (verArray.length == 2) {
                    version = Integer.valueOf(verArray[1]);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // 版本号不低于100且设备类型为3或4时，另外通过消息推送接口下发指令
        if (version >= 100 && (TextUtils.equals(contact.getDtype(), "3") || TextUtils.equals(contact.getDtype(), "4"))) {
            // pushCallback is used only on this path, so for other watches it is never called.
            Http.sendDataToWatch(contact.getImei(), pushEntity.toString(), "normal", pushCallback);
        }
        // Runs whether or not the direct push was sent.
        Http.setParam(contact.getImei(), "", cmd, value, paramCallback);
    }
}
