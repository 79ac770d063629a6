/*
 * Checks the day-track screen against positions the server holds for a freshly bound watch. The
 * test reports two positions through moveWatch, then queries today's history itself, so the
 * expected count and times come straight from the server's reply. TrackAty must draw one marker
 * per point plus one and size its seek bar to the points. Its minus and plus buttons must step
 * through the points. Picking a day with no points must show the track_empty toast and clear every
 * marker.
 */
package com.norrano.yiyuanwatch.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrano.yiyuansdk.server.app.entity.HisposEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.TrackAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The day track: today's points drawn and stepped through; a day without points says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackTest {
    /**
     * The same value is used by FenceTest; each test binds it and tearDown unbinds it.
     */
    private static final String IMEI = "863000000000004";

    @After
    public void tearDown() throws Exception {
        MapTestSupport.unbind(IMEI);
    }

    @Test
    public void showsTheDaysPointsAndStepsThroughThem() throws Exception {
        ObjectEntity.Contact contact = MapTestSupport.signInWithWatch(IMEI);
        // Sleeps of 1100 ms put each report at least a whole second after the step before it, so
        // times kept to the second stay distinct.
        Thread.sleep(1100);
        // The two reports differ only in y, by 0.01.
        MapTestSupport.moveWatch(IMEI, "116.417526", "39.904030");
        Thread.sleep(1100);
        MapTestSupport.moveWatch(IMEI, "116.417526", "39.914030");
        // Today in the default time zone; the query window covers the whole day, 00:00:00 to
        // 23:59:59.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        MapTestSupport.Result<HisposEntity> expected = new MapTestSupport.Result<>();
        Http.queryHispos(IMEI, today + " 00:00:00", today + " 23:59:59", expected);
        List<HisposEntity.Position> points = MapTestSupport.await(expected).getPostionlist();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackAty.class);
        intent.putExtra("contact", contact);
        TrackAty aty = Robolectric.buildActivity(TrackAty.class, intent).setup().get();
        MapView mapView = (MapView) aty.findViewById(R.id.map);
        // one marker per point plus the selection marker, shown once the track is drawn
        MapTestSupport.waitFor(() -> mapView.getMap().getMapScreenMarkers().size() == points.size() + 1);
        SeekBar seekBar = (SeekBar) aty.findViewById(R.id.seekbar_trackpage);
        // The seek bar's maximum is the last index; with 3 points it is 2.
        assertEquals(points.size() - 1, seekBar.getMax());

        // The assertions show the selection starts on the last point: minus moves it to index
        // size−2 and plus back again, which needs at least the two reported points.
        aty.findViewById(R.id.iv_trackpage_minus).performClick();
        // The date text is looked up inside the map view, where the selection marker's info window
        // is shown.
        TextView date = (TextView) mapView.findViewById(R.id.infowindow_date_text);
        assertEquals(points.get(points.size() - 2).getTime(), date.getText().toString());
        aty.findViewById(R.id.iv_trackpage_plus).performClick();
        assertEquals(points.get(points.size() - 1).getTime(), date.getText().toString());

        // The menu item is invoked directly, and the date picker it opens is the latest dialog.
        aty.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A day before the positions just reported, for which the test expects no points.
        picker.updateDate(2020, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String none = aty.getString(R.string.track_empty);
        MapTestSupport.waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        // Choosing an empty day removes every marker, including the selection marker.
        assertEquals(0, mapView.getMap().getMapScreenMarkers().size());
    }
}
