/*
 * Hosts MapFragment in a bare FragmentActivity and checks it against a watch bound on the local
 * server. The watch's position appears as the only marker, and selecting the first row of the
 * watch list opens the info panel with name, battery, update time and an address. The refresh and
 * locate buttons each end in the toast_send toast. signInWithWatch runs before the fragment is
 * added, and the first test relies on that order by rewriting the stored "__objects" list before
 * the fragment is created.
 */
package com.norrano.yiyuanwatch.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;

import com.norrano.yiyuanwatch.contacts.MapFragment;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * The map tab: the watch's marker, its panel with name, battery, time and address; refresh and locate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapTabTest {
    /**
     * The same value is used by PayTest, which also binds it per test and unbinds it afterwards.
     */
    private static final String IMEI = "863000000000003";

    /**
     * Set only after signInWithWatch returns, so a failed sign-in does not lead to unbinding a
     * watch that was never bound.
     */
    private boolean bound;

    @After
    public void tearDown() throws Exception {
        if (bound) {
            MapTestSupport.unbind(IMEI);
        }
    }

    /**
     * Waits for this exact text, then clears the toasts so the next call cannot be satisfied by
     * the same toast.
     */
    private static void awaitToast(final String text) throws Exception {
        MapTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /**
     * commitNow attaches the fragment synchronously, so its views can be looked up as soon as this
     * returns.
     */
    private static FragmentActivity mapTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MapFragment()).commitNow();
        return host;
    }

    /** Lays out the watch list and taps its first row. */
    private static void selectFirstWatch(FragmentActivity host) {
        // A 480×200 layout leaves room for at least the first row, which is the only one tapped.
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        list.getChildAt(0).performClick();
    }

    @Test
    public void aWatchWhosePositionHasNoAccuracyIsSelected() throws Exception {
        // Strips the accuracy from every stored position and writes the list back, so the fragment
        // is built from positions without it; the panel must still open.
        MapTestSupport.signInWithWatch(IMEI);
        bound = true;
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        ObjectEntity objects = new Gson().fromJson(prefs.getString("__objects", ""), ObjectEntity.class);
        for (ObjectEntity.Contact c : objects.getObjectlist()) {
            // Contacts without a position are left as they are.
            if (c.getPosition() != null) c.getPosition().setAc(null);
        }
        // Stored under the same key and in the same Gson form as signInWithWatch uses.
        prefs.putString("__objects", new Gson().toJson(objects));
        FragmentActivity host = mapTab();
        selectFirstWatch(host);
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_info_panel).getVisibility());
    }

    @Test
    public void showsSelectsRefreshesAndLocatesTheWatch() throws Exception {
        ObjectEntity.Contact contact = MapTestSupport.signInWithWatch(IMEI);
        bound = true;
        ObjectEntity.Contact.Position pos = contact.getPosition();
        FragmentActivity host = mapTab();

        MapView mapView = (MapView) host.findViewById(R.id.map);
        // Exactly one marker, placed at latitude y and longitude x of the stored position.
        assertEquals(1, mapView.getMap().getMapScreenMarkers().size());
        assertEquals(new LatLng(Double.parseDouble(pos.getY()), Double.parseDouble(pos.getX())),
                mapView.getMap().getMapScreenMarkers().get(0).getPosition());

        selectFirstWatch(host);
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_info_panel).getVisibility());
        assertEquals(contact.getOname(), ((TextView) host.findViewById(R.id.tv_name)).getText().toString());
        // Battery is shown with a percent sign; the time is shown after the update_time string.
        assertEquals(pos.getBattery() + "%", ((TextView) host.findViewById(R.id.tv_power)).getText().toString());
        assertEquals(host.getString(R.string.update_time) + pos.getTime(),
                ((TextView) host.findViewById(R.id.tv_time)).getText().toString());
        final TextView address = (TextView) host.findViewById(R.id.tv_alias);
        // The address arrives asynchronously, so the test waits for any text before checking it.
        MapTestSupport.waitFor(() -> address.getText().length() > 0);
        // no geocoder here: the address is the coordinates as text
        String latitude = String.format(Locale.US, "%.5f", Math.abs(Double.parseDouble(pos.getY())));
        assertTrue(address.getText().toString().startsWith(latitude));

        // Both buttons produce the same toast; the reset inside awaitToast keeps the second wait
        // from passing on the first toast.
        host.findViewById(R.id.tv_refresh).performClick();
        awaitToast(host.getString(R.string.toast_send));
        host.findViewById(R.id.tv_location).performClick();
        awaitToast(host.getString(R.string.toast_send));
    }
}
