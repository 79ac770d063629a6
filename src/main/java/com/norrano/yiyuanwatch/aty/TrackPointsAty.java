/*
 * Map screen holding a static list of track points that is shared by all instances and outlives
 * each of them.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.map.JLatLng;

import java.util.ArrayList;
import java.util.List;

public class TrackPointsAty extends MapBaseAty {
    public static final List<JLatLng> trackPoints = new ArrayList<>();

}
