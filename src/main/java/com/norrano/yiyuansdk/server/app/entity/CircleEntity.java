/*
 * Reply of querycircle, parsed into a list of fences. Every value, including radius and the
 * coordinates, stays a string that callers must parse as a number.
 */
package com.norrano.yiyuansdk.server.app.entity;

import java.util.List;

/**
 * Fences of a watch: x is the longitude, y the latitude, radius in metres.
 */
public class CircleEntity extends EmptyEntity {
    /**
     * The list is null if the reply has no circle key, so callers must check it before looping.
     */
    private List<Circle> circle;

    public List<Circle> getCircle() {
        return circle;
    }

    /**
     * One fence. The id is the value that editcircle and deletecircle take, and editcircle sends
     * the position as lat and lng rather than y and x.
     */
    public static class Circle {
        private String id;
        private String name;
        private String radius;
        private String x;
        private String y;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRadius() {
            return radius;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }
}
