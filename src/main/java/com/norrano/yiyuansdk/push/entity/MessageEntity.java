/*
 * Payload of a message push. MessageDispatcher builds it from the content JSON with Gson, which
 * matches JSON keys to field names, and it can be passed through an Android Parcel. writeToParcel
 * and the Parcel constructor must list the fourteen string fields in the same order, followed by
 * msgcontent as JSON text. A new field has to go into both at the same position, or every later
 * field is read into the wrong member. toString produces the Gson JSON of all fields.
 */
package com.norrano.yiyuansdk.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class MessageEntity extends ContentEntity implements Parcelable {


    /**
     * Reads in exactly the order writeToParcel writes: msgtype, time, sender, receiver, msgid,
     * extr1, extr2, isread, conversation, channelname, channelkey, content, uri, duration, then
     * msgcontent.
     */
    protected MessageEntity(Parcel in) {
        msgtype = in.readString();
        time = in.readString();
        sender = in.readString();
        receiver = in.readString();
        msgid = in.readString();
        extr1 = in.readString();
        extr2 = in.readString();
        isread=in.readString();
        conversation = in.readString();
        channelname = in.readString();
        channelkey = in.readString();
        content = in.readString();
        uri = in.readString();
        duration = in.readString();
        // msgcontent travels as Gson JSON. A null msgcontent is written as the text null and read
        // back as null.
        msgcontent = new Gson().fromJson(in.readString(), MessageContent.class);


    }

    /**
     * Android uses this to rebuild instances from a Parcel, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel in) {
            return new MessageEntity(in);
        }

        @Override
        public MessageEntity[] newArray(int size) {
            return new MessageEntity[size];
        }
    };

    public static Creator<MessageEntity> getCREATOR() {
        return CREATOR;
    }

    public String getSender() {
        return sender;
    }

    /**
     * Gson uses this no-argument constructor and then sets fields directly by name, so the setters
     * are not called during parsing.
     */
    public MessageEntity() {

    }

    public String getDuration() {
        return duration;
    }

    public String getReceiver() {
        return receiver;
    }


    public String getChannelkey() {
        return channelkey;
    }

    public String getTime() {
        return time;
    }


    public String getExtr1() {
        return extr1;
    }

    public String getExtr2() {
        return extr2;
    }

    public String getContent() {
        return content;
    }

    public String getUri() {
        return uri;
    }

    public String getChannelname() {
        return channelname;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getIsread() {
        return isread;
    }

    public String getMsgtype() {
        return msgtype;
    }

    /**
     * 发送者
     */
    private String sender;
    /**
     * 接收者
     */
    private String receiver;
    /**
     * 频道key
     */
    private String channelkey;
    /**
     * 频道名称
     */
    private String channelname;
    /**
     * 消息类型
     */
    private String msgtype;

    /**
     * 会话
     */
    private String conversation;

    /**
     * 消息id
     */
    private String msgid;

    /**
     * 时间
     */
    private String time;
    /**
     * 是否已读
     */
    private String isread;
    /**
     * 消息内容
     */
    private String content;
    /**
     * 文件地址
     */
    private String uri;
    /**
     * 播放时长
     */
    private String duration;
    /**
     * 扩展字段1
     */
    private String extr1;
    /**
     * 扩展字段2
     */
    private String extr2;

    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public MessageContent getMsgcontent() {
        return msgcontent;
    }

    public void setMsgcontent(MessageContent msgcontent) {
        this.msgcontent = msgcontent;
    }

    /**
     * Nested object that Gson fills from the msgcontent key of the content JSON.
     */
    private MessageContent msgcontent;

    /**
     * msgtype消息类型枚举1视频2
     * 音频3文字4图片5语音
     */
    public enum MSGTYPE {
        /**
         * Each constant's name string equals its identifier, and value runs from 1 to 5 in
         * declaration order.
         */
        video(1, "video"), audio(2, "audio"),
        txt(3, "txt"), image(4, "image"),
        voice(5, "voice");

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        int value;
        String name;

        MSGTYPE(int value, String name) {
            this.value = value;
            this.name = name;
        }
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setChannelkey(String channelkey) {
        this.channelkey = channelkey;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }


    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExtr1(String extr1) {
        this.extr1 = extr1;
    }

    public void setExtr2(String extr2) {
        this.extr2 = extr2;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public int describeContents() {
        // Zero, because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgtype);
        dest.writeString(time);
        dest.writeString(sender);
        dest.writeString(receiver);
        dest.writeString(msgid);

        dest.writeString(extr1);
        dest.writeString(extr2);
        dest.writeString(isread);
        dest.writeString(conversation);
        dest.writeString(channelname);
        dest.writeString(channelkey);
        dest.writeString(content);
        dest.writeString(uri);
        dest.writeString(duration);
        // Written last, to match the final read in the Parcel constructor.
        dest.writeString(new Gson().toJson(msgcontent));


    }
}
