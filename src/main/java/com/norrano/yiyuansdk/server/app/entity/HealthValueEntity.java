/*
 * Holds a list of Health readings on top of EmptyEntity, where each reading carries eight strings,
 * including id, imei, type and two values v1 and v2. Health implements Parcelable, so readings can
 * be put into an Intent or Bundle. writeToParcel and the Parcel constructor must keep the same
 * field sequence, because Parcel stores values by position, not by name. toString on both levels
 * renders the object as JSON with Gson.
 */
package com.norrano.yiyuansdk.server.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class HealthValueEntity extends EmptyEntity {
    private List<Health> health;

    public static class Health implements Parcelable {
        /**
         * Android looks up this static CREATOR field to rebuild Health objects from a Parcel; it
         * delegates to the protected Parcel constructor.
         */
        public static final Parcelable.Creator<Health> CREATOR = new Parcelable.Creator<Health>() {
            @Override
            public Health createFromParcel(Parcel parcel) {
                return new Health(parcel);
            }

            @Override
            public Health[] newArray(int size) {
                // Creates an array of size null slots, which Parcel then fills.
                return new Health[size];
            }
        };
        private String createby;
        private String createon;
        private String id;
        private String imei;
        private String owner;
        private String type;
        private String v1;
        private String v2;

        /**
         * Zero means the parcel holds no file descriptors, only strings.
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

        public String getId() {
            return this.id;
        }

        public String getImei() {
            return this.imei;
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

        public void setId(String id) {
            this.id = id;
        }

        public void setImei(String imei) {
            this.imei = imei;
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
         * Sequence is createby, createon, owner, type, v1, v2, id, imei, which is not the
         * declaration order; the constructor below reads in exactly this sequence.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.createby);
            parcel.writeString(this.createon);
            parcel.writeString(this.owner);
            parcel.writeString(this.type);
            parcel.writeString(this.v1);
            parcel.writeString(this.v2);
            parcel.writeString(this.id);
            parcel.writeString(this.imei);
        }

        /**
         * Reads are positional and mirror writeToParcel; swapping two reads would silently move
         * values between fields, for example the fifth string (v1) would land in type.
         */
        protected Health(Parcel parcel) {
            this.createby = parcel.readString();
            this.createon = parcel.readString();
            this.owner = parcel.readString();
            this.type = parcel.readString();
            this.v1 = parcel.readString();
            this.v2 = parcel.readString();
            this.id = parcel.readString();
            this.imei = parcel.readString();
        }
    }

    public List<Health> getHealth() {
        return this.health;
    }

    /**
     * Stores the given list reference directly; later changes to that list are visible here.
     */
    public void setHealth(List<Health> health) {
        this.health = health;
    }

    public String toString() {
        return new Gson().toJson(this);
    }
}
