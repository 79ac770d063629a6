/*
 * Wraps an SDK LatLngBounds that can only be made through the nested Builder. include adds each
 * JLatLng's SDK point to an SDK builder, and build wraps the finished bounds.
 * JCameraUpdateFactory.newLatLngBounds unwraps it again.
 */
package com.norrano.yiyuanwatch.map;

import com.amap.api.maps.model.LatLngBounds;

public class JLatLngBounds {

    private LatLngBounds latLngBounds;

    public static class Builder {

        private LatLngBounds.Builder builder;

        public Builder() {
            builder = new LatLngBounds.Builder();
        }

        public JLatLngBounds build() {
            return new JLatLngBounds(builder.build());
        }

        public Builder include(JLatLng latLng) {
            builder.include(latLng.getLatLng());
            return this;
        }
    }

    private JLatLngBounds(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }
}
