/*
 * Wraps a server response holding a list of Phonebook entries on top of EmptyEntity. Each
 * Phonebook is a flat set of twelve String fields and implements Parcelable. writeToParcel writes
 * the fields in one fixed sequence, the Parcel constructor reads them back in that sequence, and
 * CREATOR rebuilds entries on the receiving side.
 */
package com.norrano.yiyuansdk.server.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhonebookEntity extends EmptyEntity {

    /**
     * Null until set; the getter returns the stored reference.
     */
    private List<Phonebook> phonebook;

    public List<Phonebook> getPhonebook() {
        return phonebook;
    }

    public void setPhonebook(List<Phonebook> phonebook) {
        this.phonebook = phonebook;
    }

    /**
     * The only constructor declared takes a Parcel, so there is no no-argument constructor.
     * Outside this package and its subclasses, new entries come from CREATOR.
     */
    public static class Phonebook implements Parcelable {

        private String apptype;
        private String babyname;
        private String callname;
        private String cc;
        private String did;
        private String main;
        private String phone;
        private String shortphone;
        private String headimgurl;
        private String defaultimg;
        private String userimg;
        private String imei;

        public String getApptype() {
            return apptype;
        }

        public void setApptype(String apptype) {
            this.apptype = apptype;
        }

        public String getBabyname() {
            return babyname;
        }

        public void setBabyname(String babyname) {
            this.babyname = babyname;
        }

        public String getCallname() {
            return callname;
        }

        public void setCallname(String callname) {
            this.callname = callname;
        }

        public String getCc() {
            return cc;
        }

        public void setCc(String cc) {
            this.cc = cc;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getMain() {
            return main;
        }

        public void setMain(String main) {
            this.main = main;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getShortphone() {
            return shortphone;
        }

        public void setShortphone(String shortphone) {
            this.shortphone = shortphone;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getDefaultimg() {
            return defaultimg;
        }

        public void setDefaultimg(String defaultimg) {
            this.defaultimg = defaultimg;
        }

        public String getUserimg() {
            return userimg;
        }

        public void setUserimg(String userimg) {
            this.userimg = userimg;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        /**
         * 0 means no file descriptors are flattened.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The read order differs from field declaration order: defaultimg and userimg are read
         * before headimgurl, mirroring writeToParcel. Because every field is a string, swapping
         * two reads silently gives one field the other's value instead of failing.
         */
        protected Phonebook(Parcel in) {
            apptype = in.readString();
            babyname = in.readString();
            callname = in.readString();
            cc = in.readString();
            did = in.readString();
            main = in.readString();
            phone = in.readString();
            shortphone = in.readString();
            defaultimg = in.readString();
            userimg = in.readString();
            headimgurl = in.readString();
            imei = in.readString();
        }

        /**
         * Android finds this field by name to turn Parcel data back into Phonebook instances.
         */
        public static final Creator<Phonebook> CREATOR = new Creator<Phonebook>() {
            @Override
            public Phonebook createFromParcel(Parcel in) {
                return new Phonebook(in);
            }

            @Override
            public Phonebook[] newArray(int size) {
                return new Phonebook[size];
            }
        };

        /**
         * Must stay in the same order as the Parcel constructor. A null field is written as a null
         * string and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(apptype);
            dest.writeString(babyname);
            dest.writeString(callname);
            dest.writeString(cc);
            dest.writeString(did);
            dest.writeString(main);
            dest.writeString(phone);
            dest.writeString(shortphone);
            dest.writeString(defaultimg);
            dest.writeString(userimg);
            dest.writeString(headimgurl);
            dest.writeString(imei);
        }
    }
}
