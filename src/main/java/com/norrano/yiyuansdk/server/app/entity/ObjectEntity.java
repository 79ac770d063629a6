/*
 * Holds a server response carrying a list of Contact records and an sid string, on top of whatever
 * EmptyEntity supplies. Each Contact and its nested Position implement Parcelable so they can be
 * passed between Android components. Contact writes its fields to a Parcel in a fixed sequence,
 * and its Parcel constructor reads them back in that same sequence. The position field is handed
 * to Position's own writeToParcel and Parcel constructor. The outer entity is not Parcelable, so
 * only individual Contact objects cross a Parcel.
 */
package com.norrano.yiyuansdk.server.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ObjectEntity extends EmptyEntity {

    /**
     * Null until setObjectlist is called; the getter returns the stored reference, so changes a
     * caller makes to the list are seen here.
     */
    private List<Contact> objectlist;
    private String sid;

    public List<Contact> getObjectlist() {
        return objectlist;
    }

    public String getSid() {
        return sid;
    }

    public void setObjectlist(List<Contact> objectlist) {
        this.objectlist = objectlist;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * A single entry of objectlist. Every field except feature is a String that starts as null;
     * feature is an int that defaults to 0.
     */
    public static class Contact implements Parcelable {

        private String main;
        private String oname;
        private String imei;
        private String phone;
        private String ccnt;
        private String headimgurl;
        private String picturechange;
        private String photochange;
        private Position position;
        private int feature;
        private String cc;
        private String dtype;
        private String ver;
        private String appver;
        private String exp;
        private String isexp;
        private String defaultimg;

        /**
         * Needed because declaring the Parcel constructor removes the implicit no-argument one;
         * callers then fill the fields through the setters.
         */
        public Contact() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, not in declaration order.
         * That order is alphabetical from appver through ver, with cc and defaultimg appended
         * after ver. Adding, removing or reordering a read without the matching write shifts every
         * later value onto the wrong field. Null strings round-trip as null.
         */
        protected Contact(Parcel in) {
            appver = in.readString();
            ccnt = in.readString();
            dtype = in.readString();
            exp = in.readString();
            // The only int in the stream; reading it as a string here would misalign every value
            // after it.
            feature = in.readInt();
            headimgurl = in.readString();
            imei = in.readString();
            isexp = in.readString();
            main = in.readString();
            oname = in.readString();
            phone = in.readString();
            photochange = in.readString();
            picturechange = in.readString();
            // Position's class loader is passed so the nested type can be resolved during
            // unmarshalling; a null position written by writeParcelable comes back as null.
            position = in.readParcelable(Position.class.getClassLoader());
            ver = in.readString();
            cc = in.readString();
            defaultimg = in.readString();
        }

        /**
         * Android looks up this static field by name to rebuild Contact objects from a Parcel.
         */
        public static final Creator<Contact> CREATOR = new Creator<Contact>() {
            @Override
            public Contact createFromParcel(Parcel in) {
                return new Contact(in);
            }

            // Returns an array of nulls sized for the Parcel reader to fill.
            @Override
            public Contact[] newArray(int size) {
                return new Contact[size];
            }
        };

        public String getAppver() {
            return appver;
        }

        public String getCc() {
            return cc;
        }

        public String getCcnt() {
            return ccnt;
        }

        public String getDefaultimg() {
            return defaultimg;
        }

        public String getDtype() {
            return dtype;
        }

        public String getExp() {
            return exp;
        }

        public int getFeature() {
            return feature;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getImei() {
            return imei;
        }

        public String getIsexp() {
            return isexp;
        }

        public String getMain() {
            return main;
        }

        public String getOname() {
            return oname;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhotochange() {
            return photochange;
        }

        public String getPicturechange() {
            return picturechange;
        }

        public Position getPosition() {
            return position;
        }

        public String getVer() {
            return ver;
        }

        public void setAppver(String appver) {
            this.appver = appver;
        }

        public void setCc(String cc) {
            this.cc = cc;
        }

        public void setCcnt(String ccnt) {
            this.ccnt = ccnt;
        }

        public void setDefaultimg(String defaultimg) {
            this.defaultimg = defaultimg;
        }

        public void setDtype(String dtype) {
            this.dtype = dtype;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setFeature(int feature) {
            this.feature = feature;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setIsexp(String isexp) {
            this.isexp = isexp;
        }

        public void setMain(String main) {
            this.main = main;
        }

        public void setOname(String oname) {
            this.oname = oname;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhotochange(String photochange) {
            this.photochange = photochange;
        }

        public void setPicturechange(String picturechange) {
            this.picturechange = picturechange;
        }

        public void setPosition(Position position) {
            this.position = position;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        /**
         * 0 means the flattened data carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This sequence is the wire format that the Parcel constructor reads back; keep the two in
         * step when changing fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appver);
            dest.writeString(ccnt);
            dest.writeString(dtype);
            dest.writeString(exp);
            dest.writeInt(feature);
            dest.writeString(headimgurl);
            dest.writeString(imei);
            dest.writeString(isexp);
            dest.writeString(main);
            dest.writeString(oname);
            dest.writeString(phone);
            dest.writeString(photochange);
            dest.writeString(picturechange);
            // Writes Position's class name followed by its own fields; the flags are passed
            // through, but Position's writeToParcel does not use them.
            dest.writeParcelable(position, flags);
            dest.writeString(ver);
            dest.writeString(cc);
            dest.writeString(defaultimg);

        }

        /**
         * Location and device status attached to a Contact. All thirteen fields are strings, so
         * values such as x, y or battery must be parsed by the caller.
         */
        public static class Position implements Parcelable {

            private String did;
            private String imei;
            private String x;
            private String y;
            private String location;
            private String time;
            private String battery;
            private String siggsm;
            private String siggps;
            private String stepcnt;
            private String ptype;
            private String status;
            private String ac;

            /**
             * Kept for setter-based construction, because the Parcel constructor would otherwise
             * leave no no-argument constructor.
             */
            public Position() {

            }

            /**
             * Reads the thirteen strings in alphabetical field order, from ac to y, matching
             * writeToParcel exactly. Here too the sequence, not the field declarations, defines
             * the format.
             */
            protected Position(Parcel in) {
                ac = in.readString();
                battery = in.readString();
                did = in.readString();
                imei = in.readString();
                location = in.readString();
                ptype = in.readString();
                siggps = in.readString();
                siggsm = in.readString();
                status = in.readString();
                stepcnt = in.readString();
                time = in.readString();
                x = in.readString();
                y = in.readString();
            }

            /**
             * Used by Contact's Parcel constructor, through readParcelable, to rebuild the nested
             * Position.
             */
            public static final Creator<Position> CREATOR = new Creator<Position>() {
                @Override
                public Position createFromParcel(Parcel in) {
                    return new Position(in);
                }

                @Override
                public Position[] newArray(int size) {
                    return new Position[size];
                }
            };

            public String getAc() {
                return ac;
            }

            public String getBattery() {
                return battery;
            }

            public String getDid() {
                return did;
            }

            public String getImei() {
                return imei;
            }

            public String getLocation() {
                return location;
            }

            public String getPtype() {
                return ptype;
            }

            public String getSiggps() {
                return siggps;
            }

            public String getSiggsm() {
                return siggsm;
            }

            public String getStatus() {
                return status;
            }

            public String getStepcnt() {
                return stepcnt;
            }

            public String getTime() {
                return time;
            }

            public String getX() {
                return x;
            }

            public String getY() {
                return y;
            }

            public void setAc(String ac) {
                this.ac = ac;
            }

            public void setBattery(String battery) {
                this.battery = battery;
            }

            public void setDid(String did) {
                this.did = did;
            }

            public void setImei(String imei) {
                this.imei = imei;
            }

            public void setLocation(String location) {
                this.location = location;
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

            public void setStepcnt(String stepcnt) {
                this.stepcnt = stepcnt;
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

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Same sequence as the Parcel constructor; flags is unused because no nested
             * Parcelable is written.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(ac);
                dest.writeString(battery);
                dest.writeString(did);
                dest.writeString(imei);
                dest.writeString(location);
                dest.writeString(ptype);
                dest.writeString(siggps);
                dest.writeString(siggsm);
                dest.writeString(status);
                dest.writeString(stepcnt);
                dest.writeString(time);
                dest.writeString(x);
                dest.writeString(y);
            }
        }
    }
}
