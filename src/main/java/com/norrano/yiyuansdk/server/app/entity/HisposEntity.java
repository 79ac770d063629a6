/*
 * Reply of queryhispos for a start/end range. Every point keeps its values as strings: time, x as
 * longitude, y as latitude, ptype and battery. Callers parse them and check the list for null.
 */
package com.norrano.yiyuansdk.server.app.entity;

import java.util.List;

/**
 * Position history of a watch (the server spells the list "postionlist").
 */
public class HisposEntity extends EmptyEntity {
    /**
     * The field keeps the server's spelling on purpose, because parsing matches the field name to
     * the JSON key; correcting the spelling would leave the list null.
     */
    private List<Position> postionlist;

    public List<Position> getPostionlist() {
        return postionlist;
    }

    public static class Position {
        private String time;
        private String x;
        private String y;
        private String ptype;
        private String battery;

        public String getTime() {
            return time;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        public String getPtype() {
            return ptype;
        }

        public String getBattery() {
            return battery;
        }
    }
}
