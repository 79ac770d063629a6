/*
 * A Parcelable value object for passing a fence between screens. Fields are written and read in
 * the same order: id, name, radius, latitude, longitude. The empty constructor leaves the strings
 * null and the numbers 0, so a new fence is centred at 0,0 with radius 0 until its setters are
 * called.
 */
package com.norrano.yiyuanwatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A circular safety zone of a watch: id and name as the server keeps them, the radius in metres
 * and the centre.
 */
public class Fence implements Parcelable {

    private String id;
    private String name;
    /**
     * Kept as a whole number; fractions of a metre are not stored.
     */
    private int radius;
    private double latitude;
    private double longitude;

    public Fence() {
    }

    /**
     * The read order must match writeToParcel exactly, or the typed reads give shifted values.
     */
    protected Fence(Parcel in) {
        id = in.readString();
        name = in.readString();
        radius = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * The framework uses this factory to rebuild fences and arrays of fences from a Parcel.
     */
    public static final Creator<Fence> CREATOR = new Creator<Fence>() {
        @Override
        public Fence createFromParcel(Parcel in) {
            return new Fence(in);
        }

        @Override
        public Fence[] newArray(int size) {
            return new Fence[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here sets the order the Parcel constructor reads in.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(radius);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
