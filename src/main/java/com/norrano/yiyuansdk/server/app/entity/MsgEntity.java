/*
 * Holds a list of Msg records on top of EmptyEntity. Each Msg carries the strings imei, msgid,
 * msgtype, msgdate and msg, plus three nested payload fields: an Alarm, a Health reading and a
 * Positon, any of which may be null. Msg and all three nested types implement Parcelable, so a
 * whole record can travel in an Intent or Bundle. Msg writes its own strings first and then hands
 * each nested object to writeParcelable, which records the class name so that readParcelable can
 * find the matching CREATOR. Every class overrides toString to produce Gson JSON, so printing a
 * MsgEntity shows the entire tree.
 */
package com.norrano.yiyuansdk.server.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class MsgEntity extends EmptyEntity {
    /**
     * Null until assigned; getMsglist and setMsglist pass the list reference through unchanged.
     */
    private List<Msg> msglist;

    public static class Msg implements Parcelable {
        /**
         * Used by readParcelable and by Intent or Bundle extras to rebuild a Msg; it delegates to
         * the protected Parcel constructor.
         */
        public static final Parcelable.Creator<Msg> CREATOR = new Parcelable.Creator<Msg>() {
            @Override
            public Msg createFromParcel(Parcel parcel) {
                return new Msg(parcel);
            }

            @Override
            public Msg[] newArray(int size) {
                // Returns size null slots for Parcel to fill.
                return new Msg[size];
            }
        };
        /**
         * Each nested payload may be null; writeParcelable then writes a null marker, and
         * readParcelable gives null back, so a Msg with only a position round-trips with alarm and
         * health still null.
         */
        private Alarm alarm;
        private Health health;
        private String imei;
        private String msg;
        private String msgdate;
        private String msgid;
        private String msgtype;
        /**
         * Default Gson matches JSON keys to field names, so only a key named positon fills this
         * field.
         */
        private Positon positon;

        /**
         * Health payload with six strings and no id or imei, unlike HealthValueEntity.Health; its
         * parcel sequence is createby, createon, owner, type, v1, v2.
         */
        public static class Health implements Parcelable {
            /**
             * Found through the class name written by writeParcelable when Msg's Parcel
             * constructor rebuilds this object.
             */
            public static final Parcelable.Creator<Health> CREATOR = new Parcelable.Creator<Health>() {
                @Override
                public Health createFromParcel(Parcel parcel) {
                    return new Health(parcel);
                }

                @Override
                public Health[] newArray(int size) {
                    // Returns size null slots for Parcel to fill.
                    return new Health[size];
                }
            };
            private String createby;
            private String createon;
            private String owner;
            private String type;
            private String v1;
            private String v2;

            /**
             * Zero: only strings are written, so there are no file descriptors to report.
             */
            public int describeContents() {
                return 0;
            }

            public String getCreateby() {
                return this.createby;
            }

            public String getCreateon() {
                return this.createon;
            }

            public String getOwner() {
                return this.owner;
            }

            public String getType() {
                return this.type;
            }

            public String getV1() {
                return this.v1;
            }

            public String getV2() {
                return this.v2;
            }

            public void setCreateby(String createby) {
                this.createby = createby;
            }

            public void setCreateon(String createon) {
                this.createon = createon;
            }

            public void setOwner(String owner) {
                this.owner = owner;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setV1(String v1) {
                this.v1 = v1;
            }

            public void setV2(String v2) {
                this.v2 = v2;
            }

            public String toString() {
                return new Gson().toJson(this);
            }

            /**
             * Writes exactly six strings; the Parcel constructor reads the same six in the same
             * order, so a new field has to be added to both at the same position.
             */
            public void writeToParcel(Parcel parcel, int flags) {
                parcel.writeString(this.createby);
                parcel.writeString(this.createon);
                parcel.writeString(this.owner);
                parcel.writeString(this.type);
                parcel.writeString(this.v1);
                parcel.writeString(this.v2);
            }

            /**
             * Positional reads that mirror writeToParcel: for a Health with type "1" and v2 "2",
             * the fourth read returns "1" and the sixth returns "2" only because the writes used
             * the same slots.
             */
            protected Health(Parcel parcel) {
                this.createby = parcel.readString();
                this.createon = parcel.readString();
                this.owner = parcel.readString();
                this.type = parcel.readString();
                this.v1 = parcel.readString();
                this.v2 = parcel.readString();
            }
        }

        /**
         * Zero because only strings and nested Parcelables are written, with no file descriptors.
         */
        public int describeContents() {
            return 0;
        }

        public Alarm getAlarm() {
            return this.alarm;
        }

        public Health getHealth() {
            return this.health;
        }

        public String getImei() {
            return this.imei;
        }

        public String getMsg() {
            return this.msg;
        }

        public String getMsgdate() {
            return this.msgdate;
        }

        public String getMsgid() {
            return this.msgid;
        }

        public String getMsgtype() {
            return this.msgtype;
        }

        public Positon getPositon() {
            return this.positon;
        }

        public void setAlarm(Alarm alarm) {
            this.alarm = alarm;
        }

        public void setHealth(Health health) {
            this.health = health;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setMsgdate(String msgdate) {
            this.msgdate = msgdate;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public void setMsgtype(String msgtype) {
            this.msgtype = msgtype;
        }

        public void setPositon(Positon positon) {
            this.positon = positon;
        }

        /**
         * Gson serializes alarm, health and positon recursively; default Gson leaves the null ones
         * out of the JSON.
         */
        public String toString() {
            return new Gson().toJson(this);
        }

        /**
         * Writes five strings in the order imei, msg, msgdate, msgid, msgtype, then the nested
         * alarm, health and positon. The Parcel constructor must read them in that order.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.imei);
            parcel.writeString(this.msg);
            parcel.writeString(this.msgdate);
            parcel.writeString(this.msgid);
            parcel.writeString(this.msgtype);
            // writeParcelable puts the class name before each nested object, and the matching
            // readParcelable in the constructor resolves that name through the class loader it is
            // given.
            parcel.writeParcelable(this.alarm, flags);
            parcel.writeParcelable(this.health, flags);
            parcel.writeParcelable(this.positon, flags);
        }

        /**
         * Alarm payload of eight strings, parceled in declaration order from adesc to period;
         * dates and day counts stay unparsed strings.
         */
        public static class Alarm implements Parcelable {
            public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {
                @Override
                public Alarm createFromParcel(Parcel parcel) {
                    return new Alarm(parcel);
                }

                @Override
                public Alarm[] newArray(int size) {
                    // Returns size null slots for Parcel to fill.
                    return new Alarm[size];
                }
            };
            private String adesc;
            private String alarmdate;
            private String atype;
            private String beforeday;
            private String createby;
            private String createon;
            private String owner;
            private String period;

            public int describeContents() {
                return 0;
            }

            public String getAdesc() {
                return this.adesc;
            }

            public String getAlarmdate() {
                return this.alarmdate;
            }

            public String getAtype() {
                return this.atype;
            }

            public String getBeforeday() {
                return this.beforeday;
            }

            public String getCreateby() {
                return this.createby;
            }

            public String getCreateon() {
                return this.createon;
            }

            public String getOwner() {
                return this.owner;
            }

            public String getPeriod() {
                return this.period;
            }

            public void setAdesc(String adesc) {
                this.adesc = adesc;
            }

            public void setAlarmdate(String alarmdate) {
                this.alarmdate = alarmdate;
            }

            public void setAtype(String atype) {
                this.atype = atype;
            }

            public void setBeforeday(String beforeday) {
                this.beforeday = beforeday;
            }

            public void setCreateby(String createby) {
                this.createby = createby;
            }

            public void setCreateon(String createon) {
                this.createon = createon;
            }

            public void setOwner(String owner) {
                this.owner = owner;
            }

            public void setPeriod(String period) {
                this.period = period;
            }

            public String toString() {
                return new Gson().toJson(this);
            }

            /**
             * Eight writes in the same order as the eight reads in the Parcel constructor; both
             * lists have to change together.
             */
            public void writeToParcel(Parcel parcel, int flags) {
                parcel.writeString(this.adesc);
                parcel.writeString(this.alarmdate);
                parcel.writeString(this.atype);
                parcel.writeString(this.beforeday);
                parcel.writeString(this.createby);
                parcel.writeString(this.createon);
                parcel.writeString(this.owner);
                parcel.writeString(this.period);
            }

            protected Alarm(Parcel parcel) {
                this.adesc = parcel.readString();
                this.alarmdate = parcel.readString();
                this.atype = parcel.readString();
                this.beforeday = parcel.readString();
                this.createby = parcel.readString();
                this.createon = parcel.readString();
                this.owner = parcel.readString();
                this.period = parcel.readString();
            }
        }

        /**
         * Ten-string payload with a public no-arg constructor, unlike Alarm and Health, so it can
         * be created directly and filled through its setters.
         */
        public static class Positon implements Parcelable {
            public static final Parcelable.Creator<Positon> CREATOR = new Parcelable.Creator<Positon>() {
                @Override
                public Positon createFromParcel(Parcel parcel) {
                    return new Positon(parcel);
                }

                @Override
                public Positon[] newArray(int size) {
                    // Returns size null slots for Parcel to fill.
                    return new Positon[size];
                }
            };
            private String ac;
            private String battery;
            private String imei;
            private String ptype;
            private String siggps;
            private String siggsm;
            private String status;
            private String time;
            private String x;
            private String y;

            public int describeContents() {
                return 0;
            }

            public String getAc() {
                return this.ac;
            }

            public String getBattery() {
                return this.battery;
            }

            public String getImei() {
                return this.imei;
            }

            public String getPtype() {
                return this.ptype;
            }

            public String getSiggps() {
                return this.siggps;
            }

            public String getSiggsm() {
                return this.siggsm;
            }

            public String getStatus() {
                return this.status;
            }

            public String getTime() {
                return this.time;
            }

            public String getX() {
                return this.x;
            }

            public String getY() {
                return this.y;
            }

            public void setAc(String ac) {
                this.ac = ac;
            }

            public void setBattery(String battery) {
                this.battery = battery;
            }

            public void setImei(String imei) {
                this.imei = imei;
            }

            public void setPtype(String ptype) {
                this.ptype = ptype;
            }

            public void setSiggps(String siggps) {
                this.siggps = siggps;
            }

            public void setSiggsm(String siggsm) {
                this.siggsm = siggsm;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setX(String x) {
                this.x = x;
            }

            public void setY(String y) {
                this.y = y;
            }

            public String toString() {
                return new Gson().toJson(this);
            }

            /**
             * Writes the ten strings in declaration order, from ac through y; the Parcel
             * constructor reads them back in the same sequence.
             */
            public void writeToParcel(Parcel parcel, int flags) {
                parcel.writeString(this.ac);
                parcel.writeString(this.battery);
                parcel.writeString(this.imei);
                parcel.writeString(this.ptype);
                parcel.writeString(this.siggps);
                parcel.writeString(this.siggsm);
                parcel.writeString(this.status);
                parcel.writeString(this.time);
                parcel.writeString(this.x);
                parcel.writeString(this.y);
            }

            /**
             * Lets callers build an empty Positon and set fields one by one; Gson can also use it
             * when deserializing.
             */
            public Positon() {
            }

            /**
             * Ten positional reads matching writeToParcel; for example, the ninth and tenth values
             * fill x and y.
             */
            protected Positon(Parcel parcel) {
                this.ac = parcel.readString();
                this.battery = parcel.readString();
                this.imei = parcel.readString();
                this.ptype = parcel.readString();
                this.siggps = parcel.readString();
                this.siggsm = parcel.readString();
                this.status = parcel.readString();
                this.time = parcel.readString();
                this.x = parcel.readString();
                this.y = parcel.readString();
            }
        }

        /**
         * Public no-arg constructor for direct construction, which default Gson also uses to
         * create instances when deserializing.
         */
        public Msg() {
        }

        /**
         * Reads the five strings and the nested objects in writeToParcel's order.
         */
        protected Msg(Parcel parcel) {
            this.imei = parcel.readString();
            this.msg = parcel.readString();
            this.msgdate = parcel.readString();
            this.msgid = parcel.readString();
            this.msgtype = parcel.readString();
            // Each readParcelable gets the nested class's loader so that the class name written by
            // writeParcelable can be resolved; a null marker yields a null field.
            this.alarm = parcel.readParcelable(Alarm.class.getClassLoader());
            this.health = parcel.readParcelable(Health.class.getClassLoader());
            this.positon = parcel.readParcelable(Positon.class.getClassLoader());
        }
    }

    /**
     * Returns the stored list reference, or null if it was never set.
     */
    public List<Msg> getMsglist() {
        return this.msglist;
    }

    public void setMsglist(List<Msg> msglist) {
        this.msglist = msglist;
    }

    /**
     * Serializes the whole tree: the list, each Msg, and their nested payloads, plus any fields
     * inherited from EmptyEntity.
     */
    public String toString() {
        return new Gson().toJson(this);
    }
}
