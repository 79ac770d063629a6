/*
 * Robolectric test of the alarm-position map screen. It signs in with a watch, finds that watch's
 * messages among those the server returns, and opens the map with the last message that carries a
 * position. It runs under a plain Application rather than the app's own, and tearDown unbinds the
 * watch.
 */
package com.norrano.yiyuanwatch.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.norrano.yiyuansdk.server.app.entity.MsgEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.EventPositionMapAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** An alarm message's position opens on the position map, with a marker there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventPositionTest {
    private static final String IMEI = "863000000000002";

    @After
    public void tearDown() throws Exception {
        MapTestSupport.unbind(IMEI);
    }

    @Test
    public void alarmPositionOpensOnTheMap() throws Exception {
        MapTestSupport.signInWithWatch(IMEI);
        MapTestSupport.Result<MsgEntity> messages = new MapTestSupport.Result<>();
        Http.queryMsg("", "", "", messages);
        MsgEntity.Msg.Positon position = null;
        // Later matches overwrite earlier ones, so the last positioned message for this IMEI wins.
        for (MsgEntity.Msg msg : MapTestSupport.await(messages).getMsglist()) {
            if (IMEI.equals(msg.getImei()) && msg.getPositon() != null) {
                position = msg.getPositon();
            }
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventPositionMapAty.class);
        intent.putExtra("position", position);
        EventPositionMapAty aty = Robolectric.buildActivity(EventPositionMapAty.class, intent).setup().get();

        MapView mapView = (MapView) aty.findViewById(R.id.mapView);
        List<com.amap.api.maps.model.Marker> markers = mapView.getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        // Y is read as latitude and X as longitude. The single marker and the camera target must
        // both sit on that point.
        LatLng expected = new LatLng(Double.parseDouble(position.getY()), Double.parseDouble(position.getX()));
        assertEquals(expected, markers.get(0).getPosition());
        assertEquals(expected, mapView.getMap().getCameraPosition().target);
        // without a position the screen closes instead of crashing
        assertTrue(Robolectric.buildActivity(EventPositionMapAty.class).setup().get().isFinishing());
    }
}
