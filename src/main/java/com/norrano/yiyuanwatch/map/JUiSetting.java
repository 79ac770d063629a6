/*
 * Wraps the SDK UiSettings returned through JMap.getUiSetting, to switch gestures and the zoom
 * controls on or off.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.UiSettings;

/**
 * 设置
 */
public class JUiSetting {

    /**
     * Values for setZoomPosition, passed to the SDK unchanged; their names say where each one
     * places the zoom controls.
     */
    public static final int ZOOM_POSITION_RIGHT_BUTTOM = 2;
    public static final int ZOOM_POSITION_RIGHT_CENTER = 1;

    private UiSettings uiSettings;

    public JUiSetting(UiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }

    /**
     * 设置是否开启所有手势操作
     */
    public void setAllGesturesEnabled(boolean enable) {
        uiSettings.setAllGesturesEnabled(enable);
    }

    /**
     * 设置是否显示缩放控件
     */
    public void setZoomControlsEnabled(boolean enable) {
        uiSettings.setZoomControlsEnabled(enable);
    }

    /**
     * 设置是否开启双指缩放手势
     */
    public void setZoomGesturesEnabled(boolean enable) {
        uiSettings.setZoomGesturesEnabled(enable);
    }

    /**
     * 设置缩放控件的位置
     */
    public void setZoomPosition(int zoomPosition) {
        uiSettings.setZoomPosition(zoomPosition);
    }
}
