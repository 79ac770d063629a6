/*
 * A Parcelable value object that can be passed between screens through intents. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so adding a field
 * means changing both places in the same position. CREATOR is the factory the Parcelable framework
 * looks up.
 */
package com.norrano.yiyuanwatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One alarm of a watch: its name, the time "HH:mm", the repeat days as seven "1"/"0" flags
 * (Sunday first), the day names shown for them, and whether it is switched on.
 */
public class Alarm implements Parcelable {

    private String name;
    private String time;
    private String date;
    /**
     * Because it is transient, Java serialization leaves it out, but the Parcel still carries it.
     */
    private transient String dayString;
    private boolean selected;

    public Alarm() {
    }

    /**
     * The read order must match the write order below; any mismatch shifts every later field.
     */
    protected Alarm(Parcel in) {
        name = in.readString();
        time = in.readString();
        date = in.readString();
        dayString = in.readString();
        // The boolean is stored as a byte: 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        selected = in.readByte() != 0;
    }

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayString() {
        return dayString;
    }

    public void setDayString(String dayString) {
        this.dayString = dayString;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(date);
        dest.writeString(dayString);
        // The last field written, matching the last one read.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
