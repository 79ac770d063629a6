/*
 * Represents one chat message as a LitePal table row, with every field except isSended held as a
 * String. Two nested enums pair a number with a name for conversation kinds and message kinds.
 * createMessageEntity copies a message into the push SDK's MessageEntity.
 */
package com.norrano.yiyuanwatch.bean;

import com.norrano.yiyuansdk.push.entity.MessageEntity;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Message extends DataSupport {
    private String time;
    private String sender;
    private String receiver;
    private String msgid;
    private String extr1;
    private String extr2;
    /**
     * Read state is kept as text, not as a boolean.
     */
    private String isread;
    private String conversation;
    private String msgtype;
    private String channelname;
    private String channelkey;
    private String content;
    private String uri;
    private String duration;
    /**
     * Stored as a non-null column. A new message starts at 0 until setIsSended changes it.
     */
    @Column(nullable = false)
    private int isSended = 0;

    public String getMsgtype() {
        return msgtype;
    }

    public String getTime() {
        return time;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getExtr1() {
        return extr1;
    }

    public String getExtr2() {
        return extr2;
    }

    public String getIsread() {
        return isread;
    }

    public String getConversation() {
        return conversation;
    }

    public String getChannelname() {
        return channelname;
    }

    public String getChannelkey() {
        return channelkey;
    }

    public String getContent() {
        return content;
    }

    public String getUri() {
        return uri;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * The row id once the message is stored, 0 before.
     */
    public long getId() {
        return getBaseObjId();
    }

    public int getIsSended() {
        return isSended;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setExtr1(String extr1) {
        this.extr1 = extr1;
    }

    public void setExtr2(String extr2) {
        this.extr2 = extr2;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public void setChannelkey(String channelkey) {
        this.channelkey = channelkey;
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

    /**
     * Only changes the object in memory; the row changes once the message is saved again.
     */
    public void setIsSended(int isSended) {
        this.isSended = isSended;
    }

    /**
     * GROUP has value 1 and PRIVATE value 2.
     */
    public enum ConversationType {

        /**
         * For both constants the name field equals the built-in enum name, so getName and name()
         * return the same text.
         */
        GROUP(1, "GROUP"),
        PRIVATE(2, "PRIVATE");

        int value;
        String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Values run 1 to 5 in declaration order, for example voice has value 5. Each name equals its
     * constant's own name. The trailing comma before the semicolon is legal Java.
     */
    public enum MessageType {

        video(1, "video"),
        audio(2, "audio"),
        txt(3, "txt"),
        image(4, "image"),
        voice(5, "voice"),;

        int value;
        String name;

        MessageType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public String toString() {
        // Lists every stored field but not the row id from getId.
        return "Message{" +
                "msgtype='" + msgtype + '\'' +
                ", time='" + time + '\'' +
                ", sender='" + sender + '\'' +
                ", receiver='" + receiver + '\'' +
                ", msgid='" + msgid + '\'' +
                ", extr1='" + extr1 + '\'' +
                ", extr2='" + extr2 + '\'' +
                ", isread='" + isread + '\'' +
                ", conversation='" + conversation + '\'' +
                ", channelname='" + channelname + '\'' +
                ", channelkey='" + channelkey + '\'' +
                ", content='" + content + '\'' +
                ", uri='" + uri + '\'' +
                ", duration='" + duration + '\'' +
                ", isSended=" + isSended +
                '}';
    }

    /**
     * Returns null for a null message. Otherwise it copies thirteen text fields; msgid, isSended
     * and the row id are not carried over.
     */
    public static MessageEntity createMessageEntity(Message message) {
        if (message == null)
            return null;
        // A new entity is built on each call, so later changes to it do not touch the Message.
        MessageEntity entity = new MessageEntity();
        entity.setTime(message.getTime());
        entity.setIsread(message.getIsread());
        entity.setConversation(message.getConversation());
        entity.setMsgtype(message.getMsgtype());
        entity.setReceiver(message.getReceiver());
        entity.setSender(message.getSender());
        entity.setExtr1(message.getExtr1());
        entity.setExtr2(message.getExtr2());
        entity.setContent(message.getContent());
        entity.setUri(message.getUri());
        entity.setDuration(message.getDuration());
        entity.setChannelkey(message.getChannelkey());
        entity.setChannelname(message.getChannelname());
        return entity;
    }
}
