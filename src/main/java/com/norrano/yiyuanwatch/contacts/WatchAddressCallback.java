package com.norrano.yiyuanwatch.contacts;

import android.text.TextUtils;

import com.norrano.yiyuanwatch.util.GeoUtils;

/**
 * Keeps the address found for a watch and shows it when that watch is still the selected one.
 */
class WatchAddressCallback implements GeoUtils.AddressCallback {
    final MapFragment fragment;
    final String imei;

    WatchAddressCallback(MapFragment fragment, String imei) {
        this.fragment = fragment;
        this.imei = imei;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onAddress(String address) {
        fragment.addresses.put(imei, address);
        if (TextUtils.equals(fragment.selectedImei, imei) && fragment.addressText != null) {
            fragment.addressText.setText(TextUtils.isEmpty(address) ? "" : address);
        }
    }
}
