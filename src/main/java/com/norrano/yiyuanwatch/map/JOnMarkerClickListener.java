/*
 * Handles marker taps on a JMap, receiving the tapped marker as a JMarker.
 */
package com.norrano.yiyuanwatch.map;

public interface JOnMarkerClickListener {

    boolean onMarkerClick(JMarker marker);

}
