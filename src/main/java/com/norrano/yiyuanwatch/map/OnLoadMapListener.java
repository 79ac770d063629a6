package com.norrano.yiyuanwatch.map;

/***
 * 地图加载监听
 */
public interface OnLoadMapListener {

    /**
     * load finish
     */
    void onLoad(JMap jMap);
}
