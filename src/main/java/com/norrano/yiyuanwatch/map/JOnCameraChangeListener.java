/*
 * Receives camera movement and its end, each wrapped as a JCameraPosition.
 */
package com.norrano.yiyuanwatch.map;

public interface JOnCameraChangeListener {

    void onCameraChange(JCameraPosition cameraPosition);

    void onCameraChangeFinish(JCameraPosition cameraPosition);
}
