/*
 * Bridges AMap geocode callbacks to a GeoUtils.AddressCallback. A reverse-geocode result with an
 * address goes to onAddress. Anything else goes to onError, and forward-geocode results are
 * ignored.
 */
package com.norrano.yiyuanwatch.util;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

final class ReverseGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
    final GeoUtils.AddressCallback callback;

    ReverseGeocodeListener(GeoUtils.AddressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only null checks decide the outcome, and rCode is never read. A non-null address object
        // is passed on even if its formatted text is empty.
        if (result != null) {
            RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            if (regeocodeAddress != null) {
                String formatAddress = regeocodeAddress.getFormatAddress();
                if (callback != null) {
                    callback.onAddress(formatAddress);
                }
                return;
            }
        }
        // Reached when the result or its address is null. A null callback means neither outcome is
        // reported.
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Left empty because the shown lookups issue only reverse queries.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

}
