/*
 * Carries the generic type List<BleDevice> so that Gson in BleService.onCreate can rebuild the
 * stored device list as BleDevice objects.
 */
package com.norrano.yiyuanwatch.service;

import com.google.gson.reflect.TypeToken;
import com.norrano.yiyuanwatch.bean.BleDevice;

import java.util.List;

class DeviceListTypeToken extends TypeToken<List<BleDevice>>{
    final BleService service;

    DeviceListTypeToken(BleService service) {
        super();
        this.service = service;
    }
}
