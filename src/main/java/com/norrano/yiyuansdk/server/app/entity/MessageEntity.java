/*
 * Bean made of a utctime string plus a list of Msgarray entries, each pairing a msgtype string
 * with a content string, on top of EmptyEntity.
 */
package com.norrano.yiyuansdk.server.app.entity;

import java.util.List;

public class MessageEntity extends EmptyEntity {
    /**
     * Null until assigned; getMsgarray hands back the stored list itself.
     */
    private List<Msgarray> msgarray;
    private String utctime;

    /**
     * content stays as text whatever msgtype says; this class does no decoding by type.
     */
    public static class Msgarray {
        private String content;
        private String msgtype;

        public String getContent() {
            return this.content;
        }

        public String getMsgtype() {
            return this.msgtype;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMsgtype(String msgtype) {
            this.msgtype = msgtype;
        }
    }

    public List<Msgarray> getMsgarray() {
        return this.msgarray;
    }

    public String getUtctime() {
        return this.utctime;
    }

    public void setMsgarray(List<Msgarray> msgarray) {
        this.msgarray = msgarray;
    }

    public void setUtctime(String utctime) {
        this.utctime = utctime;
    }
}
