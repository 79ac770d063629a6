/*
 * Forwards pushed chat and call messages to EventBus subscribers. The entity's msgtype string is
 * mapped to the MSGTYPE enum. Audio and video calls post a Bundle of sender, receiver, channel,
 * time and the two extra fields, while txt, voice and image messages post the whole entity wrapped
 * in a Bundle.
 */
package com.norrano.yiyuanwatch.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.norrano.yiyuansdk.push.entity.MessageEntity;
import com.norrano.yiyuansdk.push.listener.OnMessageReceiverListener;
import com.norrano.yiyuanwatch.event.DataHolder;

import org.greenrobot.eventbus.EventBus;

public class MessageReceiver implements OnMessageReceiverListener {
    @Override
    public void onReceive(MessageEntity messageEntity) {
        // A null entity is dropped before any field access.
        if (null == messageEntity) {
            return;
        }
        try {
            // Enum.valueOf throws on a name that matches no constant, or on null, and the catch
            // below swallows it, so such messages post nothing.
            MessageEntity.MSGTYPE msgtype = MessageEntity.MSGTYPE.valueOf(messageEntity.getMsgtype());
            if (msgtype == MessageEntity.MSGTYPE.audio || msgtype == MessageEntity.MSGTYPE.video) {
                String channelKey = null;
                String channelName = null;
                // Key and name fall back independently, so one can come from the content and the
                // other from the entity.
                if (messageEntity.getMsgcontent() != null) {
                    channelKey = messageEntity.getMsgcontent().getChannelkey();
                    channelName = messageEntity.getMsgcontent().getChannelname();
                }
                // fall back to the channel on the entity itself
                if (TextUtils.isEmpty(channelKey)) {
                    channelKey = messageEntity.getChannelkey();
                }
                if (TextUtils.isEmpty(channelName)) {
                    channelName = messageEntity.getChannelname();
                }

                String sender = messageEntity.getSender();
                String receiver = messageEntity.getReceiver();
                String time = messageEntity.getTime();

                String phone = messageEntity.getExtr1();
                String hash = messageEntity.getExtr2();

                Bundle bundle = new Bundle();
                bundle.putString("from", sender);
                bundle.putString("to", receiver);
                bundle.putString("channelName", channelName);
                bundle.putString("channelKey", channelKey);
                bundle.putString("time", time);

                bundle.putString("phone", phone);
                bundle.putString("hash", hash);

                // Event 6 for audio calls, 7 for video calls.
                EventBus.getDefault().post(new DataHolder(msgtype == MessageEntity.MSGTYPE.audio ? 6 : 7, bundle));
            } else if (msgtype == MessageEntity.MSGTYPE.txt || msgtype == MessageEntity.MSGTYPE.voice || msgtype == MessageEntity.MSGTYPE.image){
                // Types other than audio, video, txt, voice and image post nothing.
                Bundle bundle = new Bundle();
                // Event 8 carries the entity itself under the key "message", which putParcelable
                // requires to be Parcelable.
                bundle.putParcelable("message",messageEntity);
                EventBus.getDefault().post(new DataHolder(8,bundle));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
