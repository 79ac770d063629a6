package com.norrano.yiyuanwatch.aty;

/**
 * Base of the screens that host a map (TrackPointsAty, MainAty). The map views set themselves up in
 * their own screens and fragments, so this adds nothing to BaseAty.
 */
public class MapBaseAty extends BaseAty {
}
