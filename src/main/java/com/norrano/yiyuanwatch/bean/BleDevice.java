/*
 * Holds a Bluetooth device together with an int status, an IMEI, a name and a picture id, and can
 * be passed through a Parcel. equals matches on the device address or the IMEI. It also accepts a
 * plain String IMEI or a BluetoothDevice as the other side, so one object can be found in a list
 * by any of these keys.
 */
package com.norrano.yiyuanwatch.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

public class BleDevice implements Parcelable {
    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        public BleDevice createFromParcel(Parcel source) {
            return new BleDevice(source);
        }

        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
    private BluetoothDevice device;
    private int status;
    private String imei;
    private String name;
    private String pictureId;

    public BleDevice() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: device, status, imei, name,
     * pictureId. Changing one side without the other shifts every later field.
     */
    protected BleDevice(Parcel in) {

        // The BluetoothDevice class loader lets readParcelable rebuild the device object.
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.status = in.readInt();
        this.imei = in.readString();
        this.name = in.readString();
        this.pictureId = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
        dest.writeInt(this.status);
        dest.writeString(this.imei);
        dest.writeString(this.name);
        dest.writeString(this.pictureId);
    }

    public boolean equals(Object obj) {
        // Any comparison returns false when the argument is null or this object has no device yet.
        if (obj != null && this.device != null) {
            if (!(obj instanceof BleDevice)) {
                // Returns true for a String equal to imei, for this very BluetoothDevice
                // reference, or for a BluetoothDevice with the same address; false for any other
                // type.
                return !(obj instanceof String && TextUtils.equals((String) obj, this.imei)) && obj != this.device && !(obj instanceof BluetoothDevice && TextUtils.equals(((BluetoothDevice) obj).getAddress(), this.device.getAddress())) ? false : true;
            } else {
                // Two BleDevices match when their device addresses agree or their imeis agree, or
                // when both are one object. TextUtils.equals also treats two null imeis as equal.
                return !(((BleDevice) obj).getDevice() != null && TextUtils.equals(this.device.getAddress(), ((BleDevice) obj).getDevice().getAddress())) && !TextUtils.equals(this.imei, ((BleDevice) obj).getImei()) && this != obj ? false : true;
            }
        } else {
            return false;
        }
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    public String getImei() {
        return this.imei;
    }

    public String getName() {
        return this.name;
    }

    public String getPictureId() {
        return this.pictureId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Serializes all fields to JSON with Gson, including the nested device.
     */
    public String toString() {
        return new Gson().toJson(this);
    }
}
