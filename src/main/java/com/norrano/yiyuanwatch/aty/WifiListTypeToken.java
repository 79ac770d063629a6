/*
 * Gson TypeToken subclass that captures the generic type List<Wifi>, letting Gson parse a JSON
 * array into Wifi objects.
 */
package com.norrano.yiyuanwatch.aty;

import com.google.gson.reflect.TypeToken;
import com.norrano.yiyuanwatch.bean.Wifi;

import java.util.List;

class WifiListTypeToken extends TypeToken<List<Wifi>> {
    final SetWifiAty activity;

    WifiListTypeToken(SetWifiAty aty) {
        activity = aty;
    }
}
