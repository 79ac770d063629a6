/*
 * Turns the watch's phonebook into chat member records for ChatAty. On result "0", each entry
 * becomes a ChatUserInfo grouped under the contact's IMEI, saved with LitePal's saveOrUpdateAsync
 * and put into userInfoMap keyed by phone. The watch itself is added the same way, then the
 * adapter is refreshed so the rows can pick up names and avatars. Other results and failures leave
 * the screen unchanged.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.util.Log;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.PhonebookEntity;
import com.norrano.yiyuanwatch.bean.ChatUserInfo;

import java.util.List;

class PhonebookCallback implements AppCallback<PhonebookEntity> {

    private final ChatAty activity;

    PhonebookCallback(ChatAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PhonebookEntity response) {
        if (response == null) {
            return;
        }
        if (TextUtils.equals(response.getResult(), "0")) {
            List<PhonebookEntity.Phonebook> list = response.getPhonebook();
            // A null or empty phonebook skips only this loop; the watch's own entry below is still
            // added.
            if (list != null && list.size() > 0) {
                for (PhonebookEntity.Phonebook value : list) {
                    Log.i("ChatAty",value.getCallname()+","+value.getUserimg()+","+value.getDefaultimg()+","+value.getHeadimgurl());
                    String phone = value.getPhone();
                    ChatUserInfo info = new ChatUserInfo();
                    info.setGroup(activity.contact.getImei());
                    info.setDefaultImg(value.getDefaultimg());
                    info.setImageurl(value.getHeadimgurl());
                    info.setName(value.getCallname());
                    info.setPhone(value.getPhone());
                    // The where clause matches on group and phone, so a repeated fetch updates the
                    // stored row for that number instead of inserting another.
                    info.saveOrUpdateAsync("group = ? and phone = ?", activity.contact.getImei(), phone).listen(new PhonebookEntrySaveCallback(this));
                    // The map is filled at once, without waiting for the async save. When two
                    // entries share a phone number, the later one replaces the earlier in the map.
                    activity.userInfoMap.put(phone, info);
                }
            }
            // The watch itself is stored as a chat member keyed by its IMEI
            ChatUserInfo info = new ChatUserInfo();
            info.setGroup(activity.contact.getImei());
            info.setDefaultImg(activity.contact.getDefaultimg());
            info.setImageurl(activity.contact.getHeadimgurl());
            info.setName(activity.contact.getOname());
            info.setPhone(activity.contact.getImei());
            // The IMEI is both the group and the phone here, so this row's map key is the IMEI.
            info.saveOrUpdateAsync("group = ? and phone = ?", activity.contact.getImei(), info.getPhone()).listen(new SelfInfoSaveCallback(this));
            activity.userInfoMap.put(info.getPhone(), info);
            // userInfoMap is updated even while the activity finishes; only the redraw is skipped.
            if (!activity.isFinishing() && activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
    }

}
