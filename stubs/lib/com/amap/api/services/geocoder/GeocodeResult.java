/* Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeResult (forward geocoding, never produced here). */
package com.amap.api.services.geocoder;

/**
 * Empty in this stub, unlike AMap's, which carries the query and the addresses found.
 */
public class GeocodeResult {
}
