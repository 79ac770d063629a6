/*
 * Runs MapsActivity with the location manager under Robolectric's control, granting fine location
 * and enabling the GPS provider before the activity is built. The first test gets the GoogleMap
 * through getMapAsync and checks that the camera starts at (-34, 151). It then feeds one GPS fix
 * and waits for the activity's log line before checking that the camera moved to that fix. The
 * second test checks that the location listener registered during setup is gone after pause, stop
 * and destroy.
 */
package com.norrano.yiyuanwatch.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.norrano.yiyuanwatch.MapsActivity;
import com.norrano.yiyuanwatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** MapsActivity shows its marker and marks the locations Android's location manager reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapsActivityTest {

    /** Grants fine location and turns GPS on. */
    private static LocationManager gpsGranted() {
        // Both grants happen before buildActivity, so the activity sees them when setup runs.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    @Test
    public void showsTheMapAndGetsLocations() throws Exception {
        LocationManager manager = gpsGranted();

        MapsActivity aty = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // A one-element array lets the lambda store the map; waitFor then polls until the
        // asynchronous callback has run on the main looper.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) aty.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        MapTestSupport.waitFor(() -> map[0] != null);
        // The tolerance of 1e-9 requires the camera target to match almost exactly.
        assertEquals(-34, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(151, map[0].getCameraPosition().target.longitude, 1e-9);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // The "onLocationResult: lat, lng" line under tag MapsActivity signals that the fix was
        // handled, and only then is the camera read.
        MapTestSupport.waitFor(() -> ShadowLog.getLogsForTag("MapsActivity").stream()
                .anyMatch(item -> item.msg.equals("onLocationResult: 22.5431, 114.0579")));
        assertEquals(22.5431, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(114.0579, map[0].getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void leavingStopsTheLocationUpdates() throws Exception {
        LocationManager manager = gpsGranted();
        // The controller is kept so the lifecycle can be driven past setup.
        org.robolectric.android.controller.ActivityController<MapsActivity> maps =
                Robolectric.buildActivity(MapsActivity.class).setup();
        // The activity must have registered at least one listener before leaving, or the empty
        // check below would prove nothing.
        MapTestSupport.waitFor(() -> !shadowOf(manager).getLocationUpdateListeners().isEmpty());
        // The list must be empty after the whole sequence, whichever of the three steps removes
        // the listener.
        maps.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }
}
